package com.bralavex.eWorld.control.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.main.LoginActivity;
import com.bralavex.eWorld.dataModel.UserBean;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 商城支付首页：三项各经登录、实名认证、绑卡、代理商资格这些关口到各自的界面 */
public class PayHomeActivityTest extends PayTestBase {

    /** 打开首页，等它取到用户信息后点这一项，返回它打开界面的 Intent */
    private static Intent clickWhenLoaded(int position, Class<?> screen) {
        PayHomeActivity home = open(PayHomeActivity.class, null);
        await(() -> ReflectionHelpers.getField(home, "mUserBean") != null);
        home.itemClick(position);
        return opened(home, screen);
    }

    @Test
    public void withoutLoginEveryItemAsksToLogIn() {
        PayHomeActivity home = open(PayHomeActivity.class, null);
        assertEquals(3, rows(home));
        assertEquals("收银台", rowText(home, 0, R.id.tv_title));
        for (int i = 0; i < 3; i++) {
            home.itemClick(i);
            opened(home, LoginActivity.class);
        }
    }

    @Test
    public void eachItemPassesTheGatesToItsScreen() throws Exception {
        String token = signIn().getToken();
        clickWhenLoaded(0, AuthenticationActivity.class);
        clickWhenLoaded(1, AuthenticationActivity.class);
        Intent apply = clickWhenLoaded(2, AgentApplyActivity.class);
        assertEquals(MOBILE, ((UserBean) apply.getSerializableExtra("UserBean")).mobile);

        verify(token, REALNAME);
        clickWhenLoaded(1, BindingCardActivity.class);

        bindCard(token);
        clickWhenLoaded(0, CheckStandActivity.class);
        clickWhenLoaded(1, SettleAccountsActivity.class);
        clickWhenLoaded(2, AgentApplyActivity.class);

        call("agent/register", "token", token);
        clickWhenLoaded(2, AgentManagementActivity.class);
    }
}

/*
 * Checks the mall payment home reached from grid position 7. Each of its three items leads either
 * to login or to the screen that the account's current state allows. The test raises the account
 * step by step on the server (verify, bind a card, register as agent) and clicks the items again
 * after each step. clickWhenLoaded opens a fresh pay home each time, so every click sees user info
 * fetched after the latest change.
 */
package com.bralavex.eWorld.control.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.main.LoginActivity;
import com.bralavex.eWorld.control.main.MainActivity;
import com.bralavex.eWorld.dataModel.UserBean;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 商城支付首页（首页宫格进入）：三项各经登录、实名认证、绑卡、代理商资格这些关口到各自的界面 */
public class PayHomeActivityTest extends PayTestBase {

    /**
     * The home screen is opened once per test and reused, so each payHome call starts a new
     * PayHomeActivity from the same home.
     */
    private MainActivity mHome;

    /** 从首页宫格打开商城支付 */
    private PayHomeActivity payHome() {
        if (mHome == null) mHome = open(MainActivity.class, null);
        mHome.itemClick(7);
        return follow(opened(mHome, PayHomeActivity.class));
    }

    /** 打开商城支付，等它取到用户信息后点这一项，返回它打开界面的 Intent */
    private Intent clickWhenLoaded(int position, Class<?> screen) {
        PayHomeActivity pay = payHome();
        // Waits until the private field mUserBean has been filled by the screen's request, reading
        // it by reflection because it is not exposed.
        await(() -> ReflectionHelpers.getField(pay, "mUserBean") != null);
        pay.itemClick(position);
        return opened(pay, screen);
    }

    @Test
    public void withoutLoginAnItemAsksToLogIn() {
        PayHomeActivity pay = payHome();
        // Signed out, the list still has three items, and a click asks for login.
        assertEquals(3, rows(list(pay)));
        assertEquals("收银台", cell(list(pay), 0, R.id.tv_title));
        pay.itemClick(1);
        opened(pay, LoginActivity.class);
    }

    @Test
    public void eachItemPassesTheGatesToItsScreen() throws Exception {
        String token = signIn().getToken();
        // Right after sign-in, item 0 first requires real-name verification. Item 2 opens the
        // agent application with the user passed as a serializable extra.
        clickWhenLoaded(0, AuthenticationActivity.class);
        Intent apply = clickWhenLoaded(2, AgentApplyActivity.class);
        assertEquals(MOBILE, ((UserBean) apply.getSerializableExtra("UserBean")).mobile);

        verify(token, REALNAME);
        // Verified but without a card, item 1 leads to card binding.
        clickWhenLoaded(1, BindingCardActivity.class);

        bindCard(token);
        // With a card bound, item 0 opens the checkout and item 1 opens settlement.
        clickWhenLoaded(0, CheckStandActivity.class);
        clickWhenLoaded(1, SettleAccountsActivity.class);

        call("agent/register", "token", token);
        // Once registered as an agent, item 2 opens agent management instead of the application.
        clickWhenLoaded(2, AgentManagementActivity.class);
    }
}

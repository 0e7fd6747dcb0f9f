/*
 * Robolectric tests for the personal-center screens: the settings page header and its entries, the
 * security page, member info editing, member-level purchase, feedback and the about page. A test
 * signs in through the shared base when it needs a user, opens activities directly and drives them
 * by clicking views. It waits with await or awaitToast for asynchronous server results before
 * asserting. Navigation is checked by the class name of the intent that a click started, which the
 * opens helper reads in one step. Effects on the server side are checked through mServer.
 */
package com.bralavex.eWorld.control.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.main.LoginActivity;
import com.bralavex.eWorld.control.main.MainActivity;
import com.bralavex.eWorld.control.main.ModifyPasswordActivity;
import com.bralavex.eWorld.control.pay.AuthenticationActivity;
import com.bralavex.eWorld.control.pay.MerchantLevelAboutActivity;
import com.bralavex.eWorld.control.video.VideoCollectActivity;
import com.bralavex.eWorld.control.video.VideoConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** 设置页、安全管理、个人信息、会员等级、意见反馈、关于我们 */
public class MemberTest extends AppTestBase {

    /** 点击后打开的界面类名 */
    private static String opens(Activity a, int id) {
        // Precondition: the click must start an activity, because the class name is read from the
        // intent that follows it.
        click(a, id);
        return started(a).getComponent().getClassName();
    }

    @Test
    public void settingsShowTheProfileAndOpenEachEntryBehindLogin() throws Exception {
        MainActivity home = open(MainActivity.class, null);
        home.itemClick(8); // 系统设置
        assertEquals(SettingActivity.class.getName(), started(home).getComponent().getClassName());

        // Before signIn the header shows the guest label, and both the avatar and the all-orders
        // entry route to login instead of their own screens.
        SettingActivity settings = open(SettingActivity.class, null);
        assertEquals("未登录", text(settings, R.id.tv_username));
        assertEquals(LoginActivity.class.getName(), opens(settings, R.id.userIcon));
        assertEquals(LoginActivity.class.getName(), opens(settings, R.id.tv_allOrder));

        signIn();
        // A fresh instance is opened so the screen starts with the signed-in user. The await waits
        // until the header shows the test mobile number, which it does while no nickname is set.
        SettingActivity mine = open(SettingActivity.class, null);
        await(() -> MOBILE.equals(text(mine, R.id.tv_username)));
        assertEquals("普通商户", text(mine, R.id.tvMerchantLevel));
        assertEquals("普通会员", text(mine, R.id.tvMemberLevel));
        assertEquals("1.0", text(mine, R.id.tv_version));
        assertEquals(MemberInfoActivity.class.getName(), opens(mine, R.id.userIcon));
        assertEquals(MyOrderActivity.class.getName(), opens(mine, R.id.tv_allOrder));
        assertEquals(VideoCollectActivity.class.getName(), opens(mine, R.id.tv_collect));
        assertEquals(SettingSecurityActivity.class.getName(), opens(mine, R.id.tvSecurity));
        assertEquals(MerchantLevelAboutActivity.class.getName(), opens(mine, R.id.lltMerchantLevel));
        assertEquals(MemberLevelAboutActivity.class.getName(), opens(mine, R.id.lltMemberLevel));
        assertEquals(FeedbackActivity.class.getName(), opens(mine, R.id.tvFeedback));
        assertEquals(AboutUsActivity.class.getName(), opens(mine, R.id.tv_aboutus));

        AboutUsActivity about = open(AboutUsActivity.class, null);
        assertEquals("版本 1.0", text(about, R.id.tv_version));
    }

    @Test
    public void securityOpensAuthenticationBeforeTheBankCardWithoutAnIdCard() throws Exception {
        signIn();
        SettingSecurityActivity security = open(SettingSecurityActivity.class, null);
        // Waits for the user record to load. This user has no ID card, so the entries below are
        // checked against that state.
        await(() -> security.mUserBean != null);
        assertEquals(AuthenticationActivity.class.getName(), opens(security, R.id.tvAuthentication));
        assertEquals(ModifyPasswordActivity.class.getName(), opens(security, R.id.tvModifyPwd));

        // The bank-card entry is started for a result, so it is read with
        // getNextStartedActivityForResult rather than started. It goes to authentication first,
        // with request code 11.
        click(security, R.id.lltBankcard);
        ShadowActivity.IntentForResult auth = shadowOf(security).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), auth.intent.getComponent().getClassName());
        assertEquals(11, auth.requestCode);
    }

    @Test
    public void memberInfoSavesTheNicknameAndSexAndTheSettingsShowIt() throws Exception {
        signIn();
        MemberInfoActivity info = open(MemberInfoActivity.class, null);
        await(() -> MOBILE.equals(text(info, R.id.tv_username)));
        // A new user starts with an empty nickname, so committing straight away must show the
        // prompt toast and keep the screen open.
        assertEquals("", text(info, R.id.edt_nickname));

        click(info, R.id.btn_commit);
        awaitToast("请输入昵称");
        assertFalse(info.isFinishing());

        // With a nickname and the female button checked, the save succeeds and the screen
        // finishes.
        type(info, R.id.edt_nickname, "小易");
        ((RadioGroup) info.findViewById(R.id.rg_sex)).check(R.id.rb_female);
        click(info, R.id.btn_commit);
        awaitToast("个人信息已保存");
        assertTrue(info.isFinishing());

        // Fresh instances confirm that the values persisted beyond the closed screen. The nickname
        // and sex come back, and the settings header now shows the nickname in place of the mobile
        // number.
        MemberInfoActivity again = open(MemberInfoActivity.class, null);
        await(() -> "小易".equals(text(again, R.id.edt_nickname)));
        assertEquals(R.id.rb_female, ((RadioGroup) again.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
        SettingActivity settings = open(SettingActivity.class, null);
        await(() -> "小易".equals(text(settings, R.id.tv_username)));
    }

    @Test
    public void memberLevelsBuyAfterLogin() throws Exception {
        MemberLevelAboutActivity levels = open(MemberLevelAboutActivity.class, null);
        // Prices load even for a guest. Each button reads the level name, two spaces, then the
        // price to two decimals.
        await(() -> "VIP会员  99.00".equals(text(levels, R.id.btn_level_one)));
        assertEquals("SVIP会员  299.00", text(levels, R.id.btn_level_two));
        assertEquals("http://www.appserver.example/member_level.html",
                shadowOf(levels.web_view).getLastLoadedUrl());
        // A guest tapping buy is sent to login, and the levels screen stays open.
        assertEquals(LoginActivity.class.getName(), opens(levels, R.id.btn_level_one));
        assertFalse(levels.isFinishing());

        signIn();
        MemberLevelAboutActivity mine = open(MemberLevelAboutActivity.class, null);
        await(() -> "SVIP会员  299.00".equals(text(mine, R.id.btn_level_two)));
        // Signed in, the SVIP button starts the confirm-order screen with order type 5, the bare
        // title and price 299.0, then the levels screen finishes.
        click(mine, R.id.btn_level_two);
        Intent confirm = started(mine);
        assertEquals(VideoConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(5, confirm.getIntExtra(VideoConfirmOrderActivity.IPN_ORDER_TYPE, 0));
        assertEquals("SVIP会员", confirm.getStringExtra(VideoConfirmOrderActivity.IPN_ORDER_TITLE));
        assertEquals(299.0, confirm.getDoubleExtra(VideoConfirmOrderActivity.IPN_ORDER_PRICE, 0), 0);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void feedbackIsKeptAndAnEmptyOneIsNotSent() throws Exception {
        signIn();
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        // The empty check runs before any request: the toast is read without awaiting, and the
        // server holds no feedback for this user.
        click(feedback, R.id.btn_commit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), mServer.feedback(MOBILE));

        type(feedback, R.id.edt_content, "希望增加夜间模式");
        click(feedback, R.id.btn_commit);
        awaitToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // One list element proves exactly one submission was stored for the mobile.
        assertEquals(Arrays.asList("希望增加夜间模式"), mServer.feedback(MOBILE));
    }

    /** 没有网络、等级未取到时，购买按钮不做什么 */
    @Test
    public void memberLevelsNotLoadedBuyNothing() {
        // Offline, the level request fails, so neither buy button has a level to buy. Both clicks
        // must start nothing and leave the screen open.
        offline();
        MemberLevelAboutActivity levels = open(MemberLevelAboutActivity.class, null);
        awaitToast("网络不可用，请检查网络设置");
        click(levels, R.id.btn_level_one);
        click(levels, R.id.btn_level_two);
        assertNull(started(levels));
        assertFalse(levels.isFinishing());
    }
}

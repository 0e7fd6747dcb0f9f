/*
 * Robolectric tests for SettingActivity's logout, version check and hidden server-environment
 * switch. Logout is verified against the application's current user, the saved password
 * preference, the screen header and the EMClient session. The environment switch is reached by
 * repeated header taps and checked through Constant and PreferHelper.
 */
package com.bralavex.eWorld.control.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.app.EWorldApplication;
import com.bralavex.eWorld.config.Constant;
import com.bralavex.eWorld.control.main.MilitaryForbidAreaActivity;
import com.bralavex.eWorld.utils.PreferHelper;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 设置页：退出登录、检查版本、隐藏入口的服务器环境切换 */
public class SettingActivityTest extends AppTestBase {

    @Test
    public void logOutForgetsTheUserAndTheSavedPassword() throws Exception {
        signIn();
        SettingActivity settings = open(SettingActivity.class, null);
        await(() -> MOBILE.equals(text(settings, R.id.tv_username)));

        // Confirming the dialog logs out: the current user is cleared, the saved password becomes
        // an empty string, the header returns to the guest label, and the chat client has no
        // current user.
        click(settings, R.id.deleteBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("已退出登录");
        assertNull(EWorldApplication.getInstance().mCurrUser);
        assertEquals("", PreferHelper.getInstance().getString("key_login_pwd"));
        assertEquals("未登录", text(settings, R.id.tv_username));
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void checkVersionTellsWhenItIsCurrent() {
        SettingActivity settings = open(SettingActivity.class, null);
        // When the version is current, only a toast appears and no update dialog is shown.
        click(settings, R.id.tv_check_version);
        awaitToast("当前已是最新版本");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theHiddenEntrySwitchesTheServerEnvironment() {
        SettingActivity settings = open(SettingActivity.class, null);
        // Seven taps on the header open the hidden environment screen.
        for (int i = 0; i < 7; i++) click(settings, R.id.lltHeader);
        Intent hidden = started(settings);
        assertEquals(MilitaryForbidAreaActivity.class.getName(), hidden.getComponent().getClassName());

        MilitaryForbidAreaActivity area = open(MilitaryForbidAreaActivity.class, null);
        // Choosing rb_test and committing finishes the screen, turns off the release environment,
        // and stores true under IS_TEST_ENVIRONMENT.
        area.findViewById(R.id.rb_test).performClick();
        click(area, R.id.btn_commit);
        assertTrue(area.isFinishing());
        assertFalse(Constant.isReleaseEnvironment());
        assertTrue(PreferHelper.getInstance().getBoolean(Constant.IS_TEST_ENVIRONMENT, false));
    }
}

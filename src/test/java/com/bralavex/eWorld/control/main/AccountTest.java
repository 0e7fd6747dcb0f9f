/*
 * Covers registration, login, password reset and password change through the real screens against
 * the stub server, which also reports the SMS codes it issued. signUp and signIn from the base
 * class create the account directly, so the login tests start from a known password. logIn drives
 * the login screen and returns it whether or not login worked. Success is judged by the screen
 * finishing, and failure by the server's toast while the screen stays open.
 */
package com.bralavex.eWorld.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.app.EWorldApplication;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.MD5;
import com.bralavex.eWorld.utils.PreferHelper;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 注册、登录、忘记密码、修改密码 */
public class AccountTest extends AppTestBase {

    /**
     * Eight characters, inside the 8-20 length the register screen demands.
     */
    private static final String NEW_PASSWORD = "new12345";

    /** 在登录界面用这个密码登录：成功时界面关闭 */
    private LoginActivity logIn(String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_login_id, MOBILE);
        type(login, R.id.et_login_pwd, password);
        // Resetting makes a null latest toast mean nothing has been shown yet. Without it, an
        // older toast would end the wait at once.
        ShadowToast.reset();
        click(login, R.id.btn_login);
        // Waits for either outcome, so callers use isFinishing to tell whether the password was
        // accepted.
        await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /** 在登录界面点标题栏的“注册” */
    private static RegisterActivity openRegister() {
        LoginActivity login = open(LoginActivity.class, null);
        ArrayList<View> found = new ArrayList<>();
        // The register action is found by its visible text inside the title bar, and the first
        // match is clicked.
        login.findViewById(R.id.rdp_title_bar).findViewsWithText(found, "注册", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // follow starts the activity named by the intent the login screen launched.
        return follow(started(login));
    }

    @Test
    public void registerSendsTheCodeSignsUpAndLogsIn() {
        RegisterActivity register = openRegister();
        type(register, R.id.et_mobile, MOBILE);
        click(register, R.id.btn_get_code);
        awaitToast("短信已发送");
        // Once the SMS is sent, the code field is enabled.
        assertTrue(register.findViewById(R.id.et_verify_code).isEnabled());

        // smsCode reads back the code the stub server generated for this number.
        type(register, R.id.et_verify_code, mServer.smsCode(MOBILE));
        type(register, R.id.et_password, PASSWORD);
        type(register, R.id.et_confirm_pwd, PASSWORD);
        click(register, R.id.btn_register);
        await(register::isFinishing);
        // Registration ends signed in: the application's current user carries the new mobile.
        assertEquals(MOBILE, ((UserBean) EWorldApplication.getInstance().mCurrUser).mobile);
    }

    @Test
    public void registerChecksItsFieldsAndTheServerRefusesAWrongCode() {
        RegisterActivity register = openRegister();
        click(register, R.id.btn_get_code);
        // Each missing or invalid field is reported synchronously, so the latest toast is read
        // without waiting.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_mobile, "1380013");
        click(register, R.id.btn_register);
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_mobile, MOBILE);
        // A fixed code passes the local checks, so only the server can reject it in the last step.
        type(register, R.id.et_verify_code, "000000");
        type(register, R.id.et_password, "abc");
        click(register, R.id.btn_register);
        assertEquals("请输入8-20位字符/数字的密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password, PASSWORD);
        type(register, R.id.et_confirm_pwd, PASSWORD + "x");
        click(register, R.id.btn_register);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_confirm_pwd, PASSWORD);
        click(register, R.id.btn_register);
        awaitToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void logInFromTheChatEntryThenGoOnToChat() throws Exception {
        signUp(MOBILE, PASSWORD);
        MainActivity home = open(MainActivity.class, null);
        home.itemClick(1); // 在线通信，未登录
        // With no user signed in, the chat item opens the login screen.
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());

        LoginActivity login = logIn(PASSWORD);
        assertTrue(login.isFinishing());
        UserBean user = (UserBean) EWorldApplication.getInstance().mCurrUser;
        // A successful login stores a token, signs in to the chat client with the mobile as user
        // name, and saves the phone number in preferences.
        assertFalse(user.getToken().isEmpty());
        assertEquals(MOBILE, EMClient.getInstance().getCurrentUser());
        assertEquals(MOBILE, PreferHelper.getInstance().getString("key_login_phone"));
        // 保存的是密码的 MD5（登录时发送的也是它），不是明文
        assertEquals(MD5.MD5Encode(PASSWORD), PreferHelper.getInstance().getString("key_login_pwd"));

        // Now that the user is signed in, the same item opens the chat screen.
        home.itemClick(1);
        Intent chat = started(home);
        assertEquals(com.bralavex.eWorld.chat.ui.MainActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        signUp(MOBILE, PASSWORD);
        LoginActivity login = logIn("wrong123");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login leaves no current user.
        assertNull(EWorldApplication.getInstance().mCurrUser);
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        signUp(MOBILE, PASSWORD);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.et_mobile, MOBILE);
        click(forget, R.id.btn_get_code);
        awaitToast("短信已发送");
        // The prefixed code is wrong on purpose, so the first submission fails on the server.
        type(forget, R.id.et_verify_code, "x" + mServer.smsCode(MOBILE));
        type(forget, R.id.et_password, NEW_PASSWORD);
        type(forget, R.id.et_confirm_pwd, NEW_PASSWORD);
        click(forget, R.id.btn_commit);
        awaitToast("验证码错误");
        type(forget, R.id.et_verify_code, mServer.smsCode(MOBILE));
        click(forget, R.id.btn_commit);
        awaitToast("新密码设置成功");

        // After the reset, the old password is refused and the new one is accepted.
        assertFalse(logIn(PASSWORD).isFinishing());
        assertTrue(logIn(NEW_PASSWORD).isFinishing());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        // signIn leaves the account on PASSWORD, which the second attempt supplies as the old
        // password.
        signIn();
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, null);
        type(modify, R.id.edt_old_password, "wrong123");
        type(modify, R.id.et_password, NEW_PASSWORD);
        type(modify, R.id.et_confirm_pwd, NEW_PASSWORD);
        click(modify, R.id.btn_modify_password);
        // The server refuses the wrong old password, and the later login with NEW_PASSWORD shows
        // that only the second attempt changed it.
        awaitToast("原密码错误");

        type(modify, R.id.edt_old_password, PASSWORD);
        click(modify, R.id.btn_modify_password);
        awaitToast("密码修改成功");
        assertTrue(logIn(NEW_PASSWORD).isFinishing());
    }
}

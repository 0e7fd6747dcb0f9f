/*
 * Provides what the app tests share. Before each test an ApiServer starts on a free port. Screens
 * opened through open or follow are recorded in a static list and torn down in reverse order after
 * the test, which also logs out of the chat client and stops the server. Helpers run the main
 * looper until a condition holds, type into and click views by id, and read list rows while
 * skipping ListView headers and footers. signUp posts the SMS and sign-up calls directly over
 * HTTP; logIn drives the login screen until it finishes and returns the application's current
 * user.
 */
package com.bralavex.eWorld;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpDataSetView;
import com.bralavex.eWorld.app.EWorldApplication;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.MD5;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** 应用测试的公共部分：服务器替身（经 http 代理）、等待主线程、界面操作、注册与登录 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "abc12345";

    /**
     * A new server for every test, set in startServer and stopped in tearDown.
     */
    protected ApiServer mServer;
    /** 本测试打开的界面，按打开的先后 */
    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        mServer = new ApiServer().start(0).useAsProxy();
    }

    /** 关掉本测试打开的界面（后开的先关），退出聊天，停下服务器 */
    @After
    public void tearDown() {
        // Reverse order closes screens opened later first; screens already destroyed are skipped
        // so destroy is not called twice on one controller.
        for (int i = sOpened.size() - 1; i >= 0; i--) {
            if (!sOpened.get(i).get().isDestroyed()) sOpened.get(i).pause().stop().destroy();
        }
        // The list is static, so clearing it keeps one test's screens out of the next test's
        // teardown.
        sOpened.clear();
        // The callbacks are empty and nothing waits for logout to finish.
        EMClient.getInstance().logout(true, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        mServer.stop();
    }

    /** 让主线程处理消息，直到条件成立 */
    protected static void await(BooleanSupplier cond) {
        // Checks the condition before the 10 s deadline, then idles the looper and sleeps 10 ms so
        // background threads can post; fail throws an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 等到出现这条提示 */
    protected static void awaitToast(String text) {
        // The latest toast text is null before any toast is shown, so the condition stays false
        // until this exact text appears.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // extras may be null, which opens the screen with no extras.
        if (extras != null) intent.putExtras(extras);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Recorded so tearDown closes it after the test.
        sOpened.add(controller);
        return controller.get();
    }

    /** 打开一个界面打开的界面（started 为它发出的 Intent） */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent started) {
        try {
            // The cast is unchecked; if T does not match the started class, the ClassCastException
            // appears where the caller assigns the result.
            Class<T> cls = (Class<T>) Class.forName(started.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, started).setup();
            sOpened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // Wrapping in AssertionError makes a missing class fail the test without a checked
            // exception in callers.
            throw new AssertionError(e);
        }
    }

    /** 下一个被打开的界面 */
    protected static Intent started(Activity from) {
        // Each call takes the next queued Intent, so repeated calls return the screens in the
        // order they were started, and null once none remain.
        return shadowOf(from).getNextStartedActivity();
    }

    /** 断开网络：之后的请求都失败 */
    protected static void offline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 界面或标签页里的记录集列表 */
    protected static AbsListView list(View root) {
        // The view with id rdp_dataset_view is expected under root; the list returned is the one
        // inside it.
        return ((RdpDataSetView<?>) root.findViewById(R.id.rdp_dataset_view)).getRefreshableView();
    }

    protected static AbsListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    private static int headers(AbsListView list) {
        // Only ListView has header views, so other list types count 0.
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** 列表的行数（不算列表头、尾） */
    protected static int rows(AbsListView list) {
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        // A ListView with count 12, one header and one footer has 10 rows.
        return list.getCount() - headers(list) - footers;
    }

    /** 第 i 行（不算列表头）的视图 */
    protected static View row(AbsListView list, int i) {
        // Row i maps to adapter position headers + i, so row 0 under one header is position 1; a
        // null convertView makes the adapter build a fresh view.
        return list.getAdapter().getView(headers(list) + i, null, list);
    }

    /** 第 i 行里 id 这个文字 */
    protected static String cell(AbsListView list, int i, int id) {
        return text(row(list, i), id);
    }

    /** 每行里 id 这个文字 */
    protected static List<String> column(AbsListView list, int id) {
        List<String> out = new ArrayList<>();
        // rows is recomputed each loop, so rows added while reading are included.
        for (int i = 0; i < rows(list); i++) out.add(cell(list, i, id));
        return out;
    }

    /** 点第 i 行 */
    protected static void clickRow(AbsListView list, int i) {
        // Uses the same header offset as row, so clickRow(list, 0) clicks the first data row; the
        // clicked view passed is null.
        list.performItemClick(null, headers(list) + i, list.getItemIdAtPosition(headers(list) + i));
    }

    /** 用户从注册到得到验证码的那一步：经服务器注册一个账号 */
    protected void signUp(String mobile, String password) throws IOException {
        call("sms_send", "mobile=" + mobile + "&type=1");
        // sms_send with type=1 is posted first, then the code the server holds for that mobile is
        // sent back with the MD5 of the password.
        call("sign", "mobile=" + mobile + "&password=" + MD5.MD5Encode(password) + "&captcha=" + mServer.smsCode(mobile));
    }

    /** 注册并经登录界面登录，返回当前用户 */
    protected UserBean signIn() throws IOException {
        signUp(MOBILE, PASSWORD);
        return logIn(MOBILE, PASSWORD);
    }

    /** 经登录界面登录，返回当前用户 */
    protected static UserBean logIn(String mobile, String password) {
        com.bralavex.eWorld.control.main.LoginActivity login = open(com.bralavex.eWorld.control.main.LoginActivity.class, null);
        type(login, R.id.et_login_id, mobile);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.btn_login);
        // Waits up to 10 s for the login screen to finish itself.
        await(login::isFinishing);
        // The application's current user, cast to UserBean.
        return (UserBean) EWorldApplication.getInstance().mCurrUser;
    }

    /** 像 app 一样以 POST 表单调用接口（经代理到服务器替身），返回整个应答 */
    protected static JsonObject call(String path, String form) throws IOException {
        // The host is reached through the JVM proxy settings. setDoOutput makes the request a
        // POST, and form is sent as given, so its values must already be url-encoded, e.g.
        // "mobile=13800138000&type=1".
        HttpURLConnection conn = (HttpURLConnection) new URL("http://www.appserver.example/api/" + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream is = conn.getInputStream()) {
            // The whole reply is parsed as one JSON object; a reply that is not an object throws
            // IllegalStateException.
            return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}

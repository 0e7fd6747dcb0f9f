/*
 * Opens every screen listed in the two tests inside Robolectric, with the extras its callers pass.
 * The test fails with a list of each screen that threw or was already finishing. Before each test
 * the http and https proxy properties point at a loopback port that was bound and then released,
 * so network requests fail on this machine; afterwards those properties are cleared. One test
 * opens screens reachable without signing in. The other first sets a current user and logs into
 * the chat client, and builds order and album beans for the screens that take them. Intents come
 * from intent, which copies key/value pairs into extras, or from startedBy, which captures the
 * Intent a screen's own static starter sends.
 */
package com.bralavex.eWorld;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bralavex.eWorld.app.EWorldApplication;
import com.bralavex.eWorld.chat.ui.AddContactActivity;
import com.bralavex.eWorld.chat.ui.ChatActivity;
import com.bralavex.eWorld.chat.ui.UserProfileActivity;
import com.bralavex.eWorld.circle.EditSaySayActivity;
import com.bralavex.eWorld.circle.FriendCircleActivity;
import com.bralavex.eWorld.circle.MyCircleActivity;
import com.bralavex.eWorld.circle.PreviewActivity;
import com.bralavex.eWorld.control.main.ChoiceAreaActivity;
import com.bralavex.eWorld.control.main.ChoiceAreaActivityBackup;
import com.bralavex.eWorld.control.main.ExternalLinksActivity;
import com.bralavex.eWorld.control.main.ForgetPwdActivity;
import com.bralavex.eWorld.control.main.LoginActivity;
import com.bralavex.eWorld.control.main.MilitaryForbidAreaActivity;
import com.bralavex.eWorld.control.main.ModifyPasswordActivity;
import com.bralavex.eWorld.control.main.RegisterActivity;
import com.bralavex.eWorld.control.main.WebViewActivity;
import com.bralavex.eWorld.control.microBusi.AssistantActivity;
import com.bralavex.eWorld.control.microBusi.CustomServiceActivity;
import com.bralavex.eWorld.control.microBusi.MicroBusinessActivity;
import com.bralavex.eWorld.control.microBusi.MicroBusinessSearchActivity;
import com.bralavex.eWorld.control.pay.AgentApplyActivity;
import com.bralavex.eWorld.control.pay.AgentManagementActivity;
import com.bralavex.eWorld.control.pay.AgentSettlementApplyActivity;
import com.bralavex.eWorld.control.pay.AgentSettlementRecordActivity;
import com.bralavex.eWorld.control.pay.AuthenticationActivity;
import com.bralavex.eWorld.control.pay.BankListActivity;
import com.bralavex.eWorld.control.pay.BindingCardActivity;
import com.bralavex.eWorld.control.pay.CheckStandActivity;
import com.bralavex.eWorld.control.pay.MerchantLevelAboutActivity;
import com.bralavex.eWorld.control.pay.MerchantRecordActivity;
import com.bralavex.eWorld.control.pay.MerchantSettlementApplyActivity;
import com.bralavex.eWorld.control.pay.PayHomeActivity;
import com.bralavex.eWorld.control.pay.ReceiptActivity;
import com.bralavex.eWorld.control.pay.ReceiptPayActivity;
import com.bralavex.eWorld.control.pay.ReceiptRecordActivity;
import com.bralavex.eWorld.control.pay.SettleAccountsActivity;
import com.bralavex.eWorld.control.settings.AboutUsActivity;
import com.bralavex.eWorld.control.settings.FeedbackActivity;
import com.bralavex.eWorld.control.settings.MemberInfoActivity;
import com.bralavex.eWorld.control.settings.MemberLevelAboutActivity;
import com.bralavex.eWorld.control.settings.MyOrderActivity;
import com.bralavex.eWorld.control.settings.MyOrderDetailActivity;
import com.bralavex.eWorld.control.settings.SettingActivity;
import com.bralavex.eWorld.control.settings.SettingSecurityActivity;
import com.bralavex.eWorld.control.video.OrderPayActivity;
import com.bralavex.eWorld.control.video.VideoCollectActivity;
import com.bralavex.eWorld.control.video.VideoConfirmOrderActivity;
import com.bralavex.eWorld.control.video.VideoDetailActivity;
import com.bralavex.eWorld.control.video.VideoLecturerActivity;
import com.bralavex.eWorld.control.video.VideoListActivity;
import com.bralavex.eWorld.control.video.VideoPlayerActivity;
import com.bralavex.eWorld.control.video.VideoSearchListActivity;
import com.bralavex.eWorld.dataModel.OrderBean;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.utils.Constants;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打开清单里的每个界面，带上其调用方传的参数：每个都能打开、不崩溃、不会正在关闭。
 * 没有服务器：JVM 代理指向本机一个无人监听的端口，请求都失败（提示），不会离开本机。
 */
@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest {

    /**
     * Every key noServer sets; clearProxy removes each of them so later tests in the JVM see no
     * proxy.
     */
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};

    @Before
    public void noServer() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        // An empty exclusion list makes requests to local hosts go through the proxy as well.
        System.setProperty("http.nonProxyHosts", "");
    }

    @After
    public void clearProxy() {
        for (String key : PROXY_KEYS)
            System.clearProperty(key);
    }

    /** 未登录也能打开的界面（首页、登录注册、首页宫格直接打开的界面） */
    @Test
    public void openScreensWithoutLogin() {
        // Twenty-one intents; VideoPlayerActivity gets an action and a data URI instead of extras,
        // and WebViewActivity is opened three times with different extra sets.
        openAll(
                intent(com.bralavex.eWorld.control.main.MainActivity.class),
                intent(LoginActivity.class),
                intent(RegisterActivity.class),
                intent(ForgetPwdActivity.class),
                intent(ExternalLinksActivity.class, "IPN_MODULE_TYPE", Constants.TYPE_TOUR_PACKAGES),
                intent(WebViewActivity.class, "url", "http://www.appserver.example/agreement"),
                intent(WebViewActivity.class, "url", "http://www.appserver.example/shop", "IPN_IS_YUNSHANG_SHOP", true),
                intent(WebViewActivity.class, "url", "http://www.appserver.example/wx", "IPN_USER_ACCOUT", "13800000001", "IPN_USER_MOBILE", "13800000001"),
                intent(MilitaryForbidAreaActivity.class),
                intent(VideoListActivity.class, "type", 1),
                intent(VideoListActivity.class, "type", 2),
                intent(VideoSearchListActivity.class, "type", 1),
                intent(VideoDetailActivity.class, "IPN_VIDEO_ABLUM_ID", 1),
                intent(VideoLecturerActivity.class, "IPN_LECTURER_ID", 1),
                intent(VideoPlayerActivity.class).setAction("com.google.android.exoplayer.demo.action.VIEW")
                        .setData(Uri.parse("http://www.appserver.example/video/1.mp4")),
                intent(MicroBusinessActivity.class),
                intent(MicroBusinessSearchActivity.class),
                intent(AssistantActivity.class),
                intent(CustomServiceActivity.class),
                intent(PayHomeActivity.class),
                intent(SettingActivity.class));
    }

    /** 登录后才打开的界面：先像登录成功后那样设当前用户，并登录聊天 */
    @Test
    public void openScreensSignedIn() {
        // These are the user fields set before any screen opens; setCurrUser must run before
        // openAll so screens read a signed-in user in onCreate.
        UserBean user = new UserBean();
        user.user_id = "1";
        user.token = "token-1";
        user.mobile = "13800000000";
        user.nickname = "测试";
        user.realname = "张三";
        EWorldApplication.getInstance().setCurrUser(user);
        // The callbacks are empty and nothing waits for the result; login only has to be requested
        // before the chat screens open.
        EMClient.getInstance().login(user.mobile, "pwd", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });

        // The order's id 7 is also passed as the int extra IPN_ORDER_NO to MyOrderDetailActivity
        // below.
        OrderBean order = new OrderBean();
        order.id = 7;
        order.order_no = "201701010001";
        order.goods_id = 1;
        order.amount = 9.9;
        order.album_name = "课程";
        order.trade_times = "3";
        VideoAlbumDetailBean album = new VideoAlbumDetailBean();
        album.id = 1;
        album.name = "课程";
        // The chained assignment sets all three prices to 9.9.
        album.price1 = album.price2 = album.price3 = 9.9;
        album.trade_times = "3";

        // MyOrderDetailActivity is opened with and without extras. VideoConfirmOrderActivity is
        // opened for order types 4, 2, 3 and 5, where only type 4 carries an album bean. The last
        // two intents are captured from each screen's static starter.
        openAll(
                intent(ModifyPasswordActivity.class),
                intent(ChoiceAreaActivity.class),
                intent(ChoiceAreaActivity.class, "CHOICE_LEVEL", 2),
                intent(ChoiceAreaActivityBackup.class),
                intent(AuthenticationActivity.class),
                intent(BankListActivity.class),
                intent(BindingCardActivity.class),
                intent(CheckStandActivity.class),
                intent(ReceiptActivity.class),
                intent(ReceiptPayActivity.class, "qrUrl", "http://www.appserver.example/qr/1"),
                intent(ReceiptRecordActivity.class),
                intent(MerchantLevelAboutActivity.class),
                intent(MerchantRecordActivity.class),
                intent(SettleAccountsActivity.class),
                intent(MerchantSettlementApplyActivity.class, "IPN_ACCOUNT", "100.0"),
                intent(AgentApplyActivity.class, "UserBean", user),
                intent(AgentManagementActivity.class),
                intent(AgentSettlementApplyActivity.class, "IPN_ACCOUNT", "100.0"),
                intent(AgentSettlementRecordActivity.class, "type", 0),
                intent(AgentSettlementRecordActivity.class, "type", 1),
                intent(SettingSecurityActivity.class),
                intent(MyOrderActivity.class),
                intent(MyOrderDetailActivity.class, "OrderBean", order, "IPN_ORDER_NO", order.id),
                intent(MyOrderDetailActivity.class),
                intent(MemberInfoActivity.class),
                intent(MemberLevelAboutActivity.class),
                intent(FeedbackActivity.class),
                intent(AboutUsActivity.class),
                intent(VideoCollectActivity.class),
                intent(VideoConfirmOrderActivity.class, "IPN_ORDER_TYPE", 4, "IPN_VIDEO_BEAN", album),
                intent(VideoConfirmOrderActivity.class, "IPN_ORDER_TYPE", 2, "IPN_ORDER_TITLE", "升级成为VIP商户", "IPN_ORDER_PRICE", 99.0),
                intent(VideoConfirmOrderActivity.class, "IPN_ORDER_TYPE", 3, "IPN_ORDER_TITLE", "VIP会员", "IPN_ORDER_PRICE", 99.0),
                intent(VideoConfirmOrderActivity.class, "IPN_ORDER_TYPE", 5, "IPN_ORDER_TITLE", "SVIP会员", "IPN_ORDER_PRICE", 199.0),
                intent(OrderPayActivity.class, "videoAlbum", album, "orderId", "7", "orderNo", order.order_no, "logId", "1"),
                intent(com.bralavex.eWorld.chat.ui.MainActivity.class),
                intent(ChatActivity.class, "userId", "13800000001"),
                intent(UserProfileActivity.class, "username", "13800000001"),
                intent(AddContactActivity.class),
                intent(FriendCircleActivity.class),
                intent(MyCircleActivity.class),
                intent(EditSaySayActivity.class),
                startedBy(host -> PreviewActivity.startActivity(host,
                        new ArrayList<>(Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/2.jpg")), 0, 1)),
                startedBy(host -> ImgSelActivity.startActivity(host, new ImgSelConfig.Builder(null)
                        .multiSelect(false).title("全部照片").build(), 1)));
    }

    /** 调用方的 Intent：键值对依次放入 extras */
    private static Intent intent(Class<?> cls, Object... extras) {
        // extras alternate key, value and so must have even length with String keys; an odd count
        // throws ArrayIndexOutOfBoundsException. The unboxing casts pick the primitive putExtra
        // overloads, so intent(X, "type", 1) stores an int readable with getIntExtra. Any value
        // that is not Integer, Double, Boolean or String must be Serializable, as UserBean,
        // OrderBean and the album bean are.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof Integer)
                intent.putExtra(key, (int) (Integer) value);
            else if (value instanceof Double)
                intent.putExtra(key, (double) (Double) value);
            else if (value instanceof Boolean)
                intent.putExtra(key, (boolean) (Boolean) value);
            else if (value instanceof String)
                intent.putExtra(key, (String) value);
            else
                intent.putExtra(key, (Serializable) value);
        }
        return intent;
    }

    /**
     * Lets startedBy take a lambda that calls a screen's static startActivity with a host
     * Activity.
     */
    interface Starter {
        void start(Activity host);
    }

    /** 由界面自己的静态 startActivity 组成的 Intent */
    private static Intent startedBy(Starter starter) {
        // A bare Activity taken through setup serves as the caller the static starter needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(host);
        // Returns the Intent the starter sent, or null if it sent none.
        return shadowOf(host).getNextStartedActivity();
    }

    /** 逐个打开，收集崩溃的和打开即关闭的界面（没有界面在打开时有意关闭自己） */
    private static void openAll(Intent... intents) {
        // Failures are collected instead of stopping at the first one, so a single run reports
        // every broken screen.
        List<String> failures = new ArrayList<>();
        for (Intent intent : intents) {
            String name = intent.getComponent().getClassName();
            try {
                // Loading the class by name lets intents captured from static starters work
                // without a Class object. asSubclass throws ClassCastException for a non-Activity,
                // which is caught and reported like a crash.
                Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
                // setup drives the screen through create, start and resume, so crashes in any of
                // those land in the catch.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                // 等失败的请求回到主线程（提示）
                for (int i = 0; i < 5; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                // One last idle handles whatever was posted during the final sleep.
                shadowOf(Looper.getMainLooper()).idle();
                // A screen already finishing after setup counts as a failure, since none of the
                // listed screens is expected to close itself on open.
                if (controller.get().isFinishing())
                    failures.add(name + " " + intent.getExtras() + ": finishing");
                // Tearing each screen down keeps its state from leaking into the next one.
                controller.pause().stop().destroy();
            } catch (Throwable t) {
                t.printStackTrace();
                // Walks to the innermost cause, so a RuntimeException wrapping a
                // NullPointerException is reported as the NullPointerException.
                Throwable root = t;
                while (root.getCause() != null)
                    root = root.getCause();
                // 指到应用或框架代码里出错的那一行
                StackTraceElement at = root.getStackTrace().length > 0 ? root.getStackTrace()[0] : null;
                // Prefers the first frame in a com.bralavex. class; if none matches, at stays the
                // top frame, or null when the trace is empty.
                for (StackTraceElement e : root.getStackTrace()) {
                    if (e.getClassName().startsWith("com.bralavex.")) {
                        at = e;
                        break;
                    }
                }
                failures.add(name + " " + intent.getExtras() + ": " + root + " at " + at);
            }
        }
        // With two broken screens in the first test the message reads "2 of 21 screens failed:",
        // followed by one line per failure.
        assertTrue(failures.size() + " of " + intents.length + " screens failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}

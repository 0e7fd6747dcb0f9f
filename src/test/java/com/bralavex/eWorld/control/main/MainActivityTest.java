/*
 * Drives the home screen against the test server. Banners and the shop link come from server
 * answers, a version check answers on the main thread, and back must be pressed twice to leave.
 * With the server stopped, the screen still opens and shows the connection error. Each test opens
 * a fresh MainActivity and polls with await, because the network answers arrive asynchronously.
 */
package com.bralavex.eWorld.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.bralavex.eWorld.AppTestBase;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    @Test
    public void homeShowsBannersAndOpensTheShopLink() {
        MainActivity home = open(MainActivity.class, null);
        // Banners load asynchronously, so the test polls until both URLs are present before
        // comparing the whole list.
        await(() -> home.networkImages.size() == 2);
        assertEquals(Arrays.asList("http://img.appserver.example/banner/1.png", "http://img.appserver.example/banner/2.png"),
                home.networkImages);

        // The link behind grid position 4 comes from the server's answer, so the click only opens
        // it after the banner wait above has let the data arrive.
        home.itemClick(4); // 易商
        Intent web = started(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.appserver.example/", web.getStringExtra("url"));
        // 版本的应答已交回主线程（请求都已结束）并处理过：同一版本不提示
        await(() -> mServer.answered("center/version") == 1
                && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling the main looper runs the version callback that was posted back. Only after that
        // does a missing dialog prove anything; otherwise the check could pass before the answer
        // was handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the same version stays quiet", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        // Publishing a higher version before the screen opens makes the version check find an
        // update, so a dialog appears once that answer is processed.
        mServer.publishVersion(2.0, "新功能");
        MainActivity home = open(MainActivity.class, null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity home = open(MainActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the hint toast and keeps the activity. The second press
        // finishes it, which is waited for rather than asserted at once.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        await(home::isFinishing);
    }

    @Test
    public void withoutTheServerTheHomeStillOpensAndSaysWhy() {
        // Stopping the server makes every request fail with a connection error, whose message ends
        // up in a toast.
        mServer.stop();
        MainActivity home = open(MainActivity.class, null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        // On failure the banner list holds one empty string rather than nothing, and clicking the
        // shop item starts no screen because no link was loaded.
        assertEquals(Arrays.asList(""), home.networkImages);
        home.itemClick(4); // 易商：没有链接时不打开
        assertNull(started(home));
    }
}

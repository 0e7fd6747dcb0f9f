package com.bralavex.eWorld.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.bralavex.eWorld.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    @Test
    public void homeShowsBannersAndOpensTheShopLink() {
        MainActivity home = open(MainActivity.class, null);
        await(() -> home.networkImages.size() == 2);
        assertEquals(Arrays.asList("http://img.appserver.example/banner/1.png", "http://img.appserver.example/banner/2.png"),
                home.networkImages);

        home.itemClick(4); // 易商
        Intent web = started(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.appserver.example/", web.getStringExtra("url"));
        assertNull("the same version stays quiet", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        mServer.publishVersion(2.0, "新功能");
        MainActivity home = open(MainActivity.class, null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity home = open(MainActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        await(home::isFinishing);
    }

    @Test
    public void withoutTheServerTheHomeStillOpensAndSaysWhy() {
        mServer.stop();
        MainActivity home = open(MainActivity.class, null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Arrays.asList(""), home.networkImages);
        home.itemClick(4); // 易商：没有链接时不打开
        assertNull(started(home));
    }
}

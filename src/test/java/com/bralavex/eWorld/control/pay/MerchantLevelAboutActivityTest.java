/*
 * Tests the VIP merchant page. It loads the intro page, and its buy button either goes to login
 * when signed out or, when signed in, opens the order confirmation with order type 2, a title and
 * a price, then finishes. openLoaded waits until the page URL has been loaded before any click.
 */
package com.bralavex.eWorld.control.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.main.LoginActivity;
import com.bralavex.eWorld.control.video.VideoConfirmOrderActivity;

import org.junit.Test;

/** 商户等级（设置页进入）：VIP 商户介绍页与价格，购买转到确认订单（订单类型 2） */
public class MerchantLevelAboutActivityTest extends PayTestBase {

    private static MerchantLevelAboutActivity openLoaded() {
        MerchantLevelAboutActivity level = open(MerchantLevelAboutActivity.class, null);
        WebView page = level.findViewById(R.id.web_view);
        // The URL is polled because it appears only after the screen's request answers; the last
        // test shows that clicking before the price arrives starts nothing.
        await(() -> "http://www.appserver.example/vip.html".equals(shadowOf(page).getLastLoadedUrl()));
        return level;
    }

    @Test
    public void theVipPageBuysAnOrderOfType2() throws Exception {
        signIn();
        MerchantLevelAboutActivity level = openLoaded();
        click(level, R.id.btn_complete);
        Intent confirm = opened(level, VideoConfirmOrderActivity.class);
        assertEquals(2, confirm.getIntExtra(VideoConfirmOrderActivity.IPN_ORDER_TYPE, 0));
        assertEquals("升级成为VIP商户", confirm.getStringExtra(VideoConfirmOrderActivity.IPN_ORDER_TITLE));
        // The price travels as a double extra, and a delta of 0 demands exactly 298.0.
        assertEquals(298.0, confirm.getDoubleExtra(VideoConfirmOrderActivity.IPN_ORDER_PRICE, 0), 0);
        assertTrue(level.isFinishing());
    }

    @Test
    public void buyingWithoutLoginAsksToLogIn() {
        MerchantLevelAboutActivity level = openLoaded();
        click(level, R.id.btn_complete);
        // Signed out, buying opens login and the screen stays open.
        opened(level, LoginActivity.class);
        assertFalse(level.isFinishing());
    }

    /** 没有网络、价格未取到时，购买按钮不做什么 */
    @Test
    public void buyingBeforeThePriceLoadedDoesNothing() throws Exception {
        signIn();
        offline();
        MerchantLevelAboutActivity level = open(MerchantLevelAboutActivity.class, null);
        // Offline, with no price loaded, the click starts no screen and the page stays open.
        click(level, R.id.btn_complete);
        assertNull(started(level));
        assertFalse(level.isFinishing());
    }
}

/*
 * Checks the web page screen. It loads the URL passed in its extras, and the title bar's back
 * button steps back through page history while close finishes the screen. A service footer for
 * query and calling exists only when an account extra is given, and a full-screen video swaps the
 * title bar for a video view. The page helper builds the extras every test opens with, and the
 * presence of an account decides whether the footer exists at all.
 */
package com.bralavex.eWorld.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 网页：加载给定的地址，返回与关闭，底部客服栏的咨询与电话 */
public class WebViewActivityTest extends AppTestBase {

    /**
     * PAGE is the URL every test loads; SELLER serves as both the account and the mobile number of
     * the footer's contact.
     */
    private static final String PAGE = "http://www.appserver.example/wechat_business/1";
    private static final String SELLER = "13900000001";

    @Test
    public void loadsItsUrlBackGoesBackInThePageAndCloseCloses() {
        // Without an account the footer's views are not in the layout, so looking one up returns
        // null.
        WebViewActivity web = page(null);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        assertNull("no service footer without an account", web.findViewById(R.id.tvQuery));

        // Two history entries are pushed so that back has somewhere to go. Back then calls goBack
        // exactly once instead of finishing the screen.
        shadowOf(view).pushEntryToHistory(PAGE); // 页面载入后，用户又点开了一个链接
        shadowOf(view).pushEntryToHistory(PAGE + "/detail");
        titleButton(web, RdpBaseActivity.TAG_BACK).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // The view tagged 2 in the left title area is the close button, beside the one tagged
        // TAG_BACK.
        titleButton(web, 2).performClick(); // 关闭
        assertTrue(web.isFinishing());
    }

    @Test
    public void queryAsksForLoginFirstAndCallDialsOnceAllowed() {
        WebViewActivity web = page(SELLER);
        // While signed out, the query button sends the user to login instead of the chat.
        click(web, R.id.tvQuery);
        assertEquals(LoginActivity.class.getName(), started(web).getComponent().getClassName());

        // Dialing needs CALL_PHONE. Without it, a toast explains and nothing starts. Once the
        // permission is granted on the application shadow, the same click starts ACTION_CALL with
        // "tel:" plus the seller number.
        click(web, R.id.tvMobile);
        assertEquals("当前没有拨打电话的权限，请确认", ShadowToast.getTextOfLatestToast());
        assertNull(started(web));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(web, R.id.tvMobile);
        Intent call = started(web);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + SELLER, call.getDataString());
    }

    @Test
    public void queryOpensTheChatButNotWithOneself() throws Exception {
        // Once signed in, the query opens a chat whose userId is the page's account.
        signIn();
        WebViewActivity web = page(SELLER);
        click(web, R.id.tvQuery);
        Intent chat = started(web);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(SELLER, chat.getStringExtra("userId"));

        // MOBILE is the signed-in account, so on a page owned by it the query is refused with a
        // toast and starts nothing.
        WebViewActivity own = page(MOBILE);
        click(own, R.id.tvQuery);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(started(own));
    }

    /** 网页里的视频全屏：标题栏收起，退出全屏后恢复 */
    @Test
    public void aFullscreenVideoHidesTheTitleBarUntilItEnds() {
        WebViewActivity web = page(null);
        // The chrome client is taken from the WebView's shadow so the test can call the
        // full-screen callbacks directly.
        WebChromeClient chrome = shadowOf((WebView) web.findViewById(R.id.web_view)).getWebChromeClient();
        boolean[] ended = {false};
        // The callback records whether the screen ends the custom view; ended[0] being true later
        // shows that onHideCustomView invoked it.
        chrome.onShowCustomView(new View(web), () -> ended[0] = true);
        assertEquals(View.GONE, web.findViewById(R.id.rdp_title_bar).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.video_view).getVisibility());
        chrome.onHideCustomView();
        assertTrue(ended[0]);
        // After leaving full screen, both the title bar and the web view are visible again.
        assertEquals(View.VISIBLE, web.findViewById(R.id.rdp_title_bar).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_view).getVisibility());
    }

    /**
     * Puts the URL in the extras every time. The account goes under both the account key and the
     * mobile key, but only when one is given; a null account is what leaves the footer out.
     */
    private static WebViewActivity page(String account) {
        Bundle extras = new Bundle();
        extras.putString(WebViewActivity.WEBVIEW_URL, PAGE);
        if (account != null) {
            extras.putString(WebViewActivity.IPN_USER_ACCOUT, account);
            extras.putString(WebViewActivity.IPN_USER_MOBILE, account);
        }
        return open(WebViewActivity.class, extras);
    }

    /**
     * Finds a title button by its tag inside the left title area, so no id is needed for it.
     */
    private static View titleButton(WebViewActivity web, int tag) {
        return web.findViewById(R.id.rdp_title_left_area).findViewWithTag(tag);
    }
}

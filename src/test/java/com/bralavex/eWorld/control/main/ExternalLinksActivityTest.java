/*
 * Opens the external links screen from the home grid and checks its title, its link rows and the
 * web page a row opens. A second test stops the stub server first and expects a connection error
 * toast and an empty list.
 */
package com.bralavex.eWorld.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 外部链接：按分组类型列出链接，点一行打开它的网页 */
public class ExternalLinksActivityTest extends AppTestBase {

    @Test
    public void theHomeGroupListsItsLinksAndARowOpensItsPage() {
        MainActivity home = open(MainActivity.class, null);
        // Grid item 0 launches the links screen for the group that the home screen passes.
        home.itemClick(0);
        ExternalLinksActivity links = follow(started(home));
        assertEquals("商旅套餐", text(links, R.id.rdp_title));
        AbsListView list = list(links);
        // Titles and intros come from the server for this group, in server order.
        await(() -> column(list, R.id.tv_title).equals(Arrays.asList("三亚五日游", "商务快捷酒店")));
        assertEquals(Arrays.asList("机票加酒店", "全国连锁"), column(list, R.id.tv_intro));

        clickRow(list, 1);
        Intent web = started(links);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The tapped row's address reaches the web view screen as the "url" extra.
        assertEquals("http://trip.appserver.example/hotel", web.getStringExtra("url"));
    }

    @Test
    public void withoutTheServerTheGroupSaysWhyAndStaysEmpty() {
        // With the server stopped, the links request fails at connection time.
        mServer.stop();
        Bundle extras = new Bundle();
        extras.putInt(ExternalLinksActivity.IPN_MODULE_TYPE, Constants.TYPE_TOUR_PACKAGES); // 首页传的类型
        ExternalLinksActivity links = open(ExternalLinksActivity.class, extras);
        // The loading dialog is captured right after opening, so the test can wait for it to close
        // when the request fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // The toast shows the failure's own connection message, not a fixed text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertEquals(0, rows(list(links)));
    }
}

package com.bralavex.eWorld.control.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 外部链接：按分组类型列出链接，点一行打开它的网页 */
public class ExternalLinksActivityTest extends AppTestBase {

    @Test
    public void theHomeGroupListsItsLinksAndARowOpensItsPage() {
        MainActivity home = open(MainActivity.class, null);
        home.itemClick(0);
        Intent intent = started(home);
        assertEquals(ExternalLinksActivity.class.getName(), intent.getComponent().getClassName());

        ExternalLinksActivity links = open(ExternalLinksActivity.class, intent.getExtras());
        assertEquals("商旅套餐", text(links, R.id.rdp_title));
        ListView list = ((RdpListView) links.findViewById(R.id.rdp_dataset_view)).getListView();
        await(() -> rows(list, R.id.tv_title).equals(Arrays.asList("三亚五日游", "商务快捷酒店")));
        assertEquals(Arrays.asList("机票加酒店", "全国连锁"), rows(list, R.id.tv_intro));

        list.performItemClick(null, 1, 1);
        Intent web = started(links);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://trip.appserver.example/hotel", web.getStringExtra("url"));
    }

    @Test
    public void theAssistantGroupHasNoLinksAndItsServiceDeskIsNotReady() {
        Bundle extras = new Bundle();
        extras.putInt(ExternalLinksActivity.IPN_MODULE_TYPE, 5);
        ExternalLinksActivity links = open(ExternalLinksActivity.class, extras);
        assertEquals("微商助手", text(links, R.id.rdp_title));
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        ListView list = ((RdpListView) links.findViewById(R.id.rdp_dataset_view)).getListView();
        assertEquals(0, list.getAdapter().getCount());

        links.findViewById(R.id.rdp_title_right_area).findViewWithTag(2).performClick();
        assertEquals("客服界面及功能正在开发中，请耐心等待……", ShadowToast.getTextOfLatestToast());
    }

    /** 列表各行中这个文字控件显示的内容 */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }
}

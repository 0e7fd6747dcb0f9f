/*
 * Tests the course list screen against the test server through the home grid: the initial rows,
 * the price, order and category filter popups, the SVIP price column, the error toast when the
 * server is down, and the search screen reached from the list. Each test reaches the screen from
 * the main activity and follows the intents it starts, so the intent extras are checked along with
 * the visible rows. The private helpers fromHome and pick are shared by several tests; the rest
 * come from CourseTestBase.
 */
package com.bralavex.eWorld.control.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.main.MainActivity;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.view.popupWindow.PopupDetailItem;
import com.bralavex.eWorld.view.popupWindow.PopupItem;
import com.bralavex.eWorld.view.popupWindow.PopupListWindow;
import com.bralavex.eWorld.view.popupWindow.PopupMasterDetailWindow;
import com.bralavex.eWorld.view.popupWindow.PopupVideoCategory;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 课程列表（分类、价格、排序）与搜索 */
public class VideoListActivityTest extends CourseTestBase {

    /** 从首页宫格第 item 项打开课程列表 */
    private static VideoListActivity fromHome(int item) {
        // The grid click only starts an intent; follow turns the intent recorded by started(home)
        // into the VideoListActivity that the test then drives.
        MainActivity home = open(MainActivity.class, null);
        home.itemClick(item);
        return follow(started(home));
    }

    /** 点筛选条，在弹出的列表里选第 index 项 */
    private static void pick(VideoListActivity list, int filterId, int index) {
        // The filter bar opens a popup first, so the popup's title_list can only be found after
        // this click.
        click(list, filterId);
        ((ListView) popup().findViewById(R.id.title_list)).performItemClick(null, index, 0);
    }

    @Test
    public void listFiltersByPriceOrderAndCategory() {
        VideoListActivity list = fromHome(2); // 星创空间，type 1
        AbsListView rows = list(list);
        // Rows arrive after a server reply, so every row check waits for the expected count before
        // reading cells.
        await(() -> rows(rows) == 3);
        assertEquals(asList("商业计划书写作", "融资路演实战", "创业团队招聘"), column(rows, R.id.tv_title));
        assertEquals(asList("免费", "199.00", "49.00"), column(rows, R.id.tv_price));
        assertEquals("120人已学", cell(rows, 0, R.id.tv_count));

        // Price entry 2 keeps only the two paid courses, 199.00 and 49.00, and the bar takes that
        // entry's label.
        pick(list, R.id.tv_filter_price, 2);
        await(() -> rows(rows) == 2);
        assertEquals("收费", text(list, R.id.tv_filter_price));
        pick(list, R.id.tv_order, 1);
        // Order entry 1 puts the 49.00 course ahead of the 199.00 one.
        await(() -> column(rows, R.id.tv_title).equals(asList("创业团队招聘", "融资路演实战")));

        click(list, R.id.tv_filter_category);
        ListView master = popup().findViewById(R.id.lstMaster);
        assertEquals(asList("全部分类", "创业指导", "团队管理"), column(master, R.id.txtPopupItem));
        // Clicking master row 1 (创业指导) is what fills lstDetail, so the detail list is read only
        // after it.
        master.performItemClick(null, 1, 0);
        ListView sub = popup().findViewById(R.id.lstDetail);
        assertEquals(asList("全部", "商业计划", "融资路演"), column(sub, R.id.txtPopupItem));
        // Detail row 2 (融资路演) leaves one course, and its name replaces the category bar's label.
        sub.performItemClick(null, 2, 0);
        await(() -> rows(rows) == 1);
        assertEquals("融资路演实战", cell(rows, 0, R.id.tv_title));
        assertEquals("融资路演", text(list, R.id.tv_filter_category));

        clickRow(rows, 0);
        // The detail screen gets the album id of the tapped course, 2 for 融资路演实战.
        assertEquals(2, started(list).getIntExtra(VideoDetailActivity.IPN_VIDEO_ABLUM_ID, 0));
    }

    @Test
    public void theClassroomFromHomeListsItsOwnCourses() {
        VideoListActivity list = fromHome(5); // 创业微课堂，type 2
        assertEquals("微视课堂", text(list, R.id.rdp_title));
        await(() -> rows(list(list)) == 1);
        assertEquals("网店开店入门", cell(list(list), 0, R.id.tv_title));
        assertEquals("免费", cell(list(list), 0, R.id.tv_price));
    }

    @Test
    public void anSvipMemberSeesTheSvipPrices() throws Exception {
        String token = signIn().getToken();
        // The 299 alipay order with order_type 5 is marked paid on the test server. Logging in
        // again then reports the SVIP level. This must happen before the list opens so that the
        // list loads with the member's prices.
        JsonObject order = call("order/add", "token=" + token + "&amount=299&payment=alipay&order_type=5").getAsJsonObject("rs");
        mServer.payOrder(order.get("order_no").getAsString());
        assertEquals(UserBean.MEMBER_LEVEL_SVIP, logIn(MOBILE, PASSWORD).member_level);

        VideoListActivity list = fromHome(2);
        await(() -> rows(list(list)) == 3);
        assertEquals(asList("免费", "免费", "免费"), column(list(list), R.id.tv_price)); // price3；游客看到 price1
    }

    @Test
    public void withoutTheServerTheListSaysWhy() {
        // The server is stopped before the screen opens, so the first load fails. The list then
        // shows a connect-failure toast and no rows.
        mServer.stop();
        Bundle b = new Bundle();
        // The home grid is bypassed here, so the type extra the grid would pass is put in by hand.
        b.putInt("type", 1);
        VideoListActivity list = open(VideoListActivity.class, b);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertEquals(0, rows(list(list)));
    }

    @Test
    public void searchWithinTheTypeOnlyAfterAKeyword() {
        VideoListActivity list = fromHome(2);
        // The search entry has no id lookup here; it is found by its view tag 2.
        list.getWindow().getDecorView().findViewWithTag(2).performClick();
        VideoSearchListActivity search = follow(started(list));
        AbsListView rows = list(search);

        ((EditText) search.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        type(search, R.id.edtSearch, "融资");
        // Typing a keyword turns the right-hand button from 取消 into 搜索, so the same tvCancel click
        // runs the search.
        assertEquals("搜索", text(search, R.id.tvCancel));
        click(search, R.id.tvCancel);
        await(() -> rows(rows) == 1);
        assertEquals("融资路演实战", cell(rows, 0, R.id.tv_title));
        clickRow(rows, 0);
        assertEquals(2, started(search).getIntExtra(VideoDetailActivity.IPN_VIDEO_ABLUM_ID, 0));

        // 开店 matches only a type-2 course, so the empty result shows the search stays within type
        // 1.
        type(search, R.id.edtSearch, "开店"); // 微视课堂的课程
        click(search, R.id.tvCancel);
        await(() -> rows(rows) == 0);
        click(search, R.id.imgClear);
        // Clearing the box turns the button back into 取消, and clicking it finishes the screen.
        assertEquals("取消", text(search, R.id.tvCancel));
        click(search, R.id.tvCancel);
        assertTrue(search.isFinishing());
    }

    @Test
    public void popupsBuiltFromTheirLayoutShowTheirLists() {
        VideoListActivity list = fromHome(2);
        View at = list.findViewById(R.id.tv_filter_price);
        int w = ViewGroup.LayoutParams.MATCH_PARENT, h = ViewGroup.LayoutParams.WRAP_CONTENT;
        // These popups are built straight from their layouts, outside the filter bars, to check
        // that each one finds its own list views.
        PopupListWindow prices = new PopupListWindow(list, R.layout.popup_list, w, h, null, 1);
        prices.addAction(new PopupItem("收费", false));
        prices.show(at);
        assertEquals(asList("收费"), column((ListView) popup().findViewById(R.id.title_list), R.id.txtPopupItem));

        PopupMasterDetailWindow areas = new PopupMasterDetailWindow(list, R.layout.popup_master_detail, w, h, null, 1);
        areas.setMasterData(new ArrayList<PopupItem>(asList(new PopupItem("重庆", 2, false, false))));
        // The master and detail items both carry 2, and clicking the master row shows that detail
        // item.
        areas.setDetailData(new ArrayList<PopupDetailItem>(asList(new PopupDetailItem(2, "渝中", false))));
        areas.show(at);
        ((ListView) popup().findViewById(R.id.lstMaster)).performItemClick(null, 0, 0);
        assertEquals(asList("渝中"), column((ListView) popup().findViewById(R.id.lstDetail), R.id.txtPopupItem));

        // No data is given to this category popup, so its master list has no rows.
        new PopupVideoCategory(list, R.layout.popup_master_detail, w, h, null, 1).show(at);
        assertEquals(0, rows((ListView) popup().findViewById(R.id.lstMaster)));
    }
}

/*
 * Covers the micro-business screens: the business list reached from home with its trade and area
 * filters in popup lists, keyword search, the assistant article list, and the customer service
 * list. Most tests start from the home grid and follow the started intent to the next screen. They
 * then poll list columns until the server's data shows. The filters open only once their data has
 * loaded, so with the server stopped they stay shut. A chat entry refuses the signed-in user's own
 * account.
 */
package com.bralavex.eWorld.control.microBusi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.ui.ChatActivity;
import com.bralavex.eWorld.control.main.MainActivity;
import com.bralavex.eWorld.control.main.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 微商天下（筛选、搜索）、微商助手、客服列表 */
public class MicroBusiTest extends AppTestBase {

    @Test
    public void filtersNarrowTheBusinessesAndARowOpensItsPageWithTheServiceFooter() {
        MainActivity home = open(MainActivity.class, null);
        home.itemClick(3); // 微商城
        // follow turns the started intent into the next activity, so the screen is reached the way
        // a user reaches it.
        MicroBusinessActivity busi = follow(started(home));
        AbsListView list = list(busi);
        await(() -> column(list, R.id.tv_title).equals(Arrays.asList("老王烧烤", "丝路服饰", "川味小面")));
        // Filter options come in a separate response. Waiting for mBusiTypeBean makes sure the
        // popups have rows before pick opens them.
        await(() -> busi.mBusiTypeBean != null);

        // Row 1 of the trade filter leaves two of the three businesses and puts that trade's name
        // on the label. Row 2 of the area filter then narrows the list to one, so the two filters
        // combine.
        pick(busi, R.id.tvTrade, 1);
        await(() -> column(list, R.id.tv_title).equals(Arrays.asList("老王烧烤", "川味小面")));
        assertEquals("餐饮", text(busi, R.id.tvTrade));
        pick(busi, R.id.tvArea, 2);
        await(() -> column(list, R.id.tv_title).equals(Arrays.asList("川味小面")));
        assertEquals(Arrays.asList("投资范围：1万以下"), column(list, R.id.tv_money_range));

        // A row opens the web page with the business's URL and its phone number as both account
        // and mobile, which is what makes that page show its service footer.
        clickRow(list, 0);
        Intent web = started(busi);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.appserver.example/wechat_business/3", web.getStringExtra("url"));
        assertEquals("13900000003", web.getStringExtra(WebViewActivity.IPN_USER_ACCOUT));
        assertEquals("13900000003", web.getStringExtra(WebViewActivity.IPN_USER_MOBILE));

        // The view tagged 3 starts the search screen.
        busi.getWindow().getDecorView().findViewWithTag(3).performClick();
        assertEquals(MicroBusinessSearchActivity.class.getName(), started(busi).getComponent().getClassName());
    }

    @Test
    public void withoutTheServerTheFiltersStayShut() {
        mServer.stop();
        MicroBusinessActivity busi = open(MicroBusinessActivity.class, null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        // Without filter data, clicking the trade label opens no popup.
        click(busi, R.id.tvTrade);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(0, rows(list(busi)));
    }

    @Test
    public void searchFindsByKeywordAndAsksForOneFirst() {
        MicroBusinessSearchActivity search = open(MicroBusinessSearchActivity.class, null);
        EditText edt = search.findViewById(R.id.edtSearch);
        // Searching with an empty box only shows a toast asking for a keyword.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // Typing turns the right-hand button from cancel into search, and clicking it runs the
        // search. Clearing the box later turns it back into cancel, which then finishes the
        // screen.
        type(search, R.id.edtSearch, "小");
        assertEquals("搜索", text(search, R.id.tvCancel));
        click(search, R.id.tvCancel);
        AbsListView list = list(search);
        await(() -> column(list, R.id.tv_title).equals(Arrays.asList("川味小面")));

        clickRow(list, 0);
        assertEquals("http://www.appserver.example/wechat_business/3", started(search).getStringExtra("url"));
        click(search, R.id.imgClear);
        assertEquals("取消", text(search, R.id.tvCancel));
        click(search, R.id.tvCancel);
        assertTrue(search.isFinishing());
    }

    @Test
    public void assistantListsArticlesOpensOneAndTheServiceDesk() {
        MainActivity home = open(MainActivity.class, null);
        home.itemClick(6); // 易助理
        AssistantActivity assistant = follow(started(home));
        AbsListView list = list(assistant);
        await(() -> column(list, R.id.tv_title).equals(Arrays.asList("朋友圈营销", "批量加好友")));
        assertEquals(Arrays.asList("每天三条的节奏", "通讯录导入"), column(list, R.id.tv_intro));

        // Row 1 opens the second article's page in the web screen.
        clickRow(list, 1);
        Intent web = started(assistant);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.appserver.example/assistant/2", web.getStringExtra("url"));

        // The view tagged 2 opens the customer service list.
        assistant.getWindow().getDecorView().findViewWithTag(2).performClick();
        assertEquals(CustomServiceActivity.class.getName(), started(assistant).getComponent().getClassName());
    }

    @Test
    public void withoutTheServerTheAssistantSaysWhy() {
        mServer.stop();
        AssistantActivity assistant = open(AssistantActivity.class, null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertEquals(0, rows(list(assistant)));
    }

    @Test
    public void anAgentTapOpensTheChatButNotWithOneself() throws Exception {
        String agent = "13900000011";
        // Signing up and logging in makes the agent account the current user. The service list
        // then holds a fixed agent followed by this account.
        signUp(agent, PASSWORD);
        logIn(agent, PASSWORD);

        CustomServiceActivity service = open(CustomServiceActivity.class, null);
        AbsListView list = list(service);
        await(() -> column(list, R.id.name).equals(Arrays.asList("小易", agent)));

        // Row 0 chats with the first agent, whose userId differs from its display name. Row 1 is
        // the signed-in account itself, so it is refused with a toast and nothing starts.
        clickRow(list, 0);
        Intent chat = started(service);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000010", chat.getStringExtra("userId"));

        clickRow(list, 1);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(started(service));
    }

    /** 点开一个筛选，选第 position 项（0 为全部） */
    private static void pick(MicroBusinessActivity busi, int filterId, int position) {
        // Opens the filter and checks that its popup is the latest one shown, then clicks the
        // requested row of its list directly. The row view is passed as null and the position
        // doubles as the id.
        click(busi, filterId);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.title_list)).performItemClick(null, position, position);
    }
}

/*
 * Robolectric tests for the my-orders screen and the order detail. Orders are placed directly
 * through the server API with the signed-in token rather than through the UI. They are then
 * optionally marked paid with mServer.payOrder or sent for refund. After that MyOrderActivity is
 * opened, and each tab list is read once awaitRows sees the expected row count. Row buttons drive
 * payment, comment, refund cancellation and deletion. Their effects are checked both in the list
 * and by querying order/detail on the server.
 */
package com.bralavex.eWorld.control.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.video.VideoCommentPopWin;
import com.bralavex.eWorld.control.video.VideoConfirmOrderActivity;
import com.bralavex.eWorld.dataModel.OrderBean;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.utils.DateUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** 我的订单：列表、立即付款、评论、取消退款、删除，订单详情 */
public class MyOrderTest extends AppTestBase {

    /**
     * Token from the test's first sign-in, reused by every later request. It is null until
     * addOrder first runs, so serverOrder and direct calls need an order placed first.
     */
    private String mToken;

    /** 登录后下一个课程订单（确认订单界面发的请求），返回 id 与 order_no */
    private JsonObject addOrder(double amount, int courseId) throws IOException {
        // Signs in lazily so a test can place several orders under one session. Every order here
        // is order type 4 paid by alipay; for example, addOrder(199, 2) places a 199 order for
        // course 2.
        if (mToken == null) mToken = signIn().getToken();
        return call("order/add", "token=" + mToken + "&amount=" + amount + "&payment=alipay&order_type=4&goods_id=" + courseId)
                .getAsJsonObject("rs");
    }

    private JsonObject serverOrder(JsonObject order) throws IOException {
        // The whole response is returned so callers can read code and msg as well as rs.
        return call("order/detail", "token=" + mToken + "&id=" + order.get("id").getAsInt());
    }

    /** 我的订单第 tab 页的列表 */
    private static AbsListView list(MyOrderActivity orders, int tab) {
        // Pager fragments are found by the tag FragmentPagerAdapter gives them,
        // android:switcher:<pager id>:<position>. In these tests tab 0 lists all orders and tab 1
        // the unpaid ones.
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
        return list(f.getView());
    }

    private static AbsListView awaitRows(MyOrderActivity orders, int tab, int count) {
        // Rows arrive asynchronously, so the count is polled. The list is then looked up again and
        // returned.
        await(() -> rows(list(orders, tab)) == count);
        return list(orders, tab);
    }

    private static void answerDialog(int button) {
        // Clicks one button of the latest alert dialog, for example BUTTON_POSITIVE to confirm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void ordersShowStatusAndAmountPerTabAndAnUnpaidOneCanBePaid() throws Exception {
        // The paid 49 order is created before the unpaid 199 one, and the list shows the newer
        // unpaid order first.
        JsonObject paid = addOrder(49, 3);
        mServer.payOrder(paid.get("order_no").getAsString());
        JsonObject unpaid = addOrder(199, 2);

        MyOrderActivity orders = open(MyOrderActivity.class, null);
        AbsListView all = awaitRows(orders, 0, 2);
        View first = row(all, 0);
        assertEquals(unpaid.get("order_no").getAsString(), text(first, R.id.tv_order_no));
        assertEquals("未付款", text(first, R.id.tv_status));
        // The unpaid row shows its amount in tv_real_price while the completed row uses tv_price,
        // both to two decimals.
        assertEquals("199.00", text(first, R.id.tv_real_price));
        assertEquals("立即付款", text(first, R.id.btnOperTwo));
        View second = row(all, 1);
        assertEquals("已完成", text(second, R.id.tv_status));
        assertEquals("49.00", text(second, R.id.tv_price));
        assertEquals("评论", text(second, R.id.btnOperTwo));
        AbsListView waiting = awaitRows(orders, 1, 1); // 未付款
        assertEquals(unpaid.get("order_no").getAsString(), text(row(waiting, 0), R.id.tv_order_no));

        // Pay now reopens the course confirm screen as a type 4 order, carrying a course bean
        // built from the order: id 2, price 199.
        first.findViewById(R.id.btnOperTwo).performClick();
        Intent confirm = started(orders);
        assertEquals(VideoConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(4, confirm.getIntExtra(VideoConfirmOrderActivity.IPN_ORDER_TYPE, 0));
        VideoAlbumDetailBean course = (VideoAlbumDetailBean) confirm.getSerializableExtra(VideoConfirmOrderActivity.IPN_VIDEO_BEAN);
        assertEquals(2, course.id);
        assertEquals(199.0, course.price1, 0);
    }

    @Test
    public void aCommentGoesToTheCourseWithTheGivenRating() throws Exception {
        // An amount of 0 makes the order complete at once, so its second button is the comment
        // action.
        addOrder(0, 1); // 免费课程，下单即完成
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        row(awaitRows(orders, 0, 1), 0).findViewById(R.id.btnOperTwo).performClick();

        // The comment form is a PopupWindow, reached through the application shadow, and its
        // fields are set directly.
        VideoCommentPopWin popWin = (VideoCommentPopWin) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popWin.mRatingBar.setRating(4);
        popWin.edtComment.setText("讲得很清楚");
        popWin.getContentView().findViewById(R.id.btn_commit).performClick();
        awaitToast("评论成功");

        // The comment is found by its text among page 1 of course 1's comments. If it is absent,
        // mine stays null and reading the score fails.
        JsonObject comments = call("album/comment", "id=1&page=1").getAsJsonObject("rs");
        JsonObject mine = null;
        for (JsonElement c : comments.getAsJsonArray("results")) {
            if ("讲得很清楚".equals(c.getAsJsonObject().get("content").getAsString())) mine = c.getAsJsonObject();
        }
        assertEquals(4, mine.get("score").getAsInt());
    }

    @Test
    public void aRefundRequestIsCancelledAndADeletionAsksFirst() throws Exception {
        // A paid order with a refund request, then a newer unpaid order, so the refund order is
        // row 1.
        JsonObject refunding = addOrder(49, 3);
        mServer.payOrder(refunding.get("order_no").getAsString());
        call("order/refund", "token=" + mToken + "&id=" + refunding.get("id").getAsInt());
        JsonObject unpaid = addOrder(199, 2);

        MyOrderActivity orders = open(MyOrderActivity.class, null);
        AbsListView all = awaitRows(orders, 0, 2);
        View refundRow = row(all, 1);
        assertEquals("退款待审核", text(refundRow, R.id.tv_status));
        // A refund-pending row hides its first button. Its second button, once the dialog is
        // confirmed, cancels the refund, returning the order to STATUS_PAYED in the list and on
        // the server.
        assertEquals(View.GONE, refundRow.findViewById(R.id.btnOperOne).getVisibility());
        refundRow.findViewById(R.id.btnOperTwo).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        awaitToast("退款申请已取消");
        assertEquals("已完成", text(row(all, 1), R.id.tv_status));
        assertEquals(OrderBean.STATUS_PAYED, serverOrder(refunding).getAsJsonObject("rs").get("status").getAsInt());

        // The unpaid row's delete button is clicked twice. Cancelling leaves the order on the
        // server, whose detail still answers with code 1; confirming removes the row, and the
        // server then reports the order missing.
        View delete = row(all, 0).findViewById(R.id.btnOperOne);
        delete.performClick();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, serverOrder(unpaid).get("code").getAsInt());
        delete.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        awaitToast("订单已删除");
        assertEquals(1, rows(all));
        assertEquals("订单不存在", serverOrder(unpaid).get("msg").getAsString());
    }

    @Test
    public void theDetailOpensFromTheRowAndFromTheStatusText() throws Exception {
        JsonObject order = addOrder(199, 2);
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        AbsListView all = awaitRows(orders, 0, 1);
        View row = row(all, 0);

        // Clicking the row and clicking its status text both start MyOrderDetailActivity.
        clickRow(all, 0);
        Intent fromRow = started(orders);
        assertEquals(MyOrderDetailActivity.class.getName(), fromRow.getComponent().getClassName());
        mServer.payOrder(order.get("order_no").getAsString());
        MyOrderDetailActivity detail = open(MyOrderDetailActivity.class, fromRow.getExtras());
        await(() -> "已完成".equals(text(detail, R.id.tv_status))); // 按订单ID取来的，不是列表带来的
        assertEquals("订单号：" + order.get("order_no").getAsString(), text(detail, R.id.tv_order_no));
        assertEquals("199.00", text(detail, R.id.tv_price));
        assertEquals("支付方式：支付宝", text(detail, R.id.tv_payment));
        // The expected time is the server's pay_time formatted with DateUtil.timeStampToDate.
        String payTime = serverOrder(order).getAsJsonObject("rs").get("pay_time").getAsString();
        assertEquals("付款时间：" + DateUtil.timeStampToDate(payTime), text(detail, R.id.tv_pay_time));

        row.findViewById(R.id.tv_status).performClick();
        Intent fromStatus = started(orders);
        MyOrderDetailActivity again = open(MyOrderDetailActivity.class, fromStatus.getExtras());
        await(() -> ("订单号：" + order.get("order_no").getAsString()).equals(text(again, R.id.tv_order_no)));

        call("order/delete", "token=" + mToken + "&id=" + order.get("id").getAsInt()); // 在另一台设备上删除
        // With the order deleted, the detail shows the server's not-found toast and leaves the
        // order number empty.
        MyOrderDetailActivity gone = open(MyOrderDetailActivity.class, fromStatus.getExtras());
        awaitToast("订单不存在");
        assertTrue(text(gone, R.id.tv_order_no).isEmpty());
    }
}

/*
 * Robolectric tests for the course detail screen and the screens it leads to: the catalog, info
 * and comment tabs, the lecturer page, favourites, joining a free course and commenting, buying
 * through the confirm-order screen, and the player cover. Courses are opened with openCourse,
 * which waits for them to load. In these tests course 1 is free and course 2 costs 199. Payment
 * runs through test hooks. The PayTask result status is set with setTestResultStatus, and
 * WXAPIFactory records the last request sent. mServer.payOrder plays the payment notice.
 */
package com.bralavex.eWorld.control.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.main.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 课程详情：三个标签与讲师、收藏、参加免费课程与评价、购买、播放 */
public class VideoDetailActivityTest extends CourseTestBase {

    /** 在目录标签里点第 row 行的课时 */
    private static void playLesson(VideoDetailActivity detail, int row) {
        // Row 0 of the catalog is the chapter heading, so lessons start at row 1.
        clickRow(list(tab(detail, 0)), row);
    }

    private static int cover(VideoDetailActivity detail) {
        // VISIBLE means the player is still covered; INVISIBLE means playback was allowed.
        return detail.findViewById(R.id.fltPlayerCover).getVisibility();
    }

    private static String info(VideoDetailActivity detail, int id) {
        return ((TextView) tab(detail, 1).findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsCatalogInfoCommentsAndTheLecturer() {
        VideoDetailActivity detail = openCourse(2);
        // A paid course not yet bought shows its price and the buy label on two lines.
        assertEquals("199.00\n立即购买", text(detail, R.id.tv_buy));
        assertEquals(asList("第一章 路演准备", "认识投资人", "路演材料"), column(list(tab(detail, 0)), R.id.tv_section_title));
        assertEquals("融资路演实战", info(detail, R.id.tv_title));
        assertEquals("80人在学", info(detail, R.id.tv_count));
        // Comments load separately, so their count is awaited before the content is read.
        await(() -> rows(list(tab(detail, 2))) == 1);
        assertEquals("讲得很实用", cell(list(tab(detail, 2)), 0, R.id.tv_content));

        GridView lecturers = tab(detail, 1).findViewById(R.id.grdLecturer);
        assertEquals(2, rows(lecturers));
        // The second lecturer cell starts the lecturer page, which is then opened with the extras
        // from that intent.
        clickRow(lecturers, 1);
        VideoLecturerActivity lecturer = open(VideoLecturerActivity.class, started(detail).getExtras());
        await(() -> "李娜".equals(text(lecturer, R.id.tvLecturer)));
        assertEquals("网店运营顾问", text(lecturer, R.id.tvProject));
        assertEquals("擅长网店开设与推广", text(lecturer, R.id.tvSummary));

        // One bundle serves both unknown-id checks: id 99 is unknown both as a lecturer and as a
        // course, and each gives its own toast.
        Bundle unknown = new Bundle();
        unknown.putInt(VideoLecturerActivity.IPN_LECTURER_ID, 99);
        open(VideoLecturerActivity.class, unknown);
        awaitToast("讲师不存在");
        unknown.putInt(VideoDetailActivity.IPN_VIDEO_ABLUM_ID, 99);
        open(VideoDetailActivity.class, unknown);
        awaitToast("课程不存在");
    }

    @Test
    public void favouriteOnAndOffAndTheFavouritesFollow() throws Exception {
        // As a guest, favouriting routes to login, and the favourites screen asks the user to sign
        // in.
        VideoDetailActivity guest = openCourse(2);
        click(guest, R.id.tv_collect);
        assertEquals(LoginActivity.class.getName(), started(guest).getComponent().getClassName());
        open(VideoCollectActivity.class, null);
        awaitToast("请先登录");

        String token = signIn().getToken();
        VideoDetailActivity detail = openCourse(2);
        // After sign-in, favouriting adds the course with its title and price, and tapping that
        // row opens the detail for id 2.
        click(detail, R.id.tv_collect);
        awaitToast("收藏成功");
        VideoCollectActivity collect = open(VideoCollectActivity.class, null);
        await(() -> rows(list(collect)) == 1);
        assertEquals("融资路演实战", cell(list(collect), 0, R.id.tv_title));
        assertEquals("199.00", cell(list(collect), 0, R.id.tv_price));
        clickRow(list(collect), 0);
        assertEquals(2, started(collect).getIntExtra(VideoDetailActivity.IPN_VIDEO_ABLUM_ID, 0));

        // Tapping again on the same detail removes the favourite; the server's collect list is
        // then empty.
        click(detail, R.id.tv_collect);
        awaitToast("取消收藏成功");
        assertEquals(0, call("center/collect", "token=" + token).getAsJsonObject("rs").getAsJsonArray("results").size());
    }

    @Test
    public void joinAFreeCourseThenCommentOnIt() throws Exception {
        signIn();
        VideoDetailActivity detail = openCourse(1);
        // For a free course the buy button joins it and then becomes the comment action.
        assertEquals("参加该课程", text(detail, R.id.tv_buy));
        click(detail, R.id.tv_buy);
        awaitToast("参加课堂成功");
        assertEquals("我要评价", text(detail, R.id.tv_buy));

        // An empty comment is refused with a toast, and a second click opens the popup again for
        // the real comment.
        click(detail, R.id.tv_buy);
        popup().findViewById(R.id.btn_commit).performClick();
        awaitToast("请输入评论内容");
        click(detail, R.id.tv_buy);
        View win = popup();
        ((RatingBar) win.findViewById(R.id.ratingbar_score)).setRating(3);
        ((TextView) win.findViewById(R.id.edtComment)).setText("条理清楚");
        win.findViewById(R.id.btn_commit).performClick();
        awaitToast("评论成功");
        assertTrue("评价后收藏仍可用", detail.findViewById(R.id.tv_collect).isEnabled());
        assertEquals("送出用户选的星数", 3, call("album/comment", "id=1").getAsJsonObject("rs")
                .getAsJsonArray("results").get(0).getAsJsonObject().get("score").getAsInt());

        // Reopening shows the joined state, 121 learners, and the new comment with the user's
        // masked mobile as its nickname.
        VideoDetailActivity again = openCourse(1);
        assertEquals("我要评价", text(again, R.id.tv_buy));
        assertEquals("121人在学", info(again, R.id.tv_count));
        await(() -> rows(list(tab(again, 2))) == 1);
        assertEquals("条理清楚", cell(list(tab(again, 2)), 0, R.id.tv_content));
        assertEquals("138****8000", cell(list(tab(again, 2)), 0, R.id.tv_nickname));
    }

    @Test
    public void aPaidCourseStaysUnboughtUntilItsPaymentArrives() throws Exception {
        signIn();
        VideoDetailActivity detail = openCourse(2);
        // Lesson row 2 needs purchase, so it is refused and the cover stays.
        playLesson(detail, 2);
        awaitToast("请先购买该课程");
        assertEquals(View.VISIBLE, cover(detail));

        click(detail, R.id.tv_buy);
        Intent buy = started(detail);
        assertEquals(4, buy.getIntExtra(VideoConfirmOrderActivity.IPN_ORDER_TYPE, 0));
        VideoConfirmOrderActivity confirm = open(VideoConfirmOrderActivity.class, buy.getExtras());
        assertEquals("融资路演实战", text(confirm, R.id.tv_title));
        assertEquals("199.00", text(confirm, R.id.tv_real_price));
        // Under the default PayTask test status the submit fails, and the confirm screen stays
        // open.
        click(confirm, R.id.tv_submit);
        awaitToast("支付失败");
        assertFalse(confirm.isFinishing());

        // The last WeChat request is captured first so the wait can detect a new one. The order
        // number is the prepayId without its first two characters; for example, ab42 gives 42.
        BaseReq before = WXAPIFactory.getTestLastReq();
        click(confirm, R.id.rb_wechat_pay);
        click(confirm, R.id.tv_submit);
        await(() -> WXAPIFactory.getTestLastReq() != before);
        String orderNo = ((PayReq) WXAPIFactory.getTestLastReq()).prepayId.substring(2);
        // Sending the request alone does not buy the course.
        assertEquals("199.00\n立即购买", text(openCourse(2), R.id.tv_buy));

        mServer.payOrder(orderNo); // 微信的支付通知
        // After payOrder the course counts as bought: the button offers commenting and lesson 2
        // plays.
        VideoDetailActivity bought = openCourse(2);
        assertEquals("我要评价", text(bought, R.id.tv_buy));
        playLesson(bought, 2);
        assertEquals(View.INVISIBLE, cover(bought));
    }

    @Test
    public void aLevelOrderUsesTheSameConfirmScreen() throws Exception {
        signIn();
        Bundle b = new Bundle();
        b.putInt(VideoConfirmOrderActivity.IPN_ORDER_TYPE, 5); // 会员等级
        b.putString(VideoConfirmOrderActivity.IPN_ORDER_TITLE, "SVIP会员");
        b.putDouble(VideoConfirmOrderActivity.IPN_ORDER_PRICE, 299);
        VideoConfirmOrderActivity confirm = open(VideoConfirmOrderActivity.class, b);
        assertEquals("SVIP会员", text(confirm, R.id.tv_title));
        assertEquals("299.00", text(confirm, R.id.tv_real_price));
        // Sets a status under which the submit succeeds. The finally block restores the default so
        // later tests still see payment fail.
        PayTask.setTestResultStatus("9000");
        try {
            click(confirm, R.id.tv_submit);
            // Success finishes the confirm screen, and the toast is read after that.
            await(confirm::isFinishing);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        } finally {
            PayTask.setTestResultStatus("6001");
        }
    }

    @Test
    public void playTheCoverOfAFreeCourseOrAFreeLesson() {
        // The free course plays when its cover is clicked. In paid course 2, lesson row 1 plays
        // without buying.
        VideoDetailActivity free = openCourse(1);
        click(free, R.id.fltPlayerCover);
        assertEquals(View.INVISIBLE, cover(free));
        assertEquals("播放中", text(free, R.id.tv_player_state));

        VideoDetailActivity paid = openCourse(2);
        playLesson(paid, 1);
        assertEquals(View.INVISIBLE, cover(paid));
    }

    @Test
    public void collectBuyAndCoverWaitForTheCourse() throws Exception {
        signIn();
        Bundle b = new Bundle();
        b.putInt(VideoDetailActivity.IPN_VIDEO_ABLUM_ID, 99);
        VideoDetailActivity detail = open(VideoDetailActivity.class, b);
        awaitToast("课程不存在"); // 课程没取到：三处点了都不动
        // None of the three clicks has an effect: the cover stays, collect stays enabled, and no
        // activity is started.
        click(detail, R.id.tv_collect);
        click(detail, R.id.tv_buy);
        click(detail, R.id.fltPlayerCover);
        assertEquals(View.VISIBLE, cover(detail));
        assertTrue(detail.findViewById(R.id.tv_collect).isEnabled());
        assertNull(started(detail));
    }
}

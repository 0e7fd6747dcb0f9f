/*
 * Shared helpers for course-screen tests. They find the views of the detail page's three pager
 * tabs, open a course and wait until it has loaded, and read the content of the latest PopupWindow
 * that the app showed.
 */
package com.bralavex.eWorld.control.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;

import org.robolectric.RuntimeEnvironment;

/** 课程界面测试的公共部分：详情页的三个标签、弹出窗 */
abstract class CourseTestBase extends AppTestBase {

    /** 详情页第 pos 个标签（0 目录，1 详情，2 评论）的视图 */
    static View tab(FragmentActivity detail, int pos) {
        // Fragments are looked up by the FragmentPagerAdapter tag. The method returns null until
        // the fragment exists, which lets callers poll for it.
        Fragment f = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pos);
        return f == null ? null : f.getView();
    }

    /** 打开课程详情，等它取到课程、建好三个标签 */
    static VideoDetailActivity openCourse(int id) {
        Bundle b = new Bundle();
        b.putInt(VideoDetailActivity.IPN_VIDEO_ABLUM_ID, id);
        VideoDetailActivity detail = open(VideoDetailActivity.class, b);
        // Loaded means the buy button has text and the comments tab, the last of the three,
        // exists. Tests for an unknown course id open the activity themselves instead.
        await(() -> text(detail, R.id.tv_buy).length() > 0 && tab(detail, 2) != null);
        return detail;
    }

    /** 最近弹出的 PopupWindow 的内容 */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}

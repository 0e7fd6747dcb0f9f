package com.bralavex.eWorld.control.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpDataSetView;
import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** 课程界面测试的公共部分：列表的行、详情页的三个标签、经 http 读服务器 */
abstract class CourseTestBase extends AppTestBase {

    /** 界面或标签页里的记录集列表 */
    static ListView listIn(View root) {
        return (ListView) ((RdpDataSetView<?>) root.findViewById(R.id.rdp_dataset_view)).getRefreshableView();
    }

    static ListView listIn(Activity a) {
        return listIn(a.getWindow().getDecorView());
    }

    /** 第 i 行里 id 这个文字 */
    static String cell(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** 每行的 id 文字 */
    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(cell(list, i, id));
        return out;
    }

    /** 详情页第 pos 个标签（0 目录，1 详情，2 评论）的视图 */
    static View tab(FragmentActivity detail, int pos) {
        Fragment f = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pos);
        return f == null ? null : f.getView();
    }

    /** 打开课程详情，等它取到课程、建好三个标签 */
    static VideoDetailActivity openCourse(int id) {
        Bundle b = new Bundle();
        b.putInt(VideoDetailActivity.IPN_VIDEO_ABLUM_ID, id);
        VideoDetailActivity detail = open(VideoDetailActivity.class, b);
        await(() -> text(detail, R.id.tv_buy).length() > 0 && tab(detail, 2) != null);
        return detail;
    }

    /** 最近弹出的 PopupWindow 的内容 */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** 像应用一样向服务器发请求，返回应答原文 */
    static String get(String pathAndQuery) throws IOException {
        try (InputStream is = new URL("http://www.appserver.example/api/" + pathAndQuery).openStream()) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

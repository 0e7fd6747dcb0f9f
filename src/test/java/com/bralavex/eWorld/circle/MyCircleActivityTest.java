package com.bralavex.eWorld.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.bralavex.eWorld.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 我的相册（没有界面打开它）：能启动并加载 */
public class MyCircleActivityTest extends CircleTestBase {

    @Test
    public void startsWithoutTitleAndLoads() throws Exception {
        mMe = signIn();
        ShadowToast.reset();
        MyCircleActivity my = open(MyCircleActivity.class, null);
        assertEquals(View.GONE, my.findViewById(R.id.rdp_title_bar).getVisibility());
        await(() -> ShadowToast.getTextOfLatestToast() != null || rows(my) > 0); // 应答（album/search 由课程部分提供）
        assertFalse(my.isFinishing());
    }
}

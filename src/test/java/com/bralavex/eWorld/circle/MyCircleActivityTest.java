/*
 * Opens the album screen directly, checks that its title bar is hidden, and waits for the server's
 * reply to its empty keyword search, which leaves the list with no rows.
 */
package com.bralavex.eWorld.circle;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bralavex.eWorld.R;

import org.junit.Test;

/** 我的相册（没有界面打开它）：能启动，它的请求（album/search 不带关键字）得到服务器的回答 */
public class MyCircleActivityTest extends CircleTestBase {

    @Test
    public void startsWithoutTitleAndTheServerAsksForAKeyword() throws Exception {
        mMe = signIn();
        MyCircleActivity my = open(MyCircleActivity.class, null);
        assertEquals(View.GONE, my.findViewById(R.id.rdp_title_bar).getVisibility());
        awaitToast("请输入搜索内容");
        assertEquals(0, rows(list(my)));
    }
}

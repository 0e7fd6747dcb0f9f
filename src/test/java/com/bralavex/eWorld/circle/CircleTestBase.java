/*
 * Shared helpers for the circle tests: calls to the stub server made as the signed-in user,
 * lookups of posts and comment rows in the list, and clicks on comment spans and dialog buttons. A
 * subclass must set mMe, usually from signIn(), before it calls api or post, since api reads the
 * token from it. openCircle waits until the list holds the expected row count, so later row
 * lookups see loaded data.
 */
package com.bralavex.eWorld.circle;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.UserBean;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;

/** 朋友圈测试的公共部分：当前用户调用服务器、列表中的动态与评论、对话框按钮 */
abstract class CircleTestBase extends AppTestBase {

    /** 种子用户：小易与小商互为好友，各有一条动态 */
    static final String XIAOYI = "13900000001";
    static final String XIAOSHANG = "13900000002";

    /**
     * Signed-in user whose token api sends. It stays null until a test assigns it, and api then
     * fails with a NullPointerException.
     */
    UserBean mMe;

    /** 以当前用户调用服务器接口，返回整个应答 */
    JsonObject api(String path, String form) {
        try {
            // The token pair comes first and the caller's form follows after an ampersand, so an
            // empty form leaves a trailing "&".
            return call(path, "token=" + mMe.getToken() + "&" + form);
        } catch (IOException e) {
            // Wrapping the exception as unchecked lets callers such as post skip declaring
            // IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** 服务器朋友圈中的第 i 条动态 */
    JsonObject post(int i) {
        // Each call fetches the whole feed again, so index i follows the server's current order,
        // and an index past the results throws.
        return api("circle", "").getAsJsonObject("rs").getAsJsonArray("results").get(i).getAsJsonObject();
    }

    /** 打开朋友圈，等到列出 count 条动态 */
    static FriendCircleActivity openCircle(int count) {
        FriendCircleActivity circle = open(FriendCircleActivity.class, null);
        // Polls until the adapter reports exactly count rows, so a feed with more or fewer posts
        // keeps await waiting.
        await(() -> rows(list(circle)) == count);
        return circle;
    }

    static ViewGroup comments(View row) {
        return row.findViewById(R.id.commentWidget);
    }

    static String comment(View row, int i) {
        return ((TextView) comments(row).getChildAt(i)).getText().toString();
    }

    /** 点第 i 条评论中的第 n 个可点部分：名字、（被回复人、）内容 */
    static void clickComment(View row, int i, int n) {
        // The comment's text must be a Spanned. Index n picks one of its ClickableSpans, and
        // onClick receives the TextView itself as its view.
        TextView tv = (TextView) comments(row).getChildAt(i);
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[n].onClick(tv);
    }

    /** 点最近的对话框中写着 text 的按钮 */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean clickText(View v, String text) {
        // Depth-first search: the first TextView whose whole text equals text is clicked, and its
        // performClick result ends the search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        // The loop condition tests instanceof on every pass, so a view that is not a ViewGroup
        // falls through to false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}

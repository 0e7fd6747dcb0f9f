/*
 * Exercises the friend circle screen against the stub server's seed data. It covers the list
 * contents, profile links from names, avatars and comment spans, liking, commenting and replying,
 * deleting comments and posts, an expired token, and changing the cover. Most tests first make
 * both seed users friends through the API, then open the screen and wait for the expected row
 * count. Each UI action is checked twice: through the views after await, and through the feed the
 * server returns via post(i).
 */
package com.bralavex.eWorld.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.ui.UserProfileActivity;
import com.bralavex.eWorld.utils.DateUtil;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import apistub.ApiServer;

/** 朋友圈：列表、用户资料、点赞、评论与回复、删除、更换封面 */
public class FriendCircleActivityTest extends CircleTestBase {

    /**
     * Holds the cover photo created by the cover test.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /** 登录，并经服务器与两位种子用户加为好友：朋友圈中小商的动态在前，小易的在后 */
    private void signInWithFriends() throws Exception {
        mMe = signIn();
        api("friend/add", "username=" + XIAOYI);
        api("friend/add", "username=" + XIAOSHANG);
    }

    @Test
    public void listsFriendsPostsNewestFirstWithImagesLikesAndComments() throws Exception {
        signInWithFriends();
        FriendCircleActivity circle = openCircle(2);
        View shang = row(list(circle), 0);
        assertEquals("小商", text(shang, R.id.userName_invite));
        assertEquals("新品上架", text(shang, R.id.content_text));
        // The first post has no likes, so its like area is hidden.
        assertEquals(View.GONE, shang.findViewById(R.id.ll_zan).getVisibility());

        View yi = row(list(circle), 1);
        assertEquals("小易", text(yi, R.id.userName_invite));
        assertEquals("新店开业，欢迎光临", text(yi, R.id.content_text));
        // The expected time comes from DateUtil applied to the seed timestamp in seconds, so the
        // assertion follows whatever format that helper produces.
        assertEquals(DateUtil.timeStampToDate("1500000000"), text(yi, R.id.tv_circle_time));
        assertEquals(2, ((ViewGroup) yi.findViewById(R.id.allPic)).getChildCount());
        // Each liker's name is followed by "、", so even a single liker ends with the separator.
        assertEquals("小商、", text(yi, R.id.tv_zan));
        assertFalse(yi.findViewById(R.id.dianzan).isSelected());
        // The delete control is hidden on a post the signed-in user did not write.
        assertEquals(View.GONE, yi.findViewById(R.id.tv_circle_delete).getVisibility());
        // A reply shows the replier, the reply word, the replied-to name, a colon and the content.
        // A plain comment has only name, colon and content.
        assertEquals(Arrays.asList("小商:恭喜！", "小易回复小商:谢谢"), Arrays.asList(comment(yi, 0), comment(yi, 1)));
    }

    @Test
    public void aLapsedLoginShowsTheServersMessage() throws Exception {
        signIn();
        mServer.stop();
        // start(0) picks a free port, and useAsProxy points the app's requests at the new
        // instance, which does not know the old token.
        mServer = new ApiServer().start(0).useAsProxy(); // 服务器重启，登录凭证失效
        open(FriendCircleActivity.class, null);
        // The screen shows the server's own message, not a fixed local text.
        awaitToast("请先登录");
    }

    @Test
    public void namesInPostsAndCommentsOpenTheirProfiles() throws Exception {
        signInWithFriends();
        FriendCircleActivity circle = openCircle(2);
        View yi = row(list(circle), 1);
        yi.findViewById(R.id.userName_invite).performClick();
        // started returns the latest intent the screen launched. Each tap on a name, an avatar or
        // a comment span must carry the right user's username extra.
        assertEquals(XIAOYI, started(circle).getStringExtra("username"));
        yi.findViewById(R.id.userIcon_comment).performClick();
        assertEquals(XIAOYI, started(circle).getStringExtra("username"));
        clickComment(yi, 1, 0); // 小易回复小商：回复人
        assertEquals(XIAOYI, started(circle).getStringExtra("username"));
        clickComment(yi, 1, 1); // 被回复人
        Intent profile = started(circle);
        assertEquals(XIAOSHANG, profile.getStringExtra("username"));

        // The profile screen opens with exactly the extras from the captured intent, which shows
        // they are enough for it to load that user.
        UserProfileActivity shang = open(UserProfileActivity.class, profile.getExtras());
        assertEquals(XIAOSHANG, text(shang, R.id.tvName));
    }

    @Test
    public void likeAndUnlikeAPost() throws Exception {
        signInWithFriends();
        FriendCircleActivity circle = openCircle(2);
        // The row is looked up again after each click, because the list may rebind its views when
        // the data changes.
        row(list(circle), 1).findViewById(R.id.dianzan).performClick();
        await(() -> row(list(circle), 1).findViewById(R.id.dianzan).isSelected());
        assertTrue(post(1).get("likes_status").getAsBoolean());
        // Two likes after liking: the seed like and the signed-in user's.
        assertEquals(2, post(1).getAsJsonArray("likes").size());

        row(list(circle), 1).findViewById(R.id.dianzan).performClick();
        await(() -> !row(list(circle), 1).findViewById(R.id.dianzan).isSelected());
        assertFalse(post(1).get("likes_status").getAsBoolean());
        // After unliking, only the seed liker remains in the text.
        assertEquals("小商、", text(row(list(circle), 1), R.id.tv_zan));
    }

    @Test
    public void likingAPostDeletedMeanwhileShowsTheServersMessage() throws Exception {
        mMe = signIn();
        api("circle/add", "code=1&content=旧动态");
        FriendCircleActivity circle = openCircle(1);
        // The post is deleted on the server after the screen loaded it, so the list still shows it
        // and the like request meets a missing post.
        api("circle/delete", "circle_id=" + post(0).get("circle_id").getAsInt());
        row(list(circle), 0).findViewById(R.id.dianzan).performClick();
        awaitToast("动态不存在");
        // A failed like leaves the button unselected.
        assertFalse(row(list(circle), 0).findViewById(R.id.dianzan).isSelected());
    }

    @Test
    public void commentReplyThenDeleteOwnCommentAndPost() throws Exception {
        signInWithFriends();
        // The user's own post is added before the screen opens, so the feed holds three posts and
        // this newest one is row 0.
        api("circle/add", "code=1&content=我的动态");
        FriendCircleActivity circle = openCircle(3);
        TextView input = circle.findViewById(R.id.et_search_contacts);

        // Row 2 is the oldest seed post, which already has two comments, so new comments land at
        // index 2 and then 3.
        row(list(circle), 2).findViewById(R.id.pinglun).performClick();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.ll_bottom_bar_pinglun).getVisibility());
        // Sending with empty input shows a prompt and adds no comment.
        click(circle, R.id.tv_send);
        awaitToast("请输入评论内容");

        row(list(circle), 2).findViewById(R.id.pinglun).performClick();
        input.setText("恭喜开业");
        click(circle, R.id.tv_send);
        await(() -> comments(row(list(circle), 2)).getChildCount() == 3);
        assertEquals("我:恭喜开业", comment(row(list(circle), 2), 2));

        // Span 1 of a plain comment is its content. Tapping it on another user's comment prepares
        // a reply, which shows in the input's hint.
        clickComment(row(list(circle), 2), 0, 1); // 小商的评论：回复
        assertEquals("回复:小商", input.getHint().toString());
        input.setText("同喜");
        click(circle, R.id.tv_send);
        await(() -> comments(row(list(circle), 2)).getChildCount() == 4);
        assertEquals("我回复小商:同喜", comment(row(list(circle), 2), 3));
        // The server stores the replied-to user on the new comment, the fourth one in the post.
        assertEquals(XIAOSHANG, post(2).getAsJsonArray("comment").get(3).getAsJsonObject().get("reply_username").getAsString());

        // Comment 2 is the user's own, so tapping its content opens a dialog with a delete choice
        // and does not prepare a reply.
        clickComment(row(list(circle), 2), 2, 1); // 自己的评论：删除
        clickInDialog("删除");
        await(() -> comments(row(list(circle), 2)).getChildCount() == 3);
        // Once the deleted comment is gone, the later reply moves up to index 2.
        assertEquals("我回复小商:同喜", comment(row(list(circle), 2), 2));
        assertEquals(3, post(2).getAsJsonArray("comment").size());

        View mine = row(list(circle), 0);
        // Only the user's own post shows the delete control.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_circle_delete).getVisibility());
        mine.findViewById(R.id.tv_circle_delete).performClick();
        clickInDialog("删除");
        await(() -> rows(list(circle)) == 2);
        // With the user's post gone, the XIAOSHANG seed post is first in the server's feed again.
        assertEquals("小商", post(0).get("nickname").getAsString());
    }

    @Test
    public void changeTheCoverFromTheGallery() throws Exception {
        mMe = signIn();
        // The current cover address is read first so the test can wait for the server to report a
        // different one.
        String cover = api("circle/background", "").getAsJsonObject("rs").get("url").getAsString();
        FriendCircleActivity circle = openCircle(0);

        pick(circle, null); // 没有选图就返回：不上传

        File photo = mTmp.newFile("photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        pick(circle, photo);
        // Polls the server until the background address changes, which shows the picked photo was
        // uploaded and set.
        await(() -> !cover.equals(api("circle/background", "").getAsJsonObject("rs").get("url").getAsString()));
    }

    /** 点封面，选“从手机相册选择”，在图片选择界面选中这个文件（null：不选就返回） */
    private static void pick(FriendCircleActivity circle, File file) {
        circle.ivCircleBg.performClick();
        // Robolectric records the latest popup window on the application, so the popup opened by
        // the cover tap is found there.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_choose_tv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), picker.intent.getComponent().getClassName());
        if (file == null) {
            // RESULT_CANCELED with no data is how backing out of the picker is fed back.
            shadowOf(circle).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent result = new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(file.getPath())));
        // A result code of 2 with a one-path "result" list has the same shape as the successful
        // pick in the editor test.
        shadowOf(circle).receiveResult(picker.intent, 2, result);
    }
}

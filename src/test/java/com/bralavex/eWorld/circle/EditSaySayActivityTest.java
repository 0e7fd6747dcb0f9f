/*
 * Drives the post editor end to end. The test opens it from the circle title bar, picks two
 * generated PNG files through a faked picker result, removes one in the preview, and publishes
 * text with the remaining image. A second test checks that an empty post is refused locally and
 * nothing is stored on the server. The picker and preview screens return their results through
 * receiveResult; only the preview is actually started.
 */
package com.bralavex.eWorld.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bralavex.eWorld.R;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** 发布动态：选图、预览中删图、逐张上传后发布 */
public class EditSaySayActivityTest extends CircleTestBase {

    /**
     * Holds the PNG files written for the picker. JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private static void clickCell(EditSaySayActivity say, int position) {
        // The clickable part of each grid cell is the iv_edit_say view inside the adapter row at
        // that position.
        row((GridView) say.findViewById(R.id.gv_images), position).findViewById(R.id.iv_edit_say).performClick();
    }

    @Test
    public void publishThePickedImagesLessTheOneDeletedInPreview() throws Exception {
        mMe = signIn();
        FriendCircleActivity circle = openCircle(0);
        ((ViewGroup) circle.findViewById(R.id.rdp_title_right_area)).getChildAt(0).performClick();
        EditSaySayActivity say = follow(started(circle));

        clickCell(say, 0); // “+”
        // The "+" cell starts the image selector for a result. The test captures that intent
        // instead of running the selector.
        ShadowActivity.IntentForResult picker = shadowOf(say).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = mTmp.newFile(name);
            // Real 20x20 PNG files are written so the app can decode and upload them from disk.
            ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", file);
            picked.add(file.getPath());
        }
        // A result code of 2 with a "result" list of paths is fed back as a successful pick.
        // Afterwards the grid has three cells for the two images.
        shadowOf(say).receiveResult(picker.intent, 2, new Intent().putStringArrayListExtra("result", picked));
        assertEquals(3, rows((GridView) say.findViewById(R.id.gv_images)));

        clickCell(say, 1);
        ShadowActivity.IntentForResult preview = shadowOf(say).getNextStartedActivityForResult();
        PreviewActivity.list = null; // 进程被杀后由系统重建：静态字段已不在
        // follow starts the preview from the captured intent, so its result can be read back
        // afterwards.
        PreviewActivity shown = follow(preview.intent);
        ViewGroup bar = (ViewGroup) shown.title.container;
        // Child 1 of the title bar shows position over total, so "2/2" means the second of two
        // images is shown.
        assertEquals("2/2", ((TextView) bar.getChildAt(1)).getText().toString());
        bar.getChildAt(3).performClick(); // 删除这张
        bar.getChildAt(0).performClick(); // 返回
        // The preview's own result code and intent go back to the editor, as they would when the
        // preview closes.
        shadowOf(say).receiveResult(preview.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        // The grid has one cell fewer than before the preview, matching the one deleted image.
        assertEquals(2, rows((GridView) say.findViewById(R.id.gv_images)));

        type(say, R.id.send_pl, "周末特惠");
        ((ViewGroup) say.title.container).getChildAt(2).performClick(); // 完成
        // The toast appears only after publishing finishes, which includes uploading each
        // remaining image.
        awaitToast("发布成功！");
        assertTrue(say.isFinishing());

        View mine = row(list(openCircle(1)), 0);
        assertEquals("周末特惠", text(mine, R.id.content_text));
        assertEquals(1, ((ViewGroup) mine.findViewById(R.id.allPic)).getChildCount());
        // The stored image address must start with the stub server's upload prefix, so the post
        // points to an uploaded copy and not to a local path.
        assertTrue(post(0).getAsJsonArray("images").get(0).getAsString().startsWith("http://img.appserver.example/circle/"));
    }

    @Test
    public void anEmptyPostIsNotSent() throws Exception {
        mMe = signIn();
        EditSaySayActivity say = open(EditSaySayActivity.class, null);
        ((ViewGroup) say.title.container).getChildAt(2).performClick();
        // The empty check runs synchronously, so the toast is already the latest one when it is
        // asserted.
        assertEquals("发表内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(say.isFinishing());
        // The feed is still empty, so the server stored no post.
        assertEquals(0, api("circle", "").getAsJsonObject("rs").getAsJsonArray("results").size());
    }
}

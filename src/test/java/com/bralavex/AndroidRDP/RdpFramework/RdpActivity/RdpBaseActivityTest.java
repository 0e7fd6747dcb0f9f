package com.bralavex.AndroidRDP.RdpFramework.RdpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetwork;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.eWorld.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RdpBaseActivityTest {

    /** a screen as the app writes them */
    public static class TestActivity extends RdpBaseActivity {
        @ViewInject(R.id.rdp_dataset_view)
        private RdpListView mListView;
        @ViewInject(R.id.rdp_title)
        private TextView mTitle;
        /**
         * The id is the same as mTitle's, but the field type does not match the view, so this
         * field stays null.
         */
        @ViewInject(R.id.rdp_title)
        private ImageView mWrongType;
        /**
         * This field is expected to stay null, as asserted below, even though it carries an id.
         */
        @ViewInject(R.id.rdp_loading_msg)
        private View mMissing;

        final List<String> mClicks = new ArrayList<>();

        @Override
        protected void initActivity() {
            // super runs first so the title bar exists before the title and right function view
            // are set.
            super.initActivity();
            setFuncTitle("测试");
            addMasterView(R.layout.rdp_list_layout);
            // Tag 2 identifies this view when it reaches onTBarFuncClick.
            addRightFuncTextView("保存", this, 2);
            // Injection runs last so it also finds the views that addMasterView added.
            RdpAnnotationUtil.inject(this);
        }

        /**
         * Private click methods are bound too. The log records the resource entry name of each
         * clicked view.
         */
        @OnClick({R.id.rdp_title, R.id.rdp_dataset_view})
        private void onViewClick(View v) {
            mClicks.add(getResources().getResourceEntryName(v.getId()));
        }

        @Override
        protected void onTBarFuncClick(View v, int tag) {
            mClicks.add("tag " + tag);
            // This is logged before super runs. The back view arrives here as TAG_BACK and shows
            // up as "tag 1".
            super.onTBarFuncClick(v, tag);
        }
    }

    private TestActivity mActivity;

    @Before
    public void setUp() {
        RdpNetwork.initialize(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void injectsPrivateFieldsAndClickMethods() {
        assertNotNull(mActivity.mListView);
        assertEquals("测试", mActivity.mTitle.getText().toString());
        assertNull(mActivity.mWrongType);
        assertNull(mActivity.mMissing);

        mActivity.mTitle.performClick();
        mActivity.mListView.performClick();
        assertEquals(List.of("rdp_title", "rdp_dataset_view"), mActivity.mClicks);
    }

    @Test
    public void titleBarViewsCarryTheirTagAndOneGoesBack() {
        View right = mActivity.mTitleBar.findViewWithTag(2);
        right.performClick();
        // Only the back tag finishes the screen, so tag 2 does not.
        assertFalse(mActivity.isFinishing());

        mActivity.mTitleBar.findViewWithTag(RdpBaseActivity.TAG_BACK).performClick();
        assertEquals(List.of("tag 2", "tag 1"), mActivity.mClicks);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void failureDismissesTheLoadingDialogAndShowsTheMessage() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        mActivity.showLoadingDialog("");
        // The dialog is shown twice. The single failure below must still dismiss the latest
        // dialog.
        mActivity.showLoadingDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        RdpNetCommand cmd = new RdpNetCommand(mActivity, String.class);
        cmd.registerOnCommandFailedListener(mActivity);
        cmd.setServerApiUrl("http://api.test/x");
        cmd.execute();

        // The no-network failure is synchronous, so no await is needed.
        assertFalse(dialog.isShowing());
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitBroadcastFinishes() {
        mActivity.sendBroadcast(new Intent(RdpBaseActivity.ACTION_EXIT_SYSTEM));
        // The broadcast is delivered on the main looper, which must idle before the receiver runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.isFinishing());
    }
}

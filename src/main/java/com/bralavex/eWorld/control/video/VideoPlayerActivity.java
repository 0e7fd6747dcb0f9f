/*
 * Hosts a VideoPlayerFragment: initActivity hides the title bar, adds the layout containing the
 * fragment, looks it up by ID and hands it this activity's intent so it plays the intent's data
 * URI.
 */
package com.bralavex.eWorld.control.video;

import android.view.View;

import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.video.fragment.VideoPlayerFragment;

/**
 * @描述： 视频播放，播放 Intent 的 data（视频地址）
 */
public class VideoPlayerActivity extends RdpBaseActivity {

    VideoPlayerFragment mVideoPlayerFragment;

    @Override
    protected void initActivity() {
        super.initActivity();
        mTitleBar.setVisibility(View.GONE);
        addMasterView(R.layout.video_player_activity);

        mVideoPlayerFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.frmVideoPlay);
        mVideoPlayerFragment.setIntent(getIntent());
    }
}

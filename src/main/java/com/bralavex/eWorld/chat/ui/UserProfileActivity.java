/*
 * Shows the name and avatar of the user given by the "username" extra. Profile data comes from
 * DemoHelper, so only the current user has a nick or avatar.
 */
package com.bralavex.eWorld.chat.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.DemoHelper;

/**
 * 用户资料：extra "username"指定用户的名字（有昵称时显示昵称）和头像
 */
public class UserProfileActivity extends RdpBaseActivity {

    @ViewInject(R.id.ivAvatar)
    ImageView ivAvatar;
    @ViewInject(R.id.tvName)
    TextView tvName;

    @Override
    protected void initActivity() {
        super.initActivity();

        setFuncTitle(getString(R.string.user_profile_title));
        addMasterView(R.layout.user_profile);
        RdpAnnotationUtil.inject(this);

        EaseUser user = DemoHelper.getInstance().getUserInfo(getIntent().getStringExtra("username"));
        // The nick is shown when set; otherwise the user name is shown.
        tvName.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
        // Users without an avatar address get the default avatar drawable.
        RdpImageLoader.displayImage(user.getAvatar(), ivAvatar, R.drawable.ease_default_avatar);
    }
}

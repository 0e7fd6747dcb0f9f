/*
 * Runs once per process to initialize preferences, networking, the login screen class, the chat
 * client and the nine-grid image loader. It also keeps a static instance with the logged-in user.
 * getInstance returns null until onCreate has run.
 */
package com.bralavex.eWorld.app;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetwork;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.eWorld.chat.DemoHelper;
import com.bralavex.eWorld.control.main.LoginActivity;
import com.bralavex.eWorld.utils.PreferHelper;
import com.lzy.ninegrid.NineGridView;

/**
 * 应用入口：初始化配置存储、网络和聊天客户端，保存当前登录用户
 */
public class EWorldApplication extends Application {

    private static EWorldApplication mInstance;

    /** 当前登录用户（UserBean），未登录为 null */
    public Object mCurrUser;

    public static EWorldApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the other initializers, so anything they call can already use
        // getInstance.
        mInstance = this;
        // config/Constant、UrlConstant 的静态初始化读取 PreferHelper，须最先初始化
        PreferHelper.init(this);
        RdpNetwork.initialize(this);
        // isLogin(true) 未登录时打开的界面
        RdpBaseActivity.setLoginActivityClass(LoginActivity.class);
        DemoHelper.getInstance().init(this);
        // 朋友圈九宫格图片的加载
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                RdpImageLoader.displayImage(url, imageView);
            }
        });
    }

    public void setCurrUser(Object user) {
        // Pass null to mark that no user is logged in.
        mCurrUser = user;
    }
}

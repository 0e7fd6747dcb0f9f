/*
 * Builds the home screen: a banner carousel fed by a server image list, a grid of function tiles
 * that each open a feature screen, and a double back press to exit. initUI fills the grid from a
 * string array and starts two GET requests, one for banner images and one for link data used by
 * the fifth tile. The banner shows a placeholder page until its request succeeds and is then
 * rebuilt with the returned image URLs. It turns only between onResume and onPause. Back presses
 * share the isExit flag with a handler that clears it after one second.
 */
package com.bralavex.eWorld.control.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpInnerGridView;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.app.EWorldApplication;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.main.adapter.MainFuncAdapter;
import com.bralavex.eWorld.control.microBusi.AssistantActivity;
import com.bralavex.eWorld.control.microBusi.MicroBusinessActivity;
import com.bralavex.eWorld.control.pay.PayHomeActivity;
import com.bralavex.eWorld.control.settings.SettingActivity;
import com.bralavex.eWorld.control.video.VideoListActivity;
import com.bralavex.eWorld.dataModel.AppLinkData;
import com.bralavex.eWorld.dataModel.BannerBean;
import com.bralavex.eWorld.dataModel.MainFuncBean;
import com.bralavex.eWorld.utils.Constants;
import com.bralavex.eWorld.utils.RdpVersionManager;
import com.bralavex.eWorld.view.ConvenientBanner;
import com.bralavex.eWorld.view.holder.CBViewHolderCreator;
import com.bralavex.eWorld.view.holder.Holder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 软件主页
 * 
 */
public class MainActivity extends RdpBaseActivity {

    @ViewInject(R.id.convenientBanner)
    ConvenientBanner convenientBanner;

    List<BannerBean> mBannerBean;
    /**
     * Image URLs shown by the banner, one per BannerBean; the list is rebuilt whenever banner data
     * arrives.
     */
    List<String> networkImages = new ArrayList<>();

    @ViewInject(R.id.grdFunc)
    RdpInnerGridView grdMainFunc;

    public ArrayList<Object> listData;
    public MainFuncAdapter adapter;

    private Toast mToast = null;
    // “退出程序”是否确认
    private boolean isExit = false;

    /**
     * Clears the exit flag when the delayed message from onKeyDown arrives, which ends the window
     * for a second back press.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }

    };

    /**
     * Null until the link request succeeds, and tile 4 does nothing while it is null.
     */
    private AppLinkData mAppLinkData;

    @Override
    protected void initActivity() {
        super.initActivity();

        setFuncTitle("首页");
        addMasterView(R.layout.main);
        removeLeftFuncView(TAG_BACK);
        RdpAnnotationUtil.inject(this);

        // One toast is kept so that onPause can cancel it and repeated back presses reuse it
        // instead of stacking new ones.
        mToast = Toast.makeText(this, "再按一次退出应用",Toast.LENGTH_SHORT);

        initUI();

        /** 检测更新版本 */
         new RdpVersionManager(this, UrlConstant.API_GET_LATEST_VERSION).checkVersion(true);
    }

    /**
     * 初始化界面数据
     */
    private void initUI() {
        listData = new ArrayList<Object>();
        String[] titles = getResources().getStringArray(R.array.home_grid_titles);
        listData.clear();
        // itemClick maps tiles by grid position only, not by title.
        MainFuncBean.fillData(listData, titles, "ic_home_");
        grdMainFunc.setNumColumns(3);
        adapter = new MainFuncAdapter(this);
        grdMainFunc.setAdapter(adapter);
        adapter.setData(listData);

        grdMainFunc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                    long id) {

                itemClick(pos);
            }
        });
        getBannerData();

        getLinkData();

        // Gives the banner one page to show before banner data arrives; the success callback
        // clears the list before it adds the real URLs.
        networkImages.add("");

        initBanner();
    }

    public void getBannerData() {
        Type typeResult = new TypeToken<List<BannerBean>>() {
        }.getType();

        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {

                // The unchecked cast relies on the TypeToken above, which tells the command to
                // parse the response as a list of BannerBean.
                mBannerBean = (List<BannerBean>) data;
                networkImages.clear();
                for (BannerBean mBanner : mBannerBean) {
                    networkImages.add(mBanner.image);
                }
                // Rebuilds the banner pages from the new URL list, because initUI already set them
                // up once with the placeholder.
                initBanner();
            }
        });
        // Failures go to the activity's own failure handling, and the banner keeps its placeholder
        // page.
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_BANNER_LIST);
        netCommand.clearConditions();
        netCommand.setMethodType(RdpRequest.METHOD_GET);
        netCommand.execute();
    }

    public void getLinkData() {
        Type typeResult = new TypeToken<AppLinkData>() {
        }.getType();

        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {

                mAppLinkData = (AppLinkData) data;

            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_LINK_DATA);
        netCommand.clearConditions();
        netCommand.setMethodType(RdpRequest.METHOD_GET);
        netCommand.execute();
    }

    /**
     * 加载轮播
     *
     */
    private void initBanner() {

        //网络加载例子
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages);

        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
    }

    /**
     * Reads a static int field by name through reflection, for example a field of an R class; any
     * failure, such as a missing field, prints the trace and returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        }
        catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getImgRes(String pre, int index) {

        // The resource name is the prefix plus the index, so "ic_home_" and 2 give ic_home_2,
        // which is looked up as a drawable in this app's package; getIdentifier returns 0 when no
        // such drawable exists.
        return EWorldApplication.getInstance().getResources().getIdentifier(pre + String.valueOf(index),
                "drawable", getAppPackageName());

    }

    public static String getAppPackageName() {
        // Stays empty if the package lookup throws, because the catch ignores the error.
        String pkName = "";
        try {
            pkName = EWorldApplication.getInstance().getApplicationContext().getPackageManager()
                    .getPackageInfo(EWorldApplication.getInstance().getApplicationContext().getPackageName(), 0).packageName;
        }
        catch (Exception e) {
        }
        return pkName;
    }

    /**
     * 功能宫格点击
     *
     * @param pos
     */
    public void itemClick(int pos) {

        Bundle bundle = new Bundle();
        // Cases follow grid positions 0 to 8, and any other position does nothing.
        switch (pos) {

            case 0:
                // 外部链接
                bundle.putInt("IPN_MODULE_TYPE", Constants.TYPE_TOUR_PACKAGES);
                showActivity(this, ExternalLinksActivity.class, bundle);
                break;

            case 1:
                // 在线通信
                if (isLogin(true)) {
                    showActivity(MainActivity.this, com.bralavex.eWorld.chat.ui.MainActivity.class);
                }

                break;

            case 2:
                // Cases 2 and 5 open the same video list and differ only in the type extra, which
                // is 1 here and 2 in case 5.
                bundle.putInt("type", 1);
                showActivity(this, VideoListActivity.class, bundle);

                break;

            case 3:
                // 微商城
                showActivity(MainActivity.this, MicroBusinessActivity.class);

                break;

            case 4:
                //易商
                if (mAppLinkData != null) {

                    bundle.putString("url", mAppLinkData.yishan.url);
                    bundle.putBoolean("IPN_IS_YUNSHANG_SHOP", true);
                    showActivity(this, WebViewActivity.class, bundle);
                }

                break;

            case 5:

                // 创业微课堂
                bundle.putInt("type", 2);
                showActivity(this, VideoListActivity.class, bundle);

                break;

            case 6:

                // 易助理
                showActivity(this, AssistantActivity.class);

                break;

            case 7:

                // 商城支付
                showActivity(this, PayHomeActivity.class);

                break;

            case 8:
                // 系统设置
                showActivity(this, SettingActivity.class);

                break;

            default:

                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner turns only while the screen is visible, and onPause stops it.
        convenientBanner.startTurning(2000);

    }


    @Override
    protected void onPause() {
        super.onPause();

        if (mToast != null) {

            // Hides a pending exit hint so it does not linger over the next screen.
            mToast.cancel();
        }

        convenientBanner.stopTurning();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back press at 0 ms shows the hint, sets isExit and returns true, so the activity
        // stays. If a second press comes at, say, 600 ms, isExit is still true, so the exit
        // broadcast is sent and the key falls through to the default handling. After 1000 ms the
        // handler clears isExit, and the next press starts over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.isExit) {

                mToast.show();

                this.isExit = true;
                // 利用handler延迟发送更改状态信息
                mHandler.sendEmptyMessageDelayed(0, 1000);
                return true;
            }
            // 发送一个自定义的退出应用的广播
            sendBroadcast(new Intent("com.bralavex.eworld.exit_system"));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Banner page holder for local drawable resource ids; createView must run before UpdateUI,
     * because UpdateUI draws into the ImageView that createView made.
     */
    public class LocalImageHolderView implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {

            imageView = new ImageView(context);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

    /**
     * Banner page holder used by initBanner: each holder owns one stretched ImageView and loads
     * its page's URL into it through RdpImageLoader.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {

            RdpImageLoader.displayImage(data, imageView);
        }
    }

}

/*
 * Shows one lecturer's details, using the id passed in the intent. initActivity sets up the layout
 * and the WebView, then requests the lecturer info. The success callback fills the photo, name,
 * project and summary views from the returned bean and loads a page into the WebView.
 */
package com.bralavex.eWorld.control.video;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.VideoLecturerBean;

import java.lang.reflect.Type;

/**
 * @描述： 讲师详情
 */

public class VideoLecturerActivity extends RdpBaseActivity {
    /**
     * Intent extra key for the lecturer id; a missing extra is read as 0.
     */
    public static final String IPN_LECTURER_ID = "IPN_LECTURER_ID";

    @ViewInject(R.id.imgLecturer)
    ImageView imgLecturer;
    @ViewInject(R.id.tvLecturer)
    TextView  tvLecturer;
    @ViewInject(R.id.tvProject)
    TextView  tvProject;
    @ViewInject(R.id.tvSummary)
    TextView  tvSummary;
    @ViewInject(R.id.webView)
    WebView webView;

    private int mLecturerID;

    @Override
    protected void initActivity() {
        super.initActivity();
        this.setFuncTitle("讲师详情");
        this.addMasterView(R.layout.video_lecturer_activity);
        // Injection must follow addMasterView so the annotated views are found in the inflated
        // layout.
        RdpAnnotationUtil.inject(this);

        showLoadingDialog("");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前 WebView 内打开链接
                view.loadUrl(url);
                // Returning true after loading the URL ourselves keeps link navigation inside this
                // WebView instead of handing it to another app.
                return true;
            }
        });

        mLecturerID = this.getIntent().getIntExtra(IPN_LECTURER_ID, 0);
        // The request is sent once, at setup, using the id read just above.
        this.getLecturerInfo();
    }

    private void getLecturerInfo() {
        Type typeResult = new TypeToken<VideoLecturerBean>() {}.getType();
        com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand cmd = new com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand(VideoLecturerActivity.this, typeResult);
        cmd.registerOnCommandSuccessedListener(this);
        cmd.registerOnCommandFailedListener(this);

        cmd.setServerApiUrl(UrlConstant.API_GET_LECTURER_INFO);	// 设置服务器方法
        cmd.clearConditions();
        cmd.setCondition("token", getCurrUserKeyValue());   // 设置服务器API参数
        cmd.setCondition("id", mLecturerID);
        cmd.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result,
                                   Object data) {
        // The base handler runs first, before this override fills the views.
        super.onCommandSuccessed(reqKey, result, data);

        VideoLecturerBean bean = (VideoLecturerBean)data;
        // The default drawable is shown when the photo cannot be displayed.
        RdpImageLoader.displayImage(bean.photo, imgLecturer, R.drawable.ic_default);
        tvLecturer.setText(bean.name);
        tvProject.setText(bean.Project);
        tvSummary.setText(bean.summmary);
        webView.loadUrl("http://www.atool.org/");
    }
}

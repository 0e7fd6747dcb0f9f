/*
 * Hosts a WebView that opens the page and title passed as intent extras, with a close action in
 * the title bar and back navigation that walks the WebView history first. initWidget sets up the
 * WebView and installs the nested chrome client, view client and download listener. The chrome
 * client drives the progress bar, the title, alerts, file chooser callbacks and fullscreen video
 * through the activity's customView, videoview and header_layout fields. When the shop flag extra
 * is set, each finished page on the same site as the starting URL gets a loginFunc script call
 * built from the username and password extras. Optional footers appear for an attachment extra and
 * for a customer-service account, which offers chat and a phone call.
 */
package com.bralavex.eWorld.control.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WebViewActivity extends RdpBaseActivity {
    /**
     * Intent extra keys read in initActivity. The title is shown at once, and onReceivedTitle
     * later replaces it; the url is loaded only when the extra is present.
     */
    public static final String  WEBVIEW_TITLE = "title";
    public static final String  WEBVIEW_URL   = "url";

    @ViewInject(R.id.container)
    View         base_view;

    @ViewInject(R.id.video_view)
    FrameLayout  videoview;

    /**
     * Non-null only while fullscreen video is showing. onShowCustomView sets it together with
     * customViewCallback, and onHideCustomView clears it.
     */
    private View                customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @ViewInject(R.id.web_view)
    WebView                     webView;
    private String              title         = "";
    private String              url           = "";
    /**
     * Holds the last orientation reported to onConfigurationChanged and starts as portrait.
     */
    private Boolean             isPortrait    = true;
    private DownloadManager     downloadManager;
    private XWebChromeClient xWebChromeClient;
    private ProgressBar         progressBar;
    private Context             context;
    private View                header_layout;
    private List<Long>          downloadIds   = new ArrayList<Long>();
    //  for android below 5.0
    public ValueCallback<Uri> filePathCallback;
    /**
     * The pending callback above serves the older openFileChooser entry points, and
     * resetOnReceiveValue answers it with null.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;

    // for android >= 5.0
    public  ValueCallback<Uri[]> filePathCallbackForAndroid5;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * Extras for shop auto-login. mIsYunshangShop enables the script call in onPageFinished, which
     * passes mUsername and mPassword.
     */
    public static final String IPN_IS_YUNSHANG_SHOP = "IPN_IS_YUNSHANG_SHOP";
    public static final String IPN_USERNAME = "IPN_USERNAME";
    public static final String IPN_PASSWORD = "IPN_PASSWORD";
    public static final String IPN_ATTACHMENT = "IPN_ATTACHMENT";

    private Boolean             mIsYunshangShop = false;
    private String              mUsername;
    private String              mPassword;
    private String              mAttachment;

    /**
     * Extras for the customer-service footer. A non-empty account enables the footer, and the
     * mobile number backs its call button.
     */
    public static final String IPN_USER_ACCOUT = "IPN_USER_ACCOUT";
    public static final String IPN_USER_MOBILE = "IPN_USER_MOBILE";
    private String              mUserAccount;
    private String              mUserMobile;

    @Override
    protected void initActivity() {
        super.initActivity();
        this.addMasterView(R.layout.webview_info);
        // Injection runs after addMasterView so the ViewInject fields resolve against the inflated
        // layout, and initWidget depends on webView already being injected.
        RdpAnnotationUtil.inject(this);
        context = this;
        title = getIntent().getStringExtra(WEBVIEW_TITLE);
        setFuncTitle(title);
        // Tag 2 identifies this close item in onTBarFuncClick.
        addLeftFuncTextView("关闭", this, 2);
        initWidget();
        // Without the url extra no page loads and url stays empty. Uri.parse("") has no host, so
        // isSameSite returns false and auto-login never runs.
        if (getIntent() != null && getIntent().hasExtra(WEBVIEW_URL)) {
            url = getIntent().getStringExtra(WEBVIEW_URL);
            webView.loadUrl(url);
        }

        /**判断是否为商城跳转的，是的话可以自动填写用户名和密码*/
        mIsYunshangShop = getIntent().getBooleanExtra(IPN_IS_YUNSHANG_SHOP, false);
        mUsername = getIntent().getStringExtra(IPN_USERNAME);
        mPassword = getIntent().getStringExtra(IPN_PASSWORD);
        mAttachment = getIntent().getStringExtra(IPN_ATTACHMENT);
        if (mAttachment != null && !mAttachment.isEmpty()) {
            addFooterView(R.layout.webview_attachment);
            findViewById(R.id.tvAttachment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**判断是否为客服通道，是的话显示底部的客服信息*/
        mUserAccount = getIntent().getStringExtra(IPN_USER_ACCOUT);
        mUserMobile = getIntent().getStringExtra(IPN_USER_MOBILE);
        // Shown only for a non-empty account. tvQuery opens a chat with that account, and tvMobile
        // places a call.
        if (mUserAccount != null && !mUserAccount.isEmpty()) {
            addFooterView(R.layout.webview_custom_service);
            findViewById(R.id.tvQuery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat starts only when isLogin reports true, and it is refused with a toast
                    // when the account is the user currently signed in to the chat client.
                    if (isLogin()) {
                        if (mUserAccount.equals(EMClient.getInstance().getCurrentUser())) {
                            showToastMsg(R.string.Cant_chat_with_yourself);
                        } else {
                            Intent intent = new Intent(WebViewActivity.this, ChatActivity.class);
                            intent.putExtra("userId", mUserAccount);
                            startActivity(intent);
                        }
                    }
                }
            });
            findViewById(R.id.tvMobile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code only checks CALL_PHONE here; when it is not granted a toast is
                    // shown instead of calling. ACTION_CALL dials directly, unlike the ACTION_DIAL
                    // used for tel: links.
                    if (mUserMobile != null && !mUserMobile.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ mUserMobile));
                        if (ActivityCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            showToastMsg("当前没有拨打电话的权限，请确认");
                        } else {
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        // Dismissed in XWebViewClient.onPageFinished.
        showLoadingDialog("");
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWidget() {


        WebSettings ws = webView.getSettings();

        ws.setBuiltInZoomControls(false);    // no built-in zoom controls

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Wide viewport together with overview mode makes pages scale to fit the screen width.
        ws.setUseWideViewPort(true);

        // 自适应屏幕

        ws.setLoadWithOverviewMode(true);

        ws.setSavePassword(true);

        ws.setSaveFormData(true);// 保存表单数据

        ws.setJavaScriptEnabled(true);

        ws.setGeolocationEnabled(true);// 启用地理定位

        // Geolocation data is kept in the app-private "geolocation" directory.
        ws.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());// 设置定位的数据库路径

        ws.setDomStorageEnabled(true);// 启用DOM存储

        webView.requestFocusFromTouch();

        xWebChromeClient = new XWebChromeClient();
        webView.setWebChromeClient(xWebChromeClient);
        webView.setWebViewClient(new XWebViewClient());
        webView.setDownloadListener(new XWebViewDownLoadListener());
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        // This is the base class title bar, hidden while fullscreen video is showing.
        header_layout = mTitleBar;
    }

    /**
     * True only while a fullscreen view is attached and visible.
     */
    public boolean inCustomView() {
        return (customView != null && customView.getVisibility() == View.VISIBLE);
    }

    // 退出全屏视频
    public void hideCustomView() {
        // Has no effect when no custom view is showing, because onHideCustomView checks customView
        // first.
        xWebChromeClient.onHideCustomView();
    }

    /**
     * Answers any pending chooser callback with no selection, null for the old API and an empty
     * array for 5.0 and later. It then clears the field so each callback is answered only once.
     */
    private void resetOnReceiveValue(){
        if(filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if(filePathCallbackForAndroid5 != null) {
            filePathCallbackForAndroid5.onReceiveValue(new Uri[] {});
            filePathCallbackForAndroid5 = null;
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg){
        filePathCallback = uploadMsg;
        showPickImage();
    }

    // for android 5.0+
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg){
        filePathCallbackForAndroid5 = uploadMsg;
        showPickImage();
    }
    private void showPickImage(){
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only cancelled results reach resetOnReceiveValue; every other result goes to the base
        // class.
        if(resultCode == RESULT_CANCELED) {
            resetOnReceiveValue();
        }else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    /**
     * widget 自动横竖屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("testwebView", "=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        // An undefined orientation leaves isPortrait unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("webView", "   现在是横屏1");
            isPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("webView", "   现在是竖屏1");
            isPortrait = true;
        }
    }

    @Override
    protected void onDestroy() {

        // Loading is stopped and the WebView destroyed before the base teardown runs.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    @Override
    protected void onTBarFuncClick(View view, int tag) {
        // TAG_BACK behaves like the system back key and goes through history. Tag 2, the close
        // item, finishes regardless of history.
        switch (tag) {
            case TAG_BACK:
                onBackPressed();
                break;
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    // 转义反斜杠和单引号，避免破坏拼接的脚本
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the escapes added for quotes are not doubled. For
        // example, O'Brien becomes O\'Brien and a\b becomes a\\b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // 仅在与初始页面同一站点的页面上执行自动登录
    private static boolean isSameSite(String baseUrl, String pageUrl) {
        if (baseUrl == null || pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        Uri page = Uri.parse(pageUrl);
        String baseHost = base.getHost();
        String pageHost = page.getHost();
        String baseScheme = base.getScheme();
        String pageScheme = page.getScheme();
        if (baseHost == null || pageHost == null || baseScheme == null || pageScheme == null) {
            return false;
        }
        return baseHost.equalsIgnoreCase(pageHost)
                && (baseScheme.equalsIgnoreCase(pageScheme) || "https".equalsIgnoreCase(pageScheme));
    }

    public class XWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The page is hidden first. A second request while one is already showing is refused
            // by calling its callback at once.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                videoview.addView(view);
                customView = view;
                customViewCallback = callback;
                header_layout.setVisibility(View.GONE);
                videoview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            if (customView != null) {
                // Reverses onShowCustomView: it restores portrait, detaches the view, notifies the
                // WebView, then shows the page and title bar again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customView.setVisibility(View.GONE);
                videoview.removeView(customView);
                customView = null;
                videoview.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
                header_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {

            // Inflated once on first use and reused for later videos.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(WebViewActivity.this);
                xprogressvideo = inflater.inflate(R.layout.webview_loading_progress, null);
            }
            return xprogressvideo;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles are cut to at most 8 characters. For example, "Hello World Page" (16
            // characters) shows as "Hello Wo", and a 5-character title is kept whole.
            int length = title.length();
            int max_length = length <= 8 ? length : 8;
            setFuncTitle(title.substring(0, max_length));

            if (view.getUrl().equals("http://www.shop-portal.example/wap/")) {
                setFuncTitle("示例商城");
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);

            // The bar stays visible until loading reports 100.
            if (newProgress == 100)
                progressBar.setVisibility(View.GONE);
            else
                progressBar.setVisibility(View.VISIBLE);
            super.onProgressChanged(view, newProgress);
        }

        // alert提示框设置方法
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts appear as toasts. Cancelling the result releases the waiting script, and
            // returning true tells the WebView the alert was handled.
            showToastMsg(message);
            result.cancel();
            return true;

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }
        private View xprogressvideo;
        private Bitmap xdefaltvideo;

    }

    public class XWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer and return true so the WebView does not load them. Every
            // other URL returns false and loads in place.
            if (url.startsWith("tel:")) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(url));
                startActivity(callIntent);
                return true;
            }

            return false;

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished page, including later navigations.
            dismissLoadingDialog();

            // WebViewActivity.this.url is the starting URL; the parameter url shadows it and names
            // the page that just finished.
            if (mIsYunshangShop && isSameSite(WebViewActivity.this.url, url)) {
                /**仅供商城自动登录调用的*/
                String loadUrl = "javascript:loginFunc('" + escapeJs(mUsername) + "', '" + escapeJs(mPassword) + "')";
                // The script is injected through a javascript: URL, so the page itself must define
                // loginFunc. It runs again on each same-site page that finishes.
                webView.loadUrl(loadUrl);
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Every load error shows the same network message, whatever its code.
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.check_network),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load that has a certificate error.
            handler.cancel();
        }

    }

    public class XWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
        }
    }

}

/*
 * Gives every screen the shared base layout, a title bar with a back button, and header, master
 * and footer areas. Title-bar buttons carry Integer tags and send their clicks through onClick to
 * onTBarFuncClick. onCreate looks up the areas first, registers a receiver that finishes the
 * activity on the exit broadcast, and only then runs the init hooks in a fixed order. A loading
 * dialog is created lazily and reused. The login state is read by reflection from a public
 * mCurrUser field on the Application. As command listeners, screens close the dialog by default
 * and show the failure message as a toast.
 */
package com.bralavex.AndroidRDP.RdpFramework.RdpActivity;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.eWorld.R;

/**
 * Class: RdpBaseActivity
 * 所有界面的基类：标题栏（标题、左右功能区）、头部/主体/底部区域、加载框、提示、登录用户
 * onCreate 顺序：setContentView(基础布局) → onBeforeInitActivity → initActivity → onAfterInitActivity
 **/
public class RdpBaseActivity extends RdpActivity implements View.OnClickListener,
        RdpCommand.OnCommandSuccessedListener, RdpCommand.OnCommandFailedListener {

    /** 退出应用的广播 */
    public static final String ACTION_EXIT_SYSTEM = "com.bralavex.eworld.exit_system";

    /** 标题栏返回按钮的 tag */
    public static final int TAG_BACK = 1;

    /** 登录界面（isLogin(true) 未登录时打开） */
    private static Class<?> sLoginActivityClass;

    /** Application */
    protected Application mApplication;

    /** 标题栏 */
    protected View mTitleBar;

    /** 标题 */
    protected TextView mTitleView;

    /** 标题栏左功能区 */
    protected LinearLayout mLeftFuncArea;

    /** 标题栏右功能区 */
    protected LinearLayout mRightFuncArea;

    /** 头部区域 */
    protected LinearLayout mHeaderArea;

    /** 主体区域 */
    protected LinearLayout mMasterArea;

    /** 底部区域 */
    protected LinearLayout mFooterArea;

    /** 加载框 */
    protected Dialog mLoadingDialog;

    /** 退出广播接收 */
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each live activity that registered this receiver finishes when the exit broadcast
            // arrives.
            finish();
        }
    };

    /**
     * 设置登录界面
     **/
    public static void setLoginActivityClass(Class<?> cls) {
        // Static, so one login screen is shared by all instances; it must be set before isLogin
        // can open it.
        sLoginActivityClass = cls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = getApplication();

        // The base layout must contain every id looked up below; the lookups need the content view
        // to be set first.
        setContentView(R.layout.rdp_base_layout);
        mTitleBar = findViewById(R.id.rdp_title_bar);
        mTitleView = (TextView) findViewById(R.id.rdp_title);
        mLeftFuncArea = (LinearLayout) findViewById(R.id.rdp_title_left_area);
        mRightFuncArea = (LinearLayout) findViewById(R.id.rdp_title_right_area);
        mHeaderArea = (LinearLayout) findViewById(R.id.rdp_header_area);
        mMasterArea = (LinearLayout) findViewById(R.id.rdp_master_area);
        mFooterArea = (LinearLayout) findViewById(R.id.rdp_footer_area);
        // Every screen gets a back button; a subclass can drop it with
        // removeLeftFuncView(TAG_BACK).
        addLeftFuncTextView(getString(R.string.rdp_back), this, TAG_BACK);

        // Registered as not exported, so the receiver takes the exit broadcast only from inside
        // this app.
        registerReceiver(mExitReceiver, new IntentFilter(ACTION_EXIT_SYSTEM), Context.RECEIVER_NOT_EXPORTED);

        // The hooks run after the areas exist. Subclasses rely on this order:
        // RdpNetListBaseActivity builds its views in the first hook and binds its adapter between
        // initActivity and onAfterInitActivity.
        onBeforeInitActivity();
        initActivity();
        onInitActivityFinished();
        onAfterInitActivity(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog is not left attached to a finishing window.
        dismissLoadingDialog();
        // Paired with the registration in onCreate.
        unregisterReceiver(mExitReceiver);
        super.onDestroy();
    }

    /** initActivity 之前 */
    protected void onBeforeInitActivity() {
    }

    /** 初始化界面（子类实现） */
    protected void initActivity() {
    }

    /** initActivity 之后、onAfterInitActivity 之前（框架内部使用） */
    void onInitActivityFinished() {
    }

    /** 界面初始化完成之后 */
    protected void onAfterInitActivity(Bundle savedInstanceState) {
    }

    /** 标题 */
    protected void setFuncTitle(String title) {
        mTitleView.setText(title);
    }

    /** 在主体区域加入布局 */
    protected View addMasterView(int layoutResId) {
        return addAreaView(mMasterArea, layoutResId);
    }

    /** 在头部区域加入布局 */
    protected View addHeaderView(int layoutResId) {
        return addAreaView(mHeaderArea, layoutResId);
    }

    /** 在底部区域加入布局 */
    protected View addFooterView(int layoutResId) {
        return addAreaView(mFooterArea, layoutResId);
    }

    private View addAreaView(ViewGroup area, int layoutResId) {
        // The area is passed for layout params only, the view is then added explicitly, and its
        // root is returned so callers can find child views.
        View view = LayoutInflater.from(this).inflate(layoutResId, area, false);
        area.addView(view);
        return view;
    }

    /** 标题栏左侧文字按钮 */
    protected TextView addLeftFuncTextView(String text, View.OnClickListener l, int tag) {
        return addFuncTextView(mLeftFuncArea, text, l, tag);
    }

    /** 标题栏右侧文字按钮 */
    protected TextView addRightFuncTextView(String text, View.OnClickListener l, int tag) {
        return addFuncTextView(mRightFuncArea, text, l, tag);
    }

    /** 标题栏右侧图片按钮 */
    protected View addRightFuncView(int drawableResId, View.OnClickListener l, int tag) {
        // The rdp_title_func_image layout must have an ImageView as its root.
        ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.rdp_title_func_image, mRightFuncArea, false);
        view.setImageResource(drawableResId);
        // The int is boxed to an Integer, which is what onClick checks for.
        view.setTag(tag);
        view.setOnClickListener(l);
        mRightFuncArea.addView(view);
        return view;
    }

    private TextView addFuncTextView(ViewGroup area, String text, View.OnClickListener l, int tag) {
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.rdp_title_func_text, area, false);
        view.setText(text);
        view.setTag(tag);
        view.setOnClickListener(l);
        area.addView(view);
        return view;
    }

    /** 删除标题栏左侧 tag 对应的按钮 */
    protected void removeLeftFuncView(int tag) {
        // findViewWithTag compares with equals, so a boxed Integer matches; only the first
        // matching button is removed.
        View view = mLeftFuncArea.findViewWithTag(tag);
        if (view != null)
            mLeftFuncArea.removeView(view);
    }

    /**
     * 点击：标题栏按钮按其 tag 交给 onTBarFuncClick
     **/
    @Override
    public void onClick(View v) {
        // Views whose tag is missing or not an Integer are ignored.
        if (v.getTag() instanceof Integer)
            onTBarFuncClick(v, (Integer) v.getTag());
    }

    /**
     * 标题栏按钮点击，tag 1 为返回
     **/
    protected void onTBarFuncClick(View v, int tag) {
        // Other tags do nothing here; subclasses override this method to handle their own buttons.
        if (tag == TAG_BACK)
            onBackPressed();
    }

    /** 打开界面 */
    public void showActivity(Context from, Class<?> cls) {
        showActivity(from, cls, null);
    }

    /** 打开界面，附带参数 */
    public void showActivity(Context from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(from, cls);
        // With null extras, the intent is sent without any.
        if (extras != null)
            intent.putExtras(extras);
        from.startActivity(intent);
    }

    /** 打开界面，finishSelf 为 true 时关闭本界面 */
    public void startActivity(Class<?> cls, boolean finishSelf) {
        startActivity(new Intent(this, cls));
        // Finishing after the new screen is started leaves it on top in place of this one.
        if (finishSelf)
            finish();
    }

    /** 提示 */
    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 提示 */
    public void showToastMsg(int strResId) {
        showToastMsg(getString(strResId));
    }

    /**
     * 显示加载框（已显示时只更新文字）
     **/
    public void showLoadingDialog(String msg) {
        // Created once and reused for later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.rdp_loading_dialog);
            mLoadingDialog.setContentView(R.layout.rdp_loading_dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        TextView msgView = (TextView) mLoadingDialog.findViewById(R.id.rdp_loading_msg);
        // A null or empty message shows the default loading text.
        msgView.setText(TextUtils.isEmpty(msg) ? getString(R.string.rdp_loading) : msg);
        // Showing only when hidden means repeated calls just change the text.
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    /** 关闭加载框 */
    public void dismissLoadingDialog() {
        // Covers both the never-created and the already-hidden dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /** 是否已登录，未登录时打开登录界面 */
    public boolean isLogin() {
        return isLogin(true);
    }

    /**
     * 是否已登录
     * @param gotoLogin 未登录时是否打开登录界面（见 setLoginActivityClass）
     **/
    public boolean isLogin(boolean gotoLogin) {
        // Logged in means getCurrUser returned non-null. The login screen opens only when
        // gotoLogin is true and a login class was set.
        boolean login = getCurrUser() != null;
        if (!login && gotoLogin && sLoginActivityClass != null)
            showActivity(this, sLoginActivityClass);
        return login;
    }

    /**
     * 当前登录用户：Application 的公有字段 mCurrUser，未登录时为 null
     **/
    public Object getCurrUser() {
        try {
            // getField finds public fields, inherited ones included. Any exception, such as a
            // missing field, yields null, and the user is treated as logged out.
            return mApplication.getClass().getField("mCurrUser").get(mApplication);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 当前用户的 token（用户的 getToken()），未登录时为 ""
     **/
    public String getCurrUserKeyValue() {
        Object user = getCurrUser();
        if (user == null)
            return "";
        try {
            // Calls a public no-argument getToken on the user object; if it is missing or fails,
            // the result is "".
            Object token = user.getClass().getMethod("getToken").invoke(user);
            return token == null ? "" : token.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 请求成功：关闭加载框 */
    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        dismissLoadingDialog();
    }

    /** 请求失败：关闭加载框并提示消息 */
    @Override
    public void onCommandFailed(Object reqKey, RdpResponseResult result) {
        dismissLoadingDialog();
        // getMsg never returns empty, so the toast always has text.
        showToastMsg(result.getMsg());
    }
}

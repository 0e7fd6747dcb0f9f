/*
 * Gives fragments the same base layout as RdpBaseActivity, with a title, a back button and a
 * master area. onCreateView builds the root, then runs the init hooks in a fixed order. Clicks,
 * the loading dialog and activity launches go through the host activity, which must be an
 * RdpBaseActivity.
 */
package com.bralavex.AndroidRDP.RdpFramework.RdpFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.eWorld.R;

/**
 * Class: RdpBaseFragment
 * Fragment 基类：与 RdpBaseActivity 相同的基础布局（标题栏、头部/主体/底部区域）
 * onCreateView 顺序：生成 mRootView → onBeforeInitFragment → initFragment → onAfterInitFragment
 **/
public class RdpBaseFragment extends Fragment implements View.OnClickListener,
        RdpCommand.OnCommandSuccessedListener, RdpCommand.OnCommandFailedListener {

    /** 所在的 Activity */
    protected RdpBaseActivity mActivity;

    /** 根视图 */
    protected View mRootView;

    /** 标题栏 */
    protected View mTitleBar;

    /** 标题 */
    protected TextView mTitleView;

    /** 标题栏左功能区 */
    protected LinearLayout mLeftFuncArea;

    /** 主体区域 */
    protected LinearLayout mMasterArea;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host is not an RdpBaseActivity.
        mActivity = (RdpBaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new root is inflated on each call and not attached; the fragment manager adds the
        // returned view.
        mRootView = inflater.inflate(R.layout.rdp_base_layout, container, false);
        mTitleBar = mRootView.findViewById(R.id.rdp_title_bar);
        mTitleView = (TextView) mRootView.findViewById(R.id.rdp_title);
        mLeftFuncArea = (LinearLayout) mRootView.findViewById(R.id.rdp_title_left_area);
        mMasterArea = (LinearLayout) mRootView.findViewById(R.id.rdp_master_area);

        // Built the same way as the activity's back button, so onClick sends it to onTBarFuncClick
        // with TAG_BACK.
        TextView back = (TextView) inflater.inflate(R.layout.rdp_title_func_text, mLeftFuncArea, false);
        back.setText(R.string.rdp_back);
        back.setTag(RdpBaseActivity.TAG_BACK);
        back.setOnClickListener(this);
        mLeftFuncArea.addView(back);

        // The hooks run after the views exist and before the root is returned.
        onBeforeInitFragment();
        initFragment();
        onInitFragmentFinished();
        onAfterInitFragment();
        return mRootView;
    }

    /** initFragment 之前 */
    protected void onBeforeInitFragment() {
    }

    /** 初始化（子类实现） */
    protected void initFragment() {
    }

    /** initFragment 之后、onAfterInitFragment 之前（框架内部使用） */
    void onInitFragmentFinished() {
    }

    /** 初始化完成之后 */
    protected void onAfterInitFragment() {
    }

    /** 标题 */
    protected void setFuncTitle(String title) {
        mTitleView.setText(title);
    }

    /** 在主体区域加入布局 */
    protected View addMasterView(int layoutResId) {
        // Inflated with the master area as parent for layout params, then added explicitly.
        View view = LayoutInflater.from(getActivity()).inflate(layoutResId, mMasterArea, false);
        mMasterArea.addView(view);
        return view;
    }

    /**
     * 点击：标题栏按钮按其 tag 交给 onTBarFuncClick
     **/
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer)
            onTBarFuncClick(v, (Integer) v.getTag());
    }

    /** 标题栏按钮点击，tag 1 为返回 */
    protected void onTBarFuncClick(View v, int tag) {
        if (tag == RdpBaseActivity.TAG_BACK)
            mActivity.finish();
    }

    /** 打开界面，附带参数 */
    public void showActivity(Context from, Class<?> cls, Bundle extras) {
        mActivity.showActivity(from, cls, extras);
    }

    /** 提示 */
    public void showToastMsg(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /** 关闭加载框 */
    public void dismissLoadingDialog() {
        // The fragment has no dialog of its own; this closes the host activity's loading dialog.
        mActivity.dismissLoadingDialog();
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

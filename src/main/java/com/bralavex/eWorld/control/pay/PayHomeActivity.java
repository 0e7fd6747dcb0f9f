/*
 * Shows the payment-services home as a three-column grid of function tiles, built locally from the
 * home_merchant_titles string array with icons looked up under the ic_pay_ prefix. Each resume
 * reloads the logged-in user's profile into mUserBean. Tapping a tile uses that profile to decide
 * where to go: the cashier and settlement screens need auth and a bound bank card, approved agents
 * open agent management, and everyone else opens the agent application.
 */
package com.bralavex.eWorld.control.pay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpGridView;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.MainFuncBean;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PayHomeActivity extends RdpNetListBaseActivity {
    /**
     * Null until the first getUserData reply arrives and replaced on every later reply; itemClick
     * reads whatever value is current when the tile is tapped.
     */
    private UserBean mUserBean;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("支付服务");
        //设置选项
        mAdapter.setItemLayoutID(R.layout.main_grid_item);

        final RdpGridView dataView = (RdpGridView) mDataSetView.getDatasetView();
        dataView.getRefreshableView().setNumColumns(3);
        mDataSetView.setForbidPullFunc(true);
        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                itemClick(position);
            }
        });
    }

    @Override
    protected int getDataSetViewMode() {
        return 2;
    }

    @Override
    protected void openDataSet() {
        // No server call is made; the titles become MainFuncBean rows in the dataset, so tile
        // positions follow the array order and the case numbers in itemClick depend on it.
        String[] titles = getResources().getStringArray(R.array.home_merchant_titles);
        MainFuncBean.fillData(mDataSet.getData(), titles, "ic_pay_");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //预加载用户信息
        if (isLogin(false)) {
            getUserData();
        }
    }

    /**
     * Nothing happens unless isLogin() passes, and positions past 2 do nothing.
     */
    public void itemClick(int position) {
        if (isLogin()) {
            switch (position) {
                case 0: // 收银台
                    if (UserUtil.checkAuth(this, mUserBean) && UserUtil.checkBindBank(this, mUserBean)) {
                        //跳转收银台
                        showActivity(this, CheckStandActivity.class);
                    }
                    break;
                case 1: //商户订单结算
                    if (UserUtil.checkAuth(this, mUserBean) && UserUtil.checkBindBank(this, mUserBean)) {
                        showActivity(this, SettleAccountsActivity.class);
                    }
                    break;
                case 2: //代理商：已允许则进入管理，否则申请
                    // A null profile, or any allow_agent value other than exactly YES, falls
                    // through to the apply branch, so a tap before the profile loads opens the
                    // application screen with a null UserBean extra.
                    if (mUserBean != null && mUserBean.allow_agent.equals("YES")) {
                        if (UserUtil.checkBindBank(this, mUserBean)) {
                            showActivity(this, AgentManagementActivity.class);
                        }
                    } else {
                        Intent intent = new Intent(this, AgentApplyActivity.class);
                        intent.putExtra("UserBean", mUserBean);

                        startActivityForResult(intent, 11);
                        overridePendingTransition(R.anim.layout_out_alpha, R.anim.layout_enter_alpha);
                    }
                    break;

            }
        }
    }

    /*刷新行视图*/
    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        MainFuncBean bean = (MainFuncBean) adapter.getItem(position);
        holder.getImageView(R.id.iv_pic).setImageResource(bean.getLogo());
        holder.getTextView(R.id.tv_title).setText(bean.getName());

        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }


    public void getUserData() {
        Type typeResult = new TypeToken<UserBean>() {}.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        // On success the profile is only stored and nothing on screen is refreshed; failures go to
        // the activity's handler.
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                mUserBean = (UserBean) data;
            }
        });
        netCommand.registerOnCommandFailedListener(this);

        netCommand.setServerApiUrl(UrlConstant.API_GET_USERINFO);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }
}

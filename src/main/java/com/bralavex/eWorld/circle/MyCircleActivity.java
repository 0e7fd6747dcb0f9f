/*
 * Shows a server-backed list of circle entries for the current user, using the list base
 * activity's dataset. openDataSet points the dataset at the album search endpoint with the user's
 * token. It reads the "results" records as a list of CircleBean and then opens the dataset.
 */
package com.bralavex.eWorld.circle;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.CircleBean;
import com.bralavex.eWorld.dataModel.UserBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyCircleActivity extends RdpNetListBaseActivity {
    private UserBean mCurrUser;


    @Override
    protected void initActivity() {
        super.initActivity();
        mTitleBar.setVisibility(View.GONE);
        mCurrUser = (UserBean) getCurrUser();
        RdpAnnotationUtil.inject(this);
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();

        mDataSet.setServerApiUrl(UrlConstant.API_ALBUM_SEARCH);
        mDataSet.clearConditions();
        mDataSet.setCondition("token", getCurrUserKeyValue());

        Type typeOfResult = new TypeToken<ArrayList<CircleBean>>() {
        }.getType();
        // Record key and result type are set before open so the response's "results" array is
        // parsed into CircleBean entries.
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        CircleBean item = (CircleBean) adapter.getItem(position);


        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }


}

/*
 * Offers the same province, city and district drill-down, but builds its own ListView and
 * RdpDataListAdapter from layout_choice_area. It creates a new RdpNetDataSet for each load. It has
 * no maximum level: it keeps going down until the server returns an empty list or the level passes
 * 3. The result carries only the address text and one id, the deepest one picked. getdata1 sends
 * the same query as a one-shot RdpNetCommand using GET.
 */
package com.bralavex.eWorld.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetDataSet;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.AreaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChoiceAreaActivityBackup extends RdpBaseActivity implements AdapterView.OnItemClickListener, RdpAdapter.OnRefreshItemViewsListener {

    /**
     * These keys differ from ChoiceAreaActivity's, so a caller has to read the keys of the screen
     * it launched.
     */
    public static final String CHOICE_AREA_RESULT = "choiceAreaResult";
    public static final String CHOICE_AREA_RESULT_ID = "choiceAreaResultID";
    private View mMasterView;
    private ListView area_lv;
    /**
     * Holds the rows on screen. It can lag behind provinceList, because onCommandSuccessed does
     * not push the last, finishing load into it.
     */
    private RdpDataListAdapter<AreaInfo> mAdapter;
    private int mLevel = 1;
    private AreaInfo mProvinceInfo;
    private AreaInfo mCityInfo;
    private AreaInfo mAreaInfo;
    private int realPosition = 0;

    private List<AreaInfo> provinceList = new ArrayList<AreaInfo>();

    @Override
    protected void initActivity(){
        super.initActivity();
        setFuncTitle("选择区域");
        // addMasterView returns the inflated root, and findViewById below must run on it.
        mMasterView = addMasterView(R.layout.layout_choice_area);

        RdpAnnotationUtil.inject(this);

        area_lv = (ListView) mMasterView.findViewById(R.id.eshop_select_lv);
        mAdapter = new RdpDataListAdapter<AreaInfo>(mApplication, R.layout.layout_area_info_item);
        // Makes the adapter call onRefreshItemViews to fill each row.
        mAdapter.setListener(this);
        area_lv.setAdapter(mAdapter);
        area_lv.setOnItemClickListener(this);
        // On first start provinceList is empty, so initDatas sets nothing. getdata then loads
        // level 1.
        initDatas();
        getdata();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            realPosition = position - ((ListView) parent).getHeaderViewsCount();
            if(realPosition >= 0 && realPosition < mAdapter.getCount()) {
                if (mLevel == 1) {
                    mProvinceInfo = provinceList.get(realPosition);
                    mCityInfo = null;
                } else if (mLevel == 2) {
                    mCityInfo = provinceList.get(realPosition);
                }
                // A click at level 3 stores nothing. mLevel becomes 4, getdata sends id 0, and
                // onCommandSuccessed treats any level above 3 as finished.
                mLevel++;
                getdata();
            }
        }
    }

    public void getdata() {
        Type typeResult = new TypeToken<List<AreaInfo>>() {
        }.getType();
        // A new data set is created on every call, with this activity registered for both success
        // and failure.
        RdpNetDataSet dataSet = new RdpNetDataSet(this, typeResult);
        dataSet.registerOnCommandSuccessedListener(this);
        dataSet.registerOnCommandFailedListener(this);
        dataSet.setServerApiUrl(UrlConstant.API_SEARCH_REGION);
        dataSet.clearConditions();
        dataSet.setCondition("token", getCurrUserKeyValue());

        // Level 1 sends 0, and level 4 also falls through to 0.
        int parent_id = 0;
        if (mLevel == 2) {
            parent_id = mProvinceInfo.id;
        } else if (mLevel == 3)  {
            parent_id = mCityInfo.id;
        }
        dataSet.setCondition("id", parent_id);
        dataSet.open();
    }


    public void getdata1() {
        Type typeResult = new TypeToken<List<AreaInfo>>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_SEARCH_REGION);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        // Sets GET explicitly, which getdata does not.
        netCommand.setMethodType(RdpRequest.METHOD_GET);

        int parent_id = 0;
        if (mLevel == 2) {
            parent_id = mProvinceInfo.id;
        } else if (mLevel == 3)  {
            parent_id = mCityInfo.id;
        }
        netCommand.setCondition("id", parent_id);
        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        provinceList =  (List<AreaInfo>)data;
        // Finishes when the level has passed 3, or when the chosen item has no children.
        if (mLevel > 3 || provinceList == null || provinceList.size() == 0) {
            String address = mProvinceInfo.name + (mCityInfo != null ? " " + mCityInfo.name : "");
            int areaId = mCityInfo != null ? mCityInfo.id : mProvinceInfo.id;
            if (provinceList != null && provinceList.size() > 0) {
                // 上次选择的区域
                mAreaInfo = mAdapter.getItem(realPosition);
                address +=  " " + mAreaInfo.name;
                areaId = mAreaInfo.id;
            }

            Bundle bundle = new Bundle();
            bundle.putString(CHOICE_AREA_RESULT, address);
            // The deepest id picked: the district, otherwise the city, otherwise the province.
            bundle.putInt(CHOICE_AREA_RESULT_ID, areaId);
            Intent mIntent = getIntent();
            mIntent.putExtras(bundle);
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            mAdapter.setData(provinceList);
        }
    }


    protected boolean initDatas() {
        boolean hasData = true;
        switch (mLevel) {
            default:
                // Pushes a non-empty list into the adapter. The return value only tells whether
                // there was data.
                if (mLevel > 3 || provinceList == null || provinceList.size() == 0) {
                    hasData = false;
                } else {
                    mAdapter.setData(provinceList);
                }
                break;

        }
        return hasData;
    }

    @Override
    public void onBackPressed() {
        // Steps back one level and reloads it using the ids still stored.
        if (mLevel > 1) {
            mLevel--;
            getdata();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        AreaInfo areaInfo = mAdapter.getItem(position);
        holder.getTextView(R.id.eshop_address_item_tv).setText(areaInfo.name);
        return false;
    }

}

/*
 * Lets the user drill down a province, city and district list, fetched one level at a time from
 * the region search API, and returns the picks to the caller through setResult. Each row click
 * stores the chosen AreaInfo for the current level. If that level equals the maximum read from
 * CHOICE_LEVEL, choiceItem returns the result. Otherwise mLevel goes up and openDataSet reloads
 * the list, using the chosen id as the parent. onCommandSuccessed puts each loaded level into
 * provinceList, which onItemClick indexes into, and it finishes early when a level comes back
 * empty. Back presses step the level down and reload instead of leaving the screen.
 */
package com.bralavex.eWorld.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.AreaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChoiceAreaActivity extends RdpNetListBaseActivity implements AdapterView.OnItemClickListener, RdpAdapter.OnRefreshItemViewsListener {

    /**
     * The caller reads the address text and the province, city and district ids under these keys
     * after RESULT_OK. CHOICE_LEVEL is read on launch as the deepest level to pick.
     */
    public static final String CHOICE_AREA_RESULT = "CHOICE_AREA_RESULT";
    public static final String CHOICE_PROV_RESULT_ID = "CHOICE_PROV_RESULT_ID";
    public static final String CHOICE_CITY_RESULT_ID = "CHOICE_CITY_RESULT_ID";
    public static final String CHOICE_AREA_RESULT_ID = "CHOICE_AREA_RESULT_ID";
    public static final String CHOICE_LEVEL = "CHOICE_LEVEL";
    private View mMasterView;
    /**
     * 1 is province, 2 is city and 3 is district. The value also decides which parent id
     * openDataSet sends.
     */
    private int mLevel = 1;
    private AreaInfo mProvinceInfo;
    private AreaInfo mCityInfo;
    private AreaInfo mAreaInfo;
    /**
     * Adapter index of the last clicked row, with header views left out. onCommandSuccessed reuses
     * it after the next load.
     */
    private int realPosition = 0;

    /**
     * Holds the rows of whichever level is shown, not only provinces. Each successful load
     * replaces it, and onItemClick indexes into it.
     */
    private ArrayList<AreaInfo> provinceList = new ArrayList<AreaInfo>();
    /**
     * A click at this level finishes instead of going deeper. For example, 2 returns as soon as a
     * city is clicked.
     */
    private int mMaxLevel = 3;

    @Override
    protected void initActivity(){
        super.initActivity();
        setFuncTitle("选择区域");

        RdpAnnotationUtil.inject(this);

        mAdapter.setItemLayoutID(R.layout.layout_area_info_item);
        // Defaults to 3 when the caller passes no level.
        mMaxLevel = getIntent().getIntExtra(CHOICE_LEVEL, 3);
        mDataSetView.setOnItemClickListener(this);
        showLoadingDialog("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            // For example, with one header view, list position 3 becomes row 2.
            realPosition = position - ((ListView) parent).getHeaderViewsCount();
            // Clicks on header or footer rows fall outside this range and are ignored.
            if(realPosition >= 0 && realPosition < mAdapter.getCount()) {
                if (mLevel == 1) {
                    mProvinceInfo = provinceList.get(realPosition);
                    // Clearing the city keeps a city from an earlier pass from being reported with
                    // a newly picked province.
                    mCityInfo = null;
                } else if (mLevel == 2) {
                    mCityInfo = provinceList.get(realPosition);
                } else if (mLevel == 3) {
                    mAreaInfo = provinceList.get(realPosition);
                }

                // With mMaxLevel 2, a click at level 1 raises mLevel to 2 and loads cities, and a
                // click at level 2 calls choiceItem.
                if (mLevel == mMaxLevel) {
                    choiceItem();
                } else {
                    mLevel++;
                    openDataSet();
                }
            }
        }
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_SEARCH_REGION);
        // Clears the conditions so the previous level's id is not sent again.
        mDataSet.clearConditions();
        mDataSet.setCondition("token", getCurrUserKeyValue());

        // Level 1 sends id 0. Levels 2 and 3 read the stored province or city, which onItemClick
        // sets before raising mLevel, and which onBackPressed leaves in place.
        int parent_id = 0;
        if (mLevel == 2) {
            parent_id = mProvinceInfo.id;
        } else if (mLevel == 3)  {
            parent_id = mCityInfo.id;
        }
        mDataSet.setCondition("id", parent_id);

        // The anonymous TypeToken subclass keeps the generic List<AreaInfo> type so the response
        // can be parsed into AreaInfo objects.
        Type typeResult = new TypeToken<List<AreaInfo>>() {}.getType();
        mDataSet.setTypeOfResult(typeResult);
        mDataSet.open();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        provinceList = (ArrayList<AreaInfo>) data;
        // A null result ends the picking and returns whatever has been chosen so far.
        if (provinceList == null) {
            choiceItem();
            return;
        }
        // An empty list means the chosen item has no children, so the picks so far are returned.
        if (mLevel > 3 || provinceList == null || provinceList.size() == 0) {
            // Province "P" with city "C" gives "P C" and areaId C.id. With no city, the address is
            // "P" and areaId is P.id.
            String address = mProvinceInfo.name + (mCityInfo != null ? " " + mCityInfo.name : "");
            int areaId = mCityInfo != null ? mCityInfo.id : mProvinceInfo.id;
            // A non-empty list only gets here when mLevel is above 3. The row at the last clicked
            // index of the new list is then taken as the district.
            if (provinceList != null && provinceList.size() > 0) {
                // 上次选择的区域
                mAreaInfo = provinceList.get(realPosition);
                address +=  " " + mAreaInfo.name;
                areaId = mAreaInfo.id;
            }

            Bundle bundle = new Bundle();
            bundle.putString(CHOICE_AREA_RESULT, address);
            bundle.putInt(CHOICE_PROV_RESULT_ID, mProvinceInfo.id);
            // 0 is sent when no city was chosen.
            bundle.putInt(CHOICE_CITY_RESULT_ID, mCityInfo != null ? mCityInfo.id : 0);
            bundle.putInt(CHOICE_AREA_RESULT_ID, areaId);
            // The launching intent is reused as the result, so its original extras are returned
            // together with the new ones.
            Intent mIntent = getIntent();
            mIntent.putExtras(bundle);
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            mDataSet.setData((ArrayList<AreaInfo>) data);
        }
    }

    /**
     * Builds the result only for levels up to mMaxLevel. A level with no pick adds no name and an
     * id of 0. With province P, city C and district D at mMaxLevel 3, the address is "P C D".
     */
    private void choiceItem() {
        Bundle bundle = new Bundle();
        String address = "";
        if (mMaxLevel >= 1) {
            address = mProvinceInfo != null ? mProvinceInfo.name : "";
            bundle.putInt(CHOICE_PROV_RESULT_ID, mProvinceInfo != null ? mProvinceInfo.id : 0);
        }
        if (mMaxLevel >= 2) {
            address +=  mCityInfo != null ? " " + mCityInfo.name : "";
            bundle.putInt(CHOICE_CITY_RESULT_ID, mCityInfo != null ? mCityInfo.id : 0);
        }
        if (mMaxLevel >= 3) {
            address +=  mAreaInfo != null ? " " + mAreaInfo.name : "";
            bundle.putInt(CHOICE_AREA_RESULT_ID, mAreaInfo != null ? mAreaInfo.id : 0);
        }
        bundle.putString(CHOICE_AREA_RESULT, address);
        Intent mIntent = getIntent();
        mIntent.putExtras(bundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Returns false when the level is past 3 or the current list is null or empty. The switch has
     * only a default branch, so the check applies at every level.
     */
    protected boolean initDatas() {
        boolean hasData = true;
        switch (mLevel) {
            default:
                if (mLevel > 3 || provinceList == null || provinceList.size() == 0) {
                    hasData = false;
                }
                break;

        }
        return hasData;
    }

    @Override
    public void onBackPressed() {
        // From level 2 or 3, reloads the parent level using the ids that are still stored. At
        // level 1, the normal back handling closes the screen.
        if (mLevel > 1) {
            mLevel--;
            openDataSet();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        AreaInfo areaInfo = (AreaInfo) mAdapter.getItem(position);
        // Each row shows only the area's name.
        holder.getTextView(R.id.eshop_address_item_tv).setText(areaInfo.name);
        return false;
    }

}

/*
 * Shows a list of drugs loaded from a remote drug-list API, using the list fragment base class's
 * dataset and adapter. initFragment picks the row layout, and openDataSet sets up the request and
 * starts it. The base class then calls onRefreshItemViews once for each visible row, which fills
 * the name, type, price, description and image from a DrugBean.
 */
package com.bralavex.eWorld.control.medical;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpFragment.RdpNetListBaseFragment;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.DrugBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 药品
 */
public class DrugFragment extends RdpNetListBaseFragment {



    @Override
    protected void initFragment() {
        super.initFragment();
        setFuncTitle("药品");
        // Each row is inflated from drug_fragment_item, so every view ID looked up in
        // onRefreshItemViews must exist in that layout.
        mAdapter.setItemLayoutID(R.layout.drug_fragment_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Injection runs against mRootView, so it comes after super.onCreateView. The method
        // returns that same root rather than the value super returned.
        RdpAnnotationUtil.inject(this, mRootView);
        return mRootView;
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl("http://www.tngou.net/api/drug/list");
        // Clearing the conditions means a reopened dataset sends no filters left over from an
        // earlier request.
        mDataSet.clearConditions();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<DrugBean>, so Gson can
        // build a list of DrugBean rather than untyped maps.
        Type typeOfResult=new TypeToken<ArrayList<DrugBean>>(){}.getType();
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }





    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position,
                                      View convertView, RdpAdapter.AdapterViewHolder holder) {
        DrugBean bean=(DrugBean) adapter.getItem(position);
        holder.getTextView(R.id.txtName).setText(bean.name);
        holder.getTextView(R.id.txtType).setText(bean.type);
        // Concatenating with an empty string makes a String of the price, so setText gets text
        // whatever price's numeric type is.
        holder.getTextView(R.id.txtPrice).setText(""+bean.price);
        holder.getTextView(R.id.txtContext).setText(bean.message);
        RdpImageLoader.displayImage(bean.getImg(), holder.getImageView(R.id.imgDrug));

        // Delegating keeps whatever result and extra row handling the base class provides.
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    private void initPopupWindow(){
    }

}

/*
 * Shows the list of drug categories from a remote classify API, with each row displaying the
 * category's numeric id and its name. It follows the same order as the drug list: initFragment
 * sets the row layout, openDataSet configures the request and opens it, and the base class calls
 * onRefreshItemViews to bind each DrugClassBean.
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
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.DrugClassBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 药品分类
 */
public class MedicalFragment extends RdpNetListBaseFragment {



    @Override
    protected void initFragment() {
        super.initFragment();
        setFuncTitle("药品分类");
        // medical_fragment_item must contain txtID and txtDrugClass, the two views bound below.
        mAdapter.setItemLayoutID(R.layout.medical_fragment_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Views are injected from mRootView after super.onCreateView, and that root is what this
        // method returns.
        RdpAnnotationUtil.inject(this, mRootView);
        return mRootView;
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl("http://www.tngou.net/api/drug/classify");
        mDataSet.clearConditions();
        // TypeToken keeps the element type, so the response is parsed as an ArrayList of
        // DrugClassBean.
        Type typeOfResult=new TypeToken<ArrayList<DrugClassBean>>(){}.getType();
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }



    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position,
                                      View convertView, RdpAdapter.AdapterViewHolder holder) {
        DrugClassBean bean=(DrugClassBean) adapter.getItem(position);
        // The id is turned into a String so setText shows the number itself; with an int argument,
        // setText would look up a resource ID instead.
        holder.getTextView(R.id.txtID).setText(""+bean.id);
        holder.getTextView(R.id.txtDrugClass).setText(bean.name);

        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    private void initPopupWindow(){
    }

}

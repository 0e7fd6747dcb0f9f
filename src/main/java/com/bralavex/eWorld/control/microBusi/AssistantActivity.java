/*
 * Lists the micro-business assistant entries fetched from the assistant-list API, showing an icon,
 * title and summary for each. Tapping an entry opens WebViewActivity on the entry's content value
 * as its url. A "客服" text button in the title bar opens CustomServiceActivity. initActivity sets
 * up the views and listeners, and openDataSet configures and starts the request whose records fill
 * the adapter.
 */
package com.bralavex.eWorld.control.microBusi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.main.WebViewActivity;
import com.bralavex.eWorld.dataModel.AssistantBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 微商助手列表界面
 */
public class AssistantActivity extends RdpNetListBaseActivity {

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("微商助手");
        mAdapter.setItemLayoutID(R.layout.external_links_item);

        RdpAnnotationUtil.inject(this);
        // The click handler opens the customer-service list; the trailing 2 is passed through to
        // the base class together with the button.
        addRightFuncTextView("客服", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivity(AssistantActivity.this,CustomServiceActivity.class);
            }
        },2);

        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows too, so they are subtracted to get the
                // adapter index; with one header, a tap at position 3 reads item 2.
                position = position - mDataSetView.getHeaderViewsCount();

                AssistantBean mAssistantBean = (AssistantBean) mAdapter.getItem(position);
                Bundle bd = new Bundle();
                // WebViewActivity receives the entry's content under the "url" key.
                bd.putString("url", mAssistantBean.content);
                showActivity(AssistantActivity.this, WebViewActivity.class, bd);
            }
        });


        // The loading dialog is shown during setup, before the dataset's results arrive.
        showLoadingDialog("");

    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_ASSISTANT_LIST);
        mDataSet.clearConditions();
        Type typeOfResult=new TypeToken<ArrayList<AssistantBean>>(){}.getType();
        // Unlike the drug fragments, this dataset is given the record key "results" as well as the
        // result type.
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position,
                                      View convertView, RdpAdapter.AdapterViewHolder holder) {
        AssistantBean bean=(AssistantBean) adapter.getItem(position);
        // The icon is loaded by RdpImageLoader using the bean's icon value as its source.
        RdpImageLoader.displayImage(bean.icon, holder.getImageView(R.id.iv_pic));

        holder.getTextView(R.id.tv_title).setText(bean.title);
        holder.getTextView(R.id.tv_intro).setText(bean.summary);
        return super.onRefreshItemViews(adapter, position, convertView, holder);

    }
}

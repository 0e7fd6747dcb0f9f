/*
 * Shows the links of one group, loaded from the link-list API with the group type taken from the
 * IPN_MODULE_TYPE extra. The type also sets the title. Each row shows an image, a title and a
 * description. Tapping a row opens WebViewActivity with the row's url under the key "url". The
 * assistant-questions type also gets a right-hand title button that only shows a toast.
 */
package com.bralavex.eWorld.control.main;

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
import com.bralavex.eWorld.dataModel.ExternalLinkBean;
import com.bralavex.eWorld.utils.Constants;
import com.bralavex.eWorld.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExternalLinksActivity extends RdpNetListBaseActivity {

    public final static String IPN_MODULE_TYPE = "IPN_MODULE_TYPE";
    private int mModuleType;

    @Override
    protected void initActivity() {
        super.initActivity();

        // Defaults to 1. The same value is sent as the "type" condition in openDataSet.
        mModuleType = getIntent().getIntExtra(IPN_MODULE_TYPE, 1);
        setFuncTitle(UserUtil.getLinkGroupTitle(mModuleType));
        mAdapter.setItemLayoutID(R.layout.external_links_item);

        RdpAnnotationUtil.inject(this);

        // 设置右侧点击事件
        if (mModuleType == Constants.TYPE_ASSISTANT_QUESTIONS) {
            addRightFuncTextView("客服", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToastMsg("客服界面及功能正在开发中，请耐心等待……");
                }
            }, 2);
        }

        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Turns the list position into an adapter index. For example, with one header,
                // position 1 becomes item 0.
                position = position - mDataSetView.getHeaderViewsCount();

                ExternalLinkBean bean = (ExternalLinkBean)mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", bean.url);
                ExternalLinksActivity.this.showActivity(ExternalLinksActivity.this, WebViewActivity.class, bundle);
            }
        });
        showLoadingDialog("");
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_LINK_LIST);
        mDataSet.clearConditions();
        mDataSet.setCondition("type", mModuleType);

        // The response is parsed as an ArrayList of ExternalLinkBean, which the adapter casts
        // items back to.
        Type typeOfResult = new TypeToken<ArrayList<ExternalLinkBean>>(){}.getType();
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }
    
    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView,
                                      RdpAdapter.AdapterViewHolder holder) {
        ExternalLinkBean bean = (ExternalLinkBean)adapter.getItem(position);
        // Loads the bean's image address into iv_pic.
        RdpImageLoader.displayImage(bean.image, holder.getImageView(R.id.iv_pic));
        holder.getTextView(R.id.tv_title).setText(bean.title);
        holder.getTextView(R.id.tv_intro).setText(bean.description);

        // The base class's result is returned unchanged.
        return super.onRefreshItemViews(adapter,position, convertView, holder);
    }
}

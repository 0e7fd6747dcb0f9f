/*
 * Lists customer-service accounts from the custom-service API, each row showing an avatar and a
 * display name. Tapping a row opens ChatActivity with that account's username, unless the username
 * matches the user currently logged in through EMClient, in which case only a toast is shown.
 * initActivity styles the list and sets up the click handling, and openDataSet loads the records
 * under "results" as CustomServiceBean objects.
 */
package com.bralavex.eWorld.control.microBusi;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.ui.ChatActivity;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.CustomServiceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 客服列表界面
 */
public class CustomServiceActivity extends RdpNetListBaseActivity {

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("客服列表");
        mAdapter.setItemLayoutID(R.layout.ease_row_contact);

        RdpAnnotationUtil.inject(this);


        // The cast assumes the dataset view wraps an RdpListView, whose inner ListView is restyled
        // here.
        ListView listView=((RdpListView)mDataSetView.getDatasetView()).getListView();
        // The divider is an opaque light grey ARGB colour; setDividerHeight below takes pixels, so
        // dividers are 2 px high whatever the screen density.
        listView.setDivider(new ColorDrawable(0xffd4d4d4));
        listView.setDividerHeight(2);


        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number of header rows is subtracted so the click position indexes the
                // adapter rather than the ListView.
                position = position - mDataSetView.getHeaderViewsCount();

                CustomServiceBean mCustomServiceBean = (CustomServiceBean) mAdapter.getItem(position);
                /**
                 * 客服为当前用户自己时，则提示
                 */
                if(mCustomServiceBean.username.equals(EMClient.getInstance().getCurrentUser())){
                    // This branch runs when the row's username equals EMClient's current user, so
                    // a user cannot open a chat with themselves.
                    showToastMsg(R.string.Cant_chat_with_yourself);
                }
                else {
                    Intent intent = new Intent(CustomServiceActivity.this, ChatActivity.class);
                    // ChatActivity reads the chat partner from the "userId" extra, which holds the
                    // service account's username.
                    intent.putExtra("userId", mCustomServiceBean.username);
                    startActivity(intent);
                }
            }
        });


        // The loading dialog covers the time until the dataset's first results arrive.
        showLoadingDialog("");

    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_CUSTOM_SERVICE);
        mDataSet.clearConditions();
        Type typeOfResult=new TypeToken<ArrayList<CustomServiceBean>>(){}.getType();
        // Records are read under the "results" key and parsed as a list of CustomServiceBean.
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position,
                                      View convertView, RdpAdapter.AdapterViewHolder holder) {
        CustomServiceBean bean=(CustomServiceBean) adapter.getItem(position);
        RdpImageLoader.displayImage(bean.head, holder.getImageView(R.id.avatar));

        // A null or empty nickname falls back to the username. For example, nickname "" with
        // username "svc01" shows "svc01".
        if(bean.nickname!=null&&!bean.nickname.isEmpty()) {
            holder.getTextView(R.id.name).setText(bean.nickname);
        }else {
            holder.getTextView(R.id.name).setText(bean.username);
        }
        return super.onRefreshItemViews(adapter, position, convertView, holder);

    }
}

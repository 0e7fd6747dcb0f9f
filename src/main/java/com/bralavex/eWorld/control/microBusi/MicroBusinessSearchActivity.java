/*
 * Keyword search over MicroBusinessBean records on top of the list base activity. It hides the
 * framework title bar, adds a header holding the search box, and loads nothing until a search is
 * triggered by the keyboard's search action or the trailing text button. A TextWatcher keeps that
 * button labelled "取消" when the box is empty, where it closes the screen, and "搜索" otherwise,
 * where it searches. Tapping a row opens WebViewActivity with the bean's content as the URL.
 */
package com.bralavex.eWorld.control.microBusi;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.main.WebViewActivity;
import com.bralavex.eWorld.dataModel.MicroBusinessBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 微商搜索：按关键字搜索微商
 */
public class MicroBusinessSearchActivity extends RdpNetListBaseActivity {

    @ViewInject(R.id.edtSearch)
    EditText edtSearch;

    @ViewInject(R.id.imgClear)
    ImageView imgClear;

    @ViewInject(R.id.tvCancel)
    TextView tvCancel;

    @Override
    protected void initActivity() {
        super.initActivity();
        // The search header supplies its own cancel control, so the standard title bar is hidden.
        mTitleBar.setVisibility(View.GONE);

        addHeaderView(R.layout.micro_busi_search_header);

        mAdapter.setItemLayoutID(R.layout.micro_business_list_item);

        // Injection runs after addHeaderView so edtSearch, imgClear and tvCancel, which live in
        // the header, can be found.
        RdpAnnotationUtil.inject(this);

        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted. With one
                // header, position 1 is record 0.
                MicroBusinessBean bean = (MicroBusinessBean) mDataSet.getRecord(position - mDataSetView.getHeaderViewsCount());
                Bundle bd = new Bundle();
                bd.putString("url", bean.content);
                bd.putString("IPN_USER_ACCOUT", bean.username);
                bd.putString("IPN_USER_MOBILE", bean.username);
                showActivity(MicroBusinessSearchActivity.this, WebViewActivity.class, bd);
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query. Other actions return false so default
                // editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    openDataSet();
                    return true;
                }
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label and clear icon follow the text length, so clearing the box
                // switches the button back to closing the screen.
                if (s.length() == 0) {
                    tvCancel.setText("取消");
                    imgClear.setVisibility(View.GONE);
                } else {
                    tvCancel.setText("搜索");
                    imgClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtSearch.requestFocus();
    }

    /** 不自动加载，输入关键字后才搜索 */
    @Override
    protected void onAfterInitActivity(Bundle savedInstanceState) {
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        // An empty box shows a prompt and sends no request. Whitespace-only text is not empty and
        // is sent as the keyword.
        if (edtSearch.getText().toString().isEmpty()) {
            showToastMsg("请输入搜索内容");
        } else {
            mDataSet.setServerApiUrl(UrlConstant.API_GET_WECHAT_BUSINESS_SEARCH);
            // Conditions are cleared first so a previous keyword is not sent together with the new
            // one.
            mDataSet.clearConditions();
            mDataSet.setCondition("keyword", edtSearch.getText().toString());
            Type typeOfResult = new TypeToken<ArrayList<MicroBusinessBean>>() {
            }.getType();
            // Records are read from the response's "results" field and parsed into an ArrayList of
            // MicroBusinessBean.
            mDataSet.setRecordKey("results");
            mDataSet.setTypeOfResult(typeOfResult);
            mDataSet.open();
        }
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        MicroBusinessBean bean = (MicroBusinessBean) adapter.getItem(position);
        RdpImageLoader.displayImage(bean.image, holder.getImageView(R.id.iv_pic));
        holder.getTextView(R.id.tv_title).setText(bean.title);
        holder.getTextView(R.id.tv_money_range).setText("投资范围：" + bean.getMoneyRange());
        holder.getTextView(R.id.tv_summary).setText(bean.summary);
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    @OnClick(R.id.imgClear)
    private void imgClearOnClick(View v) {
        // Setting empty text also fires onTextChanged, which already hides this icon and resets
        // the button label.
        edtSearch.setText("");
        v.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvCancel)
    private void tvCancelOnClick(View v) {
        // A non-empty box matches the "搜索" label the TextWatcher set, so the same button either
        // searches or leaves.
        if (edtSearch.getText().length() > 0) {
            openDataSet();
        } else {
            finish();
        }
    }
}

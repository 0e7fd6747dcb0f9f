/*
 * Searches video albums by keyword within the top-level category passed as the "type" extra, and
 * fills result rows the same way as the album list. The title bar is hidden, and the header
 * supplies the search field, a clear icon and a button that searches when text is present or
 * closes the screen when the field is empty. A search starts from the keyboard search action or
 * from that button, and both go through openDataSet, which shows a toast instead of searching when
 * the text is empty. Tapping a result opens the album detail screen.
 */
package com.bralavex.eWorld.control.video;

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
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.dataModel.VideoAlbumBean;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoSearchListActivity extends RdpNetListBaseActivity {
    private UserBean mCurrUser;
    private int mCategory1 = 0;
    private int mCategory2 = 0;
    private int mCategory3 = 0;
    private int mCondition = 0;
    private int mOrderBy = 0;

    @ViewInject(R.id.edtSearch)
    EditText edtSearch;

    @ViewInject(R.id.imgClear)
    ImageView imgClear;

    @ViewInject(R.id.tvCancel)
    TextView tvCancel;

    protected void initActivity() {
        super.initActivity();

        // Falls back to 1 when the intent has no "type" extra.
        mCategory1 = getIntent().getIntExtra("type", 1);
        mTitleBar.setVisibility(View.GONE);

        addHeaderView(R.layout.video_search_list_header);

        mCurrUser = (UserBean) getCurrUser();

        mAdapter.setItemLayoutID(R.layout.video_item);

        // Fills the @ViewInject fields and binds the @OnClick methods; the listeners below use
        // edtSearch and the other injected views, so this has to come first.
        RdpAnnotationUtil.inject(this);

        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracts the header row count, so with one header a tap at position 1 reads
                // record 0.
                VideoAlbumBean rcdVideoAlbumBean = (VideoAlbumBean) mDataSet.getRecord(
                        position - mDataSetView.getHeaderViewsCount());
                Bundle bundle = new Bundle();
                bundle.putInt("IPN_VIDEO_ABLUM_ID", rcdVideoAlbumBean.id);
                showActivity(VideoSearchListActivity.this, VideoDetailActivity.class, bundle);
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action starts a request; returning false for other
                // actions leaves them to the default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    openDataSet();
                    handled = true;
                }
                return handled;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text switches the button to its cancel label and hides the clear icon; any
                // text switches it to its search label and shows the icon.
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

        // Focuses the search field as soon as the screen opens.
        edtSearch.requestFocus();

    }

    /**
     * Overridden with an empty body and no super call, so the base class's post-init step does not
     * run here.
     */
    @Override
    protected void onAfterInitActivity(Bundle savedInstanceState) {
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        // Checked after super.openDataSet, so the base step runs even when the input is empty.
        if (edtSearch.getText().toString().isEmpty()) {
            showToastMsg("请输入搜索内容");
        } else {
            mDataSet.setServerApiUrl(UrlConstant.API_ALBUM_SEARCH);
            // Conditions are rebuilt on each search, and the keyword is read at call time.
            mDataSet.clearConditions();

            mDataSet.setCondition("token", getCurrUserKeyValue());
            mDataSet.setCondition("type", mCategory1);
            mDataSet.setCondition("keyword", edtSearch.getText().toString());

            Type typeOfResult = new TypeToken<ArrayList<VideoAlbumBean>>() {
            }.getType();
            mDataSet.setRecordKey("results");
            mDataSet.setTypeOfResult(typeOfResult);

            mDataSet.open();
        }
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        VideoAlbumBean rcd = (VideoAlbumBean) adapter.getItem(position);

        RdpImageLoader.displayImage(rcd.cover, holder.getImageView(R.id.iv_pic));
        holder.getTextView(R.id.tv_title).setText(rcd.name);
        // Exactly 0.0 for the current user shows the free label; any other price is formatted as
        // money.
        if (rcd.getPrice(mCurrUser) == 0.0) {
            holder.getTextView(R.id.tv_price).setText("免费");
        } else {
            holder.getTextView(R.id.tv_price).setText(Utils.formatMoneyStr(rcd.getPrice(mCurrUser)));
        }
        holder.getTextView(R.id.tv_count).setText(rcd.trade_times + "人已学");
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    @OnClick(R.id.imgClear)
    private void imgClearOnClick(View v) {
        // Setting empty text also fires the TextWatcher with length 0, which resets the button
        // label and hides the icon.
        edtSearch.setText("");
        v.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvCancel)
    private void tvCancelOnClick(View v) {
        // Matches the label set by the TextWatcher: with text the button searches, and when empty
        // it closes the screen.
        if (edtSearch.getText().length() > 0) {
            openDataSet();
        } else {
            finish();
        }
    }
}

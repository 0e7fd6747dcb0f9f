/*
 * Shows a filterable list of video albums for the top-level category passed in the launching
 * intent's "type" extra, and opens the detail screen for a tapped album. Filter state lives in
 * five int fields: three category levels, a price choice and a sort choice. Each popup's item
 * handler updates its field, restores window brightness and calls openDataSet, which rebuilds
 * every request condition from those fields. Sub-categories are fetched once at start by
 * getVideoCategoryData and handed to the category popup each time it opens. The window is dimmed
 * while a popup is open.
 */
package com.bralavex.eWorld.control.video;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.dataModel.VideoAlbumBean;
import com.bralavex.eWorld.dataModel.VideoCategoryBean;
import com.bralavex.eWorld.utils.Utils;
import com.bralavex.eWorld.view.popupWindow.PopupItem;
import com.bralavex.eWorld.view.popupWindow.PopupListWindow;
import com.bralavex.eWorld.view.popupWindow.PopupVideoCategory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDismissListener so each popup registered in initPopwin restores full brightness
 * when it closes without a choice.
 */
public class VideoListActivity extends RdpNetListBaseActivity implements PopupWindow.OnDismissListener{
    private PopupListWindow mPricePopListWin;
    private PopupListWindow mOrderPopListWin;
    private PopupVideoCategory mPopupVideoCategory;
    private UserBean mCurrUser;
    /**
     * Server sub-categories with an extra entry prepended at index 0; stays null until the
     * category request succeeds.
     */
    List<VideoCategoryBean> mVideoCategory;

    /**
     * Category ids and filter indexes sent as request conditions; levels 2 and 3 are reset to 0
     * whenever a broader category is picked.
     */
    private int mCategory1 = 0;
    private int mCategory2 = 0;
    private int mCategory3 = 0;
    private int mCondition = 0;
    private int mOrderBy = 0;

    protected void initActivity() {
        super.initActivity();
        // Falls back to 1 when the intent has no "type" extra; only values 1 and 2 set a title.
        mCategory1 = getIntent().getIntExtra("type",1);

        if (mCategory1 == 1) {
            setFuncTitle("星创空间");
        }else if (mCategory1 == 2) {
            setFuncTitle("微视课堂");
        }

        addHeaderView(R.layout.video_list_header);

        // The 2 passed here is the funcID that onTBarFuncClick matches to open the search screen.
        addRightFuncView(R.drawable.ic_edit_search, this, 2);

        mCurrUser = (UserBean) getCurrUser();

        mAdapter.setItemLayoutID(R.layout.video_item);

        // Binds the @OnClick methods below to their views, and runs after the header layout has
        // been added.
        RdpAnnotationUtil.inject(this);

        this.showLoadingDialog("");

        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // ListView positions count header rows, so with one header a tap on the first
                // album row gives position 1 and record 0.
                VideoAlbumBean rcdVideoAlbumBean = (VideoAlbumBean)mDataSet.getRecord(
                        position- mDataSetView.getHeaderViewsCount());
                Bundle bundle = new Bundle();
                bundle.putInt("IPN_VIDEO_ABLUM_ID", rcdVideoAlbumBean.id);
                showActivity(VideoListActivity.this, VideoDetailActivity.class, bundle);
            }
        });

        // initPopwin does not wait for this request; the category list is attached to the popup
        // only when the category filter is clicked.
        getVideoCategoryData();

        initPopwin();
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();

        // Conditions are cleared and set again on every call, so each filter change sends the full
        // current filter set.
        mDataSet.setServerApiUrl(UrlConstant.API_GET_DETAIL_CATALOG);
        mDataSet.clearConditions();

        mDataSet.setCondition("token", getCurrUserKeyValue());
        mDataSet.setCondition("category_1", mCategory1);
        mDataSet.setCondition("category_2", mCategory2);
        mDataSet.setCondition("category_3", mCategory3);
        mDataSet.setCondition("price", mCondition);
        mDataSet.setCondition("combo", mOrderBy);

        // Rows are typed as a list of VideoAlbumBean under the "results" record key.
        Type typeOfResult=new TypeToken<ArrayList<VideoAlbumBean>>(){}.getType();
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);

        // Called last, after the URL, conditions and result type are in place.
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        VideoAlbumBean rcd = (VideoAlbumBean) adapter.getItem(position);

        RdpImageLoader.displayImage(rcd.cover, holder.getImageView(R.id.iv_pic));
        holder.getTextView(R.id.tv_title).setText(rcd.name);
        // Price is computed for the current user; exactly 0.0 shows the free label instead of a
        // formatted amount.
        if (rcd.getPrice(mCurrUser) == 0.0) {
            holder.getTextView(R.id.tv_price).setText("免费");
        }else {
            holder.getTextView(R.id.tv_price).setText(Utils.formatMoneyStr(rcd.getPrice(mCurrUser)));
        }
        holder.getTextView(R.id.tv_count).setText(rcd.trade_times+"人已学");
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    public void getVideoCategoryData() {
        Type typeResult = new TypeToken<List<VideoCategoryBean>>() {
        }.getType();
        RdpNetCommand rdpNetCommand = new RdpNetCommand(this, typeResult);
        rdpNetCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult netResult, Object result) {
                // The cast relies on the TypeToken given to RdpNetCommand above.
                mVideoCategory = (List<VideoCategoryBean>) result;

                // The prepended entry carries the top-level id; picking it arrives as level 1,
                // which clears both sub-filters.
                VideoCategoryBean rcd = new VideoCategoryBean();
                rcd.id = mCategory1;
                rcd.name = "全部分类";
                mVideoCategory.add(0,rcd);
            }
        });
        rdpNetCommand.registerOnCommandFailedListener(this);
        rdpNetCommand.setServerApiUrl(UrlConstant.API_GET_ALBUM_CATEGORY);
        rdpNetCommand.clearConditions();
        // Requests only the children of the current top-level category.
        rdpNetCommand.setCondition("parent_id", mCategory1);

        rdpNetCommand.execute();
    }

    // 初始化分类、价格和排序弹出窗口
    private void initPopwin() {
        mPopupVideoCategory = new PopupVideoCategory(this, RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, new PopupVideoCategory.OnItemOnClickListener() {
            @Override
            public void onItemClick(VideoCategoryBean item, int level, VideoCategoryBean masterItem) {
                ((TextView)findViewById(R.id.tv_filter_category)).setText(item.name);
                backgroundAlpha(1f);
                // level tells which tier was tapped: level 1 clears both sub-filters, level 2 sets
                // mCategory2 and clears level 3, and level 3 takes mCategory2 from masterItem and
                // its own id for mCategory3.
                if (level == 1) {
                    mCategory2 = 0;
                    mCategory3 = 0;
                }else if (level == 2){
                    mCategory2 = item.id;
                    ((TextView)findViewById(R.id.tv_filter_category)).setText(masterItem.name);
                    mCategory3 = 0;
                }else if (level == 3){
                    mCategory2 = masterItem.id;
                    mCategory3 = item.id;
                }

                openDataSet();
            }
        });
        mPopupVideoCategory.setOnDismissListener(this);

        mPricePopListWin = new PopupListWindow(this, RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, new PopupListWindow.OnItemOnClickListener() {
            @Override
            public void onItemClick(PopupItem item, int index) {
                ((TextView)findViewById(R.id.tv_filter_price)).setText(item.mTitle);
                backgroundAlpha(1f);

                // The index reported by the popup is sent as the "price" condition; the entries
                // are added in the order set by initPopupItems.
                mCondition = index;
                openDataSet();
            }
        });
        mPricePopListWin.setOnDismissListener(this);

        mOrderPopListWin = new PopupListWindow(this, RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, new PopupListWindow.OnItemOnClickListener() {
            @Override
            public void onItemClick(PopupItem item, int index) {
                ((TextView)findViewById(R.id.tv_order)).setText(item.mTitle);
                backgroundAlpha(1f);

                // Sent to the server as the "combo" condition by openDataSet.
                mOrderBy = index;
                openDataSet();
            }
        });
        mOrderPopListWin.setOnDismissListener(this);

        initPopupItems();
    }

    /**
     * cleanAction runs first, so calling this again does not duplicate entries; only the first
     * item of each list is created with true.
     */
    private void initPopupItems() {
        mPricePopListWin.cleanAction();
        mPricePopListWin.addAction(new PopupItem("全部",true));
        mPricePopListWin.addAction(new PopupItem("免费",false));
        mPricePopListWin.addAction(new PopupItem("收费",false));

        mOrderPopListWin.cleanAction();
        mOrderPopListWin.addAction(new PopupItem("综合",true));
        mOrderPopListWin.addAction(new PopupItem("热度",false));
        mOrderPopListWin.addAction(new PopupItem("最新",false));
        mOrderPopListWin.addAction(new PopupItem("评价",false));
    }

    @OnClick(R.id.tv_filter_category)
    private void filterCategoryOnClick(View v) {
        // The current category list is passed on every open, so data that arrived after initPopwin
        // is picked up.
        mPopupVideoCategory.setMasterData(mVideoCategory);
        // Dims the window to half; the item handler or onDismiss restores it to 1.
        backgroundAlpha(0.5f);
        mPopupVideoCategory.show(v);
    }

    @OnClick(R.id.tv_filter_price)
    private void filterPriceOnClick(View v) {
        backgroundAlpha(0.5f);
        mPricePopListWin.show(v);
    }

    @OnClick(R.id.tv_order)
    private void orderOnClick(View v) {
        backgroundAlpha(0.5f);
        mOrderPopListWin.show(v);
    }

    @Override
    protected void onTBarFuncClick(View v,int funcID)
    {
        switch (funcID) {
            case 2: {
                Bundle bundle = new Bundle();

                // Passes the same top-level category so the search is limited to it.
                bundle.putInt("type", mCategory1);
                showActivity(this, VideoSearchListActivity.class, bundle);
                break;
            }
            default:
                // Any other id goes to the base title-bar handling.
                super.onTBarFuncClick(v, funcID);
                break;
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while a popup is shown and 1 otherwise.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
    }
}

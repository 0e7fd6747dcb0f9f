/*
 * Lists micro-business entries that can be filtered by trade, area, join way and money range. On
 * start it fetches the filter choices once into mBusiTypeBean, then builds one shared popup list.
 * Tapping one of the four filter views fills that popup with "全部" followed by the category's items
 * and dims the window. Picking a row saves the row index in that category's field, relabels the
 * filter view, undims the window and reopens the dataset, which sends all four indices as
 * conditions. Tapping an entry opens WebViewActivity, and the search button in the title bar opens
 * MicroBusinessSearchActivity.
 */
package com.bralavex.eWorld.control.microBusi;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.main.WebViewActivity;
import com.bralavex.eWorld.dataModel.BusiTypeBean;
import com.bralavex.eWorld.dataModel.BusiTypeItemBean;
import com.bralavex.eWorld.dataModel.MicroBusinessBean;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.view.popupWindow.PopupItem;
import com.bralavex.eWorld.view.popupWindow.PopupListWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 微商列表界面，可按行业、加盟方式、资金范围、地域筛选
 */
public class MicroBusinessActivity extends RdpNetListBaseActivity implements PopupWindow.OnDismissListener{

    private int mCategory1=0;
    private int mCategory2=0;
    private int mCategory3=0;
    private int mCondition=0;
    private int mOrderBy=0;
    /**
     * The user from getCurrUser, cast to UserBean, so the base class must hold a UserBean.
     */
    private UserBean mCurrUser;
    private PopupListWindow mBusiPopListWin;

    /**
     * The four filter indices are popup row positions, so 0 stands for "全部" and each row k maps to
     * item k-1 of the category list. All four are sent as request conditions.
     */
    int mTrade=0;
    int mArea=0;
    int mJoinWay=0;
    int mMoneyRange=0;

    /**
     * Records which filter view opened the shared popup, so the popup callback knows which field
     * and label to update.
     */
    int mCurrViewID=0;

    @Override
    protected void initActivity() {
        super.initActivity();
        // mCategory1 is 1 when the intent carries no "type" extra.
        mCategory1=getIntent().getIntExtra("type", 1);
        setFuncTitle("微商天下");

        // The header row is why click positions are later offset by getHeaderViewsCount.
        addHeaderView(R.layout.micro_busi_list_header);

        showLoadingDialog("");
        // The tag 3 given here matches case 3 in onClick, which opens MicroBusinessSearchActivity.
        addRightFuncView(R.drawable.ic_edit_search, this, 3);
        mCurrUser=(UserBean)getCurrUser();


        mAdapter.setItemLayoutID(R.layout.micro_business_list_item);

        // This binds the @OnClick handler onBusiTypeClick to the four filter views.
        RdpAnnotationUtil.inject(this);

        ListView listView=((RdpListView)mDataSetView.getDatasetView()).getListView();
        listView.setDivider(new ColorDrawable(0xffd4d4d4));
        listView.setDividerHeight(2);

        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is read from mDataSet after the header rows are subtracted; with one
                // header, a tap at position 1 reads record 0.
                MicroBusinessBean mMicroBusinessBean = (MicroBusinessBean)mDataSet.getRecord(position-mDataSetView.getHeaderViewsCount());
                Bundle bd = new Bundle();
                bd.putString("url", mMicroBusinessBean.content);
                // Both extras carry the entry's username.
                bd.putString("IPN_USER_ACCOUT", mMicroBusinessBean.username);
                bd.putString("IPN_USER_MOBILE", mMicroBusinessBean.username);
                showActivity(MicroBusinessActivity.this, WebViewActivity.class, bd);
            }
        });

        // The fetch is asynchronous; until it succeeds, mBusiTypeBean stays null and filter taps
        // do nothing.
        getBusiTypeData();
        initPopwin();
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_WECHAT_BUSINESS_LIST);
        mDataSet.clearConditions();
        // The current filter indices go into the request, so after a popup choice, reopening the
        // dataset returns the filtered list; consumer is always sent as 0.
        mDataSet.setCondition("trade", mTrade);
        mDataSet.setCondition("area", mArea);
        mDataSet.setCondition("join_way", mJoinWay);
        mDataSet.setCondition("money_range", mMoneyRange);
        mDataSet.setCondition("consumer", 0);
        Type typeOfResult=new TypeToken<ArrayList<MicroBusinessBean>>(){}.getType();
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }



    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position,
                                      View convertView, RdpAdapter.AdapterViewHolder holder) {
        MicroBusinessBean bean=(MicroBusinessBean) adapter.getItem(position);
        RdpImageLoader.displayImage(bean.image, holder.getImageView(R.id.iv_pic));

        holder.getTextView(R.id.tv_title).setText(bean.title);
        holder.getTextView(R.id.tv_money_range).setText("投资范围："+bean.getMoneyRange());
        holder.getTextView(R.id.tv_summary).setText(bean.summary);
        return super.onRefreshItemViews(adapter, position, convertView, holder);

    }

    @Override
    public void onClick(View v) {
        // An Integer tag marks the title-bar buttons, so they are handled here. Views with no tag,
        // or with any other tag value, fall through to the base class.
        Object object=v.getTag();
        /*区分title的左右按钮*/
        if(object!=null){
            int tag=(Integer)object;
            switch (tag){
                case 2:
                    showToastMsg("微商天下的搜索功能正在开发中，敬请期待");
                    return;
                case 3:
                    showActivity(this, MicroBusinessSearchActivity.class);
                    return;
            }
        }

        /*按钮及其他点击事件的响应，仍旧调用基类的方法*/
        super.onClick(v);
    }



    BusiTypeBean mBusiTypeBean;
    List<BusiTypeItemBean> mBusiTypeItemList;



    public void getBusiTypeData(){
        // The response is parsed as a single BusiTypeBean, which holds the trade, join way, money
        // range and area lists.
        Type typeResult=new TypeToken<BusiTypeBean>(){}.getType();
        RdpNetCommand netCommand=new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                // Only a successful response sets mBusiTypeBean; that value enables the filter
                // popups.
                mBusiTypeBean=(BusiTypeBean)data;
            }
        });

        // Failures go to this activity as the command-failed listener and leave mBusiTypeBean
        // unchanged.
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_WECHAT_BUSINESS_TYPE);
        netCommand.clearConditions();
        netCommand.setMethodType(RdpRequest.METHOD_GET);
        netCommand.execute();
    }

    private void initPopwin(){
        // A single full-width popup serves all four filters; its rows are rebuilt on each filter
        // tap.
        mBusiPopListWin=new PopupListWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new PopupListWindow.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(PopupItem item, int position) {
                        switch (mCurrViewID){
                            case R.id.tvTrade:
                                // Row 0 is the "全部" entry, so the label goes back to the category
                                // name; any other row shows the chosen item's title.
                                if(position==0){
                                    ((TextView)findViewById(R.id.tvTrade)).setText("行业");
                                }
                                else{
                                    ((TextView)findViewById(R.id.tvTrade)).setText(item.mTitle);
                                }
                                // The stored value is the popup row index; for example, picking
                                // the third row sets mTrade to 2, which maps to trade item 1.
                                mTrade=position;
                                break;
                            case R.id.tvJoinWay:
                                if(position==0){
                                    ((TextView)findViewById(R.id.tvJoinWay)).setText("加盟方式");
                                }
                                else{
                                    ((TextView)findViewById(R.id.tvJoinWay)).setText(item.mTitle);
                                }
                                mJoinWay=position;
                                break;
                            case R.id.tvMoneyRange:
                                if(position==0){
                                    ((TextView)findViewById(R.id.tvMoneyRange)).setText("资金范围");
                                }
                                else{
                                    ((TextView)findViewById(R.id.tvMoneyRange)).setText(item.mTitle);
                                }
                                mMoneyRange=position;
                                break;
                            case R.id.tvArea:
                                if(position==0){
                                    ((TextView)findViewById(R.id.tvArea)).setText("地域");
                                }
                                else{
                                    ((TextView)findViewById(R.id.tvArea)).setText(item.mTitle);
                                }
                                mArea=position;
                                break;
                            default:
                                break;
                        }

                        // Restores full opacity, which was lowered to 0.5 when the popup opened.
                        backgroundAlpha(1f);
                        mCondition=position;
                        // Reopening rebuilds the request with the updated filter fields.
                        openDataSet();
                    }
                });

        // Closing the popup without a choice also restores the window alpha, through onDismiss.
        mBusiPopListWin.setOnDismissListener(this);
    }

    @OnClick({R.id.tvTrade,R.id.tvJoinWay,R.id.tvMoneyRange,R.id.tvArea})
    private void onBusiTypeClick(View v) {
        // A tap is ignored until the filter data has loaded.
        if(mBusiTypeBean!=null){
            mCurrViewID=v.getId();
            switch (v.getId()){
                case R.id.tvTrade:
                    mBusiTypeItemList=mBusiTypeBean.trade;
                    break;
                case R.id.tvJoinWay:
                    mBusiTypeItemList=mBusiTypeBean.join_way;
                    break;
                case R.id.tvMoneyRange:
                    mBusiTypeItemList=mBusiTypeBean.money_range;
                    break;
                case R.id.tvArea:
                    mBusiTypeItemList=mBusiTypeBean.area;
                    break;
            }

            // Old rows are cleared first so the list holds only this category. "全部" is added at
            // index 0, shifting each item down by one; a category with 3 items gives 4 rows.
            mBusiPopListWin.cleanAction();
            mBusiPopListWin.addAction(new PopupItem("全部", false));
            for(BusiTypeItemBean item:mBusiTypeItemList){
                mBusiPopListWin.addAction(new PopupItem(item.name, false));
            }
            // The window is dimmed to half opacity while the popup is showing.
            backgroundAlpha(0.5f);
            mBusiPopListWin.show(v);
        }
    }

    /**
     * 设置屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha is applied to the whole activity window by writing back its layout attributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Undims the window when the popup closes for any reason.
        backgroundAlpha(1f);
    }


}

/*
 * Shows a server-backed list of the user's orders of one type, passed through newInstance, on top
 * of RdpNetListBaseFragment's data set and adapter. initFragment reads the type, sets the row
 * layout and wires the row click to the order detail. openDataSet sets up the query: URL, token,
 * type, and records under "results" parsed as ArrayList<OrderBean>. onRefreshItemViews binds each
 * row and wires two action buttons whose labels and actions depend on bean.status. When
 * BusiUtil.doOperOrder succeeds, the loaded list is changed in place (an order is removed or its
 * status changed) and the adapter is notified, with no reload.
 */
package com.bralavex.eWorld.control.settings.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpFragment.RdpNetListBaseFragment;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.settings.MyOrderDetailActivity;
import com.bralavex.eWorld.control.video.VideoConfirmOrderActivity;
import com.bralavex.eWorld.dataModel.OrderBean;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.utils.BusiUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyOrderFragment extends RdpNetListBaseFragment {

    private int mType;

    /**
     * The type goes in the arguments bundle under "type" so it is kept if the fragment is
     * recreated; initFragment reads it back.
     */
    public static MyOrderFragment newInstance(int type) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mTitleBar.setVisibility(View.GONE);

        mAdapter.setItemLayoutID(R.layout.my_order_item);

        // getArguments is set only when the fragment is created through newInstance.
        mType = getArguments().getInt("type");


        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so they are subtracted to get the adapter
                // index; with one header, position 3 maps to item 2.
                int pos = position - mDataSetView.getHeaderViewsCount();
                final OrderBean bean = (OrderBean) mAdapter.getItem(pos);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OrderBean",bean);
                // The row click passes both the bean and its id, while the status text click below
                // passes only the id.
                bundle.putInt("IPN_ORDER_NO", bean.id);
                showActivity(mActivity, MyOrderDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_ORDER_LIST);
        // Conditions are cleared first so a reopened data set does not keep values from an earlier
        // query.
        mDataSet.clearConditions();
        mDataSet.setCondition("token", mActivity.getCurrUserKeyValue());
        mDataSet.setCondition("type", mType);
        // A TypeToken is needed because the generic list type is otherwise erased at runtime.
        Type typeOfResult = new TypeToken<ArrayList<OrderBean>>() {}.getType();
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, final RdpAdapter.AdapterViewHolder holder) {
        final OrderBean bean = (OrderBean) adapter.getItem(position);

        RdpImageLoader.displayImage(bean.cover, holder.getImageView(R.id.iv_pic));
        holder.getTextView(R.id.tv_order_no).setText(bean.order_no);
        holder.getTextView(R.id.tv_status).setText(bean.getStatus());
        holder.getTextView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("IPN_ORDER_NO", bean.id);
                showActivity(mActivity, MyOrderDetailActivity.class, bundle);
            }
        });
        holder.getTextView(R.id.tv_price).setText(bean.getAmountStr());
        holder.getTextView(R.id.tv_real_price).setText(bean.getAmountStr());
        holder.getTextView(R.id.tv_title).setText(bean.album_name);
        holder.getTextView(R.id.tv_count).setText(bean.trade_times + "人已学");
        // Both buttons are made visible on every bind because rows are reused; without this, a
        // button hidden for a refund or closed order would stay hidden on a reused row.
        holder.getTextView(R.id.btnOperOne).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.btnOperTwo).setVisibility(View.VISIBLE);
        // Pending payment labels the second button "立即付款", paid labels it "评论", refund hides the
        // first button, and closed hides the second; other statuses keep the layout's labels.
        switch (bean.status)
        {
            case OrderBean.STATUS_WAIT_PAY: //待付款
                holder.getTextView(R.id.btnOperTwo).setText("立即付款");
                break;
            case OrderBean.STATUS_PAYED: //未完成
                holder.getTextView(R.id.btnOperTwo).setText("评论");
                break;
            case OrderBean.STATUS_REFUND: //待退款
                holder.getTextView(R.id.btnOperOne).setVisibility(View.GONE);
                holder.getTextView(R.id.btnOperTwo).setText("取消退款");
                break;
            case OrderBean.STATUS_END: //已关闭
                holder.getTextView(R.id.btnOperTwo).setVisibility(View.GONE);
                break;
        }
        //删除订单
        holder.getTextView(R.id.btnOperOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusiUtil.doOperOrder(mActivity, bean,OrderBean.OPER_TYPE_DELETE, new BusiUtil.IOrderOperCallback() {
                    @Override
                    public void onOperExecuteSuccess(OrderBean orderBean, int operType) {

                        showToastMsg("订单已删除");
                        // Removes the order from the loaded data and redraws, without a server
                        // reload.
                        mDataSet.remove(orderBean);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        //立即付款、评论或取消退款
        holder.getTextView(R.id.btnOperTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time, so after a refund is cancelled below, the next
                // click on the same row goes to the comment branch.
                switch (bean.status)
                {
                    case OrderBean.STATUS_WAIT_PAY: //待付款
                        Bundle bundle = new Bundle();
                        bundle.putInt("IPN_ORDER_TYPE",4);
                        //模拟一个VideoAlbumDetailBean传给确认订单用于刷新UI
                        VideoAlbumDetailBean video = new VideoAlbumDetailBean();
                        video.id = bean.goods_id;
                        video.price1 = bean.amount;
                        video.price2 = bean.amount;
                        video.price3 = bean.amount;
                        video.name = bean.album_name;
                        video.cover = bean.cover;
                        video.trade_times = bean.trade_times;
                        bundle.putSerializable("IPN_VIDEO_BEAN", video);
                        showActivity(mActivity, VideoConfirmOrderActivity.class, bundle);
                        break;
                    case OrderBean.STATUS_PAYED: //评论
                        // The comment popup is anchored to the clicked button and tied to the
                        // order's goods_id.
                        BusiUtil.showCommentPopWin(mActivity,v,
                                bean.goods_id);
                        break;
                    case OrderBean.STATUS_REFUND: //待退款
                        BusiUtil.doOperOrder(mActivity, bean,OrderBean.OPER_TYPE_REFUND_CANCEL, new BusiUtil.IOrderOperCallback() {
                            @Override
                            public void onOperExecuteSuccess(OrderBean orderBean, int operType) {
                                showToastMsg("退款申请已取消");
                                // Setting the local status to paid and redrawing switches the
                                // button label to "评论" without refetching.
                                orderBean.status = OrderBean.STATUS_PAYED;
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                }
            }
        });
        // The result comes from the base implementation after all views are bound.
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }
}

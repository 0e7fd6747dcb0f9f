/*
 * Two-list popup for picking a detail entry grouped under master entries. setMasterData and
 * setDetailData hand in the full lists, and show binds the master list and opens the window under
 * the anchor's bottom-left corner. Tapping a master rebuilds mArrDetailFilter from every detail
 * whose mParentItemValue equals that master's mItemValue, then shows the result in the detail
 * list. Tapping a detail dismisses the window and reports the item from that filtered list with
 * its filtered position. A master tap must therefore come first; until then the detail list has no
 * adapter and shows nothing.
 */
package com.bralavex.eWorld.view.popupWindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.eWorld.R;

import java.util.ArrayList;

public class PopupMasterDetailWindow extends PopupWindow
{
    protected final int LIST_PADDING = 10;

    private final int[] mLocation = new int[2];
    private Context mContext;
    private ListView mLstMaster;
    private ListView mLstDetail;
    private LinearLayout llPopupMasterDetail;

    private ArrayList<PopupItem> mArrMaster = new ArrayList<>();
    private ArrayList<PopupDetailItem> mArrDetail = new ArrayList<>();
    /**
     * The subset of mArrDetail for the last tapped master; it is what the detail list displays and
     * what detail click positions index.
     */
    private ArrayList<PopupDetailItem> mArrDetailFilter = new ArrayList<>();

    private int popupGravity = Gravity.NO_GRAVITY;
    private OnItemOnClickListener mItemOnClickListener;

    private PopupMasterAdapter mMasterAdapter;
    private PopupDetailAdapter mDetailAdapter;

    private int mImagePosition=1;

    public PopupMasterDetailWindow(Context context, int width, int height, OnItemOnClickListener onItemOnClickListener)
    {
        this(context, width, height, onItemOnClickListener, 1);
    }

    public PopupMasterDetailWindow(Context context, int width, int height, OnItemOnClickListener onItemOnClickListener, int ImagePos)
    {
        // The layout must provide lstMaster, lstDetail and llPopupMasterDetail, which initUI looks
        // up.
        this(context, R.layout.popup_master_detail, width, height, onItemOnClickListener, ImagePos);
    }

    public PopupMasterDetailWindow(Context context, int layoutResID, int width, int height, OnItemOnClickListener onItemOnClickListener, int ImagePos)
    {
        super(context);

        mContext = context;
        mImagePosition = ImagePos;

        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        mItemOnClickListener = onItemOnClickListener;

        this.setWidth(width);
        this.setHeight(height);
        this.setContentView(LayoutInflater.from(mContext).inflate(layoutResID, null)); // 设置弹窗内容
        mMasterAdapter = new PopupMasterAdapter(context, R.layout.popup_item);
        mDetailAdapter = new PopupDetailAdapter(context, R.layout.popup_item);

        // Must follow setContentView, because it looks up views in the inflated content.
        initUI();
    }

    private void initUI()
    {
        mLstMaster = (ListView) getContentView().findViewById(R.id.lstMaster);
        mLstDetail = (ListView) getContentView().findViewById(R.id.lstDetail);
        llPopupMasterDetail = (LinearLayout) getContentView().findViewById(R.id.llPopupMasterDetail);

        mLstMaster.setOnItemClickListener(new AdapterView.OnItemClickListener()
        { // 设置弹窗内按钮的监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Master positions index mArrMaster as bound by the last show; the filter is
                // cleared before refilling, so only the latest master's details remain.
                PopupItem masterItem = mArrMaster.get(position);

                // 根据选择的master 过滤 detail
                mArrDetailFilter.clear();
                // Example: a master with mItemValue 2 and details with parents 1, 2 and 2 leaves
                // the last two in the filter, in their original order.
                for (PopupDetailItem item : mArrDetail)
                {
                    // 如果detail的parent ID和选择的master给的ID相等则加入ArrayList
                    if (item.mParentItemValue == masterItem.mItemValue)
                    {
                        mArrDetailFilter.add(item);
                    }
                }
                // The adapter is attached on the first master tap, so the detail list stays empty
                // until a master is chosen.
                mLstDetail.setAdapter(mDetailAdapter);
                mDetailAdapter.setData(mArrDetailFilter);
                mDetailAdapter.notifyDataSetChanged();
            }
        });

        mLstDetail.setOnItemClickListener(new AdapterView.OnItemClickListener()
        { // 设置弹窗内按钮的监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                dismiss(); // 弹窗消失
                if (mItemOnClickListener != null)
                {
                    // position indexes the filtered list: in the example above, row 0 reports the
                    // first detail with parent 2 at position 0, though it is second in mArrDetail.
                    mItemOnClickListener.onItemClick(mArrDetailFilter.get(position), position);
                }
            }
        });
    }

    public void show(View view)
    {
        // The master list is rebound on every show, so setMasterData must be called before show to
        // take effect.
        mLstMaster.setAdapter(mMasterAdapter);
        mMasterAdapter.setData(mArrMaster);
        mMasterAdapter.notifyDataSetChanged();

        view.getLocationOnScreen(mLocation); // 设置显示的位置
        // The popup's top-left opens at the anchor's bottom-left; an anchor at (0, 120) that is 48
        // px tall gives (0, 168).
        showAtLocation(view, popupGravity, mLocation[0], mLocation[1] + view.getHeight());
    }

    public void setMasterData(ArrayList<PopupItem> arrData)
    {
        // Keeps the caller's list itself, not a copy, so later edits to it appear on the next
        // show.
        mArrMaster = arrData;
    }

    public void setDetailData(ArrayList<PopupDetailItem> arrData)
    {
        // Read on each master tap, so a new detail list applies from the next tap; the current
        // filter stays until then.
        mArrDetail = arrData;
    }

    /**
     * Applies only to the master list; the detail list keeps its default selector.
     */
    public void setListViewSelector(int resID)
    {
        if (resID != 0)
        {
            mLstMaster.setSelector(resID);
        }
        else
        {
            mLstMaster.setSelector(null);
        }
    }

    public void setTitleLinearBg(int resid)
    {
        // Sets the background of the container that holds both lists.
        llPopupMasterDetail.setBackgroundResource(resid);
    }

    /**
     * Both adapters write only the item title into txtPopupItem; they differ only in the cast.
     */
    class PopupDetailAdapter extends RdpDataListAdapter
    {
        public PopupDetailAdapter(Context context, int itemLayoutID)
        {
            super(context, itemLayoutID);
        }

        @Override
        protected void refreshItemViews(int position, RdpAdapter.AdapterViewHolder viewHolder)
        {
            super.refreshItemViews(position, viewHolder);

            PopupDetailItem data = (PopupDetailItem)getItem(position);

            viewHolder.getTextView(R.id.txtPopupItem).setText(data.mTitle);
        }
    }

    class PopupMasterAdapter extends RdpDataListAdapter
    {
        public PopupMasterAdapter(Context context, int itemLayoutID)
        {
            super(context, itemLayoutID);
        }

        @Override
        protected void refreshItemViews(int position, RdpAdapter.AdapterViewHolder viewHolder)
        {
            super.refreshItemViews(position, viewHolder);

            PopupItem data = (PopupItem)getItem(position);

            viewHolder.getTextView(R.id.txtPopupItem).setText(data.mTitle);
        }
    }

    public interface OnItemOnClickListener
    {
        void onItemClick(PopupItem item, int position);
    }
}

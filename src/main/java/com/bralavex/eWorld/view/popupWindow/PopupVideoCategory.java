/*
 * Shows a two-level category picker as a popup anchored just below a given view, with a master
 * list on one side and a detail list filled from the chosen master's sub list. Callers set the
 * master rows with setMasterData, then call show, which binds them and places the window. Clicking
 * master row 0 reports straight away and closes. Other master rows fill the detail list instead.
 * Every report goes through OnItemOnClickListener with a type code that says which kind of row was
 * picked.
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
import com.bralavex.eWorld.dataModel.VideoCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class PopupVideoCategory extends PopupWindow {

    protected final int LIST_PADDING = 10;
    private final int[] mLocation = new int[2];
    private Context mContext;
    private ListView mLstMaster, mLstDetail;
    private LinearLayout llPopupMasterDetail;
    /**
     * Master rows, with row 0 treated as a pick-everything entry. setMasterData replaces this
     * whole reference, so the data only shows once show rebinds it.
     */
    private List<VideoCategoryBean> mArrMaster = new ArrayList<>();
    /**
     * Rebuilt on each master click other than row 0; index 0 always holds a generated row standing
     * for the whole master category.
     */
    private List<VideoCategoryBean> mArrDetailFilter = new ArrayList<>();
    private PopupMasterAdapter mMasterAdapter, mDetailAdapter;
    /**
     * The last clicked master row, passed as the third listener argument so detail picks carry
     * their parent.
     */
    private VideoCategoryBean mMasterSelectBean;
    private OnItemOnClickListener mItemOnClickListener;
    private int popupGravity = Gravity.NO_GRAVITY;
    private int mImagePosition = 1;


    /**
     * initUI must run after setContentView, since it looks up lstMaster, lstDetail and
     * llPopupMasterDetail in the inflated layout. Any layout passed in must hold those ids.
     * Focusable plus outside-touchable lets a touch outside the window dismiss it.
     */
    public PopupVideoCategory(final Context context, int layoutResID, int width,
                              final int height, OnItemOnClickListener listener,
                              int ImagePos) {
        super(context);
        mContext = context;
        mImagePosition = ImagePos;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        mItemOnClickListener = listener;
        this.setWidth(width);
        this.setHeight(height);
        View contentView = LayoutInflater.from(mContext).inflate(layoutResID,
                null);
        this.setContentView(contentView);
        mMasterAdapter = new PopupMasterAdapter(context, R.layout.popup_item);
        mDetailAdapter = new PopupMasterAdapter(context, R.layout.popup_item);
        initUI();
    }


    /**
     * Uses the default master-detail layout with an image position of 1.
     */
    public PopupVideoCategory(final Context context, int width,
                              final int height, OnItemOnClickListener listener) {
        this(context, width, height, listener, 1);
    }


    public PopupVideoCategory(final Context context, int width,
                              final int height, OnItemOnClickListener listener,
                              int ImagePos) {
        this(context, R.layout.popup_master_detail, width, height, listener,
                ImagePos);
    }


    private void initUI() {

        mLstMaster = (ListView) getContentView().findViewById(R.id.lstMaster);
        mLstDetail = (ListView) getContentView().findViewById(R.id.lstDetail);
        llPopupMasterDetail = (LinearLayout) getContentView().findViewById(
                R.id.llPopupMasterDetail);
        mLstMaster
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        mMasterSelectBean = mArrMaster.get(position);

                        // Master row 0 skips the detail list and reports type 1, with the same
                        // bean as both item and master.
                        if (position == 0) {
                            if (mItemOnClickListener != null)
                                mItemOnClickListener.onItemClick(
                                        mMasterSelectBean, 1, mMasterSelectBean);
                            PopupVideoCategory.this.dismiss();
                        } else {

                            // Cleared first so the rows of a previously picked master do not stay
                            // in the list.
                            mArrDetailFilter.clear();
                            if (mMasterSelectBean.sub != null)
                                mArrDetailFilter.addAll(mMasterSelectBean
                                        .sub);

                            // The generated row copies the master's id, so picking it is a choice
                            // of the whole master category.
                            VideoCategoryBean bean = new VideoCategoryBean();
                            bean.id = mMasterSelectBean.id;
                            bean.name = "全部";
                            mArrDetailFilter.add(0, bean);
                            // The adapter is set again on every click, and setData then hands it
                            // the rebuilt list.
                            mLstDetail.setAdapter(mDetailAdapter);

                            mDetailAdapter.setData(mArrDetailFilter);
                            mDetailAdapter.notifyDataSetChanged();
                        }
                    }
                });

        mLstDetail
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        PopupVideoCategory.this.dismiss();

                        // Detail row 0 (the generated row) reports type 2, and any real sub item
                        // reports type 3. For example, with a master whose sub list has two items,
                        // clicking detail position 2 sends the second sub item with type 3. The
                        // popup is dismissed before the listener runs.
                        if (mItemOnClickListener != null)
                            if (position == 0)
                                mItemOnClickListener
                                        .onItemClick(mArrDetailFilter.get(position),
                                                2, mMasterSelectBean);
                            else
                                mItemOnClickListener
                                        .onItemClick(mArrDetailFilter.get(position),
                                                3, mMasterSelectBean);
                    }
                });

    }


    /**
     * Rebinds mArrMaster on each call, so data set after construction is used. An anchor at screen
     * (40, 200) with height 60 puts the popup's top-left at (40, 260), since gravity is
     * NO_GRAVITY.
     */
    public void show(View  view) {

        mLstMaster.setAdapter(mMasterAdapter);
        mMasterAdapter.setData(mArrMaster);
        mMasterAdapter.notifyDataSetChanged();

        view.getLocationOnScreen(mLocation);
        showAtLocation(view, popupGravity, mLocation[0],
                mLocation[1] + view.getHeight());
    }


    /**
     * Keeps the caller's list object itself, so later changes to it show on the next show call.
     */
    public void setMasterData(List<VideoCategoryBean> arrData) {
        mArrMaster = arrData;
    }


    /**
     * A resID of 0 clears the master list's selector rather than passing 0 as a resource.
     */
    public void setListViewSelector(int resID) {
        if (resID != 0)
            mLstMaster.setSelector(resID);
        else
            mLstMaster.setSelector(null);
    }


    /**
     * Only works after construction, since the layout is looked up in initUI.
     */
    public void setTitleLinearBg(int resid) {
        llPopupMasterDetail.setBackgroundResource(resid);
    }

    /**
     * Serves both lists, and each row shows only the bean's name in txtPopupItem.
     */
    class PopupMasterAdapter extends RdpDataListAdapter {

        public PopupMasterAdapter(Context context, int itemLayoutID) {
            super(context, itemLayoutID);
        }

        @Override
        protected void refreshItemViews(int position,
                                        RdpAdapter.AdapterViewHolder viewHolder) {
            super.refreshItemViews(position, viewHolder);

            VideoCategoryBean data = (VideoCategoryBean) getItem(position);

            viewHolder.getTextView(R.id.txtPopupItem).setText(data.name);
        }
    }


    /**
     * iType is 1 for master row 0, 2 for the whole-category detail row, and 3 for a specific sub
     * item.
     */
    public interface OnItemOnClickListener {

        void onItemClick(VideoCategoryBean bean, int iType,
                         VideoCategoryBean master);
    }
}

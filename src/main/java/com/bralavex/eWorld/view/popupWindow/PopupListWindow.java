/*
 * Dropdown popup that lists PopupItem titles under an anchor view and reports the tapped entry.
 * Callers build the entries with addAction, or empty them with cleanAction, and then call show.
 * show binds the adapter to the current list and opens the window at the anchor's bottom-left
 * corner on screen. A row tap dismisses the window and hands the listener the item and its index
 * in that same list. The window is focusable and takes outside touches, so a tap outside or the
 * back key closes it.
 */
package com.bralavex.eWorld.view.popupWindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.AndroidRDP.RdpUtils.UiHelper;
import com.bralavex.eWorld.R;

import java.util.ArrayList;

public class PopupListWindow extends PopupWindow
{
    /**
     * Reused buffer for the anchor's on-screen x and y.
     */
    private final int[] mLocation = new int[2];
    private Context mContext;
    private ListView mListView;
    private Rect mRect = new Rect();
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * With NO_GRAVITY, the offsets given to showAtLocation are measured from the screen's
     * top-left.
     */
    private int popupGravity = Gravity.NO_GRAVITY;

    /**
     * Display order; click positions index this list.
     */
    private ArrayList<PopupItem> mActionItems = new ArrayList<PopupItem>();
    private OnItemOnClickListener mItemOnClickListener;

    private PopupItemAdapter mPopupItemAdapter;

    public PopupListWindow(Context context, int width, int height, OnItemOnClickListener onItemOnClickListener)
    {
        this(context, width, height, onItemOnClickListener, 1);
    }

    public PopupListWindow(Context context, int width, int height, OnItemOnClickListener onItemOnClickListener, int ImagePos)
    {
        // The layout must contain a ListView with id title_list, which initUI looks up.
        this(context, R.layout.popup_list, width, height, onItemOnClickListener, ImagePos);
    }

    public PopupListWindow(Context context, int layoutResID, int width, int height, OnItemOnClickListener onItemOnClickListener, int ImagePos)
    {
        super(context);

        mContext = context;

        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        // 获得屏幕的宽度和高度
        mScreenWidth = UiHelper.getDisplayMetrics(context).widthPixels;
        mScreenHeight = UiHelper.getDisplayMetrics(context).heightPixels;
        mItemOnClickListener = onItemOnClickListener;

        // An empty drawable gives the window a background, which older platform versions need
        // before outside touches dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(width);
        this.setHeight(height);
        this.setContentView(LayoutInflater.from(mContext).inflate(layoutResID, null)); // 设置弹窗内容
        mPopupItemAdapter = new PopupItemAdapter(context, R.layout.popup_item);

        // Must run after setContentView, because it searches the inflated content.
        initUI();
    }

    private void initUI()
    {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        { // 设置弹窗内按钮的监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                dismiss(); // 弹窗消失
                if (mItemOnClickListener != null)
                {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    public void show(View view)
    {
        view.getLocationOnScreen(mLocation); // 计算显示的位置
        // Only left and bottom are read later: an anchor at (40, 200) that is 60 px tall opens the
        // popup at x 40, y 260.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());

        mListView.setAdapter(mPopupItemAdapter); // 设置列表适配器
        // The items are rebound on every show, so entries added since the last show appear.
        mPopupItemAdapter.setData(mActionItems);
        mPopupItemAdapter.notifyDataSetChanged();
        showAtLocation(view, popupGravity, mRect.left, mRect.bottom); // 设置显示的位置
    }

    public void addAction(PopupItem action)
    {
        // null actions are dropped without error.
        if (action != null)
        {
            mActionItems.add(action);
        }
    }

    public void cleanAction()
    {
        if (!mActionItems.isEmpty())
        {
            mActionItems.clear();
        }
    }

    public PopupItem getAction(int position)
    {
        // Out-of-range positions return null instead of throwing: with 3 items, position 3 or -1
        // gives null.
        return position >= 0 && position < mActionItems.size() ? mActionItems.get(position) : null;
    }

    public int getActionSize()
    {
        return mActionItems.size();
    }

    public interface OnItemOnClickListener
    {
        void onItemClick(PopupItem item, int position);
    }

    class PopupItemAdapter extends RdpDataListAdapter
    {
        public PopupItemAdapter(Context context, int itemLayoutID)
        {
            super(context, itemLayoutID);
        }

        @Override
        protected void refreshItemViews(int position, RdpAdapter.AdapterViewHolder viewHolder)
        {
            super.refreshItemViews(position, viewHolder);

            PopupItem data = (PopupItem)getItem(position);

            // This override sets only the title, into txtPopupItem of popup_item.
            viewHolder.getTextView(R.id.txtPopupItem).setText(data.mTitle);
        }
    }
}

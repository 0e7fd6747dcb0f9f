/*
 * Builds rows for list-style views from one row layout, for subclasses that supply getCount and
 * getItem. When a row is first inflated, every view in it that has an id is collected into an
 * AdapterViewHolder. That holder is stored on the row under a keyed tag and fetched again when the
 * row is recycled. Each time a row is shown, the listener gets the first chance to fill it. The
 * overridable refreshItemViews runs only when there is no listener or the listener returns false.
 */
package com.bralavex.AndroidRDP.RdpAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavex.eWorld.R;

/**
 * Class: RdpAdapter
 * 适配器基类：行视图由 mItemLayoutID 生成，其中有 id 的视图都登记在 AdapterViewHolder 中；
 * 刷新行时先调监听者的 onRefreshItemViews，其返回 false 时再调 refreshItemViews
 **/
public abstract class RdpAdapter extends BaseAdapter {

    /** Context */
    protected Context mContext;

    /** LayoutInflater */
    protected LayoutInflater mInflater;

    /** 行布局 */
    protected int mItemLayoutID;

    /** 行刷新监听 */
    protected OnRefreshItemViewsListener mListener;

    /**
     * Constructor
     **/
    public RdpAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Constructor
     **/
    public RdpAdapter(Context context, int itemLayoutID) {
        this(context);
        mItemLayoutID = itemLayoutID;
    }

    /** 行布局 */
    public void setItemLayoutID(int itemLayoutID) {
        mItemLayoutID = itemLayoutID;
    }

    /** 行刷新监听 */
    public void setListener(OnRefreshItemViewsListener listener) {
        mListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (convertView == null) {
            // The parent is passed only so the row gets layout params from it; with attach set to
            // false the AdapterView adds the row itself. mItemLayoutID must be set before the
            // first row is drawn.
            convertView = mInflater.inflate(mItemLayoutID, parent, false);
            holder = new AdapterViewHolder(convertView);
            // A keyed tag is used so the plain setTag slot stays free for other code.
            convertView.setTag(R.id.rdp_view_holder, holder);
        } else {
            // Recycled rows come from this adapter, so the holder created in the branch above is
            // expected to be present.
            holder = (AdapterViewHolder) convertView.getTag(R.id.rdp_view_holder);
        }

        // The && short-circuits, so with no listener handled stays false and the subclass hook
        // runs.
        boolean handled = mListener != null && mListener.onRefreshItemViews(this, position, convertView, holder);
        if (!handled)
            refreshItemViews(position, holder);
        return convertView;
    }

    /**
     * 刷新行视图（子类实现）
     **/
    protected void refreshItemViews(int position, AdapterViewHolder holder) {
    }

    /**
     * Interface: OnRefreshItemViewsListener
     * 返回 true 表示已处理，不再调用 refreshItemViews
     **/
    public interface OnRefreshItemViewsListener {
        boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, AdapterViewHolder holder);
    }

    /**
     * Class: AdapterViewHolder
     * 行视图中按 id 登记的视图
     **/
    public static class AdapterViewHolder {

        /** 按 id 登记的视图 */
        private SparseArray<View> mViews = new SparseArray<View>();

        /**
         * Constructor
         **/
        public AdapterViewHolder(View itemView) {
            register(itemView);
        }

        /** 登记 view 及其子视图 */
        private void register(View view) {
            // Depth-first, parent before children, and the first view found keeps an id. For
            // example, if the root and a child both have id 5, the root is registered. Views
            // without an id are skipped, but their children are still scanned.
            if (view.getId() != View.NO_ID && mViews.get(view.getId()) == null)
                mViews.put(view.getId(), view);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    register(group.getChildAt(i));
                }
            }
        }

        public View getView(int id) {
            return mViews.get(id);
        }

        /**
         * Returns null for an id that is not in the row; a ClassCastException is thrown if the id
         * belongs to a view that is not a TextView.
         */
        public TextView getTextView(int id) {
            return (TextView) mViews.get(id);
        }

        public ImageView getImageView(int id) {
            return (ImageView) mViews.get(id);
        }
    }
}

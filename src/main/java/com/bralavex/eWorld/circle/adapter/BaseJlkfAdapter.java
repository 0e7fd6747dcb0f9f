/*
 * Abstract BaseAdapter that holds a data list and a Context. It answers count, item and id from
 * the list and leaves getView to subclasses.
 */
package com.bralavex.eWorld.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表和 Context，子类实现 getView
 */
public abstract class BaseJlkfAdapter<T> extends BaseAdapter {

    protected List<T> list;
    protected Context context;

    public BaseJlkfAdapter(Context context) {
        this(new ArrayList<T>(), context);
    }

    public BaseJlkfAdapter(List<T> list, Context context) {
        // A null list is replaced by an empty one so getCount never dereferences null. A non-null
        // list is stored as passed.
        this.list = list == null ? new ArrayList<T>() : list;
        this.context = context;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        // This notification makes any attached list view rebuild its rows from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }

    /**
     * 绑定第 position 项的视图，子类在 getView 中调用
     */
    public void initView(int position, View convertView, ViewGroup parent) {
    }
}

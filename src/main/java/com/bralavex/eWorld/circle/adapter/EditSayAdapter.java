/*
 * Feeds a picture grid for composing a post: the list holds image paths, and one trailing cell
 * shows an add icon unless the list holds exactly nine. getView reuses rows through a ViewHolder
 * kept in the view tag and hands each position to initView, which uses Glide to load either the
 * add icon or the image at that index. Taps go to the OnAddItemListener, which should be set
 * before the grid is shown because the click handlers call it directly.
 */
package com.bralavex.eWorld.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralavex.eWorld.R;

import java.util.List;

/**
 * @描述：编辑说说图片adapter
 */
public class EditSayAdapter extends BaseJlkfAdapter<String> {

    //最多显示9张图
    private final int max=9;
    OnAddItemListener onAddItemListener;

    public EditSayAdapter(Context context) {
        super(context);
    }

    public EditSayAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public void setList(List<String> list) {
        // A null list is ignored; otherwise the entries are copied into the adapter's existing
        // list object, so later changes to the caller's list do not reach the adapter.
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_edit_say, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initView(viewHolder, position, convertView, parent);
        return convertView;
    }

    /**
     * For example, three pictures give four cells with the add icon at index 3, and nine pictures
     * give exactly nine cells with no add icon.
     */
    @Override
    public int getCount() {
        //已满9张图时不显示添加图标，否则多出一项作为添加图标
        return list.size() == max ? list.size() : list.size() + 1;
    }

    public void initView(ViewHolder viewHolder, final int position, View convertView, ViewGroup parent) {
        super.initView(position, convertView, parent);
        // Only the extra cell that getCount adds reaches this branch, so list.get is never called
        // with an index equal to the size.
        if (position == list.size()) {
            Glide.with(context).load(R.drawable.addfriend_1).error(R.drawable.ic_default_image).into(viewHolder.ivEditSay);
            viewHolder.ivEditSay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddItemListener.onAddClick(v);
                }
            });
        } else {
            viewHolder.ivEditSay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh listener is set on every bind, so a recycled view reports the index
                    // it currently shows.
                    onAddItemListener.onPicClick(v, position);
                }
            });
            Glide.with(context).load(list.get(position)).error(R.drawable.ic_default_image)
                    .placeholder(R.drawable.ic_default_image).into(viewHolder.ivEditSay);
        }
    }

    class ViewHolder {
        ImageView ivEditSay;

        ViewHolder(View view) {
            ivEditSay = (ImageView) view.findViewById(R.id.iv_edit_say);
        }
    }

    public void setOnAddItemListener(OnAddItemListener onAddItemListener) {
        this.onAddItemListener = onAddItemListener;
    }

    /**
     * 编辑说说-添加图片、点击图片查看接口
     */
    public interface OnAddItemListener {
        void onAddClick(View view);

        void onPicClick(View view, int position);
    }
}

/*
 * Grid adapter that fills each main_grid_item cell from a MainFuncBean, setting the cell's picture
 * from the bean's logo resource and its title from the bean's name.
 */
package com.bralavex.eWorld.control.main.adapter;

import android.content.Context;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.MainFuncBean;

import java.util.List;

public class MainFuncAdapter extends RdpDataListAdapter<Object>{

    private List<MainFuncBean> mListData;
    private String imgResPre="ic_home_";
    public MainFuncAdapter(Context context) {
        super(context, R.layout.main_grid_item);
    }


    @Override
    protected void refreshItemViews(int position,
                                    RdpAdapter.AdapterViewHolder holder) {
        super.refreshItemViews(position, holder);

        // The cast requires every item in the adapter to be a MainFuncBean; any other item type
        // throws ClassCastException here.
        MainFuncBean funcBean=(MainFuncBean)getItem(position);
        holder.getImageView(R.id.iv_pic).setImageResource(funcBean.getLogo());
        holder.getTextView(R.id.tv_title).setText(funcBean.getName());
    }

}

package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for ninegridview's NineGridViewAdapter (com.lzy.ninegrid, not served): the images of a
 * NineGridView.
 */
public class NineGridViewAdapter {

    protected Context mContext;
    private List<ImageInfo> mImageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        mContext = context;
        mImageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return mImageInfo;
    }
}

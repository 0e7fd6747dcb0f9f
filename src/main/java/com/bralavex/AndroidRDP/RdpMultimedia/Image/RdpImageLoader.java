/*
 * Loads images into ImageViews with Glide, bound to the context of the target view.
 */
package com.bralavex.AndroidRDP.RdpMultimedia.Image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Class: RdpImageLoader
 * 图片加载（Glide）
 **/
public class RdpImageLoader {

    /**
     * 显示网络图片
     **/
    public static void displayImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 显示网络图片，地址为空、加载中或失败时显示 defaultResId
     **/
    public static void displayImage(String url, ImageView imageView, int defaultResId) {
        // A null or empty address never reaches Glide; the default resource is shown at once.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        // The same resource serves as the placeholder while loading and as the image on failure.
        Glide.with(imageView.getContext()).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }
}

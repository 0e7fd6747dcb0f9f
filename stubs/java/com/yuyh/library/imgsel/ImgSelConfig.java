package com.yuyh.library.imgsel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image selector's ImgSelConfig (com.yuyh.library.imgsel, not served): the options a
 * caller sets through the Builder. The stand-in ImgSelActivity uses multiSelect, imageList and title.
 */
public class ImgSelConfig {

    public ImageLoader loader;
    /** 多选（false 为单选） */
    public boolean multiSelect;
    /** 已选的图片路径 */
    public List<String> imageList = new ArrayList<>();
    public int btnTextColor;
    public int backResId;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public boolean needCrop;
    public boolean needCamera;

    public static class Builder {
        private final ImgSelConfig mConfig = new ImgSelConfig();

        public Builder(ImageLoader loader) {
            mConfig.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            mConfig.multiSelect = multiSelect;
            return this;
        }

        public Builder setImageList(List<String> imageList) {
            mConfig.imageList = imageList;
            return this;
        }

        public Builder btnTextColor(int color) {
            mConfig.btnTextColor = color;
            return this;
        }

        public Builder backResId(int resId) {
            mConfig.backResId = resId;
            return this;
        }

        public Builder title(String title) {
            mConfig.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            mConfig.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            mConfig.titleBgColor = color;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            mConfig.aspectX = aspectX;
            mConfig.aspectY = aspectY;
            mConfig.outputX = outputX;
            mConfig.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            mConfig.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            mConfig.needCamera = needCamera;
            return this;
        }

        public ImgSelConfig build() {
            return mConfig;
        }
    }
}

package com.yuyh.library.imgsel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image selector's ImgSelConfig (com.yuyh.library.imgsel, not served): the options a
 * caller sets through the Builder. The stand-in ImgSelActivity uses multiSelect, imageList and title; the
 * Builder takes the others and keeps nothing of them.
 */
public class ImgSelConfig {

    /** 多选（false 为单选） */
    public boolean multiSelect;
    /** 已选的图片路径 */
    public List<String> imageList = new ArrayList<>();
    public String title;

    public static class Builder {
        private final ImgSelConfig mConfig = new ImgSelConfig();

        /**
         * The loader is ignored in this stub; the library's Builder keeps it in the config.
         */
        public Builder(ImageLoader loader) {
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
            return this;
        }

        public Builder backResId(int resId) {
            return this;
        }

        public Builder title(String title) {
            mConfig.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public ImgSelConfig build() {
            return mConfig;
        }
    }
}

package com.lzy.ninegrid;

/**
 * Stand-in for ninegridview's ImageInfo (com.lzy.ninegrid, not served): the thumbnail and big image urls
 * of one cell.
 */
public class ImageInfo {

    private String mThumbnailUrl;

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
    }
}

/*
 * Collects share settings through a fluent Builder; the class itself exposes only getters. The
 * Builder writes straight into the one ShareParams it owns. build returns that same object, so
 * Builder calls made after build still change it.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import android.graphics.Bitmap;

import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;

/**
 * 分享参数，用 Builder 创建。shareType 为 SHARE_TYPE_IMAGE 时分享图片（imageData，没有时读 imagePath），
 * 为 SHARE_TYPE_WEB_PAGE 时分享标题和链接。scene 与 thumbData 是给分享平台的，系统分享面板不用。
 */
public class ShareParams {
    /**
     * shareType is a plain int, so values other than these two constants can be set; the Builder
     * does not check them.
     */
    public static final int SHARE_TYPE_IMAGE = 1;
    public static final int SHARE_TYPE_WEB_PAGE = 4;

    private int scene;
    private int shareType;
    private Bitmap imageData;
    private String imagePath;
    private byte[] thumbData;
    private String title;
    private String url;
    private ShareListener shareListener;

    /**
     * Private, so instances come only from Builder.
     */
    private ShareParams() {
    }

    public int getShareType() {
        return shareType;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public static class Builder {
        /**
         * Fields start at 0 and null, so an unset shareType is 0, which matches neither type
         * constant.
         */
        private final ShareParams params = new ShareParams();

        public Builder scene(int scene) {
            params.scene = scene;
            return this;
        }

        public Builder shareType(int shareType) {
            params.shareType = shareType;
            return this;
        }

        public Builder imageData(Bitmap imageData) {
            params.imageData = imageData;
            return this;
        }

        public Builder imagePath(String imagePath) {
            params.imagePath = imagePath;
            return this;
        }

        public Builder thumbData(byte[] thumbData) {
            params.thumbData = thumbData;
            return this;
        }

        public Builder title(String title) {
            params.title = title;
            return this;
        }

        public Builder url(String url) {
            params.url = url;
            return this;
        }

        public Builder shareListener(ShareListener shareListener) {
            params.shareListener = shareListener;
            return this;
        }

        public ShareParams build() {
            // Returns the object without validation: for example, SHARE_TYPE_WEB_PAGE with no url
            // is returned as is.
            return params;
        }
    }
}

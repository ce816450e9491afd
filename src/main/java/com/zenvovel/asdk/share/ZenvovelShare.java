/*
 * Hands an image or a web link to the system share chooser. share builds an ACTION_SEND intent for
 * the share type, checks that some app can receive it, and for images first saves the bitmap to
 * the media store. It reports the outcome through the ShareListener from ShareParams. Each failure
 * path calls onFail once and returns, and the success path calls onSuccess right after the chooser
 * starts.
 */
package com.zenvovel.asdk.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;

import java.io.File;
import java.io.OutputStream;

/**
 * 分享：把图片或网页链接交给系统分享面板。面板打开即 onSuccess（用户在面板里选哪个应用、
 * 是否真的分享，系统不会告诉我们）；图片读不出、没有应用能接收或类型不支持时 onFail。
 */
public class ZenvovelShare {
    public static final int ERROR_IMAGE = -1;      // 图片读取或保存失败
    public static final int ERROR_NO_APP = -2;     // 没有可接收分享的应用
    public static final int ERROR_SHARE_TYPE = -3; // 不支持的分享类型

    public static void share(Activity activity, ShareParams params) {
        ShareListener listener = params.getShareListener();
        Intent send = new Intent(Intent.ACTION_SEND);
        Bitmap bitmap = null;
        // For an image, a bitmap in ShareParams is used first. The image path is decoded only when
        // no bitmap is given and the file is readable.
        if (params.getShareType() == ShareParams.SHARE_TYPE_IMAGE) {
            bitmap = params.getImageData();
            String path = params.getImagePath();
            if (bitmap == null && !TextUtils.isEmpty(path) && new File(path).canRead()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
            if (bitmap == null) {
                listener.onFail(ERROR_IMAGE, "图片读取失败");
                return;
            }
            send.setType("image/*");
        } else if (params.getShareType() == ShareParams.SHARE_TYPE_WEB_PAGE) {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
            // With title "T" and url "U" the text is "T U". With an empty title the text is just
            // "U".
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(params.getTitle()) ? params.getUrl() : params.getTitle() + " " + params.getUrl());
        } else {
            listener.onFail(ERROR_SHARE_TYPE, "不支持的分享类型:" + params.getShareType());
            return;
        }
        // Checked before any image is saved, so no media-store entry is created when no app can
        // receive the share.
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onFail(ERROR_NO_APP, "没有可以分享的应用");
            return;
        }
        // A bitmap is non-null here only on the image path, since web pages never set it.
        if (bitmap != null) {
            // 其他应用读不了本应用的文件，图片先存入系统相册，再把相册的 content 地址交出去。
            Uri uri = saveToAlbum(activity.getContentResolver(), bitmap);
            if (uri == null) {
                listener.onFail(ERROR_IMAGE, "图片保存失败");
                return;
            }
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content uri without storage permission of its own.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(send, "分享到"));
        // Called as soon as the chooser starts, whether or not the user completes the share.
        listener.onSuccess();
    }

    /**
     * 存成相册里的一张 PNG，返回它的 content 地址；失败时删掉半成品并返回 null。
     */
    private static Uri saveToAlbum(ContentResolver resolver, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The timestamp in the name keeps repeated shares from colliding, e.g.
        // "share_1700000000000.png".
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                // try-with-resources closes the stream before the uri is returned.
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // If insert returned null, null is returned here and share reports ERROR_IMAGE.
            return uri;
        } catch (Exception e) {
            LogUtils.e("saveToAlbum", e);
            // Deletes the inserted row so a failed write does not leave an empty entry in the
            // album.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }
}

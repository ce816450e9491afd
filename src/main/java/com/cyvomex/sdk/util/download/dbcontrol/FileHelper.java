/*
 * Holds the shared download directory path and a delete helper that removes a path only when it is
 * a regular file.
 */
package com.cyvomex.sdk.util.download.dbcontrol;

import android.os.Environment;

import java.io.File;

/**
 * 下载文件的存放位置
 */
public class FileHelper {
    /**
     * 下载完成的安装包存放目录（以"/"结尾，后接文件名即为完整路径）；未完成的文件以".tmp"结尾放在同一目录
     */
    public static String dowloadFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/dgyx/download/";

    /**
     * 删除文件
     *
     * @param path 文件路径
     * @return 文件存在并已删除时为true
     */
    public static boolean delete(String path) {
        File file = new File(path);
        // isFile is checked first, so a missing path or a directory returns false and nothing is
        // deleted.
        return file.isFile() && file.delete();
    }
}

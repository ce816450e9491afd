/*
 * Deletes a downloaded APK once its package is installed or replaced. The package name is taken
 * from the intent data and turned into FileHelper.dowloadFilePath plus the name plus ".apk". That
 * file is deleted, with a toast when the delete reports success. Removal broadcasts match a branch
 * but do nothing.
 */
package com.cyvomex.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.download.dbcontrol.FileHelper;

public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString();
        if (!TextUtils.isEmpty(packageName)) {
            int i = packageName.indexOf(":");
            // Drops everything up to the first colon, so "package:com.example.game" gives
            // "com.example.game". With no colon, indexOf returns -1 and the whole string is kept.
            packageName = packageName.substring(i + 1, packageName.length());
            String path = FileHelper.dowloadFilePath + packageName + ".apk";
            Debug.d("packageName install = " + packageName);
            // An action matches at most one of these branches; the added and replaced branches
            // delete the same path in the same way.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                boolean result = FileHelper.delete(path);
                if (result) {
                    Toast.makeText(context, "删除安装包成功", Toast.LENGTH_SHORT).show();
                }
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                boolean result = FileHelper.delete(path);
                if (result) {
                    Toast.makeText(context, "删除安装包成功", Toast.LENGTH_SHORT).show();
                }
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            }

        }
    }
}

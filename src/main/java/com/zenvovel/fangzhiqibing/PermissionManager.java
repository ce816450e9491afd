/*
 * Wraps Android runtime permission requests behind a process-wide singleton and one stored
 * callback. A caller sets the callback, calls requestPermissions, and later forwards the
 * activity's onRequestPermissionsResult here. The callback gets onSuccess when nothing is missing
 * or denied, or onFailed with the denied names. Permissions already granted are filtered out
 * before the system dialog is shown, and the callback may fire synchronously inside
 * requestPermissions when no dialog is needed.
 */
package com.zenvovel.fangzhiqibing;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static PermissionManager instance;
    private static final int REQUEST_CODE = 100;
    /**
     * Must be set before requestPermissions or a forwarded result, since every path calls it
     * without a null check.
     */
    private RequestCallback requestCallback;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, boolean alwasyRequest) {
        // 不是强制申请权限
        if (!alwasyRequest) {
            // 系统低于6.0或者版本号高于9.0时不申请权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                requestCallback.onSuccess();
                return;
            }
        }

        requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void setRequestCallback(RequestCallback callback) {
        requestCallback = callback;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Example: permissions {A, B} with grants {GRANTED, DENIED} yields onFailed with [B]; an
        // empty grant array, or a different request code, leaves the list empty and reports
        // onSuccess.
        List<String> deniedPermissions = new ArrayList<>();

        // 找出禁止的权限
        if (requestCode == REQUEST_CODE) {
            for (int i = 0, len = grantResults.length; i < len; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }

        if (deniedPermissions.size() == 0) {
            requestCallback.onSuccess();
        } else {
            requestCallback.onFailed(deniedPermissions.toArray(new String[deniedPermissions.size()]));
        }
    }

    private void requestPermissions(final Activity activity, String[] permissions, int requestCode) {
        List<String> deniedPermissions = new ArrayList<>();

        try {
            for (String permission : permissions) {
                // Only permissions not yet granted go to the system dialog, so the later result
                // lists just those.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.size() == 0) {
                requestCallback.onSuccess();
            } else {
                doRequestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            }
        } catch (Exception e) {
            doRequestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }
    }

    private void doRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Each result handled here triggers one of these; onFailed receives only the names whose grant
     * was PERMISSION_DENIED.
     */
    public interface RequestCallback {
        void onSuccess();
        void onFailed(String[] deniedPermissions);
    }
}

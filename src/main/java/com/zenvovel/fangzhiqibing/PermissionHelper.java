/*
 * Checks and requests Android runtime permissions for an activity, and can show a dialog that
 * leads to the app's system settings page. getDeniedPermission is the shared check, keeping each
 * permission not yet granted, and checkAndRequestPermission and getSdkRequiredPermission build on
 * it. One shared instance is reached through getInstance, and it keeps the last dialog so
 * closePermissionDialog can dismiss it.
 */
package com.zenvovel.fangzhiqibing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionHelper {

  private static final String TAG = "PermissionHelper";
  /**
   * Last dialog returned by openPermissionDialog; each new call replaces it, and
   * closePermissionDialog dismisses only that one.
   */
  private AlertDialog permissionDialog;

  public static PermissionHelper getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Holder class: INSTANCE is built when getInstance first touches this class, and JVM class
   * initialisation creates it exactly once.
   */
  private static final class SingletonHolder {

    private static final PermissionHelper INSTANCE = new PermissionHelper();
  }

  /**
   * Returns true at the first permission not granted; with no permissions passed it returns false.
   */
  public boolean checkPermissionDenied(Activity activity, String... permissions) {
    for (String perm : permissions) {
      if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, perm)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 发起一次权限申请
   */
  public void requestPermission(Activity activity, int requestCode, String... permissions) {
    Log.i(TAG, " check permission. need to request permission . request code :" + requestCode);
    // The outcome arrives later in the activity's onRequestPermissionsResult, matched by
    // requestCode.
    ActivityCompat.requestPermissions(activity, permissions, requestCode);
  }

  /**
   * 引导用户打开App一次设置页面
   */
  public void openPermissionDialog(final Activity activity) {
    Log.i(TAG, "check permission. request permission result: false. open setting");
    // The first listener opens the settings page and the second closes the dialog and finishes the
    // activity; PermissionDialogHelper.show decides which button each one is attached to.
    permissionDialog = PermissionDialogHelper.show(activity, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        //跳转应用设置界面
        Log.i(TAG, " check permission. open app detail setting");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI aims the details screen at this app; NEW_TASK lets it start from this
        // context, and the other two flags keep it out of the back stack and the recents list.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
        dialog.dismiss();
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Log.i(TAG, "check permission. cancel open app detail setting");
        dialog.dismiss();
        // Declining ends the calling activity, not just the dialog.
        activity.finish();
      }
    });
  }

  public void closePermissionDialog() {
    if (permissionDialog != null) {
      permissionDialog.dismiss();
    }
  }

  public boolean checkAndRequestPermission(Activity activity, int requestCode,
      String... permissions) {
    // Below Android 6.0 permissions are granted at install time, so true is returned without
    // checking.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    //获取尚未授予的权限
    List<String> permissionDeniedList = getInstance().getDeniedPermission(activity, permissions);
    // Only the missing permissions are requested; false means a request is now pending, while true
    // means all were already granted or none were passed.
    if (permissionDeniedList != null && permissionDeniedList.size() > 0) {
      //发起请求
      getInstance()
          .requestPermission(activity, requestCode, permissionDeniedList.toArray(new String[permissionDeniedList.size()]));
      return false;
    } else {
      return true;
    }
  }

  /**
   * Keeps input order and any duplicates; an empty argument list gives an empty list.
   */
  public List<String> getDeniedPermission(Activity activity, String... permissions) {
    List<String> permissionDeniedList = new ArrayList<>();
    for (String permission : permissions) {
      int permissionState = ContextCompat.checkSelfPermission(activity, permission);
      if (PackageManager.PERMISSION_GRANTED != permissionState) {
        permissionDeniedList.add(permission);
      }
    }
    return permissionDeniedList;
  }

  public List<String> getSdkRequiredPermission(Activity activity, String... permissions) {
    Log.i("", "getSdkRequiredPermission");
    //版本低于6.0
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return Collections.emptyList();
    }

    // The set removes duplicates between the fixed permissions and the caller's, but HashSet has
    // no defined order, so the returned list's order is arbitrary.
    Set<String> permissionSet = new HashSet<>();

    // These two are checked on every call, in addition to whatever the caller passes.
    permissionSet.add(Manifest.permission.READ_PHONE_STATE);
    permissionSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    permissionSet.addAll(Arrays.asList(permissions));

    return this.getDeniedPermission(activity, permissionSet.toArray(new String[0]));
  }
}

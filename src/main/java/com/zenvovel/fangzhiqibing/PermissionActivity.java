/*
 * Decides at launch whether to ask for runtime permissions, then opens SplashActivity and closes
 * itself on every path. A flag in the "share" preferences records a past refusal, and once it is
 * set later launches skip the request entirely. Otherwise it installs a callback on the shared
 * PermissionManager, starts the request, and forwards the system's permission result back to that
 * manager, which calls the callback on success or failure.
 */
package com.zenvovel.fangzhiqibing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class PermissionActivity extends Activity{
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Private preferences file holding the isRefused flag read below.
        final SharedPreferences sp = getSharedPreferences("share", MODE_PRIVATE);
        final SharedPreferences.Editor spEditor = sp.edit();

        // 是否已拒绝权限
        if (!sp.getBoolean("isRefused",false)) {
            PermissionManager.getInstance().setRequestCallback(new PermissionManager.RequestCallback() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    startActivity(intent);
                    // 去掉淡入淡出动画
                    overridePendingTransition(0, 0);

                    activity.finish();
                }

                @Override
                public void onFailed(String[] deniedPermissions) {
                    // 标记为已拒绝权限，一旦拒绝以后就不再进行权限申请
                    spEditor.putBoolean("isRefused", true);
                    // commit writes synchronously, so the flag is stored before the next screen
                    // starts.
                    spEditor.commit();

                    Intent intent = new Intent(activity, SplashActivity.class);
                    startActivity(intent);
                    // 去掉淡入淡出动画
                    overridePendingTransition(0, 0);

                    activity.finish();
                }
            });
            // Passing false lets the manager skip the request on API levels outside 23 to 28,
            // calling onSuccess before this call returns.
            PermissionManager.getInstance().requestPermissions(this, SDkDef.PERMISSIONS, false);
        } else {
            Intent intent = new Intent(activity, SplashActivity.class);
            startActivity(intent);
            // 去掉淡入淡出动画
            overridePendingTransition(0, 0);

            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The manager learns of the user's answer only through this forward; it turns the grant
        // array into onSuccess or onFailed.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        // The shared manager would otherwise keep this activity through its callback.
        PermissionManager.getInstance().setRequestCallback(null);

        // 去掉淡入淡出动画
        overridePendingTransition(0, 0);
    }
}

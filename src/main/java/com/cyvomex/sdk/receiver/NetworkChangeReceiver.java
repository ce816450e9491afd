/*
 * Reacts to connectivity broadcasts. When a mobile or Wi-Fi network is available, it repeats the
 * activation upload, server init and login-log upload, except on the first such callback. When no
 * network is available, it shows a toast.
 */
package com.cyvomex.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.cyvomex.sdk.DGGameSdk;
import com.cyvomex.sdk.util.DGServerHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Counts available mobile or Wi-Fi events seen by this receiver instance; a new instance
     * starts again at zero.
     */
    private int index = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_WIFI:
                    // 首次回调不重试，之后网络恢复时重新上报
                    if (index > 0) {
                        DGGameSdk.getInstance().uploadActive();

                        // initServer does nothing once DGAppInfo.isInitSucc is true, so this step
                        // only retries an init that has not yet succeeded.
                        DGServerHelper.initServer(context);

                        DGGameSdk.getInstance().uploadLoginLog();
                    }
                    index++;
                    break;
                default:
                    break;
            }
        } else {
            // Also shown when network info exists but reports itself unavailable.
            Toast.makeText(context, "当前无网络连接,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}

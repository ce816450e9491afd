/*
 * A started service that, while it runs, holds the shared DownLoadManager in a static field and a
 * package receiver registered in code. onCreate builds the manager from the application context
 * and registers the receiver for package added, replaced and removed broadcasts, and onDestroy
 * unregisters it.
 */
package com.cyvomex.sdk.util.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cyvomex.sdk.receiver.PackageInstallReceiver;

/**
 * 下载服务，由DGGameSdk.onCreate启动，持有全局的下载管理器，
 * 并在运行期间注册安装广播接收者，删除已安装游戏的安装包
 */
public class DownLoadService extends Service {
    /**
     * Static, so other code reaches it through getDownLoadManager without binding; each onCreate
     * replaces it, and onDestroy leaves it set.
     */
    private static DownLoadManager downLoadManager;
    private PackageInstallReceiver packageInstallReceiver;

    /**
     * 服务未启动时为null
     */
    public static DownLoadManager getDownLoadManager() {
        return downLoadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downLoadManager = new DownLoadManager(getApplicationContext());
        // Apps targeting 26+ get no package broadcasts through a manifest receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI in their data, so without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        packageInstallReceiver = new PackageInstallReceiver();
        registerReceiver(packageInstallReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(packageInstallReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only used as a started service.
        return null;
    }
}

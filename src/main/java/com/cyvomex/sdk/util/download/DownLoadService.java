package com.cyvomex.sdk.util.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务，由DGGameSdk.onCreate启动，持有全局的下载管理器
 */
public class DownLoadService extends Service {
    private static DownLoadManager downLoadManager;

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
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Application class that installs MultiDex and forwards application lifecycle events to
 * ZenvovelCore.
 */
package com.zenvovel.fangzhiqibing;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.zenvovel.asdk.ZenvovelApplication;
import com.zenvovel.asdk.ZenvovelCore;

public class ZenvovelApp extends ZenvovelApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // Installed before anything else so classes in secondary dex files can load for the rest
        // of startup.
        MultiDex.install(base);
        super.attachBaseContext(base);
        // The app id and key come from string resources; the id must parse as an int, or parseInt
        // throws and startup fails.
        ZenvovelCore.init(base, Integer.parseInt(getString(R.string.ZenvovelSDKAppId)), getString(R.string.ZenvovelSDKAppKey));
        ZenvovelCore.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZenvovelCore.onApplicationCreate(ZenvovelApp.this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ZenvovelCore.onTerminate(ZenvovelApp.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZenvovelCore.onConfigurationChanged(newConfig);
    }
}

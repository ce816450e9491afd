package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network's SDK entry point (the real SDK is not part of this build). init
 * keeps the app id and key; ads load only after it.
 */
public class ATSDK {
    private static String appId;

    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init appId=" + appId + " appKey=" + appKey);
        ATSDK.appId = appId;
    }

    public static boolean isInited() {
        return appId != null;
    }
}

package com.anythink.core.api;

import android.util.Log;

/**
 * Stand-in for the ad network's error: a description that can be logged.
 */
public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void printStackTrace() {
        Log.e("AdError", desc);
    }
}

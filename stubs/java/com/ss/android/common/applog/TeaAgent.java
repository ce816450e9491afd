package com.ss.android.common.applog;

import android.content.Context;

/**
 * Stand-in for the Toutiao (Tea) analytics SDK's entry point, which the app cannot obtain. It
 * sends nothing; it records what it is given so a run can be checked.
 */
public class TeaAgent {
    /** The configuration of the last init, or null before it. */
    public static volatile TeaConfig config;
    public static volatile String userUniqueId;
    /** Resumes minus pauses of the host activities. */
    public static volatile int resumed;

    private TeaAgent() {
    }

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }
}

package com.ss.android.common.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Toutiao (Tea) analytics SDK's event helper, which the app cannot obtain. It
 * sends nothing; it records each registration event as "method:success".
 */
public class EventUtils {
    public static final List<String> registers = new CopyOnWriteArrayList<>();

    private EventUtils() {
    }

    public static void setRegister(String method, boolean isSuccess) {
        registers.add(method + ":" + isSuccess);
    }
}

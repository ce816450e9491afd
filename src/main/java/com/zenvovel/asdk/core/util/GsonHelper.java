/*
 * Holds one Gson instance shared by all callers, for example the JSON body in the analog pay
 * request.
 */
package com.zenvovel.asdk.core.util;

import com.google.gson.Gson;

/**
 * 全局共用一个 Gson，它是线程安全的。
 */
public class GsonHelper {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}

/*
 * Builds each server endpoint by adding a fixed relative path such as api/login to the framework
 * base URL. The base is read on every call, so a changed base takes effect on the next request. It
 * is used as it stands with no separator added, so it must end in a slash.
 */
package com.zenvovel.asdk.union.net;

import com.zenvovel.asdk.core.net.NetHelper;

public class UrlHelper {
    public static String login() {
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/login";
    }

    public static String register() {
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/register";
    }

    public static String logout() {
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/logout";
    }

    public static String preOrder() {
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/preOrder";
    }

    public static String pay() {
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/pay";
    }

    public static String checkOrder() {
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/queryOrders";
    }
    public static String init(){
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/init";
    }

    public static String certification() {
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/realNameAuth";
    }

    public static String heartbeat() {
        return NetHelper.getInstance().getFrameworkBaseUrl() + "api/heartbeat";
    }

}

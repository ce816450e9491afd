/*
 * Singleton holding one token string, null until it is set; volatile, so a value set on a network
 * thread is seen by reads on other threads.
 */
package com.zenvovel.asdk.core.config;

/**
 * 框架运行期缓存：网络初始化拿到的 init_token，登录等请求都要带上。
 */
public class CoreCacheHelper {
    private volatile String init_token;

    private CoreCacheHelper() {
    }

    public static CoreCacheHelper getInstance() {
        return CoreCacheHelperHolder.instance;
    }

    public String getInit_token() {
        return init_token;
    }

    public void setInit_token(String init_token) {
        this.init_token = init_token;
    }

    private static class CoreCacheHelperHolder {
        private static final CoreCacheHelper instance = new CoreCacheHelper();
    }
}

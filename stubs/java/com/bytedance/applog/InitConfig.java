package com.bytedance.applog;

/**
 * Stand-in for the analytics SDK's (AppLog) init settings; see AppLog.
 */
public class InitConfig {
    final String aid;
    final String channel;
    int uriConfig;
    ILogger logger;
    boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}

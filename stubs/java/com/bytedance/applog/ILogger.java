package com.bytedance.applog;

/**
 * Stand-in for the analytics SDK's (AppLog) log hook; see AppLog.
 */
public interface ILogger {
    void log(String msg, Throwable throwable);
}

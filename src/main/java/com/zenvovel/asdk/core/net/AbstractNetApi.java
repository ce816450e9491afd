/*
 * Coordinates a request that only needs to succeed once. Callers register through addCallback, and
 * the first registration while idle starts request(). The subclass ends each attempt with
 * notifySuccess or notifyFail. The object's lock guards the callback list and the requesting and
 * success flags, but callbacks and request() run outside the lock.
 */
package com.zenvovel.asdk.core.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 只需成功一次的请求（如网络初始化）：请求进行中再加入的回调一起等结果；成功后新回调立即 onSuccess；
 * 失败时通知所有等待的回调，下一次 addCallback 重新请求。回调在请求结束的线程上调用。
 */
public abstract class AbstractNetApi {

    public interface Callback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private boolean requesting = false;
    private boolean success = false;

    public void addCallback(Callback callback) {
        boolean done;
        boolean start = false;
        // Reading success and setting requesting in one locked block means that, of callers
        // arriving together, only the first sees start true and issues the request.
        synchronized (this) {
            done = success;
            if (!done) {
                callbacks.add(callback);
                start = !requesting;
                requesting = true;
            }
        }
        // This runs after the lock is released, so a slow callback or request does not hold up
        // other threads calling addCallback.
        if (done) {
            callback.onSuccess();
        } else if (start) {
            request();
        }
    }

    /**
     * 发出请求，结束时必须调用 notifySuccess 或 notifyFail 之一。
     */
    protected abstract void request();

    protected void notifySuccess() {
        for (Callback callback : takeCallbacks(true)) {
            callback.onSuccess();
        }
    }

    protected void notifyFail(int code, String msg) {
        for (Callback callback : takeCallbacks(false)) {
            callback.onFail(code, msg);
        }
    }

    /**
     * Snapshots and empties the list under the lock, so a callback added afterwards starts a new
     * attempt instead of joining a finished one. For example, after a failure success stays false
     * and the next addCallback requests again.
     */
    private synchronized List<Callback> takeCallbacks(boolean success) {
        this.success = success;
        requesting = false;
        List<Callback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        return waiting;
    }
}

/*
 * Singleton that runs the anti-addiction heartbeat on the main handler. start posts beatRunnable
 * after one interval. Each run sends a heartbeat through NetControl and posts itself again. stop
 * clears the running flag and cancels the pending run. The volatile running flag is shared by
 * start, stop, the runnable and the health-tip post, so a beat or a tip that arrives after stop
 * does nothing.
 */
package com.zenvovel.asdk.union.antiaddiction.limit;

import android.os.Handler;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.union.net.NetControl;
import com.zenvovel.asdk.union.net.callback.HeartbeatCallback;
import com.zenvovel.asdk.union.net.entity.Health;
import com.zenvovel.asdk.union.net.entity.Heartbeat;
import com.zenvovel.asdk.union.net.entity.HeartbeatResult;

/**
 * 防沉迷心跳：登录后每隔 interval 秒上报一次，服务端需要提示时在返回里带上 health
 */
public class HeartBeatManager {
    /**
     * Seconds between beats. It is read by start and again on every reschedule.
     */
    private int interval;
    /**
     * Volatile because start and stop may run on any thread while the runnables read it on the
     * main thread.
     */
    private volatile boolean running = false;

    private final Runnable beatRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain if stop ran after this run was queued but before removeCallbacks
            // took it out.
            if (!running) {
                return;
            }
            beat();
            // The beat is sent first and the next run is scheduled after, so the beats are spaced
            // by interval seconds. For example, 60 gives 60000 ms.
            getHandler().postDelayed(this, interval * 1000L);
        }
    };

    private HeartBeatManager() {

    }

    public static HeartBeatManager getInstance() {
        return HeartBeatManagerHolder.instance;
    }

    /**
     * 心跳间隔，单位秒；在下一次 start 时生效
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Safe from any thread. A running heartbeat is restarted, so the first beat comes one interval
     * after the latest start. An interval of 0 or less does not start it.
     */
    public void start() {
        // Clears any pending run first, so calling start twice never leaves two beating chains.
        getHandler().removeCallbacks(beatRunnable);
        if (interval <= 0) {
            LogUtils.w("heartbeat interval is " + interval + ", not started");
            running = false;
            return;
        }
        running = true;
        getHandler().postDelayed(beatRunnable, interval * 1000L);
    }

    public void stop() {
        // The flag is cleared before cancelling, so a run that is already executing sees false on
        // its next pass and does not continue.
        running = false;
        getHandler().removeCallbacks(beatRunnable);
    }

    private void beat() {
        NetControl.heartbeat(new Heartbeat(), new HeartbeatCallback() {
            @Override
            public void onSuccess(HeartbeatResult result) {
                // A null result or a result without health both mean there is nothing to show.
                final Health health = result == null ? null : result.getHealth();
                if (health == null) {
                    return;
                }
                // Posted to the main handler so the dialog is built on the UI thread and running
                // is checked at display time.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A tip that arrives after logout is dropped.
                        if (running) {
                            HeartbeatTipDialogHelper.getInstance().show(health);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.e("heartbeat fail,code:" + code + ",msg:" + msg);
            }
        });
    }

    private Handler getHandler() {
        return HandlerHelper.getInstance().getMainHandler();
    }

    private static final class HeartBeatManagerHolder {
        private static final HeartBeatManager instance = new HeartBeatManager();
    }
}

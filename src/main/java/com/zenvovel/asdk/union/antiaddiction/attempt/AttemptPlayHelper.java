/*
 * Singleton that shows the trial-play countdown in the current game Activity. Every view change
 * runs on the main handler, including show, dismiss and each one-second tick of countDown. The
 * fields are touched only on that thread. remove is the single teardown path: it cancels the
 * pending tick, detaches the view and clears the view references that countDown checks.
 */
package com.zenvovel.asdk.union.antiaddiction.attempt;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.union.UnionManager;
import com.zenvovel.asdk.union.net.entity.AttemptPlay;

import java.util.Locale;

/**
 * 试玩提示：未实名账号跳过实名后，在游戏界面顶部显示剩余试玩时间，每秒倒计时。
 * show 和 dismiss 可在任意线程调用，界面操作都在主线程进行。
 */
public class AttemptPlayHelper {
    /**
     * The inflated banner attached to the Activity's content view. It is null when nothing is
     * shown.
     */
    private View tipView;
    private TextView tipTv;
    private String msg;
    /**
     * Seconds left, decremented once per tick by countDown.
     */
    private int remainingTime;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // tipTv is null after remove, so a tick that is already queued does nothing.
            if (tipTv == null) {
                return;
            }
            if (remainingTime > 0) {
                // With 125 seconds left the line reads "02:05", then the value drops to 124. A
                // value of 1 shows "00:01", and the next tick shows the end text.
                tipTv.setText(String.format(Locale.CHINA, "%s\n剩余试玩时间 %02d:%02d", msg, remainingTime / 60, remainingTime % 60));
                remainingTime--;
                // The tick reschedules itself, and the chain stops when time reaches 0 or remove
                // cancels it.
                getHandler().postDelayed(this, 1000);
            } else {
                tipTv.setText("试玩时间已结束，请尽快完成实名认证");
            }
        }
    };

    private AttemptPlayHelper() {

    }

    public static AttemptPlayHelper getInstance() {
        return AttemptPlayHelperHolder.instance;
    }

    /**
     * A null attemptPlay shows nothing. A notice already on screen is replaced.
     */
    public void show(final AttemptPlay attemptPlay) {
        if (attemptPlay == null) {
            LogUtils.d("attemptPlay is null, not shown");
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Removing first cancels any old countdown, so two shows never run two ticking
                // chains or stack two banners.
                remove();
                Activity activity = UnionManager.getInstance().getActivity();
                // Checked on the main thread at display time, because the Activity may have
                // changed since show was called.
                if (activity == null || activity.isFinishing()) {
                    LogUtils.e("activity is null, attempt play notice not shown");
                    return;
                }
                tipView = LayoutInflater.from(activity).inflate(ResUtils.getIdentifier("zenvovel_asdk_attempt_play", "layout"), null);
                tipTv = tipView.findViewById(ResUtils.getIdentifier("zenvovel_asdk_attempt_play_tv", "id"));
                // A null message becomes "", so the formatted text never contains "null".
                msg = attemptPlay.getMsg() == null ? "" : attemptPlay.getMsg();
                remainingTime = attemptPlay.getRemaining_time();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tipView, params);
                // Runs the first tick at once, so the banner shows the full remaining time without
                // a one-second blank.
                countDown.run();
            }
        });
    }

    public void dismiss() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    private void remove() {
        // Cancelled before the views are cleared, so no queued tick can touch a detached view.
        getHandler().removeCallbacks(countDown);
        if (tipView != null && tipView.getParent() != null) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        tipView = null;
        tipTv = null;
    }

    private Handler getHandler() {
        return HandlerHelper.getInstance().getMainHandler();
    }

    private static final class AttemptPlayHelperHolder {
        private static final AttemptPlayHelper instance = new AttemptPlayHelper();
    }
}

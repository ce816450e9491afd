/*
 * Wraps the game's ExitNotifier so that each outcome is logged first and then handed to the game
 * on the main thread through HandlerHelper's main Handler. Both methods are final, so a subclass
 * cannot skip the logging or the hop to the main thread.
 */
package com.zenvovel.asdk.union.notifier.imp;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.union.notifier.ExitNotifier;

/**
 * 退出Notifier 包装类
 */
public class ExitNotifierImp implements ExitNotifier {

    private ExitNotifier exitNotifier;

    public ExitNotifierImp(ExitNotifier notifier) {
        this.exitNotifier = notifier;
    }

    @Override
    public final void onSuccess() {
        LogUtils.d("=>ExitNotifier onSuccess");

        if (exitNotifier != null) {
            // Posting means the game's callback runs later even when this method is already on the
            // main thread; with a null notifier only the log line remains.
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    exitNotifier.onSuccess();
                }
            });
        }
    }

    @Override
    public final void onFailed(final int code, final String msg) {
        LogUtils.d("=>ExitNotifier onFailed code = " + code + ", msg = " + msg);

        if (exitNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    exitNotifier.onFailed(code, msg);
                }
            });
        }
    }
}

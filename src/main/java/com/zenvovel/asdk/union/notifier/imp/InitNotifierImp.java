/*
 * Wraps the game's InitNotifier: each result is logged, and the game's callback is then posted to
 * the main Handler from HandlerHelper. Both methods are final, so the log and the thread change
 * always happen together.
 */
package com.zenvovel.asdk.union.notifier.imp;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.union.notifier.InitNotifier;

/**
 * 初始化Notifier 包装类
 */
public class InitNotifierImp implements InitNotifier {

    private InitNotifier initNotifier;

    public InitNotifierImp(InitNotifier notifier) {
        this.initNotifier = notifier;
    }

    @Override
    public final void onSuccess() {
        LogUtils.d("=>InitNotifier onSuccess");

        if (initNotifier != null) {
            // Posting instead of calling directly means the game's callback never runs inside the
            // caller's stack, even on the main thread; with a null notifier nothing is posted.
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    initNotifier.onSuccess();
                }
            });
        }
    }

    @Override
    public final void onFailed(final int code, final String msg) {
        LogUtils.d("=>InitNotifier onFailed code = " + code + ", msg = " + msg);

        if (initNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    initNotifier.onFailed(code, msg);
                }
            });
        }
    }
}

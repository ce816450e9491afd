/*
 * Wraps the game's PayNotifier. Success, cancel and failure are each logged with their order ids
 * and then posted to the main Handler for the game. OrderQueryManager calls onSuccess when a
 * polled order turns out to be paid. All three methods are final, and a null notifier leaves only
 * the log lines.
 */
package com.zenvovel.asdk.union.notifier.imp;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.union.notifier.PayNotifier;

/**
 * 支付Notifier 包装类
 */
public class PayNotifierImp implements PayNotifier {

    private PayNotifier payNotifier;

    public PayNotifierImp(PayNotifier notifier) {
        this.payNotifier = notifier;
    }

    @Override
    public final void onSuccess(final String cpOrderId, final String orderId, final String productId) {
        // Logs cpOrderId, orderId and productId together, so a paid order can still be traced in
        // the log when no game notifier is set.
        LogUtils.d("=>PayNotifier onSuccess cpOrderId = " + cpOrderId + ", orderId = " + orderId + ", productId = " + productId);

        if (payNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The parameters are final so that the anonymous Runnable can capture them;
                    // the game receives the values from the moment of this call, when the post
                    // runs later.
                    payNotifier.onSuccess(cpOrderId, orderId, productId);
                }
            });
        }
    }

    @Override
    public final void onCancel(final String cpOrderId) {
        // Only the game's order id is available here, so the game has to match a cancel by
        // cpOrderId alone.
        LogUtils.d("=>PayNotifier onCancel cpOrderId = " + cpOrderId);

        if (payNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    payNotifier.onCancel(cpOrderId);
                }
            });
        }
    }

    @Override
    public final void onFailed(final String cpOrderId, final int code, final String msg) {
        // The failure code and message are passed through unchanged, after cpOrderId, in the same
        // order the game's interface declares them.
        LogUtils.d("=>PayNotifier onFailed cpOrderId = " + cpOrderId + ", code = " + code + ", msg = " + msg);

        if (payNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    payNotifier.onFailed(cpOrderId, code, msg);
                }
            });
        }
    }
}

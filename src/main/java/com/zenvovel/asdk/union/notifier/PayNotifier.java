/*
 * Payment callback. Every outcome carries the game's cpOrderId, so the game can match the result
 * to its own order.
 */
package com.zenvovel.asdk.union.notifier;

/**
 * 支付回调
 */
public interface PayNotifier {
    void onSuccess(String cpOrderId, String orderId, String productId);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, int errorCode, String errorMsg);
}

/*
 * Read-only result of the framework pre-order, filled only by Gson and then handed to IUnion.pay
 * and to the analog pay dialog.
 */
package com.zenvovel.asdk.core.plugins.union.entity;

/**
 * 框架预下单结果，由 Gson 按字段名从返回的 data 解析。amount 是文字形式的金额，如 "6.00"。
 */
public class PreOrderResult {
    /**
     * The framework order number, shown in the analog pay dialog and sent as "order_sn" when a
     * test payment is confirmed.
     */
    private String order_sn;
    private String amount;
    private String callback_info;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAmount() {
        return amount;
    }

    public String getCallback_info() {
        return callback_info;
    }

    @Override
    public String toString() {
        return "PreOrderResult{" +
                "order_sn='" + order_sn + '\'' +
                ", amount='" + amount + '\'' +
                ", callback_info='" + callback_info + '\'' +
                '}';
    }
}

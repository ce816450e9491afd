/*
 * One order from a query answer, read through getters only. OrderQueryManager reports an order as
 * paid only when getStatus equals STATUS_PAID.
 */
package com.zenvovel.asdk.union.net.entity;

/**
 * 【类注释】订单查询返回的单个订单
 */
public class OrderQueryResult {
    /**
     * Compare getStatus against these two values; OrderQueryManager treats any status other than 1
     * as not yet paid and keeps polling.
     */
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID = 1;

    private String order_sn;
    private String cp_order_id;
    private String product_id;
    private String product_name;
    private int product_count;
    private int amount;             // 订单总额
    private String currency_code;
    private int status;             // 0 未支付，1 已支付

    public String getOrder_sn() {
        return order_sn;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getProduct_count() {
        return product_count;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public int getStatus() {
        return status;
    }
}

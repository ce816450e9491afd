/*
 * Describes one order the SDK has confirmed as paid; such orders reach trackers as a list through
 * onPaySuccessForSdk. amount is an int in 分, so 6.00 is stored as 600, and it is read together
 * with currency_code.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

/**
 * SDK 确认到账的一笔订单，amount 以分为单位。
 */
public class SdkPaySuccess {
    /**
     * As an int it holds at most 2147483647 分, about 21 million in whole units.
     */
    private int amount;
    private String product_name;
    private String product_id;
    private int number;
    private String currency_code;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }
}

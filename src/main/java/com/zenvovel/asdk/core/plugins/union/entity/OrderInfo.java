/*
 * Mutable holder for a game's purchase request, filled through setters and handed to IUnion.pay
 * together with the role and the framework's pre-order result. The analog pay dialog reads the
 * product name, the count and cpOrderId from it.
 */
package com.zenvovel.asdk.core.plugins.union.entity;

/**
 * 游戏下单信息，价格为整数（单位由游戏与框架约定）。
 */
public class OrderInfo {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The game's own order id, passed back to PayNotifier.onCancel when the analog pay dialog is
     * cancelled, so the game can match the result to its order.
     */
    private String cpOrderId;
    /**
     * An int field, so prices with a fraction must be sent in a smaller unit. The analog pay
     * dialog shows the server's amount text, not this value.
     */
    private int productPrice;
    /**
     * Shown as "× count" next to the product name in the analog pay dialog.
     */
    private int productCount;
    private int exchangeRate;
    private String currency;
    private String attach;
    private String notifyUrl;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * 游戏没有设置时为 null，由框架使用后台配置的回调地址。
     */
    public String getNotifyUrl() {
        return notifyUrl;
    }
}

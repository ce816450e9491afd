/*
 * Query request body; it keeps the caller's list itself, so later changes to that list show up in
 * it.
 */
package com.zenvovel.asdk.union.net.entity;

import java.util.List;

/**
 * 【类注释】订单查询参数
 */
public class OrderQueryInfo {
    private List<String> order_sn_list;

    public OrderQueryInfo(List<String> orderSnList) {
        this.order_sn_list = orderSnList;
    }
}

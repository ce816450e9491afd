package com.zenvovel.asdk.union.net.callback;

import com.zenvovel.asdk.union.net.entity.OrderQueryResult;

import java.util.List;

/**
 * Only success is reported: NetControl.orderQuery logs failures and lets the next poll try again.
 */
public interface OrderQueryCallback {
    void onSuccess(List<OrderQueryResult> orderList);
}

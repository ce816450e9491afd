/*
 * Polls the server for the payment state of orders added through checkOrderState, once every
 * QUERY_INTERVAL milliseconds on the main Handler while started. Each round sends a snapshot of
 * the pending order numbers through NetControl.orderQuery. The answer is handled back on the main
 * thread: each newly paid order is removed from the set, reported to the game's PayNotifier and
 * added to a single analytics pay-success call. Unpaid orders stay pending for the next round, and
 * polling runs only between start and stop.
 */
package com.zenvovel.asdk.union.order;

import android.os.Handler;
import android.text.TextUtils;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.AnalyticsHelper;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.union.NotifierHelper;
import com.zenvovel.asdk.union.net.NetControl;
import com.zenvovel.asdk.union.net.callback.OrderQueryCallback;
import com.zenvovel.asdk.union.net.entity.OrderQueryInfo;
import com.zenvovel.asdk.union.net.entity.OrderQueryResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 订单轮询：预下单后的订单在这里等待支付结果，已支付的订单通过 PayNotifier 告诉游戏，并且不再查询。
 */
public class OrderQueryManager {
    // 轮询间隔（毫秒）
    public static final long QUERY_INTERVAL = 3000;
    // 等待支付结果的订单号
    private final Set<String> pendingOrders = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Volatile so that a stop called on any thread is seen by the next run of queryRunnable.
     */
    private volatile boolean started = false;

    /**
     * The loop reposts itself: each run starts a query and then schedules itself 3000 ms later.
     * The request is asynchronous, so rounds do not wait for answers and two queries can overlap.
     */
    private final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked as well as removing callbacks, because stop may come from another thread
            // while a run is under way; returning here also skips the repost.
            if (!started) {
                return;
            }
            query();
            getHandler().postDelayed(this, QUERY_INTERVAL);
        }
    };

    private OrderQueryManager() {

    }

    public static OrderQueryManager getInstance() {
        return OrderQueryManagerHolder.instance;
    }

    /**
     * Starts, or restarts, polling; pending orders are kept across stop and start.
     */
    public void start() {
        started = true;
        // Removing any queued run first keeps a second start from running two loops, and the first
        // round comes QUERY_INTERVAL after start, not at once.
        getHandler().removeCallbacks(queryRunnable);
        getHandler().postDelayed(queryRunnable, QUERY_INTERVAL);
    }

    public void stop() {
        started = false;
        getHandler().removeCallbacks(queryRunnable);
    }

    /**
     * 把订单加入轮询
     */
    public void checkOrderState(String orderSn) {
        // Null or empty numbers are logged and dropped. Adding a number twice keeps one entry, and
        // adding does not start polling by itself.
        if (TextUtils.isEmpty(orderSn)) {
            LogUtils.e("orderSn is empty, not queried");
            return;
        }
        pendingOrders.add(orderSn);
    }

    private void query() {
        // With nothing pending no request is sent, but the loop keeps running.
        if (pendingOrders.isEmpty()) {
            return;
        }
        // The set is copied into a new list, so orders added while the request is out wait for the
        // next round.
        NetControl.orderQuery(new OrderQueryInfo(new ArrayList<>(pendingOrders)), new OrderQueryCallback() {
            @Override
            public void onSuccess(final List<OrderQueryResult> orderList) {
                // The answer is moved to the main Handler, so set removal, the PayNotifier call
                // and analytics all run on the main thread.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onOrders(orderList);
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread. An order is reported only by the answer that takes it out of the
     * pending set, so two overlapping queries never report it twice.
     */
    private void onOrders(List<OrderQueryResult> orderList) {
        List<SdkPaySuccess> paySuccessList = new ArrayList<>();
        for (OrderQueryResult order : orderList) {
            // Null entries and any status other than STATUS_PAID are skipped and stay pending; for
            // example, status 0 keeps the order in the set for the next round.
            if (order == null || order.getStatus() != OrderQueryResult.STATUS_PAID) {
                continue;
            }
            // remove returns false when the order is no longer pending, either because an earlier
            // answer already reported it or because it was never added here, so it is not reported
            // again.
            if (!pendingOrders.remove(order.getOrder_sn())) {
                continue;
            }
            LogUtils.d("order paid:" + order.getOrder_sn());
            // The notifier is fetched from NotifierHelper on each call, so the game receives
            // onSuccess(cp_order_id, order_sn, product_id) through whichever wrapper is current.
            NotifierHelper.getInstance().getPayNotifier().onSuccess(order.getCp_order_id(), order.getOrder_sn(), order.getProduct_id());

            SdkPaySuccess paySuccess = new SdkPaySuccess();
            paySuccess.setAmount(order.getAmount());
            paySuccess.setProduct_id(order.getProduct_id());
            paySuccess.setProduct_name(order.getProduct_name());
            paySuccess.setNumber(order.getProduct_count());
            paySuccess.setCurrency_code(order.getCurrency_code());
            paySuccessList.add(paySuccess);
        }
        // One analytics call per answer: two newly paid orders in an answer give a single call
        // with a list of two, and none gives no call.
        if (!paySuccessList.isEmpty()) {
            AnalyticsHelper.onPaySuccessForSdk(paySuccessList);
        }
    }

    /**
     * Everything is scheduled on the one main-thread Handler, so queryRunnable and onOrders never
     * run at the same time.
     */
    private Handler getHandler() {
        return HandlerHelper.getInstance().getMainHandler();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class OrderQueryManagerHolder {
        private static final OrderQueryManager instance = new OrderQueryManager();
    }
}

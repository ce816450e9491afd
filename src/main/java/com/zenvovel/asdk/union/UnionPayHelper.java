/*
 * Runs the pay flow after UnionManager's checks. It shows a loading dialog and requests a preorder
 * from the server. Tester accounts then get a simulated pay dialog, while other users go to the
 * channel's pay with the preorder result. Either way, success records a pay_request analytics
 * event and starts polling that order's state. A failure with code 407 is parsed as an
 * anti-addiction response and shown in a limit dialog; any other failure goes straight to the pay
 * notifier.
 */
package com.zenvovel.asdk.union;

import android.app.Activity;

import com.zenvovel.asdk.core.dialog.LoadingDialog;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.AnalyticsHelper;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.api.IUnion;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.plugins.union.entity.PreOrderResult;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.union.analogpay.AnalogPayDialog;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationDialog;
import com.zenvovel.asdk.union.antiaddiction.limit.LimitDialog;
import com.zenvovel.asdk.union.net.NetControl;
import com.zenvovel.asdk.union.net.callback.PreOrderCallback;
import com.zenvovel.asdk.union.net.entity.Health;
import com.zenvovel.asdk.union.net.entity.PreOrder;
import com.zenvovel.asdk.union.order.OrderQueryManager;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

import java.util.HashMap;
import java.util.Map;

public class UnionPayHelper {

    /**
     * The parameters are final because the preorder callback and the UI Runnable capture them.
     */
    public static void prePay(final IUnion union, final Activity activity, final OrderInfo orderInfo, final RoleInfo roleInfo) {
        LogUtils.d("doPrePay");
        PreOrder preOrder = new PreOrder(orderInfo, roleInfo);
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        NetControl.preOrder(preOrder, new PreOrderCallback() {

            @Override
            public void onSuccess(final PreOrderResult result) {
                // Dismissing the dialog and showing the pay UI are posted to the activity's UI
                // thread, because the callback does not switch threads itself.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // The tester flag comes from the cached user. Testers never reach
                        // union.pay, yet the analytics event and order polling still run for them.
                        if (UserCacheHelper.getInstance().isIs_tester()) {
                            AnalogPayDialog analogPayDialog = new AnalogPayDialog(activity, result, orderInfo);
                            analogPayDialog.show();
                        } else {
                            union.pay(activity, orderInfo, roleInfo, result);
                        }
                        trackPayRequestEvent(orderInfo, roleInfo, result);
                    }
                });
            }

            @Override
            public void onFail(int failCode, final String msg) {
                LogUtils.d("preOrder,code =" + failCode + ",msg" + msg);
                loadingDialog.dismiss();
                // For 407 the message carries Health JSON for the limit dialog. The pay notifier
                // then hears nothing unless the dialog's certification listener reports success.
                if (failCode == 407) {
                    showLimitDialog(msg, orderInfo.getCpOrderId());
                } else {
                    NotifierHelper.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), failCode, msg);
                }
            }
        });
    }

    private static void trackPayRequestEvent(OrderInfo orderInfo, RoleInfo roleInfo, PreOrderResult preOrderResult) {
        EventData eventData = new EventData("pay_request", "pay_request");
        eventData.setRoleInfo(roleInfo);

        //构建支付的参数
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put("product_id", orderInfo.getProductId());
        eventParams.put("product_name", orderInfo.getProductName());
        eventParams.put("product_price", orderInfo.getProductPrice());
        eventParams.put("product_num", orderInfo.getProductCount());
        // The amount is price times count: for example, price 6 and count 3 gives 18, in the same
        // units as getProductPrice.
        eventParams.put("currency_amount", orderInfo.getProductPrice() * orderInfo.getProductCount());
        eventParams.put("cp_order_id", orderInfo.getCpOrderId());
        eventParams.put("currency_type", orderInfo.getCurrency());
        // The server order number ties this event to the polling started below.
        eventParams.put("sdk_order_id", preOrderResult.getOrder_sn());
        eventData.setEventParams(eventParams);

        AnalyticsHelper.onPayRequest(eventData);
        // 轮询订单状态
        OrderQueryManager.getInstance().checkOrderState(preOrderResult.getOrder_sn());
    }

    /**
     * 沉迷限制弹窗
     */
    private static void showLimitDialog(String msg, final String cpOrderId) {
        try {
            // If msg is not valid Health JSON, the exception is caught and printed, no dialog
            // appears and the pay notifier is never told.
            final Health health = GsonHelper.getGson().fromJson(msg, Health.class);
            // The main handler builds the dialog on the UI thread, using the activity that
            // UnionManager recorded in onCreate.
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    LimitDialog limitDialog = new LimitDialog(UnionManager.getInstance().getActivity(), health);
                    limitDialog.setCertificationListener(new CertificationDialog.CertificationListener() {
                        @Override
                        public void onSuccess() {
                            // Even certification success reports pay failure -201, so the
                            // interrupted payment is never completed and a new one must be
                            // started; skip and fail report nothing.
                            NotifierHelper.getInstance().getPayNotifier().onFailed(cpOrderId, -201, "沉迷系统检查未通过");
                        }

                        @Override
                        public void onSkip() {

                        }

                        @Override
                        public void onFail(int failCode, String msg) {

                        }
                    });
                    limitDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

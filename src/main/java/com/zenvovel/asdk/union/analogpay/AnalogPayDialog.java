/*
 * Test-only payment dialog built on FrameworkBaseDialog, which supplies the title, the buttons and
 * the layout. initMiddleView shows the product, count, amount and order number and prepares a
 * loading dialog. Cancel dismisses the dialog and reports onCancel with the game's order id.
 * Confirm sends an RSA-authenticated request with the session token and order number. Success
 * closes both dialogs and shows a toast, and failure closes only the loading dialog and keeps this
 * one open.
 */
package com.zenvovel.asdk.union.analogpay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovel.asdk.core.dialog.LoadingDialog;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.RsaAuthHttpListener;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.plugins.union.entity.PreOrderResult;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.core.util.ToastHelper;
import com.zenvovel.asdk.union.NotifierHelper;
import com.zenvovel.asdk.union.antiaddiction.FrameworkBaseDialog;
import com.zenvovel.asdk.union.net.UrlHelper;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 模拟支付弹窗，只给测试账号使用。确认支付后服务端把订单标为已支付，
 * 支付结果和真实支付一样由订单轮询告诉游戏。
 */
public class AnalogPayDialog extends FrameworkBaseDialog {
    /**
     * Set once in the constructor. It supplies the amount and order_sn shown on screen and sent to
     * the server.
     */
    private PreOrderResult preOrderResult;
    private OrderInfo orderInfo;
    /**
     * Created in initMiddleView, so pay depends on initMiddleView having run before the confirm
     * button can be pressed.
     */
    private LoadingDialog loadingDialog;

    public AnalogPayDialog(Activity activity, PreOrderResult preOrderResult, OrderInfo orderInfo) {
        super(activity);
        this.preOrderResult = preOrderResult;
        this.orderInfo = orderInfo;
    }

    @Override
    protected int getLayout() {
        // Resolved by name at runtime. The layout must exist in the host app, or the id is 0.
        return ResUtils.getIdentifier("zenvovel_asdk_analog_pay_dialog", "layout");
    }

    @Override
    protected String getLeftBtnText() {
        return "取消";
    }

    @Override
    protected String getRightBtnText() {
        return "确认支付";
    }

    @Override
    protected int getExitVisible() {
        // Hides the base dialog's close control, so the only ways out are the two buttons.
        return View.GONE;
    }

    @Override
    protected String getTitle() {
        return "模拟支付";
    }

    @Override
    protected void initMiddleView() {
        TextView msgTv = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_analog_pay_msg_tv", "id"));
        // The price line uses the server's amount text, so it matches what the server charged
        // rather than OrderInfo.productPrice.
        msgTv.setText("当前为测试账号，不会真实扣款\n"
                + "商品：" + orderInfo.getProductName() + " × " + orderInfo.getProductCount() + "\n"
                + "单价：" + preOrderResult.getAmount() + " 元\n"
                + "订单号：" + preOrderResult.getOrder_sn());
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    protected View.OnClickListener getLeftBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the game's cancel handler never runs while this
                // dialog is still shown.
                dismiss();
                NotifierHelper.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderId());
            }
        };
    }

    @Override
    protected View.OnClickListener getRightBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        };
    }

    /**
     * A failure keeps the dialog open, so the tester can try again or cancel.
     */
    private void pay() {
        // Shown before the request and dismissed in both callbacks, so it cannot stay up after a
        // response.
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        // The current session token from UserCacheHelper. The server uses it with order_sn to find
        // the test order.
        params.put("st_token", UserCacheHelper.getInstance().getSt_token());
        params.put("order_sn", preOrderResult.getOrder_sn());
        // The map is serialized to a JSON body with the shared Gson and posted to UrlHelper.pay()
        // with the RSA auth parameters from NetHelper.
        OkHttpUtil.postJsonAsyncRsaAuth(UrlHelper.pay(), GsonHelper.getGson().toJson(params), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.d("analog pay success:" + preOrderResult.getOrder_sn());
                loadingDialog.dismiss();
                dismiss();
                // Only a toast here: the game learns of the payment through the order polling
                // described above, not through PayNotifier.
                ToastHelper.updateTextOnMainThread("模拟支付成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("analog pay fail,code:" + code + ",msg:" + msg);
                loadingDialog.dismiss();
                // Shows the server's message when there is one, otherwise a generic failure text,
                // for the longer toast duration.
                ToastHelper.updateTextOnMainThread(TextUtils.isEmpty(msg) ? "模拟支付失败" : msg, Toast.LENGTH_LONG);
            }
        });
    }
}

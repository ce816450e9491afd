/*
 * Anti-addiction dialog whose title, HTML message and up to two buttons come from a Health object.
 * The content is applied in onCreate and again on each updateHealth call. A button click dismisses
 * the dialog, reports the click, and then acts on the button's action string: it opens
 * certification, calls the certification listener, or fires the logout or exit notifier. Skip and
 * confirm do something only if setCertificationListener was called before the click.
 */
package com.zenvovel.asdk.union.antiaddiction.limit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.union.NotifierHelper;
import com.zenvovel.asdk.union.antiaddiction.FrameworkBaseDialog;
import com.zenvovel.asdk.union.antiaddiction.analytis.CertificationTracker;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationDialog;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationHelper;
import com.zenvovel.asdk.union.net.entity.BtnData;
import com.zenvovel.asdk.union.net.entity.Health;

import java.util.ArrayList;

public class LimitDialog extends FrameworkBaseDialog {
    protected Activity activity;
    private TextView msgTv;
    private Health health;
    /**
     * Gets skip and confirm clicks and is handed on to certification; null unless
     * setCertificationListener was called.
     */
    CertificationDialog.CertificationListener certificationListener;

    public LimitDialog(Activity context, Health health) {
        super(context);
        this.activity = context;
        this.health = health;

    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the Health from the constructor once the base setup has run, since updateHealth
        // writes to the title, message and button views.
        updateHealth(health);

    }


    protected int getLayout() {
        return ResUtils.getIdentifier("zenvovel_asdk_limit_dialog", "layout");
    }

    protected int getExitVisible() {
        return View.GONE;
    }

    @Override
    protected String getTitle() {
        return health.getTitle();
    }

    @Override
    protected String getLeftBtnText() {
        // Empty here; updateHealth sets the real button text from the Health buttons.
        return "";
    }

    @Override
    protected String getRightBtnText() {
        return "";
    }


    @Override
    protected void initMiddleView() {
        msgTv = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_limit_msg_tv", "id"));

    }


    @Override
    protected View.OnClickListener getLeftBtnListener() {
        // No listener here; updateHealth attaches one built by getClickListener to each button it
        // fills.
        return null;
    }

    @Override
    protected View.OnClickListener getRightBtnListener() {
        return null;
    }

    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // A 1080 pixel wide display gives a dialog 864 pixels wide; this is set after super.show
        // so it applies to the window being shown.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
       dialogWindow.setAttributes(p);
    }

    private View.OnClickListener getClickListener(final BtnData btnData) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button closes the dialog first, whatever its action; an action string not
                // matched below only closes it and reports the click.
                dismiss();
                CertificationTracker.reportBtnEvent("health_btn_click", btnData.getName(), btnData.getAction());
                switch (btnData.getAction()) {
                    case "real_name_must"://强制实名认证
                        showCertificationDialog("real_name_must");
                        break;
                    case "real_name_not_must"://非强制实名认证
                        showCertificationDialog("real_name_not_must");
                        break;
                    case "skip_real_name"://跳过实名认证
                        // The listener is null when none was set, as with the dialog from
                        // HeartbeatTipDialogHelper, and then skip and confirm only close the
                        // dialog.
                        if (certificationListener != null) {
                            certificationListener.onSkip();
                        }
                        break;
                    case "confirm"://确认
                        if (certificationListener != null) {
                            certificationListener.onSuccess();
                        }
                        break;
                    case "logout":
                        NotifierHelper.getInstance().getLogoutNotifier().onSuccess();
                        break;
                    case "exit_game":
                        NotifierHelper.getInstance().getExitNotifier().onSuccess();
                        break;
                }
            }
        };

    }


    private void showCertificationDialog(String realNameType) {
        // Passes the same listener on, so the certification result reaches whoever set it on this
        // dialog.
        CertificationHelper.getInstance().show(realNameType, certificationListener);
    }


    /**
     * A null title or message keeps the previous text. One button goes to the right slot and hides
     * the left. Two buttons show both slots and are placed by their index, 0 to the left and 1 to
     * the right. An empty list, or more than two buttons, leaves the buttons as they were.
     */
    public void updateHealth(Health health) {
        this.health = health;
        if (health.getTitle() != null) {
            titleTv.setText(health.getTitle());
        }
        if (health.getMsg_v2() != null) {
            msgTv.setText(Html.fromHtml(health.getMsg_v2()));
        }

        ArrayList<BtnData> buttons = health.getButtons_v2();
        if (buttons != null && buttons.size() > 0) {
            if (buttons.size() == 1) {
                rightBtn.setText(buttons.get(0).getName());
                rightBtn.setOnClickListener(getClickListener(buttons.get(0)));
                // Only the left button is hidden; the right one keeps its current visibility.
                leftBtn.setVisibility(View.GONE);
            } else if (buttons.size() == 2) {
                leftBtn.setVisibility(View.VISIBLE);
                // Placement goes by getIndex, not list order: index 1 then index 0 still puts
                // index 0 on the left, and an index other than 0 or 1 places nothing.
                for (BtnData btnData : buttons) {
                    if (btnData != null) {
                        if (btnData.getIndex() == 0) {
                            leftBtn.setText(btnData.getName());
                            leftBtn.setOnClickListener(getClickListener(btnData));
                        } else if (btnData.getIndex() == 1) {
                            rightBtn.setText(btnData.getName());
                            rightBtn.setOnClickListener(getClickListener(btnData));
                        }
                    } else {
                        // A null entry ends the update at once, so later entries are not applied,
                        // though an earlier one may already be placed.
                        return;
                    }
                }
            }
        }
    }

    public void setCertificationListener(CertificationDialog.CertificationListener certificationListener) {
        this.certificationListener = certificationListener;
    }
}

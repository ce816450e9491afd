/*
 * Collects a real name and an ID number, checks them as the user types, and submits them through
 * NetControl while a loading dialog is shown until the callback answers. The base onCreate builds
 * the frame and calls initMiddleView, which finds the inputs and creates the callback and loading
 * dialog; setListener then wires the watchers and the terms link. Validity is held in two flags
 * that the watchers set and submit reads. On success the registered CertificationListener hears of
 * it either at once or, when health data comes back, after a LimitDialog is shown.
 */
package com.zenvovel.asdk.union.antiaddiction.certification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovel.asdk.core.dialog.LoadingDialog;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.core.util.ToastHelper;
import com.zenvovel.asdk.union.NotifierHelper;
import com.zenvovel.asdk.union.UnionManager;
import com.zenvovel.asdk.union.antiaddiction.FrameworkBaseDialog;
import com.zenvovel.asdk.union.antiaddiction.analytis.CertificationTracker;
import com.zenvovel.asdk.union.antiaddiction.attempt.AttemptPlayHelper;
import com.zenvovel.asdk.union.antiaddiction.limit.LimitDialog;
import com.zenvovel.asdk.union.net.NetControl;
import com.zenvovel.asdk.union.net.callback.CertificationCallback;
import com.zenvovel.asdk.union.net.entity.Certification;
import com.zenvovel.asdk.union.net.entity.Health;
import com.zenvovel.asdk.union.utility.CertificationUtils;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

/**
 * Description: 实名认证弹窗
 */
public class CertificationDialog extends FrameworkBaseDialog {
    private CertificationListener certificationListener;

    protected Context context;

    /**
     * Selects the left button's behaviour: "real_name_not_must" gives a skip, "real_name_must"
     * gives an exit, and any other value hides the button.
     */
    private String realNameType;
    /**
     * Read once at construction from the user cache; an empty value makes the terms link only log.
     */
    private String termsUrl;

    protected TextView termsTip;
    protected TextView nameErrorTipTv;
    protected TextView numErrorTipTv;
    protected EditText nameEt;
    protected EditText numEt;

    private CertificationCallback certificationCallback;

    /**
     * Both flags start false and change only in the text watchers, so a submit is refused until
     * each field has been edited into a valid value.
     */
    private boolean nameLegal = false;
    private boolean numLegal = false;

    private LoadingDialog loadingDialog;

    /**
     * The terms URL is captured here, so later changes to the user cache are not seen by this
     * dialog instance.
     */
    public CertificationDialog(Context context, String certificationType) {
        super(context);

        this.context = context;

        this.realNameType = certificationType;
        this.termsUrl = UserCacheHelper.getInstance().getReal_name_terms();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because the watchers and the terms click need the views that
        // initMiddleView looked up.
        setListener();
    }

    @Override
    protected int getLayout() {
        return ResUtils.getIdentifier("zenvovel_asdk_certification_dialog", "layout");
    }

    @Override
    protected int getExitVisible() {
        return View.GONE;
    }

    @Override
    protected String getTitle() {
        return "实名认证";
    }

    @Override
    protected String getLeftBtnText() {
        // Called by the base class during onCreate and again when a left click is tracked; the
        // last branch relies on leftBtn already being assigned, and it returns an empty label.
        String leftBtnText = "";
        if ("real_name_not_must".equals(realNameType)) {
            // 实名认证显示的按钮为“取消”
            leftBtnText = "取消";

        } else if ("real_name_must".equals(realNameType)){
            // 实名认证显示的按钮为“退出游戏”
            leftBtnText =  "退出游戏 ";
        } else {
            // 其他类型隐藏左侧按钮
            leftBtn.setVisibility(View.GONE);
        }

        return leftBtnText;
    }

    @Override
    protected String getRightBtnText() {
        return "立即认证";
    }

    @Override
    protected void initMiddleView() {
        nameEt = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_certification_name_et", "id"));
        numEt = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_certification_num_et", "id"));
        nameErrorTipTv = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_certification_name_error_tip", "id"));
        numErrorTipTv = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_certification_num_error_tip", "id"));

        termsTip = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_certification_terms_tip", "id"));

        // Created here because the base class calls initMiddleView during onCreate; the same
        // instance serves every submit attempt.
        certificationCallback = new CertificationCallback() {
            @Override
            public void onSuccess(Health health) {
                // On success the attempt-play helper, the loading dialog and this dialog are all
                // dismissed before the toast.
                AttemptPlayHelper.getInstance().dismiss();
                loadingDialog.dismiss();
                CertificationDialog.this.dismiss();
                ToastHelper.updateTextOnMainThread("实名认证成功", Toast.LENGTH_SHORT);

                // With health data the LimitDialog takes over and forwards the outcome later;
                // without it the listener hears of success at once.
                if (health != null) {
                    showLimitDialog(health);

                } else {
                    if (certificationListener != null) {
                        certificationListener.onSuccess();
                    }

                }
            }

            @Override
            public void onFail(int code, String msg) {
                // This dialog stays open on failure, so the user can correct the input and press
                // the button again.
                loadingDialog.dismiss();
                // After logging, a negative code such as -1 shows 网络连接失败; a zero or positive code
                // shows the server message, or 未知错误 when that message is empty.
                LogUtils.e("code = " + code + ",msg = " + msg);
                // 网络连接失败
                if (code < 0) {
                    ToastHelper.updateTextOnMainThread("网络连接失败", Toast.LENGTH_LONG);
                    return;
                }
                ToastHelper.updateTextOnMainThread(TextUtils.isEmpty(msg) ? "未知错误" : msg, Toast.LENGTH_LONG);
            }
        };

        // Created once and reused: submit shows it and both callback branches dismiss it.
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    protected View.OnClickListener getLeftBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                CertificationTracker.reportBtnEvent("real_name_left_btn_click", getLeftBtnText(), realNameType);

                // Only the two known types act here; other types have the button hidden by
                // getLeftBtnText.
                if ("real_name_must".equals(realNameType)) {
                    exit();

                } else if ("real_name_not_must".equals(realNameType)) {
                    if (certificationListener != null) {
                        certificationListener.onSkip();
                    }

                }

            }
        };
    }

    @Override
    protected View.OnClickListener getRightBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit may stop early on invalid input, yet the click is still tracked
                // afterwards.
                submit();

                CertificationTracker.reportBtnEvent("real_name_right_btn_click", getRightBtnText(), "real_name_now");
            }
        };
    }

    private void showLimitDialog(final Health health) {
        // Posted to the main handler so the LimitDialog is created and shown on the main thread,
        // whichever thread delivers the callback.
        HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Uses the activity held by UnionManager, not this dialog's context.
                LimitDialog limitDialog = new LimitDialog(UnionManager.getInstance().getActivity(), health);
                // This runs only after certification has succeeded, so a success or a skip from
                // the limit dialog is forwarded as onSuccess; its failures are not forwarded.
                limitDialog.setCertificationListener(new CertificationListener() {
                    @Override
                    public void onSuccess() {
                        if (certificationListener != null) {
                            certificationListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSkip() {
                        if (certificationListener != null) {
                            certificationListener.onSuccess();
                        }
                    }
                });
                limitDialog.show();
            }
        });
    }

    private void setListener() {
        termsTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL the tap only logs; otherwise the terms page opens in
                // CertificationTermsActivity with the URL passed as an extra.
                if (TextUtils.isEmpty(termsUrl)) {
                    LogUtils.e("termsUrl is empty,return");
                } else {
                    Intent intent = new Intent(context, CertificationTermsActivity.class);
                    intent.putExtra("certification_terms_url", termsUrl);
                    context.startActivity(intent);
                }
            }
        });

        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptiness is judged on the trimmed text but legality on the untrimmed text, so a
                // name with surrounding spaces is checked as typed.
                String name = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameErrorTipTv.setText("请输入真实姓名");
                    nameErrorTipTv.setVisibility(View.VISIBLE);
                    nameLegal = false;

                } else {
                    if (!CertificationUtils.isLegalName(nameEt.getText().toString())) {
                        nameErrorTipTv.setText("姓名有误");
                        nameErrorTipTv.setVisibility(View.VISIBLE);
                        nameLegal = false;
                    } else {
                        // A valid name clears the tip and hides it as INVISIBLE rather than GONE,
                        // so the tip keeps its space in the layout.
                        if (CertificationUtils.isLegalName(s.toString())) {
                            nameErrorTipTv.setText("");
                            nameErrorTipTv.setVisibility(View.INVISIBLE);
                            nameLegal = true;
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        numEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The ID number is trimmed before both the empty test and the legality test, which
                // matches what submit sends.
                String num = numEt.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    numErrorTipTv.setText("请输入身份证号");
                    numErrorTipTv.setVisibility(View.VISIBLE);
                    numLegal = false;

                } else {
                    if (!CertificationUtils.isLegalId(num)) {
                        numErrorTipTv.setText("身份证号有误");
                        numErrorTipTv.setVisibility(View.VISIBLE);
                        numLegal = false;

                    } else {
                        if (CertificationUtils.isLegalId(num)) {
                            numErrorTipTv.setText("");
                            numErrorTipTv.setVisibility(View.INVISIBLE);
                            numLegal = true;
                        }
                    }


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submit() {
        // Relies on the watcher flags instead of reading the fields again, so the last validation
        // result decides.
        if (!checkInput()) {
            return;
        }

        loadingDialog.show();

        // The number is sent trimmed, as the watcher checked it.
        Certification certification = new Certification(nameEt.getText().toString(), numEt.getText().toString().trim());

        // The name is sent untrimmed, as it was validated, and the result arrives in the callback
        // built by initMiddleView.
        NetControl.certification(certification, certificationCallback);
    }

    private void exit() {
        // Signals exit through the shared notifier's onSuccess; the click handler has already
        // dismissed this dialog.
        NotifierHelper.getInstance().getExitNotifier().onSuccess();
    }

    private boolean checkInput() {
        boolean result = true;

        // Either flag being false, for example a valid name with the ID still empty, shows one
        // combined toast and blocks the request.
        if (!nameLegal || !numLegal) {
            Toast.makeText(context, "请输入正确的姓名和身份证号", Toast.LENGTH_LONG).show();
            result = false;
        }

        return result;
    }

    /**
     * In this dialog, onSuccess follows a successful certification, either directly or after the
     * LimitDialog, and onSkip follows the cancel button of the optional type.
     */
    public interface CertificationListener {
        /**
         * 实名认证结果-成功
         */
        void onSuccess();

        /**
         * 实名认证结果-失败
         */
        void onFail(int code, String errorMessage);

        /**
         * 跳过实名认证
         */
        void onSkip();
    }

    /**
     * May be left null, because each use in this dialog checks for null before calling it.
     */
    public void setCertificationListener(CertificationListener certificationListener) {
        this.certificationListener = certificationListener;
    }
}

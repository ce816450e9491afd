/*
 * Builds a dialog frame that cannot be cancelled, with a title row and two bottom buttons;
 * subclasses supply the layout, texts, exit-icon visibility, click listeners and middle content.
 * onCreate inflates the subclass layout, fills the top, then the bottom, then calls the subclass's
 * middle setup, and finally makes the window background transparent. The layout must contain the
 * title, exit, left and right button ids, or the lookups return null and the setters fail.
 */
package com.zenvovel.asdk.union.antiaddiction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovel.asdk.core.util.ResUtils;

/**
 * 弹窗基类，统一顶部标题和底部按钮的框架
 */
public abstract class FrameworkBaseDialog extends Dialog {
    protected Context context;

    protected TextView titleTv;
    protected ImageView exitIv;
    protected Button leftBtn;
    protected Button rightBtn;

    public FrameworkBaseDialog(Context context) {
        // The dialog theme is resolved by name at runtime through ResUtils instead of a compiled
        // resource constant.
        super(context, ResUtils.getIdentifier("zenvovel_asdk_dialog_style", "style"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        // Back presses and outside taps do not close the dialog, so closing is left to subclass
        // code.
        setCancelable(false);

        initTopView();
        // The bottom buttons are assigned before initMiddleView runs and before getLeftBtnText is
        // called, so subclasses may use leftBtn and rightBtn inside those hooks.
        initBottomView();
        initMiddleView();

        // A colour of 0 is fully transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initTopView() {
        titleTv = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_title", "id"));
        exitIv = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_exit_tv", "id"));

        titleTv.setText(getTitle());
        exitIv.setVisibility(getExitVisible());
    }

    private void initBottomView() {
        leftBtn = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_left_btn", "id"));
        rightBtn = findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_right_btn", "id"));

        leftBtn.setOnClickListener(getLeftBtnListener());
        rightBtn.setOnClickListener(getRightBtnListener());

        leftBtn.setText(getLeftBtnText());
        rightBtn.setText(getRightBtnText());
    }

    /**
     * 获取弹窗的布局文件
     */
    protected abstract int getLayout();

    /**
     * 获取底部左部按钮的text
     */
    protected abstract String getLeftBtnText();

    /**
     * 获取底部右部按钮的text
     */
    protected abstract String getRightBtnText();

    /**
     * 获取右上角的退出按钮的visible，不需要就返回 GONE
     */
    protected abstract int getExitVisible();

    /**
     * 获取标题 title 的text
     */
    protected abstract String getTitle();

    /**
     * 初始化中间部位的布局
     */
    protected abstract void initMiddleView();

    /**
     * 获取底部左部按钮的监听器
     */
    protected abstract View.OnClickListener getLeftBtnListener();

    /**
     * 获取底部右部按钮的监听器
     */
    protected abstract View.OnClickListener getRightBtnListener();

}

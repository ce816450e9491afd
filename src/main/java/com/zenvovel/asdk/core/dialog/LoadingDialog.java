/*
 * Builds its dialog in code on first show and reuses it afterwards. show and dismiss each wrap
 * their work in a Runnable passed to runOnMainThread, so the dialog field is read and written only
 * on the main thread and needs no lock.
 */
package com.zenvovel.asdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;

/**
 * 网络请求时的菊花。show、dismiss 可在任何线程调用，都在主线程按调用顺序执行；
 * 只能挂在未结束的 Activity 上，否则只打日志。
 */
public class LoadingDialog {
    private final Context context;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, not when show was called, so an activity that
                // finishes before a posted show runs is skipped.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    LogUtils.w("LoadingDialog needs a running activity,skip show");
                    return;
                }
                // Created once per LoadingDialog, always for the same context.
                if (dialog == null) {
                    dialog = createDialog();
                }
                // This guard makes repeated shows harmless: three show calls followed by one
                // dismiss leave it hidden.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void dismiss() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A dismiss before any show does nothing, because dialog is still null.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private Dialog createDialog() {
        Dialog loading = new Dialog(context);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 24dp to pixels; at density 2.0 this gives 48 px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        layout.addView(textView);
        loading.setContentView(layout);
        // Back presses and outside touches cannot close it; only dismiss hides it.
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        return loading;
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the Runnable runs at once, before the caller continues; from other
        // threads it is posted and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerHelper.getInstance().getMainHandler().post(runnable);
        }
    }
}

package com.zenvovel.fangzhiqibing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PermissionDialogHelper {

    /**
     * onCancel goes on the positive button and onOpenSettings on the negative one. The
     * dialog cannot be cancelled, so one button must be pressed.
     */
    public static AlertDialog show(Context context, DialogInterface.OnClickListener onOpenSettings, DialogInterface.OnClickListener onCancel) {
        return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("\u63D0\u793A")
                .setMessage("\u5E94\u7528\u6B63\u5E38\u8FD0\u884C\u9700\u8981\u83B7\u53D6\u76F8\u5E94\u6743\u9650,\u8BF7\u5230\"\u5E94\u7528\u8BE6\u60C5 - \u6743\u9650\" \u4E2D\u6388\u6743")
                .setCancelable(false)
                .setPositiveButton("\u53D6\u6D88", onCancel)
                .setNegativeButton("\u53BB\u624B\u52A8\u6388\u6743", onOpenSettings)
                .show();
    }

}

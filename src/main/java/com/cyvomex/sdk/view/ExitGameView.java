/*
 * Shows a centered exit-confirmation dialog over the host activity and reports the player's choice
 * through CallBackManager.DGGameSdkCallBackManager. showExitView inflates the layout, routes both
 * buttons to this object's onClick and shows the dialog. onClick reports cancel or confirm, then
 * dismisses the dialog. Back presses are consumed by FastLoginView.BackListener and outside
 * touches are ignored, so the two buttons are the way out.
 */
package com.cyvomex.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvomex.sdk.listener.CallBackManager;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.SDKUtil;

public class ExitGameView implements View.OnClickListener {

	private Activity mActivity;
	private AlertDialog exitDialog;
	
	public ExitGameView(Activity activity) {
		mActivity = activity;
	}
	
	public void showExitView(){
		View view = mActivity.getLayoutInflater().inflate(DGResUtil.getResId("dgyx_exit_game", "layout"), null);
		view.findViewById(DGResUtil.getResId("dgyx_exit_game_cancle_btn", "id")).setOnClickListener(this);
		view.findViewById(DGResUtil.getResId("dgyx_exit_game_commit_btn", "id")).setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,0));
		builder.setView(view);
		builder.setCancelable(true);
		exitDialog = builder.create();
		Window dialogWindow = exitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setOnKeyListener(new FastLoginView.BackListener());
		exitDialog.show();
		// The size is set after show() so the dialog's own setup during show does not replace it;
		// the window is 260 by 160 dp.
		dialogWindow.setLayout(SDKUtil.dp2px(mActivity, 260), SDKUtil.dp2px(mActivity, 160));
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == DGResUtil.getResId("dgyx_exit_game_cancle_btn", "id")){
			/**
			 * 取消退出
			 */
			CallBackManager.DGGameSdkCallBackManager.onExitCanceled();
		}else if (id == DGResUtil.getResId("dgyx_exit_game_commit_btn", "id")) {
			/**
			 * 确定退出
			 */
			CallBackManager.DGGameSdkCallBackManager.onExitSucc();
		}
		// Runs for either button and for any other clicked view.
		dismissCustomDialog();
	}
	
	private void dismissCustomDialog() {
        // A dialog that was never built or is already closed is left alone.
        if (exitDialog != null && exitDialog.isShowing()) {
        	exitDialog.dismiss();
        }
    }
}

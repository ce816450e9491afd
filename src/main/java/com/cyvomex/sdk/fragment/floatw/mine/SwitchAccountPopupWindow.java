/*
 * Shows a fixed-size popup over an activity that confirms switching accounts. The constructor
 * inflates the layout and wires both buttons, initView dims the host window to 70% opacity, and
 * closing the popup restores full opacity. Confirming clears the stored login state and
 * current-user record, closes the host if it is the floating home activity, and then fires the
 * logout callback before the popup dismisses.
 */
package com.cyvomex.sdk.fragment.floatw.mine;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyvomex.sdk.activity.HomeFloatActivity;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.listener.CallBackManager;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.SharedPreferencesUtil;

public class SwitchAccountPopupWindow extends PopupWindow implements View.OnClickListener {
	private View view;
	private Activity mActivity;

	public SwitchAccountPopupWindow(final Activity activity) {
		mActivity = activity;

		view = activity.getLayoutInflater().inflate(
				DGResUtil.getResId("dgyx_fragment_mine_switch_account", "layout"), null);
		// A non-null background lets the focusable popup be dismissed by an outside touch or the
		// back key.
		setBackgroundDrawable(new ColorDrawable());
		setContentView(view);
		setFocusable(true);

		setWidth(SDKUtil.dp2px(mActivity, 280));
		setHeight(SDKUtil.dp2px(mActivity, 160));

		view.findViewById(DGResUtil.getResId("dgyx_mine_switch_cancle_btn", "id")).setOnClickListener(this);
		view.findViewById(DGResUtil.getResId("dgyx_mine_switch_commit_btn", "id")).setOnClickListener(this);
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				SwitchAccountPopupWindow.this.dismiss();
				// Restores full window opacity whenever the popup closes, whatever closed it,
				// undoing the dimming from initView.
				darkenBackground(1.0f);
			}
		});
	}

	/**
	 * 用于视图初始化
	 */
	public void initView() {
		// Call this after showing the popup. It only lowers the host window's alpha to 0.7 and
		// creates no views.
		darkenBackground(0.7f);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any other click, such as the cancel button, only closes the popup.
		if (id == DGResUtil.getResId("dgyx_mine_switch_commit_btn", "id")) {
			logoutSuccess();
		}

		dismiss();
		darkenBackground(1.0f);
	}

	private void logoutSuccess() {
		// Only the floating home activity is closed here; any other host stays open.
		if (mActivity instanceof HomeFloatActivity) {
			mActivity.finish();
		}
		DGAppInfo.isLogining = false;

		// Clears the saved user object. Because updateUserDao deletes first and skips the insert
		// for empty values, the current-user table is left empty.
		SharedPreferencesUtil.setObject(Constant.USERINFOSP, null);
		LoginSuccUtil.updateUserDao("", "", mActivity);
		// Fires last, after local state is cleared, and it also resets DGAppInfo.isLoginLogSucc.
		CallBackManager.DGGameSdkCallBackManager.onLogoutSucc();
	}

	private void darkenBackground(Float bgcolor) {
		// Changes the alpha of the whole host window, not only the area behind the popup; 1.0 is
		// fully opaque.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgcolor;
		mActivity.getWindow().setAttributes(lp);
	}
}

/*
 * Shows a banner greeting the stored account and, unless the player taps the change-account button
 * within FASTLOGIN_TIME, logs in with the stored credentials. showFastLoginView builds the dialog
 * in initView, then initData reads the user from UserDao, fills the greeting and schedules
 * fastLoginRunnable on mHandler. Both the runnable and a click first call onDestory, which
 * dismisses the dialog, cancels the pending runnable and nulls mHandler. After that the instance
 * never schedules another auto-login. A failed request opens LoginActivity; a response goes to
 * LoginSuccUtil with the stored password.
 */
package com.cyvomex.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvomex.sdk.activity.LoginActivity;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

public class FastLoginView implements View.OnClickListener {

	private Activity mActivity;
	private AlertDialog fastLoginDialog;
	/**
	 * Delay in milliseconds before the automatic login starts.
	 */
	private static final int FASTLOGIN_TIME = 2000;
	private TextView mAccountTv;
	private Button mChangeAccountBtn;
	/**
	 * Created with no arguments, so it posts to the looper of the thread that constructs this
	 * view, and the runnable runs there.
	 */
	private Handler mHandler = new Handler();
	private Runnable fastLoginRunnable = new Runnable() {
		
		@Override
		public void run() {
			startFastLoginPost();
		}
	};
	
	public FastLoginView(Activity activity) {
		mActivity = activity;
	}
	
	public void showFastLoginView(){
		initView();
		initData();
	}
	
	/**
	 * Filled by initData; startFastLoginPost later reads its account and password, so initData
	 * must run first.
	 */
	private UserDao.User mUserInfo;
	private void initData() {
		UserDao dao = UserDao.getInstance(mActivity);
		mUserInfo = dao.query();
		// The greeting is set only when both fields are present, but the automatic login below is
		// scheduled either way.
		if(!TextUtils.isEmpty(mUserInfo.account) && !TextUtils.isEmpty(mUserInfo.password)){
			SpannableString string = new SpannableString("您好! "+mUserInfo.account+" 欢迎回来!");
			ForegroundColorSpan span = new ForegroundColorSpan(mActivity.getResources().getColor(DGResUtil.getResId("dgyx_textColor_org", "color")));
			// The prefix "您好! " is 4 characters, so the account starts at index 4; the end 5 +
			// length also takes the following space, e.g. "abc" colors indexes 4 to 7.
			string.setSpan(span, 4, 5+mUserInfo.account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mAccountTv.setText(string);
		}
		// mHandler is null once onDestory has run, so a repeat call schedules nothing.
		if(mHandler!=null){
			mHandler.postDelayed(fastLoginRunnable, FASTLOGIN_TIME);
		}
	}
	
	
	private void startFastLoginPost(){
		// Closes the banner and clears the handler before the request, so a late button click
		// cannot start a second login.
		onDestory();
		HashMap<String, String> map = CommonParmas.getCommonDeviceInfo(mActivity);
		map.put("account", mUserInfo.account);
		map.put("password", mUserInfo.password);
		// The signature is computed before "sign" is added, so it excludes itself; any new field
		// must be put before this line.
		String sign = SDKUtil.createSign(map, Constant.SDK);
		map.put("sign", sign);
		UrlHttpUtil.post("https://api.game.example/api/login", map, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// On failure the player falls back to the manual login screen.
				startLoginActivity();
			}
			@Override
			public void onResponse(String response) {
				LoginSuccUtil.handleLoginSuccResult(response, mUserInfo.password, mActivity);
			}
		});
	}
	
	private void startLoginActivity(){
		Intent intent = new Intent(mActivity, LoginActivity.class);
		// The TYPE extra set to LOGIN opens LoginActivity in its login mode.
		intent.putExtra(LoginActivity.TYPE, LoginActivity.LOGIN);
		mActivity.startActivity(intent);
	}
	
	private void initView() {
		// While a banner is showing, nothing new is built, so repeated calls do not stack dialogs.
		if (fastLoginDialog == null || !fastLoginDialog.isShowing()) {
			View view = mActivity.getLayoutInflater().inflate(DGResUtil.getResId("dgyx_fragment_fastlogin", "layout"), null);
			mAccountTv = view.findViewById(DGResUtil.getResId("dgyx_fast_account_tv", "id"));
			mChangeAccountBtn = view.findViewById(DGResUtil.getResId("dgyx_fast_change_btn", "id"));
			mChangeAccountBtn.setOnClickListener(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,DGResUtil.getResId("dialog", "style")));
			builder.setView(view);
			builder.setCancelable(true);
			fastLoginDialog = builder.create();
			Window dialogWindow = fastLoginDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setAttributes(lp);
            // Horizontally centered and pinned to the top, as a banner.
            dialogWindow.setGravity(Gravity.CENTER|Gravity.TOP);
            // Below KitKat the window goes fullscreen; from KitKat on the status and navigation
            // bars are made translucent instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                dialogWindow.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialogWindow.setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialogWindow.setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            fastLoginDialog.setCanceledOnTouchOutside(false);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            fastLoginDialog.setOnKeyListener(new BackListener());
			fastLoginDialog.show();
			// Set after show() so it sticks; the banner is 350 by 68 dp.
			dialogWindow.setLayout(SDKUtil.dp2px(mActivity, 350), SDKUtil.dp2px(mActivity, 68));
		}
	}
	
	private  void dismissCustomDialog() {
        if (fastLoginDialog != null && fastLoginDialog.isShowing()) {
        	fastLoginDialog.dismiss();
        }
    }

	@Override
	public void onClick(View v) {
		// Cancels the pending automatic login before opening the login screen.
		onDestory();
		startLoginActivity();
	}
	
	/**
	 * Only the first call has any effect, since it nulls mHandler.
	 */
	private void onDestory() {
		if(mHandler!=null){
			dismissCustomDialog();
			mHandler.removeCallbacks(fastLoginRunnable);
			mHandler = null;
		}
	}

	/**
	 * Also used by ExitGameView: returning true for the back key consumes it, so the dialog is not
	 * cancelled, while other keys return false and get default handling.
	 */
	static class BackListener implements DialogInterface.OnKeyListener{
	    @Override
	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	        return keyCode == KeyEvent.KEYCODE_BACK;
	    }
	}

}

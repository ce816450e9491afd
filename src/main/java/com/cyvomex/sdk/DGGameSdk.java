/*
 * Acts as the single entry point a game calls for SDK init, login, role reporting, logout, pay and
 * exit, and also receives the host activity's lifecycle callbacks. init stores the callback and
 * the aid, site and key in the static DGAppInfo. onCreate then records the activity, may replace
 * the aid from manifest meta-data or the logic channel, starts the download service, registers a
 * network receiver, and sets up the server helper and preferences. Every game-facing call except
 * init reads mActivity, so onCreate must run before login, setGameRoleInfo, logout, pay or exit.
 * The role stored by setGameRoleInfo is what the later login-log uploads from pay and exit send.
 */
package com.cyvomex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.cyvomex.sdk.activity.LoginActivity;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.fragment.floatw.mine.SwitchAccountPopupWindow;
import com.cyvomex.sdk.listener.CallBackManager;
import com.cyvomex.sdk.listener.DGGameSdkCallBack;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGGameRoleInfo;
import com.cyvomex.sdk.modle.DGPayParams;
import com.cyvomex.sdk.modle.SDKParams;
import com.cyvomex.sdk.payment.ChargeManager;
import com.cyvomex.sdk.receiver.NetworkChangeReceiver;
import com.cyvomex.sdk.util.ApiCheckUtil;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.DGServerHelper;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.ParamsCheckUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.SharedPreferencesUtil;
import com.cyvomex.sdk.util.SystemUtil;
import com.cyvomex.sdk.util.download.DownLoadService;
import com.cyvomex.sdk.util.log.TTUploadLoadLog;
import com.cyvomex.sdk.util.log.UploadLog;
import com.cyvomex.sdk.view.ExitGameView;
import com.cyvomex.sdk.view.FastLoginView;

public class DGGameSdk implements IActivityListener,ISdk {

	/**
	 * Created on the first getInstance call; holding it statically keeps the last activity passed
	 * to onCreate reachable, which the lint suppression covers.
	 */
	@SuppressLint("StaticFieldLeak")
	private static DGGameSdk sInstance;

	/**
	 * Null until setGameRoleInfo gets a non-null role; uploadLoginLog passes whatever is stored
	 * here, including null.
	 */
	private DGGameRoleInfo mRoleInfo;
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
	private Activity mActivity;
	private NetworkChangeReceiver networkChangeReceiver;
	private SwitchAccountPopupWindow popupWindow;

	private DGGameSdk() {
	}

	public static DGGameSdk getInstance() {
		if (sInstance == null) {
			sInstance = new DGGameSdk();
		}
		return sInstance;
	}

	@Override
	public void init(SDKParams params, DGGameSdkCallBack callBack) {

		// Invalid params end init here without output, leaving DGAppInfo and the callback
		// untouched.
		if (!ParamsCheckUtil.checkInitParams(params)) {
			return;
		}
		if (callBack == null) {
			Debug.w("DGGameSdkCallBack is not allow null");
			return;
		}
		CallBackManager.initSdkCallBack(callBack);

		// These are the init-time values; onCreate may later overwrite aid from meta-data or the
		// logic channel.
		DGAppInfo.aid = params.getAid();
		DGAppInfo.site = params.getSite();
		DGAppInfo.key = params.getKey();
	}

	/**
	 * Called from onCreate; the receiver is kept in a field so onDestroy can unregister it from
	 * the same activity.
	 */
	private void initReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkChangeReceiver = new NetworkChangeReceiver();
		mActivity.registerReceiver(networkChangeReceiver,intentFilter);
	}

	@Override
	public void login() {
		ApiCheckUtil.apiCheck(mActivity, mActivity.getResources().getString(DGResUtil.getResId("dgyx_login_tip","string")));

		// The activation upload happens on every login call, before the already-logging-in and
		// fast-click guards.
		uploadActive();

		if (DGAppInfo.isLogining || SDKUtil.isFastClick()) {
			return;
		}
		UserDao.User userInfo = getUserInfo();

		// The quick-login view needs both a saved account and a saved password; if either is
		// empty, the full login activity opens instead.
		if (!TextUtils.isEmpty(userInfo.account) && !TextUtils.isEmpty(userInfo.password)) {
			FastLoginView fastLoginView = new FastLoginView(mActivity);
			fastLoginView.showFastLoginView();
		}else {
			beginNormalLoginActiviy();
		}
	}

	/**
	 * 打开普通登录界面
	 */
	private void beginNormalLoginActiviy(){
		Intent intent = new Intent(mActivity, LoginActivity.class);
		intent.putExtra(LoginActivity.TYPE, LoginActivity.LOGIN);
		mActivity.startActivity(intent);
	}

	/**
	 * 查询数据库中用户信息
	 */
	private UserDao.User getUserInfo() {
		// 初始化数据库操作对象
		UserDao dao = UserDao.getInstance(mActivity);
		return dao.query();
	}

	//启动时上传
	public void uploadActive() {
		UploadLog.startUploadActive(mActivity);
	}



	//登录成功，上传登录日志
	public void uploadLoginLog() {
		UploadLog.sendLoginLogToServer(mActivity, mRoleInfo);
	}

	@Override
	public void setGameRoleInfo(DGGameRoleInfo roleInfo) {
		ApiCheckUtil.apiCheck(mActivity, mActivity.getResources().getString(DGResUtil.getResId("dgyx_loginlog_tip","string")));

		if (roleInfo == null) {
			Debug.w("DGGameRoleInfo is not allow null");
			return;
		}
		// The role is stored before uploading so uploadLoginLog sends this role rather than the
		// previous one.
		mRoleInfo = roleInfo;
		uploadActive();
		uploadLoginLog();
	}

	@Override
	public void logout() {
		ApiCheckUtil.apiCheck(mActivity, mActivity.getResources().getString(DGResUtil.getResId("dgyx_logout_tip","string")));

		// The switch-account popup appears only while DGAppInfo.isLogining is set and the call is
		// not a rapid repeat, the reverse of login, which returns early when isLogining is set.
		if (!SDKUtil.isFastClick() && DGAppInfo.isLogining) {
			// The popup is built once and reused; initView runs before each showing, not only on
			// creation.
			if (popupWindow == null) {
				popupWindow = new SwitchAccountPopupWindow(mActivity);
			}
			if (!popupWindow.isShowing()) {
				popupWindow.initView();
				popupWindow.showAtLocation(mActivity.getWindow().
						getDecorView(), Gravity.CENTER, 0, 0);
			}
		}
	}

	@Override
	public void pay(DGPayParams params) {
		ApiCheckUtil.apiCheck(mActivity, mActivity.getResources().getString(DGResUtil.getResId("dgyx_pay_tip","string")));

		// The login log is sent with the current role before payment starts.
		uploadLoginLog();
		ChargeManager.beginPay(mActivity, params);
	}

	@Override
	public void exit() {
		ApiCheckUtil.apiCheck(mActivity, mActivity.getResources().getString(DGResUtil.getResId("dgyx_exit_tip","string")));

		uploadLoginLog();
		ExitGameView exitGameView = new ExitGameView(mActivity);
		exitGameView.showExitView();
	}

	@Override
	public void onCreate(final Activity activity) {
		ApiCheckUtil.apiCheck(activity, activity.getResources().getString(DGResUtil.getResId("dgyx_init_tip", "string")));
		// Stored before the steps below, because initReceiver and uploadActive read mActivity
		// rather than the parameter.
		mActivity=activity;
		//渠道监测
		String aid = SDKUtil.getMetaDataParams(activity, Constant.PUB_CHANNEL_AID);
		// Meta-data aid is used only when it is non-empty and differs from DEFAULT_MANIFEST_AID. A
		// non-empty logic channel then overrides both it and the init value.
		if (!TextUtils.isEmpty(aid) && !Constant.DEFAULT_MANIFEST_AID.equals(aid)) {
			DGAppInfo.aid = aid;
		}
		String logicChannel = SystemUtil.getLogicChannel(activity);
		if (!TextUtils.isEmpty(logicChannel)) {
			DGAppInfo.aid = logicChannel;
		}

		// Debug.isDebug changes only when the value is present and differs from
		// DEFAULT_DEBUG_VALUE; Boolean.valueOf gives true only for "true" in any case, so any
		// other text turns debugging off.
		String isDebug = SDKUtil.getMetaDataParams(activity, Constant.PUB_IS_DEBUG);
		if (!TextUtils.isEmpty(isDebug)&&!Constant.DEFAULT_DEBUG_VALUE.equals(isDebug)) {
			Debug.isDebug=Boolean.valueOf(isDebug);
		}

		activity.startService(new Intent(activity, DownLoadService.class));
		initReceiver();
		uploadActive();
		DGServerHelper.initServer(activity);

		SharedPreferencesUtil.init(activity, Constant.SP_NAME);
	}

	@Override
	public void onResume(Activity activity) {
		TTUploadLoadLog.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		TTUploadLoadLog.onPause(activity);
	}

	@Override
	public void onDestroy() {
		// Skips unregistering when onCreate never ran; otherwise the receiver registered in
		// initReceiver is removed from the same activity.
		if (mActivity!=null){
			mActivity.unregisterReceiver(networkChangeReceiver);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				// permission不可用
			}
		}
	}

}

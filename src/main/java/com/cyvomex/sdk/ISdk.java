/*
 * Game-facing SDK operations, implemented by DGGameSdk; init takes the parameters and result
 * callback, and there the rest act on the activity given to onCreate.
 */
package com.cyvomex.sdk;

import com.cyvomex.sdk.listener.DGGameSdkCallBack;
import com.cyvomex.sdk.modle.DGGameRoleInfo;
import com.cyvomex.sdk.modle.DGPayParams;
import com.cyvomex.sdk.modle.SDKParams;

public interface ISdk {

	public void init(SDKParams sdkParams, DGGameSdkCallBack callback);

	public void login();

	public void setGameRoleInfo(DGGameRoleInfo roleInfo);

	public void logout();

	public void pay(DGPayParams params);

	public void exit();
}

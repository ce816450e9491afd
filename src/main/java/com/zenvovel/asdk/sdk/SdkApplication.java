/*
 * Prepares the channel SDK's resource helper and both user DAOs in onCreate, before super.onCreate
 * runs. This way they are ready before any activity of the app starts.
 */
package com.zenvovel.asdk.sdk;

import android.app.Application;
import android.content.Context;

import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.db.UserListDao;
import com.cyvomex.sdk.util.DGResUtil;

public abstract class SdkApplication extends Application {

	public SdkApplication() {
		super();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		DGResUtil.init(this);

		UserDao.getInstance(this).init();
		UserListDao.getInstance(this).init();
		super.onCreate();
	}

}

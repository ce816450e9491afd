/*
 * On process start, initialises resource lookup first, then calls init on the UserDao and
 * UserListDao singletons obtained with this application.
 */
package com.cyvomex.sdk;

import android.app.Application;

import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.db.UserListDao;
import com.cyvomex.sdk.util.DGResUtil;

public class DGApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DGResUtil.init(this);
		initDataBases();
	}

	private void initDataBases() {
		UserDao.getInstance(this).init();
		UserListDao.getInstance(this).init();
	}

}

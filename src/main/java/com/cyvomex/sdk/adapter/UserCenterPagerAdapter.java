/*
 * User-center pager with three pages. The account and password given to the constructor are kept
 * and passed only to the bind-phone page, as the "account" and "password" arguments. Positions 0
 * and 1 create the change-password and find-password pages; position 2, and any other position,
 * creates the bind-phone page.
 */
package com.cyvomex.sdk.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvomex.sdk.fragment.UserCenterBindPhoneFragment;
import com.cyvomex.sdk.fragment.UserCenterChangePwdFragment;
import com.cyvomex.sdk.fragment.UserCenterFindPwdFragment;

/**
 * 用户中心：0 修改密码，1 找回密码，2 绑定手机（带入账号和密码）
 */
public class UserCenterPagerAdapter extends FragmentPagerAdapter {
	private String account;
	private String password;

	public UserCenterPagerAdapter(FragmentManager fm, String account, String password) {
		super(fm);
		this.account = account;
		this.password = password;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new UserCenterChangePwdFragment();
			case 1:
				return new UserCenterFindPwdFragment();
			default:
				UserCenterBindPhoneFragment fragment = new UserCenterBindPhoneFragment();
				Bundle bundle = new Bundle();
				bundle.putString("account", account);
				bundle.putString("password", password);
				// Arguments are attached before the fragment is returned, so they are already
				// there when the fragment reads them.
				fragment.setArguments(bundle);
				return fragment;
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}

/*
 * Two-page registration pager: position 0 yields PhoneRegistFragment and every other position
 * yields AccountRegistFragment, and getCount of 2 limits it to those two.
 */
package com.cyvomex.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvomex.sdk.fragment.AccountRegistFragment;
import com.cyvomex.sdk.fragment.PhoneRegistFragment;

/**
 * 注册页：0 手机注册，1 账号注册
 */
public class RegistPagerAdapter extends FragmentPagerAdapter {

	public RegistPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new PhoneRegistFragment();
		}
		return new AccountRegistFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}

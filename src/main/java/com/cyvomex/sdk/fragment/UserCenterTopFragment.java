/*
 * Hosts a three-tab pager for changing a password, recovering a password and binding a phone, plus
 * a back control that swaps in the login screen. initView reads the starting tab, account and
 * password from the fragment arguments, builds the pager adapter with the account and password,
 * and shows the starting tab. Tab taps set the shared index field. onClick then moves the pager
 * and restyles the three labels through setSelect, so the index, the pager page and the
 * highlighted label stay in step.
 */
package com.cyvomex.sdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvomex.sdk.adapter.UserCenterPagerAdapter;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.view.CustomViewPager;

public class UserCenterTopFragment extends BaseFragment {
	/**
	 * Argument keys read in initView; callers put the tab index, account and password under them.
	 */
	public static final String INDEXTAG = "index";
	public static final String ACCOUNT = "account";
	public static final String PWD = "password";

	/**
	 * Tab position: 0 is change password, 1 is find password and 2 is bind phone, matching both
	 * onClick and setSelect.
	 */
	private int index = 0;

	private UserCenterPagerAdapter mUserCenterPagerAdapter;

	private RelativeLayout mBackRl;
	// 修改密码，找回密码，绑定手机号切换
	private TextView mUserCenterChangePwdTv, mUserCenterFindPwdTv,
			mUserCenterBindPhoneTv;
	private CustomViewPager mViewPager;
	private String account;
	private String password;

	@Override
	protected int setLayoutResourceID() {
		return DGResUtil.getResId("dgyx_fragment_usercenter_top", "layout");
	}

	@Override
	public void initView(View view) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getInt yields 0 when the key is absent, so the first tab is the default. The two
			// strings stay null when absent and reach the adapter as null.
			index = bundle.getInt(INDEXTAG);
			account = bundle.getString(ACCOUNT);
			password = bundle.getString(PWD);
		}

		mBackRl = view
				.findViewById(DGResUtil.getResId("dgyx_regist_back_rl", "id"));
		mUserCenterChangePwdTv = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_change_pwd_tv", "id"));
		mUserCenterFindPwdTv = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_find_pwd_tv", "id"));
		mUserCenterBindPhoneTv = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_bind_phone_tv", "id"));
		mViewPager = view.findViewById(DGResUtil.getResId("dgyx_usercenter_viewpager", "id"));

		mBackRl.setOnClickListener(this);
		mUserCenterChangePwdTv.setOnClickListener(this);
		mUserCenterFindPwdTv.setOnClickListener(this);
		mUserCenterBindPhoneTv.setOnClickListener(this);


		mUserCenterPagerAdapter = new UserCenterPagerAdapter(getChildFragmentManager(), account, password);
		mViewPager.setAdapter(mUserCenterPagerAdapter);

		// The label styles are set once here for the starting tab; later changes come through
		// onClick.
		mViewPager.setCurrentItem(index);
		setSelect(index);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int nId = v.getId();
		if (nId == DGResUtil.getResId("dgyx_usercenter_change_pwd_tv", "id")) {
			index = 0;
		} else if (nId == DGResUtil.getResId("dgyx_usercenter_find_pwd_tv", "id")) {
			index = 1;
		} else if (nId == DGResUtil.getResId("dgyx_usercenter_bind_phone_tv", "id")) {
			index = 2;
		} else if (nId == DGResUtil.getResId("dgyx_regist_back_rl", "id")) {
			replaceFragment(DGResUtil.getResId("activity_login", "id"), new LoginFragment());
		}
		// This runs for every click, including one from a view that matched no branch, and
		// re-applies the current index.
		mViewPager.setCurrentItem(index);
		setSelect(index);
		// Called after the page change so the adapter is told to refresh its pages for the new
		// selection.
		mUserCenterPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Highlights exactly one label and resets the other two. Any nType other than 0, 1 or 2
	 * changes no styles.
	 */
	private void setSelect(int nType) {
		switch (nType) {
		case 0:
			setTextViewStatuSelect(mUserCenterChangePwdTv);
			setTextView(mUserCenterFindPwdTv);
			setTextView(mUserCenterBindPhoneTv);
			break;
		case 1:
			setTextView(mUserCenterChangePwdTv);
			setTextViewStatuSelect(mUserCenterFindPwdTv);
			setTextView(mUserCenterBindPhoneTv);
			break;
		case 2:
			setTextView(mUserCenterChangePwdTv);
			setTextView(mUserCenterFindPwdTv);
			setTextViewStatuSelect(mUserCenterBindPhoneTv);
			break;
		}
	}

	/**
	 * Normal look: the dgyx_textColor_org colour and the dgyx_select_normal background, the
	 * counterpart of setTextViewStatuSelect.
	 */
	private void setTextView(TextView pView) {
		pView.setTextColor(getResources().getColor(DGResUtil.getResId("dgyx_textColor_org", "color")));
		pView.setBackgroundResource(DGResUtil.getResId("dgyx_select_normal", "drawable"));
	}

	private void setTextViewStatuSelect(TextView pView) {
		pView.setTextColor(getResources().getColor(DGResUtil.getResId("dgyx_textColor_white", "color")));
		pView.setBackgroundResource(DGResUtil.getResId("dgyx_select_press", "drawable"));
	}
}

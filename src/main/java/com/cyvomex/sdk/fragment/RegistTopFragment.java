/*
 * Runs a two-tab registration screen: a pager of registration pages, with a phone tab (index 0)
 * and an account tab (index 1) above it and a back control. initView wires the views, gives the
 * pager a RegistPagerAdapter and then moves the pager and the tab styling to the current index.
 * onClick updates that index and runs the same steps again. The back control replaces the login
 * container with a new LoginFragment.
 */
package com.cyvomex.sdk.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvomex.sdk.adapter.RegistPagerAdapter;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.view.CustomViewPager;

public class RegistTopFragment extends BaseFragment {
    /**
     * Currently chosen tab: 0 is phone, 1 is account. It keeps its value between clicks, so a back
     * click applies the last chosen tab again.
     */
    private int index = 0;

    private RelativeLayout mBackRl;
    private TextView mPhoneRegistTv;
    private TextView mAccountRegistTv;
    private CustomViewPager mViewPager;
    private RegistPagerAdapter mRegistPagerAdapter;


    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_base_regist", "layout");
    }

    @Override
    public void initView(View view) {
        mBackRl = view.findViewById(DGResUtil.getResId("dgyx_regist_back_rl", "id"));
        mPhoneRegistTv = view.findViewById(DGResUtil.getResId("dgyx_regist_phone_tv", "id"));
        mAccountRegistTv = view.findViewById(DGResUtil.getResId("dgyx_regist_account_tv", "id"));
        mViewPager = view.findViewById(DGResUtil.getResId("dgyx_regist_viewpager", "id"));

        mBackRl.setOnClickListener(this);
        mPhoneRegistTv.setOnClickListener(this);
        mAccountRegistTv.setOnClickListener(this);

        // Uses the child fragment manager because the pager's pages are nested inside this
        // fragment.
        mRegistPagerAdapter = new RegistPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mRegistPagerAdapter);
        // These two calls must run as a pair so the visible page and the highlighted tab stay in
        // step; onClick repeats them.
        mViewPager.setCurrentItem(index);
        setSelect(index);
    }

    /**
     * Styles the chosen tab as pressed and the other as normal. Only 0 and 1 are handled; any
     * other value leaves both styles as they were.
     */
    private void setSelect(int i) {
        switch (i) {
            case 0:
                setTextViewStatuSelect(mPhoneRegistTv);
                setTextView(mAccountRegistTv);
                break;
            case 1:
                setTextViewStatuSelect(mAccountRegistTv);
                setTextView(mPhoneRegistTv);
                break;

        }
    }

    private void setTextView(TextView textView) {
        textView.setTextColor(getResources().getColor(DGResUtil.getResId("dgyx_textColor_org", "color")));
        textView.setBackgroundResource(DGResUtil.getResId("dgyx_select_normal", "drawable"));
    }

    private void setTextViewStatuSelect(TextView textView) {
        textView.setTextColor(getResources().getColor(DGResUtil.getResId("dgyx_textColor_white", "color")));
        textView.setBackgroundResource(DGResUtil.getResId("dgyx_select_press", "drawable"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs change index; the back branch keeps it, so the steps below apply the
        // current tab again after the replace is queued.
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_regist_phone_tv", "id")) {
            index = 0;
        } else if (id == DGResUtil.getResId("dgyx_regist_account_tv", "id")) {
            index = 1;
        } else if (id == DGResUtil.getResId("dgyx_regist_back_rl", "id")) {
            //返回刷新登录界面
            replaceFragment(DGResUtil.getResId("activity_login", "id"), new LoginFragment());
        }
        mViewPager.setCurrentItem(index);
        setSelect(index);
        // Asks the adapter to refresh its pages after the switch.
        mRegistPagerAdapter.notifyDataSetChanged();
    }
}

/*
 * Supplies the four pages of the floating-window home pager by position. Positions 1 and 2 reuse
 * HomeListFragment with the notice and gift addresses, and 3 is MineFragment. Position 0, and any
 * other position, falls through to RecommendFragment.
 */
package com.cyvomex.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.fragment.floatw.HomeListFragment;
import com.cyvomex.sdk.fragment.floatw.MineFragment;
import com.cyvomex.sdk.fragment.floatw.RecommendFragment;

/**
 * 悬浮窗首页的四个标签页：推荐 0、公告 1、礼包 2、我的 3
 */
public class HomeTabPagerAdapter extends FragmentPagerAdapter {

    public HomeTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return HomeListFragment.newInstance(Constant.NOTICE_URL);
            case 2:
                return HomeListFragment.newInstance(Constant.GIFT_URL);
            case 3:
                return new MineFragment();
            default:
                return new RecommendFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; a higher count with no new case would add extra
        // RecommendFragment pages.
        return 4;
    }
}

/*
 * ViewPager that ignores touch input, since both its intercept and touch handlers return false, so
 * pages change only when code selects them.
 */
package com.cyvomex.sdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只由顶部标签切换页面的ViewPager：不响应滑动，否则页面与标签的选中状态会不一致
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// False here lets touches reach the child pages, while returning false from onTouchEvent
		// below stops swipes from moving the pager.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}

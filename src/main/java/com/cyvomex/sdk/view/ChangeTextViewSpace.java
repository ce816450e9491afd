/*
 * A TextView subclass with only the two standard constructors and no other code, so its spacing
 * comes entirely from layout attributes.
 */
package com.cyvomex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 公告内容文本，行距与字距在布局中设置
 */
public class ChangeTextViewSpace extends TextView {

	public ChangeTextViewSpace(Context context) {
		super(context);
	}

	public ChangeTextViewSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Shows a long toast with the given text; the work is posted through runOnUiThread, so it may be
 * called from any thread.
 */
package com.cyvomex.sdk.view;

import android.app.Activity;
import android.widget.Toast;

/**
 * 调试提示：在UI线程弹出
 */
public class UITip {

	public static void showUITips(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}

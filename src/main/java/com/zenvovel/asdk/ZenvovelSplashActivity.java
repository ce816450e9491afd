/*
 * Shows a full-screen splash image for three seconds, then hands control to the subclass through
 * onZenvovelSplashStop. onCreate posts the runnable on the handler, and the runnable calls
 * stopSplash.
 */
package com.zenvovel.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.ResUtils;

public abstract class ZenvovelSplashActivity extends Activity {
	Handler handler = new Handler();

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			stopSplash();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launcher MAIN intent that lands in a task which already has activities below this one
		// just finishes, so relaunching the app icon does not show a second splash over the
		// running game.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout, view id and drawable are looked up by name at runtime, so these resource
		// names must exist in the app package.
		setContentView(ResUtils.getIdentifier("zenvovel_asdk_activity_splash", "layout"));
		ImageView img = findViewById(ResUtils.getIdentifier("zenvovel_asdk_splash_activity_iv", "id"));
		img.setImageResource(ResUtils.getIdentifier("zenvovel_asdk_splash_activity_img", "drawable"));
		postDelayedStopSplash();
	}

	public abstract void onZenvovelSplashStop();

	protected void onRestart() {
		super.onRestart();
	}

	private void postDelayedStopSplash() {
		handler.postDelayed(runnable, 3000);
	}

	private void stopSplash() {
		// Clears any still-pending copy of the runnable, so the hook is not called again by a
		// leftover post.
		handler.removeCallbacks(runnable);
		onZenvovelSplashStop();
	}

	/**
	 * Back is swallowed so the splash cannot be dismissed before onZenvovelSplashStop.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtils.e("requestCode" + requestCode + ",permissions+" + permissions + ",grantResults" + grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}

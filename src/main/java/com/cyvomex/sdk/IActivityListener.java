/*
 * Host activity lifecycle callbacks forwarded to the SDK; DGGameSdk implements them to hold the
 * activity and its receiver.
 */
package com.cyvomex.sdk;

import android.app.Activity;

public interface IActivityListener {

	public void onCreate(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onDestroy();

	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults);

}

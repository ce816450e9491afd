/*
 * Splash screen that, when the base splash reports it has stopped, opens UnityPlayerActivity and
 * finishes so back does not return here.
 */
package com.zenvovel.fangzhiqibing;

import android.content.Intent;

import com.zenvovel.asdk.ZenvovelSplashActivity;

public class SplashActivity extends ZenvovelSplashActivity {
    @Override
    public void onZenvovelSplashStop() {
        //开屏结束时执行的跳转逻辑
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, UnityPlayerActivity.class);
        startActivity(intent);
        finish();
    }
}

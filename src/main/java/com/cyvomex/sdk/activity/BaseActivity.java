/*
 * Base for SDK screens: onCreate calls super first, then initUI to build the views, then initData,
 * which may rely on those views.
 */
package com.cyvomex.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * SDK页面的基类：创建时先initUI再initData
 */
public abstract class BaseActivity extends FragmentActivity implements BaseInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }
}

/*
 * Declares the two setup hooks, building the UI and loading data, that the SDK's activities
 * implement.
 */
package com.cyvomex.sdk.activity;

public interface BaseInterface {
    void initUI();
    void initData();
}

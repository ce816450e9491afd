/*
 * Listener told the package name after an install broadcast succeeds.
 */
package com.cyvomex.sdk.listener;

public interface IInstallReceiverListener {
    void onInstallReceiverSuccess(String packageName);
}

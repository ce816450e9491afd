/*
 * Callbacks for a download's lifecycle, each receiving the SQLDownLoadInfo record of the affected
 * download.
 */
package com.cyvomex.sdk.util.download;

import com.cyvomex.sdk.util.download.dbcontrol.bean.SQLDownLoadInfo;

public interface DownLoadListener {
    void onProgress(SQLDownLoadInfo downloadInfo, boolean isStartFromBreakPoint);
    void onStop(SQLDownLoadInfo downloadInfo, boolean isStopInvoked);
    void onStart(SQLDownLoadInfo downloadInfo);
    void onError(SQLDownLoadInfo downloadInfo);
    void onSuccess(SQLDownLoadInfo downloadInfo);
}

/*
 * Runs up to two HTTP downloads at once, each on its own thread, resuming from a byte offset saved
 * through DataKeeper. Callers call addTask on the main thread to admit a task and pick up any
 * saved record whose url still matches, then call startTask to launch its DownLoader. The thread
 * writes into a .tmp file and saves progress after every chunk. When the byte count matches the
 * expected size, it renames the file and deletes the record. Listener calls are posted to the main
 * looper, and taskMap is changed only by addTask and by finish's posted runnable.
 */
package com.cyvomex.sdk.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.download.dbcontrol.DataKeeper;
import com.cyvomex.sdk.util.download.dbcontrol.FileHelper;
import com.cyvomex.sdk.util.download.dbcontrol.bean.SQLDownLoadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 下载管理器：同时最多下载两个任务，任务状态存入数据库，再次下载时从已下载的大小断点续传。
 * addTask/startTask 在主线程调用，下载在子线程进行，进度、成功和失败都回到主线程通知监听。
 */
public class DownLoadManager {
    /**
     * 同时下载的任务上限
     */
    private static final int MAX_DOWNLOADING = 2;
    /**
     * 正在下载的任务，只在主线程读写
     */
    private final HashMap<String, DownLoader> taskMap = new HashMap<>();
    private final DataKeeper dataKeeper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single listener shared by every task; while it is null, events are dropped.
     */
    private DownLoadListener allTaskListener;

    public DownLoadManager(Context context) {
        dataKeeper = new DataKeeper(context);
    }

    /**
     * 设置所有任务共用的监听
     */
    public void setAllTaskListener(DownLoadListener listener) {
        allTaskListener = listener;
    }

    /**
     * 添加下载任务
     *
     * @return 1 添加成功；0 任务已在下载中；2 已有两个任务在下载，不能再添加
     */
    public int addTask(String taskID, String url, String fileName) {
        // The duplicate check comes first, so re-adding a running task reports 0 even when the
        // limit is reached.
        if (taskMap.containsKey(taskID)) {
            return 0;
        }
        if (taskMap.size() >= MAX_DOWNLOADING) {
            return 2;
        }
        SQLDownLoadInfo info = dataKeeper.getTaskInfo(taskID);
        // 没有记录或地址已变的任务从头下载
        if (info == null || !url.equals(info.getUrl())) {
            info = new SQLDownLoadInfo();
            info.setTaskID(taskID);
            info.setUrl(url);
            info.setFileName(fileName);
        }
        // The slot is taken here, not at start, so a task that is added but not yet started still
        // counts toward the limit of two.
        taskMap.put(taskID, new DownLoader(info));
        return 1;
    }

    /**
     * 开始下载已添加的任务，已开始的任务不重复下载
     */
    public void startTask(String taskID) {
        DownLoader downLoader = taskMap.get(taskID);
        if (downLoader != null && !downLoader.started) {
            // started is set before the thread begins, so a second call cannot spawn a duplicate
            // thread.
            downLoader.started = true;
            new Thread(downLoader).start();
        }
    }

    /**
     * 一个任务的下载线程
     */
    private class DownLoader implements Runnable {
        private final SQLDownLoadInfo info;
        private boolean started;

        DownLoader(SQLDownLoadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                new File(FileHelper.dowloadFilePath).mkdirs();
                File tempFile = new File(FileHelper.dowloadFilePath + info.getFileName() + ".tmp");
                long begin = info.getDownloadSize();
                // Resumes only if the temp file still holds at least the recorded bytes; a deleted
                // or shorter file restarts at 0.
                if (!tempFile.exists() || tempFile.length() < begin) {
                    begin = 0;
                }
                conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (begin > 0) {
                    conn.setRequestProperty("Range", "bytes=" + begin + "-");
                }
                int code = conn.getResponseCode();
                // 206 表示服务器从断点处续传；200 表示从头下载
                final boolean isStartFromBreakPoint = begin > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (code != HttpURLConnection.HTTP_OK && !isStartFromBreakPoint) {
                    // Any other status clears the saved record, so the next attempt starts from
                    // zero.
                    dataKeeper.deleteTaskInfo(info.getTaskID());
                    throw new IOException("download response code " + code);
                }
                // A 200 reply to a ranged request means the server ignored Range and sent the
                // whole file, so writing restarts at 0.
                if (!isStartFromBreakPoint) {
                    begin = 0;
                }
                info.setDownloadSize(begin);
                // On a 206 the content length covers only the remaining bytes, so the offset is
                // added: 4096 + 6000 = 10096.
                info.setFileSize(begin + conn.getContentLength());
                dataKeeper.saveTaskInfo(info);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (allTaskListener != null) {
                            allTaskListener.onStart(info);
                        }
                    }
                });

                raf = new RandomAccessFile(tempFile, "rw");
                // Truncating to begin drops any stale bytes past the offset, which is the whole
                // old file when restarting at 0.
                raf.setLength(begin);
                raf.seek(begin);
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[8192];
                long lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    info.setDownloadSize(info.getDownloadSize() + len);
                    // Saving after every chunk lets an interrupted download resume from its last
                    // written byte.
                    dataKeeper.saveTaskInfo(info);
                    // Whole percent, so 5048 of 10096 bytes gives 50, and each distinct value
                    // triggers one callback.
                    long percent = info.getDownloadSize() * 100L / info.getFileSize();
                    // 百分比变化时才通知，避免频繁刷新界面
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (allTaskListener != null) {
                                    allTaskListener.onProgress(info, isStartFromBreakPoint);
                                }
                            }
                        });
                    }
                }
                // Closed here before renameTo, and set to null so that finally does not close it
                // again.
                raf.close();
                raf = null;
                // A stream that ends early leaves the size short; the record is kept, so a later
                // task can resume from it.
                if (info.getDownloadSize() != info.getFileSize()) {
                    throw new IOException("download incomplete " + info);
                }
                File file = new File(FileHelper.dowloadFilePath + info.getFileName());
                // An older finished file with the same name is removed first so that the rename
                // can succeed.
                file.delete();
                if (!tempFile.renameTo(file)) {
                    throw new IOException("rename failed " + file);
                }
                dataKeeper.deleteTaskInfo(info.getTaskID());
                finish(true);
            } catch (Exception e) {
                Debug.e("download error " + info + " " + e);
                finish(false);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * 回到主线程移除任务并通知结果
         */
        private void finish(final boolean success) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Removing the task on the main thread frees its slot for addTask without
                    // racing addTask's reads.
                    taskMap.remove(info.getTaskID());
                    if (allTaskListener == null) {
                        return;
                    }
                    if (success) {
                        allTaskListener.onSuccess(info);
                    } else {
                        allTaskListener.onError(info);
                    }
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}

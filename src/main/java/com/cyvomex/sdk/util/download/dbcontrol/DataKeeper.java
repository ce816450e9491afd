/*
 * SQLite store with one row per download task, keyed by taskID, that keeps the file name, URL,
 * downloaded size and total size so a download can resume. saveTaskInfo inserts or replaces a row,
 * getTaskInfo reads it back or returns null, and deleteTaskInfo removes it. All three are
 * synchronized on the instance, so calls made through the same DataKeeper never interleave.
 */
package com.cyvomex.sdk.util.download.dbcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvomex.sdk.util.download.dbcontrol.bean.SQLDownLoadInfo;

/**
 * 下载任务的数据库，保存每个任务已下载的大小，用于断点续传
 */
public class DataKeeper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dgyx_download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "downloadinfo";
    /**
     * taskID is the primary key, so a second save with the same id replaces the row instead of
     * adding another one.
     */
    private static final String CREATE_SQL = "create table IF NOT EXISTS " + TABLE + "("
            + "taskID text primary key,"
            + "fileName text,"
            + "url text,"
            + "downloadSize integer,"
            + "fileSize integer"
            + ")";

    public DataKeeper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only re-runs CREATE TABLE IF NOT EXISTS, so an existing table keeps its current columns
        // whatever the version numbers are.
        onCreate(db);
    }

    /**
     * 保存（或更新）任务的下载状态
     */
    public synchronized void saveTaskInfo(SQLDownLoadInfo info) {
        ContentValues values = new ContentValues();
        values.put("taskID", info.getTaskID());
        values.put("fileName", info.getFileName());
        values.put("url", info.getUrl());
        values.put("downloadSize", info.getDownloadSize());
        values.put("fileSize", info.getFileSize());
        // CONFLICT_REPLACE removes any row with the same taskID and inserts this one, so every
        // column is overwritten; a String left null in info is written as NULL.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查询任务的下载状态，没有记录时返回null
     */
    public synchronized SQLDownLoadInfo getTaskInfo(String taskID) {
        // A null column list selects all columns; the id is passed as a bound argument rather than
        // joined into the SQL.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "taskID = ?", new String[]{taskID},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                // No matching row, for example a task never saved or one already deleted.
                return null;
            }
            SQLDownLoadInfo info = new SQLDownLoadInfo();
            info.setTaskID(taskID);
            info.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            info.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downloadSize")));
            info.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
            return info;
        } finally {
            // Runs on both returns, so the cursor is closed whether or not a row was found.
            cursor.close();
        }
    }

    /**
     * 下载完成后删除任务记录
     */
    public synchronized void deleteTaskInfo(String taskID) {
        // Deleting an id that has no row changes nothing.
        getWritableDatabase().delete(TABLE, "taskID = ?", new String[]{taskID});
    }
}

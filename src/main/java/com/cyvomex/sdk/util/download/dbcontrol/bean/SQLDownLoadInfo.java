/*
 * Bean that mirrors one row of DataKeeper's table field for field, with a toString that prints
 * them all. The two longs are what a resumed download compares, for example downloadSize 250
 * against fileSize 1000 is 25 percent done.
 */
package com.cyvomex.sdk.util.download.dbcontrol.bean;

/**
 * 一个下载任务在数据库中保存的状态：任务id、文件名、下载地址、已下载大小和文件总大小
 */
public class SQLDownLoadInfo {
    private String taskID;
    private String fileName;
    private String url;
    private long downloadSize;
    private long fileSize;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // Prints every field, including the full URL.
        return "SQLDownLoadInfo{taskID='" + taskID + "', fileName='" + fileName + "', url='" + url
                + "', downloadSize=" + downloadSize + ", fileSize=" + fileSize + "}";
    }
}

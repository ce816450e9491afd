/*
 * Plain data holder for one game in a recommendation list: the text shown for it, the URL and file
 * name used to download it, its package name, and a state code with a matching text. It has only
 * getters and setters and no logic, so any checking of values is left to the code that fills it.
 */
package com.cyvomex.sdk.util.download;

/**
 * 推荐列表中的一个游戏及其下载状态
 */
public class TaskInfo {
    /**
     * Every field except statu and onDownloading is a String, including score and size, and
     * nothing here parses them as numbers.
     */
    private String taskID;
    private String name;
    private String score;
    private String desc;
    private String size;
    private String downloadUrl;
    private String fileName;
    private String packageName;
    /**
     * 0 未下载，1 下载中（text为进度），2 已下载待安装，3 已安装
     */
    private int statu;
    private String text;
    private boolean onDownloading;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatu() {
        return statu;
    }

    /**
     * Accepts any int; nothing here checks the value against the four states listed on the field.
     */
    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The only accessor for this flag is the setter.
     */
    public void setOnDownloading(boolean onDownloading) {
        this.onDownloading = onDownloading;
    }
}

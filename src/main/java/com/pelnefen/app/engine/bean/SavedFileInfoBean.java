/*
 * Immutable record of one saved file's path, time and size. FileManager.getSavedFileList sets the
 * time in seconds and the size in bytes.
 */
package com.pelnefen.app.engine.bean;

public class SavedFileInfoBean {
    private String filePath;
    private long createTime;
    private long size;

    public SavedFileInfoBean(String filePath, long createTime, long size) {
        this.filePath = filePath;
        this.createTime = createTime;
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getSize() {
        return size;
    }
}

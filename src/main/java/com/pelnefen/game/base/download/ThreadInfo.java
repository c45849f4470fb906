/*
 * Holds one download record, its id, URL, total length and finished length, passed between
 * DownloadTask and DownloadDao.
 */
package com.pelnefen.game.base.download;

public class ThreadInfo {
    /**
     * A time in milliseconds when made by DownloadTask, or the table's id column when read back by
     * getTask.
     */
    private Long id;
    private String URL;

    /**
     * Total bytes, where a value of 0 or less means the total is unknown.
     */
    private int fileLength;
    private int finishedLength;


    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public ThreadInfo() {
    }

    public ThreadInfo(Long id, int fileLength, int finishedLength) {
        this.id = id;
        this.fileLength = fileLength;
        this.finishedLength = finishedLength;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public int getFinishedLength() {
        return finishedLength;
    }

    public void setFinishedLength(int finishedLength) {
        this.finishedLength = finishedLength;
    }
}

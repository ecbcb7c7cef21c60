package com.bravalia.video.allvideodownloader.model;

import java.io.Serializable;

/**
 * One file of the WhatsApp statuses folder (or of the saved downloads), passed between screens
 * as an intent extra.
 */
public class WAStatus implements Serializable {

    private String fileName;
    private String date;
    private String statusType;
    private String filePath;
    private String fileSize;
    private String destPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The mime type, e.g. "image/jpeg" or "video/mp4"; null when unknown.
     */
    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Where the file is copied when the user saves it.
     */
    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}

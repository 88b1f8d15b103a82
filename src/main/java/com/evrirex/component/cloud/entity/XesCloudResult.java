/*
 * Mutable result record for an upload task. It holds ids for the file and the task, file and cloud
 * types, the cloud directory and object path, the local path that was uploaded and the access
 * address. For batch uploads it also holds a list of CloudUploadEntity items, each with its own
 * address. errorCode and errorMsg hold failure details as strings, and an XesStsUploadListener can
 * travel along with the data.
 */
package com.evrirex.component.cloud.entity;

import com.evrirex.component.cloud.listener.XesStsUploadListener;

import java.util.List;

/**
 * 一个文件（或一组文件）的上传结果：本地路径、云端目录与路径、访问地址、错误码与错误信息
 */
public class XesCloudResult {

    private String fileId;
    private int taskId;
    private int fileType;
    private int cloudType;
    private String cloudDir;
    private String cloudFilePath;
    private String uploadFilePath;
    private String httpPath;
    /**
     * The list is stored as passed, not copied, so later changes the caller makes show through the
     * getter.
     */
    private List<CloudUploadEntity> httpPathList;
    /**
     * errorCode is a String rather than an int, so a missing code is null, not 0.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * Holding the listener keeps whatever it references reachable for as long as this result
     * lives.
     */
    private XesStsUploadListener uploadListener;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getCloudDir() {
        return cloudDir;
    }

    public void setCloudDir(String cloudDir) {
        this.cloudDir = cloudDir;
    }

    public String getCloudFilePath() {
        return cloudFilePath;
    }

    public void setCloudFilePath(String cloudFilePath) {
        this.cloudFilePath = cloudFilePath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public List<CloudUploadEntity> getHttpPathList() {
        return httpPathList;
    }

    public void setHttpPathList(List<CloudUploadEntity> httpPathList) {
        this.httpPathList = httpPathList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public XesStsUploadListener getUploadListener() {
        return uploadListener;
    }

    public void setUploadListener(XesStsUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }
}

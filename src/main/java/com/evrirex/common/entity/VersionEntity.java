/*
 * Version-check result: the server's version number and name, update notes, package URL and MD5, a
 * prompt status, and a result code with its message. isForceUpdate is static, so it is one value
 * for the whole process, shared by every instance and not part of any single result.
 */
package com.evrirex.common.entity;

/**
 * 版本检查结果：服务端版本号与名称、更新说明、安装包地址与 MD5、提示方式（upgradeMode）及结果码
 */
public class VersionEntity {

    /** 当前弹出的升级是否为强制升级 */
    public static boolean isForceUpdate;

    private int versionCode;
    private String versionName;
    private String instruction;
    private String downLoadUrl;
    /**
     * Raw int with no named values here; it is 0 when unset.
     */
    private int tipStatus;
    private String packageMd5;
    /**
     * code and msg are the check's own status and text, kept apart from the version fields.
     */
    private int code;
    private String msg;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public int getTipStatus() {
        return tipStatus;
    }

    public void setTipStatus(int tipStatus) {
        this.tipStatus = tipStatus;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public void setPackageMd5(String packageMd5) {
        this.packageMd5 = packageMd5;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Holds the request parameters of an update check as plain strings, describing the calling app and
 * its version, the device and its system, the user with grade and subject, the channel and a free
 * extend value. Every field except shendunAppId starts as null, so a caller fills the rest through
 * the setters before building a request. No value is checked, trimmed or formatted, and each
 * getter returns exactly what its setter last stored.
 */
package com.evrirex.common.entity;

/**
 * 检查升级接口请求参数实体
 */
public class CheckUpdateRequestEntity {
    /** 接入业务系统ID */
    private String shendunAppId = "YOUR_SHENDUN_APP_ID";

    /** 客户端应用版本号 */
    private String shendunClientVersion;

    /** 设备型号 */
    private String shendunModel;

    /** 城市 */
    private String shendunCity;

    /** 设备系统版本号 */
    private String shendunSystemVersion;

    /** 运营商名称 */
    private String shendunOperator;

    /** 年级 */
    private String shendunGrade;

    /** 科目 */
    private String shendunSubject;

    /** 渠道名称 */
    private String shendunChannelName;

    /** 设备号 */
    private String shendunDeviceId;

    /** 用户id */
    private String shendunUid;

    /**
     * Extra value with no fixed structure in this class. Like most fields it stays null until
     * setShendunExtend is called.
     */
    private String shendunExtend;

    public String getShendunExtend() {
        return shendunExtend;
    }

    public void setShendunExtend(String shendunExtend) {
        this.shendunExtend = shendunExtend;
    }

    /**
     * The only getter that is non-null on a fresh object. It returns the fixed default until
     * setShendunAppId replaces it.
     */
    public String getShendunAppId() {
        return shendunAppId;
    }

    /**
     * Stores the argument as given, so passing null removes the default rather than restoring it.
     */
    public void setShendunAppId(String shendunAppId) {
        this.shendunAppId = shendunAppId;
    }

    public String getShendunClientVersion() {
        return shendunClientVersion;
    }

    public void setShendunClientVersion(String shendunClientVersion) {
        this.shendunClientVersion = shendunClientVersion;
    }

    public String getShendunModel() {
        return shendunModel;
    }

    public void setShendunModel(String shendunModel) {
        this.shendunModel = shendunModel;
    }

    public String getShendunCity() {
        return shendunCity;
    }

    public void setShendunCity(String shendunCity) {
        this.shendunCity = shendunCity;
    }

    public String getShendunSystemVersion() {
        return shendunSystemVersion;
    }

    public void setShendunSystemVersion(String shendunSystemVersion) {
        this.shendunSystemVersion = shendunSystemVersion;
    }

    public String getShendunOperator() {
        return shendunOperator;
    }

    public void setShendunOperator(String shendunOperator) {
        this.shendunOperator = shendunOperator;
    }

    public String getShendunGrade() {
        return shendunGrade;
    }

    public void setShendunGrade(String shendunGrade) {
        this.shendunGrade = shendunGrade;
    }

    public String getShendunSubject() {
        return shendunSubject;
    }

    public void setShendunSubject(String shendunSubject) {
        this.shendunSubject = shendunSubject;
    }

    public String getShendunChannelName() {
        return shendunChannelName;
    }

    public void setShendunChannelName(String shendunChannelName) {
        this.shendunChannelName = shendunChannelName;
    }

    public String getShendunDeviceId() {
        return shendunDeviceId;
    }

    public void setShendunDeviceId(String shendunDeviceId) {
        this.shendunDeviceId = shendunDeviceId;
    }

    /**
     * Null until set. Like the other user and device fields, it is not filled in automatically.
     */
    public String getShendunUid() {
        return shendunUid;
    }

    public void setShendunUid(String shendunUid) {
        this.shendunUid = shendunUid;
    }
}

/*
 * Holds one crash record as a mutable bean: a flat set of String properties, a BinaryInfo, a
 * TraceData, a list of CustomData, String and StackList arrays, and a fastjson JSONObject, each
 * reached only through a plain getter and setter pair. No method checks, converts or defaults
 * anything, so every field is null until its setter runs. Setters keep the reference they are
 * given and getters return that same reference, so the arrays, the list and the JSONObject stay
 * shared with whoever set or read them.
 */
package com.evrirex.lib.monitor.xcrash;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * There is no declared constructor, so only the implicit no-argument one exists; fields are filled
 * one setter at a time, and nothing requires any of them to be set before the object is used.
 */
public class PostInfo {

    /**
     * Every scalar property, including ones that look like counts, times, sizes or yes/no flags,
     * is typed as String, so the caller picks the text form and no parsing or range check happens
     * here.
     */
    private String crashId;
    private String logType;
    private String bundleId;
    private String channel;
    private String dm;
    /**
     * Kept as text rather than boolean, so an unset flag is null, distinct from any value a caller
     * stores.
     */
    private String isFront;
    private String sessionId;
    private String devIdentifier;
    private String launchTime;
    private String userId;
    private String appVer;
    private String appBuild;
    /**
     * The two time fields and duration are independent strings; nothing here derives duration from
     * them or keeps them consistent.
     */
    private String recordTime;
    private String reportTime;
    private String duration;
    private String kernOSV;
    private String sysOSV;
    private String cpuArch;

    private String errorProThread;
    private String errorProcess;
    private String errorThread;
    private String type;
    private String reason;
    private String desc;
    private String isAnalyed;
    private String isJailbroken;
    private String pageName;
    private String cpuCount;
    private String sdkVer;
    private String allMem;

    /**
     * Nested objects are stored by reference, so a TraceData set here is the same instance the
     * setter received and later changes to it show up in this record.
     */
    private BinaryInfo binaryInfos;
    private TraceData traceData;
    /**
     * May be null or empty; no method here creates the list, so code that adds entries through the
     * getter must first set one.
     */
    private List<CustomData> customData;

    /**
     * Arrays keep their caller's order and length; null and an empty array are both possible and
     * are not told apart or normalised.
     */
    private String[] pageTrace;
    private String[] register;
    private StackList[] stackList;

    private String faultAddr;
    /**
     * A fastjson JSONObject is a mutable map, so entries put into the object returned by the
     * getter change this record directly.
     */
    private JSONObject extraMsg;

    /**
     * The first four of these fields share names with sections the crash callback in XCrashModule
     * appends to a tombstone (planId, courseId, studioId, perfQuality), but this class neither
     * reads nor fills them itself.
     */
    private String planId;
    private String courseId;
    private String studioId;
    private String perfQuality;
    private String appSubVer;
    private String appSubBuild;

    public String getCrashId() {
        return crashId;
    }

    public void setCrashId(String crashId) {
        this.crashId = crashId;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getDevIdentifier() {
        return devIdentifier;
    }

    public void setDevIdentifier(String devIdentifier) {
        this.devIdentifier = devIdentifier;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIsFront() {
        return isFront;
    }

    public void setIsFront(String isFront) {
        this.isFront = isFront;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getKernOSV() {
        return kernOSV;
    }

    public void setKernOSV(String kernOSV) {
        this.kernOSV = kernOSV;
    }

    public String getSysOSV() {
        return sysOSV;
    }

    public void setSysOSV(String sysOSV) {
        this.sysOSV = sysOSV;
    }

    public String getCpuArch() {
        return cpuArch;
    }

    public void setCpuArch(String cpuArch) {
        this.cpuArch = cpuArch;
    }

    public String getErrorProThread() {
        return errorProThread;
    }

    public void setErrorProThread(String errorProThread) {
        this.errorProThread = errorProThread;
    }

    public String getErrorProcess() {
        return errorProcess;
    }

    public void setErrorProcess(String errorProcess) {
        this.errorProcess = errorProcess;
    }

    public String getErrorThread() {
        return errorThread;
    }

    public void setErrorThread(String errorThread) {
        this.errorThread = errorThread;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsAnalyed() {
        return isAnalyed;
    }

    public void setIsAnalyed(String isAnalyed) {
        this.isAnalyed = isAnalyed;
    }

    public String getIsJailbroken() {
        return isJailbroken;
    }

    public void setIsJailbroken(String isJailbroken) {
        this.isJailbroken = isJailbroken;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getCpuCount() {
        return cpuCount;
    }

    public void setCpuCount(String cpuCount) {
        this.cpuCount = cpuCount;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getAllMem() {
        return allMem;
    }

    public void setAllMem(String allMem) {
        this.allMem = allMem;
    }

    /**
     * Returns a single BinaryInfo, or null if never set.
     */
    public BinaryInfo getBinaryInfos() {
        return binaryInfos;
    }

    public void setBinaryInfos(BinaryInfo binaryInfos) {
        this.binaryInfos = binaryInfos;
    }

    public TraceData getTraceData() {
        return traceData;
    }

    public void setTraceData(TraceData traceData) {
        this.traceData = traceData;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<CustomData> getCustomData() {
        return customData;
    }

    public void setCustomData(List<CustomData> customData) {
        this.customData = customData;
    }

    /**
     * Like the other array getters, returns the stored array, so writing into an element changes
     * this record.
     */
    public String[] getPageTrace() {
        return pageTrace;
    }

    public void setPageTrace(String[] pageTrace) {
        this.pageTrace = pageTrace;
    }

    public String[] getRegister() {
        return register;
    }

    public void setRegister(String[] register) {
        this.register = register;
    }

    public StackList[] getStackList() {
        return stackList;
    }

    public void setStackList(StackList[] stackList) {
        this.stackList = stackList;
    }

    public String getFaultAddr() {
        return faultAddr;
    }

    public void setFaultAddr(String faultAddr) {
        this.faultAddr = faultAddr;
    }

    public JSONObject getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(JSONObject extraMsg) {
        this.extraMsg = extraMsg;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStudioId() {
        return studioId;
    }

    public void setStudioId(String studioId) {
        this.studioId = studioId;
    }

    public String getPerfQuality() {
        return perfQuality;
    }

    public void setPerfQuality(String perfQuality) {
        this.perfQuality = perfQuality;
    }

    public String getAppSubVer() {
        return appSubVer;
    }

    public void setAppSubVer(String appSubVer) {
        this.appSubVer = appSubVer;
    }

    public String getAppSubBuild() {
        return appSubBuild;
    }

    public void setAppSubBuild(String appSubBuild) {
        this.appSubBuild = appSubBuild;
    }
}

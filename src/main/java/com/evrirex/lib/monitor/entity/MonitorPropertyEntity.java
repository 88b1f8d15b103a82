/*
 * Holds monitoring configuration: a heap-ratio threshold kept as text, loop and sampling
 * intervals, a quit-detection delay, and debug user ids. It also holds channel and disable levels,
 * a channel list, several switches and a set of short string settings. Every field is private with
 * a plain getter and setter, and some fields are declared between the accessors. Only heapRatio,
 * sampleLoopTime and checkQuitDelay get defaults; the rest start at zero, false or null.
 */
package com.evrirex.lib.monitor.entity;

import java.util.List;

public class MonitorPropertyEntity {
    /**
     * Kept as a string, so any numeric comparison needs the caller to parse it; "80.5" holds until
     * setHeapRatio replaces it.
     */
    private String heapRatio = "80.5"; //用作判断内存溢出的判断值
    private int monitorLoopTime;//监控循环检查时间
    /**
     * Starts null, so anything reading getMonitorDebugUserId must handle a missing list.
     */
    private List<String> monitorDebugUserId;
    private int sampleLoopTime = 2;//采样 监控时间
    private int checkQuitDelay = 30; // 监控 栈顶activity判定前后台切换的延时

    /**
     * isOpenkoom and isOpenKoomV2 are separate flags with their own accessors; setting one leaves
     * the other unchanged.
     */
    private boolean isOpenkoom;//开关
    private boolean isOpenKoomV2;//开关

    public String getHeapRatio() {
        return heapRatio;
    }

    public void setHeapRatio(String heapRatio) {
        this.heapRatio = heapRatio;
    }

    /**
     * Reads channellv, which is declared further down with the other channel settings.
     */
    public int getChannellv() {
        return channellv;
    }

    public void setChannellv(int channellv) {
        this.channellv = channellv;
    }

    public int getDisablelv() {
        return disablelv;
    }

    public void setDisablelv(int disablelv) {
        this.disablelv = disablelv;
    }

    public boolean isOpenKoomV2() {
        return isOpenKoomV2;
    }

    public void setOpenKoomV2(boolean openKoomV2) {
        isOpenKoomV2 = openKoomV2;
    }

    private int channellv;//渠道控制

    private int disablelv;//日志关闭/打开控制

    /**
     * Starts null; getChannels returns the stored list itself, so changes made through the
     * returned list show up here.
     */
    private List<String> channels;//使用的渠道列表

    /**
     * filter, nWork, sVer, aVer, usd, per and pFact are free strings with no defaults or checks in
     * this class.
     */
    private String filter;

    private String nWork;

    private String sVer;

    private String aVer;

    private String usd;

    private String per;

    private String pFact;

    public List<String> getChannels() {
        return channels;
    }

    public boolean isOpenkoom() {
        return isOpenkoom;
    }

    public void setOpenkoom(boolean openkoom) {
        isOpenkoom = openkoom;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public int getMonitorLoopTime() {
        return monitorLoopTime;
    }

    public void setMonitorLoopTime(int monitorLoopTime) {
        this.monitorLoopTime = monitorLoopTime;
    }

    public List<String> getMonitorDebugUserId() {
        return monitorDebugUserId;
    }

    public void setMonitorDebugUserId(List<String> monitorDebugUserId) {
        this.monitorDebugUserId = monitorDebugUserId;
    }

    public int getCheckQuitDelay() {
        return checkQuitDelay;
    }

    public void setCheckQuitDelay(int checkQuitDelay) {
        this.checkQuitDelay = checkQuitDelay;
    }

    public int getSampleLoopTime() {
        return sampleLoopTime;
    }

    public void setSampleLoopTime(int sampleLoopTime) {
        this.sampleLoopTime = sampleLoopTime;
    }

    private boolean isOpenDumpHprof;//开关

    public boolean isOpenDumpHprof() {
        return isOpenDumpHprof;
    }

    public void setOpenDumpHprof(boolean openDumpHprof) {
        isOpenDumpHprof = openDumpHprof;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Accessor names keep the field's lowercase first letter, e.g. getnWork rather than getNWork.
     */
    public String getnWork() {
        return nWork;
    }

    public void setnWork(String nWork) {
        this.nWork = nWork;
    }

    public String getsVer() {
        return sVer;
    }

    public void setsVer(String sVer) {
        this.sVer = sVer;
    }

    public String getaVer() {
        return aVer;
    }

    public void setaVer(String aVer) {
        this.aVer = aVer;
    }

    public String getUsd() {
        return usd;
    }

    public void setUsd(String usd) {
        this.usd = usd;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getpFact() {
        return pFact;
    }

    public void setpFact(String pFact) {
        this.pFact = pFact;
    }
}

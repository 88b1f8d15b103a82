package com.evrirex.lib.monitor;

public class XrsLogExtParam {
    /**
     * JSON string of crash counts by type plus total upload and continuous log counts.
     */
    public String runningInfo;          //下列格式的JSON数据{"UPLOAD_CRASH_TYPE_JAVA": java崩溃次数， "UPLOAD_CRASH_TYPE_NATIVE": native崩溃次数, "upload_count":总上报次数,
    // "append_log_count" :持续记录log次}
    public boolean isBgProc;          //是否是后台进程
}

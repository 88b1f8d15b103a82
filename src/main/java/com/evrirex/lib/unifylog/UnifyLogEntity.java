package com.evrirex.lib.unifylog;

import java.util.HashMap;
import java.util.Map;

/**
 * Models one log record as two parts serialized together. sys is the shared device, app and user
 * header. bus is the event id, payload and extras. UnifyLog keeps one SysLog as a template, gives
 * each record a copy, then fills in the fields specific to that record.
 */
public class UnifyLogEntity {

    public SysLog sys;
    public BusLog bus;

    /**
     * Both parts are non-null after construction, so writers set fields without null checks.
     */
    public UnifyLogEntity() {
        this.sys = new SysLog();
        this.bus = new BusLog();
    }

    public static class SysLog {
        public String eventCode;
        public String eventDesc;
        public String eventLevel;
        /**
         * 时间戳
         */
        public String lt = "";
        public String date = "";
        public String loguniId = "";

        public String type = "";

        public String loglevel = "";

        public String ch = "";

        public String session_id = "";

        public String vn = "";

        public String app_id = "";

        public String st = "";

        public String ver = "";

        public String devid = "";

        public String app_clientid = "";

        public String user_id = "";

        public String usertype = "";

        public String imsi = "";

        public String r = "";

        public String sn = "";

        public String cr = "";

        public String os = "";

        public String lan = "";

        public String clientIdentifier = "";

        public String ac = "";

        public String deviceModel = "";

        public String dm = "";

        public String gps = "";

        public String lbs = "";

        public String access_subtype = "";

        public String ci = "";

        public String imei = "";

        public String br = "";

        /**
         * Copies field by field, so edits to the copy leave the template unchanged. eventDesc and
         * eventLevel are not carried over and stay null in the copy. A field added to SysLog must
         * also be added here to survive copying.
         */
        public SysLog copy() {
            SysLog sysLog = new SysLog();
            sysLog.lt = this.lt;
            sysLog.date = this.date;
            sysLog.loguniId = this.loguniId;
            sysLog.type = this.type;
            sysLog.loglevel = this.loglevel;
            sysLog.ch = this.ch;
            sysLog.session_id = this.session_id;
            sysLog.vn = this.vn;
            sysLog.app_id = this.app_id;
            sysLog.st = this.st;
            sysLog.ver = this.ver;
            sysLog.devid = this.devid;
            sysLog.app_clientid = this.app_clientid;
            sysLog.user_id = this.user_id;
            sysLog.usertype = this.usertype;
            sysLog.imsi = this.imsi;
            sysLog.r = this.r;
            sysLog.sn = this.sn;
            sysLog.cr = this.cr;
            sysLog.os = this.os;
            sysLog.lan = this.lan;
            sysLog.clientIdentifier = this.clientIdentifier;
            sysLog.ac = this.ac;
            sysLog.deviceModel = this.deviceModel;
            sysLog.dm = this.dm;
            sysLog.gps = this.gps;
            sysLog.lbs = this.lbs;
            sysLog.access_subtype = this.access_subtype;
            sysLog.ci = this.ci;
            sysLog.imei = this.imei;
            sysLog.br = this.br;
            sysLog.eventCode = this.eventCode;
            return sysLog;
        }
    }

    public static class BusLog {
        public String eventCode;
        public String eventDesc;
        public String eventLevel;
        /**
         * Typed Object so it can hold the Map<String,String> or Map<String,Object> payloads the
         * writers store. Defaults to an empty string.
         */
        public Object data = "";
        public String eventid = "";
        /**
         * writeLibArt moves the analysis entry here.
         */
        public Map<String, String> extras = new HashMap<>();
    }
}

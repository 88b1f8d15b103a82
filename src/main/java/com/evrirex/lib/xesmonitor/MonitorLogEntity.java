/*
 * A plain data holder for one monitor log record: a type string plus two nested beans. One bean
 * describes a scene and a measured standard value, with free-form key/value extras; the other
 * carries session, user, time, device and app fields. There is no logic here, only fields read and
 * written through accessors. Both nested beans and the extras map are created when the object is
 * built, so a new record can be filled in without null checks.
 */
package com.evrirex.lib.xesmonitor;

import java.util.HashMap;
import java.util.Map;

public class MonitorLogEntity {

    private String monitorLogType;
    /**
     * Created eagerly so callers can fill it through getCoreSceneMsgEntity() without building one
     * first; calling setCoreSceneMsgEntity(null) makes that getter return null.
     */
    private CoreSceneMsgEntityBean coreSceneMsgEntity = new CoreSceneMsgEntityBean();
    /**
     * Created eagerly for the same reason as coreSceneMsgEntity, so getPp() is non-null until
     * setPp replaces it.
     */
    private PpBean pp = new PpBean();

    public String getMonitorLogType() {
        return monitorLogType;
    }

    public void setMonitorLogType(String monitorLogType) {
        this.monitorLogType = monitorLogType;
    }

    public CoreSceneMsgEntityBean getCoreSceneMsgEntity() {
        return coreSceneMsgEntity;
    }

    /**
     * Replaces the whole bean reference, so values set earlier on the old bean do not carry over
     * to the new one.
     */
    public void setCoreSceneMsgEntity(CoreSceneMsgEntityBean coreSceneMsgEntity) {
        this.coreSceneMsgEntity = coreSceneMsgEntity;
    }

    public PpBean getPp() {
        return pp;
    }

    public void setPp(PpBean pp) {
        this.pp = pp;
    }

    /**
     * Groups a scene name with a standard type and value, all as strings, plus a map of extra
     * string entries.
     */
    public static class CoreSceneMsgEntityBean {

        private String scene;
        private String standardType;
        private String standardValue;
        /**
         * Starts as an empty HashMap so entries can be put in directly; the setter stores the
         * caller's map reference itself, so later changes the caller makes to that map show up
         * here.
         */
        private Map<String,String> standardExtraMsg = new HashMap<>();

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getStandardType() {
            return standardType;
        }

        public void setStandardType(String standardType) {
            this.standardType = standardType;
        }

        public String getStandardValue() {
            return standardValue;
        }

        public void setStandardValue(String standardValue) {
            this.standardValue = standardValue;
        }

        public Map<String,String> getStandardExtraMsg() {
            return standardExtraMsg;
        }

        public void setStandardExtraMsg(Map<String,String> standardExtraMsg) {
            this.standardExtraMsg = standardExtraMsg;
        }

        /**
         * Holds a max and a min as strings; the enclosing bean keeps its extras in a
         * Map<String,String> and does not hold a field of this type.
         */
        public static class StandardExtraMsgBean {

            private String max;
            private String min;

            public String getMax() {
                return max;
            }

            public void setMax(String max) {
                this.max = max;
            }

            public String getMin() {
                return min;
            }

            public void setMin(String min) {
                this.min = min;
            }
        }
    }

    /**
     * Session, user, device and app attributes, every one a String, including the numeric ones
     * such as CPU count and memory, so callers convert numbers to text before setting them.
     */
    public static class PpBean {

        private String session_id;
        private String user_id;
        private String time;
        private String devid;
        private String dm;
        private String vn;
        private String os;
        private String clientIdentifier;
        private String app_id;
        private String cpuCount;//CPU核心数
        private String allMemory;//总内存MB
        private String devLevel;//设备等级

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDevid() {
            return devid;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public String getDm() {
            return dm;
        }

        public void setDm(String dm) {
            this.dm = dm;
        }

        public String getVn() {
            return vn;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getClientIdentifier() {
            return clientIdentifier;
        }

        public void setClientIdentifier(String clientIdentifier) {
            this.clientIdentifier = clientIdentifier;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        /**
         * Returned exactly as stored; nothing here parses or checks that the text is a number.
         */
        public String getCpuCount() {
            return cpuCount;
        }

        public void setCpuCount(String cpuCount) {
            this.cpuCount = cpuCount;
        }

        public String getAllMemory() {
            return allMemory;
        }

        public void setAllMemory(String allMemory) {
            this.allMemory = allMemory;
        }

        public String getDevLevel() {
            return devLevel;
        }

        public void setDevLevel(String devLevel) {
            this.devLevel = devLevel;
        }
    }
}

/*
 * Base for monitoring tasks tied to a scene and a XesMonitorConfig. Start and stop do nothing
 * here, and writeLog reports a measured value together with its min and max bounds. writeLog
 * either sends a flat map through UnifyLog.simpleSysLog when the config sets uploadToAllApp, or
 * builds a MonitorLogEntity with device and session fields from constructPp and writes it as JSON
 * monitor content. uploadPerformInTime sends the latest CPU, memory and network figures kept by
 * XesMonitor, but only for users that hitDebugUser accepts.
 */
package com.evrirex.lib.xesmonitor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.os.XesDeviceYearClass;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.HashMap;
import java.util.Map;

public class BaseMonitorTask {
    protected XesMonitorConfig mConfig;
    protected String mScene;
    volatile protected Handler mHandler;
    protected Context mContext;

    public BaseMonitorTask(String scene, XesMonitorConfig config) {
        mScene = scene;
        mConfig = config;
    }

    public void start() {
    }

    public void stop() {
    }

    /**
     * Only the first map in extraMsg is read; when present it replaces the config extras rather
     * than adding to them, so extras from both sources never appear together.
     */
    public void writeLog(String standardType, String standardValue, String min, String max, Map<String, String>... extraMsg) {
        // This flat-map path puts min and max even when they are empty or null, while the entity
        // path below adds them only when non-empty.
        if (mConfig.uploadToAllApp) {
            Map<String, String> value = new HashMap<>();
            value.put("type", standardType);
            value.put("standard", standardValue);
            value.put("min", min);
            value.put("max", max);
            if (extraMsg != null && extraMsg.length > 0 && extraMsg[0] != null) {
                for (Map.Entry<String, String> entry : extraMsg[0].entrySet()) {
                    value.put(entry.getKey(), entry.getValue());
                }
            } else {
                if (mConfig != null && mConfig.getExtras() != null) {
                    for (Map.Entry<String, String> entry : mConfig.getExtras().entrySet()) {
                        value.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            UnifyLog.simpleSysLog("coreScenePerform", value);
            // Returning here means each call goes to exactly one of the two sinks, never both.
            return;
        }
        MonitorLogEntity entity = new MonitorLogEntity();
        entity.setMonitorLogType("6");
        entity.getCoreSceneMsgEntity().setStandardType(standardType);
        entity.getCoreSceneMsgEntity().setScene(mScene);
        entity.getCoreSceneMsgEntity().setStandardValue(standardValue);
        if (!TextUtils.isEmpty(max)) {
            entity.getCoreSceneMsgEntity().getStandardExtraMsg().put("max", max);
        }
        if (!TextUtils.isEmpty(min)) {
            entity.getCoreSceneMsgEntity().getStandardExtraMsg().put("min", min);
        }
        // The pp block is rebuilt on each call, so it carries the current time in milliseconds.
        entity.setPp(constructPp());
        if (extraMsg != null && extraMsg.length > 0 && extraMsg[0] != null) {
            for (Map.Entry<String, String> entry : extraMsg[0].entrySet()) {
                entity.getCoreSceneMsgEntity().getStandardExtraMsg().put(entry.getKey(), entry.getValue());
            }
        } else {
            if (mConfig != null && mConfig.getExtras() != null) {
                for (Map.Entry<String, String> entry : mConfig.getExtras().entrySet()) {
                    entity.getCoreSceneMsgEntity().getStandardExtraMsg().put(entry.getKey(), entry.getValue());
                }
            }
        }
        // The JSON is logged under the XesMonitor tag and then handed to UnifyLog as monitor
        // content.
        String content = JsonUtil.toJson(entity);
        XesLog.it("XesMonitor", content);
        UnifyLog.writeMonitor(content, false);
    }


    /**
     * Reads user, device and session fields from the shared UnifyLog syslog at call time, so a
     * changed user id or session shows up in the next entry; CPU count, total memory and device
     * level come from XesMonitorUtils and getDeviceLevel.
     */
    private MonitorLogEntity.PpBean constructPp() {
        MonitorLogEntity.PpBean ppBean = new MonitorLogEntity.PpBean();
        ppBean.setUser_id(UnifyLog.getSyslog().user_id);
        ppBean.setTime("" + System.currentTimeMillis());
        ppBean.setDevid("8");
        ppBean.setDm(UnifyLog.getSyslog().dm);
        ppBean.setVn(UnifyLog.getSyslog().vn);
        ppBean.setOs(UnifyLog.getSyslog().os);
        ppBean.setClientIdentifier(UnifyLog.getSyslog().clientIdentifier);
        ppBean.setApp_id("1001793");
        ppBean.setCpuCount("" + XesMonitorUtils.getNumberOfCPUCores());
        ppBean.setAllMemory("" + XesMonitorUtils.getAllMemory());
        ppBean.setDevLevel(getDeviceLevel());
        ppBean.setSession_id(UnifyLog.getSyslog().session_id);
        return ppBean;
    }

    /**
     * Buckets the device year class: 2016 or earlier gives "3", 2017 to 2018 gives "2", and later
     * gives "1". For example, 2017 fails year <= 2016 and passes year <= 2018, so it gives "2".
     */
    public static String getDeviceLevel() {
        String devLevel = "1";
        int year = XesDeviceYearClass.getYear(ContextManager.getApplication());
        if (year <= 2016) {
            devLevel = "3";
        } else if (year <= 2018) {
            devLevel = "2";
        } else {
            devLevel = "1";
        }
        return devLevel;
    }


    /**
     * Only runs for debug users; the config extras are copied into a new map so the added metrics
     * do not change the config's own map.
     */
    protected void uploadPerformInTime() {
        if (hitDebugUser()) {
            Map<String, String> value;
            if (mConfig.getExtras() != null) {
                value = new HashMap<>(mConfig.getExtras());
            } else {
                value = new HashMap<>();
            }
            // Falls back to "0.0" when no CPU sample has been recorded yet.
            value.put("cpu", XesMonitor.sLastMonitorData.lastCpuInfo == null ? "0.0" : "" + XesMonitor.sLastMonitorData.lastCpuInfo.appCpuRatio);
            value.put("mem", "" + XesMonitor.sLastMonitorData.lastMem);
            value.put("upNetSpeed", "" + XesMonitor.sLastMonitorData.lastUpSpeed);
            value.put("downNetSpeed", "" + XesMonitor.sLastMonitorData.lastDownSpeed);
            // Total speed is the sum of the last down and up speeds; for example, 30 down and 12
            // up give 42.
            value.put("totalNetSpeed", "" + (XesMonitor.sLastMonitorData.lastDownSpeed + XesMonitor.sLastMonitorData.lastUpSpeed));
            value.put("dl", getDeviceLevel());
            UnifyLog.simpleSysLog("livePerformInTime", value);
        }
    }

    /**
     * Accepts a user in two ways: a numeric id that is non-zero and below 100000, or an id ending
     * with one of the debug ids from the monitor properties.
     */
    public static boolean hitDebugUser() {
        try {
            // A null or non-numeric id makes parseInt throw; the exception is printed and the
            // suffix check still runs. Negative ids also pass the numeric test.
            int testId = Integer.parseInt(UnifyLog.getSyslog().user_id);
            if (testId != 0 && testId < 100000) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppMonitor.getInstance().getMonitorPropertyEntity() != null && AppMonitor.getInstance().getMonitorPropertyEntity().getMonitorDebugUserId() != null && UnifyLog.getSyslog().user_id != null) {
            for (String id : AppMonitor.getInstance().getMonitorPropertyEntity().getMonitorDebugUserId()) {
                // endsWith matches by suffix, so a listed id of 123 also accepts user 99123.
                if (UnifyLog.getSyslog().user_id.endsWith(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}

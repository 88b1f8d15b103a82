/*
 * Describes download entities as string maps and passes them, with an event name, to the
 * IUmsAgentInterface held by DownloadConfig. When no agent is set, the report is dropped;
 * post_debug_log still writes its text to the log first. Four events are sent: task start, task
 * end with state and error message, an alarm with url, code, message and level, and free-form
 * debug text.
 */
package com.evrirex.parentsmeeting.taldownload.utils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.IUmsAgentInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Download statistics, handed to the app's IUmsAgentInterface when one is set.
 */
public class DataStatisticsUtils {

    /**
     * Looked up on every call, so an agent set or replaced later is picked up; a null config gives
     * null.
     */
    private static IUmsAgentInterface agent() {
        DownloadConfig config = DownloadConfig.getInstance();
        return config == null ? null : config.getUmsAgentInterface();
    }

    /**
     * A null entity gives an empty map. Numbers are stored as decimal text, so the agent receives
     * only strings.
     */
    private static Map<String, String> entityLog(AbsEntity entity) {
        Map<String, String> log = new HashMap<>();
        if (entity != null) {
            log.put("url", entity.getUrl());
            log.put("filePath", entity.getFilePath());
            log.put("fileSize", String.valueOf(entity.getFileSize()));
            log.put("progress", String.valueOf(entity.getCurrentProgress()));
            log.put("priority", String.valueOf(entity.getPriority()));
            log.put("failNum", String.valueOf(entity.getFailNum()));
            log.put("netCode", String.valueOf(entity.getNetCode()));
            log.put("speed", String.valueOf(entity.getAverageSpeed()));
        }
        return log;
    }

    /**
     * A task end: state 0 fail, 1 complete, 2 stop, 7 cancel.
     */
    public static void appAttach_Log(AbsEntity entity, int state) {
        Map<String, String> log = entityLog(entity);
        log.put("state", String.valueOf(state));
        // Without a message the errorMsg key is left out rather than mapped to null.
        if (entity != null && entity.getExceptionMsg() != null) {
            log.put("errorMsg", entity.getExceptionMsg());
        }
        IUmsAgentInterface agent = agent();
        if (agent != null) {
            agent.onUmsAgent("taldownload_task_end", log);
        }
    }

    public static void appAttach_startTask(AbsEntity entity) {
        IUmsAgentInterface agent = agent();
        if (agent != null) {
            agent.onUmsAgent("taldownload_task_start", entityLog(entity));
        }
    }

    public static void appAttachDownloadAlarm(String url, int code, String msg, String level) {
        IUmsAgentInterface agent = agent();
        if (agent != null) {
            // Sent as one comma-joined string, e.g. url "u", code 404, msg "m" gives
            // "url=u,code=404,msg=m".
            agent.onUmsWarning("taldownload_alarm", "url=" + url + ",code=" + code + ",msg=" + msg, level);
        }
    }

    public static void post_debug_log(Object log) {
        // A Throwable is sent as its full stack trace; anything else goes through String.valueOf,
        // so null becomes "null".
        String text = log instanceof Throwable ? DLogUtils.getExceptStack((Throwable) log) : String.valueOf(log);
        // Logged before the agent check, so debug text reaches logcat even when no agent is set.
        DLogUtils.d(text);
        IUmsAgentInterface agent = agent();
        if (agent != null) {
            agent.onUmsAgent("taldownload_debug", text);
        }
    }
}

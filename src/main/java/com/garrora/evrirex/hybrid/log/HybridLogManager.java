/*
 * Static entry point for logs, events and statistics. Each static method gets the single lazily
 * created instance and delegates to one of three contexts. The setup methods install the callbacks
 * those contexts forward to; until a callback is set, calls on that channel are dropped.
 * setupLocal separately sets the file path used by HybridFileWriter, and reads the app context
 * from HybridGlobalData at the moment it is called.
 */
package com.garrora.evrirex.hybrid.log;

import com.garrora.evrirex.hybrid.api.log.TalLogCallback;
import com.garrora.evrirex.hybrid.api.log.TalLogType;
import com.garrora.evrirex.hybrid.api.log.event.TalEventCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventEntity;
import com.garrora.evrirex.hybrid.api.log.statistics.TalSTCallback;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsReqData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsUnzipData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsZipDownloadData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStatisticsWebPageLoadData;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;

/**
 * 日志中心
 */
public class HybridLogManager {

    /**
     * Each context holds only its current callback, and replacing it takes effect on the next
     * call.
     */
    private HybridLogContext DEF_LOG_IMPL = new HybridLogContext();

    private HybridSTContext DEF_ST_IMPL = new HybridSTContext();

    private HybridEventContext DEF_EVENT_IMPL = new HybridEventContext();

    /**
     * The prefix is added here, but HybridLogContext drops D messages before any callback sees
     * them.
     */
    public static void d(String msg) {
        get().DEF_LOG_IMPL.print(TalLogType.D, String.format("Hybrid => %s", msg));
    }

    public static void i(String msg) {
        get().DEF_LOG_IMPL.print(TalLogType.I, String.format("Hybrid => %s", msg));
    }

    public static void w(String msg) {
        get().DEF_LOG_IMPL.print(TalLogType.W, String.format("Hybrid => %s", msg));
    }

    public static void e(String msg) {
        get().DEF_LOG_IMPL.print(TalLogType.E, String.format("Hybrid => %s", msg));
    }

    public static void event(TalEventEntity talEventApi) {
        get().DEF_EVENT_IMPL.callEvent(talEventApi);
    }

    public static void stReqData(TalStaticsReqData talStaticsReqData) {
        get().DEF_ST_IMPL.stReqData(talStaticsReqData);
    }

    public static void stZipDownLoadData(TalStaticsZipDownloadData talStaticsZipDownloadData) {
        get().DEF_ST_IMPL.stZipDownLoadData(talStaticsZipDownloadData);
    }

    public static void stUnZipData(TalStaticsUnzipData data) {
        get().DEF_ST_IMPL.stUnZipData(data);
    }

    public static void stWebPageLoadData(TalStatisticsWebPageLoadData data) {
        get().DEF_ST_IMPL.stWebPageLoadData(data);
    }

    /**
     * Passing null turns log output off again.
     */
    public static void setupLog(TalLogCallback callback) {
        get().DEF_LOG_IMPL.set(callback);
    }

    public static void setupST(TalSTCallback callback) {
        get().DEF_ST_IMPL.set(callback);
    }

    public static void setupLocal() {
        HybridFileWriter.init(HybridGlobalData.get().getAppContext());
    }

    public static void setupEvent(TalEventCallback callback) {
        get().DEF_EVENT_IMPL.set(callback);
    }

    private HybridLogManager() {
    }

    /**
     * Holder is loaded on the first call, so the instance and its three contexts are created once,
     * at that point.
     */
    private static HybridLogManager get() {
        return HybridLogManager.Holder.INSTANCE;
    }

    private static class Holder {

        private static final HybridLogManager INSTANCE = new HybridLogManager();

    }
}

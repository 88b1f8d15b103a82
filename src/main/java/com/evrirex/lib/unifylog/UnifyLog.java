package com.evrirex.lib.unifylog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.frameutils.string.XesMurmurHashUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.xslog.XsLog;
import com.evrirex.xslog.XsLogConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns log calls into JSON and either queues it locally through XsLog or posts it straight to the
 * unify endpoint. init sets up XsLog's per-process cache and upload paths and registers a flush
 * broadcast receiver. It then, on a pool thread, marks the logger ready and replays writes that
 * arrived before that. Entity-building writers copy the shared SysLog template and fill type, app
 * id, timestamps and a unique id. They serialize the entity and call realWrite, which counts the
 * log and picks direct upload or queueing. send flushes the queue and hands today's file to
 * sendLogRunnable.
 */
public class UnifyLog {
    /**
     * Action of the broadcast that makes each process that ran init flush XsLog. The main process
     * also uploads.
     */
    public static String broadFilterFlush = "com.evrirex.unifylog.flush";
    /**
     * Shared upload task passed to XsLog.s. init sets its temp path, and setOpenHttp toggles its
     * HTTP flag.
     */
    private static UnifylogSendLogRunnable sendLogRunnable = new UnifylogSendLogRunnable();
    /**
     * Template of common header fields. getSyslog creates it lazily and setPublicParam replaces
     * it. Writers copy it, so per-log fields never change the template.
     */
    private static UnifyLogEntity.SysLog syslog;
    private static SharePrefrenceCache sharePrefrenceCache;
    /**
     * Writes made before init finished. Guarded by its own monitor, together with the inited flag.
     */
    private static List<Runnable> cacheList = new ArrayList<>();
    /**
     * Set true only inside the cacheList lock. Volatile so the writers' unlocked early checks see
     * the change.
     */
    private static volatile boolean inited = false;
    private static String proccessSuffix;

    public static void init(Context context, final String processName, final boolean isMainProcess) {
        Log.e(UnifyLogConstants.TAG, "inited:processName :" + processName);
       
        // The cache path ends with processName, so each process gets its own queue directory. All
        // processes share one upload directory.
        XsLog.init(new XsLogConfig.Builder().setCachePath(context.getExternalCacheDir() + "/unifylog/unifycache_" + processName)
                .setMaxQueue(30000).
                setPath(context.getExternalCacheDir() + "/unifylog/uploadlog")
                .setMaxFile(200).build());
        XsLog.setDebug(false);
        sendLogRunnable.setTmpLogPath(context.getExternalCacheDir() + "/unifylog/unifytmp/");
        registBroadcaster(context, isMainProcess);
        // The rest of init runs on the pool. Until this task sets inited, writes wait in
        // cacheList.
        UnifyLogUtil.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                if (isMainProcess) {
                    uploadLastSessionRecord();
                }
                List<Runnable> pending;
                // Setting inited and taking the snapshot happen under the lock addToCache uses. A
                // concurrent write either lands in this snapshot or sees inited true and runs
                // directly, so no write is lost.
                synchronized (cacheList) {
                    inited = true;
                    pending = new ArrayList<>(cacheList);
                    cacheList.clear();
                }
                // Replays run outside the lock. Each replayed write now sees inited true and goes
                // through normally.
                if (pending.size() > 0) {
                    for (int i = 0; i < pending.size(); i++) {
                        pending.get(i).run();
                    }
                }
            }
        });
    }

    /**
     * Takes the process name from its last dot on, dot included, and appends an underscore. For
     * example, "com.x.app:push" gives ".app:push_". The name must contain a dot, since
     * substring(-1) throws otherwise.
     */
    private static String getProccessSuffix() {
        if (TextUtils.isEmpty(proccessSuffix)) {
            String currentProcessName = Utils.getCurProcessName(ContextManager.getContext());
            proccessSuffix = currentProcessName.substring(currentProcessName.lastIndexOf(".")) + "_";
        }
        return proccessSuffix;
    }

    /**
     * The writers check inited before calling here, and this method checks it again under the
     * lock. If init finished in between, the runnable runs at once on the caller's thread.
     */
    private static void addToCache(Runnable runnable) {
        synchronized (cacheList) {
            if (!inited) {
                cacheList.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        UnifyLog.isDebug = isDebug;
    }

    /**
     * Sends the string as given, with no entity and no queueing of its own. realWrite drops it if
     * init has not finished.
     */
    public static void writeMonitor(final String monitorData, final boolean flush) {
        realWrite(monitorData, UnifyLogConstants.APPID_TYPE_MONITOR, flush, false);
    }

    public static void writeLibArt(final Context context, final String appid, final String logLevel, final Map<String, String> datam,
                                   final long currentStamp, final boolean send) {
        if (!inited) {
            addToCache(new Runnable() {
                @Override
                public void run() {
                    writeLibArt(context, appid, logLevel, datam, currentStamp, send);
                }
            });
            return;
        }
        UnifyLogEntity entity = new UnifyLogEntity();
        entity.sys = getSyslog().copy();
        // Unlike writeSysLog, the caller's map is stored and modified directly. The analysis and
        // eventid keys are moved out of it into extras and eventid.
        if (datam.containsKey("analysis")) {
            entity.bus.extras.put("analysis", datam.get("analysis"));
            datam.remove("analysis");
        }
        if (datam.containsKey("eventid")) {
            entity.bus.eventid = datam.get("eventid");
            datam.remove("eventid");
        }
        entity.bus.data = datam;
        entity.sys.lt = currentStamp + "";
        entity.sys.type = "sysart";
        entity.sys.app_id = appid;
        entity.sys.date = UnifyLogUtil.getFormatTime(currentStamp);
        entity.sys.loglevel = logLevel;
        // Resets lt and date to the current time, replacing the currentStamp values set above.
        // Also gives the record a hashed loguniId when the copied template has none.
        updateSysLog(entity);
        // The id is the base id, then the process suffix, then a process-wide counter. For
        // example, "ab12" with suffix ".app_" and counter 5 gives "ab12.app_5".
        entity.sys.loguniId = entity.sys.loguniId + getProccessSuffix() + index.addAndGet(1);
        String data = JsonUtil.toJson(entity);
        realWrite(data, UnifyLogConstants.APPID_TYPE_SYS, send, false);
    }

    public static void writeSysLog(final Context context, final String appid, final String logLevel, Map<String, String> data2,
                                   final long currentStamp, final boolean send) {
        try {
            // The map is copied before the inited check. A queued replay and the eventid removal
            // therefore never touch the caller's map. A null map throws here and is logged by the
            // catch.
            final Map<String, String> datam = new HashMap<>(data2);
            if (!inited) {
                addToCache(new Runnable() {
                    @Override
                    public void run() {
                        writeSysLog(context, appid, logLevel, datam, currentStamp, send);
                    }
                });
                return;
            }
            UnifyLogEntity entity = new UnifyLogEntity();
            entity.sys = getSyslog().copy();
            if (datam.containsKey("eventid")) {
                entity.bus.eventid = datam.get("eventid");
                datam.remove("eventid");
            }
            entity.bus.data = datam;
            entity.sys.lt = currentStamp + "";
            entity.sys.type = "sys";
            entity.sys.app_id = appid;
            entity.sys.date = UnifyLogUtil.getFormatTime(currentStamp);
            entity.sys.loglevel = logLevel;
            updateSysLog(entity);
            entity.sys.loguniId = entity.sys.loguniId + getProccessSuffix() + index.addAndGet(1);
            realWrite(JsonUtil.toJson(entity), UnifyLogConstants.APPID_TYPE_SYS, send, true);
        } catch (Exception e) {
            LoggerFactory.getLogger("UnifyLog").e(e.toString());
        }
    }

    /**
     * Handles JSON over 80000 characters. It logs the first 2000 characters plus the current stack
     * trace as a long_log bury event. The length check in realWrite guarantees the substring
     * bounds.
     */
    private static void recordLongLog(String data) {
        StringBuilder stringBuilder = new StringBuilder();
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            stringBuilder.append(stackTraceElements[i]).append("\n");
        }
        simpleSysLog("long_log", UnifyLogUtil.buildMap("log", data.substring(0, 2000), "content", stringBuilder.toString(), "w_l_v", "1"));
    }

    /**
     * Sets no app_id or id. writeBuryLog fills those and queues the entity when init has not
     * finished.
     */
    public static void simpleSysLog(String eventId, Map<String, String> datam) {
        UnifyLogEntity entity = new UnifyLogEntity();
        entity.sys = getSyslog().copy();
        entity.bus.eventid = eventId;
        entity.bus.data = datam;
        entity.sys.type = "sys";
        UnifyLog.writeBuryLog(entity, false);
    }

    public static void writeLiveAPMLog(String data, boolean send) {
    }

    /**
     * The map is stored without copying. No process suffix or counter is added to loguniId, so the
     * id is the hash or the template's id.
     */
    public static void writePerfromLog(final String eventId, final Map<String, Object> datam, final String type, final boolean flush) {
        try {
            if (!inited) {
                addToCache(new Runnable() {
                    @Override
                    public void run() {
                        writePerfromLog(eventId, datam, type, flush);
                    }
                });
                return;
            }
            UnifyLogEntity entity = new UnifyLogEntity();
            entity.sys = getSyslog().copy();
            entity.bus.eventid = eventId;
            entity.bus.data = datam;
            entity.sys.type = type;
            entity.sys.app_id = UnifyLogConstants.performAppid;
            updateSysLog(entity);
            realWrite(JsonUtil.toJson(entity), UnifyLogConstants.APPID_TYPE_PERFORM, flush, false);
        } catch (Exception e) {
            LoggerFactory.getLogger("UnifyLog").e(e.toString());
        }
    }

    public static void writeLiveBusLog(final int businessCode, final Map<String, String> mapData, final String appId, boolean flush) {
        try {
            // The copy is captured by the queued replay and cleaned by prepareLiveLog, so the
            // caller's map stays unchanged.
            final Map<String, String> finalData = new HashMap<>(mapData);
            if (!inited) {
                addToCache(new Runnable() {
                    @Override
                    public void run() {
                        writeLiveBusLog(businessCode, finalData, appId, flush);
                    }
                });
                return;
            }
            UnifyLogEntity entity = new UnifyLogEntity();
            entity.sys = getSyslog().copy();
            entity.sys.type = UnifyLogUtil.getLiveLogType(businessCode);
            entity.sys.loglevel = UnifyLogConstants.LOG_LEVEL_BUSINESS;
            entity.sys.app_id = appId;
            prepareLiveLog(entity, finalData);
            entity.bus.data = finalData;
            updateSysLog(entity);
            entity.sys.loguniId = entity.sys.loguniId + getProccessSuffix() + index.addAndGet(1);
            realWrite(JsonUtil.toJson(entity), UnifyLogConstants.APPID_TYPE_LIVEBUS, flush, true);
        } catch (Exception e) {
            LoggerFactory.getLogger("UnifyLog").e(e.toString());
        }
    }

    /**
     * Process-wide counter appended to loguniId. Only the writers that build the suffixed id
     * advance it.
     */
    private static AtomicInteger index = new AtomicInteger(0);

    /**
     * Mutates the caller's entity. When init has not finished, the same object is captured for
     * replay, so any change the caller makes before the replay is written too.
     */
    public static void writeBuryLog(final UnifyLogEntity entity, final boolean flush) {
        if (!inited) {
            addToCache(new Runnable() {
                @Override
                public void run() {
                    writeBuryLog(entity, flush);
                }
            });
            return;
        }
        updateSysLog(entity);
        entity.sys.loglevel = UnifyLogConstants.LOG_LEVEL_BUSINESS;
        entity.sys.app_id = "YOUR_BURY_APP_ID";
        entity.sys.loguniId = entity.sys.loguniId + getProccessSuffix() + index.addAndGet(1);
        realWrite(JsonUtil.toJson(entity), UnifyLogConstants.APPID_TYPE_BURY, flush, true);
    }

    /**
     * Prefers eventtype over eventid for the event id, with an empty string when both are absent.
     * For example, {eventtype:"a", eventid:"b"} gives "a". Both keys stay in the data. Null or
     * literal "null" values become empty strings.
     */
    private static void prepareLiveLog(UnifyLogEntity entity, Map<String, String> finalData) {
        if (finalData.containsKey("eventtype")) {
            entity.bus.eventid = finalData.get("eventtype");
        } else if (finalData.containsKey("eventid")) {
            entity.bus.eventid = finalData.get("eventid");
        } else {
            entity.bus.eventid = "";
        }
        Set<Map.Entry<String, String>> entrys = finalData.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            if (entry.getValue() == null || "null".equals(entry.getValue())) {
                entry.setValue("");
            }
        }
    }

    /**
     * Synchronized so checks in this process run one at a time. The elapsed time is logged.
     */
    private static synchronized void checkWrite() {
        long start = System.currentTimeMillis();
        UnifyLogProvider.checkWrite();
        XesLog.it("unifylog", "check time:" + (System.currentTimeMillis() - start) + "   process:" + Utils.getCurProcessName(ContextManager.getContext()));
    }

    /**
     * XsLog.f runs in every process that registered the receiver. Only the main process, after a
     * 1000 ms delay on the main handler, forces the network upload and sends today's file.
     */
    private static void registBroadcaster(Context context, final boolean isMainProces) {
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                XsLog.f();
                if (Utils.isMainProcess(ContextManager.getContext())) {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnifyLogNetWork.forceUpload();
                            UnifyLog.send(true);
                        }
                    }, 1000);
                }
            }
        };
        context.registerReceiver(mBroadcastReceiver, new IntentFilter(broadFilterFlush));
    }

    public static void setOpenHttp(boolean openHttp) {
        sendLogRunnable.setOpenHttp(openHttp);
    }

    private static void realWrite(String jsondata, int appId, boolean flush, boolean needCheck) {
        // The size check comes before the inited check, so oversized JSON is turned into a
        // long_log event even before init.
        if (jsondata.length() > 80000) {
            recordLongLog(jsondata);
            return;
        }
        // 非主进程且非直播进程的日志直接上传
        flush = Utils.isMainProcess(ContextManager.getContext()) || Utils.getCurProcessName(ContextManager.getContext()).endsWith(UnifyLogConstants.LIVE_APPLCIATION_NAME) ? flush : true;
        // Writers without their own queueing, such as writeMonitor, are dropped here until init
        // finishes.
        if (!inited) {
            return;
        }
        // Counted on the pool before delivery, whatever the upload result.
        recordLogCount(appId, 1, 1);
        if (flush) {
            UnifyLog.uploadSingleLog(jsondata, appId);
        } else {
            XsLog.w(jsondata, appId);
        }
        // Only the sys, live-business and bury writers ask for the check.
        if (needCheck) {
            checkWrite();
        }
    }

    static void recordLogCount(final int type, final int actionCode, final int count) {
        UnifyLogUtil.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                UnifyLogProvider.record(type, actionCode, count);
            }
        });
    }

    /**
     * lt and date are always set to the current time. loguniId is filled only when empty, with the
     * hex form of the unsigned Murmur hash of a random UUID plus the current millis.
     */
    private static void updateSysLog(UnifyLogEntity unifyLogEntity) {
        long lt = System.currentTimeMillis();
        String loguniId = UUID.randomUUID().toString();
        unifyLogEntity.sys.lt = lt + "";
        unifyLogEntity.sys.date = UnifyLogUtil.getFormatTime(lt);
        if (TextUtils.isEmpty(unifyLogEntity.sys.loguniId)) {
            lt = System.currentTimeMillis();
            loguniId = XesMurmurHashUtils.hashUnsigned(loguniId + lt).toBigInteger().toString(16);
            unifyLogEntity.sys.loguniId = loguniId;
        }
    }

    private static void uploadLastSessionRecord() {
        try {
            // The "unifylog" preferences are opened lazily in private mode. The exception is
            // caught so init's task still goes on to drain cacheList.
            if (sharePrefrenceCache == null) {
                sharePrefrenceCache = new SharePrefrenceCache(ContextManager.getContext(), "unifylog", Context.MODE_PRIVATE);
            }
            UnifyLogUtil.uploadLastProsessLogInfo(sharePrefrenceCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily without locking.
     */
    public static UnifyLogEntity.SysLog getSyslog() {
        if (syslog == null) {
            syslog = new UnifyLogEntity.SysLog();
        }
        return syslog;
    }

    /**
     * Later copies use the new template. A null value makes getSyslog create an empty one.
     */
    public static void setPublicParam(UnifyLogEntity.SysLog syslog) {
        UnifyLog.syslog = syslog;
    }

    public static void send(boolean flush) {
        XesLog.it("tang_unifylog", "send");
        if (flush) {
            XsLog.f();
        }
        // The date is today's in the default time zone, formatted as yyyy-MM-dd.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        XsLog.s(new String[]{dateStr}, sendLogRunnable);
    }


    /**
     * Each call starts its own thread for a single POST. When the request returns false, the JSON
     * is written to the local XsLog queue under the same type.
     */
    private static void uploadSingleLog(String jsondata, final int type) {
        final String jsonData = jsondata;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!UnifyLogNetWork.doXrsSinglePostRequest(UnifyLogConstants.URL_UNIFY, jsonData,
                        UnifylogSendLogRunnable.getActionHeader(UnifyLogConstants.unifyAppid,
                                UnifyLogConstants.unifyAppkey), true)) {
                    XsLog.w(jsonData, type);
                }

            }
        }).start();

    }
}

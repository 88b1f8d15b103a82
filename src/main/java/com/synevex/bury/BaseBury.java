/*
 * Records analytics events as BuryEntity objects and passes them to UnifyLog. Most public entry
 * points hand their work to ThreadPool.execSingle, which calls onBury and then realInnelBaseBury.
 * realInnelBaseBury fills the event id, the business parameters, a snapshot of the public
 * parameters, and links to the previous event, page and action, all held in static BuryManager
 * fields. A start event (status 1) waits in buryMap until its end event (status -1) adds timing.
 * An end event with empty parameters waits in mEmptyParamsCache until a later event flushes it.
 * Lifecycle callbacks registered by init keep mCurrentPageName and mDestoryPageName current, and
 * page-view events use these as their ids, so init must run first.
 */
package com.synevex.bury;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synevex.bury.utils.Utils;
import com.synevex.bury.xrsbury.BuryDebugLog;
import com.synevex.bury.xrsbury.BuryJsonFormatException;
import com.synevex.bury.xrsbury.BuryPublicParam;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogEntity;
import com.evrirex.lib.unifylog.UnifyLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BaseBury {
    /**
     * Set only by init. Later code only checks it for null: before init, the previous-page id
     * falls back to mDestoryPageName.
     */
    private static BuryManager sBuryManager;

    /**
     * Start events keyed by id, waiting for their end event. This is a plain HashMap, so every
     * access happens under the BaseBury.class monitor, either in a synchronized block or in a
     * static synchronized method.
     */
    private static Map<String, BuryEntity> buryMap = new HashMap<>();

    /**
     * Incremented just before each public-parameter snapshot, so logIndexId numbers those events
     * from 1 since the process started.
     */
    public static long index;

    private static String LOGFILEPATH_LOGIN = "/storage/emulated/0/Android/data/XX/files/bury/";

    /**
     * Set by init. When true, wrap errors print stack traces, printBury echoes each event as JSON,
     * and a malformed old-protocol page template throws BuryJsonFormatException instead of being
     * ignored.
     */
    public static boolean isDebug;

    /**
     * Receives the log-write status through onListenerLogWriteStatus; while it is null that status
     * is dropped.
     */
    private static OnBuryProtocolStatus sOnBuryProtocolStatus;

    /**
     * Volatile because lifecycle callbacks write these names on the main thread while queued bury
     * tasks read them on a pool thread.
     */
    private static volatile String mCurrentPageName = "";
    private static volatile String mDestoryPageName = "";
    /**
     * Set by basePvBurybyTag and used once by the next page-view event, which clears it.
     */
    private static volatile String mCurrentPvTag = "";
    /**
     * Converts nanoTime differences to milliseconds with truncating division; for example
     * 2,500,400,000 ns / 1,000,000 gives d = 2500.
     */
    private static long den = 1000 * 1000;

    /**
     * Call before any bury method. Until then sBuryManager is null and no lifecycle callbacks are
     * registered, so the page names stay empty.
     */
    public static void init(Application app, BuryConfig config, boolean isDebug) {
        sBuryManager = BuryManager.instance(config);
        registActivityLifecycleCallbacks(app);
        BaseBury.isDebug = isDebug;
    }

    @Deprecated
    public static void baseBury(String eventId, String bussinesParametrs, int BusinessId, int status, boolean isupload) {
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseBury.class) {
                    // Checked inside the lock. When permission is off, nothing is stored or
                    // written, including start entities.
                    if (!BuryManager.permission) {
                        return;
                    }
                    BuryEntity entity = new BuryEntity();
                    entity.t = BusinessId;
                    entity.i = eventId;
                    if (status == 1) {
                        entity.start = System.currentTimeMillis();
                        entity.nano_start = System.nanoTime();
                    } else if (status == -1) {
                        entity = buryMap.get(eventId);
                        // With no recorded start, the end event is still written, but no start,
                        // end or duration values are set here.
                        if (entity == null) {
                            entity = new BuryEntity();
                            entity.t = BusinessId;
                            entity.i = eventId;
                        } else {
                            entity.end = System.currentTimeMillis();
                            entity.nano_end = System.nanoTime();
                            entity.old_d = entity.end - entity.start;
                            entity.d = (entity.nano_end - entity.nano_start) / den;
                        }
                        BuryDebugLog.d(entity.toString());
                    }
                    entity.p = bussinesParametrs;

                    Gson gson = new Gson();

                    BuryPublicParam iUpPublicParamInterface = BuryManager.getUpParamInterface();
                    if (iUpPublicParamInterface != null) {
                        // The shared BuryPublicParam object is stamped with this event's index and
                        // pid before serialization, so the JSON string carries this event's
                        // values; the lock keeps two events from interleaving these writes.
                        index++;
                        iUpPublicParamInterface.logIndexId = index;
                        iUpPublicParamInterface.processId = android.os.Process.myPid();
                        entity.pp = gson.toJson(iUpPublicParamInterface);
                    }

                    // pi always points to the previously written event; ppi is set only when that
                    // event had type 0, which is a page view.
                    if (BuryManager.mPreBuryEntity != null) {
                        if (BuryManager.mPreBuryEntity.t == 0) {
                            entity.ppi = BuryManager.mPreBuryEntity.i;
                        }
                        entity.pi = BuryManager.mPreBuryEntity.i;
                    }

                    // A start is only stored, and nothing is written until its end arrives.
                    if (status == 1) {
                        buryMap.put(eventId, entity);
                    } else {
                        new Gson().toJson(entity);
                        writeLog(entity, 1, isupload);
                        // Becomes the previous event for the next call's pi.
                        BuryManager.mPreBuryEntity = entity;
                    }
                }
            }
        });
    }

    /**
     * Old protocol: pageId is a String.format template which, filled with objs, must produce JSON
     * holding the level fields and the bury id.
     */
    public static void oldPvBury(final int businessId, final boolean isupload, final int status, final String pageId, final Object... objs) {
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                onBury(businessId, status, pageId, objs);
            }
        });
    }

    /**
     * Also old protocol; the int passed first becomes the business id (event type), not an event
     * id.
     */
    public static void baseBury(final int eventId, final boolean isupload, final int status, final String pageId, final Object... objs) {
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                onBury(eventId, status, pageId, objs);
            }
        });
    }

    /**
     * New protocol: eventId is split into the level fields, and buryType becomes the business id
     * (0 page view, 1 or 2 click or exposure, as handled in realInnelBaseBury).
     */
    public static void baseShowAndClickBury(Class<?> cls, final String eventId, final int buryType, final int status, final Object bussinesParametrs) {
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                onBury(eventId, buryType, status, bussinesParametrs);
            }
        });
    }

    public static void basePvBury(Class<?> cls, final String eventId, final int businessId, final int status, final Object bussinesParametrs) {
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                // The page name is updated in the same queued task, before onBury, so a page-view
                // event with businessId 0 takes its id from cls: status 1 sets the current page
                // and status -1 sets the destroyed page.
                if (cls != null) {
                    if (status == 1) {
                        setmCurrentPageName(cls.getSimpleName(), "outclass");
                    } else if (status == -1) {
                        setmDestoryPageName(cls.getSimpleName(), "outclass");
                    }
                }
                onBury(eventId, businessId, status, bussinesParametrs);
            }
        });
    }

    public static void basePvBurybyTag(final String pvTag, final int businessId, final int status, final Object bussinesParametrs) {
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                // The tag is stored both as mCurrentPvTag and as a page name; realInnelBaseBury
                // prefers the tag for page views and clears it. A null or empty tag leaves all
                // page state unchanged.
                if (pvTag != null && !TextUtils.isEmpty(pvTag)) {
                    if (status == 1) {
                        BaseBury.mCurrentPvTag = pvTag;
                        setmCurrentPageName(BaseBury.mCurrentPvTag, "--basePvBurybyTag");
                    } else if (status == -1) {
                        BaseBury.mCurrentPvTag = pvTag;
                        setmDestoryPageName(BaseBury.mCurrentPvTag, "--basePvBurybyTag");
                    }
                }
                onBury(pvTag, businessId, status, bussinesParametrs);
            }
        });
    }

    private static void onBury(String eventId, int businessId, int status, Object bussinesParametrs) {
        // New-protocol path: pageId is null, and the single placeholder Object fills the varargs.
        realInnelBaseBury(eventId, businessId, status, bussinesParametrs, null, new Object());
    }

    private static void onBury(int businessId, int status, String pageId, Object... objs) {
        // A null eventId forces the old-protocol branch whenever pageId is non-empty.
        realInnelBaseBury(null, businessId, status, null, pageId, objs);
    }

    /**
     * Adds user_type and user_role to the business parameters and returns JSON text. String, Map,
     * JSONObject and JsonObject inputs get both fields; user_role is stored as text for String and
     * Map but as a number for the JSON object types. Map and JSON object inputs are changed in
     * place. Other non-null objects are serialized without the fields, and null gives "".
     */
    private static String wrapOtherBusinessInfo(Object businessInfobj, String ut, int ui) {
        if (businessInfobj instanceof String) {
            try {
                JSONObject businessInfoJson;
                // An empty string becomes {}. For example "{\"a\":1}" with ut "t" and ui 3 gives
                // {"a":1,"user_type":"t","user_role":"3"}.
                if (TextUtils.isEmpty((String) businessInfobj)) {
                    businessInfoJson = new JSONObject();
                } else {
                    businessInfoJson = new JSONObject((String) businessInfobj);
                }
                businessInfoJson.put("user_type", ut);
                businessInfoJson.put("user_role", ui + "");
                return businessInfoJson.toString();
            } catch (Exception e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            }
            // Reached only when parsing or putting failed; the caller then gets the original
            // string unchanged.
            return (String) businessInfobj;
        } else if (businessInfobj instanceof Map) {
            try {
                ((Map) businessInfobj).put("user_type", ut);
                ((Map) businessInfobj).put("user_role", ui + "");
            } catch (Exception e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            }
            return BuryLibUtils.toJson(businessInfobj);

        } else if (businessInfobj instanceof JSONObject) {
            try {
                ((JSONObject) businessInfobj).put("user_type", ut);
                ((JSONObject) businessInfobj).put("user_role", ui);
            } catch (Exception e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            }
            return businessInfobj.toString();
        } else if (businessInfobj instanceof JsonObject) {
            try {
                ((JsonObject) businessInfobj).addProperty("user_type", ut);
                ((JsonObject) businessInfobj).addProperty("user_role", ui);
            } catch (Exception e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            }
            return businessInfobj.toString();
        } else if (businessInfobj != null) {
            return BuryLibUtils.toJson(businessInfobj);
        }
        return "";
    }

    /**
     * Builds and records one event. The method is static synchronized, so it shares the
     * BaseBury.class monitor with buryStart, buryEnd and the deprecated baseBury. The steps run in
     * this order: fill the ids and parameters, link the previous action and page, set start or end
     * timing, then store, park or write the event.
     */
    public static synchronized void realInnelBaseBury(String eventId, int businessId, int status, Object bussinesParametrs, String pageId, Object... objs) {
        Log.e("realInnelBaseBury", "start");
        final BuryEntity entity = new BuryEntity();
        entity.t = businessId;
        // The entity is created before the permission check; with permission off the method
        // returns and nothing is stored.
        if (!BuryManager.permission) {
            return;
        }
        Map<String, Object> businessInfo = new HashMap<String, Object>();
        final XesBuryEntity xesBuryEntity = new XesBuryEntity();
        BuryPublicParam iUpPublicParamInterface = BuryManager.getUpParamInterface();
        //pageId 不为空的地方代表是以前的PV埋点方式
        if (TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(pageId)) {
            //走老的埋点协议方式

            String pageData = null;
            try {
                // For example the template {"buryId":"%s"} with objs ["p1"] gives buryId p1. In
                // release builds any format or JSON failure is swallowed, so the event continues
                // with whatever fields were set before the failure.
                pageData = String.format(pageId, objs);
                JSONObject bd = new JSONObject(pageData);
                xesBuryEntity.levelone = bd.optString("levelone");
                xesBuryEntity.leveltwo = bd.optString("leveltwo");
                xesBuryEntity.levelthree = bd.optString("levelthree");
                xesBuryEntity.buryId = bd.optString("buryId");
                businessInfo.put("levelone", bd.optString("levelone"));
                businessInfo.put("leveltwo", bd.optString("leveltwo"));
                businessInfo.put("levelthree", bd.optString("levelthree"));
                if (bd.has("businessinfo$json")) {
                    JSONObject getJson = bd.getJSONObject("businessinfo$json");
                    // When public parameters are absent, the nested businessinfo$json is not added
                    // at all.
                    if (iUpPublicParamInterface != null) {
                        businessInfo.put("businessinfo$json", wrapOtherBusinessInfo(getJson, iUpPublicParamInterface.getUserType(), iUpPublicParamInterface.getUserRole()));
                    }
                } else {
                    putDefaultValue(businessInfo, iUpPublicParamInterface.getUserType(), iUpPublicParamInterface.getUserRole());
                }
            } catch (Exception e) {
                if (isDebug) {
                    //测试环境下抛出异常且使其崩溃
                    throw new BuryJsonFormatException(e.getMessage() + eventId);
                }
            }
        } else {
            //新埋点方式
            xesBuryEntity.buryId = eventId;
            //处理buryId 分接口
            String[] buryIds = BuryLibUtils.getBuryIdLeve(eventId);
            //处理businessInfo参数
            if (iUpPublicParamInterface != null) {
                // Without public parameters no businessinfo$json is added; with them, null
                // parameters get only the default user fields.
                if (bussinesParametrs != null) {
                    businessInfo.put("businessinfo$json", wrapOtherBusinessInfo(bussinesParametrs, iUpPublicParamInterface.getUserType(), iUpPublicParamInterface.getUserRole()));
                } else {
                    putDefaultValue(businessInfo, iUpPublicParamInterface.getUserType(), iUpPublicParamInterface.getUserRole());
                }
            }
            // The levels are read from indexes 0 to 2, so getBuryIdLeve must return at least three
            // elements for any eventId passed here.
            xesBuryEntity.levelone = buryIds[0];
            xesBuryEntity.leveltwo = buryIds[1];
            xesBuryEntity.levelthree = buryIds[2];
            businessInfo.put("levelone", xesBuryEntity.levelone);
            businessInfo.put("leveltwo", xesBuryEntity.leveltwo);
            businessInfo.put("levelthree", xesBuryEntity.levelthree);
        }
        // For page views the id is replaced by a page name. A pending tag wins and is cleared, so
        // it is used once: with tag promo, a start gets buryId promo and the next page view falls
        // back to mCurrentPageName.
        if (businessId == 0) {
            //处理PV 页面级别的辅助id
            if (status == 1) {//页面开始
                // 如果mCurrentPvTag 存在则证明需要时候mCurrentPvTag作为辅助id，且需要清空mCurrentPvTag
                // 如果mCurrentPvTag 不存在，则直接使用mCurrentPageName 作为辅助id
                if (TextUtils.isEmpty(mCurrentPvTag)) {
                    xesBuryEntity.buryId = mCurrentPageName;
                } else {
                    xesBuryEntity.buryId = mCurrentPvTag;
                    mCurrentPvTag = "";
                }
                //PV showpv给与前一个pv添加辅助id
                if (BuryManager.mrPeActionBuryEntity != null) {
                    // Page views point to the last click or exposure through preActionId and
                    // preActionLogId, but they do not replace it.
                    businessInfo.put("preActionId", BuryManager.mrPeActionBuryEntity.i);
                    businessInfo.put("preActionLogId", BuryManager.mrPeActionBuryEntity.loguniId);
                }
            } else {//页面销毁
                //销毁一般给与销毁后id
                if (TextUtils.isEmpty(mCurrentPvTag)) {
                    xesBuryEntity.buryId = mDestoryPageName;
                } else {
                    xesBuryEntity.buryId = mCurrentPvTag;
                    mCurrentPvTag = "";
                }
                if (BuryManager.mrPeActionBuryEntity != null) {
                    businessInfo.put("preActionId", BuryManager.mrPeActionBuryEntity.i);
                    businessInfo.put("preActionLogId", BuryManager.mrPeActionBuryEntity.loguniId);
                }
            }
        } else if (1 == businessId || 2 == businessId) {
            //点击事件或者曝光事件
            if (BuryManager.mrPeActionBuryEntity != null) {
                // Clicks and exposures link to the previous action and then become it, so each one
                // chains to the one before it.
                businessInfo.put("preActionId", BuryManager.mrPeActionBuryEntity.i);
                businessInfo.put("preActionLogId", BuryManager.mrPeActionBuryEntity.loguniId);
            }
            BuryManager.mrPeActionBuryEntity = entity;
        }
        if (status == 1) {
            // Any start, whatever its type, becomes mCurrentPageBuryEntity; its id is filled
            // further down on the same object.
            entity.start = System.currentTimeMillis();
            entity.nano_start = System.nanoTime();
            BuryManager.mCurrentPageBuryEntity = entity;
        }

        //处理所有current_page_id 使用
        if (BuryManager.mCurrentPageBuryEntity != null) {
            // Page views take the destroyed page name as cpi; all other events take the id of the
            // latest start entity.
            if (businessId == 0) {
                entity.cpi = mDestoryPageName;
            } else {
                entity.cpi = BuryManager.mCurrentPageBuryEntity.i;
            }
        }
        entity.loguniId = Utils.getLoguniId();
        // p stays a Map here, and writeLog passes it to the log data as it is.
        entity.p = businessInfo;
        entity.i = xesBuryEntity.buryId;

        if (iUpPublicParamInterface != null) {
            ++index;
            iUpPublicParamInterface.logIndexId = index;
            iUpPublicParamInterface.processId = android.os.Process.myPid();
            entity.pp = BuryLibUtils.toJson(iUpPublicParamInterface);
        }

        //设置前端pv的
        if (sBuryManager != null && BuryManager.mPrePageBuryEntity != null) {//表示前面已经有page了
            //page前后需要是两个page
            if (TextUtils.equals(BuryManager.mPrePageBuryEntity.i, entity.i)) {
                entity.ppi = BuryManager.mPrePageBuryEntity.ppi;
            } else {
                entity.ppi = BuryManager.mPrePageBuryEntity.i;
            }
        } else {//表示前面还没有page
            // With no page end recorded yet, or before init, the destroyed page name stands in as
            // the previous page.
            entity.ppi = mDestoryPageName;
        }
        //记录上一个埋点任务
        if (BuryManager.mPreBuryEntity != null) {
            entity.pi = BuryManager.mPreBuryEntity.i;
        }
        if (status == -1) {//销毁必然要记录销毁数据
            // The start is removed by the final buryId, so a start and its end must resolve to the
            // same id; after a page-name change they no longer match and no duration is set.
            BuryEntity remove = buryMap.remove(xesBuryEntity.buryId);
            entity.end = System.currentTimeMillis();
            entity.nano_end = System.nanoTime();

            if (remove != null) {//上报过且 做了销毁 才算 处理两个字段
                entity.start = remove.start;
                entity.old_d = entity.end - remove.start;

                entity.nano_start = remove.nano_start;
                // For example a start at nano 1,000,000,000 and an end at 1,300,000,000 gives d =
                // 300.
                entity.d = (entity.nano_end - remove.nano_start) / den;
            }
            // Every end event becomes the previous page for later ppi links, whatever its type.
            BuryManager.mPrePageBuryEntity = entity;
        }

        //记录开始时保存
        if (status == 1) {
            // The first start wins: a second start with the same id before its end keeps the
            // original start time. Starts are never written here.
            BuryEntity be = buryMap.get(xesBuryEntity.buryId);
            if (be == null) {
                buryMap.put(xesBuryEntity.buryId, entity);
            }
        } else {
            if (status == -1) {
                Object pdm = businessInfo.get("businessinfo$json");
                //业务参数为空的结束埋点先缓存
                if (!TextUtils.isEmpty(entity.i)) {
                    // An end event with parameters that are null, "" or "{}" is parked under its
                    // id, replacing any earlier parked event with that id. A non-empty end drops
                    // the parked twin and is written instead.
                    if (pdm == null || (pdm instanceof String && TextUtils.isEmpty((String) pdm))
                            || ("{}".equals((String) pdm))) {
                        mEmptyParamsCache.put(entity.i, entity);
                    } else {
                        mEmptyParamsCache.remove(entity.i);
                        printBury(entity);
                    }
                } else {
                    // An event with an empty id cannot be keyed in the cache, so it is written at
                    // once.
                    printBury(entity);
                }
                Log.e("@BaseBury", "PV_TYPE_END-PV_TYPE=" + businessId + ",entity==" + entity.toString());
            } else {
                Log.e("@BaseBury", "NOT_PV_TYPE_END-PV_TYPE=" + businessId + ",entity==" + entity.toString());
                // Statuses other than 1 and -1 are written immediately.
                printBury(entity);
            }

            // The cache is flushed after every event that is not a start. A single parked event is
            // written unless it shares this event's id: for example parked A is written when B
            // ends, but stays when A was just parked. Two or more parked events are all written.
            if (mEmptyParamsCache.size() >= 1) {
                if (mEmptyParamsCache.size() == 1) {
                    for (String key : mEmptyParamsCache.keySet()) {
                        if (!TextUtils.equals(mEmptyParamsCache.get(key).i, entity.i)) {
                            printBury(mEmptyParamsCache.remove(key));
                        }
                    }
                } else {
                    for (String key : mEmptyParamsCache.keySet()) {
                        printBury(mEmptyParamsCache.remove(key));
                    }
                }
            }
            // Every event that is not a start, including a parked one, becomes the previous event
            // for pi links.
            BuryManager.mPreBuryEntity = entity;
        }

        Log.e("realInnelBaseBury", "end");
    }

    /**
     * Builds the parameters used when the caller gave none: ("t", 2) becomes the text
     * {"user_type":"t","user_role":"2"} under businessinfo$json.
     */
    private static void putDefaultValue(Map<String, Object> businessInfo, String userType, int userRole) {
        try {
            JSONObject bd = new JSONObject();
            bd.put("user_type", userType);
            bd.put("user_role", userRole + "");
            businessInfo.put("businessinfo$json", bd.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void printBury(BuryEntity remove) {
        // Passes isNewConfig 1 and no upload flag; the debug echo follows the write attempt.
        writeLog(remove, 1, false);
        if (isDebug) {
            BuryDebugLog.d(new Gson().toJson(remove));
        }
    }

    /**
     * Starts a manual timer without writing anything. If an entity already waits under this id, it
     * is reused and its start time is reset, unlike realInnelBaseBury, where the first start wins.
     */
    public static synchronized void buryStart(String eventId, int businessId) {
        BuryEntity entity = buryMap.get(eventId);
        if (entity == null) {
            entity = new BuryEntity();
        }
        entity.i = eventId;
        entity.t = businessId;
        Gson gson = new Gson();
        BuryPublicParam iUpPublicParamInterface = BuryManager.getUpParamInterface();
        if (iUpPublicParamInterface != null) {
            index++;
            iUpPublicParamInterface.logIndexId = index;
            iUpPublicParamInterface.processId = android.os.Process.myPid();
            entity.pp = gson.toJson(iUpPublicParamInterface);
        }

        // Links to the previous page's id and the previous event's id as they stand when the timer
        // starts.
        if (BuryManager.mPrePageBuryEntity != null) {
            entity.ppi = BuryManager.mPrePageBuryEntity.i;
        }
        if (BuryManager.mPreBuryEntity != null) {
            entity.pi = BuryManager.mPreBuryEntity.i;
        }
        entity.start = System.currentTimeMillis();
        entity.nano_start = System.nanoTime();
        buryMap.put(eventId, entity);
    }

    public static synchronized void buryEnd(String eventId) {
        if (!BuryManager.permission) {
            return;
        }
        // An id with no start does nothing. The entity stays in buryMap after writing, so calling
        // buryEnd again recomputes durations from the same start and writes a second record.
        BuryEntity entity = buryMap.get(eventId);
        if (entity != null) {
            entity.end = System.currentTimeMillis();
            entity.nano_end = System.nanoTime();
            entity.old_d = entity.end - entity.start;
            entity.d = (entity.nano_end - entity.nano_start) / den;
            buryMap.put(eventId, entity);
            writeLog(entity, 1, false);
            BuryManager.mPreBuryEntity = entity;
        }
    }


    /**
     * UnifyLog
     * 监听日志上传状态
     *
     * @param logPath
     * @param status
     */
    static void onListenerLogWriteStatus(String logPath, int status) {
        // Forwards the log path and status to loganProtocolStatus when a listener is set.
        if (sOnBuryProtocolStatus != null) {
            sOnBuryProtocolStatus.loganProtocolStatus(logPath, status);
        }
    }

    /**
     * 将字符串写入到文本文件中
     *
     * @param strcontent
     */
    private static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);
        // The path is plain concatenation, so filePath must end with a separator, for example
        // "/dir/" + "a.txt".
        String strFilePath = filePath + fileName;
        strcontent = strcontent + "\r\n";// 每次写入时，都换行写
        RandomAccessFile raf = null;
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes each content update synchronously to storage, and seeking to the
            // current length appends the new line instead of overwriting.
            raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strcontent.getBytes());
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        } finally {
            // Closed in finally so the handle is released even when a write fails.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //生成文件
    private static File makeFilePath(String filePath, String fileName) {
        // Returns the File object even when creation failed; errors are only printed.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 生成文件夹
     */
    private static void makeRootDirectory(String filePath) {
        // mkdir creates a single level only, so the parent of filePath must already exist for the
        // directory to be created.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * Tracks page names from activity resume and pause events, and from framework and support
     * fragment events. Fragment callbacks are attached per activity when it is created.
     */
    private static void registActivityLifecycleCallbacks(Application app) {
        //处理入口和任务结束
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // With recursive set to true, child fragments nested inside other fragments are
                // reported too.
                activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentStarted(FragmentManager fm, Fragment f) {
                        super.onFragmentStarted(fm, f);
                    }

                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        super.onFragmentResumed(fm, f);
                        String clsName = f.getClass().getName();
                        // Only classes whose name contains "evrirex" update the page names.
                        // getUserVisibleHint filters out fragments hidden inside pagers.
                        if (!TextUtils.isEmpty(clsName) && clsName.contains("evrirex")) {
                            if (f.getUserVisibleHint()) {
                                setmCurrentPageName(f.getClass().getSimpleName(), "onFragmentResumed");
                            }
                        }
                    }

                    @Override
                    public void onFragmentPaused(FragmentManager fm, Fragment f) {
                        super.onFragmentPaused(fm, f);
                        String clsName = f.getClass().getName();
                        if (!TextUtils.isEmpty(clsName) && clsName.contains("evrirex")) {
                            if (f.getUserVisibleHint()) {
                                setmDestoryPageName(f.getClass().getSimpleName(), "onFragmentPaused");
                            }
                        }
                    }

                    @Override
                    public void onFragmentStopped(FragmentManager fm, Fragment f) {
                        super.onFragmentStopped(fm, f);
                    }
                }, true);
                // Support-library fragments use a separate manager, which only FragmentActivity
                // exposes.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentResumed(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f) {
                            super.onFragmentResumed(fm, f);
                            String clsName = f.getClass().getName();
                            if (!TextUtils.isEmpty(clsName) && clsName.contains("evrirex")) {
                                if (f.getUserVisibleHint()) {
                                    setmCurrentPageName(f.getClass().getSimpleName(), "FragmentActivity-onFragmentResumed-" + f.getUserVisibleHint());
                                }
                            }
                        }

                        @Override
                        public void onFragmentPaused(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f) {
                            super.onFragmentPaused(fm, f);
                            String clsName = f.getClass().getName();
                            if (!TextUtils.isEmpty(clsName) && clsName.contains("evrirex")) {
                                if (f.getUserVisibleHint()) {
                                    setmDestoryPageName(f.getClass().getSimpleName(), "FragmentActivity-onFragmentPaused-" + f.isVisible());
                                }
                            }
                        }
                    }, true);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // On a switch from A to B, A's pause sets the destroyed name before B's resume
                // sets the current name, so both are ready for the page-view pair.
                String clsName = activity.getClass().getName();
                if (!TextUtils.isEmpty(clsName) && clsName.contains("evrirex")) {
                    setmCurrentPageName(activity.getClass().getSimpleName(), "onActivityResumed");
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                String clsName = activity.getClass().getName();
                if (!TextUtils.isEmpty(clsName) && clsName.contains("evrirex")) {
                    setmDestoryPageName(activity.getClass().getSimpleName(), "onActivityPaused");
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * A ConcurrentHashMap, so entries can be removed while its keySet is iterated during the flush
     * in realInnelBaseBury.
     */
    private static Map<String, BuryEntity> mEmptyParamsCache = new ConcurrentHashMap<>();

    public static String getmCurrentPageName() {
        return mCurrentPageName;
    }

    public static void setmCurrentPageName(String mCurrentPageName, String tag) {
        // The tag records which callback or method changed the name, for tracing page-name races
        // in the log.
        Log.e("@ati", "setmCurrentPageName-tag-" + tag + ",mCurrentPageName=" + mCurrentPageName);
        BaseBury.mCurrentPageName = mCurrentPageName;
    }

    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static String getmDestoryPageName() {
        return mDestoryPageName;
    }

    public static void setmDestoryPageName(String mDestoryPageName, String tag) {
        // Read as the page-view id on end events and as cpi and fallback ppi for later events.
        Log.e("@ati", "setmDestoryPageName-tag-" + tag + ",mDestoryPageName=" + mDestoryPageName);
        BaseBury.mDestoryPageName = mDestoryPageName;
    }

    /**
     * Maps a BuryEntity onto a UnifyLogEntity. The log type comes from the business id, and the
     * link ids and times become text extras. A String p is parsed into a JSONObject, while a Map
     * is passed as it is. Any failure, such as unparsable text in p, drops the event after
     * printing the stack trace.
     */
    private static void writeLog(BuryEntity entity, int isNewConfig, boolean upload) {
        try {
            UnifyLogEntity unifyLog = new UnifyLogEntity();
            unifyLog.sys = UnifyLog.getSyslog().copy();
            unifyLog.sys.type = UnifyLogUtil.getBuryType(entity.t);
            unifyLog.bus.eventid = "afterClass";
            unifyLog.bus.extras.put("i", entity.i);
            unifyLog.bus.extras.put("log", BuryManager.getUpParamInterface() == null ? "" : BuryManager.getUpParamInterface().log);
            unifyLog.sys.loguniId = entity.loguniId;
            unifyLog.bus.extras.put("pi", entity.pi);
            unifyLog.bus.extras.put("ppi", entity.ppi);
            unifyLog.bus.extras.put("cpi", entity.cpi);
            unifyLog.bus.extras.put("start", entity.start + "");
            unifyLog.bus.extras.put("end", entity.end + "");
            unifyLog.bus.extras.put("d", entity.d + "");
            if (entity.p instanceof String) {
                unifyLog.bus.data = new JSONObject((String) entity.p);
            } else {
                unifyLog.bus.data = entity.p;
            }
            // Adds the default user fields when the data lacks businessinfo$json.
            addOtherData(unifyLog.bus.data);
            unifyLog.sys.lt = entity.lt + "";
            UnifyLog.writeBuryLog(unifyLog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when params is null, when there are no public parameters, or when the data text
     * already names businessinfo$json. Map.toString and JSONObject.toString both include key
     * names, so the check works for both.
     */
    private static void addOtherData(Object params) {
        if (params == null) return;
        try {
            BuryPublicParam iUpPublicParamInterface = BuryManager.getUpParamInterface();
            if (iUpPublicParamInterface == null) {
                return;
            }
            String paramsText = params.toString();
            if (paramsText.contains("businessinfo$json")) {//已含业务参数则不再追加
                return;
            }
            JSONObject bd = new JSONObject();
            bd.put("user_type", iUpPublicParamInterface.getUserType());
            bd.put("user_role", iUpPublicParamInterface.getUserRole() + "");
            // Map, JSONObject and JsonObject data are changed in place, which is how the log data
            // gains the user fields.
            wrapOtherBusinessInfo(params, bd.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same type dispatch as the three-argument version, but it stores the given JSON text as one
     * string value under businessinfo$json. For example a Map {levelone=x} gains
     * businessinfo$json={"user_type":"t","user_role":"2"}.
     */
    private static String wrapOtherBusinessInfo(Object businessInfobj, String businessInfo) {
        if (businessInfobj instanceof String) {
            try {
                JSONObject businessInfoJson;
                if (TextUtils.isEmpty((String) businessInfobj)) {
                    businessInfoJson = new JSONObject();
                } else {
                    businessInfoJson = new JSONObject((String) businessInfobj);
                }
                businessInfoJson.put("businessinfo$json", businessInfo);
                return businessInfoJson.toString();
            } catch (Exception e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            }
            // Reached only when parsing failed; the original text is returned as it was.
            return (String) businessInfobj;
        } else if (businessInfobj instanceof Map) {
            try {
                ((Map) businessInfobj).put("businessinfo$json", businessInfo);
            } catch (Exception e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            }
            return BuryLibUtils.toJson(businessInfobj);

        } else if (businessInfobj instanceof JSONObject) {
            try {
                ((JSONObject) businessInfobj).put("businessinfo$json", businessInfo);
            } catch (Exception e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            }
            return businessInfobj.toString();
        } else if (businessInfobj instanceof JsonObject) {
            try {
                ((JsonObject) businessInfobj).addProperty("businessinfo$json", businessInfo);
            } catch (Exception e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            }
            return businessInfobj.toString();
        } else if (businessInfobj != null) {
            return BuryLibUtils.toJson(businessInfobj);
        }
        return "";
    }
}

/*
 * Holds process-wide tracking state in static fields: the public parameters, the current, previous
 * and last event entities, and two concurrent maps of log ids. Each log id is a hex string made by
 * hashing the current time plus a random number. Page names map to a LogIdData whose id rotates on
 * each later registration, and data ids map to the latest id made for them. The singleton checks
 * its config only once, on creation.
 */
package com.synevex.bury;

import android.text.TextUtils;

import com.synevex.bury.xrsbury.BuryPublicParam;
import com.synevex.bury.xrsbury.BuryUpdateParamInterface;

import java.util.concurrent.ConcurrentHashMap;

public class BuryManager {

    private static BuryManager sBuryManager;

    public static BuryPublicParam sBuryPublicParam;

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String DEV_ID = "8";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String CLIENT_ID = "9";


    /**
     * An invalid config surfaces as NullPointerException, which instance() passes on, leaving the
     * singleton unset.
     */
    private BuryManager(BuryConfig config) {
        if (!config.isValid()) {
            throw new NullPointerException("config's param is invalid");
        }
        init();
    }

    //当前页的EntityBean
    public static volatile BuryEntity mCurrentPageBuryEntity;
    //上一个页面的EntityBean
    public static volatile BuryEntity mPrePageBuryEntity;
    //上一个埋点的BuryEntity
    public static volatile BuryEntity mPreBuryEntity;
    public static volatile BuryEntity mrPeActionBuryEntity;


    //页面ID与 logId列表的映射
    public static ConcurrentHashMap<String, LogIdData> mapLogId = new ConcurrentHashMap<>();
    //数据ID与 logId的映射
    public static ConcurrentHashMap<String, String> mapDataLogId = new ConcurrentHashMap<>();

    private void init(){

    }

    public static boolean permission = true;

    public static BuryUpdateParamInterface updateInterface;

    public static void setUpParamInterface(BuryUpdateParamInterface updateInterface) {
        BuryManager.updateInterface = updateInterface;
    }

    /**
     * When an update interface is set, each call replaces the stored parameters with a fresh value
     * from it; otherwise the last value given to setParam, possibly null, is returned.
     */
    public static BuryPublicParam getUpParamInterface() {
        if (updateInterface != null) {
            sBuryPublicParam = updateInterface.getBuryPublicParam();
        }
        return sBuryPublicParam;
    }

    public static void setParam(BuryPublicParam sBuryPublicParam) {
        BuryManager.sBuryPublicParam = sBuryPublicParam;
    }


    /**
     * Double-checked creation; a config passed after the first successful call is ignored.
     */
    static BuryManager instance(BuryConfig config){
        if(sBuryManager == null){
            synchronized (BuryManager.class){
                if(sBuryManager == null){
                    sBuryManager = new BuryManager(config);
                }
            }
        }
        return sBuryManager;
    }

    /**
     * The first call for a page creates one id; each later call moves the current id to preLogID
     * and makes a new one. The first entry is created atomically with putIfAbsent.
     */
    public static void addLogIdByPageName(String pageName){
        LogIdData existing = mapLogId.putIfAbsent(pageName, new LogIdData());
        if(existing != null){
            existing.addLogId();
        }
    }

    /**
     * Returns null for a page never registered through addLogIdByPageName.
     */
    public static LogIdData getLogIdByPageName(String pageName){
        return mapLogId.containsKey(pageName) ? mapLogId.get(pageName) : null;
    }

    // 按道理说 在业务中 数据ID应该是全局唯一的，否则会有数据被覆盖的问题
    public static String initBuryLogID(String dataId) {
        String logId = "";
        if (!TextUtils.isEmpty(dataId)) {
            logId = MurmurHashBase64.hashUnsigned((System.currentTimeMillis() + Math.random()) + "").toBigInteger().toString(16);
            mapDataLogId.put(dataId, logId);
        }
        return logId;
    }

    public static class LogIdData {
        private String preLogID;

        private String curLogID;

        public LogIdData() {
            curLogID = MurmurHashBase64.hashUnsigned((System.currentTimeMillis() + Math.random()) + "").toBigInteger().toString(16);
        }

        public void addLogId() {
            // preLogID stays null until this first runs.
            preLogID = curLogID;
            curLogID = MurmurHashBase64.hashUnsigned((System.currentTimeMillis() + Math.random()) + "").toBigInteger().toString(16);
        }

        public String getPreLogID() {
            return preLogID;
        }

        public String getCurLogID() {
            return curLogID;
        }
    }

}

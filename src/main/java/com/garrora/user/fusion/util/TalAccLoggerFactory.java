/*
 * Hands out one TalAccLogger per tag from a process-wide ConcurrentHashMap, creating it on first
 * request, and maps a null or empty tag to "TalFusion". If the lookup right after insertion still
 * finds nothing, it sends a snapshot of every map entry and the current thread to TalAccUmsManager
 * before returning whatever the map holds.
 */
package com.garrora.user.fusion.util;

import android.text.TextUtils;

import com.garrora.user.fusion.ums.TalAccUmsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TalAccLoggerFactory {
    private static ConcurrentHashMap<String, TalAccLogger> mMap = new ConcurrentHashMap<>();

    public static TalAccLogger getLogger(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "TalFusion";
        }
        // Check-then-put is not atomic, so concurrent first calls for one tag may each build a
        // logger; the map keeps the last put, and each caller returns what get finds at the end.
        if (mMap.get(tag) == null) {
            TalAccLogger loger = new TalAccLogger(tag);
            mMap.put(tag, loger);
        }
        if (mMap.get(tag) == null) {
            Map<String, Object> dataMaps = new HashMap();
            int i = 0;
            for (Map.Entry entry : mMap.entrySet()) {
                dataMaps.put("key:" + i, entry.getKey());
                if (entry.getValue() != null) {
                    dataMaps.put("value:" + i, ((TalAccLogger) entry.getValue()).hashCode());
                } else {
                    dataMaps.put("value:" + i, "空");
                }
                i++;
            }
            dataMaps.put("parameter", tag);
            dataMaps.put("map_size", mMap.size());
            dataMaps.put("thread_id", Thread.currentThread().getId());
            dataMaps.put("thread_name", Thread.currentThread().getName());
            dataMaps.put("tag", "ConcurrentHashMap");
            TalAccUmsManager.getInstance().onSystem(dataMaps, "TalError" , "TalAccLogger:");
        }

        return mMap.get(tag);

    }
}

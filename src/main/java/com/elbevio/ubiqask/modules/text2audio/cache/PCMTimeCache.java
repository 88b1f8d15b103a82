/*
 * Process-wide map from string keys to Long values, persisted as a single JSON string through
 * AppBll. init loads the stored JSON. It must run before addData, getData or hasData, because the
 * map is null until then.
 */
package com.elbevio.ubiqask.modules.text2audio.cache;

import com.google.gson.reflect.TypeToken;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;

import java.util.HashMap;
import java.util.Map;

public class PCMTimeCache {
    private static PCMTimeCache instance;
    private Map<String, Long> voiceDataMap;

    public static PCMTimeCache getInstance() {
        if (instance == null) {
            synchronized (PCMTimeCache.class) {
                if (instance == null) {
                    instance = new PCMTimeCache();
                }
            }
        }
        return instance;
    }

    public void init() {
        voiceDataMap = new HashMap<>();
        String voiceDataString = AppBll.getInstance().getVoiceData();
        if (!XesStringUtils.isEmpty(voiceDataString)) {
            // With no saved data the map stays empty. With saved data, the parsed map replaces the
            // empty one.
            voiceDataMap = GsonUtils.fromJson(voiceDataString, new TypeToken<Map<String, Long>>() {
            }.getType());
        }
    }

    public synchronized void addData(String key, Long value) {
        // A duplicate key overwrites the earlier value. The whole map is then re-serialized and
        // saved, so each write costs time in proportion to the map's size.
        voiceDataMap.put(key, value);
        String voiceDataString = GsonUtils.toJson(voiceDataMap);
        AppBll.getInstance().saveVoiceData(voiceDataString);
    }

    public synchronized Long getData(String key) {
        // Returns null both for a missing key and for a key stored with a null value; hasData
        // tells the two apart.
        return voiceDataMap.get(key);
    }

    /**
     * Synchronized, like addData and getData.
     */
    public synchronized boolean hasData(String key) {
        return voiceDataMap.containsKey(key);
    }
}

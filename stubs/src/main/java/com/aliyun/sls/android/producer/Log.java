package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun SLS Android producer SDK (not served by any registry): one log record,
 * a map of string fields.
 */
public class Log {

    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public void putContent(JSONObject object) {
        if (object == null) {
            return;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            content.put(key, object.optString(key));
        }
    }

    public void putContents(Map<String, String> contents) {
        if (contents != null) {
            content.putAll(contents);
        }
    }

    public Map<String, String> getContent() {
        return content;
    }
}

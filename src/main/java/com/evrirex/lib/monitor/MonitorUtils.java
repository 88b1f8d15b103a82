/*
 * Serializes monitor objects to JSON with fastjson.
 */
package com.evrirex.lib.monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * 监控日志序列化（与崩溃日志相同，关闭循环引用检测）
 */
public class MonitorUtils {

    public static String toJson(Object obj) {
        // With circular-reference detection off, an object that appears twice is written out in
        // full both times, not as a reference, and a real cycle is not caught.
        return JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect);
    }
}

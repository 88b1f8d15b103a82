/*
 * Builds a launch event map holding the type, event id, label, current time and content, then
 * serializes it with fastjson. It writes the result to the TalDeviceUms logger, so the event
 * appears only in debug mode. One shared instance is created when the class loads.
 */
package com.garrora.user.device.ums;

import com.alibaba.fastjson.JSON;
import com.garrora.user.device.utils.TalDeviceLoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands device SDK events to the log; each event carries its type, id, label, time and content.
 */
public class TalDeviceUmsManager {
    private static final TalDeviceUmsManager instance = new TalDeviceUmsManager();

    public static TalDeviceUmsManager getInstance() {
        return instance;
    }

    public void onLaunch(Map<String, Object> content, String eventId, String label) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", "launch");
        event.put("eventid", eventId);
        event.put("label", label);
        event.put("time", System.currentTimeMillis());
        // A null content becomes an empty map, so the JSON always has a content object.
        event.put("content", content == null ? new HashMap<String, Object>() : content);
        TalDeviceLoggerFactory.getLogger("TalDeviceUms").i(JSON.toJSONString(event));
    }
}

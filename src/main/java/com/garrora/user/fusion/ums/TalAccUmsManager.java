package com.garrora.user.fusion.ums;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccStoreUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Account SDK events (system, interaction, page show). Each event carries its type, id, label,
 * time, the UMS session of this start and its parameters, and goes to the log while SDK logging is
 * on.
 */
public class TalAccUmsManager {
    private static final TalAccUmsManager instance = new TalAccUmsManager();

    public static TalAccUmsManager getInstance() {
        return instance;
    }

    public void onSystem(Map<String, ?> params, String eventId, String label) {
        report("system", params, eventId, label);
    }

    public void onInterActive(Map<String, ?> params, String eventId, String label) {
        report("interactive", params, eventId, label);
    }

    public void onShow(Map<String, ?> params, String eventId, String label) {
        report("show", params, eventId, label);
    }

    private void report(String type, Map<String, ?> params, String eventId, String label) {
        Application app = TalAccSdk.getInstance().getApplication();
        if (app == null || !TalAccSdk.getInstance().getConfig().isLog()) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("eventid", eventId);
        event.put("label", label);
        event.put("time", System.currentTimeMillis());
        event.put("session", TalAccStoreUtil.getSharedPrefUtil(app).getValue("sp_tal_umsagemt_session", ""));
        event.put("params", params == null ? new HashMap<String, Object>() : params);
        Log.d("TalAccUms", JSON.toJSONString(event));
    }
}

/*
 * Collects named timing entries in two lists and turns them into one debug analytics event in
 * appOnCreate. addAppCreateMethod appends caller-timed entries to the app list. appOnCreate takes
 * the first entry of the other list as its baseline, adds the app list and sends both as JSON
 * text, tagged with the process name. For that name to appear, setProcessName must be called
 * before appOnCreate.
 */
package com.evrirex.common.entity;

import android.app.Activity;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MethodTimeListEntity {
    static String TAG = "MethodTimeListEntity";
    protected Logger logger = LoggerFactory.getLogger(TAG);

    public MethodTimeListEntity() {
        // Field initializers, including logger and both lists, run before this body, so logger is
        // already set here.
        logger.setLogMethod(false);
    }

    private ArrayList<MethodTimeEntity> methodTimeEntities = new ArrayList<>();
    private ArrayList<MethodTimeEntity> appMethodTimeEntities = new ArrayList<>();
    private MethodTimeEntity methodTimeEntity1;
    private String processName;

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public static void addMethod(String method, boolean isKey) {
    }

    public void add(MethodTimeEntity methodTimeEntity) {
    }

    public static void addActivityMethod(Activity activity, String method, boolean isKey) {
        addMethod(method, isKey);
    }

    public void addAppCreateMethod(String method, long time) {
        MethodTimeEntity methodTimeEntity = new MethodTimeEntity(method, time);
        appMethodTimeEntities.add(methodTimeEntity);
        logger.d("addAppCreateMethod:method=" + methodTimeEntity.method + ",time=" + time);
    }

    private int activityIndex = 0;

    public void appOnCreate() {
        int activitySize = methodTimeEntities.size();
        activityIndex = activitySize;
        // With an empty list nothing is sent, and the app list keeps growing across calls.
        if (activitySize != 0) {
            try {
                MethodTimeEntity methodTimeEntity = methodTimeEntities.get(0);
                JSONArray jsonArray = new JSONArray();
                for (int i = 1; i < methodTimeEntities.size(); i++) {
                    MethodTimeEntity methodTimeEntity1 = methodTimeEntities.get(i);
                    // Every later entry is logged, but only key entries reach the report; a
                    // baseline at 100 and a key entry at 250 yield the time "150".
                    logger.d("appOnCreate:method=" + methodTimeEntity1.method + ",time=" + ((methodTimeEntity1.time - methodTimeEntity.time)));
                    if (methodTimeEntity1.isKey) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("method", methodTimeEntity1.method);
                        jsonObject.put("time", "" + (methodTimeEntity1.time - methodTimeEntity.time));
                        jsonArray.put(jsonObject);
                    }
                }
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("logtype", "appOnCreateV2");
                // String concatenation turns an unset processName into the text "null" instead of
                // dropping the key.
                stringStringHashMap.put("processname", "" + processName);
                // Concatenation yields the array's JSON text, so the value is a JSON string inside
                // a string map.
                stringStringHashMap.put("methodandtime", "" + jsonArray);

                JSONArray appjsonArray = new JSONArray();
                // Every app entry is included, and these app times are sent raw, not as
                // offsets.
                for (int i = 0; i < appMethodTimeEntities.size(); i++) {
                    MethodTimeEntity methodTimeEntity1 = appMethodTimeEntities.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("method", methodTimeEntity1.method);
                    jsonObject.put("time", "" + methodTimeEntity1.time);
                    appjsonArray.put(jsonObject);
                }
                // Clearing here means the next report sends only app entries added after this one.
                appMethodTimeEntities.clear();
                stringStringHashMap.put("appmethodandtime", "" + appjsonArray);
                UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), AppConfig.LOG_ACTIVITY_CREAT, stringStringHashMap);
            } catch (Exception e) {
                // Any failure, such as a JSONException from put, goes to crash reporting and the
                // method returns normally; if it fails before the clear, the app list keeps its
                // entries.
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

    public void launchOnCreate() {
    }


    public void onWindowFocus(Activity activity) {
    }
}

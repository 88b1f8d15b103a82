/*
 * Builds the JSON body for a page-show log from the page's log ids, the shared H5 values and the
 * recorded request results in UmsConstants, and reads stored log text back from files. The page's
 * LogIdData must already exist, through UmsConstants.addLogIdByPageName, or no body is produced.
 * The two upload methods do nothing.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FrontShow 日志管理
 */

public class UmsFrontShowManager {
    private final String PREFIX = "frontShow";

    /**
     * Supplies the stored "version" value placed in each log body.
     */
    private SharedPrefUtil sp;
    private Context context;

    public UmsFrontShowManager(Context context) {
        this.context = context;
        this.sp = SharedPrefUtil.getSharedPrefUtil(context);
    }

    /**
     * 准备日志数据
     */
    JSONObject prepareUsinglogJSON(String pageId, String sessionId,
                                   String appId, String clits, String gtimeCost)
            throws JSONException {
        // No log id entry for the page means no body; the caller gets null rather than an
        // exception.
        UmsConstants.LogIdData logIdByPageName = UmsConstants.getLogIdByPageName(pageId);
        if (logIdByPageName == null) {
            return null;
        }
        String logID = logIdByPageName.getCurLogID();
        String preLogID = logIdByPageName.getPreLogID();
        // A LogIdData always has a current id from its constructor, so this check only matters if
        // that id is null.
        if (logID == null) {
            return null;
        }
        JSONObject gson = new JSONObject();
        gson.put("logid", logID);
        gson.put("xesid", "");
        gson.put("userid", CommonUtil.getUserIdentifier(context));
        gson.put("pageid", pageId);
        gson.put("sessid", sessionId);
        gson.put("clits", clits);
        // Same values as UmsConstants.DEV_ID and CLIENT_ID, written as literals.
        gson.put("devid", "8");
        gson.put("clientid", "9");
        gson.put("appid", appId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("duration", TextUtils.isEmpty(gtimeCost) ? "" : gtimeCost);
        // A page shown for the first time has no previous id, so "" is sent instead of null.
        jsonObject.put("prelogid", preLogID == null ? "" : preLogID);
        jsonObject.put("pageindex", UmsConstants.getPageIndex());
        jsonObject.put("version", sp.getValue("version", ""));
        // Extra H5 fields are added only when all three are set; otherwise the keys are left out
        // completely.
        if (UmsConstants.isH5DataParm()) {
            jsonObject.put("xesid", UmsConstants.getH5XesID());
            jsonObject.put("eventid", UmsConstants.getH5EventID());
            jsonObject.put("origin", UmsConstants.getH5Origin());
        }
        List<UmsConstants.DataLogResult> dataLogResult = UmsConstants.getDataLogResult(pageId);
        if (dataLogResult != null && dataLogResult.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (UmsConstants.DataLogResult item :
                    dataLogResult) {
                JSONObject jsonObjectDataLog = new JSONObject();
                jsonObjectDataLog.put("datalogid", item.getDataLogID());
                jsonObjectDataLog.put("date", item.getCits());
                jsonArray.put(jsonObjectDataLog);
            }
            // The list goes in as a JSON string, not a nested array, so readers must parse it a
            // second time.
            jsonObject.put("dataloglist", jsonArray.toString());
        }

        gson.put("data", jsonObject);
        return gson;
    }

    /**
     * 从文件读取日志
     */
    public String readFromFile(File file) {
        // Lines are appended with no separator, so a file of "ab" and "cd" reads as "abcd".
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file or a read error returns null, while an empty file returns "".
            return null;
        }
        String line = null;

        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line); //readLine 不含换行符
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Deprecated
    public void uploadFrontShow(String pageID, String sessionIdIn) {
    }

    @Deprecated
    public void uploadHistroy() {
    }
}

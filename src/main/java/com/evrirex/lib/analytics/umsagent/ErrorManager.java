/*
 * Turns an error text into a JSON record with the time, app key, OS and device fields, app version
 * and current activity. It hands the record to CommonUtil.saveInfoToFile under the errorInfo key,
 * and any failure is logged and dropped.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;

import com.evrirex.lib.log.LoggerFactory;

import org.json.JSONObject;

/**
 * 错误信息：组装后保存到错误日志文件，等待上报
 */
public class ErrorManager {

    private final Context context;

    public ErrorManager(Context context) {
        this.context = context;
    }

    JSONObject buildErrorInfo(String errorInfo) throws Exception {
        String error = errorInfo == null ? "" : errorInfo;
        // A null error becomes empty, and longer text is cut to the first
        // UmsConstants.ERROR_MAX_LENGHT characters, which keeps the top of a stack trace.
        if (error.length() > UmsConstants.ERROR_MAX_LENGHT) {
            error = error.substring(0, UmsConstants.ERROR_MAX_LENGHT);
        }
        JSONObject json = new JSONObject();
        json.put("time", DeviceInfo.getDeviceTime());
        json.put("appkey", AppInfo.getAppKey());
        json.put("stacktrace", error);
        json.put("os_version", DeviceInfo.getOsVersion());
        json.put("deviceid", DeviceInfo.getDeviceName());
        json.put("version", CommonUtil.getCurVersion(context));
        json.put("activity", CommonUtil.getActivityName(context));
        return json;
    }

    public void postErrorInfo(String errorInfo) {
        try {
            CommonUtil.saveInfoToFile("errorInfo", buildErrorInfo(errorInfo), context);
        } catch (Exception e) {
            LoggerFactory.getLogger("ErrorManager").e(e);
        }
    }
}

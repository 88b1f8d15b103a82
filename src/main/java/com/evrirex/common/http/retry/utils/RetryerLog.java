/*
 * Sends debug and error messages to Loger, all under the fixed tag RetryerLog.
 */
package com.evrirex.common.http.retry.utils;

import com.evrirex.lib.log.Loger;

public class RetryerLog {
    private static final String TAG="RetryerLog";
    public static void logd(String msg){
        Loger.d(TAG,msg);
    }
    public static void loge(String msg){
        Loger.e(TAG,msg);
    }
}

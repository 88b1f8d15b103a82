/*
 * Provides two helpers for network logging: serializing objects to JSON with null values turned
 * into empty strings, and mapping a request exception to a small negative status code, with 0 for
 * anything unrecognized.
 */
package com.evrirex.common.logerhelper.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.lib.network.httpUtil.NetworkUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class LogUtils {
    /**
     * Gson解析(null 值处理) 将value为null的变为 ""
     */
    public static String toJson(Object src) {
        String result = "";
        try {
            // serializeNulls keeps null fields in the output as null literals, so
            // replaceNullValues can turn them into empty strings instead of the keys being
            // dropped.
            Gson gson = new GsonBuilder().serializeNulls().create();
            result = gson.toJson(src);
            if (!TextUtils.isEmpty(result)) {
                // Replaces only JSON null values; text inside keys and string values is kept.
                result = replaceNullValues(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Walks the JSON while tracking whether it is inside a string; a backslash copies the next
     * character as well, so an escaped quote does not end the string. Outside strings, each null
     * becomes an empty string, so {"a":null,"b":"null"} gives {"a":"","b":"null"}. i += 3 plus the
     * loop increment skips the four letters.
     */
    private static String replaceNullValues(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    sb.append(c);
                    if (i + 1 < json.length()) {
                        sb.append(json.charAt(++i));
                    }
                    continue;
                }
                if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (json.startsWith("null", i)) {
                sb.append("\"\"");
                i += 3;
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The checks run in order, so the "Canceled" message test wins over ConnectException. An
     * UnknownHostException yields -2 when the network is reported available and -1 when it is not.
     */
    public static int getNetErrorMessage(Exception e) {
        // 没有网络，报到服务器的包都没发送，初始化阶段
        if (e instanceof UnknownHostException) {
            if (NetworkUtil.isNetworkAvailable(EvriRexRunningEnvironment.sAppContext)) { // 有网络
                return -2;

            } else {
                return -1;
            }
            // 服务器活着，但是请求超时（忙、卡、网络慢等原因），socket中读取数据时抛出的异常
        } else if (e instanceof SocketTimeoutException) {
            return -3;
            // 错误的TLS证书
        } else if (e instanceof SSLHandshakeException) {
            return -4;
        } else if ("Canceled".equals(e.getMessage())) {
            //取消当前请求
            return -5;
        } else if (e instanceof ConnectException) {
            //无法建立连接
            return -6;
        } else {
            return 0;
        }
    }
}

/*
 * Small null and emptiness checks, a hash that accepts null, and timestamp formatting.
 */
package com.garrora.evrirex.hybrid.utils;

import android.app.Application;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class HybridUtils {


    public static boolean isStrNull(String str){
        return TextUtils.isEmpty(str);
    }

    /**
     * Null maps to hash 0.
     */
    public static int hash(Object obj){
        return obj == null ? 0 : obj.hashCode();
    }

    /**
     * Takes epoch milliseconds and uses the default time zone, so 0 in UTC gives 1970-01-01
     * 00:00:00.000; each call builds its own formatter.
     */
    public static String formatTime(long validTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(validTime);
    }

    public static boolean isContextNull(Application application){
        return application == null;
    }

    public static boolean isObjNull(Object obj){
        return obj == null;
    }

}

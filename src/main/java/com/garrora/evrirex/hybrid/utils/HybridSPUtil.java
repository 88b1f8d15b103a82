/*
 * Stores and reads strings in one private SharedPreferences file named by HYBRID_TABLE; a null
 * context makes putString do nothing and getString return null.
 */
package com.garrora.evrirex.hybrid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HybridSPUtil {



    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        // apply() updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        SP.editor(context).putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            return null;
        }
        // A missing key gives an empty string, unlike the null returned for a null context.
        return SP.get(context).getString(key, "");
    }


    private static class SP {

        private static final String HYBRID_TABLE = "hybrid_sp_table";

        private static SharedPreferences.Editor editor(Context context) {
            return context.getSharedPreferences(HYBRID_TABLE, Context.MODE_PRIVATE).edit();
        }

        private static SharedPreferences get(Context context) {
            return context.getSharedPreferences(HYBRID_TABLE, Context.MODE_PRIVATE);
        }

    }

}

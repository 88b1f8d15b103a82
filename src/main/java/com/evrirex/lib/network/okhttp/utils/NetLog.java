/*
 * Logs errors under the "OkHttp" tag only while the private debug flag is true, and it starts
 * false.
 */
package com.evrirex.lib.network.okhttp.utils;

import android.util.Log;

public class NetLog
{
    private static boolean debug = false;
    public static void e(String tip)
    {
        if (debug)
        {
            Log.e("OkHttp",tip);
        }
    }
}

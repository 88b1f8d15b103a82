/*
 * Holds a volatile isInited flag and a checkInit method with an empty body.
 */
package com.evrirex.common.util;

import android.content.Context;

public class OpenInstallUtils {

    public static volatile boolean isInited;

    public static void checkInit(Context context) {
    }


}

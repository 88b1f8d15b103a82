/*
 * Sends an app-scoped broadcast announcing that another window has started, tagged with a label
 * naming the caller.
 */
package com.evrirex.common.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * Tells the floating window, in whatever process shows it, that another window has started playing.
 */
public class FloatWindowManager {
    public static final String ACTION_OTHER_WIND = "com.evrirex.common.floatwindow.FloatWindowManager.onOtherWind";
    private static Logger logger = LoggerFactory.getLogger("FloatWindowManager");

    public static void onOtherWind(Context context, String from) {
        logger.d("onOtherWind:from=" + from);
        Intent intent = new Intent(ACTION_OTHER_WIND);
        // setPackage limits delivery to receivers in this app's own package, so other apps do not
        // get the broadcast.
        intent.setPackage(context.getPackageName());
        // Receivers read the caller's label from the from extra.
        intent.putExtra("from", from);
        context.sendBroadcast(intent);
    }
}

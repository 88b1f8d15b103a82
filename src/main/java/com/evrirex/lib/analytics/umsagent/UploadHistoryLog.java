/*
 * A deprecated Thread subclass that keeps the given Context in a public field and holds a logger;
 * its run method has an empty body.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

@Deprecated
public class UploadHistoryLog extends Thread {
    private static final String UPLOAD_URL = "/ums/uploadLog";
    public Context context;
    private Logger logger = LoggerFactory.getLogger("UploadHistoryLog");

    public UploadHistoryLog(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
    }

}

/*
 * Bound service whose binder is a Messenger on a main-looper Handler that has no handleMessage
 * override, so messages sent to it are ignored.
 */
package com.evrirex.parentsmeeting.module.videobrower.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

public class OtherProcessBrowserService extends Service {
    Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}

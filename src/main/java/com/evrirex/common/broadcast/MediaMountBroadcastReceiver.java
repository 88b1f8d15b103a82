/*
 * Runs one step on every broadcast it receives. It reports the delivery to the analytics push
 * auto-track helper, then calls XesEnvironmentUtils.destoryAllCaches. It reads nothing from the
 * intent.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;

/**
 * SD卡监听广播
 */
public class MediaMountBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        XesEnvironmentUtils.destoryAllCaches();
    }
}

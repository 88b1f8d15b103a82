/*
 * Relays the pay-success broadcast inside the process as an AppEvent.OnPaySuccessEvent on
 * EventBus.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;

import org.greenrobot.eventbus.EventBus;

public class XesPaySuccessReceiver extends BroadcastReceiver {

    /**
     * The action is the application id followed by ".XesPaySuccess", so a sender must build this
     * same prefixed string to reach the receiver.
     */
    public static String PAY_SUCCESS_ACTION = AppConfig.APPLICATION_ID + ".XesPaySuccess";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        EventBus.getDefault().post(new AppEvent.OnPaySuccessEvent());
    }
}

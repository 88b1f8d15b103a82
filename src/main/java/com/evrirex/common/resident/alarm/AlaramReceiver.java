/*
 * Receives the resident timer broadcast and, for that action only, cancels the scheduled resident
 * job; every intent is first handed to the analytics hook and its action logged.
 */
package com.evrirex.common.resident.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.lib.log.Loger;

/**
 * 定时器的广播接收器
 *
 */
public class AlaramReceiver extends BroadcastReceiver {

    public static final String RESIDEENT_TIMER_ACTION = "com.evrirex.common.resident.alarm.timer";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        Loger.i(AlarmManagerUtil.TAG, "AlaramReceiver getAction: " + intent.getAction());
        // 收到定时器事件
        if (TextUtils.equals(RESIDEENT_TIMER_ACTION, intent.getAction())) {
            Loger.i(AlarmManagerUtil.TAG, "AlaramReceiver 收到Timer事件");
            // 取消定时任务
            AlarmManagerUtil.cancelResidentTimer(context);
        }
    }

}

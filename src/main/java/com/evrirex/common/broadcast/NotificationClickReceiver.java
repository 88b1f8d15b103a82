/*
 * On a notification click, starts the Intent returned by HomeActivity.gotoHomeActivity(Context),
 * reached by reflection through ReflexCenter. It then posts a MiniEvent named "intercepter" on
 * EventBus.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.event.MiniEvent;
import com.evrirex.lib.xesrouter.route.ReflexCenter;

import org.greenrobot.eventbus.EventBus;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // The class and method are named by string, so renaming either one only fails here at run
        // time.
        context.startActivity((Intent) ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.HomeActivity", "gotoHomeActivity",
                new Class[]{Context.class}, new Object[]{context}));
        //发送拦截事件
        EventBus.getDefault().post(new MiniEvent("intercepter", null, null, null));
    }
}

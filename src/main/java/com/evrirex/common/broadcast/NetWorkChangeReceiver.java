/*
 * Turns each connectivity broadcast into two EventBus events. AppNetWork registers it for
 * CONNECTIVITY_ACTION. The posted network type is read fresh from NetWorkHelper.getNetWorkState,
 * not from the intent. The intent's optional networkInfo parcelable only feeds the debug log line.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.unifylog.UnifyLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变更监听
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    String TAG = "NetWorkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        NetworkInfo info = null;
        if (intent.getExtras() != null) {
            info = (NetworkInfo) intent.getExtras().getParcelable("networkInfo");
        }
        int type = NetWorkHelper.getNetWorkState(context);
        // The network type string is only read and written into the syslog's ac field once privacy
        // consent has been recorded.
        if (AppConfig.privacyOk) {
            UnifyLog.getSyslog().ac = DeviceInfo.getNetworkTypeWIFI2G3G();
        }
        Log.d(TAG, "onReceive:networkInfo=null?" + (info == null) + ",type=" + type);
        // Both events carry the same type. A failing post is logged so the receiver does not
        // crash.
        try {
            EventBus.getDefault().post(new AppEvent(type));
            EventBus.getDefault().post(new NetWorkChangeEvent(type));
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        }
    }

}

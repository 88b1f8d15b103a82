/*
 * Handles the login broadcast. When the intent's action equals LOGIN_ACTION, it records that
 * privacy consent is granted and turns HTTP logging on in both the monitor and the unified log. It
 * then announces the login twice: as a LoginActionEvent(true) carrying the user name on EventBus,
 * and as a LOGIN_USER message-center message with arg1 set to 1.
 */
package com.evrirex.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.unifylog.UnifyLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录广播
 */

public class LogInBroadcast extends BroadcastReceiver {
    /**
     * Built from the application id plus ".login", so it has to match what senders in the same
     * build use.
     */
    public static String LOGIN_ACTION = AppConfig.APPLICATION_ID + ".login";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent.getAction().equals(LOGIN_ACTION)) {
            AppConfig.privacyOk = true;
            AppMonitor.getInstance().setXLogHttpLogOpen(AppConfig.privacyOk);
            UnifyLog.setOpenHttp(AppConfig.privacyOk);
            Log.d("PRIVACY_OK", "onReceive: " + AppConfig.privacyOk);
            // A missing "userName" extra leaves the event's user name null.
            String username = intent.getStringExtra("userName");
            LoginActionEvent event = new LoginActionEvent(true);
            event.setUsername(username);
            EventBus.getDefault().post(event);
            Message msg = new Message();
            msg.arg1 = 1;
            MsgCenterManager.getInstance().postMsg("LOGIN_USER", msg);
        }
    }
}

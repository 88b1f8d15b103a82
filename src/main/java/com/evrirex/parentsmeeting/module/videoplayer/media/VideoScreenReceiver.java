/*
 * Tracks screen state in a public flag and logs a debug analytics event for each screen-off and
 * screen-on broadcast. Broadcasts with other actions are ignored.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;

import java.util.HashMap;

public class VideoScreenReceiver extends BroadcastReceiver {
    /**
     * Starts true; set to false on screen off and to true on screen on.
     */
    public boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast goes to the analytics tracking helper before any filtering, so every
        // delivery is tracked, including ones with no action.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Returning on a null action keeps the equals calls below from throwing.
        if (intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Readers polling screenOn see false right away, before the event is sent.
            screenOn = false;
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("logtype", "screenon");
            eventMap.put("classname", "" + getClass().getSimpleName());
            UmsAgentManager.umsAgentDebug(context, LogConfig.LIVE_BACK_PLAY, eventMap);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOn = true;
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("logtype", "screenoff");
            eventMap.put("classname", "" + getClass().getSimpleName());
            UmsAgentManager.umsAgentDebug(context, LogConfig.LIVE_BACK_PLAY, eventMap);
        }
    }
}

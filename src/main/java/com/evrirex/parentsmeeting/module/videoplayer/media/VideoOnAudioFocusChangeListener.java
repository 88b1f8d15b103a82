/*
 * Turns Android audio focus changes into gain or loss calls on a weakly held VideoOnAudioGain, and
 * reports each change as a debug analytics event. At construction it registers a log callback with
 * AppLog. That callback keeps the last few log lines about focus requests and focus dispatches,
 * and they are attached to loss events. The caller sets the pause flag, which goes into every
 * event, and must call destory to unregister the log callback.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.media.AudioManager;

import com.evrirex.common.base.AppLog;
import com.evrirex.common.base.LogCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class VideoOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private Logger logger = LoggerFactory.getLogger("VideoOnAudioFocusChangeListener");
    /**
     * Held weakly so this listener does not keep the target alive; once the target is collected,
     * gain and loss calls are dropped.
     */
    private WeakReference<VideoOnAudioGain> videoOnAudioGain;
    /**
     * Capped ring of recent focus-request log lines: removal happens only when size exceeds 3
     * before adding, so at size 3 an add gives 4, and at size 4 the oldest is removed first, so it
     * never exceeds 4.
     */
    private ArrayList<String> otherlog = new ArrayList<>();
    private ArrayList<String> otherchange = new ArrayList<>();
    /**
     * Only reported in events; it never changes which callback is made.
     */
    boolean pause = false;

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    /**
     * Must be called when done, since the constructor registered logCallBack with the shared
     * AppLog and it otherwise keeps collecting lines.
     */
    public void destory() {
        AppLog.getInstance().removeCallBack(logCallBack);
    }

    private LogCallBack logCallBack = new LogCallBack() {
        @Override
        public void onLog(String logMsg) {
            try {
                // A line must contain both substrings to count as a focus request; a matching line
                // is never also checked as a dispatch line.
                if (logMsg.contains("requestAudioFocus") && logMsg.contains("clientId=")) {
                    if (otherlog.size() > 3) {
                        otherlog.remove(0);
                    }
                    otherlog.add(logMsg);
                } else if (logMsg.contains("dispatching onAudioFocusChange")) {
                    if (otherchange.size() > 3) {
                        otherchange.remove(0);
                    }
                    otherchange.add(logMsg);
                }
            } catch (Exception e) {
                // Errors are reported instead of thrown back into the logging path.
                XrsCrashReport.postCatchedException(e);
            }
        }
    };

    public VideoOnAudioFocusChangeListener(VideoOnAudioGain videoOnAudioGain) {
        this.videoOnAudioGain = new WeakReference<>(videoOnAudioGain);
        AppLog.getInstance().addCallBack(logCallBack);
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        logger.d("onAudioFocusChange:focusChange=" + focusChange);
        boolean focusloss = false;
        // Transient loss, duck loss and full loss all notify false; only AUDIOFOCUS_GAIN notifies
        // true, and any other value notifies nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                focusloss = true;
                onAudioGain(false);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                onAudioGain(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                focusloss = true;
                onAudioGain(false);
                break;
            default:
                break;
        }
        try {
            if (focusloss) {
                HashMap<String, String> eventMap = new HashMap<>();
                // Dispatch lines are attached whenever present, whichever logtype is chosen below.
                if (otherchange.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < otherchange.size(); i++) {
                        jsonArray.put(otherchange.get(i));
                    }
                    eventMap.put("otherchange", "" + jsonArray);
                }
                // focuschange1 marks a loss with captured focus-request lines, focuschange2 a loss
                // without them.
                if (otherlog.size() > 0) {
                    eventMap.put("logtype", "focuschange1");
                    eventMap.put("state", "" + focusChange);
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < otherlog.size(); i++) {
                        jsonArray.put(otherlog.get(i));
                    }
                    eventMap.put("otherlog", "" + jsonArray);
                } else {
                    eventMap.put("logtype", "focuschange2");
                    eventMap.put("state", "" + focusChange);
                }
                eventMap.put("pause", "" + pause);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), LogConfig.LIVE_BACK_PLAY, eventMap);
            } else {
                // Reached for a gain and for any unhandled value, both logged as focuschange3.
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("logtype", "focuschange3");
                eventMap.put("state", "" + focusChange);
                eventMap.put("pause", "" + pause);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), LogConfig.LIVE_BACK_PLAY, eventMap);
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    private void onAudioGain(boolean gain) {
        // Guards against a null reference as well as a collected target.
        if (videoOnAudioGain != null) {
            VideoOnAudioGain on = videoOnAudioGain.get();
            if (on != null) {
                on.onAudioGain(gain);
            }
        }
    }
}

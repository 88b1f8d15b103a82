/*
 * Session state arrives through setters and is copied into the per-user sample closed by
 * LogStaticRemoteAudioStats; video stats, transport stats and volumes only update the open entry.
 * reportStats averages each user's collected arrays into one remoteStats line and resets the
 * entry. That happens on deleteUser, and for all tracked users on leaveRoom. Stall events pair a
 * start time stored by key with the matching end call. Every other method writes its line at once
 * through report.
 */
package com.midatec.omni.log;

import com.midatec.omni.log.bean.LogAudioLocalStatistics;
import com.midatec.omni.log.bean.LogAudioRemoteStatistics;
import com.midatec.omni.log.bean.LogMemoryStatistics;
import com.midatec.omni.log.bean.LogVideoLocalStatistics;
import com.midatec.omni.log.bean.LogVideoRemoteStatistics;
import com.midatec.omni.log.bean.StatsCalculation;
import com.midatec.omni.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Quality report of one session. Every event becomes one JSON line in the log ("LogReport {...}") carrying the
 * app id, session, room and user; statistics are collected per remote user and summed up when the user or the
 * session ends.
 */
public class LogReport {
    private final String mAppId;
    private final long mUserid;
    /**
     * Volatile and never null, so report always writes strings for roomId and sessionId.
     */
    private volatile String mRoomid = "";
    private volatile String mSessionId = "";
    /**
     * Latest session values, read when a sample is closed or a summary is written.
     */
    private int mRole;
    private int mAppState;
    private boolean mVideoPublished;
    private boolean mAudioPublished;
    private double mLocalAudioSentKbps;
    private int mGatewayRtt;
    private int mAppCpu;
    private LogMemoryStatistics mMemory = new LogMemoryStatistics();
    /**
     * Entries appear on first use by stats(uid) and leave only through deleteUser.
     */
    private final Map<Long, StatsCalculation> mRemoteStats = new ConcurrentHashMap<>();
    /**
     * Keys look like "video:room1:42" or "audio:room1:42", so video and audio stalls of the same
     * user are tracked apart.
     */
    private final Map<String, Long> mRenderDelayStart = new ConcurrentHashMap<>();

    public LogReport(String appId, long userid) {
        mAppId = appId;
        mUserid = userid;
    }

    public long getmUserid() {
        return mUserid;
    }

    public void setRoomid(String roomid) {
        mRoomid = roomid == null ? "" : roomid;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId == null ? "" : sessionId;
    }

    public void setRole(int role) {
        mRole = role;
        // Reports immediately, unlike the published flags, which only show up in later lines.
        report("role", "role", role);
    }

    public void setVideoPublished(boolean published) {
        mVideoPublished = published;
    }

    public void setAudioPublished(boolean published) {
        mAudioPublished = published;
    }

    public void setSubscribeVideo(long uid, boolean subscribed) {
        // Creates the user's entry if absent, so subscribing alone makes a user tracked.
        stats(uid).isSubscribedVideo = subscribed ? 1 : 0;
    }

    public void setSubscribeAudio(long uid, boolean subscribed) {
        stats(uid).isSubscribedAudio = subscribed ? 1 : 0;
    }

    public void appStateChanged(int state) {
        mAppState = state;
        // State is kept for summaries as well as reported now.
        report("appState", "state", state);
    }

    public void joinRoom(int elapsed, long uid, int code, String msg, int joinType) {
        report("joinRoom", "elapsed", elapsed, "joinUid", uid, "code", code, "msg", msg, "joinType", joinType);
    }

    public void leaveRoom(String roomId, long uid, int code, String msg, long duration) {
        // Summarises every tracked user with samples first; entries are not removed here.
        for (Long remote : mRemoteStats.keySet()) {
            reportStats(remote);
        }
        // Own sent bitrates come from the shared LogCommonInfo under this uid's string; missing
        // stats count as 0.
        LogVideoLocalStatistics video = LogCommonInfo.getInstance().getLocalVideoStats(String.valueOf(mUserid));
        LogAudioLocalStatistics audio = LogCommonInfo.getInstance().getLocalAudioStats(String.valueOf(mUserid));
        report("leaveRoom", "leaveRoom", roomId, "leaveUid", uid, "code", code, "msg", msg, "duration", duration,
                "videoPublished", mVideoPublished, "audioPublished", mAudioPublished,
                "sentVideoKbps", video == null ? 0 : video.sentBitrate, "sentAudioKbps", audio == null ? 0 : audio.sentBitrate);
    }

    public void roomDisconnect(String roomId, long uid, int code, String reason) {
        report("disconnect", "disconnectRoom", roomId, "disconnectUid", uid, "code", code, "reason", reason);
    }

    public void roomReconnect(String roomId, long uid, int code, long startTime, long endTime, int tries) {
        // cost is the span: start 1000 and end 1600 give 600.
        report("reconnect", "reconnectRoom", roomId, "reconnectUid", uid, "code", code, "cost", endTime - startTime, "tries", tries);
    }

    public void sendCommonError(String type, String roomId, String code, String desc) {
        // code must be non-null, since it is trimmed.
        report("error", "type", type, "errorRoom", roomId, "code", code.trim(), "desc", desc);
    }

    public void addImportantEvents(String type, String subType, String detail, long uid) {
        report("event", "type", type, "subType", subType, "detail", detail, "eventUid", uid);
    }

    public void addDeviceInfo(String device, String state, String detail) {
        report("device", "device", device, "state", state, "detail", detail);
    }

    public void pushRtmpState(String url, String code, String result) {
        report("rtmp", "url", url, "code", code, "result", result);
    }

    public void LogStartPublish(int mediaType) {
        report("startPublish", "media", mediaType);
    }

    public void LogStopPublish(long uid, int mediaType) {
        report("stopPublish", "publishUid", uid, "media", mediaType);
    }

    public void LogStopPlay(long uid, int mediaType) {
        report("stopPlay", "playUid", uid, "media", mediaType);
    }

    public void LogStaticLocalVideoIn(int delay, int width, int height) {
        report("localVideoIn", "delay", delay, "width", width, "height", height);
    }

    public void LogStaticLocalAudioIn(int delay) {
        report("localAudioIn", "delay", delay);
    }

    public void LogStaticRemoteVideoIn(long uid, int delay) {
        report("remoteVideoIn", "remoteUid", uid, "delay", delay);
    }

    public void LogStaticRemoteAudioIn(long uid, int delay) {
        report("remoteAudioIn", "remoteUid", uid, "delay", delay);
    }

    public void LogLocalAudioSentBps(double kbps) {
        // Only stored; it appears in the next remoteStats summary.
        mLocalAudioSentKbps = kbps;
    }

    public void setGateWayRttAndAppCpu(int rtt, int appCpu) {
        // Stored for copying into the next closed audio sample.
        mGatewayRtt = rtt;
        mAppCpu = appCpu;
    }

    public void LogStatisticsMemoryStats(LogMemoryStatistics memory) {
        mMemory = memory;
    }

    public void LogStaticRemoteVideoStats(LogVideoRemoteStatistics s) {
        // Updates the open entry only; nothing is recorded until the audio stats of that uid
        // arrive.
        StatsCalculation c = stats(s.uid);
        c.videoWidth = s.width;
        c.videoHeight = s.height;
        c.videoFps = s.rendererOutputFrameRate;
        c.videoDecode = s.decoderOutputFrameRate;
        c.videoBps = s.receivedBitrate;
        c.endToEndDelay = s.latency;
        c.avSyncDeltaInMS = s.avDiff;
        c.vDecodeDur = s.vDecodeDur;
    }

    public void LogStaticRemoteVideoTransportStats(LogVideoRemoteStatistics s) {
        StatsCalculation c = stats(s.uid);
        c.videoLost = s.packetLossRate;
        c.videoDelay = s.delay;
        c.vJitter = s.vJitter;
        c.vRtt = s.vRtt;
    }

    /** Audio comes last in each stats round, so it closes the sample of that user. */
    public void LogStaticRemoteAudioStats(LogAudioRemoteStatistics s) {
        StatsCalculation c = stats(s.uid);
        c.audioLost = s.audioLossRate;
        c.audioBps = s.receivedBitrate;
        c.audioDecode = s.audioDecFps;
        c.audioDelay = s.jitterBufferDelay;
        c.aJitter = s.aJitter;
        c.aDecodeDur = s.aDecodeDur;
        c.aRtt = s.aRtt;
        // Session-wide values are set on the entry here, before pushValueToArray is called below.
        c.gatewayRtt = mGatewayRtt;
        c.appcpu = mAppCpu;
        c.appMem = mMemory.memoryAppUsageRatio;
        c.isPublishAudio = mAudioPublished ? 1 : 0;
        // Flags are stored as 1 or 0 in the sample.
        c.isPublishVideo = mVideoPublished ? 1 : 0;
        c.pushValueToArray();
        c.refreshSingleField();
    }

    public void LogStaticUserAudioVolume(long uid, int volume) {
        // uid 0 is skipped and creates no entry.
        if (uid != 0) {
            stats(uid).volume = volume;
        }
    }

    public void deleteUser(long uid) {
        // Summary before removal, since reportStats reads the entry from the map; an unknown uid
        // reports nothing.
        reportStats(uid);
        mRemoteStats.remove(uid);
    }

    public void jitterRenderDelayStart(long ts, long uid, String roomId) {
        // A later start for the same key overwrites the earlier one.
        mRenderDelayStart.put("video:" + roomId + ":" + uid, ts);
    }

    public void jitterRenderDelayEnd(long ts, long uid, String roomId, long delay) {
        renderDelayEnd("videoStall", "video:", ts, uid, roomId, delay);
    }

    public void audioJitterRenderDelayStart(long ts, long uid, String roomId) {
        mRenderDelayStart.put("audio:" + roomId + ":" + uid, ts);
    }

    public void audioJitterRenderDelayEnd(long ts, long uid, String roomId, long delay) {
        renderDelayEnd("audioStall", "audio:", ts, uid, roomId, delay);
    }

    private void renderDelayEnd(String event, String kind, long ts, long uid, String roomId, long delay) {
        // Removing the start means a second end for the same key reports span 0; example: start
        // 1000, end ts 1600 gives span 600.
        Long start = mRenderDelayStart.remove(kind + roomId + ":" + uid);
        report(event, "stallRoom", roomId, "stallUid", uid, "stall", delay, "span", start == null ? 0 : ts - start);
    }

    private StatsCalculation stats(long uid) {
        StatsCalculation c = mRemoteStats.get(uid);
        if (c == null) {
            // First use creates an entry with arguments uid and 1.
            c = new StatsCalculation(uid, 1);
            mRemoteStats.put(uid, c);
        }
        return c;
    }

    private void reportStats(long uid) {
        StatsCalculation c = mRemoteStats.get(uid);
        // Users without any sample (times 0) produce no remoteStats line.
        if (c == null || c.times == 0) {
            return;
        }
        // Locking the entry keeps the averages and refresh together for code that also
        // synchronizes on it.
        synchronized (c) {
            report("remoteStats", "remoteUid", uid, "samples", c.times, "videoFps", average(c.videoFpsArray),
                    "videoKbps", average(c.videoBpsArray), "videoLost", average(c.videoLostArray),
                    "audioKbps", average(c.audioBpsArray), "audioLost", average(c.audioLostArray),
                    "volume", average(c.volumeArray), "localAudioKbps", mLocalAudioSentKbps, "role", mRole, "appState", mAppState);
            // Called after the line is written, so the summary uses the values before refresh.
            c.refresh();
        }
    }

    private static double average(Iterable<? extends Number> values) {
        double sum = 0;
        int n = 0;
        for (Number v : values) {
            sum += v.doubleValue();
            n++;
        }
        // Empty input gives 0 rather than NaN; values 10, 20, 30 give 20.
        return n == 0 ? 0 : sum / n;
    }

    private void report(String event, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Fixed fields come first; the callers use distinct keys such as joinUid so they do
            // not overwrite uid or roomId.
            json.put("event", event).put("appId", mAppId).put("sessionId", mSessionId).put("roomId", mRoomid).put("uid", mUserid);
            // Arguments are key-value pairs; an odd trailing key is ignored, keys must be Strings
            // or the cast throws, and null values become JSONObject.NULL.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Logger.e("LogReport " + event + " could not be written", e);
            return;
        }
        // Every line is logged at info level with the prefix LogReport.
        Logger.i("LogReport " + json);
    }
}

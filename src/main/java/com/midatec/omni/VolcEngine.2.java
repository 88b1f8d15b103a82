package com.midatec.omni;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.realx.video.YuvHelper;
import com.midatec.omni.log.LOGErrorCode;
import com.midatec.omni.log.LogCommonInfo;
import com.midatec.omni.log.LogReport;
import com.midatec.omni.log.bean.LogAudioLocalStatistics;
import com.midatec.omni.log.bean.LogAudioRemoteStatistics;
import com.midatec.omni.log.bean.LogVideoLocalStatistics;
import com.midatec.omni.log.bean.LogVideoRemoteStatistics;
import com.midatec.omni.logger.Logger;
import com.midatec.omni.utils.CommonUtils;
import com.midatec.omni.utils.DataUtils;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AVSyncState;
import com.ss.bytertc.engine.data.ForwardStreamEventInfo;
import com.ss.bytertc.engine.data.ForwardStreamStateInfo;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.SubscribeState;
import com.ss.bytertc.engine.data.SubscribeStateChangeReason;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.LocalStreamStats;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.NetworkQualityStats;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;
import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.VideoFrame;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VolcEngine extends BaseRtcEngine {
    protected static RTCEngine.RtcEngineEventObserver mObserver;
    private static List<RTCEngine.IRtcEngineEventListener> mListenerList = new ArrayList<>();
    private static final Object mLock = new Object();
    private static volatile RTCVideo mRTCVideo;
    private static volatile RTCRoom mRTCRoom;
    private static Map<String, VolcChannel> mVolcChannelMap = new HashMap<>();
    private static long mUserid;
    private static Map<Long, View> mRemoteViewMap = new HashMap<>();
    private static long mScreenStreamUid = 0;
    private static String mRoomid = "";
    private static String mOtherRoomId = "";
    private static LogReport mLogReport;
    private static long mLeaveRoomStartTime = 0;
    private static long leaveRoomStartTime;
    private static long mJoinRoomStartTime = 0;
    private static double mAppCPU = 0.0;
    static Map<Long, Integer> mRemoteRenderModeMap = new HashMap<>();
    private static String mlostReasion = "disconnect by client";

    private static long mStartConnectime = 0;
    private static long lastEngineChangeNotifyTime = 0;
    private static int mMreCountNum = 0;

    protected static final ConcurrentHashMap<Long, AgoraEngine.DelayObject> delayMap = new ConcurrentHashMap<>();
    protected static Handler mHandler = new Handler(Looper.getMainLooper());

    protected static boolean mNeedJavaRemoteVideoData = true;
    protected static int mVideRemoteVideoCount = 0;
    protected static int mVolcChannelVideRemoteVideoCount = 0;
    public static HashMap<Integer, Long> mMetadataRecTimestampMap = new HashMap();
    public static HashMap<Integer, Long> mRecTimestampMap = new HashMap();
    private static Object mTimestampLock = new Object();
    private static Object mTimestampRecLock = new Object();
    private static Map<String, RTCStream> mStreamMap = new HashMap<>();
    private static boolean mIsConnected = false;
    private static int mRoomStatsCallbackCount = 0;
    /**
     * Stall start and end are passed to the render-delay tracking for the current room, with the
     * wall-clock time of the event.
     */
    private static final StallReporter mVideoStallReporter = new StallReporter(new ReportSink() {
        @Override
        public void stallStart(long uid, long stallTime) {
            long now = System.currentTimeMillis();
            renderDelayStart(uid, now, mRoomid);
            Logger.i("VolcEngine room " + mRoomid + " uid " + uid + " video stall start " + stallTime);
        }

        @Override
        public void stallEnd(long uid, long stallTime) {
            long now = System.currentTimeMillis();
            renderDelayEnd(uid, now, mRoomid, stallTime);
            Logger.i("VolcEngine room " + mRoomid + " uid " + uid + " video stall end " + stallTime);
        }
    });
    private static final StallReporter mAudioStallReporter = new StallReporter(new ReportSink() {
        @Override
        public void stallStart(long uid, long stallTime) {
            long now = System.currentTimeMillis();
            audioRenderDelayStart(uid, now, mRoomid);
            Logger.i("VolcEngine room " + mRoomid + " uid " + uid + " audio stall start " + stallTime);
        }

        @Override
        public void stallEnd(long uid, long stallTime) {
            long now = System.currentTimeMillis();
            audioRenderDelayEnd(uid, now, mRoomid, stallTime);
            Logger.i("VolcEngine room " + mRoomid + " uid " + uid + " audio stall end " + stallTime);
        }
    });
    static {
        // If the native library fails to load, the error is ignored so that class init still
        // succeeds.
        try {
            System.loadLibrary("apm-plugin-raw-data");
        } catch (Throwable e) {
        }
    }

    /**
     * Receives stall start and end per user from a StallReporter. The stallTime value is the one
     * the reporter passes in.
     */
    public interface ReportSink {
        void stallStart(long uid, long stallTime);

        void stallEnd(long uid, long stallTime);
    }

    private static Map<String, Boolean> mFirstRemoteVideoFrameMap = new HashMap<>();
    private static Map<String, String> mFirstRemoteVideoFrameUid2RoomIdMap = new HashMap<>();

    static final IRTCRoomEventHandler mRTCRoomEventHandler = new IRTCRoomEventHandler() {
        @Override
        public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
            Logger.i("VolcEngine mRTCRoomEventHandler.onRoomStateChanged  roomId:" + roomId + ",uid:" + uid + " state: " + state + ", extraInfo:" + extraInfo);
            boolean error = false;
            long userid_long = parseUserId(uid);
            // State 0 marks a successful join. The call ID from the room becomes the log session
            // id, and an empty string is used when there is no room or getCallId returns null.
            if (state == 0) {
                // 获取 callID，作为日志上报的 sessionId
                String callID = "";
                if (mRTCRoom != null) {
                    callID = mRTCRoom.getCallId();
                    if (callID == null) {
                        callID = "";
                    }
                }
                // 加入房间成功，extraInfo 为 JSON
                if (!TextUtils.isEmpty(extraInfo)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(extraInfo);
                        int joinType = jsonObject.optInt("join_type", -1); // 加入类型
                        // Only join_type 0 or 1 triggers the join callback and the join log. Other
                        // values, or a missing key (which defaults to -1), are ignored.
                        if (joinType == 0 || joinType == 1) {
                            // Listeners are notified on the main thread. Iterating from the end of
                            // the list lets a listener remove itself during the callback without
                            // skipping the next one.
                            mHandler.post(() -> {
                                RTCEngine.IRtcEngineEventListener mListener = null;
                                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                                    mListener = mListenerList.get(i);
                                    if (mListener != null) {
                                        mListener.localUserJoindWithUid(userid_long);
                                    }
                                }
                                Logger.i("VolcEngine callback call localUserJoindWithUid  uid:" + uid + ",joinType:" + joinType);
                            });
                            // optInt gives 0 when "elapsed" is missing, so the join is then logged
                            // with zero elapsed time.
                            int elapsed = jsonObject.optInt("elapsed");
                            if (mLogReport != null) {
                                mLogReport.setSessionId(callID);
                                mLogReport.joinRoom(elapsed, userid_long, LOGErrorCode.LOG_Success.value, "joined room successfully", joinType);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e("VolcEngine mRTCRoomEventHandler.onRoomStateChanged  got execption", e);
                    }
                }
            } else if (state == -1011) {
                // 引擎切换通知
                if (mObserver != null) {
                    mHandler.post(() -> {
                        if (mObserver != null) {
                            Logger.i("VolcEngine callback onEngineChangeNotify Success");
                            mObserver.onEngineChangeNotify();
                            lastEngineChangeNotifyTime = SystemClock.uptimeMillis();
                        }
                    });
                }
            } else if (state == -1004 || state == -1006) {
                if (mObserver != null) {
                    Logger.i("VolcEngine callback onKick state:" + state);
                    mObserver.onKick(state);
                }

            }
            String errorDes = "";
            // Only these four codes count as join failures. Each sends an engine error and a
            // failed join log with zero elapsed time. Every other state, including the kick
            // states, logs nothing here.
            switch (state) {
                case -1009: {
                    error = true;
                    errorDes = "token_expired";  // token 过期
                }
                break;
                case -1007: {
                    error = true;
                    errorDes = "app_id_illegal";  // appid 不合法
                }
                break;
                case -1005: {
                    error = true;
                    errorDes = "app_id_is_null";  // appid 为空
                }
                break;
                case -1000: {
                    error = true;
                    errorDes = "token_invalid";  // token 不合法
                }
                break;
                default:
                    break;
            }
            if (error && mLogReport != null) {
                mLogReport.sendCommonError("engineError", mRoomid, state + " ", errorDes + "");
                mLogReport.joinRoom(0, mLogReport.getmUserid(), LOGErrorCode.LOG_Fail.value, "joined room fail", 0);
            }
        }

        @Override
        public void onStreamStateChanged(String roomId, String uid, int state, String extraInfo) {
        }

        @Override
        public void onTokenWillExpire() {
        }

        @Override
        public void onRoomError(int error) {
            Logger.i("VolcEngine onRoomError error: " + error);
        }

        @Override
        public void onStreamPublishSuccess(String uid, boolean isScreen) {
        }

        @Override
        public void onLeaveRoom(RTCRoomStats stats) {
            Logger.i("VolcEngine callback onLeaveRoom");
            // This timestamp is set just before the leave log, so the duration reported below is
            // only the time spent in this handler, not the whole leave.
            leaveRoomStartTime = System.currentTimeMillis();
            // 内部成功离开 RTC 房间后，会收到这个回调
            if (mObserver != null) {
                mObserver.onLeaveChannel();
                Logger.i("VolcEngine callback call observer.onLeaveChannel");
            }
            // Pending render-delay entries for the current room are removed through the iterator.
            // That is safe on a ConcurrentHashMap and keeps entries from other rooms.
            Iterator<Map.Entry<Long, AgoraEngine.DelayObject>> iterator = delayMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, AgoraEngine.DelayObject> next = iterator.next();
                if (TextUtils.equals(next.getValue().roomId, mRoomid)) {
                    iterator.remove();
                }
            }
            if (mLogReport != null) {
                mLogReport.leaveRoom(mRoomid, mUserid, LOGErrorCode.LOG_Success.value, "LeaveRoom bye bye", System.currentTimeMillis() - leaveRoomStartTime);
            }
        }

        @Override
        public void onRoomStats(RTCRoomStats stats) {
            if (mLogReport != null) {
                mLogReport.LogLocalAudioSentBps(stats.txAudioKBitRate); // 音频发送码率，单位 kbps
                // App CPU is a fraction, so it is sent as a whole percentage. For example, 0.37 is
                // sent as 37.
                mLogReport.setGateWayRttAndAppCpu(stats.rtt, (int) (mAppCPU * 100)); // 网络 RTT 与 App CPU
            }
            RTCEngine.IRtcEngineEventListener mListener = null;
            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                mListener = mListenerList.get(i);
                if (mListener != null) {
                    // A new stats object is built for each listener so that no listener can change
                    // the values another one sees.
                    RTCEngine.ReportRtcStats reportRtcStats = new RTCEngine.ReportRtcStats();
                    // Audio and video byte counters both get the room's total tx/rx bytes, cast to
                    // int, so the count wraps once it passes about 2 GB.
                    reportRtcStats.txAudioBytes = (int) stats.txBytes;
                    reportRtcStats.txVideoBytes = (int) stats.txBytes;
                    reportRtcStats.rxAudioBytes = (int) stats.rxBytes;
                    reportRtcStats.rxVideoBytes = (int) stats.rxBytes;
                    reportRtcStats.txAudioKBitRate = stats.txAudioKBitRate;
                    reportRtcStats.txVideoKBitRate = stats.txVideoKBitRate;
                    reportRtcStats.rxAudioKBitRate = stats.rxAudioKBitRate;
                    reportRtcStats.rxVideoKBitRate = stats.rxVideoKBitRate;
                    reportRtcStats.cpuAppUsage = stats.cpuAppUsage;
                    reportRtcStats.cpuTotalUsage = stats.cpuTotalUsage;
                    reportRtcStats.txPacketsLostRate = stats.txLostrate;
                    reportRtcStats.rxPacketsLostRate = stats.rxLostrate;
                    reportRtcStats.gateWayRtt = stats.rtt;
                    mListener.reportRtcStats(reportRtcStats);
                }
            }
        }

        @Override
        public void onRoomWarning(int warn) {
        }

        @Override
        public void onAudioStreamBanned(String uid, boolean banned) {
        }

        @Override
        public void onVideoStreamBanned(String uid, boolean banned) {
        }

        @Override
        public void onUserJoined(UserInfo userInfo, int elapsed) {
            Logger.i("VolcEngine callback onUserJoined room: " + mRoomid + ", uid: " + userInfo.getUid());
            RTCEngine.IRtcEngineEventListener mListener = null;
            long userid_long = parseUserId(userInfo.getUid());

            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                mListener = mListenerList.get(i);
                if (mListener != null) {
                    mListener.remoteUserJoinWitnUid(userid_long);
                }
            }
            Logger.i("VolcEngine callback call  mListener.remoteUserJoinWitnUid : uid: " + userInfo.getUid());
            // If the first remote video frame was already recorded for this uid, the first-frame
            // callback is sent again to the listeners and to the channel of the room saved for
            // that uid. With no saved room, only the listeners are told.
            Boolean isFirstVideo = mFirstRemoteVideoFrameMap.get(userInfo.getUid());
            if (isFirstVideo != null && isFirstVideo) {
                mHandler.post(() -> {
                    RTCEngine.IRtcEngineEventListener mListener1 = null;
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        mListener1 = mListenerList.get(i);
                        if (mListener1 != null) {
                            mListener1.remotefirstVideoRecvWithUid(userid_long);
                        }
                    }
                });
                Logger.i("VolcEngine callback onUserJoined -> call  mListener.remotefirstVideoRecvWithUid for uid: " + userInfo.getUid());
                String channelId = mFirstRemoteVideoFrameUid2RoomIdMap.get(userInfo.getUid());
                if (TextUtils.isEmpty(channelId)) {
                    return;
                }
                VolcChannel mVolcChannel = mVolcChannelMap.get(channelId);
                if (mVolcChannel != null) {
                    mHandler.post(() -> {
                        mVolcChannel.remotefirstVideoRecvWithUid(channelId, userid_long);
                    });
                }
            }
        }

        @Override
        public void onUserLeave(String uid, int reason) {
            Logger.i("VolcEngine onUserLeave  uid:" + uid + ",reason:" + reason);
            RTCEngine.IRtcEngineEventListener mListener = null;
            long userid_long = parseUserId(uid);
            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                mListener = mListenerList.get(i);
                if (mListener != null) {
                    mListener.didOfflineOfUid(userid_long);
                }
            }
            Logger.i("VolcEngine callback call  mListener.didOfflineOfUid : uid: " + userid_long);
            if (mObserver != null) {
                mObserver.didOfflineOfUid(userid_long, reason);
                Logger.i("VolcEngine callback call  mObserver.didOfflineOfUid : uid: " + userid_long);
            }
            if (mLogReport != null) {
                mLogReport.deleteUser(userid_long);
            }
            // Per-user render mode, view and screen-share owner are cleared so that a user who
            // rejoins with the same uid starts from a clean state.
            mRemoteRenderModeMap.remove(userid_long);
            mRemoteViewMap.remove(userid_long);
            if (mScreenStreamUid == userid_long) {
                mScreenStreamUid = 0;
            }
        }

        @Override
        public void onUserPublishStream(String uid, MediaStreamType type) {
            long userid_long = parseUserId(uid);
            RTCEngine.IRtcEngineEventListener mListener = null;
            Logger.i("VolcEngine onUserPublishStream  uid:" + uid + ", streamType:" + type);
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.didAudioMuted(userid_long, false);
                    }
                }
                Logger.i("VolcEngine call mListener.didAudioMuted  uid:" + uid + ", muted: false");
            } else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.didVideoMuted(userid_long, false);
                    }
                }
                Logger.i("VolcEngine call mListener.didVideoMuted  uid:" + uid + ", muted: false");
            } else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH) {
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.didAudioMuted(userid_long, false);
                        mListener.didVideoMuted(userid_long, false);
                    }
                }
                Logger.i("VolcEngine call mListener.didAudioMuted  uid:" + uid + ", muted: false");
                Logger.i("VolcEngine call mListener.didVideoMuted  uid:" + uid + ", muted: false");
            }

            // Mute notifications above always fire. Only the Java-side raw video sink depends on
            // this flag.
            if (!mNeedJavaRemoteVideoData) {
                return;
            }
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                RemoteStreamKey key = new RemoteStreamKey(mRoomid, uid, StreamIndex.STREAM_INDEX_MAIN);
                // Sink is registered only when mNeedJavaRemoteVideoData is set and the stream
                // carries video. A later unpublish of video clears it by passing a null sink for
                // the same room, uid and main-stream key.
                mRTCVideo.setRemoteVideoSink(key, new IVideoSink() {
                    @Override
                    public void onFrame(VideoFrame videoFrame) {
                        int outPutWidth = videoFrame.getWidth();
                        int outPutHeight = videoFrame.getHeight();
                        // For 90 and 270 degree rotations the output frame is transposed, so width
                        // and height swap. A 640x480 frame rotated 90 comes out as 480x640.
                        if (videoFrame.getRotation().value() == 90 || videoFrame.getRotation().value() == 270) {
                            outPutWidth = videoFrame.getHeight();
                            outPutHeight = videoFrame.getWidth();
                        }
                        ByteBuffer y = videoFrame.getPlaneData(0);
                        ByteBuffer uData = videoFrame.getPlaneData(1);
                        ByteBuffer v = videoFrame.getPlaneData(2);
                        int yStride = videoFrame.getPlaneStride(0);
                        int uStride = videoFrame.getPlaneStride(1);
                        int vStride = videoFrame.getPlaneStride(2);

                        // Output buffer is one full I420 frame at the rotated size: a Y plane of
                        // width*height plus U and V planes of a quarter each, so width*height*3/2.
                        // For 640x480 that is 307200 + 76800 + 76800 = 460800 bytes. Odd
                        // dimensions lose the fractional byte to integer division.
                        ByteBuffer dst = ByteBuffer.allocateDirect(outPutWidth * outPutHeight * 3 / 2);
                        // Rotation takes the unrotated source width and height and the raw
                        // rotation value, then writes tightly packed planes into dst at the
                        // rotated size.
                        YuvHelper.I420Rotate(y, yStride, uData, uStride, v, vStride, dst,
                                videoFrame.getWidth(), videoFrame.getHeight(), videoFrame.getRotation().value());
                        // Position goes back to zero so the bulk get below reads from the start of
                        // the rotated frame.
                        dst.rewind();
                        final byte[] buf;
                        buf = new byte[outPutHeight * outPutWidth * 3 / 2];
                        dst.get(buf, 0, outPutHeight * outPutWidth * 3 / 2);
                        dst.clear();
                        mVideRemoteVideoCount++;
                        // Frame log fires only on every 100th frame so per-frame callbacks do not
                        // flood the log. The counter goes back to zero when the video stream is
                        // unpublished.
                        if (mVideRemoteVideoCount % 100 == 0) {
                            Logger.i("VolcEngine mRemoteVideoSink.onFrame frame.width = " + videoFrame.getWidth() + ", height:" + videoFrame.getHeight()
                                    + ", rotation:" + 0 + ", y.length:" + y.capacity()
                                    + ", uData.length:" + uData.capacity() + ", v.length:" + v.capacity()
                                    + ", yStride:" + yStride + ", uStride:" + uStride + ", vStride:" + vStride + ", rotation:" + videoFrame.getRotation().value());
                        }
                        // Strides passed on match the packed layout written by I420Rotate: Y
                        // stride equals the output width, and U and V strides are half of it. The
                        // length argument is the same width*height*3/2 used for the buffer.
                        pushRemoteVideoRawData(buf, userid_long, 0, outPutWidth, outPutHeight, outPutHeight * outPutWidth * 3 / 2, outPutWidth, outPutWidth / 2, outPutWidth / 2, 0, 0);
                    }

                    @Override
                    public int getRenderElapse() {
                        return 0;
                    }
                }, 1);
                Logger.i("VolcEngine callback call onUserPublishStream-> setRemoteVideoSink  uid: " + uid + ", channelId:" + mRoomid);
            }
        }

        @Override
        public void onUserUnpublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) {
            RTCEngine.IRtcEngineEventListener mListener = null;
            Logger.i("VolcEngine onUserUnpublishStream  uid:" + uid + ", streamType:" + type);
            long userid_long = parseUserId(uid);
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.didAudioMuted(userid_long, true);
                    }
                }
                Logger.i("VolcEngine call mListener.didAudioMuted  uid:" + uid + ", muted: " + true);
            } else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.didVideoMuted(userid_long, true);
                    }
                }
                Logger.i("VolcEngine call mListener.didVideoMuted  uid:" + uid + ", muted: " + true);
            } else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH) {
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.didAudioMuted(userid_long, true);
                        mListener.didVideoMuted(userid_long, true);
                    }
                }
                Logger.i("VolcEngine call mListener.didAudioMuted  uid:" + uid + ", muted: " + true);
                Logger.i("VolcEngine call mListener.didVideoMuted  uid:" + uid + ", muted: " + true);
            }
            // Only a failed publish is raised to listeners as an error. All other remove reasons
            // produce just the mute notification above.
            switch (reason) {
                case STREAM_REMOVE_REASON_PUBLISH_FAILED:           //发流失败
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        mListener = mListenerList.get(i);
                        if (mListener != null) {
                            mListener.didOccurError(RTCEngine.RTCEngineErrorCode.RTC_ERR_PUBLISH_FAILED);
                        }
                    }
                    Logger.i("VolcEngine call mListener.didOccurError  error:" + RTCEngine.RTCEngineErrorCode.RTC_ERR_PUBLISH_FAILED);
                    break;
                default:
                    break;
            }
            if (!mNeedJavaRemoteVideoData) {
                return;
            }
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                RemoteStreamKey key = new RemoteStreamKey(mRoomid, uid, StreamIndex.STREAM_INDEX_MAIN);
                // Passing a null sink detaches the raw-frame callback registered in
                // onUserPublishStream for this user's main stream.
                mRTCVideo.setRemoteVideoSink(key, null, 1);
                Logger.i("VolcEngine callback call onUserUnpublishStream-> setRemoteVideoSink  null  uid: " + uid);
                mVideRemoteVideoCount = 0;
            }
        }

        @Override
        public void onUserPublishScreen(String uid, MediaStreamType type) {
        }

        @Override
        public void onUserUnpublishScreen(String uid, MediaStreamType type, StreamRemoveReason reason) {
        }

        @Override
        public void onLocalStreamStats(LocalStreamStats stats) {
            if (mObserver != null) {
                RTCEngine.LocalVideoStats localVideoStats = new RTCEngine.LocalVideoStats();
                localVideoStats.captureFrameRate = stats.videoStats.inputFrameRate;
                localVideoStats.sentBitrate = (int) stats.videoStats.sentKBitrate;
                localVideoStats.sentFrameRate = stats.videoStats.sentFrameRate;
                localVideoStats.targetBitrate = (int) stats.videoStats.sentKBitrate;        //本地视频流发送目标码率，单位：kbps
                localVideoStats.targetFrameRate = stats.videoStats.sentFrameRate;
                localVideoStats.encodedBitrate = stats.videoStats.encodedBitrate;
                localVideoStats.encodedFrameWidth = stats.videoStats.encodedFrameWidth;
                localVideoStats.encodedFrameHeight = stats.videoStats.encodedFrameHeight;
                // Loss rate comes as a fraction and is turned into a whole percent. For example,
                // 0.053 becomes 5.
                localVideoStats.packetLossRate = (int) (stats.videoStats.videoLossRate * 100);           //本地视频流发送丢包率，单位为 %
                localVideoStats.rtt = stats.videoStats.rtt;
                mObserver.onLocalVideoStats(localVideoStats);
            }
            if (mLogReport != null) {
                LogVideoLocalStatistics mVideoStats = new LogVideoLocalStatistics();
                mVideoStats.sentBitrate = (int) stats.videoStats.sentKBitrate;
                mVideoStats.videoTargetBps = (int) stats.videoStats.sentKBitrate;
                mVideoStats.sentFrameRate = stats.videoStats.sentFrameRate;
                mVideoStats.videoTargetFps = stats.videoStats.sentFrameRate;
                mVideoStats.videoEncoded = stats.videoStats.encoderOutputFrameRate;
                mVideoStats.mVideoLossRate = (int) (stats.videoStats.videoLossRate * 100);
                mVideoStats.vRtt = stats.videoStats.rtt;
                mVideoStats.encodedFrameWidth = stats.videoStats.encodedFrameWidth;
                mVideoStats.encodedFrameHeight = stats.videoStats.encodedFrameHeight;
                mVideoStats.uid = mUserid;
                Logger.i("VolcEngine onLocalStreamStats call statistics:" + mVideoStats);
                LogCommonInfo.getInstance().LogStaticLocalVideoStats(String.valueOf(mUserid), mVideoStats);
            }
            if (mObserver != null) {
                RTCEngine.LocalAudioStats localAudioStats = new RTCEngine.LocalAudioStats();
                localAudioStats.numChannels = stats.audioStats.numChannels;             //本地发送音频声道数
                localAudioStats.sentSampleRate = stats.audioStats.sentSampleRate;        //本地发送音频采样率，单位为 Hz
                localAudioStats.sentBitrate = (int) stats.audioStats.sendKBitrate;        //本地发送音频码率，单位为 kbps
                localAudioStats.txPacketLossRate = (int) (stats.audioStats.audioLossRate * 100);    //本地音频流发送丢包率，单位为 %
                localAudioStats.audioFps = (int) stats.audioStats.encodeFrameRate;
                localAudioStats.rtt = stats.audioStats.rtt;
                mObserver.onLocalAudioStats(localAudioStats);
            }
            if (mLogReport != null) {
                LogAudioLocalStatistics mAudioStats = new LogAudioLocalStatistics();
                mAudioStats.audioLossRate = (int) (stats.audioStats.audioLossRate * 100);
                mAudioStats.sentBitrate = (int) stats.audioStats.sendKBitrate;
                mAudioStats.aRtt = stats.audioStats.rtt;
                mAudioStats.audioEncoded = (int) stats.audioStats.encodeFrameRate;
                mAudioStats.uid = mUserid;
                LogCommonInfo.getInstance().LogStaticLocalAudioStats(String.valueOf(mUserid), mAudioStats);
            }
        }

        @Override
        public void onRemoteStreamStats(RemoteStreamStats stats) {
            long userId = parseUserId(stats.uid);
            if (mObserver != null) {
                RTCEngine.RemoteVideoStats remoteVideoStats = new RTCEngine.RemoteVideoStats();
                remoteVideoStats.uid = userId;
                remoteVideoStats.decoderOutputFrameRate = stats.videoStats.decoderOutputFrameRate;
                remoteVideoStats.height = stats.videoStats.height;
                remoteVideoStats.width = stats.videoStats.width;
                remoteVideoStats.rendererOutputFrameRate = stats.videoStats.rendererOutputFrameRate;
                remoteVideoStats.packetLossRate = (int) (stats.videoStats.videoLossRate * 100);
                remoteVideoStats.receivedBitrate = (int) stats.videoStats.receivedKBitrate;
                remoteVideoStats.avDiff = stats.videoStats.avSyncDiffMs;
                remoteVideoStats.rtt = stats.videoStats.rtt;
                mObserver.onRemoteVideoStats(remoteVideoStats);
            }
            if (mLogReport != null) {
                LogVideoRemoteStatistics videoRemoteStatistics = new LogVideoRemoteStatistics();
                videoRemoteStatistics.uid = userId;
                videoRemoteStatistics.decoderOutputFrameRate = stats.videoStats.decoderOutputFrameRate;
                videoRemoteStatistics.height = stats.videoStats.height;
                videoRemoteStatistics.width = stats.videoStats.width;
                videoRemoteStatistics.rendererOutputFrameRate = stats.videoStats.rendererOutputFrameRate;
                videoRemoteStatistics.receivedBitrate = (int) stats.videoStats.receivedKBitrate;
                // Video latency here takes the audio end-to-end delay. Delay and jitter-buffer
                // delay are filled with 0.
                videoRemoteStatistics.latency = (int) stats.audioStats.e2eDelay;
                videoRemoteStatistics.avDiff = stats.videoStats.avSyncDiffMs;
                videoRemoteStatistics.delay = 0; // 直接填充 0
                videoRemoteStatistics.packetLossRate = (int) (stats.videoStats.videoLossRate * 100);
                videoRemoteStatistics.vJitter = stats.videoStats.jitter;
                videoRemoteStatistics.vDecodeDur = stats.videoStats.codecElapsePerFrame;
                videoRemoteStatistics.vRtt = stats.videoStats.rtt;
                mLogReport.LogStaticRemoteVideoStats(videoRemoteStatistics);
                mLogReport.LogStaticRemoteVideoTransportStats(videoRemoteStatistics);
            }
            if (mLogReport != null) {
                LogAudioRemoteStatistics audioRemoteStatistics = new LogAudioRemoteStatistics();
                audioRemoteStatistics.uid = userId;
                audioRemoteStatistics.jitterBufferDelay = 0;
                // Remote audio loss is cast directly, without the *100 used for video loss, so
                // fractional rates truncate to 0 here.
                audioRemoteStatistics.audioLossRate = (int) stats.audioStats.audioLossRate;
                audioRemoteStatistics.receivedBitrate = (int) stats.audioStats.receivedKBitrate;
                audioRemoteStatistics.audioDecFps = (int) stats.audioStats.decodeFrameRate;
                audioRemoteStatistics.aJitter = stats.audioStats.jitter;
                audioRemoteStatistics.aDecodeDur = stats.audioStats.decDuration;
                audioRemoteStatistics.aRtt = stats.audioStats.rtt;
                mLogReport.LogStaticRemoteAudioStats(audioRemoteStatistics);
            }
            if (mObserver != null) {
                RTCEngine.RemoteAudioStats remoteAudioStats = new RTCEngine.RemoteAudioStats();
                remoteAudioStats.uid = userId;
                remoteAudioStats.audioLossRate = (int) stats.audioStats.audioLossRate;
                remoteAudioStats.numChannels = stats.audioStats.numChannels;
                remoteAudioStats.receivedSampleRate = stats.audioStats.receivedSampleRate;
                remoteAudioStats.receivedBitrate = (int) stats.audioStats.receivedKBitrate;
                remoteAudioStats.audioFps = (int) stats.audioStats.decodeFrameRate;
                remoteAudioStats.avDiff = stats.videoStats.avSyncDiffMs;
                remoteAudioStats.rtt = stats.audioStats.rtt;
                mObserver.onRemoteAudioStats(remoteAudioStats);

                if (mObserver != null) {
                    RTCEngine.RTCAudioStats rtcAudioStats = new RTCEngine.RTCAudioStats();
                    // The uid is narrowed to int for this stats type, so uids beyond the int range
                    // lose their high bits.
                    rtcAudioStats.uid = (int) userId;
                    rtcAudioStats.audioLossRate = (int) stats.audioStats.audioLossRate;
                    rtcAudioStats.jitterBufferDelay = 0; // 直接填充 0
                    mObserver.onAudioStats(rtcAudioStats);
                }

            }
            // While disconnected, both stall reporters drop their cache and no stall time is fed
            // in, so the gap is not counted as stalling. The count only throttles the log to every
            // 10th callback.
            if (!mIsConnected) {
                if (mRoomStatsCallbackCount % 10 == 0) {
                    Logger.i("VolcEngine onRemoteStreamStats" + String.format(" network not connected, mRoomStatsCallbackCount:%s", mRoomStatsCallbackCount));
                }
                mRoomStatsCallbackCount++;
                mVideoStallReporter.clearCache();
                mAudioStallReporter.clearCache();
                return;
            }
            // 卡顿时长为累计值，减去每次卡顿的判定时长后交给卡顿上报
            // 音频每次卡顿按 200ms 扣除
            final long audioStallTime = (long) stats.audioStats.stallDuration - (long) stats.audioStats.stallCount * 200;
            mAudioStallReporter.onFrame(userId, audioStallTime);
            // 视频每次卡顿按 500ms 扣除
            final long videoStallTime = (long) stats.videoStats.stallDuration - (long) stats.videoStats.stallCount * 500;
            mVideoStallReporter.onFrame(userId, videoStallTime);
        }

        @Override
        public void onStreamRemove(RTCStream rtcStream, StreamRemoveReason reason) {
            Logger.i("VolcEngineonStreamRemove rtcStream.uid:" + rtcStream.userId);
            // Streams are keyed by user id only, so each user has at most one entry and a later
            // add replaces an earlier one.
            mStreamMap.remove(rtcStream.userId);
        }

        @Override
        public void onStreamAdd(RTCStream rtcStream) {
            Logger.i("VolcEngine onStreamAdd rtcStream.uid:" + rtcStream);
            mStreamMap.put(rtcStream.userId, rtcStream);
        }

        @Override
        public void onVideoSubscribeStateChanged(String roomId, String uid, SubscribeState state, SubscribeStateChangeReason reason) {
            RTCEngine.IRtcEngineEventListener mListener = null;
            Logger.i("VolcEngine onVideoSubscribeStateChanged-> roomId:" + roomId + ", userId:" + uid + ", state:" + state + ", reason:" + reason);
            long userId = parseUserId(uid);
            // Per-user stall state is reset on every subscribe change, subscribed or not, so
            // totals from an earlier subscription are not carried over.
            mVideoStallReporter.resetUser(userId);
            // Every switch to the subscribed state re-sends the first-video callback on the main
            // thread. The log only records subscription for the SUBSCRIBE and REMOTE_PUBLISH
            // reasons.
            if (state == SubscribeState.SUBSCRIBED) {
                mHandler.post(() -> {
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener1 = mListenerList.get(i);
                        if (mListener1 != null) {
                            mListener1.remotefirstVideoRecvWithUid(userId);
                            Logger.i("VolcEngine onVideoSubscribeStateChanged-> call mListener.remotefirstVideoRecvWithUid uid:" + uid + ", listener:" + mListener1);
                        }
                    }
                });
                switch (reason) {
                    case SUBSCRIBE:
                    case REMOTE_PUBLISH:
                        if (mLogReport != null) {
                            mLogReport.setSubscribeVideo(userId, true);
                            mLogReport.LogStaticRemoteVideoIn(userId, 0);
                            Logger.i("VolcEngine onVideoSubscribeStateChanged-> call mLogReport.setSubscribeVideo uid:" + uid + ", true");
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Unsubscribed is recorded only for explicit unsubscribe or remote unpublish.
                // Other reasons leave the logged state as it was.
                switch (reason) {
                    case UNSUBSCRIBE:
                    case REMOTE_UNPUBLISH:
                        if (mLogReport != null) {
                            mLogReport.setSubscribeVideo(userId, false);
                            Logger.i("VolcEngine onVideoSubscribeStateChanged-> call mLogReport.setSubscribeVideo uid:" + uid + ", false");
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onAudioSubscribeStateChanged(String roomId, String uid, SubscribeState state, SubscribeStateChangeReason reason) {
            RTCEngine.IRtcEngineEventListener mListener = null;
            Logger.i("VolcEngine onAudioSubscribeStateChanged-> roomId:" + roomId + ", userId:" + uid + ", state:" + state + ", reason:" + reason);
            long userId = parseUserId(uid);
            // Audio stall state is reset per user on each subscribe change, as for video.
            mAudioStallReporter.resetUser(userId);
            if (state == SubscribeState.SUBSCRIBED) {
                switch (reason) {
                    case SUBSCRIBE:
                    case REMOTE_PUBLISH:
                        if (mLogReport != null) {
                            mLogReport.setSubscribeAudio(userId, true);
                            mLogReport.LogStaticRemoteAudioIn(userId, 0);
                            Logger.i("VolcEngine onAudioSubscribeStateChanged-> call mLogReport.setSubscribeAudio uid:" + uid + ", true");
                        }
                        break;
                    default:
                        break;

                }
            } else {
                switch (reason) {
                    case UNSUBSCRIBE:
                    case REMOTE_UNPUBLISH:
                        if (mLogReport != null) {
                            mLogReport.setSubscribeAudio(userId, false);
                            Logger.i("VolcEngine onAudioSubscribeStateChanged-> call mLogReport.setSubscribeAudio uid:" + uid + ", false");
                        }
                        break;
                    default:
                        break;

                }
            }
        }

        @Override
        public void onRoomMessageReceived(String uid, String message) {
        }

        @Override
        public void onUserMessageReceived(String uid, String message) {
        }

        @Override
        public void onRoomMessageSendResult(long msgId, int error) {

        }

        @Override
        public void onUserMessageSendResult(long l, int i) {
        }

        //接收透传信令消息
        @Override
        public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
            long userid_long = parseUserId(uid);
            // Only the bytes between position and limit are copied, and reading them advances the
            // buffer's position.
            int NLen = message.remaining();
            byte[] byteArray = new byte[NLen];
            message.get(byteArray, 0, NLen);
            // A message is forwarded only when it is longer than 24 bytes and CommonUtils.isAIMsg
            // accepts it. Shorter or non-matching messages are dropped with no callback.
            if (byteArray != null && byteArray.length > 24 && CommonUtils.isAIMsg(byteArray)) {
                // Payload starts at byte 24. The bytes before it are a header.
                byte[] bytes = new byte[byteArray.length - 24];
                System.arraycopy(byteArray, 24, bytes, 0, bytes.length);
                // Timestamp is read as 8 bytes starting at offset 16 of the header.
                long timeStamp = DataUtils.longFrom8Bytes(byteArray, 16, false);
                String msg = "";
                try {
                    // Payload is decoded as UTF-8. If decoding throws, msg stays empty and the
                    // observer still gets the call.
                    msg = new String(bytes, Charset.forName("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mObserver != null) {
                    mObserver.onRTCMessage(userid_long, msg, timeStamp);
                }
            }
        }
        //有人给自己发送信令消息
        @Override
        public void onUserBinaryMessageReceived(String uid, ByteBuffer message) {

        }

        @Override
        public void onNetworkQuality(NetworkQualityStats localQuality, NetworkQualityStats[] remoteQualities) {
            if (localQuality != null && mObserver != null) {
                // The local uid goes through parseUserId, but remote uids use Long.parseLong,
                // which throws on a non-numeric uid.
                mObserver.onNetworkQuality(parseUserId(localQuality.uid), localQuality.txQuality, localQuality.rxQuality);
            }
            if (remoteQualities != null && remoteQualities.length > 0) {
                for (NetworkQualityStats item : remoteQualities) {
                    if (mObserver != null) {
                        mObserver.onNetworkQuality(Long.parseLong(item.uid), item.txQuality, item.rxQuality);
                    }
                }
            }
        }

        @Override
        public void onAVSyncStateChange(AVSyncState avSyncState) {
        }

        @Override
        public void onForwardStreamStateChanged(ForwardStreamStateInfo[] forwardStreamStateInfos) {
            super.onForwardStreamStateChanged(forwardStreamStateInfos);
            // Each entry is mapped to a state code (0 idle, 2 success, 3 failure) and an error
            // code, then reported one by one. State and code carry over from the previous entry
            // when an entry matches none of the listed values.
            if (forwardStreamStateInfos.length > 0) {
                int state = 0;
                int code = 0;
                for (ForwardStreamStateInfo info : forwardStreamStateInfos) {
                    if (info.state == ForwardStreamStateInfo.ForwardStreamState.FORWARD_STREAM_STATE_IDLE) {
                        state = 0;
                    } else if (info.state == ForwardStreamStateInfo.ForwardStreamState.FORWARD_STREAM_STATE_SUCCESS) {
                        state = 2;
                    } else if (info.state == ForwardStreamStateInfo.ForwardStreamState.FORWARD_STREAM_STATE_FAILURE) {
                        state = 3;
                    }
                    if (info.error == ForwardStreamStateInfo.ForwardStreamError.FORWARD_STREAM_ERROR_INVALID_ARGUMENT) {
                        code = 1;
                    } else if (info.error == ForwardStreamStateInfo.ForwardStreamError.FORWARD_STREAM_ERROR_INVALID_TOKEN) {
                        code = 11;
                    } else if (info.error == ForwardStreamStateInfo.ForwardStreamError.FORWARD_STREAM_ERROR_RESPONSE) {
                        code = 1;
                    } else if (info.error == ForwardStreamStateInfo.ForwardStreamError.FORWARD_STREAM_ERROR_REMOTE_KICKED) {
                        code = 2;
                    } else if (info.error == ForwardStreamStateInfo.ForwardStreamError.FORWARD_STREAM_ERROR_NOT_SUPPORT) {
                        code = 9;
                    }
                    Logger.i("VolcEngine onForwardStreamStateChanged -> mObserver.onChannelMediaRelayStateChanged state:" + state + ", code:" + code + ", info.error:" + info.error + ", info.state:" + info.state);
                    if (mObserver != null) {
                        mObserver.onChannelMediaRelayStateChanged(state, code);
                    }
                }
            }
        }

        @Override
        public void onForwardStreamEvent(ForwardStreamEventInfo[] forwardStreamEventInfos) {
            super.onForwardStreamEvent(forwardStreamEventInfos);
            if (forwardStreamEventInfos.length > 0) {
                // Only the first event in the array is reported. Events that match none of the
                // listed values are sent as code 0, the same as disconnected.
                ForwardStreamEventInfo info = forwardStreamEventInfos[0];
                int code = 0;
                if (info.event == ForwardStreamEventInfo.ForwardStreamEvent.FORWARD_STREAM_EVENT_DISCONNECTED) {
                    code = 0;
                } else if (info.event == ForwardStreamEventInfo.ForwardStreamEvent.FORWARD_STREAM_EVENT_CONNECTED) {
                    code = 1;
                } else if (info.event == ForwardStreamEventInfo.ForwardStreamEvent.FORWARD_STREAM_EVENT_INTERRUPT) {
                    code = 8;
                } else if (info.event == ForwardStreamEventInfo.ForwardStreamEvent.FORWARD_STREAM_EVENT_DST_ROOM_UPDATED) {
                    code = 7;
                }
                if (mObserver != null) {
                    mObserver.onChannelMediaRelayEvent(code);
                }
                Logger.i("VolcEngine onForwardStreamEvent -> mObserver.onChannelMediaRelayEvent event:" + info.event);
            }
        }
    };
}

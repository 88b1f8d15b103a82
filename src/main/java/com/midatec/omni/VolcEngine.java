/*
 * Adapts the RTC SDK's RTCVideo engine and RTCRoom to the BaseRtcEngine API. The constructor
 * creates or reuses one static engine with default capture and encoder settings. joinRoom creates
 * the main room, joins it and publishes according to stored flags. SDK events arrive on
 * mRTCRoomEventHandler and mRTCVideoEventHandler, which feed the static listener list and
 * observer, LogReport, the stall reporters and per-room VolcChannels. Ids, engine, room, listeners
 * and observer are static, so all instances share them. startChannelMediaRelay may add a second
 * engine and room that receive copies of local media, and destory tears both engines down.
 */
package com.midatec.omni;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import com.midatec.omni.log.LogReport;
import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.IAudioFrameProcessor;
import com.ss.bytertc.engine.IMediaPlayerEventHandler;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.data.AudioFormat;
import com.ss.bytertc.engine.data.AudioMixingType;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.video.ISnapshotResultCallback;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.IVideoSink;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import com.bytedance.realx.video.YuvHelper;
import com.midatec.omni.log.LOGErrorCode;
import com.midatec.omni.log.LogCommonInfo;
import com.midatec.omni.log.bean.LogAudioLocalStatistics;
import com.midatec.omni.log.bean.LogAudioRemoteStatistics;
import com.midatec.omni.log.bean.LogVideoLocalStatistics;
import com.midatec.omni.log.bean.LogVideoRemoteStatistics;
import com.midatec.omni.logger.Logger;
import com.midatec.omni.utils.CommonUtils;
import com.midatec.omni.utils.DataUtils;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AVSyncState;
import com.ss.bytertc.engine.data.ForwardStreamEventInfo;
import com.ss.bytertc.engine.data.ForwardStreamStateInfo;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.SubscribeState;
import com.ss.bytertc.engine.data.SubscribeStateChangeReason;
import com.ss.bytertc.engine.type.LocalStreamStats;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.NetworkQualityStats;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;
import com.ss.bytertc.engine.video.VideoFrame;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import com.midatec.omni.listener.RTCConnectionStateType;
import com.midatec.omni.listener.RtcConnectReason;
import com.midatec.omni.log.IncreasingStats;
import com.midatec.omni.log.LOGMediaType;
import com.midatec.omni.log.bean.LogMemoryStatistics;
import com.ss.bytertc.engine.SysStats;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.LocalAudioStreamError;
import com.ss.bytertc.engine.data.LocalAudioStreamState;
import com.ss.bytertc.engine.data.PlayerError;
import com.ss.bytertc.engine.data.PlayerState;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteAudioState;
import com.ss.bytertc.engine.data.RemoteAudioStateChangeReason;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.type.ConnectionState;
import com.ss.bytertc.engine.type.LocalVideoStreamError;
import com.ss.bytertc.engine.type.LocalVideoStreamState;
import com.ss.bytertc.engine.type.NetworkDetectionLinkType;
import com.ss.bytertc.engine.type.NetworkDetectionStopReason;
import com.ss.bytertc.engine.type.RemoteVideoState;
import com.ss.bytertc.engine.type.RemoteVideoStateChangeReason;
import com.ss.bytertc.engine.type.VideoDeviceType;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.utils.IAudioFrame;
import com.ss.bytertc.engine.video.VideoCaptureConfig;
import com.ss.bytertc.engine.video.builder.CpuBufferVideoFrameBuilder;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Objects;
import android.content.SharedPreferences;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioFrameCallbackMethod;
import com.ss.bytertc.engine.data.AudioProcessorMethod;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.LocalLogLevel;
import com.ss.bytertc.engine.data.RTCLogConfig;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.video.VideoPreprocessorConfig;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import android.view.SurfaceView;
import android.view.TextureView;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.type.AudioProfileType;
import com.ss.bytertc.engine.type.AudioScenarioType;
import io.agora.rtc.Constants;
import com.midatec.omni.jwt.Claim;
import com.midatec.omni.jwt.JWT;
import com.ss.bytertc.engine.data.VideoRotation;
import java.util.concurrent.TimeUnit;
import android.util.Pair;
import com.ss.bytertc.engine.audio.IMediaPlayer;
import com.ss.bytertc.engine.data.MediaPlayerConfig;
import com.ss.bytertc.engine.data.RemoteVideoConfig;
import com.ss.bytertc.engine.live.ByteRTCStreamMixingEvent;
import com.ss.bytertc.engine.live.ByteRTCTranscoderErrorCode;
import com.ss.bytertc.engine.live.IMixedStreamObserver;
import com.ss.bytertc.engine.live.MixedStreamConfig;
import com.ss.bytertc.engine.live.MixedStreamType;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.data.ForwardStreamInfo;
import com.ss.bytertc.engine.data.SEICountPerFrame;
import com.bribetix.expansion.bean.ChannelMediaInfo;
import com.bribetix.expansion.bean.ChannelMediaRelayConfiguration;

/**
 * Instance fields hold per-object options such as publish flags, render modes and callbacks, while
 * the SDK objects, ids and listener collections are static. A second constructor call therefore
 * replaces the static ids and appends another listener, but it reuses the RTCVideo that already
 * exists.
 */
public class VolcEngine extends BaseRtcEngine {
    /**
     * Set as the last step of the constructor and cleared by destory. pushRemoteVideoRawData uses
     * it to reach the native frame sink from static callbacks, and frames that arrive while it is
     * null are dropped.
     */
    private static volatile VolcEngine INSTANCE;
    /**
     * Written only by onConnectionStateChanged: false on DISCONNECTED, true on CONNECTED or
     * RECONNECTED. FAILED, LOST, CONNECTING and RECONNECTING leave it unchanged.
     * onRemoteStreamStats skips stall accounting while it is false, and createChannel copies its
     * current value into each new VolcChannel.
     */
    private static boolean mIsConnected = false;
    /**
     * Format for sendCustomPCMData, stored by enableExternalAudio. The sample-rate id and channel
     * id become SDK enums through fromId, and sampleRate / 100 gives the sample count of one 10 ms
     * frame.
     */
    private int sampleRate;
    private int channels;
    /**
     * Last view given to setupLocalVideo. It is kept so startPreview can rebuild the local canvas
     * after stopPreview has replaced it with an empty one.
     */
    private View mLocalRenderView;
    /**
     * Static, so every instance and both static handlers share it. setObserver sets it, and each
     * use is null-checked because SDK callbacks may fire before an observer is set.
     */
    protected static RTCEngine.RtcEngineEventObserver mObserver;
    protected static final int CONNECT_STATE_CONNECTING = 0;
    protected static final int CONNECT_STATE_CONNECTED = 1;
    protected static final int CONNECT_STATE_DISCONNECTED = 2;
    protected static final int CONNECT_STATE_FAILED = 4;

    /**
     * joinRoom and the mute methods pass the literals 1 and 3 as publish states; these are the
     * values of PUBLISH_STATE_UNPUBLISH and PUBLISH_STATE_PUBLISHED here.
     */
    protected static final int PUBLISH_STATE_IDLE = 0;
    protected static final int PUBLISH_STATE_UNPUBLISH = 1;
    protected static final int PUBLISH_STATE_PUBLISHING = 2;
    protected static final int PUBLISH_STATE_PUBLISHED = 3;
    /**
     * Handed to the AppLifecycleObserver built in the constructor. It ignores appInForeground, so
     * any reported state change restarts capture once mCameraDisconnect is set. startVideoCapture
     * also clears the flag, so a further change does nothing until another disconnect.
     */
    private AppLifecycleObserver.AppStateListener mAppStateListener = new AppLifecycleObserver.AppStateListener() {
        @Override
        public void onAppStateChanged(boolean appInForeground) {
            if (mCameraDisconnect) {//相机断开过，应用状态变化时重新打开相机
                Logger.i("VolcEngine restart video capture when app state active");
                mCameraDisconnect = false;
                startVideoCapture();
            }
        }
    };
    /**
     * Set only in onLocalVideoStateChanged when the SDK reports
     * LOCAL_VIDEO_STREAM_ERROR_DEVICE_DISCONNECTED. It is cleared by startVideoCapture,
     * stopVideoCapture and the app-state listener.
     */
    private boolean mCameraDisconnect = false;


    /**
     * Static credentials from the latest constructor call. mAppId also names the SharedPreferences
     * file that holds the abort counters. setToken and switchRoomWithToken replace mToken before
     * the next joinRoom.
     */
    private static String mAppId, mToken;
    /**
     * Local user id. joinRoom sends its decimal string as the RTC user id, and local statistics
     * and leave logs are tagged with it.
     */
    private static long mUserid;
    /**
     * Static listener list that the constructor appends to and destory clears. Dispatch loops walk
     * it from the last index down to 0 and skip null entries, so the listener added last is called
     * first.
     */
    private static List<RTCEngine.IRtcEngineEventListener> mListenerList = new ArrayList<>();

    /**
     * Written with SystemClock.uptimeMillis() when a posted engine-change notification reaches the
     * observer.
     */
    static private long lastEngineChangeNotifyTime = 0;

    /**
     * Bound to the main looper. Callbacks posted through it reach listeners on the main thread;
     * handlers that call listeners directly do so on whatever thread the SDK delivered the event
     * on.
     */
    protected static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts RECONNECTING transitions. On CONNECTED or RECONNECTED the count is passed to
     * LogReport.roomReconnect and then reset to 0.
     */
    static private int mMreCountNum = 0;

    /**
     * Fed by onRemoteStreamStats with each interval's video stall time per remote uid. Its sink
     * logs the start and end of a stall to LogReport through renderDelayStart and renderDelayEnd,
     * tagged with the current main room id and the local wall-clock time.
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
    /**
     * Same as the video reporter, but for audio stall time, logged through audioRenderDelayStart
     * and audioRenderDelayEnd.
     */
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

    /**
     * Tracks remote video freezes, keyed by remote uid. A FROZEN state inserts an entry with
     * isDelay 1 and the current room, NETWORK_RECOVERY removes it after reporting the end of
     * buffering, and onLeaveRoom drops the entries of the current room. A ConcurrentHashMap lets
     * those loops remove entries through the entry-set iterator.
     */
    protected static final ConcurrentHashMap<Long, AgoraEngine.DelayObject> delayMap = new ConcurrentHashMap<>();

    /**
     * Static main room id, set by the constructor, setRoomId and switchRoomWithToken. It keys
     * every RemoteStreamKey built for the main room and tags logs. A callback for a room with a
     * different id is routed to the VolcChannel registered under that id.
     */
    private static String mRoomid = "", mOtherRoomId = "";
    private static long mLeaveRoomStartTime = 0;//leaveChannel开始时间
    /**
     * Set by joinRoom. First remote audio and video frames in the main room log their delay as the
     * time elapsed since this value.
     */
    private static long mJoinRoomStartTime = 0;
    /**
     * Latest cpuAppUsage from onSysStats. onRoomStats reports (int) (mAppCPU * 100), so 0.37
     * becomes 37.
     */
    private static double mAppCPU = 0.0;

    /**
     * Start time of a leave; it is subtracted from the current time to log the leave duration.
     */
    private static long leaveRoomStartTime;
    /**
     * Static and possibly null. Every use in this class is null-checked, so logging is optional.
     */
    private static LogReport mLogReport;

    /**
     * Desired publish state. The mute methods set it even when there is no room, and joinRoom
     * reads it after joining to decide whether to publish or unpublish.
     */
    private boolean mPublishAudio = true;
    private boolean mPublishVideo = true;
    /**
     * Last publish state reported to the observer, passed back as the old state on the next
     * change. 1 means unpublished and 3 means published. It advances only while an observer is
     * set.
     */
    private int mPublishAudioState = 1;
    private int mPublishVideoState = 1;
    /**
     * Frame rate used by setPreviewResolution and by the bitrate-enum overload of
     * setVideoEncoderConfiguration. The int overload replaces it.
     */
    private int mFps = 15;
    /**
     * Remote uid whose first decoded frame arrived on STREAM_INDEX_SCREEN. setupRemoteVideo binds
     * that uid to the screen stream index instead of the main one. leaveRoom and that user's
     * onUserLeave reset it to 0.
     */
    private static long mScreenStreamUid = 0;
    /**
     * Second engine and room for cross-room relay, created by startChannelMediaRelay. While
     * mRTCVideoEx is non-null, mVideoProcessor, iAudioFrameObserver, sendCustomVideoData and
     * sendCustomPCMData push copies of their frames into it.
     */
    private volatile static RTCVideo mRTCVideoEx;
    private volatile static RTCRoom mRTCRoomEx;
    /**
     * Main engine and room. The engine is shared by all instances and created once under mLock.
     * The room is replaced on each joinRoom and destroyed by leaveRoom.
     */
    private volatile static RTCVideo mRTCVideo = null;
    private volatile static RTCRoom mRTCRoom = null;
    /**
     * Sub-rooms from createChannel, keyed by room id. Engine callbacks look up the room id of an
     * event here to forward it. It is a plain HashMap with no locking.
     */
    private static Map<String, VolcChannel> mVolcChannelMap = new HashMap<>();
    /**
     * Serializes RTCVideo creation in the constructor, so two constructors cannot both create an
     * engine.
     */
    private static final Object mLock = new Object();
    /**
     * Last view bound per uid by setupRemoteVideo. It lets onFirstRemoteVideoFrameDecoded rebind a
     * user's view once that user turns out to send a screen stream.
     */
    private static Map<Long, View> mRemoteViewMap = new HashMap<>();
    /**
     * Same text as the SharedPreferences keys that engineAbort and updateAbortCount write as
     * literals.
     */
    private final String ABORT_COUNT = "abortCount";
    private final String ABORT_PER_DAY = "abortPerDay";
    private final String FIRST_ABORT_TIME = "firstAbortTime";
    private static final boolean enableDataStream = true;
    private static final boolean useDataSteam = true;
    private static final String TAG = "VolcEngine";

    /**
     * Frame counter shared by all remote sinks, used to log every 100th frame;
     * onUserUnpublishStream resets it to 0.
     */
    protected static int mVideRemoteVideoCount = 0;
    protected static int mVolcChannelVideRemoteVideoCount = 0;
    /**
     * Static, set by setMediaVideoProcessOptions. When it is false, onUserPublishStream attaches
     * no remote sink and onUserUnpublishStream detaches none.
     */
    protected static boolean mNeedJavaRemoteVideoData = true;
    /**
     * Per remote uid, cast to int: the first map holds the sender time carried in the latest
     * 24-byte timestamp SEI, and the second holds the local wall-clock time it arrived. Both are
     * written and read under mTimestampRecLock, and getTimestamp combines them.
     */
    public static HashMap<Integer, Long> mMetadataRecTimestampMap = new HashMap();
    public static HashMap<Integer, Long> mRecTimestampMap = new HashMap();
    private static Object mTimestampLock = new Object();
    private static Object mTimestampRecLock = new Object();
    /**
     * Remote streams by user id, maintained by onStreamAdd and onStreamRemove.
     */
    private static Map<String, RTCStream> mStreamMap = new HashMap<>();
    /**
     * Set when the connection enters CONNECTING and passed as the start time of the reconnect log.
     */
    private static long mStartConnectime = 0;
    /**
     * Fixed reason text passed to LogReport.roomDisconnect for both disconnect and failure.
     */
    private static String mlostReasion = "disconnect by client";
    /**
     * Counts onRemoteStreamStats calls made while disconnected; only every tenth one is logged.
     */
    private static int mRoomStatsCallbackCount = 0;
    /**
     * Render mode per remote uid, set by setRemoteRenderMode. setupRemoteVideo reuses it for new
     * canvases and falls back to hidden when there is none; onUserLeave removes the entry.
     */
    static Map<Long, Integer> mRemoteRenderModeMap = new HashMap<>();
    /**
     * The buffering callbacks pass literal 0 and 1, and the remote video callbacks pass 1, 2 and
     * 4; these match the values of the constants below.
     */
    private static final int VIDEO_BUFFERING_STATE_START = 0;
    private static final int VIDEO_BUFFERING_STATE_END = 1;
    private static final int VIDEO_STATE_STARTING = 1;
    private static final int VIDEO_STATE_CONNECTED = 2;
    private static final int VIDEO_STATE_FROZEN = 3;
    private static final int VIDEO_STATE_FAILED = 4;
    static final int VIDEO_STATE_CHOPPERING_START = 1;
    /**
     * Integer error codes sent to the observer by onLocalVideoStateChanged. Only FAILURE,
     * CAPTURE_FAILURE and ENCODE_FAILURE are assigned there; other SDK errors pass their own
     * value.
     */
    private static final int LOCAL_VIDEO_STREAM_ERROR_OK = 0;
    private static final int LOCAL_VIDEO_STREAM_ERROR_FAILURE = 1;
    private static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION = 2;
    private static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY = 3;
    private static final int LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE = 4;
    private static final int LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE = 5;

    /**
     * The subscribe-state callbacks pass literal 1 and 3, which are the values of the NO_SUBSCRIBE
     * and ALREADY_SUBSCRIBE constants here.
     */
    private static final int SUBSCRIBE_VIDEO_STATE_IDLE = 0;
    private static final int SUBSCRIBE_VIDEO_STATE_NO_SUBSCRIBE = 1;
    private static final int SUBSCRIBE_VIDEO_STATE_SUBSCRIBEING = 2;
    private static final int SUBSCRIBE_VIDEO_STATE_ALREADY_SUBSCRIBE = 3;
    private static final int SUBSCRIBE_AUDIO_STATE_IDLE = 0;
    private static final int SUBSCRIBE_AUDIO_STATE_NO_SUBSCRIBE = 1;
    private static final int SUBSCRIBE_AUDIO_STATE_SUBSCRIBEING = 2;
    private static final int SUBSCRIBE_AUDIO_STATE_ALREADY_SUBSCRIBE = 3;

    /**
     * Remote user ids whose first video frame has been decoded, so a later onUserJoined can replay
     * remotefirstVideoRecvWithUid. The second map records the room each frame came from and is
     * used to route the replay to a VolcChannel. destory clears both maps.
     */
    static private Map<String, Boolean> mFirstRemoteVideoFrameMap = new HashMap<>();
    static private Map<String, String> mFirstRemoteVideoFrameUid2RoomIdMap = new HashMap<>();

    /**
     * Static handler that joinRoom attaches to the main RTCRoom. It turns room events into
     * listener and observer calls, LogReport entries, stall updates and remote sink setup, using
     * the static room id, user id and maps.
     */
    static final IRTCRoomEventHandler mRTCRoomEventHandler = new IRTCRoomEventHandler() {
        @Override
        public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
            // State 0 means the join succeeded, and extraInfo then carries JSON. -1011 is
            // forwarded as an engine change, -1004 and -1006 as a kick, and four further codes are
            // logged as join errors.
            Logger.i("VolcEngine mRTCRoomEventHandler.onRoomStateChanged  roomId:" + roomId + ",uid:" + uid + " state: " + state + ", extraInfo:" + extraInfo);
            boolean error = false;
            // parseUserId yields -1 for an id that is not a decimal long, so events for such a
            // user are reported under -1.
            long userid_long = parseUserId(uid);
            if (state == 0) {
                // 获取 callID，作为日志上报的 sessionId
                String callID = "";
                // The call id becomes the LogReport session id. A missing room or a null id leaves
                // it empty.
                if (mRTCRoom != null) {
                    callID = mRTCRoom.getCallId();
                    if (callID == null) {
                        callID = "";
                    }
                }
                // 加入房间成功，extraInfo 为 JSON
                if (!TextUtils.isEmpty(extraInfo)) {
                    // Parse errors are caught below, so malformed JSON is only logged and the join
                    // callbacks are skipped.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(extraInfo);
                        int joinType = jsonObject.optInt("join_type", -1); // 加入类型
                        // Only join types 0 and 1 report the join. A missing join_type reads as -1
                        // and is ignored, as is any other value.
                        if (joinType == 0 || joinType == 1) {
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
                            // optInt returns 0 when elapsed is absent, so the join log then
                            // records 0.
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
                    // The observer is checked again inside the task because the static field can
                    // change or be cleared before the main-thread task runs.
                    mHandler.post(() -> {
                        if (mObserver != null) {
                            Logger.i("VolcEngine callback onEngineChangeNotify Success");
                            mObserver.onEngineChangeNotify();
                            lastEngineChangeNotifyTime = SystemClock.uptimeMillis();
                        }
                    });
                }
            } else if (state == -1004 || state == -1006) {
                // Unlike the engine-change path, the kick is reported at once on the callback
                // thread instead of being posted.
                if (mObserver != null) {
                    Logger.i("VolcEngine callback onKick state:" + state);
                    mObserver.onKick(state);
                }

            }
            String errorDes = "";
            // Only these four codes count as errors; for each, both a common error and a failed
            // join are logged. Kick codes and all other states log nothing here.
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
                // The failed join records 0 elapsed time and join type 0, with the user id that
                // LogReport already holds.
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
            // joinRoom and leaveRoom set this room's handler to null before calling leaveRoom, so
            // their own leaves are not expected to reach this method.
            Logger.i("VolcEngine callback onLeaveRoom");
            leaveRoomStartTime = System.currentTimeMillis();
            // 内部成功离开 RTC 房间后，会收到这个回调
            if (mObserver != null) {
                mObserver.onLeaveChannel();
                Logger.i("VolcEngine callback call observer.onLeaveChannel");
            }
            // Drops freeze entries of the current room, so a later join does not report a stale
            // end of buffering; entries of other rooms stay.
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
                // txAudioKBitRate is passed to the log unchanged, in kbps.
                mLogReport.LogLocalAudioSentBps(stats.txAudioKBitRate); // 音频发送码率，单位 kbps
                mLogReport.setGateWayRttAndAppCpu(stats.rtt, (int) (mAppCPU * 100)); // 网络 RTT 与 App CPU
            }
            RTCEngine.IRtcEngineEventListener mListener = null;
            // A fresh ReportRtcStats is built for each listener, so a listener that keeps or
            // changes its copy does not affect the others.
            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                mListener = mListenerList.get(i);
                if (mListener != null) {
                    RTCEngine.ReportRtcStats reportRtcStats = new RTCEngine.ReportRtcStats();
                    // The room stats carry combined byte totals, so the audio and video byte
                    // fields receive the same value, narrowed to int.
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
            // After listeners are told directly, a first-video event is replayed for a user whose
            // first frame was decoded before this join callback arrived.
            long userid_long = parseUserId(userInfo.getUid());

            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                mListener = mListenerList.get(i);
                if (mListener != null) {
                    mListener.remoteUserJoinWitnUid(userid_long);
                }
            }
            Logger.i("VolcEngine callback call  mListener.remoteUserJoinWitnUid : uid: " + userInfo.getUid());
            // The map holds Boolean objects; a user with no decoded frame yet gives null and skips
            // the replay.
            Boolean isFirstVideo = mFirstRemoteVideoFrameMap.get(userInfo.getUid());
            if (isFirstVideo != null && isFirstVideo) {
                mHandler.post(() -> {
                    RTCEngine.IRtcEngineEventListener listener = null;
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        listener = mListenerList.get(i);
                        if (listener != null) {
                            listener.remotefirstVideoRecvWithUid(userid_long);
                        }
                    }
                });
                Logger.i("VolcEngine callback onUserJoined -> call  mListener.remotefirstVideoRecvWithUid for uid: " + userInfo.getUid());
                String channelId = mFirstRemoteVideoFrameUid2RoomIdMap.get(userInfo.getUid());
                // Without a recorded room the method returns before the channel step; the listener
                // replay above has already been posted.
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
            // Listeners and the observer learn of the leave through the numeric uid. LogReport
            // forgets the user, and the user's render mode, view and screen-stream mark are
            // dropped, so a returning user starts fresh.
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
            mRemoteRenderModeMap.remove(userid_long);
            mRemoteViewMap.remove(userid_long);
            if (mScreenStreamUid == userid_long) {
                mScreenStreamUid = 0;
            }
        }

        @Override
        public void onUserPublishStream(String uid, MediaStreamType type) {
            // Publishing is reported to listeners as unmuting: audio, video or both receive
            // didAudioMuted or didVideoMuted with false.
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

            // Remote raw frames are wanted only while setMediaVideoProcessOptions leaves the flag
            // true; returning here skips sink setup for this stream.
            if (!mNeedJavaRemoteVideoData) {
                return;
            }
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                // The key names the main room and the main stream index, so only main-room camera
                // streams get a Java sink here.
                RemoteStreamKey key = new RemoteStreamKey(mRoomid, uid, StreamIndex.STREAM_INDEX_MAIN);
                // One sink per publishing user. It captures userid_long and hands each rotated
                // I420 frame to the native side through pushRemoteVideoRawData.
                mRTCVideo.setRemoteVideoSink(key, new IVideoSink() {
                    @Override
                    public void onFrame(VideoFrame videoFrame) {
                        int outPutWidth = videoFrame.getWidth();
                        int outPutHeight = videoFrame.getHeight();
                        // For 90 and 270 degrees, I420Rotate writes a frame with width and height
                        // exchanged, so the output size is swapped: a 640x360 frame at rotation 90
                        // becomes 360x640.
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

                        // An I420 frame needs width * height * 3 / 2 bytes: a full-size Y plane
                        // plus quarter-size U and V planes, for example 360 * 640 * 3 / 2 =
                        // 345600.
                        ByteBuffer dst = ByteBuffer.allocateDirect(outPutWidth * outPutHeight * 3 / 2);
                        YuvHelper.I420Rotate(y, yStride, uData, uStride, v, vStride, dst,
                                videoFrame.getWidth(), videoFrame.getHeight(), videoFrame.getRotation().value());
                        // The direct buffer is rewound before its contents are copied into a heap
                        // array, because the native push takes a byte array.
                        dst.rewind();
                        final byte[] buf;
                        buf = new byte[outPutHeight * outPutWidth * 3 / 2];
                        dst.get(buf, 0, outPutHeight * outPutWidth * 3 / 2);
                        dst.clear();
                        // The counter is static and shared by every remote sink, so the log line
                        // appears once per 100 frames across all users.
                        mVideRemoteVideoCount++;
                        if (mVideRemoteVideoCount % 100 == 0) {
                            Logger.i("VolcEngine mRemoteVideoSink.onFrame frame.width = " + videoFrame.getWidth() + ", height:" + videoFrame.getHeight()
                                    + ", rotation:" + 0 + ", y.length:" + y.capacity()
                                    + ", uData.length:" + uData.capacity() + ", v.length:" + v.capacity()
                                    + ", yStride:" + yStride + ", uStride:" + uStride + ", vStride:" + vStride + ", rotation:" + videoFrame.getRotation().value());
                        }
                        // The frame is already upright. The arguments are, in order, the buffer,
                        // the uid, a 0, the output width and height, the byte count, the width and
                        // two half-widths as strides, and then two zeros.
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
            // Unpublishing is reported as muting with true. A removal reason of PUBLISH_FAILED
            // also raises RTC_ERR_PUBLISH_FAILED to the listeners.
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
            // Detaching uses the same condition as the attach in onUserPublishStream, so a sink is
            // cleared only while raw remote video is enabled.
            if (!mNeedJavaRemoteVideoData) {
                return;
            }
            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH || type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                RemoteStreamKey key = new RemoteStreamKey(mRoomid, uid, StreamIndex.STREAM_INDEX_MAIN);
                mRTCVideo.setRemoteVideoSink(key, null, 1);
                Logger.i("VolcEngine callback call onUserUnpublishStream-> setRemoteVideoSink  null  uid: " + uid);
                // Resetting the shared counter restarts the every-100-frames log.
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
            // Local video and audio stats each go to the observer and to LogCommonInfo. Loss
            // fractions become whole percents by multiplying by 100 and truncating, so 0.034
            // becomes 3.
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
                localVideoStats.packetLossRate = (int) (stats.videoStats.videoLossRate * 100);           //本地视频流发送丢包率，单位为 %
                localVideoStats.rtt = stats.videoStats.rtt;
                mObserver.onLocalVideoStats(localVideoStats);
            }
            // mLogReport acts only as a gate here; the local stats are handed to the LogCommonInfo
            // singleton under the string form of mUserid.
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
            // Each remote stream's stats are split into observer video and audio stats, LogReport
            // video and audio entries, and an RTCAudioStats summary. Stall time is then fed to the
            // reporters.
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
                // The log's latency field takes the audio end-to-end delay, cast to int.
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
                // Remote audio loss is turned into a whole percent, as for video loss.
                audioRemoteStatistics.audioLossRate = (int) (stats.audioStats.audioLossRate * 100);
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
                remoteAudioStats.audioLossRate = (int) (stats.audioStats.audioLossRate * 100);
                remoteAudioStats.numChannels = stats.audioStats.numChannels;
                remoteAudioStats.receivedSampleRate = stats.audioStats.receivedSampleRate;
                remoteAudioStats.receivedBitrate = (int) stats.audioStats.receivedKBitrate;
                remoteAudioStats.audioFps = (int) stats.audioStats.decodeFrameRate;
                remoteAudioStats.avDiff = stats.videoStats.avSyncDiffMs;
                remoteAudioStats.rtt = stats.audioStats.rtt;
                mObserver.onRemoteAudioStats(remoteAudioStats);

                // Nested inside the first check. rtcAudioStats narrows the uid to int.
                if (mObserver != null) {
                    RTCEngine.RTCAudioStats rtcAudioStats = new RTCEngine.RTCAudioStats();
                    rtcAudioStats.uid = (int) userId;
                    rtcAudioStats.audioLossRate = (int) (stats.audioStats.audioLossRate * 100);
                    rtcAudioStats.jitterBufferDelay = 0; // 直接填充 0
                    mObserver.onAudioStats(rtcAudioStats);
                }

            }
            // While disconnected, the stall caches are wiped without stallEnd calls, so a stall
            // that spans a disconnect is dropped rather than reported.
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
            // For example, an audio stallDuration of 650 with stallCount 2 gives 650 - 2 * 200 =
            // 250 ms. A negative result is clamped to 0 by StallReporter.onFrame.
            mAudioStallReporter.onFrame(userId, audioStallTime);
            // 视频每次卡顿按 500ms 扣除
            final long videoStallTime = (long) stats.videoStats.stallDuration - (long) stats.videoStats.stallCount * 500;
            // For example, a video stallDuration of 1700 with stallCount 1 gives 1700 - 500 = 1200
            // ms, which StallReporter.onFrame caps at 1000.
            mVideoStallReporter.onFrame(userId, videoStallTime);
        }

        @Override
        public void onStreamRemove(RTCStream rtcStream, StreamRemoveReason reason) {
            Logger.i("VolcEngineonStreamRemove rtcStream.uid:" + rtcStream.userId);
            // Streams are keyed by user id, so a user's later stream replaces the earlier entry
            // and one removal clears it.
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
            // Any subscription change drops the user's accumulated video stall without reporting
            // its end.
            mVideoStallReporter.resetUser(userId);
            if (state == SubscribeState.SUBSCRIBED) {
                // Being subscribed is also reported as the first video arrival, posted to the main
                // thread, in addition to the callback from onFirstRemoteVideoFrameDecoded.
                mHandler.post(() -> {
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener listener = mListenerList.get(i);
                        if (listener != null) {
                            listener.remotefirstVideoRecvWithUid(userId);
                            Logger.i("VolcEngine onVideoSubscribeStateChanged-> call mListener.remotefirstVideoRecvWithUid uid:" + uid + ", listener:" + listener);
                        }
                    }
                });
                // Only subscriptions caused by a local subscribe or a remote publish update the
                // log, with a first-video delay of 0.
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
                // Likewise, only an unsubscribe or a remote unpublish marks the stream as not
                // subscribed in the log.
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
            // Audio follows the video handler without any listener callback: the audio stall state
            // is reset and LogReport tracks the subscription.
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
        public void onUserMessageSendResult(long msgId, int error) {
        }

        //接收透传信令消息
        @Override
        public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
            long userid_long = parseUserId(uid);
            // The whole remaining buffer is copied. The message is used only if it is longer than
            // 24 bytes and CommonUtils.isAIMsg accepts it.
            int NLen = message.remaining();
            byte[] byteArray = new byte[NLen];
            message.get(byteArray, 0, NLen);
            if (byteArray != null && byteArray.length > 24 && CommonUtils.isAIMsg(byteArray)) {
                // Bytes from offset 24 on are the text payload, decoded as UTF-8. Bytes 16 to 23
                // are read by DataUtils.longFrom8Bytes as the timestamp passed to onRTCMessage.
                byte[] bytes = new byte[byteArray.length - 24];
                System.arraycopy(byteArray, 24, bytes, 0, bytes.length);
                long timeStamp = DataUtils.longFrom8Bytes(byteArray, 16, false);
                String msg = "";
                try {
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
            // The local entry goes through parseUserId and remote entries through Long.parseLong.
            // Each remote entry is reported separately with its tx and rx quality.
            if (localQuality != null && mObserver != null) {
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
            // state and code are declared outside the loop, so an entry whose state or error
            // matches no branch reports the value left by the previous entry, or 0 for the first.
            // States map IDLE 0, SUCCESS 2, FAILURE 3. Errors map INVALID_ARGUMENT and RESPONSE to
            // 1, REMOTE_KICKED 2, NOT_SUPPORT 9, INVALID_TOKEN 11. The observer gets one call per
            // entry.
            super.onForwardStreamStateChanged(forwardStreamStateInfos);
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
            // Only the first event is reported: DISCONNECTED 0, CONNECTED 1, DST_ROOM_UPDATED 7,
            // INTERRUPT 8, and any other event 0.
            if (forwardStreamEventInfos.length > 0) {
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

    private static final boolean DEBUG = false;

    /**
     * Gate for sendCustomPCMData, set together with the format by enableExternalAudio.
     */
    private boolean enableExternalAudio;
    /**
     * Recording callback format from setRecordingAudioParameters. While it is null,
     * setMediaAudioProcessListener falls back to 16 kHz mono and startChannelMediaRelay to 48 kHz
     * stereo, and stopChannelMediaRelay disables the recording callback it enabled.
     */
    private AudioFormat mAudioFormat;
    /**
     * Receives JPEG bytes of local snapshots that were not started by takeLocalViewSnapshot.
     */
    private RTCEngine.ContentInspectListener mContentInspectListener;
    /**
     * Direct staging buffers for sendCustomVideoData, reused while the frame length stays the
     * same. The Ex buffer holds a separate copy for the relay engine.
     */
    private ByteBuffer mCustomSendVideoFrameBuffer = null;
    private ByteBuffer mCustomSendVideoFrameBufferEx = null;
    private boolean mEnableExternalVideo = false;
    /**
     * Set by startPlayMusic and reused by playMusicVolume, so the volume applies to the same
     * mixing type.
     */
    private AudioMixingType mMixingType;
    /**
     * Playback processor format built by setPlaybackAudioFrameParameters.
     */
    private AudioFormat mPlaybackFormat;
    private RTCEngine.RawAudioFrameOpMode mPlaybackMode;
    /**
     * Must be set through setRtmpConfig, with nonzero width and height, before
     * addPublishStreamUrl; otherwise that method returns -1.
     */
    private RTCEngine.RTCRtmpConfig mRtmpConfig;
    private RTCEngine.IRTCMediaAudioProcess mediaAudioProcessListener;
    private RTCEngine.IRTCMediaVideoProcess mediaVideoProcessListener;
    /**
     * Local render mode handed to VideoCanvas. setLocalRenderMode replaces it with a Constants
     * render-mode value.
     */
    int mLocalRenderMode = 1;
    /**
     * true selects the front camera. switchCamera and setCameraPosition update it, and
     * getCameraPosition reports 0 for front and 1 for back.
     */
    private boolean mUseFontCamera = true;
    private boolean mLocalMirror = false;
    private long mRenderExternalCachedTimeMs = 0;
    /**
     * Last subscribe state per "roomId-uid" key, used as the old state in subscribe-state
     * callbacks; a missing key reads as 1.
     */
    private Map<String, Integer> mSubscribeAudioStateMap = new HashMap<>();
    private long mSubscribeAudioStateLastTime = System.currentTimeMillis();
    private Map<String, Integer> mSubscribeVideoStateMap = new HashMap<>();
    private long mSubscribeVideoStateLastTime = System.currentTimeMillis();
    /**
     * Read only by joinRoom, which passes their negations as the last two RTCRoomConfig arguments,
     * so changes take effect at the next join.
     */
    private boolean mDefaultMuteAllVideoStream = false;
    private boolean mDefaultMuteAllAudioStream = false;
    /**
     * Playback observer fed by iAudioFrameProcessor. It also keeps the audio frame observer
     * registered in setMediaAudioProcessListener.
     */
    private RTCEngine.IRTCAudioObserver mMediaAudioObserver = null;
    /**
     * Starts true, so the constructor registers mLocalVideoSink whenever an engine exists.
     * setMediaVideoProcessOptions changes the flag and swaps the sink at once.
     */
    protected boolean mNeedJavaLocalVideoData = true;
    public long mUserSetTimestamp = 0L;
    public long mSetTimestamp = 0L;
    /**
     * Task ids from takeLocalViewSnapshot, stored as both key and value. The snapshot callback
     * tests the map with contains, which on ConcurrentHashMap checks values, so the match works
     * because key and value are equal.
     */
    private ConcurrentHashMap<Long, Long> mSetSnapshotViewTasks = new ConcurrentHashMap<>();
    /**
     * Both dump switches are false as declared, so the dump files are neither created nor closed
     * unless a switch is changed.
     */
    private boolean mEnableDumpVideo = false;
    private boolean ismEnableDumpAudio = false;
    /**
     * Counts custom video frames so that only every 200th frame is logged.
     */
    private int mSendCustomVideoFrameCount = 0;
    private final long mCameraDelay = 1000L;
    /**
     * Set from the "cameraOpenSync" runtime option by parseVPassConfig. When true, starting and
     * stopping capture wait up to 1000 ms for the capture device to report its new state.
     */
    private volatile boolean mOpenCameraSync = false;
    /**
     * Tracks the capture device only while sync mode is on, updated from
     * onVideoDeviceStateChanged.
     */
    private volatile boolean mCameraOpened = false;
    /**
     * Monitors for the camera open and close waits. A notify on one wakes a thread blocked in the
     * matching await method.
     */
    private final Object mCameraOpenLock = new Object();
    private final Object mCameraCloseLock = new Object();
    /**
     * Local sink registered while mNeedJavaLocalVideoData is true. It converts each captured I420
     * frame into an upright, tightly packed byte array and passes it to the native
     * transLocalVideoRawData.
     */
    private IVideoSink mLocalVideoSink = new IVideoSink() {
        @Override
        public void onFrame(VideoFrame videoFrame) {
            if (videoFrame == null) {
                return;
            }
            int width = videoFrame.getWidth();
            int height = videoFrame.getHeight();

            // For 90 or 270 degrees, width and height are swapped because I420Rotate writes the
            // rotated frame: 640x480 at 90 gives 480x640.
            if (videoFrame.getRotation().value() == 90 || videoFrame.getRotation().value() == 270) {
                width = videoFrame.getHeight();
                height = videoFrame.getWidth();
            }

            ByteBuffer dataY = videoFrame.getPlaneData(0);
            ByteBuffer dataU = videoFrame.getPlaneData(1);
            ByteBuffer dataV = videoFrame.getPlaneData(2);



            int strideY = videoFrame.getPlaneStride(0);
            int strideU = videoFrame.getPlaneStride(1);
            int strideV = videoFrame.getPlaneStride(2);

            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
            YuvHelper.I420Rotate(dataY, strideY, dataU, strideU, dataV, strideV, buffer, videoFrame.getWidth(), videoFrame.getHeight(), videoFrame.getRotation().value());

            buffer.rewind();
            // plane0Size uses the unrotated size, which has the same product, so data.length
            // equals the rotated buffer size: 640 * 480 * 3 / 2 = 460800 either way.
            int plane0Size = videoFrame.getHeight() * videoFrame.getWidth();
            byte[] data = new byte[plane0Size * 3 /2];
            buffer.get(data, 0, data.length);
            buffer.clear();
            // After the array, the arguments are, in order, 0, the upright width and height, the
            // byte count, the width and two half-widths as strides, and then two zeros.
            transLocalVideoRawData(data, 0, width, height, data.length,
                    width, width / 2, width / 2, 0, 0);
        }

        //Get dynamic callback delay based on elapsed time, to accurately obtain and track frame rendering time
        @Override
        public int getRenderElapse() {
            return 0;
        }
    };
    /**
     * Shared by takeLocalViewSnapshot, takePreEncodeSnapshot and takeRemoteViewSnapshot. A local
     * result is routed by whether its task id was registered.
     */
    private ISnapshotResultCallback mSnapshotResultCallback = new ISnapshotResultCallback() {
        @Override
        public void onTakeLocalSnapshotResult(long taskId, StreamIndex streamIndex, Bitmap bitmap, int snapshotResult) {
            long uid = mUserid;
            // Registered tasks go to the observer as a bitmap. Other results are compressed to
            // JPEG at quality 100 for the content-inspect listener, and only that path recycles
            // the bitmap after compressing. If the matching receiver is not set, the result is
            // dropped.
            if (mSetSnapshotViewTasks.contains(taskId)) {
                if (mObserver != null) {
                    mObserver.onTakeLocalViewSnapshot(bitmap);
                    Logger.i("VolcEngine mObserver.onTakeLocalViewSnapshot , bitmap = " + bitmap + ", uid:" + uid);
                }
            } else {
                if (mContentInspectListener != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] datas = baos.toByteArray();
                    mContentInspectListener.onTakePreEncodeSnapshot(datas);
                    bitmap.recycle();
                }
            }
        }

        @Override
        public void onTakeRemoteSnapshotResult(long taskId, RemoteStreamKey remoteStreamKey, Bitmap bitmap, int snapshotResult) {
            // Remote results go to the observer with the sender's numeric uid.
            long uid = parseUserId(remoteStreamKey.getUserId());
            if (mObserver != null) {
                //处理截图回调
                mObserver.onTakeRemoteViewSnapshot(uid, bitmap);
                Logger.i("VolcEngine mObserver.onTakeRemoteViewSnapshot uid = " + remoteStreamKey.getUserId() + ", bitmap = " + bitmap);
            }
        }
    };
    /**
     * Event handler set on media player 0 by startPlayMusic and removed by stopPlayMusic.
     */
    IMediaPlayerEventHandler mMediaPlayerEventHandler = new IMediaPlayerEventHandler() {
        @Override
        public void onMediaPlayerStateChanged(int players, PlayerState state, PlayerError error) {

            if (mObserver != null) {
                // PLAYING maps to 0, PAUSED to 1, STOPPED to 2, and FAILED with a positive error
                // value to 3 after a musicError log. Any other state is still reported, with -1.
                int code = -1;
                if (state == PlayerState.PLAYING) {
                    code = 0;
                } else if (state == PlayerState.PAUSED) {
                    code = 1;
                } else if (state == PlayerState.STOPPED) {
                    code = 2;
                }
                // 播放失败
                else if (state == PlayerState.FAILED && error.value() > 0) {
                    if (mLogReport != null) {
                        mLogReport.sendCommonError("musicError", mRoomid, "" + state, "" + error);
                    }
                    code = 3;
                }

                mObserver.onPlayMusicSateChanged(code, error.value());
                Logger.i("VolcEngine mObserver.onPlayMusicSateChanged" + code + ", error:" + error);
            }
        }

        @Override
        public void onMediaPlayerPlayingProgress(int players, long progress) {

        }

    };
    /**
     * Engine-level handler passed to createRTCVideo. It routes frame, state, device and statistics
     * events to the listeners, the observer, LogReport and the VolcChannel whose room id matches
     * the event.
     */
    private final IRTCVideoEventHandler mRTCVideoEventHandler = new IRTCVideoEventHandler() {
        @Override
        public void onFirstRemoteVideoFrameDecoded(RemoteStreamKey remoteStreamKey, VideoFrameInfo videoInfo) {
            Logger.i("VolcEngine mRTCRoomEventHandler.onFirstRemoteVideoFrameDecoded " + " roomId:" + remoteStreamKey.getRoomId() + ", uid:" + remoteStreamKey.getUserId());
            // After the first-frame bookkeeping come two posts: one delayed by 500 ms for
            // listeners and logs, and one immediate for the channel and screen-stream rebinding.
            long uid = parseUserId(remoteStreamKey.getUserId());
            // Recorded so that an onUserJoined arriving later can replay the first-video event.
            mFirstRemoteVideoFrameMap.put(remoteStreamKey.getUserId(), true);
            mFirstRemoteVideoFrameUid2RoomIdMap.put(remoteStreamKey.getUserId(), remoteStreamKey.getRoomId());
            //回调主频道，子频道，日志
            mHandler.postDelayed(() -> {
                // This runs inside the task posted with a 500 ms delay, so listeners hear of the
                // first frame half a second after it was decoded.
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                    if (mListener != null) {
                        //远端视频帧已解码
                        mListener.remotefirstVideoRecvWithUid(uid);
                        Logger.i("VolcEngine call mListener.remotefirstVideoRecvWithUid uid:" + remoteStreamKey.getUserId() + ", listener:" + mListener);
                    }
                }
                Logger.i("VolcEngine call mListenerEx.remotefirstVideoRecvWithUid mVolcChannelMap:" + mVolcChannelMap);
                // A room owned by a VolcChannel notifies that channel. Only a main-room frame with
                // no channel logs the first-video event, and its delay is measured inside the
                // delayed task, so a frame decoded 1800 ms after joinRoom logs about 2300.
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.remotefirstVideoRecvWithUid(remoteStreamKey.getRoomId(), uid);

                } else {
                    if (Objects.equals(remoteStreamKey.getRoomId(), mRoomid)) {
                        if (mLogReport != null) {
                            mLogReport.addImportantEvents("2", "1", null, uid);
                            int delay = (int) (System.currentTimeMillis() - mJoinRoomStartTime);
                            mLogReport.LogStaticRemoteVideoIn(uid, delay);
                        }
                    }
                }

            }, 500);
            // Posted without delay, so the channel's own first-frame callback and the screen
            // rebinding run before the delayed listener task.
            mHandler.post(() -> {
                //回调子频道onFirstRemoteVideoFrameDecoded
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.onFirstRemoteVideoFrameDecoded(remoteStreamKey, videoInfo);
                }
                if (remoteStreamKey.getStreamIndex() == StreamIndex.STREAM_INDEX_SCREEN) {//确保是屏幕流的
                    mScreenStreamUid = uid;
                    //新流到了，尝试刷新一下录屏的view
                    if (mRemoteViewMap.containsKey(mScreenStreamUid)) {
                        // setupRemoteVideo now picks STREAM_INDEX_SCREEN because the uid equals
                        // mScreenStreamUid, so the stored view shows the screen stream.
                        setupRemoteVideo(mRemoteViewMap.get(mScreenStreamUid), mScreenStreamUid);
                    }
                }
            });
        }


        @Override
        public void onFirstRemoteAudioFrame(RemoteStreamKey remoteStreamKey) {
            Logger.i("VolcEngine mRTCRoomEventHandler.onFirstRemoteAudioFrame " + " roomId:" + remoteStreamKey.getRoomId() + ", uid:" + remoteStreamKey.getUserId());
            long uid = parseUserId(remoteStreamKey.getUserId());

            // Unlike video, the first audio frame is posted without delay, and its logged delay is
            // the time since joinRoom at the moment the task runs.
            mHandler.post(() -> {
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                    if (mListener != null) {
                        // 远端音频帧已解码
                        mListener.remotefirstAudioRecvWithUid(uid);
                        Logger.i("VolcEngine call mListener.remotefirstAudioRecvWithUid uid:" + remoteStreamKey.getUserId());
                    }
                }
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.remotefirstAudioRecvWithUid(remoteStreamKey.getRoomId(), uid);

                } else {
                    if (Objects.equals(remoteStreamKey.getRoomId(), mRoomid)) {
                        if (mLogReport != null) {
                            mLogReport.addImportantEvents("2", "2", null, uid);
                            int delay = (int) (System.currentTimeMillis() - mJoinRoomStartTime);
                            mLogReport.LogStaticRemoteAudioIn(uid, delay);
                        }
                    }
                }
            });
        }

        @Override
        public void onError(int err) {
            // Codes -1000 and -1010 break out of the switch into the invalid-token report below.
            // -1009, -1005 and -1002 report and return, and any other code is ignored.
            Logger.i("VolcEngine mRTCRoomEventHandler.onError " + " err:" + err);
            switch (err) {
                case -1010:
                case -1000: // invalid token
                    break;
                case -1009: // token expired
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            // token过期
                            mListener.didOccurError(RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired);
                        }
                    }
                    if (mLogReport != null) {
                        mLogReport.sendCommonError("channelError", mRoomid, "-1009 ", "token_expired");
                    }
                    Logger.i("VolcEngine call mListener.didOccurError  err:" + RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired);
                    return;

                case -1005:
                    if (mObserver != null) {
                        mObserver.onEngineCreateError(RTCEngine.EngineType.VOLC.getValue(), "app id is null");
                    }
                    return;

                case -1002: // failed to send stream
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            // 推流失败
                            mListener.didOccurError(RTCEngine.RTCEngineErrorCode.RTC_ERR_PUBLISH_FAILED);
                        }
                    }
                    Logger.i("VolcEngine call mListener.didOccurError  err:" + RTCEngine.RTCEngineErrorCode.RTC_ERR_PUBLISH_FAILED);
                    return;

                default:
                    return;
            }
            // Reached only from -1000 and -1010.
            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                if (mListener != null) {
                    // token不合法
                    mListener.didOccurError(RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken);
                }
            }
            Logger.i("VolcEngine call mListener.didOccurError  err:" + RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Each connection state is posted to listeners as an RTCConnectionStateType with a
            // reason from RtcConnectReason.getReason, then logged. Finally the raw state and
            // reason are forwarded to all sub-channels, whatever the state.
            Logger.i("VolcEngine callback onConnectionStateChanged state: " + state + ", reason:" + reason);
            if (state == ConnectionState.CONNECTION_STATE_DISCONNECTED.getValue()) {
                mIsConnected = false;
                //通过 mHandler 上报
                mHandler.post(() -> {
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            mListener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeDisconnected, RtcConnectReason.getReason(2));
                        }
                    }
                });
                Logger.i("VolcEngine mListener.connectionChangedToState state: RTCConnectionStateTypeDisconnected, reason:" + RtcConnectReason.getReason(2));
                if (mLogReport != null) {
                    mLogReport.addImportantEvents("1", "4", "interrupted", -1L);
                    mLogReport.roomDisconnect(mRoomid, mUserid, LOGErrorCode.LOG_Disconnected.value, mlostReasion);
                }
            } else if(state == ConnectionState.CONNECTION_STATE_CONNECTING.getValue()) {
                //通过 mHandler 上报
                mHandler.post(() -> {
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            mListener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeConnecting, RtcConnectReason.getReason(0));
                        }
                    }
                });
                Logger.i("VolcEngine mListener.connectionChangedToState state: RTCConnectionStateTypeConnecting, reason:" + RtcConnectReason.getReason(0));
                // Start time for the reconnect log, set on CONNECTING.
                mStartConnectime = System.currentTimeMillis();
                if (mLogReport != null) {
                    mLogReport.addImportantEvents("1", "2", "connecting", -1L);
                }
            } else if ((state == ConnectionState.CONNECTION_STATE_CONNECTED.getValue()) || (state == ConnectionState.CONNECTION_STATE_RECONNECTED.getValue())) {
                // CONNECTED and RECONNECTED both log a reconnect with the number of RECONNECTING
                // transitions since the last success, then reset that count.
                mIsConnected = true;
                //通过 mHandler 上报
                mHandler.post(() -> {
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            mListener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeConnected, RtcConnectReason.getReason(1));
                        }
                    }
                });
                Logger.i("VolcEngine mListener.connectionChangedToState state: RTCConnectionStateTypeConnected, reason:" + RtcConnectReason.getReason(1));
                if (mLogReport != null) {
                    mLogReport.addImportantEvents("1", "3", "success", -1L);
                    mLogReport.roomReconnect(mRoomid, mUserid, LOGErrorCode.LOG_Success.value, mStartConnectime, System.currentTimeMillis(), mMreCountNum);
                }
                mMreCountNum = 0;
            } else if (state == ConnectionState.CONNECTION_STATE_RECONNECTING.getValue()) {
                //通过 mHandler 上报
                mHandler.post(() -> {
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            mListener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeReconnecting, RtcConnectReason.getReason(0));
                        }
                    }
                });
                Logger.i("VolcEngine mListener.connectionChangedToState state: RTCConnectionStateTypeReconnecting, reason:" + RtcConnectReason.getReason(0));
                // Each RECONNECTING transition adds one to the reconnect count.
                mMreCountNum++;
            } else if ((state == ConnectionState.CONNECTION_STATE_FAILED.getValue()) || (state == ConnectionState.CONNECTION_STATE_LOST.getValue())) {
                //通过 mHandler 上报
                mHandler.post(() -> {
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            mListener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeFailed, RtcConnectReason.getReason(4));
                        }
                    }
                });
                Logger.i("VolcEngine mListener.connectionChangedToState state: RTCConnectionStateTypeFailed, reason:" + RtcConnectReason.getReason(4));
                if (mLogReport != null) {
                    mLogReport.roomDisconnect(mRoomid, mUserid, LOGErrorCode.LOG_Disconnected.value, mlostReasion);
                    mLogReport.addImportantEvents("1", "5", "", -1L);
                }
            }

            //通知各子频道
            for (String roomId : new ArrayList<>(mVolcChannelMap.keySet())) {
                VolcChannel volcChannel = mVolcChannelMap.get(roomId);
                if (volcChannel != null) {
                    volcChannel.onConnectionStateChanged(state, reason);
                }
            }
        }

        @Override
        public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] localAudioPropertiesInfos) {
            if (localAudioPropertiesInfos == null || localAudioPropertiesInfos.length == 0) {
                return;
            }
            for (LocalAudioPropertiesInfo localAudioPropertiesInfo : localAudioPropertiesInfos) {
                if (null != localAudioPropertiesInfo) {
                    // The local speaker is reported under uid 0, not mUserid, to the observer, the
                    // listeners, LogReport and LogCommonInfo.
                    long uid =0;
                    if (mObserver != null) {
                        //上报音量
                        mObserver.reportAudioVolumeOfSpeaker(mRoomid,uid,localAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                        // The second observer call adds the VAD value clamped at 0, so -1 becomes
                        // 0.
                        mObserver.reportAudioVolumeOfSpeaker(mRoomid,uid,localAudioPropertiesInfo.audioPropertiesInfo.linearVolume,Math.max(localAudioPropertiesInfo.audioPropertiesInfo.vad,0));
                    }
                    //上报音量
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            mListener.reportAudioVolumeOfSpeaker(uid, localAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                        }
                    }
                    if (mLogReport != null) {
                        mLogReport.LogStaticUserAudioVolume(uid,localAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                    }
                    LogCommonInfo.getInstance().updateVolume(String.valueOf(uid), localAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                }
            }
        }

        @Override
        public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] remoteAudioPropertiesInfos, int totalRemoteVolume) {
            if (remoteAudioPropertiesInfos == null || remoteAudioPropertiesInfos.length == 0) {
                return;
            }
            for (RemoteAudioPropertiesInfo remoteAudioPropertiesInfo : remoteAudioPropertiesInfos) {
                if (null != remoteAudioPropertiesInfo) {
                    // Remote volumes use the sender's numeric uid, while LogCommonInfo gets the
                    // raw string id.
                    long uid =parseUserId(remoteAudioPropertiesInfo.streamKey.getUserId());
                    if (mObserver != null) {
                        //上报音量
                        mObserver.reportAudioVolumeOfSpeaker(mRoomid,uid,remoteAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                        mObserver.reportAudioVolumeOfSpeaker(mRoomid,uid,remoteAudioPropertiesInfo.audioPropertiesInfo.linearVolume,Math.max(remoteAudioPropertiesInfo.audioPropertiesInfo.vad,0));
                    }
                    //上报音量
                    for (int i = mListenerList.size() - 1; i >= 0; i--) {
                        RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                        if (mListener != null) {
                            mListener.reportAudioVolumeOfSpeaker(uid, remoteAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                        }
                    }
                    if (mLogReport != null) {
                        mLogReport.LogStaticUserAudioVolume(uid,remoteAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                    }
                    LogCommonInfo.getInstance().updateVolume(remoteAudioPropertiesInfo.streamKey.getUserId(), remoteAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(RemoteStreamKey remoteStreamKey, RemoteVideoState state, RemoteVideoStateChangeReason reason) {
            // SDK states map to integers: DECODING 2, FAILED 4 and STARTING 1 for listeners and
            // channel. FROZEN starts buffering with state 0, and STOPPED sets subscribe state 1.
            // Other states are only logged.
            long uid = parseUserId(remoteStreamKey.getUserId());
            Logger.i("VolcEngine callback onRemoteVideoStateChanged room: " + mRoomid + ", uid: " + uid + ", state: " + state);
            if (state == RemoteVideoState.REMOTE_VIDEO_STATE_DECODING) {
                //上报远程视频流状态
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.onRemoteVideoStateChanged(uid, 2);
                    }
                }

                Logger.i("VolcEngine callback Listener.onRemoteVideoStateChanged room: " + mRoomid + ", uid: " + uid + ", transfer -> state: 2");

                //上报视频子频道
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.onRemoteVideoStateChanged(uid, 2);
                }
                //视频刚恢复，询问是否缓冲完毕
                if (reason == RemoteVideoStateChangeReason.REMOTE_VIDEO_STATE_CHANGE_REASON_NETWORK_RECOVERY) {
                    // On network recovery the buffering entry of the recovered uid in the current
                    // main room is removed. If it was marked as delayed, it first produces a
                    // buffering-finished event with state 1 for that uid.
                    Iterator<Map.Entry<Long, AgoraEngine.DelayObject>> iterator = delayMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        AgoraEngine.DelayObject d = iterator.next().getValue();
                        if (d.isDelay == 1 && d.uid == uid && TextUtils.equals(d.roomId, mRoomid)) {
                            long currentTime = System.currentTimeMillis();
                            //通知缓冲完毕
                            if (mObserver != null) {
                                mObserver.onVideoBufferingStateChanged(uid, 1, currentTime);
                                Logger.i("VolcEngine callback mBuffer.onVideoBufferingStateChanged room: " + mRoomid + ", uid: " + uid + ", transfer -> state: 1");
                            }
                            if (volcChannel != null) {
                                volcChannel.onVideoBufferingStateChanged(uid, 1, currentTime);
                            }
                        }
                        if (d.uid == uid && TextUtils.equals(d.roomId, mRoomid)) {
                            iterator.remove();
                        }
                    }
                }

            } else if (state == RemoteVideoState.REMOTE_VIDEO_STATE_FAILED) {
                //远程视频流
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.onRemoteVideoStateChanged(uid, 4);
                    }
                }
                Logger.i("VolcEngine callback Listener.onRemoteVideoStateChanged room: " + mRoomid + ", uid: " + uid + ",transfer ->  state: 4");
                //通知子频道
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.onRemoteVideoStateChanged(uid, 4);
                }
            } else if (state == RemoteVideoState.REMOTE_VIDEO_STATE_STARTING) {

                //远程视频流
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                    if (mListener != null) {
                        mListener.onRemoteVideoStateChanged(uid, 1);
                    }
                }
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.onRemoteVideoStateChanged(uid, 1);
                }
                // The old state is read before 3 is saved, so the channel sees the transition from
                // the stored state (1 if none) to 3. The main observer is not told on STARTING.
                int fromState = getSubscribeVideoState(remoteStreamKey.getRoomId(), remoteStreamKey.getUserId());
                if (volcChannel != null) {
                    volcChannel.onSubscribeVideoStateChanged((int)uid, fromState, 3);
                }
                saveSubscribeVideoState(remoteStreamKey.getRoomId(), remoteStreamKey.getUserId(), 3);
                mSubscribeVideoStateLastTime = System.currentTimeMillis();

                Logger.i("VolcEngine callback Listener.onRemoteVideoStateChanged room: " + mRoomid + ", uid: " + uid + ",transfer ->  state: 1");
            } else if (state == RemoteVideoState.REMOTE_VIDEO_STATE_FROZEN) {
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                }
                Logger.i("VolcEngine callback Listener.onRemoteVideoStateChanged room: " + mRoomid + ", uid: " + uid + ",transfer ->  state: 3");
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                int fromState = getSubscribeVideoState(remoteStreamKey.getRoomId(), remoteStreamKey.getUserId());
                // The first freeze of a uid creates an entry for the current main room; a repeated
                // freeze only restarts its start time.
                AgoraEngine.DelayObject delayObject = delayMap.get(uid);
                if (delayObject == null) {
                    delayObject = new AgoraEngine.DelayObject();
                    delayObject.isDelay = 1;
                    delayObject.uid = uid;
                    delayObject.roomId = mRoomid;
                    delayObject.startTime = System.currentTimeMillis();
                    delayMap.put(uid, delayObject);
                } else {
                    delayObject.startTime = System.currentTimeMillis();
                }
                if (mObserver != null) {
                    // The observer hears buffering state 0 with the current time, while the
                    // channel gets a subscribe-state change to 3.
                    mObserver.onVideoBufferingStateChanged(uid, 0, System.currentTimeMillis());
                    Logger.i("VolcEngine callback mBuffer.onVideoBufferingStateChanged room: " + mRoomid + ", uid: " + uid + ", transfer -> state: 0");
                }
                if (volcChannel != null) {
                    volcChannel.onSubscribeVideoStateChanged((int)uid, fromState, 3);
                }
            } else if (state == RemoteVideoState.REMOTE_VIDEO_STATE_STOPPED) {
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                // STOPPED tells both the observer and the channel of the move from the stored
                // state to 1, and then stores 1.
                int fromState = getSubscribeVideoState(remoteStreamKey.getRoomId(), remoteStreamKey.getUserId());
                if (mObserver != null) {
                    mObserver.onSubscribeVideoStateChanged((int)uid, fromState, 1);
                    Logger.i("VolcEngine callback mObserver.onSubscribeVideoStateChanged room: " + mRoomid + ", uid: " + uid + ", from state:" + fromState + ",transfer ->  state: 1");
                }
                if (volcChannel != null) {
                    volcChannel.onSubscribeVideoStateChanged((int)uid, fromState, 1);
                }
                saveSubscribeVideoState(remoteStreamKey.getRoomId(), remoteStreamKey.getUserId(), 1);
                mSubscribeVideoStateLastTime = System.currentTimeMillis();
            }
        }

        // The key is "roomId-uid", for example "room1-42". An unknown key reads as 1, the stopped
        // state.
        private int getSubscribeVideoState(String roomId, String uid) {
            String key = roomId + "-" + uid;
            Integer state = mSubscribeVideoStateMap.get(key);
            if (state != null) {
                return state;
            }
            return 1;
        }

        private void saveSubscribeVideoState(String roomId, String uid, int state) {
            String key = roomId + "-" + uid;
            mSubscribeVideoStateMap.put(key, state);
        }

        @Override
        public void onRemoteAudioStateChanged(RemoteStreamKey streamKey, RemoteAudioState state, RemoteAudioStateChangeReason reason) {
            // Only STARTING and STOPPED are handled. The old state comes from the map, the new
            // state is 3 or 1, both go to the observer and the channel, and the new state is then
            // stored.
            long uid = parseUserId(streamKey.getUserId());
            Logger.i("VolcEngine callback onRemoteAudioStateChanged room: " + mRoomid + ", uid: " + uid + ", state: " + state);
            if (state == RemoteAudioState.REMOTE_AUDIO_STATE_STARTING) {
                int fromState = getSubscribeAudioState(streamKey.getRoomId(), streamKey.getUserId());
                if (mObserver != null) {
                    mObserver.onSubscribeAudioStateChanged((int)uid, fromState, 3);
                    Logger.i("VolcEngine callback mObserver.onSubscribeAudioStateChanged room: " + mRoomid + ", uid: " + uid + ", from state:" + fromState + ",transfer ->  state: 3");
                }
                VolcChannel volcChannel = mVolcChannelMap.get(streamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.onSubscribeAudioStateChanged((int)uid, fromState, 3);
                }

                saveSubscribeAudioState(streamKey.getRoomId(), streamKey.getUserId(), 3);
            } else if (state == RemoteAudioState.REMOTE_AUDIO_STATE_STOPPED) {
                int fromState = getSubscribeAudioState(streamKey.getRoomId(), streamKey.getUserId());
                if (mObserver != null) {
                    mObserver.onSubscribeAudioStateChanged((int)uid, fromState, 1);
                    Logger.i("VolcEngine callback mObserver.onSubscribeAudioStateChanged room: " + mRoomid + ", uid: " + uid + ", from state:" + fromState + ",transfer ->  state: 1");
                }
                VolcChannel volcChannel = mVolcChannelMap.get(streamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.onSubscribeAudioStateChanged((int)uid, fromState, 1);
                }

                saveSubscribeAudioState(streamKey.getRoomId(), streamKey.getUserId(), 1);
            }
        }

        private int getSubscribeAudioState(String roomId, String uid) {
            String key = roomId + "-" + uid;
            Integer state = mSubscribeAudioStateMap.get(key);
            if (state != null) {
                return state;
            }
            return 1;
        }

        private void saveSubscribeAudioState(String roomId, String uid, int state) {
            String key = roomId + "-" + uid;
            mSubscribeAudioStateMap.put(key, state);
        }

        @Override
        public void onLocalVideoSizeChanged(StreamIndex streamIndex, VideoFrameInfo videoInfo) {
            // A null size is ignored; otherwise the observer receives the capture width and
            // height.
            if (videoInfo == null) {
                return;
            }

            Logger.i("VolcEngine callback onLocalVideoSizeChanged -> onCaptureVideoSizeChanged width = " + videoInfo.getWidth() +
                    ", height = " + videoInfo.getHeight() );

            if (mObserver != null) {
                //开始回调摄像头宽高
                mObserver.onCaptureVideoSize(videoInfo.getWidth(), videoInfo.getHeight());
            }
        }

        @Override
        public void onNetworkDetectionResult(
                NetworkDetectionLinkType type,
                int quality,
                int rtt,
                double lostRate,
                int bitrate,
                int jitter)  {
            // The quality number is mapped once per listener: 0 unknown, 1 excellent, 2 good, 3
            // poor, 4 bad, 5 very bad, 6 down. Any other value keeps the GOOD default.
            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                if (mListener != null) {
                    //网络探测
                    RTCEngine.RTC_LASTMILE_QUALITY lq= RTCEngine.RTC_LASTMILE_QUALITY.RTC_QUALITY_GOOD;
                    if(quality==0){
                        lq= RTCEngine.RTC_LASTMILE_QUALITY.RTC_QUALITY_UNKNOWN;
                    }else if(quality==1){
                        lq= RTCEngine.RTC_LASTMILE_QUALITY.RTC_QUALITY_EXCELLENT;
                    }else if(quality==2){
                        lq= RTCEngine.RTC_LASTMILE_QUALITY.RTC_QUALITY_GOOD;
                    }else if(quality==3){
                        lq= RTCEngine.RTC_LASTMILE_QUALITY.RTC_QUALITY_POOR;
                    }else if(quality==4){
                        lq= RTCEngine.RTC_LASTMILE_QUALITY.RTC_QUALITY_BAD;
                    }else if(quality==5){
                        lq= RTCEngine.RTC_LASTMILE_QUALITY.RTC_QUALITY_VBAD;
                    }else if(quality==6){
                        lq= RTCEngine.RTC_LASTMILE_QUALITY.RTC_QUALITY_DOWN;
                    }
                    Logger.i("VolcEngine onNetworkDetectionResult rtc_lastmile_quality : " + lq + " , quality: " + quality);
                    mListener.onOnceLastMileQuality(lq);
                }
            }
        }
        @Override
        public void onNetworkDetectionStopped(NetworkDetectionStopReason reason)  {
            Logger.i("VolcEngine onNetworkDetectionStopped NetworkDetectionStopReason = " + reason.name());
        }
        @Override
        public void onLocalVideoStateChanged(StreamIndex index, LocalVideoStreamState localVideoState, LocalVideoStreamError error) {
            Logger.i("VolcEngine onLocalVideoStateChanged localVideoState = " + localVideoState + ", error = " + error);

            // Starts from FAILURE. Capture and encode failures get their own codes, disconnected
            // and not-found collapse to FAILURE, and any other error passes the SDK's own value;
            // for example, OK passes its value unchanged.
            int iError = LOCAL_VIDEO_STREAM_ERROR_FAILURE;
            if (error == LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE) {
                iError = LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE;
            } else if (error == LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE) {
                iError = LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE;
            } else if (error == LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_DEVICE_DISCONNECTED || error == LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_DEVICE_NOT_FOUND) {
                iError = LOCAL_VIDEO_STREAM_ERROR_FAILURE;
            } else {
                iError = error.value();
            }
            // Marks the camera as lost, so the next app state change restarts capture.
            if (error == LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_DEVICE_DISCONNECTED) {
                mCameraDisconnect = true;
            }

            int finalError = iError;

            if (mObserver != null) {
                mObserver.onLocalVideoStateChanged(localVideoState.value(), finalError);
                Logger.i("VolcEngine call mObserver.onLocalVideoStateChanged localVideoState = " + localVideoState.value() +
                        ", error = " + finalError);

            }
            if (mLogReport != null) {
                // Local video states 1 and 2 count as publishing in the log; any other state marks
                // publishing as stopped.
                if (localVideoState.value() == 2 || localVideoState.value() == 1) {
                    mLogReport.LogStaticLocalVideoIn(0, 0, 0);
                    mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_VIDEO.value);
                    mLogReport.setVideoPublished(true);
                } else {
                    mLogReport.setVideoPublished(false);
                }

                // Device category "1" is video: state 0 logs "2", and state 1 logs "1" with "ok".
                switch (localVideoState.value()) {
                    case 0:
                        mLogReport.addDeviceInfo("1", "2", null);
                        break;
                    case 1:
                        mLogReport.addDeviceInfo("1", "1", "ok");
                        break;
                }

                // This switch tests the SDK error enum, not the mapped integer, and logs only
                // generic, permission and busy errors.
                switch (error) {
                    case LOCAL_VIDEO_STREAM_ERROR_FAILURE:
                        mLogReport.addDeviceInfo("1", "3", "generic");
                        break;
                    case LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION:
                        mLogReport.addDeviceInfo("1", "3", "no_permission");
                        break;
                    case LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY:
                        mLogReport.addDeviceInfo("1", "3", "busy");
                        break;
                }
            }
        }

        @Override
        public void onLocalAudioStateChanged(LocalAudioStreamState localAudioState, LocalAudioStreamError error) {
            Logger.i("VolcEngine onLocalAudioStateChanged localVideoState = " + localAudioState + ", error = " + error);
            // Encode failures are dropped before any report, so neither the observer nor the log
            // sees them.
            if (error == LocalAudioStreamError.LOCAL_AUDIO_STREAM_ERROR_ENCODE_FAILURE) {
                Logger.w("VolcEngine error is encode_failure return");
                return;
            }
            if (mObserver != null) {
                mObserver.onLocalAudioStateChanged(localAudioState.value(), error.value());
                Logger.i("VolcEngine call  mObserver.onLocalAudioStateChanged localVideoState = " + localAudioState +
                        ", error = " + error);
            }
            if (mLogReport != null) {
                // Audio follows the video scheme, with device category "2".
                if (localAudioState.value() == 2 || localAudioState.value() == 1) {
                    mLogReport.LogStaticLocalAudioIn(0);
                    mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_AUDIO.value);
                    mLogReport.setAudioPublished(true);
                } else {
                    mLogReport.setAudioPublished(false);
                }
                //上报信息
                switch (localAudioState.value()) {
                    case 0:
                        mLogReport.addDeviceInfo("2", "2", null);
                        break;
                    case 1:
                        mLogReport.addDeviceInfo("2", "1", "ok");
                        break;
                }

                switch (error) {
                    case LOCAL_AUDIO_STREAM_ERROR_FAILURE:
                        mLogReport.addDeviceInfo("2", "3", "generic");
                        break;
                    case LOCAL_AUDIO_STREAM_ERROR_DEVICE_NO_PERMISSION:
                        mLogReport.addDeviceInfo("2", "3", "no_permission");
                        break;
                    case LOCAL_AUDIO_STREAM_ERROR_DEVICE_BUSY:
                        mLogReport.addDeviceInfo("2", "3", "busy");
                        break;
                }
            }
        }

        @Override
        public void onRemoteVideoSizeChanged(RemoteStreamKey remoteStreamKey, VideoFrameInfo videoInfo)  {
            super.onRemoteVideoSizeChanged(remoteStreamKey, videoInfo);
            //通知子频道远端视频尺寸和旋转角度
            Logger.i("VolcEngine callback onRemoteVideoSizeChanged uid:" + remoteStreamKey.getUserId() + "  " + videoInfo.toString());
            // Only a sub-room VolcChannel hears of size changes; the uid is parsed with
            // Long.parseLong.
            VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
            if (volcChannel != null) {
                volcChannel.onVideoSizeChanged(Long.parseLong(remoteStreamKey.getUserId()), videoInfo.getWidth(), videoInfo.getHeight(), videoInfo.rotation.value());
            }

        }

        @Override
        public void onFirstLocalVideoFrameCaptured(StreamIndex streamIndex, VideoFrameInfo videoInfo)  {
            super.onFirstLocalVideoFrameCaptured(streamIndex, videoInfo);
            // The first captured frame logs a video publish start together with the frame size.
            if (mLogReport != null) {
                mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_VIDEO.value);
                mLogReport.LogStaticLocalVideoIn(0, videoInfo.getWidth(), videoInfo.getHeight());
            }
        }

        @Override
        public void onFirstLocalAudioFrame(StreamIndex streamIndex)  {
            super.onFirstLocalAudioFrame(streamIndex);
            if (mLogReport != null) {
                mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_AUDIO.value);
                mLogReport.LogStaticLocalAudioIn(0);
            }
        }

        @Override
        public void onVideoDeviceStateChanged(String deviceId, VideoDeviceType deviceType, int deviceState, int deviceError)  {
            super.onVideoDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
            Logger.i("VolcEngine callback call  onVideoDeviceStateChanged deviceID:" + deviceId + " deviceType:" + deviceType + " deviceState:" + deviceState
                    + ", deviceError:" + deviceError);
            // Only capture-device events matter, and only in sync mode. State 1 marks the camera
            // open and wakes awaitCameraOpen; state 2 marks it closed and wakes awaitCameraClose.
            if (deviceType == VideoDeviceType.VIDEO_DEVICE_TYPE_CAPTURE_DEVICE && mOpenCameraSync) {
                if (deviceState == 1) {//CAPTURE_DEVICE_STATE_START
                    mCameraOpened = true;
                    signalCameraOpen();
                } else if (deviceState == 2) {//CAPTURE_DEVICE_STATE_STOP
                    mCameraOpened = false;
                    signalCameraClose();
                }
            }
        }

        @Override
        public void onSEIMessageReceived(RemoteStreamKey rtcStream, ByteBuffer data)  {
            super.onSEIMessageReceived(rtcStream, data);
            //回调解析sei
            long uid = parseUserId(rtcStream.getUserId());
            //IRCsei回调给用户
            if (mObserver != null) {
                // The whole capacity is copied. A 24-byte message accepted by CommonUtils.isTSMsg
                // is a timestamp; a longer one accepted by isIRCMsg carries client data from
                // offset 24, matching the layout sendStreamMessage builds.
                int length = data.capacity();
                byte[] msg = new byte[length];
                data.get(msg);

                if(length == 24 && CommonUtils.isTSMsg(msg)) {
                    synchronized (mTimestampRecLock) {
                        // Bytes 16 to 23 hold the sender's time. It is stored with the local
                        // receive time so getTimestamp can extrapolate the sender's clock.
                        mMetadataRecTimestampMap.put((int) uid, DataUtils.longFrom8Bytes(msg, 16, false));
                        mRecTimestampMap.put((int) uid, System.currentTimeMillis());
                    }
                } else if(length > 24 && CommonUtils.isIRCMsg(msg) ) {
                    // The 24-byte header is stripped; for example, a 30-byte message yields 6
                    // bytes of client data for the observer and the matching channel.
                    int clientDataLen = length - 24;
                    byte[] clientData = new byte[clientDataLen];
                    System.arraycopy(msg, 24, clientData, 0, clientDataLen);
                    if (mObserver != null) {
                        mObserver.onStreamMessage(uid, clientData);
                    }
                    VolcChannel volcChannel = mVolcChannelMap.get(rtcStream.getRoomId());
                    if (volcChannel != null) {
                        volcChannel.onStreamMessage(uid, clientData);
                    }
                }

                Logger.i("VolcEngine onSEIMessageReceived -> mObserver.onStreamMessage rtcStream.uid:" + uid + ", msg:" + new String(msg) + ", uid:" + uid + ", mObserver:" + mObserver);
            }
        }
        @Override
        public void onSysStats(SysStats sysStats) {
            super.onSysStats(sysStats);
            //memory
            LogMemoryStatistics memoryStatistics = new LogMemoryStatistics();
            // memoryUsage is cast to int and then multiplied by 1024, so 150 becomes 153600.
            // memoryRatio is divided by 100, so 35 becomes 0.35.
            memoryStatistics.memoryAppUsageInKbytes = (int)sysStats.memoryUsage * 1024;
            memoryStatistics.memoryAppUsageRatio = (double)sysStats.memoryRatio / 100.0;
            memoryStatistics.memoryTotalUsageRatio = (double)sysStats.totalMemoryRatio;
            if (mLogReport != null) {
                mLogReport.LogStatisticsMemoryStats(memoryStatistics);
            }
            // Kept for onRoomStats, which reports it as a percent.
            mAppCPU = sysStats.cpuAppUsage;

            for (VolcChannel channel : mVolcChannelMap.values()) {
                channel.reportMemStatistic(sysStats);
            }
        }
    };
    /**
     * The relay engine's handlers only call super and log; relay events are not forwarded
     * anywhere.
     */
    private final IRTCVideoEventHandler mRTCVideoEventHandlerEx = new IRTCVideoEventHandler() {
        @Override
        public void onCreateRoomStateChanged(String roomId, int state) {
            super.onCreateRoomStateChanged(roomId, state);
            Logger.i("VolcEngine  volcEngineEx   onCreateRoomStateChanged " + " roomId:" + roomId + ", errorCode:" + state);
        }
    };
    private final IRTCRoomEventHandler mRTCRoomEventHandlerEx = new IRTCRoomEventHandler() {
        @Override
        public void onLeaveRoom(RTCRoomStats rtcRoomStats) {
            super.onLeaveRoom(rtcRoomStats);
            Logger.i("VolcEngine  volcEngineEx   onLeaveRoom " + " roomId:");
        }
        @Override
        public void onUserJoined(UserInfo userInfo, int elapsed) {
            super.onUserJoined(userInfo, elapsed);
            Logger.i("VolcEngine  volcEngineEx   onUserJoined " + " userInfo:" + (userInfo != null ? userInfo.getUid() : ""));
        }
        @Override
        public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
            super.onRoomStateChanged(roomId, uid, state, extraInfo);
            Logger.i("VolcEngine  volcEngineEx   onRoomStateChanged " + " roomId:" + roomId + ", uid:" + uid + ", state:" + state);
        }
    };
    /**
     * Local video processor registered by setMediaVideoProcessListener or startChannelMediaRelay.
     * It copies each frame into packed I420, shows it to the listener, rebuilds a frame from the
     * possibly edited bytes and pushes a copy to the relay engine. It returns the rebuilt frame
     * only when a listener is set.
     */
    IVideoProcessor mVideoProcessor = new IVideoProcessor() {

        @Override
        public VideoFrame processVideoFrame(com.ss.bytertc.engine.video.VideoFrame videoFrame) {
            RTCEngine.RTCVideoData videoData = new RTCEngine.RTCVideoData();
            int strideY = videoFrame.getPlaneStride(0);
            int strideU = videoFrame.getPlaneStride(1);
            int strideV = videoFrame.getPlaneStride(2);
            ByteBuffer dataY = videoFrame.getPlaneData(0);
            ByteBuffer dataU = videoFrame.getPlaneData(1);
            ByteBuffer dataV = videoFrame.getPlaneData(2);
            // Chroma planes round up, so the size is w * h + 2 * ceil(w / 2) * ceil(h / 2). For
            // example, 640x360 gives 230400 + 115200 = 345600.
            int halfHeight = (videoFrame.getHeight() + 1) / 2;
            // for yuv
            int halfWidth = (videoFrame.getWidth() + 1) / 2;
            int size = videoFrame.getWidth() * videoFrame.getHeight() + halfWidth * 2 * halfHeight;

            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            // I420Copy drops the source strides, so the rows become contiguous in the buffer.
            YuvHelper.I420Copy(dataY, strideY, dataU, strideU, dataV, strideV, buffer, videoFrame.getWidth(), videoFrame.getHeight());

            buffer.position(0);
            byte[] array = new byte[size];
            buffer.get(array, 0, size);
            videoData.data = array;

            videoData.width = videoFrame.getWidth();
            videoData.height = videoFrame.getHeight();
            videoData.yStride = videoFrame.getWidth();
            videoData.uStride = videoFrame.getWidth() / 2;
            videoData.vStride = videoFrame.getWidth() / 2;
            videoData.rotation = videoFrame.getRotation().value();
            videoData.renderTimeMs = videoFrame.getTimeStampUs();
            if (mediaVideoProcessListener != null) {
                mediaVideoProcessListener.didCapturedVideoData(videoData);
                IncreasingStats.VideoOutputCount++;

            }

            // The new frame is built from videoData.data after the listener has run, so edits the
            // listener made in that array are what continue down the pipeline.
            ByteBuffer dataBuffer = ByteBuffer.allocateDirect(videoData.data.length);
            dataBuffer.put(videoData.data);
            // The planes are sliced by offset: Y is [0, ySize), U is [ySize, ySize * 5 / 4) and V
            // is [ySize * 5 / 4, ySize * 3 / 2). For 640x360 that is 230400 bytes of Y, then 57600
            // each for U and V, ending at 345600.
            int ySize = videoFrame.getWidth() * videoFrame.getHeight();
            int uvSize = ySize / 4;
            dataBuffer.position(0);
            dataBuffer.limit(ySize);
            ByteBuffer y = dataBuffer.slice();
            dataBuffer.position(ySize);
            dataBuffer.limit(ySize + uvSize);
            ByteBuffer u = dataBuffer.slice();
            dataBuffer.position(ySize * 5 / 4);
            dataBuffer.limit(ySize * 3 / 2);
            ByteBuffer v =dataBuffer.slice();
            VideoFrame processedVideoFrame = new CpuBufferVideoFrameBuilder(videoFrame.getPixelFormat())
                    .setColorSpace(videoFrame.getColorSpace())
                    .setHeight(videoFrame.getHeight())
                    .setExternalDataInfo(videoFrame.getExternalDataInfo())
                    .setWidth(videoFrame.getWidth())
                    .setRotation(videoFrame.getRotation())
                    .setTimeStampUs(videoFrame.getTimeStampUs())
                    .setPlaneData(0, y)
                    .setPlaneData(1, u)
                    .setPlaneData(2, v)
                    .setPlaneStride(0, videoFrame.getWidth())
                    .setPlaneStride(1, videoFrame.getWidth() / 2)
                    .setPlaneStride(2, videoFrame.getWidth() / 2)
                    .build();

            // The relay engine gets its own direct copies of the planes, so its frame shares no
            // buffer with the frame returned to the main engine.
            if (mRTCVideoEx != null) {

                ByteBuffer yCopy = ByteBuffer.allocateDirect(y.capacity());
                y.rewind();
                yCopy.put(y);
                yCopy.rewind();
                ByteBuffer uCopy = ByteBuffer.allocateDirect(u.capacity());
                u.rewind();
                uCopy.put(u);
                uCopy.rewind();
                ByteBuffer vCopy = ByteBuffer.allocateDirect(v.capacity());
                v.rewind();
                vCopy.put(v);
                vCopy.rewind();
                CpuBufferVideoFrameBuilder processedVideoFrameEx = (CpuBufferVideoFrameBuilder) new CpuBufferVideoFrameBuilder(videoFrame.getPixelFormat())
                        .setColorSpace(videoFrame.getColorSpace())
                        .setHeight(videoFrame.getHeight())
                        .setExternalDataInfo(videoFrame.getExternalDataInfo())
                        .setWidth(videoFrame.getWidth())
                        .setRotation(videoFrame.getRotation())
                        .setTimeStampUs(videoFrame.getTimeStampUs())
                        .setPlaneData(0, yCopy)
                        .setPlaneData(1, uCopy)
                        .setPlaneData(2, vCopy)
                        .setPlaneStride(0, videoFrame.getWidth())
                        .setPlaneStride(1, videoFrame.getWidth() / 2)
                        .setPlaneStride(2, videoFrame.getWidth() / 2);

                mRTCVideoEx.pushExternalVideoFrame(processedVideoFrameEx.build());
            }

            if (mediaVideoProcessListener != null) {
                return processedVideoFrame;
            }

            return videoFrame;
        }

    };
    /**
     * Playback processor registered by setPlayBackAudioObserver; setPlaybackAudioFrameParameters
     * enables the playback hook it serves. The other hooks return 0 and leave their frames alone.
     */
    final IAudioFrameProcessor iAudioFrameProcessor = new IAudioFrameProcessor()
    {

        @Override
        public int onProcessPlayBackAudioFrame(IAudioFrame iAudioFrame)
        {
            if (mMediaAudioObserver != null)
            {
                RTCEngine.RTCPlayBackAudioFrame rtcPlayBackAudioFrame = new RTCEngine.RTCPlayBackAudioFrame();
                // The samples are copied out, shown to the observer, then written back with clear,
                // put and flip, so changes the observer makes in place replace the played audio.
                byte[] data = new byte[iAudioFrame.getDataBuffer().limit()];
                iAudioFrame.getDataBuffer().get(data);
                rtcPlayBackAudioFrame.buffer = data;
                rtcPlayBackAudioFrame.bufferLength = iAudioFrame.data_size();
                rtcPlayBackAudioFrame.bytesPerSample = 2;
                rtcPlayBackAudioFrame.channels = iAudioFrame.channel().value();
                rtcPlayBackAudioFrame.renderTimeMs = iAudioFrame.timestamp_us();
                rtcPlayBackAudioFrame.samplesPerSec = iAudioFrame.sample_rate().value();
                // samples counts per channel at 2 bytes a sample: 1920 bytes of stereo gives 1920
                // / 2 / 2 = 480.
                rtcPlayBackAudioFrame.samples = iAudioFrame.data_size() / rtcPlayBackAudioFrame.channels / 2;
                mMediaAudioObserver.onPlaybackAudioData(rtcPlayBackAudioFrame);
                iAudioFrame.getDataBuffer().clear();
                iAudioFrame.getDataBuffer().put(data);
                iAudioFrame.getDataBuffer().flip();
            }
            return 0;
        }

        @Override
        public int onProcessRecordAudioFrame(IAudioFrame iAudioFrame)
        {
            return 0;
        }

        @Override
        public int onProcessEarMonitorAudioFrame(IAudioFrame iAudioFrame)
        {
            return 0;
        }

        @Override
        public int onProcessRemoteUserAudioFrame(RemoteStreamKey remoteStreamKey, IAudioFrame iAudioFrame)
        {
            return 0;
        }

        @Override
        public int onProcessScreenAudioFrame(IAudioFrame iAudioFrame)
        {
            return 0;
        }
    };
    /**
     * Audio frame observer registered by setMediaAudioProcessListener or startChannelMediaRelay.
     * Recorded frames go to the relay engine and the process listener; remote-user frames go to
     * the listener only.
     */
    final IAudioFrameObserver iAudioFrameObserver = new IAudioFrameObserver() {
        private long currentTime = 0;

        @Override
        public void onRecordAudioFrame(IAudioFrame iAudioFrame) {
            RTCEngine.RTCAudioData rtcAudioData = new RTCEngine.RTCAudioData();
            int length = iAudioFrame.getDataBuffer().limit();
            byte[] data = new byte[length];
            iAudioFrame.getDataBuffer().get(data);
            rtcAudioData.buffer = data;
            rtcAudioData.bufferLength = iAudioFrame.data_size();
            rtcAudioData.bytesPerSample = 2;
            rtcAudioData.channels = iAudioFrame.channel().value();
            rtcAudioData.renderTimeMs = iAudioFrame.timestamp_us();
            rtcAudioData.samplesPerSec = iAudioFrame.sample_rate().value();
            // samplesPerSec / 100 is one 10 ms frame; for example, 16000 gives 160.
            rtcAudioData.samples = rtcAudioData.samplesPerSec / 100;
            if (currentTime == 0) {
                currentTime = System.currentTimeMillis();
            }
            // The relay copy is stamped with sample_rate / 50 samples, for example 960 at 48000
            // Hz.
            if (mRTCVideoEx != null) {
                AudioFrame audioFrame = new AudioFrame();
                audioFrame.buffer = Arrays.copyOf(data, length);
                audioFrame.channel = iAudioFrame.channel();
                audioFrame.sampleRate = iAudioFrame.sample_rate();
                audioFrame.samples = iAudioFrame.sample_rate().value() / 50;


                mRTCVideoEx.pushExternalAudioFrame(audioFrame);
            }

            if (mediaAudioProcessListener != null) {
                mediaAudioProcessListener.didCapturedAuidoData(rtcAudioData);
                IncreasingStats.AudioOutputCount++;
            }
        }

        @Override
        public void onPlaybackAudioFrame(IAudioFrame iAudioFrame) {
        }

        @Override
        public void onRemoteUserAudioFrame(RemoteStreamKey remoteStreamKey, IAudioFrame audioFrame) {
            if (mediaAudioProcessListener != null) {
                RTCEngine.RTCAudioData rtcAudioData = new RTCEngine.RTCAudioData();
                byte[] data = new byte[audioFrame.getDataBuffer().limit()];
                audioFrame.getDataBuffer().get(data);
                rtcAudioData.buffer = data;
                rtcAudioData.bufferLength = audioFrame.data_size();
                rtcAudioData.bytesPerSample = 2;
                rtcAudioData.channels = audioFrame.channel().value();
                rtcAudioData.renderTimeMs = audioFrame.timestamp_us();
                rtcAudioData.samplesPerSec = audioFrame.sample_rate().value();
                rtcAudioData.samples = rtcAudioData.samplesPerSec / 100;
                // Remote frames are labelled with the sender's id, parsed with Long.parseLong.
                mediaAudioProcessListener.didRenderAudioData(Long.parseLong(remoteStreamKey.getUserId()), rtcAudioData);
            }
        }

        @Override
        public void onMixedAudioFrame(IAudioFrame iAudioFrame) {
        }
    };
    private Context mContext;
    private AppLifecycleObserver mAppLifecycleObserver;
    /**
     * Dump files are opened in the constructor and closed in destory, each only when the matching
     * dump switch is on.
     */
    private FileOutputStream mFos;
    private FileOutputStream mFosProcessed;
    private FileOutputStream mFosAudio;
    private FileOutputStream mFosAudioProcessed;
    static {
        try {
            // Loads a native plugin library. Any Throwable, including UnsatisfiedLinkError, is
            // swallowed, so class initialization still succeeds.
            System.loadLibrary("apm-plugin-raw-data");
        } catch (Throwable e) {
        }
    }

    public interface ReportSink {
        /**
         * Receives stall events from StallReporter: stallStart with the first interval's stall
         * time, and stallEnd with the accumulated total.
         */
        void stallStart(long uid, long stallTime);

        void stallEnd(long uid, long stallTime);
    }



    /**
     * create rtc instance
     */
    public VolcEngine(Context context, String appId, RTCEngine.IRtcEngineEventListener listener, String token, String roomid, long userid, LogReport logReport, String accessgroupid) {
        // Stores the ids, token and LogReport in static fields, appends the listener, and under
        // mLock creates the shared RTCVideo only if none exists. An existing engine is reused as
        // it is, so it keeps reporting to the handler of the instance that created it. The
        // constructor then reads the runtime config, starts capture, attaches the local sink and
        // makes itself INSTANCE.
        mContext = context;
        mAppId = appId;
        mToken = token;
        mRoomid = roomid;
        mUserid = userid;
        mLogReport = logReport;
        // Each construction adds its listener, and none is removed until destory clears the list.
        mListenerList.add(listener);
        Logger.i("VolcEngine" + "init mListener:" + mListenerList);
        mAppLifecycleObserver = new AppLifecycleObserver(mContext, mAppStateListener);
        synchronized (mLock) {
            if (mRTCVideo == null) {
                //Get a rtc engine instance by createRTCVideo method, appID is the only mark of each application. appID from Volcengine console.
                JSONObject extraJson = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Passed to createRTCVideo as extra JSON: the access group id and a
                    // common-info string holding a fixed app version.
                    extraJson.put("rtc.access_group_id", accessgroupid);
                    jsonObject.put("app_version", "3.26.3508");
                    extraJson.put("rtc.common_extra_info", jsonObject.toString());

                } catch (JSONException e) {
                }
                mRTCVideo = RTCVideo.createRTCVideo(context, appId, mRTCVideoEventHandler, mContext,extraJson);
                if (mRTCVideo == null) {
                    Logger.e("VolcEnginemRTCVideo null abort");
                    // engineAbort runs when creation fails, and the setup below is then skipped.
                    engineAbort();
                } else {


                // 设置本地采集的默认分辨率
                VideoCaptureConfig captureConfig = new VideoCaptureConfig(320, 240, 15);
                // Capture defaults to 320x240 at 15 fps with the AUTO_PERFORMANCE preference; the
                // encoder gets its own default config next.
                captureConfig.capturePreference = VideoCaptureConfig.CapturePreference.AUTO_PERFORMANCE;
                mRTCVideo.setVideoCaptureConfig(captureConfig);
                VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig(240, 320, 15, 160,0);

                mRTCVideo.setVideoEncoderConfig(videoEncoderConfig);
                // 开启音量及 vad 上报
                AudioPropertiesConfig config = new AudioPropertiesConfig(300);
                // Enables VAD in the audio properties report, which drives
                // onLocalAudioPropertiesReport and onRemoteAudioPropertiesReport.
                config.enableVad=true;
                mRTCVideo.enableAudioPropertiesReport(config);
                Logger.i("VolcEngine"+"init  -> RTCVideo.createRTCVideo  mRTCVideo:" + mRTCVideo);
                }
            }

            if (mRTCVideo != null) {
                // Runs before startVideoCapture, so a cameraOpenSync option already applies to
                // this first capture.
                parseVPassConfig();
            }
            // Capture starts even when the engine already existed, and it runs inside mLock; in
            // sync mode this can hold the lock for up to 1000 ms.
            startVideoCapture();

        }
        if(mNeedJavaLocalVideoData && mRTCVideo != null) {
            mRTCVideo.setLocalVideoSink(StreamIndex.STREAM_INDEX_MAIN, mLocalVideoSink, 1);
        }
        if (mEnableDumpVideo) {
            mFos = createNewFile(mContext, "/video_dump.yuv");
            mFosProcessed = createNewFile(mContext, "/video_dump_2.yuv");
        }
        if (ismEnableDumpAudio) {
            mFosAudio = createNewFile(mContext, "/audio_before.pcm");
            mFosAudioProcessed = createNewFile(mContext, "/audio_after.pcm");
        }
        // Set last, so native remote frames reach this instance only after setup is done.
        INSTANCE = this;
    }

    private void awaitCameraOpen() {
        // Called by startVideoCapture on the caller's thread and woken by signalCameraOpen from
        // onVideoDeviceStateChanged.
        synchronized (mCameraOpenLock) {
            final long start = System.currentTimeMillis();
            try {
                // Waits at most 1000 ms, and not at all if the camera has already opened. An
                // interrupt or spurious wakeup also ends the wait early, and there is no loop to
                // re-check.
                if (!mCameraOpened) {
                    mCameraOpenLock.wait(1000);
                }
            } catch (InterruptedException e) {
                Logger.i("VolcEngine awaitCameraOpen await corrupt " + e.toString());
            }
            final long cost = System.currentTimeMillis() - start;
            Logger.i("VolcEngine awaitCameraOpen await cost " + cost);
        }
    }

    private void signalCameraOpen() {
        synchronized (mCameraOpenLock) {
            // notify wakes at most one waiter, and if no thread is waiting the signal is lost;
            // that is why awaitCameraOpen checks mCameraOpened before waiting.
            mCameraOpenLock.notify();
        }
        Logger.i("VolcEngine signalCameraOpen notify");
    }

    private void awaitCameraClose() {
        // Unlike awaitCameraOpen, this does not test mCameraOpened first, so it returns only on
        // signalCameraClose, an interrupt or the 1000 ms timeout.
        synchronized (mCameraCloseLock) {
            final long start = System.currentTimeMillis();
            try {
                mCameraCloseLock.wait(1000);
            } catch (InterruptedException e) {
                Logger.i("VolcEngine awaitCameraClose await corrupt " + e.toString());
            }
            final long cost = System.currentTimeMillis() - start;
            Logger.i("VolcEngine awaitCameraClose await cost " + cost);
        }
    }

    private void signalCameraClose() {
        synchronized (mCameraCloseLock) {
            mCameraCloseLock.notify();
        }
        Logger.i("VolcEngine signalCameraClose notify");
    }

    private void parseVPassConfig() {
        // Reads the "tob_wrapper" runtime parameter as JSON, for example
        // {"video":{"cameraOpenSync":true},"engine":{"abortPerDay":3}}. An empty string returns
        // early, and malformed JSON is logged and ignored.
        final String config = mRTCVideo.getRuntimeParameters("tob_wrapper");
        if (config.isEmpty()) {
            Logger.w("VolcEngine parseVPassConfig config empty");
            return;
        }
        Logger.w("VolcEngine parseVPassConfig config " + config);
        try {
            JSONObject configJson = new JSONObject(config);
            if (configJson.has("video")) {
                JSONObject videoJson = configJson.getJSONObject("video");
                if (videoJson.has("cameraOpenSync")) {
                    mOpenCameraSync = videoJson.optBoolean("cameraOpenSync", false);
                    Logger.i("VolcEngine parseVPassConfig cameraOpenSync: " + mOpenCameraSync);
                }
            }
            if (configJson.has("engine")) {  //dynamic control rtc engine abort
                // abortPerDay is persisted for the next engineAbort, which uses it as the daily
                // limit.
                JSONObject engineJson = configJson.getJSONObject("engine");
                if (engineJson.has("abortPerDay")) {
                    int abort = engineJson.optInt("abortPerDay", 0);
                    updateAbortCount(abort);
                    Logger.i("VolcEngine parseVPassConfig abortPerDay: " + abort);
                }
            }
        } catch (JSONException e) {
            Logger.w("VolcEngine parseVPassConfig failed " + e.toString());
        }
    }


    private FileOutputStream createNewFile(Context context, String fileName) {
        // The file lives in the external cache dir. An existing file is deleted and recreated,
        // then opened for appending; on IOException the method returns null.
        String keyDumpLShortPathPCMfiles = context.getExternalCacheDir() + "/" + fileName;
        File fLongPath = new File(keyDumpLShortPathPCMfiles);
        FileOutputStream fileoutputstream = null;
        try {
            if (fLongPath.exists()) {
                fLongPath.delete();
            }
            fLongPath.createNewFile();
            fileoutputstream = new FileOutputStream(fLongPath, true);
        } catch (IOException e) {
            Logger.i("VolcEngine createNewFile error, e:" + e.toString());
        }
        return fileoutputstream;
    }

    private void closeFile(Closeable file) {
        // Tolerates null, so destory can close files that were never opened.
        if (file == null) {
            return;
        }
        try {
            file.close();
        } catch (IOException e) {
            Logger.i("VolcEngine closeFile error, e:" + e.toString());
        }
    }

    private void dumpAudio(FileOutputStream pcmout, ByteBuffer originAudioFrame) {
        if (!ismEnableDumpAudio) {
            return;
        }
        try {
            // Copies the remaining bytes and then rewinds, so the caller can read the buffer again
            // afterwards.
            int size = originAudioFrame.remaining();
            byte[] data = new byte[size];
            originAudioFrame.get(data, 0, size);
            pcmout.write(data, 0, size);
            originAudioFrame.rewind();
        } catch (IOException e) {
            Logger.i("VolcEngine dump pcm file error, detail:" + e.toString());
        }
    }

    private void dumpYUV420(FileOutputStream yuvout, ByteBuffer y, ByteBuffer u, ByteBuffer v, int w, int h) {
        if (!mEnableDumpVideo) {
            return;
        }
        try {
            // Writes the Y, U and V planes in order and rewinds each one; an I/O error only
            // produces a log line.
            int sizeY = y.remaining();
            byte[] data = new byte[sizeY];
            y.get(data, 0, sizeY);
            yuvout.write(data, 0, sizeY);
            y.rewind();

            int sizeU = u.remaining();
            data = new byte[sizeU];
            u.get(data, 0, sizeU);
            yuvout.write(data, 0, sizeU);
            u.rewind();

            int sizeV = v.remaining();
            data = new byte[sizeV];
            v.get(data, 0, sizeV);
            yuvout.write(data, 0, w * h / 4);
            v.rewind();
        } catch (IOException e) {
            Logger.i("VolcEngine dump yuv file error, detail:" + e.toString());
        }
    }

    private void dumpYUV420(FileOutputStream yuvout, ByteBuffer image, int w, int h) {
        if (!mEnableDumpVideo) {
            return;
        }
        try {
            int size = image.remaining();
            byte[] data = new byte[size];
            image.get(data, 0, size);
            yuvout.write(data, 0, size);
            image.rewind();
        } catch (IOException e) {
            Logger.i("VolcEngine dump yuv file error, detail:" + e.toString());
        }
    }
    private void updateAbortCount(final int abort) {
        try {
            // Stored with apply, so the write finishes in the background; engineAbort reads the
            // value from the same file, named by mAppId.
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(mAppId, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("abortPerDay", abort);
            editor.apply();
            Logger.i("VolcEngine updateAbortCount " + abort);
        } catch (Exception e) {
            Logger.e("VolcEngine updateAbortCount " + e.toString());
        }
    }

    private void engineAbort() {
        // Called when createRTCVideo returns null. It limits native aborts to abortPerDay per
        // 24-hour window, counted in SharedPreferences so the limit holds across process restarts.
        try {
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(mAppId, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // The default is 3; values outside 1 to 9 switch the mechanism off.
            final int abortPerDay = sharedPreferences.getInt("abortPerDay", 3);
            if (abortPerDay <= 0 || abortPerDay >= 10) {
                Logger.w("VolcEngine engineAbort abortPerDay invalid return " + abortPerDay);
                return;
            }
            int abortCount = sharedPreferences.getInt("abortCount", 0);
            long firstAbortTime = sharedPreferences.getLong("firstAbortTime", 0);
            final long now = System.currentTimeMillis();
            final long cost = now - firstAbortTime;
            // A window older than 24 hours, or a negative age after the clock moved back, restarts
            // the count at 0 from now. A first call has firstAbortTime 0 and so also starts a
            // window.
            if (cost > 24 * 3600 * 1000L || cost < 0) {
                Logger.i("VolcEngine engineAbort more then one day " + cost);
                abortCount = 0;
                editor.putLong("firstAbortTime", now);
            }
            // With abortPerDay 3, the fourth call within a window only logs.
            if (abortCount < abortPerDay) {
                abortCount += 1;
                editor.putInt("abortCount", abortCount);
                // commit is used rather than apply, so the new count is on disk before nativeAbort
                // runs; if commit fails, the abort is skipped.
                boolean comit = editor.commit();
                Logger.i("VolcEngine engineAbort abortCount " + abortCount + " commit " + comit);
                if (comit) {
                    nativeAbort();
                }
            } else {
                Logger.e("VolcEngine engineAbort return abortPerDay " + abortPerDay + " abortCount " + abortCount);
            }
        } catch (Exception e) {
            Logger.e("VolcEngine engineAbort " + e.toString());
        }
    }

    @Override
    public int getEngineType() {
        Logger.i("VolcEngine getEngineType  -> RTCEngine.EngineType.VOLC:" + RTCEngine.EngineType.VOLC.getValue());
        return RTCEngine.EngineType.VOLC.getValue();
    }


    @Override
    public void setMediaVideoProcessListener(final RTCEngine.IRTCMediaVideoProcess listener) {
        // Registers mVideoProcessor with an I420 requirement, or removes the processor when the
        // listener is null. mRTCVideo must exist at this point.
        mediaVideoProcessListener = listener;
        Logger.i("VolcEngine setMediaVideoProcessListener listener:" + listener);
        if (listener != null) {
            VideoPreprocessorConfig localPreProcessorConfig = new VideoPreprocessorConfig();
            localPreProcessorConfig.requiredPixelFormat = VideoPixelFormat.I420;
            mRTCVideo.registerLocalVideoProcessor(mVideoProcessor, localPreProcessorConfig);
            Logger.i("VolcEngine setMediaVideoProcessListener registerLocalVideoProcessor new processor");
        } else {
            mRTCVideo.registerLocalVideoProcessor(null, null);
            Logger.i("VolcEngine setMediaVideoProcessListener registerLocalVideoProcessor null");
        }
    }

    @Override
    public void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener) {
        Logger.i("VolcEngine setMediaAudioProcessListener listener:" + listener);
        mediaAudioProcessListener = listener;
        // A null listener first turns off the record and remote-user callbacks. The observer is
        // unregistered only if no playback observer exists; otherwise the code below enables the
        // remote-user callback again, and the record callback as well when mAudioFormat is null.
        if (null == mediaAudioProcessListener) {
            mRTCVideo.disableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD);
            mRTCVideo.disableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER);
        }
        if (null == mediaAudioProcessListener && null == mMediaAudioObserver) {
            mRTCVideo.registerAudioFrameObserver(null);
            return;
        }


        // Remote-user frames use the SDK's automatic sample rate and channel count.
        AudioFormat playbackAudioFormat = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO,
                AudioChannel.AUDIO_CHANNEL_AUTO);
        mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER,
                playbackAudioFormat);
        // Without a recording format from setRecordingAudioParameters, recording frames are
        // requested at 16 kHz mono.
        if (null == mAudioFormat) {
            AudioFormat audioFrameFormat = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_16000,
                    AudioChannel.AUDIO_CHANNEL_MONO);
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD, audioFrameFormat);
            AudioFormat playbackAudioFormat1 = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO,
                    AudioChannel.AUDIO_CHANNEL_AUTO);
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER,
                    playbackAudioFormat1);
        }
        mRTCVideo.registerAudioFrameObserver(iAudioFrameObserver);
    }

    @Override
    public void setPlayBackAudioObserver(RTCEngine.IRTCAudioObserver audioObserver) {
        Logger.i("VolcEngine setPlayBackAudioObserver");
        // Registers the processor; frames arrive only after setPlaybackAudioFrameParameters
        // enables playback processing.
        if (mRTCVideo != null) {
            mRTCVideo.registerAudioProcessor(iAudioFrameProcessor);
        }
        mMediaAudioObserver = audioObserver;
        Logger.i("VolcEngine setPlayBackAudioObserver  iAudioFrameObserver:" + iAudioFrameObserver);
    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode,
                                               int samplesPerCall) {
        // The rate and channel ids go through fromId. mode is only logged, and 0 is returned
        // whether or not an engine exists.
        mPlaybackFormat = new AudioFormat(AudioSampleRate.fromId(sampleRate), AudioChannel.fromId(
                channel), samplesPerCall);
        if (mRTCVideo != null) {
            mRTCVideo.enableAudioProcessor(AudioProcessorMethod.AUDIO_FRAME_PROCESSOR_PLAYBACK, mPlaybackFormat);
        }
        Logger.i("VolcEngine setPlaybackAudioFrameParameters sampleRate:" + sampleRate + ", channel:" + channel
                + ", samplesPerCall:" + samplesPerCall + ", mode:" + mode);
        return 0;
    }

    @Override
    public int setRtcEngineLog(final String logFilePath, RTCEngine.RTCEngineLogLevel logFilter) {
        // Maps filters to SDK levels: INFO and DEBUG to INFO, ERROR to ERROR, OFF to NONE, and any
        // other filter to WARNING.
        LocalLogLevel logLevel = LocalLogLevel.WARNING;
        if (logFilter == RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_INFO) {
            logLevel = LocalLogLevel.INFO;
        } else if (logFilter == RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_DEBUG) {
            logLevel = LocalLogLevel.INFO;
        } else if (logFilter == RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_ERROR) {
            logLevel = LocalLogLevel.ERROR;
        } else if (logFilter == RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_OFF) {
            logLevel = LocalLogLevel.NONE;
        }
        int result = RTCVideo.setLogConfig(new RTCLogConfig(logLevel, logFilePath, 10, ""));
        Logger.i("VolcEngine setRtcEngineLog -> byteLogLevel:" + logLevel + ", fileFullPath:" + logFilePath);
        return result;
    }

    @Override
    public int setRecordingAudioParameters(int samplerate, int channel) {
        // The frame size below is samplerate * 0.01 * channel, so 48000 Hz stereo gives 960 and
        // 16000 Hz mono gives 160.
        Logger.i("VolcEngine setRecordingAudioParameters -> sample:" + samplerate + ", channel:" + channel);
        // samples per 10 ms frame across all channels
        mAudioFormat = new AudioFormat(AudioSampleRate.fromId(samplerate), AudioChannel.fromId(channel),
                (int) (samplerate * 0.01 * channel));
        // When an engine exists, the recording callback is switched to this format and the
        // remote-user callback to the automatic format.
        if (mRTCVideo != null) {
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD, mAudioFormat);
            AudioFormat playbackAudioFormat = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO,
                    AudioChannel.AUDIO_CHANNEL_AUTO);
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER,
                    playbackAudioFormat);
        }
        return 0;
    }

    @Override
    public void enableLastmileProbeTest() {
        // Results arrive in onNetworkDetectionResult, and the probe's end is reported through
        // onNetworkDetectionStopped.
        mRTCVideo.startNetworkDetection(true, 0, true, 0);
    }

    @Override
    public void disableLastmileProbeTest() {
        mRTCVideo.stopNetworkDetection();
    }

    @Override
    protected void setRoomId(String roomId) {
        super.setRoomId(roomId);
        // Also stored in the static field used to build RemoteStreamKeys and tag logs.
        mRoomid = roomId;
        Logger.i("VolcEngine setRoomId roomId:" + roomId);
    }

    @Override
    protected void setToken(String token) {
        super.setToken(token);
        mToken = token;
        // The token is logged only as present or null.
        Logger.i("VolcEngine setToken token:" + (token == null ? "null" : "***"));
    }

    @Override
    public int joinRoom() {
        Logger.i("VolcEngine joinRoom "+mRoomid+" "+mUserid + " with version: "+ RTCVideo.getSDKVersion());
        if(null != mLogReport) {
            mLogReport.setRoomid(mRoomid);
        }

        mJoinRoomStartTime = System.currentTimeMillis();
        int joinRoomErrorCode = 0;
        if(mRTCVideo != null){
            if (null != mRTCRoom){
                // The old room's handler is cleared before it leaves, so that leave does not call
                // onLeaveRoom.
                mRTCRoom.setRTCRoomEventHandler(null);
                mRTCRoom.leaveRoom();
                mRTCRoom.destroy();
                mRTCRoom = null;
            }
            mRTCRoom = mRTCVideo.createRTCRoom(mRoomid);
            Logger.i("VolcEngine joinRoom  -> RTCVideo.createRTCRoom  with roomId:"+mRoomid+",mRTCRoom:"+mRTCRoom);
            if(mRTCRoom == null){
                Logger.i("VolcEngine joinRoom  -> RTCVideo.createRTCRoom  with roomId:"+mRoomid+" failed ,mRTCRoom:"+mRTCRoom);
                return -1;
            }
            // The handler is set before joining, so the join state change reaches
            // onRoomStateChanged.
            mRTCRoom.setRTCRoomEventHandler(mRTCRoomEventHandler);
            UserInfo userInfo = new UserInfo(String.valueOf(mUserid), "");
            // Joins with the interactive podcast profile and auto-publish on; the last two flags
            // are the negated default-mute settings.
            RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, true, !mDefaultMuteAllAudioStream, !mDefaultMuteAllVideoStream);
            joinRoomErrorCode = mRTCRoom.joinRoom(mToken, userInfo, roomConfig);
            Logger.i("VolcEngine joinRoom result = " + joinRoomErrorCode + " -> RTCRoom.joinRoom, mPublishAudio:"+mPublishAudio+", mPublishVideo:"+mPublishVideo);
            reportAudioPublished(mPublishAudio);
            reportVideoPublished(mPublishVideo);
            // On a first join with audio on, the observer is told (1, 3), and mPublishAudioState
            // then holds 3.
            if (mPublishAudio){
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                if (mObserver != null){
                    mObserver.onPublishAudioStateChanged(mPublishAudioState, 3);
                    Logger.i("VolcEngine call mObserver.onPublishAudioStateChanged  oldState:"+ mPublishAudioState +", newState:3");
                    mPublishAudioState = 3;
                }
            }else{
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                if (mObserver != null){
                    mObserver.onPublishAudioStateChanged(mPublishAudioState, 1);
                    Logger.i("VolcEngine call mObserver.onPublishAudioStateChanged  oldState:"+ mPublishAudioState +", newState:1");
                    mPublishAudioState = 1;
                }
            }
            if (mPublishVideo){
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
                if(null != mObserver) {
                    mObserver.onPublishVideoStateChanged(mPublishVideoState, 3);
                    Logger.i("VolcEngine call mObserver.onPublishVideoStateChanged  oldState:"+ mPublishVideoState +", newState:3");
                    mPublishVideoState = 3;
                }
            }else{
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
                if(null != mObserver) {
                    mObserver.onPublishVideoStateChanged(mPublishVideoState, 1);
                    Logger.i("VolcEngine call mObserver.onPublishVideoStateChanged  oldState:"+ mPublishVideoState +", newState:1");
                    mPublishVideoState = 1;
                }
            }
        }
        // A join result of -2 is returned as 0; other codes pass through unchanged.
        if(joinRoomErrorCode == -2){
            return 0;
        }
        return joinRoomErrorCode;
    }

    @Override
    public void leaveRoom() {
        // The handler is cleared before leaving, so onLeaveRoom does not run; this method
        // therefore writes the leave log itself.
        leaveRoomStartTime = System.currentTimeMillis();
        if (mRTCRoom != null) {
            mRTCRoom.setRTCRoomEventHandler(null);
            mRTCRoom.leaveRoom();
            mRTCRoom.destroy();
            mRTCRoom = null;
            Logger.i("VolcEngine leaveRoom  -> RTCRoom.leaveRoom");
        }

        // The relay room is left too, which ends any cross-room relay.
        if(null != mRTCRoomEx){
            mRTCRoomEx.setRTCRoomEventHandler(null);
            mRTCRoomEx.leaveRoom();
            mRTCRoomEx.destroy();
            mRTCRoomEx = null;
        }

        if(null != mLogReport) {
            mLogReport.leaveRoom(mRoomid, mUserid, LOGErrorCode.LOG_Success.value, "LeaveRoom bye bye", System.currentTimeMillis() - leaveRoomStartTime);
        }

        // The screen uid and remote views are reset for the next room.
        mScreenStreamUid = 0;
        mRemoteViewMap.clear();
    }

    @Override
    public void destory() {
        if(null != mAppLifecycleObserver) {
            mAppLifecycleObserver.clean();
        }
        
        if(null != mRTCRoomEx){
            mRTCRoomEx.setRTCRoomEventHandler(null);
            mRTCRoomEx.leaveRoom();
            mRTCRoomEx.destroy();
            mRTCRoomEx = null;

            Logger.i("VolcEngine mRTCRoomEx  destroy()");
        }

        // Both engines are destroyed and the static references set to null, so later calls that
        // check mRTCVideo do nothing.
        RTCVideo.destroyRTCVideo();
        RTCVideo.destroyRTCVideoMulti(mRTCVideoEx);
        mRTCVideo = null;
        mRTCVideoEx = null;
        INSTANCE = null;
        mListenerList.clear(); 
        // Channels are only dropped from the map here.
        clearAllChannels();

        mFirstRemoteVideoFrameUid2RoomIdMap.clear();
        mFirstRemoteVideoFrameMap.clear();
        mSetSnapshotViewTasks.clear();
        
        mAudioStallReporter.clearCache();
        mVideoStallReporter.clearCache();

        if (mEnableDumpVideo) {
            closeFile(mFos);
            closeFile(mFosProcessed);
        }
        if (ismEnableDumpAudio) {
            closeFile(mFosAudio);
            closeFile(mFosAudioProcessed);
        }

        Logger.i("VolcEngine destory engine -> RTCVideo.destroyRTCVideo");
    }

    @Override
    public String getSdkVersion() {
        Logger.i("VolcEngine getSdkVersion -> RTCVideo.getSdkVersion");
        return RTCVideo.getSDKVersion();
    }

    //video camera open or close capture
    private void startVideoCapture() {
        if (mRTCVideo != null) {
            // Clears the disconnect mark. In sync mode, with the camera not yet open, it blocks
            // the caller for up to 1000 ms.
            mRTCVideo.startVideoCapture();
            mCameraDisconnect = false;
            Logger.i("VolcEngine startVideoCapture mOpenCameraSync=" + mOpenCameraSync + " mCameraOpened=" + mCameraOpened);
            if (mOpenCameraSync && !mCameraOpened) {
                awaitCameraOpen();
            }
        }
    }

    private void stopVideoCapture() {
        if (mRTCVideo != null) {
            // In sync mode, with the camera open, it blocks for up to 1000 ms waiting for the
            // device to report the stop.
            mRTCVideo.stopVideoCapture();
            mCameraDisconnect = false;
            Logger.i("VolcEngine stopVideoCapture mOpenCameraSync=" + mOpenCameraSync + " mCameraOpened=" + mCameraOpened);
            if (mOpenCameraSync && mCameraOpened) {
                awaitCameraClose();
            }
        }
    }

    /**
     * Starts or stops local video capture.
     */
    @Override
    public void enableLocalVideo(boolean enable) {
        Logger.i("VolcEngine enableLocalVideo  enable:" + enable + ((enable)?" -> RTCVideo.startVideoCapture":" -> RTCVideo.stopVideoCapture"));
        // Without an engine, nothing happens.
        if (mRTCVideo != null) {
            if (enable) {
                startVideoCapture();
            } else {
                stopVideoCapture();
            }
        }
    }

    /**
     * Starts or stops local audio capture.
     */
    @Override
    public void enableLocalAudio(boolean enable) {
        Logger.i("VolcEngine enableLocalAudio enable:" + enable + ((enable)?" -> RTCVideo.startAudioCapture":"-> RTCVideo.stopAudioCapture"));
        if (mRTCVideo != null) {
            if (enable) {
                mRTCVideo.startAudioCapture();
            } else {
                mRTCVideo.stopAudioCapture();
            }
        }
    }

    /**
     * Unpublishes (mute) or publishes the local video stream.
     */
    @Override
    public int muteLocalVideo(boolean enable) {
        // enable set to true means mute. The flag is stored even without a room, so joinRoom
        // applies it later.
        mPublishVideo = !enable;
        if (mRTCRoom != null) {
            if (enable) {
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
                if(null != mObserver) {
                    mObserver.onPublishVideoStateChanged(mPublishVideoState, 1);
                    Logger.i("VolcEngine call mObserver.onPublishVideoStateChanged  oldState:"+ mPublishVideoState +", newState:1");
                    mPublishVideoState = 1;
                }
            } else {
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
                if(null != mObserver) {
                    mObserver.onPublishVideoStateChanged(mPublishVideoState, 3);
                    Logger.i("VolcEngine call mObserver.onPublishVideoStateChanged  oldState:"+ mPublishVideoState +", newState:3");
                    mPublishVideoState = 3;
                }
            }
            // Logs the new publish state; the event codes "3","5" and "3","7" mark video mute and
            // unmute.
            reportVideoPublished(!enable);
            if(null != mLogReport) {
                if (enable) {
                    mLogReport.addImportantEvents("3", "5", null, -1L);
                } else {
                    mLogReport.addImportantEvents("3", "7", null, -1L);
                }
            }
        }
        // The relay room follows the same mute setting.
        if(null != mRTCRoomEx){
            if (enable) {
                mRTCRoomEx.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            } else {
                mRTCRoomEx.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            }
        }
        Logger.i("VolcEngine muteLocalVideo enable:" + enable + ((enable)?" -> RTCRoom.unpublishStream":" -> mRTCRoom.publishStream"));
        return 0;
    }

    /**
     * Unpublishes (mute) or publishes the local audio stream.
     */
    @Override
    public int muteLocalAudio(boolean enable) {
        // Same pattern as video, but for audio, with events "3","6" and "3","8".
        mPublishAudio = !enable;
        if (mRTCRoom != null) {
            if (enable) {
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                reportAudioPublished(false);
                if(null != mObserver) {
                    mObserver.onPublishAudioStateChanged(mPublishAudioState, 1);
                    Logger.i("VolcEngine call mObserver.onPublishAudioStateChanged  oldState:"+ mPublishAudioState +", newState:1");
                    mPublishAudioState = 1;
                }
            } else {
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                reportAudioPublished(true);
                if(null != mObserver) {
                    mObserver.onPublishAudioStateChanged(mPublishAudioState, 3);
                    Logger.i("VolcEngine call mObserver.onPublishAudioStateChanged  oldState:"+ mPublishAudioState +", newState:3");
                    mPublishAudioState = 3;
                }
            }
            if(null != mLogReport) {
                if (enable) {
                    mLogReport.addImportantEvents("3", "6", null, -1L);
                } else {
                    mLogReport.addImportantEvents("3", "8", null, -1L);
                }
            }
        }
        if(null != mRTCRoomEx){
            if (enable) {
                mRTCRoomEx.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            } else {
                mRTCRoomEx.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            }
        }
        Logger.i("VolcEngine muteLocalAudio enable:" + enable + ((enable)?" -> RTCRoom.unpublishStream":" -> RTCRoom.publishStream"));
        return 0;
    }

    public void reportVideoPublished(boolean state) {
        // Maps a publish flag to a LogReport start or stop for video; a stop is tagged with
        // mUserid.
        if(null == mLogReport) {
            return;
        }
        if (state) {
            mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_VIDEO.value);
            mLogReport.setVideoPublished(true);
        } else {
            mLogReport.LogStopPublish(mUserid, LOGMediaType.LOG_MEDIA_VIDEO.value);
            mLogReport.setVideoPublished(false);
        }
    }

    public void reportAudioPublished(boolean state) {
        if(null == mLogReport) {
            return;
        }
        if (state) {
            mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_AUDIO.value);
            mLogReport.setAudioPublished(true);
        } else {
            mLogReport.LogStopPublish(mUserid, LOGMediaType.LOG_MEDIA_AUDIO.value);
            mLogReport.setAudioPublished(false);
        }
    }

    /**
     * Unsubscribes (mute) or subscribes the video of a remote user.
     */
    @Override
    public void muteRemoteVideo(long userid, boolean enable) {
        // Subscribes or unsubscribes one user's video in the main room. The log entries are
        // written even when there is no room.
        if (mRTCRoom != null) {
            if (enable) {
                mRTCRoom.unsubscribeStream(String.valueOf(userid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            } else {
                mRTCRoom.subscribeStream(String.valueOf(userid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            }
        }
        
        if(null != mLogReport) {
            if (enable) {
                mLogReport.LogStopPlay(userid, LOGMediaType.LOG_MEDIA_VIDEO.value);
                mLogReport.addImportantEvents("3", "9", null, userid);
            } else {
                mLogReport.addImportantEvents("3", "11", null, userid);
            }
        }
        
        Logger.i("VolcEngine muteRemoteVideo mute = " + enable + ", uid:" + userid);
    }

    /**
     * Unsubscribes (mute) or subscribes the audio of a remote user.
     */
    @Override
    public void muteRemoteAudio(long userid, boolean enable) {
        if (mRTCRoom != null) {
            if (enable) {
                mRTCRoom.unsubscribeStream(String.valueOf(userid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            } else {
                mRTCRoom.subscribeStream(String.valueOf(userid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            }
        }
        
        if(null != mLogReport) {
            if (enable) {
                mLogReport.LogStopPlay(userid, LOGMediaType.LOG_MEDIA_AUDIO.value);
                mLogReport.addImportantEvents("3", "10", null, userid);
            } else {
                mLogReport.addImportantEvents("3", "12", null, userid);
            }
        }
        
        Logger.i("VolcEngine muteRemoteAudio mute = " + enable + ", uid:" + userid);
    }

    /**
     * Pauses (mute) or resumes all subscribed remote video.
     */
    @Override
    public void muteAllRemoteVideo(boolean enable) {
        // Pause and resume keep the subscriptions in place, unlike muteRemoteVideo, which changes
        // them.
        if (mRTCRoom != null) {
            if (enable) {
                mRTCRoom.pauseAllSubscribedStream(PauseResumeControlMediaType.VIDEO);
            } else {
                mRTCRoom.resumeAllSubscribedStream(PauseResumeControlMediaType.VIDEO);
            }
        }
        if(null != mLogReport){
            if (enable) {
                mLogReport.addImportantEvents("3", "1", null, -1L);
            } else {
                mLogReport.addImportantEvents("3", "3", null, -1L);
            }
        }
        Logger.i("VolcEngine muteAllRemoteVideo mute = " + enable + ((enable)?" -> RTCRoom.pauseAllSubscribedStream":" -> RTCRoom.resumeAllSubscribedStream"));
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (mRTCRoom != null) {
            if (mute)
                mRTCRoom.pauseAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
            else
                mRTCRoom.resumeAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
        }

        if (mLogReport != null) {
            if (mute) {
                mLogReport.addImportantEvents("3", "2", null, -1L);
            } else {
                mLogReport.addImportantEvents("3", "4", null, -1L);
            }
        }
        Logger.i("VolcEngine muteAllRemoteAudio mute = " + mute);
    }

    @Override
    public int setActivityState(int state) {
        super.setActivityState(state);
        int ret = 0;
        // Returns -2 for a missing engine; the base class is told of the state either way.
        if (mRTCVideo == null) {
            ret = -2;
        } else {
            if (mLogReport != null) {
                mLogReport.appStateChanged(state);
            }
        }
        return ret;
    }

    @Override
    public int setupLocalVideo(View renderView) {
        // Accepts only TextureView and SurfaceView. Returns -1 for other views or when there is no
        // engine, and otherwise the SDK result.
        int ret = -1;
        if (mRTCVideo != null) {
            VideoCanvas videoCanvas;
            if (renderView instanceof TextureView) {
                videoCanvas = new VideoCanvas((TextureView)renderView, mLocalRenderMode);
            } else if (renderView instanceof SurfaceView) {
                videoCanvas = new VideoCanvas((SurfaceView)renderView, mLocalRenderMode);
            } else {
                Logger.e("VolcEngine setupLocalVideo local view is not SurfaceView!");
                return ret;
            }
            mLocalRenderView = renderView;
            ret = mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
            Logger.i("VolcEngine setupLocalVideo with view: " + renderView + ", uid: " + mUserid + ", ret = " + ret);
        }
        return ret;
    }

    @Override
    public int setupLocalVideo(TextureView renderView) {
        int ret = -1;
        if (mRTCVideo != null) {
            VideoCanvas videoCanvas = new VideoCanvas(renderView, mLocalRenderMode);
            mLocalRenderView = renderView;
            ret = mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
            Logger.i("VolcEngine setupLocalVideo with TextureView: " + renderView + ", uid: " + mUserid + ", ret = " + ret);
        }
        return ret;
    }

    @Override
    public void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode) {
        // Hidden and Fit map to Constants render modes, and any other mode falls back to hidden.
        // The mode is stored for later local canvases.
        int targetMode;
        if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden) {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        } else if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit) {
            targetMode = Constants.RENDER_MODE_FIT;
        } else {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        }
        if (mRTCVideo != null) {
            mRTCVideo.updateLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, targetMode, 0);
        }
        Logger.i("VolcEngine setLocalRenderMode "
                + " mode:" + mode.getValue()
                + " -> RTCVideo.updateLocalVideoCanvas with targetMode:" + targetMode);
        mLocalRenderMode = targetMode;
    }

    @Override
    public void setupRemoteVideo(View view, long uid) {
        Logger.i("VolcEngine setupRemoteVideo"
                + " uid = " + uid
                + " -> RTCVideo.setRemoteVideoCanvas");
        if (mRTCVideo != null) {
            VideoCanvas canvas = new VideoCanvas();
            // The render mode comes from setRemoteRenderMode if one was set, otherwise hidden.
            if (mRemoteRenderModeMap.containsKey(uid)) {
                canvas.renderMode = mRemoteRenderModeMap.get(uid);
            } else {
                canvas.renderMode = Constants.RENDER_MODE_HIDDEN;
            }
            canvas.renderView = view;
            // A uid marked as the screen sender is bound to the screen stream; others are bound to
            // the main stream.
            StreamIndex index = uid == mScreenStreamUid ? StreamIndex.STREAM_INDEX_SCREEN : StreamIndex.STREAM_INDEX_MAIN;
            RemoteStreamKey key = new RemoteStreamKey(mRoomid, String.valueOf(uid), index);
            mRTCVideo.setRemoteVideoCanvas(key, canvas);
            mRemoteViewMap.put(uid, view);
        }
    }

    @Override
    public void setupRemoteVideo(View view, long uid, String channelId) {
        Logger.i("VolcEngine setupRemoteVideo with channelId"
                + " uid = " + uid
                + ", channelId:" + channelId
                + " -> RTCVideo.setRemoteVideoCanvas");
        if (mRTCVideo != null) {
            VideoCanvas canvas = new VideoCanvas();
            if (mRemoteRenderModeMap.containsKey(uid)) {
                canvas.renderMode = mRemoteRenderModeMap.get(uid);
            } else {
                canvas.renderMode = Constants.RENDER_MODE_HIDDEN;
            }
            canvas.renderView = view;
            StreamIndex index = uid == mScreenStreamUid ? StreamIndex.STREAM_INDEX_SCREEN : StreamIndex.STREAM_INDEX_MAIN;
            // Same as the two-argument form, but keyed by the given room. The view map is keyed by
            // uid alone and so is shared with the main room.
            RemoteStreamKey key = new RemoteStreamKey(channelId, String.valueOf(uid), index);
            mRTCVideo.setRemoteVideoCanvas(key, canvas);
            mRemoteViewMap.put(uid, view);
        }
    }

    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode) {
        int targetMode;
        if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden) {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        } else if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit) {
            targetMode = Constants.RENDER_MODE_FIT;
        } else {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        }
        // Updates the main-stream canvas in the main room and stores the mode for future
        // setupRemoteVideo calls.
        if (mRTCVideo != null) {
            RemoteStreamKey key = new RemoteStreamKey(mRoomid, String.valueOf(uid), StreamIndex.STREAM_INDEX_MAIN);
            mRTCVideo.updateRemoteStreamVideoCanvas(key, targetMode, 0);
        }
        mRemoteRenderModeMap.put(uid, targetMode);
        Logger.i("VolcEngine setRemoteRenderMode "
                + " mode:" + mode.getValue()
                + ", " + "uid:" + uid
                + " -> RTCVideo.updateRemoteStreamVideoCanvas targetMode:" + targetMode);
    }

    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode, int mirrorMode) {
        int targetMode;
        if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden) {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        } else if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit) {
            targetMode = Constants.RENDER_MODE_FIT;
        } else {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        }
        if (mRTCVideo != null) {
            RemoteStreamKey key = new RemoteStreamKey(mRoomid, String.valueOf(uid), StreamIndex.STREAM_INDEX_MAIN);
            mRTCVideo.updateRemoteStreamVideoCanvas(key, targetMode, 0);
        }
        mRemoteRenderModeMap.put(uid, targetMode);
        Logger.i("VolcEngine setRemoteRenderMode "
                + " mode:" + mode.getValue()
                + ", " + "uid:" + uid
                + " -> RTCVideo.updateRemoteStreamVideoCanvas targetMode:" + targetMode);
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        Logger.i("VolcEngine setAudioProfile profile = " + profile + " scenario = " + scenario);

        // The profile and scenario ints are compared with enum ordinals of Constants.AudioProfile
        // and Constants.AudioScenario. Unmatched profiles use AUDIO_PROFILE_DEFAULT, and
        // MUSIC_STANDARD and MUSIC_HIGH_QUALITY both map to HD mono.
        AudioProfileType audioProfileType = AudioProfileType.AUDIO_PROFILE_DEFAULT;
        if (profile == Constants.AudioProfile.SPEECH_STANDARD.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_STANDARD;
        } else if (profile == Constants.AudioProfile.MUSIC_STANDARD.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_HD_MONO;
        } else if (profile == Constants.AudioProfile.MUSIC_STANDARD_STEREO.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_STANDARD_STEREO;
        } else if (profile == Constants.AudioProfile.MUSIC_HIGH_QUALITY_STEREO.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_HD;
        } else if (profile == Constants.AudioProfile.MUSIC_HIGH_QUALITY.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_HD_MONO;
        }
        if (mRTCVideo != null) {
            mRTCVideo.setAudioProfile(audioProfileType);
        }

        // Only CHATROOM_ENTERTAINMENT maps to communication and GAME_STREAMING to game streaming;
        // every other scenario uses music. 0 is returned regardless.
        AudioScenarioType audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        if (scenario == Constants.AudioScenario.CHATROOM_ENTERTAINMENT.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION;
        } else if (scenario == Constants.AudioScenario.EDUCATION.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        } else if (scenario == Constants.AudioScenario.GAME_STREAMING.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_GAME_STREAMING;
        } else if (scenario == Constants.AudioScenario.SHOWROOM.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        } else if (scenario == Constants.AudioScenario.CHATROOM_GAMING.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        } else if (scenario == Constants.AudioScenario.IOT.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        } else if (scenario == Constants.AudioScenario.MEETING.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        }
        if (mRTCVideo != null) {
            mRTCVideo.setAudioScenario(audioScenarioType);
        }
        return 0;
    }

    @Override
    public View createRendererView() {
        Logger.i("VolcEngine createRendererView");
        SurfaceView surfaceView = new SurfaceView(mContext);
        // Media-overlay z-order places this surface above a regular SurfaceView in the same
        // window.
        surfaceView.setZOrderMediaOverlay(true);
        return surfaceView;
    }

    @Override
    public void startPreview() {
        // Rebinds the remembered view, then starts capture; capture starts even when no view has
        // been set.
        if (mRTCVideo != null) {
            if (mLocalRenderView == null) {
                Logger.i("VolcEngine startPreview  mLocalRenderView is null");
            } else {
                VideoCanvas videoCanvas = null;
                if (mLocalRenderView instanceof TextureView) {
                    videoCanvas = new VideoCanvas((TextureView)mLocalRenderView, mLocalRenderMode);
                } else if (mLocalRenderView instanceof SurfaceView) {
                    videoCanvas = new VideoCanvas((SurfaceView)mLocalRenderView, mLocalRenderMode);
                } else {
                    Logger.e("VolcEngine startPreview is not SurfaceView!");
                }
                final int ret = mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
                Logger.i("VolcEngine startPreview setLocalVideoCanvas" + " renderView: " + mLocalRenderView + ", uid: " + mUserid + ", ret = " + ret + " -> RTCVideo.setLocalVideoCanvas");
            }

            startVideoCapture();
        }
    }

    @Override
    public void stopPreview() {
        if (mRTCVideo != null) {
            // An empty VideoCanvas unbinds the local view before capture stops.
            int ret = mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, new VideoCanvas());
            Logger.i("VolcEngine stopPreview " + ", uid: " + mUserid + ", ret = " + ret + " -> RTCVideo.setLocalVideoCanvas");

            stopVideoCapture();
        }
    }

    @Override
    public void switchCamera() {
        if (mRTCVideo != null) {
            // The flag is toggled before the switch, so getCameraPosition reports the requested
            // camera.
            mUseFontCamera = !mUseFontCamera;
            CameraId cameraId = mUseFontCamera ? CameraId.CAMERA_ID_FRONT : CameraId.CAMERA_ID_BACK;
            mRTCVideo.switchCamera(cameraId);
            Logger.i("VolcEngine switchCamera "
                    + " mUseFontCamera:" + mUseFontCamera
                    + " -> RTCVideo.switchCamera");
        }
    }

    @Override
    public void setMirror(boolean isMirror) {
        if (mRTCVideo != null) {
            mLocalMirror = isMirror;
            // Mirroring applies to both the local render and the encoded stream.
            mRTCVideo.setLocalVideoMirrorType(isMirror ? MirrorType.MIRROR_TYPE_RENDER_AND_ENCODER : MirrorType.MIRROR_TYPE_NONE);
        }
        Logger.i("VolcEngine setMirror "
                + " isMirror:" + isMirror
                + " -> RTCVideo.setLocalVideoMirrorType");
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, RTCEngine.RTCEngineVideoBitrate videoBitrate, RTCEngine.RTC_ORIENTATION_MODE orientationMode) {
        if (mRTCVideo != null) {
            // Frame rate comes from mFps, and the bitrate enum's value becomes the maximum
            // bitrate.
            VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig();
            videoEncoderConfig.width = width;
            videoEncoderConfig.height = height;
            videoEncoderConfig.frameRate = mFps;
            videoEncoderConfig.maxBitrate = videoBitrate.getValue();
            mRTCVideo.setVideoEncoderConfig(videoEncoderConfig);
        }
        Logger.i("VolcEngine setVideoEncoderConfiguration"
                + " width = %d height = %d bitrate = %d  "
                + " -> RTCVideo.setVideoEncoderConfig, RTCVideo.setVideoOrientation",
                width, height, videoBitrate);
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int maxBitrate, RTCEngine.RTC_ORIENTATION_MODE orientationMode) {
        if (mRTCVideo != null) {
            VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig();
            videoEncoderConfig.width = width;
            videoEncoderConfig.height = height;
            videoEncoderConfig.frameRate = frameRate;
            videoEncoderConfig.maxBitrate = maxBitrate;
            mRTCVideo.setVideoEncoderConfig(videoEncoderConfig);

            // The frame rate is kept for setPreviewResolution and the other overload, but only
            // when an engine exists.
            mFps = frameRate;
        }
        Logger.i("VolcEngine setVideoEncoderConfiguration"
                + " width = %d height = %d bitrate = %d fps=%d"
                + " -> RTCVideo.setVideoEncoderConfig, RTCVideo.setVideoOrientation",
                width, height, maxBitrate, frameRate);
    }

    @Override
    public void muteVideo(boolean muting) {
        // Changes only the main room's publishing. Unlike muteLocalVideo, it sends no observer or
        // log events and leaves the relay room alone.
        mPublishVideo = !muting;
        if (mRTCRoom != null) {
            if (muting)
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            else
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
        Logger.i("VolcEngine muteVideo muting = " + muting + (muting ? " -> RTCRoom.unpublishStream" : " -> RTCRoom.publishStream"));
    }

    @Override
    public void muteAudio(boolean muting) {
        mPublishAudio = !muting;
        if (mRTCRoom != null) {
            if (muting)
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            else
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        }
        Logger.i("VolcEngine muteAudio muting = " + muting + (muting ? " -> RTCRoom.unpublishStream " : " -> RTCRoom.publishStream"));
    }

    @Override
    public void enableExternalVideo(boolean enable) {
        // Stored even without an engine, because sendCustomVideoData checks it.
        mEnableExternalVideo = enable;
        if (mRTCVideo != null) {
            Logger.i("VolcEngine enableExternalVideo mSyncOpenCamera = " + mOpenCameraSync + " mCameraOpened = " + mCameraOpened);
            // an already opened internal capture is stopped before switching to external frames
            if (mOpenCameraSync && mEnableExternalVideo && mCameraOpened) {
                stopVideoCapture();
            }

            // The external source lets frames from sendCustomVideoData through; the internal
            // source returns to the camera.
            mRTCVideo.setVideoSourceType(StreamIndex.STREAM_INDEX_MAIN,
                    enable ? VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL : VideoSourceType.VIDEO_SOURCE_TYPE_INTERNAL);
        }
        Logger.i("VolcEngine enableExternalVideo enable = " + enable + " -> mRTCVideo.setVideoSourceType");
    }

    private static byte[] nv21ToI420(byte[] data, int width, int height) {
        byte[] ret = new byte[data.length];
        int total = width * height;

        ByteBuffer bufferY = ByteBuffer.wrap(ret, 0, total);
        ByteBuffer bufferU = ByteBuffer.wrap(ret, total, total / 4);
        ByteBuffer bufferV = ByteBuffer.wrap(ret, total + total / 4, total / 4);

        // For a 4x2 frame, total is 8 and data is 12 bytes. The loop reads pairs at 8 and 10,
        // putting the V bytes at offset 10 and the U bytes at offset 8, which gives a Y, U, V
        // layout.
        bufferY.put(data, 0, total);
        // NV21 chroma is interleaved V then U
        for (int i = total; i < data.length; i += 2) {
            bufferV.put(data[i]);
            bufferU.put(data[i + 1]);
        }

        return ret;
    }

    private CpuBufferVideoFrameBuilder buildI420CpuBufferBuilder(ByteBuffer byteBuffer, int width, int height, VideoRotation videoRotation) {
        // The timestamp is wall-clock milliseconds times 1000, giving microseconds.
        CpuBufferVideoFrameBuilder builder = new CpuBufferVideoFrameBuilder(VideoPixelFormat.I420);
        builder.setWidth(width);
        builder.setHeight(height);
        builder.setRotation(videoRotation);
        long timeStampUs = System.currentTimeMillis() * TimeUnit.MICROSECONDS.convert(1, TimeUnit.MILLISECONDS);
        builder.setTimeStampUs(timeStampUs);

        // Chroma dimensions round up: 641x361 gives a stride of 321, a chroma height of 181 and
        // 58101 bytes per chroma plane.
        int uStride = (width + 1) / 2;
        int vStride = uStride;
        int uvHeight = (height + 1) / 2;
        int uSize = uStride * uvHeight;
        int vSize = vStride * uvHeight;
        int ySize = width * height;
        // The slices share the caller's buffer. Its position and limit are left at the V plane,
        // which sendCustomVideoData resets with clear before the next copy.
        byteBuffer.rewind();
        int pos = 0;
        byteBuffer.limit(ySize);
        ByteBuffer tmp = byteBuffer.slice();
        builder.setPlaneData(0, tmp);
        builder.setPlaneStride(0, width);
        pos += ySize;
        byteBuffer.position(pos);
        byteBuffer.limit(pos + uSize);
        tmp = byteBuffer.slice();
        builder.setPlaneData(1, tmp);
        builder.setPlaneStride(1, uStride);
        pos += uSize;
        byteBuffer.position(pos);
        byteBuffer.limit(pos + vSize);
        tmp = byteBuffer.slice();
        builder.setPlaneData(2, tmp);
        builder.setPlaneStride(2, vStride);
        return builder;
    }

    private CpuBufferVideoFrameBuilder buildNV21CpuBufferBuilder(ByteBuffer byteBuffer, int width, int height, VideoRotation videoRotation) {
        CpuBufferVideoFrameBuilder builder = new CpuBufferVideoFrameBuilder(VideoPixelFormat.NV21);
        builder.setWidth(width);
        builder.setHeight(height);
        builder.setRotation(videoRotation);
        long timeStampUs = System.currentTimeMillis() * TimeUnit.MICROSECONDS.convert(1, TimeUnit.MILLISECONDS);
        builder.setTimeStampUs(timeStampUs);

        // NV21 has a Y plane and one interleaved VU plane of ySize / 2 bytes with stride width:
        // 640x480 gives 307200 and 153600 bytes.
        int ySize = width * height;
        byteBuffer.rewind();
        byteBuffer.limit(ySize);
        ByteBuffer tmp = byteBuffer.slice();
        builder.setPlaneData(0, tmp);
        builder.setPlaneStride(0, width);
        byteBuffer.position(ySize);
        byteBuffer.limit(ySize + ySize / 2);
        tmp = byteBuffer.slice();
        builder.setPlaneData(1, tmp);
        builder.setPlaneStride(1, width);
        return builder;
    }

    private CpuBufferVideoFrameBuilder buildRGBACpuBufferBuilder(ByteBuffer srcBuffer, int width, int height, VideoRotation videoRotation) {
        CpuBufferVideoFrameBuilder builder = new CpuBufferVideoFrameBuilder(VideoPixelFormat.RGBA);
        builder.setWidth(width);
        builder.setHeight(height);
        builder.setRotation(videoRotation);
        long timeStampUs = System.currentTimeMillis() * TimeUnit.MICROSECONDS.convert(1, TimeUnit.MILLISECONDS);
        builder.setTimeStampUs(timeStampUs);
        // RGBA is a single plane of 4 bytes per pixel, so the stride is width * 4.
        builder.setPlaneData(0, srcBuffer);
        builder.setPlaneStride(0, width * 4);
        return builder;
    }

    @Override
    public boolean sendCustomVideoData(byte[] data, int format, int width, int height, int rotation) {
        // Returns false unless external video is on and an engine exists. It copies the frame into
        // a reusable direct buffer, wraps it according to format and pushes it, sending a copy to
        // the relay engine as well. Only the main engine's result decides the return value.
        if (!mEnableExternalVideo) {
            return false;
        }

        if (mRTCVideo == null) {
            return false;
        }
        // The count is tested before it is incremented, so the first frame and every 200th frame
        // after it are logged.
        if (mSendCustomVideoFrameCount % 200 == 0) {
            Logger.i("VolcEngine sendCustomVideoData format = " + format + ", w = " + width + ", h = " + height + ", rotation = " + rotation + ", mSendCustomVideoFrameCount = " + mSendCustomVideoFrameCount);
        }
        mSendCustomVideoFrameCount++;

        // A new direct buffer is allocated only when the frame length changes.
        if (mCustomSendVideoFrameBuffer==null || mCustomSendVideoFrameBuffer.capacity()!=data.length){
            mCustomSendVideoFrameBuffer = ByteBuffer.allocateDirect(data.length);
        }
        // 拷贝 data 数据到 mCustomSendVideoFrameBuffer 中
        mCustomSendVideoFrameBuffer.clear();
        mCustomSendVideoFrameBuffer.put(data);
        // After put, flip and rewind leave the position at 0 and the limit at the data length.
        mCustomSendVideoFrameBuffer.flip();
        mCustomSendVideoFrameBuffer.rewind();

        if (mRTCVideoEx != null) {
            if (mCustomSendVideoFrameBufferEx==null || mCustomSendVideoFrameBufferEx.capacity()!=data.length){
                mCustomSendVideoFrameBufferEx = ByteBuffer.allocateDirect(data.length);
            }
            // 拷贝 data 数据到 mCustomSendVideoFrameBufferEx 中
            mCustomSendVideoFrameBufferEx.clear();
            mCustomSendVideoFrameBufferEx.put(data);
            mCustomSendVideoFrameBufferEx.flip();
            mCustomSendVideoFrameBufferEx.rewind();
        }
        int ret;
        VideoRotation rotate;

        // Only 0, 90 and 180 are recognised; any other value, including an invalid one such as 45,
        // becomes 270.
        if (rotation == 0) rotate = VideoRotation.VIDEO_ROTATION_0;
        else if (rotation == 90) rotate = VideoRotation.VIDEO_ROTATION_90;
        else if (rotation == 180) rotate = VideoRotation.VIDEO_ROTATION_180;
        else rotate = VideoRotation.VIDEO_ROTATION_270;

        // Format codes are 1 for I420, 3 for NV21 and 4 for RGBA; any other code returns false.
        if (format == 1) //  FORMAT_I420
        {
            CpuBufferVideoFrameBuilder builder=buildI420CpuBufferBuilder(mCustomSendVideoFrameBuffer, width, height, rotate);
            ret = mRTCVideo.pushExternalVideoFrame(builder.build());

            if (mRTCVideoEx != null) {
                CpuBufferVideoFrameBuilder builderEx=buildI420CpuBufferBuilder(mCustomSendVideoFrameBufferEx, width, height, rotate);
                mRTCVideoEx.pushExternalVideoFrame(builderEx.build());
            }
        }else if (format == 3) //  FORMAT_NV21
        {
            CpuBufferVideoFrameBuilder builder=buildNV21CpuBufferBuilder(mCustomSendVideoFrameBuffer,width, height, rotate);
            ret = mRTCVideo.pushExternalVideoFrame(builder.build());

            if (mRTCVideoEx != null) {
                CpuBufferVideoFrameBuilder builderEx=buildNV21CpuBufferBuilder(mCustomSendVideoFrameBufferEx, width, height, rotate);
                mRTCVideoEx.pushExternalVideoFrame(builderEx.build());
            }
        } else if (format == 4)     // FORMAT_RGBA
        {
            CpuBufferVideoFrameBuilder builder= buildRGBACpuBufferBuilder(mCustomSendVideoFrameBuffer, width, height, rotate);
            ret = mRTCVideo.pushExternalVideoFrame(builder.build());

            if (mRTCVideoEx != null) {
                CpuBufferVideoFrameBuilder builderEx=buildRGBACpuBufferBuilder(mCustomSendVideoFrameBufferEx, width, height, rotate);
                mRTCVideoEx.pushExternalVideoFrame(builderEx.build());
            }

        }else {
            if (mSendCustomVideoFrameCount % 200 == 0) {
                Logger.e("VolcEngine sendCustomVideoData format = " + format + " is not supported");
            }
            return false;
        }

        // A result of 0 from the main engine means success.
        if (ret == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void enableExternalAudio(boolean enabled, int sampleRate, int channels) {
        // Only stores the format and the switch; no SDK call is made here.
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.enableExternalAudio = enabled;
    }

    @Override
    public void sendCustomPCMData(byte[] record) {
        // Each call is sent as one frame of sampleRate / 100 samples, 480 at 48000 Hz, so the
        // caller's buffer is treated as 10 ms of audio.
        if (enableExternalAudio) {
            AudioSampleRate audioSampleRate = AudioSampleRate.fromId(sampleRate);
            AudioChannel audioChannel = AudioChannel.fromId(this.channels);

            AudioFrame audioFrame = new AudioFrame(record, sampleRate / 100, audioSampleRate, audioChannel);
            mRTCVideo.pushExternalAudioFrame(audioFrame);
            if (mRTCVideoEx != null) {
                AudioFrame videoFrameEx = new AudioFrame();
                // The relay engine gets an independent copy of the samples.
                videoFrameEx.buffer = Arrays.copyOf(record,record.length);
                videoFrameEx.channel = AudioChannel.fromId(this.channels);
                videoFrameEx.sampleRate = AudioSampleRate.fromId(this.sampleRate);
                // sampleRate / 100 is the sample count for a 10 ms frame, as for the main engine.
                videoFrameEx.samples = this.sampleRate / 100;
                mRTCVideoEx.pushExternalAudioFrame(videoFrameEx);
            }
        }
    }

    @Override
    public void setVolume(long uid, int volumeNum) {
        Logger.i("VolcEngine setVolume type1 uid = " + uid + " volumeNum = " + volumeNum + " -> RTCVideo.setRemoteAudioPlaybackVolume");
        if (mRTCVideo != null) {
            // The volume applies to the user in the main room; the roomId overload targets another
            // room.
            mRTCVideo.setRemoteAudioPlaybackVolume(mRoomid, String.valueOf(uid), volumeNum);
        }
    }

    @Override
    public void setVolume(long uid, int volumeNum, String roomId) {
        Logger.i("VolcEngine setVolume with roomId uid = " + uid + " volumeNum = " + volumeNum + " -> RTCVideo.setRemoteAudioPlaybackVolume");
        if (mRTCVideo != null) {
            mRTCVideo.setRemoteAudioPlaybackVolume(roomId, String.valueOf(uid), volumeNum);
        }
    }

    @Override
    public BaseRTCChannel createChannel(String channelId) {
        // Creates another RTCRoom on the shared engine and wraps it in a VolcChannel registered
        // under channelId, so engine events for that room reach it. A second call with the same id
        // replaces the map entry.
        Logger.i("VolcEngine createChannel channelId = " + channelId);
        if (mRTCVideo == null) {
            Logger.i("VolcEngine createChannel mRTCVideo is null");
            return null;
        }
        RTCRoom rtcRoom = mRTCVideo.createRTCRoom(channelId);
        if(rtcRoom == null){
            Logger.i("VolcEngine createChannel fail, rtcRoom is null");
            return null;
        }
        VolcChannel volcChannel = new VolcChannel();
        volcChannel.setEngine(mRTCVideo,this);
        volcChannel.setRTCRoom(rtcRoom, channelId);
        // The channel starts with the engine's current connection state.
        volcChannel.setIsConnected(mIsConnected);
        mVolcChannelMap.put(channelId, volcChannel);
        Logger.i("VolcEngine createChannel channelId = " + channelId + " -> mRTCVideo.createRTCRoom");
        return volcChannel;
    }

    @Override
    public int setRole(RTCEngine.RTCRole role) {
        // Returns -1 for a null role and -10 without a room. Broadcaster makes the user visible;
        // audience hides the user and logs publishing as stopped. Any other role returns 0 without
        // changes.
        if (role == null) {
            Logger.i("VolcEngine setRole role is null ");
            return -1;
        }
        int ret = -10;
        if (mRTCRoom != null) {
            ret = 0;
            if (role == RTCEngine.RTCRole.RTCRoleBroadcaster) {
                mRTCRoom.setUserVisibility(true);
                if (mLogReport != null) {
                    mLogReport.setRole(1);
                }
            } else if (role == RTCEngine.RTCRole.RTCRoleAudience) {
                reportVideoPublished(false);
                reportAudioPublished(false);
                mRTCRoom.setUserVisibility(false);
                if (mLogReport != null) {
                    mLogReport.setRole(2);
                }
            }
        }

        Logger.i("VolcEngine setRole role = " + role + " -> RTCRoom.setUserVisibility");
        return ret;
    }

    @Override
    public int setPreviewResolution(int width, int height) {
        if(mRTCVideo == null){
            return -1;
        }
        // Uses the stored frame rate with the new size.
        VideoCaptureConfig captureConfig = new VideoCaptureConfig(width, height, mFps);
        int ret = mRTCVideo.setVideoCaptureConfig(captureConfig);
        Logger.i("VolcEngine setPreviewResolution width = " + width + ", height:" + height + " -> RTCVideo.setVideoCaptureConfig  ret:" + ret);
        return ret;
    }

    @Override
    public int setCameraPosition(int nType) {

        if(mRTCVideo != null){

            // 0 selects the front camera and 1 the back; any other value keeps the current camera
            // but still calls switchCamera.
            if (nType == 0) { // 前置镜头
                mUseFontCamera = true;
            } else if (nType == 1) { // 后置镜头
                mUseFontCamera = false;
            }
            mRTCVideo.switchCamera(mUseFontCamera ? CameraId.CAMERA_ID_FRONT : CameraId.CAMERA_ID_BACK);
            Logger.i("VolcEngine setCameraPosition " + " mUseFontCamera:" + mUseFontCamera + ", -> RTCVideo.switchCamera");
            return 0;
        }else{
            return -1;
        }
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int nType) {
        // Only reports whether an engine exists; no option is applied.
        if (mRTCVideo == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        // Takes effect only at the next joinRoom.
        mDefaultMuteAllAudioStream = muted;
        Logger.i("VolcEngine setDefaultMuteAllRemoteAudioStreams " + " muted:" + mDefaultMuteAllAudioStream);
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        mDefaultMuteAllVideoStream = muted;
        Logger.i("VolcEngine setDefaultMuteAllRemoteVideoStreams " + " muted:" + mDefaultMuteAllVideoStream);
        return 0;
    }

    @Override
    public int takeLocalViewSnapshot() {
        // The task id is recorded so the callback routes the bitmap to the observer; the long id
        // is narrowed to int for the caller.
        long result = mRTCVideo.takeLocalSnapshot(StreamIndex.STREAM_INDEX_MAIN, mSnapshotResultCallback);
        Logger.i("VolcEngine takeLocalViewSnapshot " + " result:" + result);
        mSetSnapshotViewTasks.put(result, result);
        return (int)result;
    }

    @Override
    public void setContentInspectListener(RTCEngine.ContentInspectListener listener) {
        mContentInspectListener = listener;
    }

    @Override
    public int takePreEncodeSnapshot() {
        // The task id is not recorded, so the result goes to the content-inspect listener as JPEG.
        long result = mRTCVideo.takeLocalSnapshot(StreamIndex.STREAM_INDEX_MAIN, mSnapshotResultCallback);
        Logger.i("VolcEngine takePreEncodeSnapshot " + " result:" + result);
        return (int)result;
    }

    @Override
    public int takeRemoteViewSnapshot(long userId) {

        // Targets the main stream of the user in the main room.
        RemoteStreamKey remoteStreamKey = new RemoteStreamKey(mRoomid, String.valueOf(userId),
                StreamIndex.STREAM_INDEX_MAIN);
        long result = mRTCVideo.takeRemoteSnapshot(remoteStreamKey, mSnapshotResultCallback);
        Logger.i("VolcEngine takeRemoteViewSnapshot " + " result:" + result + ", roomId:" + mRoomid + ", uid:" + userId);
        return (int)result;
    }

    @Override
    public int getCameraPosition() {

        int nType = 1;
        if (mUseFontCamera) {
            nType = 0;
        }
        return nType;
    }

    @Override
    public int switchRoomWithToken(String token) {
        // Leaves first, then reads the room and token from the JWT claims: roomStr for the room,
        // with attachToken preferred over token. A decode error returns -1 after the leave, so the
        // old room is left either way, and joinRoom's result is not returned.
        leaveRoom();
        try {
            Map<String, Claim> claims = new JWT(token).getClaims();
            if(claims.get("roomStr")!= null){
                mRoomid = claims.get("roomStr").asString();
            }
            if (claims.get("attachToken") != null) {
                mToken = claims.get("attachToken").asString();
            } else if (claims.get("token") != null) {
                mToken = claims.get("token").asString();
            }
        }catch (Exception e){
            return -1;
        }
        joinRoom();
        // the token itself is not written to the log
        Logger.i("VolcEngine switchRoomWithToken " + " hasToken:" + (mToken != null) + ", mRoomid:" + mRoomid);
        return 0;
    }

    @Override
    public void setObserver(RTCEngine.RtcEngineEventObserver eventObserver) {
        // The base class also receives the observer.
        super.setObserver(eventObserver);
        mObserver = eventObserver;
        Logger.i("VolcEngine setObserver");
    }

    private static long parseUserId(String id) {
        // "123" gives 123; a non-numeric or null id is logged and gives -1.
        long ret = -1;
        try {
            ret = Long.parseLong(id);
        } catch (NumberFormatException e) {
            Logger.e("VolcEngine parse user id:" + id + " failed");
        }
        return ret;
    }


    protected static void renderDelayStart(long uid, long ts, String roomID) {
        // Static sinks used by the stall reporters; without LogReport they do nothing.
        if (mLogReport != null) {
            mLogReport.jitterRenderDelayStart(ts, uid, roomID);
        }
    }

    protected static void renderDelayEnd(long uid, long ts, String roomID, long delay) {
        if (mLogReport != null) {
            mLogReport.jitterRenderDelayEnd(ts, uid, roomID, delay);
        }
    }

    protected static void audioRenderDelayStart(long uid, long ts, String roomID) {
        if (mLogReport != null) {
            mLogReport.audioJitterRenderDelayStart(ts, uid, roomID);
        }
    }

    protected static void audioRenderDelayEnd(long uid, long ts, String roomID, long delay) {
        if (mLogReport != null) {
            mLogReport.audioJitterRenderDelayEnd(ts, uid, roomID, delay);
        }
    }

    @Override
    public int setAVSyncSource(long uid) {
        // Sets the sync source in the main room by uid string; returns -1 without a room.
        if (mRTCRoom == null) {
            Logger.e("VolcEngine setAVSyncSource  mRTCRoom is null");
            return -1;
        }
        mRTCRoom.setMultiDeviceAVSync(String.valueOf(uid));
        return 0;
    }

    @Override
    public int setAVSyncSource(long channelId, long uid) {
        // The channel id is converted to its decimal string to find the VolcChannel; returns -1 if
        // there is none.
        VolcChannel volcChannel = mVolcChannelMap.get(String.valueOf(channelId));
        if (volcChannel != null) {
            return volcChannel.setMultiDeviceAVSync(String.valueOf(uid));
        }
        return -1;
    }

    protected void clearAllChannels(){
        // Only drops the references, so engine events stop reaching those channels.
        Logger.i("VolcEngine clearAllChannels before mVolcChannelMap:" + mVolcChannelMap);
        mVolcChannelMap.clear();
        Logger.i("VolcEngine clearAllChannels after mVolcChannelMap:" + mVolcChannelMap);
    }

    protected void removeChannel(String channelId) {
        mVolcChannelMap.remove(channelId);
        Logger.i("VolcEngine removeChannel " + " channelId:" + channelId + ", mVolcChannelMap:" + mVolcChannelMap);
    }

    @Override
    public int applyRemoteStreamSubscribeAdvice(long uid, int streamType) {
        // streamType 0 asks for 1920x1080 and 1 for 1280x720, both at 15 fps with video and audio
        // subscribed. 2 drops video but keeps audio. Any other type changes nothing, and 0 is
        // returned in all these cases.
        if (null == mRTCRoom) {
            Logger.e("VolcEngine applyRemoteStreamSubscribeAdvice mRTCRoom is null, failed!");
            return -1;
        }
        int result = 0;
        if (streamType == 0) {
            Pair<Integer, Integer> maxStream = getMaxStream(String.valueOf(uid));
            Logger.i("VolcEngine applyRemoteStreamSubscribeAdvice maxVideoSize:" + maxStream.first + ", maxVideoSize:" + maxStream.second);
            RemoteVideoConfig remoteVideoConfig = new RemoteVideoConfig(maxStream.first, maxStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteVideoConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        } else if (streamType == 1) {
            Pair<Integer, Integer> minStream = getMinStream(String.valueOf(uid));
            Logger.i("VolcEngine applyRemoteStreamSubscribeAdvice minVideoSize:" + minStream.first + ", minVideoSize:" + minStream.second);
            RemoteVideoConfig remoteVideoConfig = new RemoteVideoConfig(minStream.first, minStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteVideoConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        } else if (streamType == 2) {
            mRTCRoom.unsubscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        }
        Logger.i("VolcEngine applyRemoteStreamSubscribeAdvice" + " streamType:" + streamType + ", uid:" + uid);
        return result;
    }

    @Override
    public int setRemoteVideoStreamType(long uid, int streamType) {
        // Uses the same sizes as applyRemoteStreamSubscribeAdvice but touches only video; other
        // types do nothing and return 0.
        if (null == mRTCRoom) {
            Logger.e("VolcEngine setRemoteVideoStreamType mRTCRoom is null, failed!");
            return -1;
        }
        if (streamType == 0) {
            Pair<Integer, Integer> maxStream = getMaxStream(String.valueOf(uid));
            RemoteVideoConfig remoteVideoConfig = new RemoteVideoConfig(maxStream.first, maxStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteVideoConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        } else if (streamType == 1) {
            Pair<Integer, Integer> minStream = getMinStream(String.valueOf(uid));
            RemoteVideoConfig remoteVideoConfig = new RemoteVideoConfig(minStream.first, minStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteVideoConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
        return 0;
    }

    protected Pair<Integer, Integer> getMaxStream(String userId) {
        RTCStream rtcStream = mStreamMap.get(userId);
        // Returns a fixed 1920x1080 pair, whatever the stream.
        return new Pair<>(1920, 1080);
    }

    protected Pair<Integer, Integer> getMinStream(String userId) {
        RTCStream rtcStream = mStreamMap.get(userId);
        Logger.i("VolcEngine getMinStream rtcStream:" + rtcStream);
        // Returns a fixed 1280x720 pair.
        return new Pair<>(1280, 720);
    }

    @Override
    public int setAudioMode(RTCEngine.RTCAudioMode mode) {
        if (null == mRTCVideo) {
            Logger.w("VolcEngine setAudioMode warning: mRTCVideo=null!!!");
            return -1;
        }
        int result = -1;
        // Mode_Music and Mode_Default both map to the music scenario. The result becomes 0 once a
        // scenario is applied, and stays -1 for any other mode.
        switch (mode) {
            case Mode_Music:
            case Mode_Default:
                mRTCVideo.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_MUSIC);
                result = 0;
                Logger.i("VolcEngine setAudioMode" + " streamType:" + AudioScenarioType.AUDIO_SCENARIO_MUSIC + ", mode:" + mode);
                break;
            case Mode_Call:
                mRTCVideo.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION);
                result = 0;
                Logger.i("VolcEngine setAudioMode" + " streamType:" + AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION + ", mode:" + mode);
                break;
        }
        return result;
    }

    @Override
    public int addPublishStreamUrl(String rtmpUrl, boolean needTranscode) {
        // Builds a mixed-stream config from mRtmpConfig for the main room and pushes it to
        // rtmpUrl; mixing events are turned into observer RTMP states.
        if (mRtmpConfig == null) {
            Logger.e("VolcEngine addPublishStreamUrl mRtmpConfig is null");
            return -1;
        }
        if (mRTCVideo == null) {
            Logger.e("VolcEngine addPublishStreamUrl mRTCVideo is null");
            return -1;
        }
        if (mRtmpConfig.width == 0 || mRtmpConfig.height == 0) {
            Logger.e("VolcEngine addPublishStreamUrl mRtmpConfig width or height cant be 0");
            return -1;
        }
        RTCEngine.RTCRtmpConfig config = mRtmpConfig;
        MixedStreamConfig mixConfig = MixedStreamConfig.defaultMixedStreamConfig();
        //推流 CDN 地址
        mixConfig.setPushURL(rtmpUrl);
        //混流参与者
        mixConfig.setRoomID(mRoomid);
        mixConfig.setUserID(String.valueOf(mUserid));
        //同步设置
        mixConfig.getSyncControlConfig().setMaxCacheTimeMs(2000);
        // Sync uses a 2000 ms maximum cache, and video is mixed by the SDK.
        mixConfig.getSyncControlConfig().setVideoNeedSdkMix(true);
        //音频编码设置
        mixConfig.getAudioConfig().setChannels(config.audioChannel);
        mixConfig.getAudioConfig().setSampleRate(config.audioSampleRate);
        mixConfig.getAudioConfig().setAudioCodec(MixedStreamConfig.MixedStreamAudioConfig.MixedStreamAudioCodecType.MIXED_STREAM_AUDIO_CODEC_TYPE_AAC);
        //视频编码设置
        mixConfig.getVideoConfig().setBitrate(config.videoBitrate);
        // fps and gop apply only when positive; otherwise the default config values stay.
        if(config.fps > 0) {
            mixConfig.getVideoConfig().setFps(config.fps);
        }
        if(config.gop > 0) {
            mixConfig.getVideoConfig().setGop(config.gop);
        }
        mixConfig.getVideoConfig().setHeight(config.height);
        mixConfig.getVideoConfig().setWidth(config.width);
        mixConfig.getVideoConfig().setVideoCodec(MixedStreamConfig.MixedStreamVideoConfig.MixedStreamVideoCodecType.MIXED_STREAM_VIDEO_CODEC_TYPE_H264);
        //图层设置
        MixedStreamConfig.MixedStreamLayoutConfig layoutConfig = new MixedStreamConfig.MixedStreamLayoutConfig();
        Logger.i("VolcEngine addPublishStreamUrl config.backgroundColor:" + config.backgroundColor);
        // Alpha is masked off, so 0x336699 gives "#336699". A value with the top bit set, such as
        // 0xFF336699, is negative as an int and takes the black branch.
        if (config.backgroundColor >= 0) {
            int colorValue = config.backgroundColor & 0x00ffffff;
            String color = String.format("#%06X", colorValue);
            Logger.i("VolcEngine addPublishStreamUrl color:" + color);
            layoutConfig.setBackgroundColor(color);
        } else {
            layoutConfig.setBackgroundColor("#000000");
        }
        List<MixedStreamConfig.MixedStreamLayoutRegionConfig> regions = new ArrayList<>();
        // One region per configured user, all in the main room and main stream, with fit render
        // mode and audio and video.
        for (RTCEngine.RTCRtmpUser user : config.users) {
            MixedStreamConfig.MixedStreamLayoutRegionConfig region = new MixedStreamConfig.MixedStreamLayoutRegionConfig();
            region.setUserID(String.valueOf(user.uid));
            region.setRoomID(mRoomid);
            region.setZOrder(user.zorder);
            region.setLocationX(user.x);
            region.setLocationY(user.y);
            // Each region takes the user's own width and height, placed at the user's x and y.
            region.setWidth(user.width);
            region.setHeight(user.height);
            // Marks the region as local when the user id string equals that of mUserid.
            region.setIsLocalUser(TextUtils.equals(String.valueOf(user.uid), String.valueOf(mUserid)));
            region.setStreamType(MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamVideoType.MIXED_STREAM_VIDEO_TYPE_MAIN);
            region.setRegionContentType(MixedStreamConfig.MixedStreamLayoutRegionType.MIXED_STREAM_LAYOUT_REGION_TYPE_VIDEO_STREAM);
            MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamLayoutRegionImageWaterMarkConfig imgWaterMarkConfig = new MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamLayoutRegionImageWaterMarkConfig(user.width,user.height);
            region.setImageWaterMarkConfig(imgWaterMarkConfig);
            region.setRenderMode(MixedStreamConfig.MixedStreamRenderMode.MIXED_STREAM_RENDER_MODE_FIT);
            region.setMediaType(MixedStreamConfig.MixedStreamMediaType.MIXED_STREAM_MEDIA_TYPE_AUDIO_AND_VIDEO);
            regions.add(region);
        }
        MixedStreamConfig.MixedStreamLayoutRegionConfig[] regionsArray = new MixedStreamConfig.MixedStreamLayoutRegionConfig[regions.size()];
        regions.toArray(regionsArray);
        layoutConfig.setRegions(regionsArray);
        mixConfig.setLayout(layoutConfig);
        // removePublishStreamUrl passes the same task id argument to stopPushStreamToCDN.
        int result = mRTCVideo.startPushMixedStreamToCDN("", mixConfig, new IMixedStreamObserver() {
            @Override
            public void onMixingEvent(ByteRTCStreamMixingEvent eventType, String taskId, ByteRTCTranscoderErrorCode error, MixedStreamType mixType) {
                Logger.i("VolcEngine addPublishStreamUrl onMixingEvent, eventType:" + eventType + ", taskId:" + taskId + ", error:" + error + ", mixType:" + mixType);
                if (mObserver != null) {
                    // Rtmp state codes: 0 off, 1 connecting, 2 running, 3 updated, 4 failed, 5 stopping
                    if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_BASE || eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_STOP_SUCCESS) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 0, error.value());
                        mObserver.onStreamUnpublished(rtmpUrl);
                        Logger.i("VolcEngine addPublishStreamUrl onMixingEvent -> mObserver.onStreamUnpublished url :" + rtmpUrl + ", error:" + error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_START) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 1, error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_START_SUCCESS) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 2, error.value());
                        mObserver.onStreamPublished(rtmpUrl, error.value());
                        Logger.i("VolcEngine addPublishStreamUrl onMixingEvent -> mObserver.onStreamPublished url :" + rtmpUrl + ", error:" + error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_STOP) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 5, error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_UPDATE) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 3, error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_START_FAILED || eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_START_TIMEOUT) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 4, error.value());
                    }
                    Logger.i("VolcEngine addPublishStreamUrl onMixingEvent -> mObserver.onRtmpStreamingStateChanged:" + eventType);
                }
            }

            @Override
            public void onMixingVideoFrame(String taskId, VideoFrame videoFrame) {

            }

            @Override
            public void onMixingAudioFrame(String taskId, byte[] audioFrame, int frameNum, long timeStampMs) {

            }

            @Override
            public void onMixingDataFrame(String taskId, byte[] dataFrame, long time) {

            }

            @Override
            public void onCacheSyncVideoFrames(String taskId, String[] userIds, VideoFrame[] videoFrames, byte[][] dataFrame, int count) {

            }

            @Override
            public boolean isSupportClientPushStream() {
                return false;
            }
        });
        Logger.i("VolcEngine addPublishStreamUrl url:" + rtmpUrl + ", needTranscode:" + needTranscode);
        if (null != mLogReport) {
            // "1000" marks a push start in the log, together with the SDK result;
            // removePublishStreamUrl logs "1001".
            mLogReport.pushRtmpState(rtmpUrl, "1000", result + "");
        }
        return result;
    }

    @Override
    public int removePublishStreamUrl(String rtmpUrl) {
        // rtmpUrl is used only for the logs here.
        if (mRTCVideo == null) {
            Logger.e("VolcEngine removePublishStreamUrl mRTCVideo is null");
            return -1;
        }
        int result = mRTCVideo.stopPushStreamToCDN("");
        Logger.i("VolcEngine removePublishStreamUrl -> stopPushStreamToCDN url:" + rtmpUrl);
        if (null != mLogReport) {
            mLogReport.pushRtmpState(rtmpUrl, "1001", result + "");
        }
        return result;
    }

    @Override
    public int setRtmpConfig(RTCEngine.RTCRtmpConfig config) {
        mRtmpConfig = config;
        Logger.i("VolcEngine setRtmpConfig config:" + config);
        return 0;
    }

    @Override
    public int startPlayMusic(String filePath) {
        // Defaults to local and published playback, no replace, and one cycle.
        return startPlayMusic(filePath, false, false, 1);
    }

    @Override
    public int startPlayMusic(String filePath, boolean loopback, boolean replace, int cycle) {
        Logger.i("VolcEngine startPlayMusic" + filePath + ", loopback:" + loopback + ", replace:" + replace + ",cycle: "+cycle);
        if (null == mRTCVideo) {
            Logger.e("VolcEngine startPlayMusic"+ " mRTCVideo is null");
            return -1;
        }
        // Player 0 is the one all music methods use.
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if (null == player) {
            Logger.e("VolcEngine startPlayMusic" + " player is null");
            return -1;
        }

        player.setEventHandler(mMediaPlayerEventHandler);

        // loopback plays only locally; otherwise the music is also published.
        mMixingType = loopback? AudioMixingType.AUDIO_MIXING_TYPE_PLAYOUT:AudioMixingType.AUDIO_MIXING_TYPE_PLAYOUT_AND_PUBLISH;

        // The open result is only logged; the start result is returned.
        int openResult = player.open(filePath, new MediaPlayerConfig(mMixingType, cycle, 0, true, 0L, false));
        int  startResult = player.start();
        Logger.i("VolcEngine startPlayMusic" + " openResult:" + openResult + ", startResult:" + startResult);

        return startResult;
    }

    @Override
    public int stopPlayMusic() {
        if (null == mRTCVideo) {
            Logger.e("VolcEngine stopPlayMusic"+ " mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if (null == player) {
            Logger.e("VolcEngine stopPlayMusic" + " player is null");
            return -1;
        }
        // The handler is removed after stop, so later player events are not reported.
        int result = player.stop();
        player.setEventHandler(null);
        Logger.i("VolcEngine stopPlayMusic" + " result:" + result);

        return result;
    }

    @Override
    public int pauseAudioMusic() {
        if (null == mRTCVideo) {
            Logger.e("VolcEngine pauseAudioMusic"+ " mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if (null == player) {
            Logger.e("VolcEngine pauseAudioMusic" + " player is null");
            return -1;
        }
        int result = player.pause();
        Logger.i("VolcEngine pauseAudioMusic" + " result:" + result);
        return result;
    }

    @Override
    public int resumeAudioMusic() {
        if (null == mRTCVideo) {
            Logger.e("VolcEngine resumeAudioMusic"+ " mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if (null == player) {
            Logger.e("VolcEngine resumeAudioMusic" + " player is null");
            return -1;
        }
        int result = player.resume();
        Logger.i("VolcEngine resumeAudioMusic" + " result:" + result);
        return result;
    }

    @Override
    public int getAudioMusicCurrentPosition() {
        if(mRTCVideo == null){
            Logger.e("VolcEngine getAudioMusic CurrentPosition  mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if(player == null){
            Logger.e("VolcEngine getAudioMusic CurrentPosition  player is null");
            return -1;
        }
        int position = player.getPosition();
        Logger.i("VolcEngine getAudioMusic CurrentPosition position:" + position);
        return position;
    }

    @Override
    public int getAudioMusicDuration() {
        if(mRTCVideo == null){
            Logger.e("VolcEngine getAudioMusicDuration  mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if(player == null){
            Logger.e("VolcEngine getAudioMusicDuration  player is null");
            return -1;
        }
        int position = player.getTotalDuration();
        Logger.i("VolcEngine getAudioMusicDuration position:" + position);
        return position;
    }

    @Override
    public int setAudioMusicPosition(int pos) {
        if(mRTCVideo == null){
            Logger.e("VolcEngine setAudioMusicPosition  mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if(player == null){
            Logger.e("VolcEngine setAudioMusicPosition  player is null");
            return -1;
        }
        int result = player.setPosition(pos);
        Logger.i("VolcEngine setAudioMusicPosition result:" + result + ", pos:" + pos);
        return result;
    }

    @Override
    public int playMusicVolume(int volume) {
        if(mRTCVideo == null){
            Logger.e("VolcEngine playMusicVolume  mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if(player == null){
            Logger.e("VolcEngine playMusicVolume  player is null");
            return -1;
        }
        // Uses the mixing type of the last startPlayMusic call.
        int result = player.setVolume(volume, mMixingType);
        Logger.i("VolcEngine playMusicVolume result:" + result + ", volume:" + volume);
        return result;
    }

    @Override
    public int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config) {

        // With exactly one destination whose uid differs from mUserid, this sets up the relay
        // engine and room and joins the destination as that uid, fed with copies of local media.
        // Otherwise, or when a relay room already exists, it forwards the main room's stream to
        // every destination room.
        if (mRTCRoom == null) {
            Logger.e("VolcEngine startChannelMediaRelay  mRTCRoom is null");
            return -1;
        }

        if(config == null || config.getDestChannelMediaInfos() == null || config.getDestChannelMediaInfos().length == 0){
            Logger.e("VolcEngine startChannelMediaRelay param invalid");
            return -1;
        }

        // Converts the RTC config to the core relay configuration; a null or empty result returns
        // -1.
        ChannelMediaRelayConfiguration configuration = OMNIEngine.ClassConverter.getCoreChannelMediaRelayConfigurationFromRTC(config);

        if(configuration == null){
            Logger.e("VolcEngine startChannelMediaRelay  config is null");
            return -1;
        }

        Map<?, ChannelMediaInfo> cpInfos = configuration.getDestChannelMediaInfos();
        if (cpInfos == null || cpInfos.size() == 0) {
            Logger.e("VolcEngine startChannelMediaRelay  config.infos is null or empty");
            return -1;
        }
        Logger.e("VolcEngine startChannelMediaRelay infos:" + cpInfos);

        ChannelMediaInfo info = null;
        // With a single destination, its only entry is taken.
        if(cpInfos.size() == 1) {
            for(ChannelMediaInfo cInfo:cpInfos.values()){
                info = cInfo;
                break;
            }
        }
        // Only one room, support cross-room
        if (cpInfos.size() == 1 && info != null && mUserid != info.mUid) {
            // cross room
            AudioFormat audioFormat = mAudioFormat;
            // Without a recording format, 48 kHz stereo is used with 48000 / 100 * 2 = 960
            // samples.
            if(audioFormat == null){
                int numberOfSamples = AudioSampleRate.AUDIO_SAMPLE_RATE_48000.value() / 100 * 2;
                audioFormat = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_48000, AudioChannel.AUDIO_CHANNEL_STEREO, numberOfSamples);
            }

            // Recorded frames now reach iAudioFrameObserver, which pushes copies into the relay
            // engine.
            mRTCVideo.registerAudioFrameObserver(iAudioFrameObserver);
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD, audioFormat);

            // The processor is added only if setMediaVideoProcessListener has not already
            // registered it.
            if(mediaVideoProcessListener == null) {
                VideoPreprocessorConfig videoProcessorConfig = new VideoPreprocessorConfig();
                videoProcessorConfig.requiredPixelFormat = VideoPixelFormat.I420;
                mRTCVideo.registerLocalVideoProcessor(mVideoProcessor, videoProcessorConfig);
            }

            if(mRTCRoomEx == null) {

                JSONObject extras = null;
                try {
                    // The relay engine is created with rtc.autoaudiocapture and
                    // rtc.enable_play_aux set to false in its extras.
                    extras = new JSONObject("{\"rtc.autoaudiocapture\":false,\"rtc.enable_play_aux\":false}");
                } catch (Exception e) {
                }

                // An existing relay engine is reused.
                if (mRTCVideoEx == null) {
                    mRTCVideoEx = RTCVideo.createRTCVideoMulti(mContext, mAppId, mRTCVideoEventHandlerEx, null, extras);
                }

                // Both sources are external, so the relay sends only what is pushed into it.
                mRTCVideoEx.setAudioSourceType(AudioSourceType.AUDIO_SOURCE_TYPE_EXTERNAL);
                mRTCVideoEx.setVideoSourceType(StreamIndex.STREAM_INDEX_MAIN, VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL);

                // The relay encoder config is built as 320x240 at 15 fps.
                VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig(320, 240, 15, 160, 0);
                mRTCVideoEx.setVideoEncoderConfig(videoEncoderConfig);

                mRTCRoomEx = mRTCVideoEx.createRTCRoom(info.mChannelId);
                mRTCRoomEx.setRTCRoomEventHandler(mRTCRoomEventHandlerEx);

                UserInfo userInfo = new UserInfo(String.valueOf(info.mUid), "");
                RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, true, false, false);
                Logger.i("VolcEngine " + " createRTCVideoEx " + "  joinRoom with uid:" + info.mUid + ", roomId:" + info.mChannelId);
                // The join result is returned directly, and the forwarding path below is skipped.
                return mRTCRoomEx.joinRoom(info.mToken, userInfo, roomConfig);
            }
        }
        // Otherwise forward the stream to every destination room
        List<ForwardStreamInfo> list = new ArrayList<>();
        for(ChannelMediaInfo cpInfo:cpInfos.values()){
            ForwardStreamInfo rtcInfo = new ForwardStreamInfo(cpInfo.mChannelId, cpInfo.mToken);
            Logger.i("VolcEngine startChannelMediaRelay " + "-> startForwardStreamToRooms " + "info.mChannelId:" + cpInfo.mChannelId + ", uid:" + cpInfo.mUid);
            list.add(rtcInfo);
        }
        int result = mRTCRoom.startForwardStreamToRooms(list);
        Logger.i("VolcEngine startChannelMediaRelay " + "-> startForwardStreamToRooms " + "result:" + result + ", list:" + list);
        return result;
    }

    @Override
    public int stopChannelMediaRelay() {
        // Tears down the relay room if one exists, undoing the recording callback and video
        // processor only when nothing else needs them; otherwise it stops forwarding. The relay
        // engine itself remains until destory.
        if(mRTCRoom == null){
            Logger.e("VolcEngine stopChannelMediaRelay  mRTCRoom is null");
            return -1;
        }

        if(mRTCRoomEx != null) {

            // The recording callback stays on when setRecordingAudioParameters configured it.
            if(mAudioFormat == null){
                mRTCVideo.disableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD);
            }

            VideoPreprocessorConfig videoProcessorConfig = new VideoPreprocessorConfig();
            videoProcessorConfig.requiredPixelFormat = VideoPixelFormat.I420;

            if(mediaVideoProcessListener == null) {
                mRTCVideo.registerLocalVideoProcessor(null, videoProcessorConfig);
                Logger.i("VolcEngine  VolcEngineEx registerLocalVideoProcessor  set processor to null.");
            }

            String mRoomId = mRTCRoomEx.getRoomId();
            Logger.i("VolcEngine  VolcEngineEx stopChannelMediaRelay  mRoomId:" + mRoomId);
            mRTCRoomEx.setRTCRoomEventHandler(null);
            mRTCRoomEx.leaveRoom();
            mRTCRoomEx.destroy();
            mRTCRoomEx = null;
            Logger.i("VolcEngine  VolcEngineEx stopChannelMediaRelay  mRTCRoomEx.leaveRoom mRoomId:" + mRoomId);
            return 0;
        } else {
            int result = mRTCRoom.stopForwardStreamToRooms();
            Logger.i("VolcEngine stopChannelMediaRelay  result:" + result);
            return result;
        }
    }

    @Override
    public int setMediaVideoProcessOptions(boolean needJavaLocalVideoData, boolean needJavaRemoteVideoData) {
        Logger.i("VolcEngine setMediaVideoProcessOptions needJavaLocalVideoData = " + needJavaLocalVideoData + " needJavaRemoteVideoData = " + needJavaRemoteVideoData);
        // The remote flag affects only later publish and unpublish events, while the local sink is
        // switched at once.
        mNeedJavaLocalVideoData = needJavaLocalVideoData;
        mNeedJavaRemoteVideoData = needJavaRemoteVideoData;

        if (mRTCVideo != null) {
            if (mNeedJavaLocalVideoData) {

                mRTCVideo.setLocalVideoSink(StreamIndex.STREAM_INDEX_MAIN, mLocalVideoSink, 1);
            } else {
                mRTCVideo.setLocalVideoSink(StreamIndex.STREAM_INDEX_MAIN, null, 1);
            }
            Logger.i("VolcEngine callback call " + " setLocalVideoSink " + "  mLocalVideoSink:" + mLocalVideoSink + ", mNeedJavaLocalVideoData:" + mNeedJavaLocalVideoData);
        }

        return 0;
    }

    @Override
    public void enableVideo() {

    }

    @Override
    public int disableVideo() {
        return 0;
    }

    @Override
    public int setRemoteMixedVolume(int volume) {
        // Sets the playback volume of the whole main room.
        if(mRTCRoom == null){
            Logger.e("VolcEngine setRemoteMixedVolume mRTCRoom is null");
            return -1;
        }
        int ret = mRTCRoom.setRemoteRoomAudioPlaybackVolume(volume);
        Logger.i("VolcEngine setRemoteMixedVolume" + "-> setRemoteRoomAudioPlaybackVolume volume = " + volume + ", ret = " + ret);
        return ret;
    }

    @Override
    public void setRemoteMirror(boolean enable) {
    }

    @Override
    public int sendStreamMessage(long streamID, byte[] message) {
        // Sends a 24-byte header plus payload as SEI on the main stream: 16 bytes of
        // EngineConfig.SEI_IRC_UUID, 8 bytes of streamID from DataUtils.LongToBytes, then the
        // message. Receivers strip the header in onSEIMessageReceived.
        if (mRTCVideo == null) {
            Logger.e("VolcEngine sendStreamMessage  mRTCVideo is null");
            return -1;
        }

        // The payload is capped at 4072 bytes, so the whole SEI is at most 4096 bytes; longer
        // messages return -114.
        if(message.length > 4072){
            return -114;
        }
        byte[] sendBytes = new byte[message.length + 24];
        byte[] bytesLong = DataUtils.LongToBytes(streamID);
        System.arraycopy(EngineConfig.SEI_IRC_UUID, 0, sendBytes, 0, 16);
        System.arraycopy(bytesLong, 0, sendBytes, 16, 8);
        System.arraycopy(message, 0, sendBytes, 24, message.length);

        mRTCVideo.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, sendBytes, 2, SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE);
        Logger.e("VolcEngine sendStreamMessage -> sendRoomBinaryMessage msg.length:" + sendBytes.length);
        return 0;
    }

    @Override
    public int setTimestamp(long time) {
        if (mRTCVideo == null) {
            Logger.e("VolcEngine setTimestamp  mRTCVideo is null");
            return -1;
        }

        // Builds a 24-byte SEI: 16 fixed marker bytes followed by the 8-byte time. Receivers whose
        // CommonUtils.isTSMsg accepts the marker store the time for getTimestamp.
        byte[] timestampData = new byte[24];
        timestampData[0] = -88;
        timestampData[1] = 95;
        timestampData[2] = -28;
        timestampData[3] = -23;
        timestampData[4] = 27;
        timestampData[5] = 105;
        timestampData[6] = 17;
        timestampData[7] = -24;
        timestampData[8] = -123;
        timestampData[9] = -126;
        timestampData[10] = 0;
        timestampData[11] = 80;
        timestampData[12] = -62;
        timestampData[13] = 73;
        timestampData[14] = 0;
        timestampData[15] = 72;

        byte[] bytesLong = DataUtils.LongToBytes(time);
        System.arraycopy(bytesLong, 0, timestampData, 16, 8);

        Logger.e("VolcEngine setTimestamp -> sendRoomBinaryMessage sendBytes.length:" + timestampData.length + ", timestamp:" + time);
        mRTCVideo.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, timestampData, 2, SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE);

        return 0;
    }

    @Override
    public long getTimestamp(int userID) {
        // Estimates the sender's current clock as now plus the received time minus the local
        // receive time: stamped 1000000, received locally at 5000 and read at 5300, it gives
        // 1000300. Returns 0 when entries are missing or zero, and -1 without a room.
        if (mRTCRoom == null) {
            Logger.e("VolcEngine getTimestamp  mRTCRoom is null");
            return -1;
        }

        long timestamp = 0L;
        synchronized (mTimestampRecLock){
            if (mMetadataRecTimestampMap.get(userID) == null || mMetadataRecTimestampMap.get(userID) == 0
                    || mRecTimestampMap.get(userID) == null || mRecTimestampMap.get(userID) == 0) {
                return timestamp;
            }
            timestamp = System.currentTimeMillis() + mMetadataRecTimestampMap.get(userID) - mRecTimestampMap.get(userID);
            Logger.e("VolcEngine getTimestamp timestamp:" + timestamp);
        }
        return timestamp;
    }

    public void onEngineNotify() {
        // Posted to the main thread; the observer is checked again when the task runs.
        if (mObserver != null) {
            mHandler.post(() -> {
                if (mObserver != null) {
                    mObserver.onEngineChangeNotify();
                }
            });
        }
    }

    protected static void pushRemoteVideoRawData(byte[] videoBufferY, long texture_id, int width, int height, int len_y, int len_u, int len_v, int rotation, int option, int format, long timestamp) {
        // Bridge from the static handler to the current instance's native method; frames are
        // dropped while INSTANCE is null.
        if (INSTANCE != null) {
            INSTANCE.transRemoteVideoRawData(videoBufferY, texture_id, width, height, len_y, len_u, len_v, rotation, option, format, timestamp);
        }
    }

    private native void transLocalVideoRawData(byte[] buffer, int width, int height, int len_y, int len_u, int len_v, int rotation, int option, int format, long timestamp);

    private native void transRemoteVideoRawData(byte[] buffer, long uid, int width, int height, int len_y, int len_u, int len_v, int rotation, int option, int format, long timestamp);

    private native boolean setVideoLocalRawDataBuffer(ByteBuffer buffer);

    private native boolean setVideoRemoteRawDataBuffer(ByteBuffer buffer);

    private native void releaseVideoRawDataBuffer();

    /**
     * Called only by engineAbort, after the abort count has been committed.
     */
    private native void nativeAbort();

    /**
     * 用于检测Stall(卡顿)状况
     */
    public static class StallReporter {
        /**
         * StallReporter turns per-interval stall times into start and end events per stream; the
         * map holds the running total for each stream that is currently stalled.
         */
        private ReportSink mReportSink = null;
        private final Map<Long, Long> mStallDurationMap = new HashMap<>();

        public StallReporter(ReportSink sink) {
            mReportSink = sink;
        }

        /**
         * 清理缓存
         */
        public void clearCache() {
            // Drops all totals without any stallEnd calls.
            if (!mStallDurationMap.isEmpty()) {
                Logger.i("VolcEngine " + "clear stall duration cache " + mStallDurationMap.size());
                mStallDurationMap.clear();
            }
        }

        /**
         * 清除该流累积的卡顿状态, 不回调上报
         * @param streamId 流ID
         */
        public void resetUser(long streamId) {
            // Drops one stream's total without a stallEnd call, so its next stall starts fresh.
            mStallDurationMap.remove(streamId);
        }

        public void onFrame(long streamId, long stallMs) {
            // 一般不会出现，这里做个兜底
            final long duration = Math.min(Math.max(stallMs, 0), 1000);
            // For example, inputs 300, 200 and 0 for one stream call stallStart(id, 300), keep 300
            // and then 500, then call stallEnd(id, 500) and remove the entry. An input of 1500 is
            // capped at 1000, and -50 counts as 0.
            long lastDuration = getLastStallDuration(streamId);
            if (duration > 0) {
                // 卡顿开始
                if (lastDuration == 0) {
                    mReportSink.stallStart(streamId, duration);
                }
                // 卡顿累加
                mStallDurationMap.put(streamId, lastDuration + duration);
            } else if (lastDuration > 0) {
                // 卡顿结束
                mReportSink.stallEnd(streamId, lastDuration);
                // 清理状态
                mStallDurationMap.remove(streamId);
            }
        }

        private long getLastStallDuration(long streamId) {
            Long duration = mStallDurationMap.get(streamId);
            // A missing or non-positive total reads as 0, meaning not stalled.
            if (duration == null || duration <= 0) {
                return 0;
            } else {
                return duration;
            }
        }
    }}

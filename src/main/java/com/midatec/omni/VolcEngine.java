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

/**
 * Most state here is static, so it is shared by every instance of this class; only the camera,
 * publish and capture fields belong to one instance.
 */
public class VolcEngine extends BaseRtcEngine {
    /**
     * Volatile, so a reference written on one thread is seen fully built by readers on other
     * threads.
     */
    private static volatile VolcEngine INSTANCE;
    private static boolean mIsConnected;
    private int sampleRate;
    private int channels;
    private View mLocalRenderView;
    protected static RTCEngine.RtcEngineEventObserver mObserver;
    protected static final int CONNECT_STATE_CONNECTING = 0;
    protected static final int CONNECT_STATE_CONNECTED = 1;
    protected static final int CONNECT_STATE_DISCONNECTED = 2;
    /**
     * The codes skip 3, so a state must be compared against these constants and never treated as a
     * running count.
     */
    protected static final int CONNECT_STATE_FAILED = 4;

    protected static final int PUBLISH_STATE_IDLE = 0;
    protected static final int PUBLISH_STATE_UNPUBLISH = 1;
    protected static final int PUBLISH_STATE_PUBLISHING = 2;
    protected static final int PUBLISH_STATE_PUBLISHED = 3;
    private AppLifecycleObserver.AppStateListener mAppStateListener;
    private boolean mCameraDisconnect;


    private static String mAppId, mToken;
    private static long mUserid;
    private static List<RTCEngine.IRtcEngineEventListener> mListenerList;

    static private long lastEngineChangeNotifyTime;

    protected static Handler mHandler;
    static private int mMreCountNum;

    /**
     * These static final fields have no initializer here, so each must be assigned exactly once in
     * a static initializer, or the class will not compile.
     */
    private static final StallReporter mVideoStallReporter;
    private static final StallReporter mAudioStallReporter;

    /**
     * A ConcurrentHashMap, so callbacks on different threads can add and remove delay entries
     * without an outside lock.
     */
    protected static final ConcurrentHashMap<Long, AgoraEngine.DelayObject> delayMap;

    private static String mRoomid, mOtherRoomId;
    private static long mLeaveRoomStartTime;//leaveChannel开始时间
    private static long mJoinRoomStartTime;
    private static double mAppCPU;

    private static long leaveRoomStartTime;
    private static LogReport mLogReport;

    private boolean mPublishAudio;
    private boolean mPublishVideo;
    private int mPublishAudioState;
    private int mPublishVideoState;
    private int mFps;
    private static long mScreenStreamUid;
    /**
     * Volatile references to the two engine and room pairs, so a thread that reads them sees the
     * latest assignment without taking mLock.
     */
    private volatile static RTCVideo mRTCVideoEx;
    private volatile static RTCRoom mRTCRoomEx;
    private volatile static RTCVideo mRTCVideo;
    private volatile static RTCRoom mRTCRoom;
    private static Map<String, VolcChannel> mVolcChannelMap;
    private static final Object mLock;
    private static Map<Long, View> mRemoteViewMap;
    /**
     * These final instance fields must be assigned in every constructor before it returns.
     */
    private final String ABORT_COUNT;
    private final String ABORT_PER_DAY;
    private final String FIRST_ABORT_TIME;
    /**
     * Compile-time constants: any branch on them is fixed when the class is compiled and cannot be
     * switched at run time.
     */
    private static final boolean enableDataStream = true;
    private static final boolean useDataSteam = true;
    private static final String TAG = "VolcEngine";

    protected static int mVideRemoteVideoCount;
    protected static int mVolcChannelVideRemoteVideoCount;
    protected static boolean mNeedJavaRemoteVideoData;
    /**
     * Plain HashMaps are not synchronized, so concurrent access has to be guarded, with
     * mTimestampLock and mTimestampRecLock kept for that purpose.
     */
    public static HashMap<Integer, Long> mMetadataRecTimestampMap;
    public static HashMap<Integer, Long> mRecTimestampMap;
    private static Object mTimestampLock;
    private static Object mTimestampRecLock;
    private static Map<String, RTCStream> mStreamMap;
    private static long mStartConnectime;
    private static String mlostReasion;
    private static int mRoomStatsCallbackCount;
    static Map<Long, Integer> mRemoteRenderModeMap;
    private static final int VIDEO_BUFFERING_STATE_START = 0;
    private static final int VIDEO_BUFFERING_STATE_END = 1;
    private static final int VIDEO_STATE_STARTING = 1;
    private static final int VIDEO_STATE_CONNECTED = 2;
    private static final int VIDEO_STATE_FROZEN = 3;
    private static final int VIDEO_STATE_FAILED = 4;
    static final int VIDEO_STATE_CHOPPERING_START = 1;
    private static final int LOCAL_VIDEO_STREAM_ERROR_OK = 0;
    private static final int LOCAL_VIDEO_STREAM_ERROR_FAILURE = 1;
    private static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION = 2;
    private static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY = 3;
    private static final int LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE = 4;
    private static final int LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE = 5;

    private static final int SUBSCRIBE_VIDEO_STATE_IDLE = 0;
    private static final int SUBSCRIBE_VIDEO_STATE_NO_SUBSCRIBE = 1;
    private static final int SUBSCRIBE_VIDEO_STATE_SUBSCRIBEING = 2;
    private static final int SUBSCRIBE_VIDEO_STATE_ALREADY_SUBSCRIBE = 3;
    private static final int SUBSCRIBE_AUDIO_STATE_IDLE = 0;
    private static final int SUBSCRIBE_AUDIO_STATE_NO_SUBSCRIBE = 1;
    private static final int SUBSCRIBE_AUDIO_STATE_SUBSCRIBEING = 2;
    private static final int SUBSCRIBE_AUDIO_STATE_ALREADY_SUBSCRIBE = 3;

    static private Map<String, Boolean> mFirstRemoteVideoFrameMap;
    static private Map<String, String> mFirstRemoteVideoFrameUid2RoomIdMap;

    static final IRTCRoomEventHandler mRTCRoomEventHandler;

    /**
     * A compile-time false, so code guarded by DEBUG never runs unless this value is changed and
     * the class rebuilt.
     */
    private static final boolean DEBUG = false;

    private boolean enableExternalAudio;
    private AudioFormat mAudioFormat;
    private RTCEngine.ContentInspectListener mContentInspectListener;
    private ByteBuffer mCustomSendVideoFrameBuffer;
    private ByteBuffer mCustomSendVideoFrameBufferEx;
    private boolean mEnableExternalVideo;
    private AudioMixingType mMixingType;
    private AudioFormat mPlaybackFormat;
    private RTCEngine.RawAudioFrameOpMode mPlaybackMode;
    private RTCEngine.RTCRtmpConfig mRtmpConfig;
    private RTCEngine.IRTCMediaAudioProcess mediaAudioProcessListener;
    private RTCEngine.IRTCMediaVideoProcess mediaVideoProcessListener;
    int mLocalRenderMode;
    private boolean mUseFontCamera;
    private boolean mLocalMirror;
    private long mRenderExternalCachedTimeMs;
    private Map<String, Integer> mSubscribeAudioStateMap;
    private long mSubscribeAudioStateLastTime;
    private Map<String, Integer> mSubscribeVideoStateMap;
    private long mSubscribeVideoStateLastTime;
    private boolean mDefaultMuteAllVideoStream;
    private boolean mDefaultMuteAllAudioStream;
    private RTCEngine.IRTCAudioObserver mMediaAudioObserver;
    protected boolean mNeedJavaLocalVideoData;
    public long mUserSetTimestamp;
    public long mSetTimestamp;
    private ConcurrentHashMap<Long, Long> mSetSnapshotViewTasks;
    private boolean mEnableDumpVideo;
    private boolean ismEnableDumpAudio;
    private int mSendCustomVideoFrameCount;
    /**
     * Final, so the camera delay is fixed per instance once the constructor sets it.
     */
    private final long mCameraDelay;
    /**
     * Volatile, so the camera open flags can be read across threads without holding
     * mCameraOpenLock.
     */
    private volatile boolean mOpenCameraSync;
    private volatile boolean mCameraOpened;
    /**
     * Opening and closing use separate lock objects, so an open and a close are not serialized
     * against each other by these locks alone.
     */
    private final Object mCameraOpenLock;
    private final Object mCameraCloseLock;
    private IVideoSink mLocalVideoSink;
    private ISnapshotResultCallback mSnapshotResultCallback;
    IMediaPlayerEventHandler mMediaPlayerEventHandler;
    /**
     * The main and Ex handlers are final, set once per instance and never replaced.
     */
    private final IRTCVideoEventHandler mRTCVideoEventHandler;
    private final IRTCVideoEventHandler mRTCVideoEventHandlerEx;
    private final IRTCRoomEventHandler mRTCRoomEventHandlerEx;
    IVideoProcessor mVideoProcessor;
    final IAudioFrameProcessor iAudioFrameProcessor;
    final IAudioFrameObserver iAudioFrameObserver;
    private Context mContext;
    private AppLifecycleObserver mAppLifecycleObserver;
    private FileOutputStream mFos;
    private FileOutputStream mFosProcessed;
    private FileOutputStream mFosAudio;
    private FileOutputStream mFosAudioProcessed;
}

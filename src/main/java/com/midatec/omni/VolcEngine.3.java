package com.midatec.omni;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.realx.video.YuvHelper;
import com.midatec.omni.listener.RTCConnectionStateType;
import com.midatec.omni.listener.RtcConnectReason;
import com.midatec.omni.log.IncreasingStats;
import com.midatec.omni.log.LOGErrorCode;
import com.midatec.omni.log.LOGMediaType;
import com.midatec.omni.log.LogCommonInfo;
import com.midatec.omni.log.LogReport;
import com.midatec.omni.log.bean.LogMemoryStatistics;
import com.midatec.omni.logger.Logger;
import com.midatec.omni.utils.CommonUtils;
import com.midatec.omni.utils.DataUtils;
import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.IAudioFrameProcessor;
import com.ss.bytertc.engine.IMediaPlayerEventHandler;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.SysStats;
import com.ss.bytertc.engine.UserInfo;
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
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.ConnectionState;
import com.ss.bytertc.engine.type.LocalVideoStreamError;
import com.ss.bytertc.engine.type.LocalVideoStreamState;
import com.ss.bytertc.engine.type.NetworkDetectionLinkType;
import com.ss.bytertc.engine.type.NetworkDetectionStopReason;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteVideoState;
import com.ss.bytertc.engine.type.RemoteVideoStateChangeReason;
import com.ss.bytertc.engine.type.VideoDeviceType;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.utils.IAudioFrame;
import com.ss.bytertc.engine.video.ISnapshotResultCallback;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.VideoCaptureConfig;
import com.ss.bytertc.engine.video.VideoFrame;
import com.ss.bytertc.engine.video.builder.CpuBufferVideoFrameBuilder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volc video rtc engine class
 */
public class VolcEngine extends BaseRtcEngine {
    private static volatile VolcEngine INSTANCE;

    // member
    private Context mContext;
    private static String mAppId;
    private static String mToken;
    private static long mUserid;
    private static LogReport mLogReport;
    private static boolean mIsConnected;

    protected static RTCEngine.RtcEngineEventObserver mObserver;
    // Container for listener of engine event
    private static List<RTCEngine.IRtcEngineEventListener> mListenerList;
    private static volatile RTCVideo mRTCVideo;
    private static volatile RTCVideo mRTCVideoEx;
    private static final Object mLock;//Lock
    private boolean mPublishVideo = true;
    private boolean mPublishAudio = true;
    // camera disconnected
    private boolean mCameraDisconnect = false;
    //多实例
    private static Map<String, VolcChannel> mVolcChannelMap;
    private static Map<Long, View> mRemoteViewMap;
    private static Map<String, Boolean> mFirstRemoteVideoFrameMap;
    private static Map<String, String> mFirstRemoteVideoFrameUid2RoomIdMap;
    private static long mScreenStreamUid;
    private static String mRoomid;
    private static long mJoinRoomStartTime;
    private static double mAppCPU;
    private static String mlostReasion;
    private static long mStartConnectime;
    private static int mMreCountNum;

    private final String ABORT_COUNT = "abortCount";
    private final String ABORT_PER_DAY = "abortPerDay";
    private final String FIRST_ABORT_TIME = "firstAbortTime";

    private int mFps = 15;
    int mLocalRenderMode = 1;
    private boolean mUseFontCamera = true;
    private boolean mLocalMirror = false;

    private int mPublishAudioState = 1;
    private int mPublishVideoState = 1;
    private Map<String, Integer> mSubscribeAudioStateMap = new HashMap<>();
    private long mSubscribeAudioStateLastTime = System.currentTimeMillis();
    private Map<String, Integer> mSubscribeVideoStateMap = new HashMap<>();
    private long mSubscribeVideoStateLastTime = System.currentTimeMillis();
    private boolean mDefaultMuteAllVideoStream = false;
    private boolean mDefaultMuteAllAudioStream = false;

    protected boolean mNeedJavaLocalVideoData = true;
    public long mUserSetTimestamp = 0L;
    public long mSetTimestamp = 0L;
    private ConcurrentHashMap<Long, Long> mSetSnapshotViewTasks = new ConcurrentHashMap<>();
    // screnshot process listener
    private RTCEngine.ContentInspectListener mContentInspectListener;
    private RTCEngine.IRTCMediaVideoProcess mediaVideoProcessListener;
    private RTCEngine.IRTCAudioObserver mMediaAudioObserver = null;
    private RTCEngine.IRTCMediaAudioProcess mediaAudioProcessListener;
    private int sampleRate;
    private int channels;

    protected static final ConcurrentHashMap<Long, AgoraEngine.DelayObject> delayMap;
    protected static Handler mHandler;
    public static HashMap<Integer, Long> mMetadataRecTimestampMap;
    public static HashMap<Integer, Long> mRecTimestampMap;

    private static Object mTimestampRecLock;

    private int mSendCustomVideoFrameCount = 0;
    private final long mCameraDelay = 1000L;
    private volatile boolean mOpenCameraSync = false;//同步调用相机开启接口
    private volatile boolean mCameraOpened = false;//记录相机开启状态
    private final Object mCameraOpenLock = new Object();//相机开启Lock
    private final Object mCameraCloseLock = new Object();//相机关闭Lock


    // store file for dump media   
    private FileOutputStream mFos;
    private FileOutputStream mFosProcessed;
    private FileOutputStream mFosAudio;
    private FileOutputStream mFosAudioProcessed;

    private boolean mEnableDumpVideo = false;
    private boolean ismEnableDumpAudio = false;

    private IVideoSink mLocalVideoSink = new IVideoSink() {
        @Override
        public void onFrame(VideoFrame videoFrame) {
            if (videoFrame == null) {
                return;
            }
            int width = videoFrame.getWidth();
            int height = videoFrame.getHeight();

            // A 90 or 270 degree rotation swaps the output dimensions, so a 640x480 frame rotated
            // by 90 is delivered as 480x640. The strides passed on below are derived from this
            // swapped width.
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

            // This is an I420 buffer: a full-size Y plane plus U and V planes at a quarter size
            // each, which totals 1.5 times the pixel count. For 480x640 that is 307200 + 76800 +
            // 76800 = 460800 bytes. Odd dimensions are not rounded up here.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
            // The source width and height are passed unrotated, because the helper rotates from
            // the frame's own layout into the swapped layout that the buffer was sized for.
            YuvHelper.I420Rotate(dataY, strideY, dataU, strideU, dataV, strideV, buffer, videoFrame.getWidth(), videoFrame.getHeight(), videoFrame.getRotation().value());

            buffer.rewind();
            // Width times height is the same before and after rotation, so this copy length
            // matches the rotated buffer size.
            int plane0Size = videoFrame.getHeight() * videoFrame.getWidth();
            byte[] data = new byte[plane0Size * 3 /2];
            buffer.get(data, 0, data.length);
            buffer.clear();
            // The planes are tightly packed after rotation. Y stride equals width, U and V strides
            // are half the width, and the trailing zeros are the offset and rotation, since the
            // data is already upright.
            transLocalVideoRawData(data, 0, width, height, data.length,
                    width, width / 2, width / 2, 0, 0);
        }

        //Get dynamic callback delay based on elapsed time, to accurately obtain and track frame rendering time
        @Override
        public int getRenderElapse() {
            // Returning zero asks for no extra render delay on this sink.
            return 0;
        }
    };

    // 本地视频错误码
    private static final int LOCAL_VIDEO_STREAM_ERROR_FAILURE = 1;
    private static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION = 2;
    private static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY = 3;
    private static final int LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE = 4;
    private static final int LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE = 5;
    private AppLifecycleObserver mAppLifecycleObserver;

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

    private ISnapshotResultCallback mSnapshotResultCallback = new ISnapshotResultCallback() {
        @Override
        public void onTakeLocalSnapshotResult(long taskId, StreamIndex streamIndex, Bitmap bitmap, int snapshotResult) {
            long uid = mUserid;
            // Task ids recorded in mSetSnapshotViewTasks are routed to the view snapshot observer.
            // Any other local snapshot is treated as a content-inspection capture and is encoded
            // as JPEG.
            if (mSetSnapshotViewTasks.contains(taskId)) {
                if (mObserver != null) {
                    mObserver.onTakeLocalViewSnapshot((Bitmap) bitmap);
                    Logger.i("VolcEngine mObserver.onTakeLocalViewSnapshot , bitmap = " + bitmap + ", uid:" + uid);
                }
            } else {
                if (mContentInspectListener != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality is 100. The bitmap is recycled only on this path, after its
                    // bytes have been extracted.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] datas = baos.toByteArray();
                    mContentInspectListener.onTakePreEncodeSnapshot(datas);
                    bitmap.recycle();
                }
            }
        }

        @Override
        public void onTakeRemoteSnapshotResult(long taskId, RemoteStreamKey remoteStreamKey, Bitmap bitmap, int snapshotResult) {
            long uid = parseUserId(remoteStreamKey.getUserId());
            if (mObserver != null) {
                //处理截图回调
                mObserver.onTakeRemoteViewSnapshot(uid, (Bitmap) bitmap);
                Logger.i("VolcEngine mObserver.onTakeRemoteViewSnapshot uid = " + remoteStreamKey.getUserId() + ", bitmap = " + bitmap);
            }
        }
    };
    IMediaPlayerEventHandler mMediaPlayerEventHandler = new IMediaPlayerEventHandler() {
        @Override
        public void onMediaPlayerStateChanged(int players, PlayerState state, PlayerError error) {

            if (mObserver != null) {
                // -1 is reported for any player state not mapped below. A FAILED state whose error
                // value is not positive also stays -1.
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
    private long mRenderExternalCachedTimeMs = 0;

    private final IRTCVideoEventHandler mRTCVideoEventHandler = new IRTCVideoEventHandler() {
        @Override
        public void onFirstRemoteVideoFrameDecoded(RemoteStreamKey remoteStreamKey, VideoFrameInfo videoInfo) {
            Logger.i("VolcEngine mRTCRoomEventHandler.onFirstRemoteVideoFrameDecoded " + " roomId:" + remoteStreamKey.getRoomId() + ", uid:" + remoteStreamKey.getUserId());
            long uid = parseUserId(remoteStreamKey.getUserId());
            mFirstRemoteVideoFrameMap.put(remoteStreamKey.getUserId(), true);
            mFirstRemoteVideoFrameUid2RoomIdMap.put(remoteStreamKey.getUserId(), remoteStreamKey.getRoomId());
            //回调主频道，子频道，日志
            mHandler.postDelayed(() -> {
                // Listeners are walked from the last to the first index, so a listener removing
                // itself during the callback does not shift entries that have not been visited
                // yet.
                for (int i = mListenerList.size() - 1; i >= 0; i--) {
                    RTCEngine.IRtcEngineEventListener mListener = mListenerList.get(i);
                    if (mListener != null) {
                        //远端视频帧已解码
                        mListener.remotefirstVideoRecvWithUid(uid);
                        Logger.i("VolcEngine call mListener.remotefirstVideoRecvWithUid uid:" + remoteStreamKey.getUserId() + ", listener:" + mListener);
                    }
                }
                Logger.i("VolcEngine call mListenerEx.remotefirstVideoRecvWithUid mVolcChannelMap:" + mVolcChannelMap);
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.remotefirstVideoRecvWithUid(remoteStreamKey.getRoomId(), uid);

                } else {
                    // Main-room first-frame statistics are logged only when no sub-channel owns
                    // the room. The delay is measured from mJoinRoomStartTime.
                    if (Objects.equals(remoteStreamKey.getRoomId(), mRoomid)) {
                        if (mLogReport != null) {
                            mLogReport.addImportantEvents("2", "1", null, uid);
                            int delay = (int) (System.currentTimeMillis() - mJoinRoomStartTime);
                            mLogReport.LogStaticRemoteVideoIn(uid, delay);
                        }
                    }
                }

            }, 500);
            mHandler.post(() -> {
                //回调子频道onFirstRemoteVideoFrameDecoded
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
                if (volcChannel != null) {
                    volcChannel.onFirstRemoteVideoFrameDecoded(remoteStreamKey, videoInfo);
                }
                // Only screen streams update mScreenStreamUid. If a view was already registered
                // for that uid, it is bound again so it attaches to the new stream.
                if (remoteStreamKey.getStreamIndex() == StreamIndex.STREAM_INDEX_SCREEN) {//确保是屏幕流的
                    mScreenStreamUid = uid;
                    //新流到了，尝试刷新一下录屏的view
                    if (mRemoteViewMap.containsKey(mScreenStreamUid)) {
                        setupRemoteVideo(mRemoteViewMap.get(mScreenStreamUid), mScreenStreamUid);
                    }
                }
            });
        }


        @Override
        public void onFirstRemoteAudioFrame(RemoteStreamKey remoteStreamKey) {
            Logger.i("VolcEngine mRTCRoomEventHandler.onFirstRemoteAudioFrame " + " roomId:" + remoteStreamKey.getRoomId() + ", uid:" + remoteStreamKey.getUserId());
            long uid = parseUserId(remoteStreamKey.getUserId());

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
            Logger.i("VolcEngine mRTCRoomEventHandler.onError " + " err:" + err);
            switch (err) {
                // -1010 and -1000 both break out of the switch to the invalid-token notification
                // after it. Every other case returns, so unlisted codes are only logged.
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
            Logger.i("VolcEngine callback onConnectionStateChanged state: " + state + ", reason:" + reason);
            // Each state change is recorded immediately in mIsConnected and the reconnect
            // counters, while listener callbacks are posted to mHandler and run later on its
            // thread.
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
                // The connecting time becomes the start point for the reconnect duration reported
                // on the next connected state.
                mStartConnectime = System.currentTimeMillis();
                if (mLogReport != null) {
                    mLogReport.addImportantEvents("1", "2", "connecting", -1L);
                }
            } else if ((state == ConnectionState.CONNECTION_STATE_CONNECTED.getValue()) || (state == ConnectionState.CONNECTION_STATE_RECONNECTED.getValue())) {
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
                // The reconnect attempt counter is reported with the connected event and then
                // reset. Each RECONNECTING state adds one.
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
                    // Local audio is always reported under uid 0, not under mUserid.
                    long uid =0;
                    if (mObserver != null) {
                        //上报音量
                        mObserver.reportAudioVolumeOfSpeaker(mRoomid,(long)uid,localAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                        // Negative vad values are clamped to 0 before being reported.
                        mObserver.reportAudioVolumeOfSpeaker(mRoomid,(long)uid,localAudioPropertiesInfo.audioPropertiesInfo.linearVolume,Math.max(localAudioPropertiesInfo.audioPropertiesInfo.vad,0));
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
                    long uid =parseUserId(remoteAudioPropertiesInfo.streamKey.getUserId());
                    if (mObserver != null) {
                        //上报音量
                        mObserver.reportAudioVolumeOfSpeaker(mRoomid,(long)uid,remoteAudioPropertiesInfo.audioPropertiesInfo.linearVolume);
                        mObserver.reportAudioVolumeOfSpeaker(mRoomid,(long)uid,remoteAudioPropertiesInfo.audioPropertiesInfo.linearVolume,Math.max(remoteAudioPropertiesInfo.audioPropertiesInfo.vad,0));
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
                    // On network recovery every buffering entry for the current main room is
                    // removed. Entries that were marked as delayed first produce a
                    // buffering-finished event with state 1, and that event carries the uid of the
                    // stream that recovered.
                    Iterator<Map.Entry<Long, AgoraEngine.DelayObject>> iterator = delayMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        AgoraEngine.DelayObject d = iterator.next().getValue();
                        if (d.isDelay == 1 && TextUtils.equals(d.roomId, mRoomid)) {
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
                        if (TextUtils.equals(d.roomId, mRoomid)) {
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
                // The previous state defaults to 1 when nothing is stored. The key is roomId-uid,
                // so the same user in two rooms is tracked separately.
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
                // A freeze starts or restarts a buffering record keyed by uid. The record is
                // tagged with the main room id, which makes the recovery branch above clear it.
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
                    mObserver.onVideoBufferingStateChanged(uid, 0, System.currentTimeMillis());
                    Logger.i("VolcEngine callback mBuffer.onVideoBufferingStateChanged room: " + mRoomid + ", uid: " + uid + ", transfer -> state: 0");
                }
                if (volcChannel != null) {
                    volcChannel.onSubscribeVideoStateChanged((int)uid, fromState, 3);
                }
            } else if (state == RemoteVideoState.REMOTE_VIDEO_STATE_STOPPED) {
                VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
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

        // Returns 1 for a roomId-uid pair with no stored state.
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

        // Returns 1 for a roomId-uid pair with no stored state.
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

            // Capture and encode failures keep their own codes. Device disconnected and device not
            // found both collapse to the generic failure code 1. Any other error passes its engine
            // value through.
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
            // A disconnected camera is remembered so that the next app foreground or background
            // change reopens capture.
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
                // Engine states 1 and 2 both count as publishing video for the log.
                if (localVideoState.value() == 2 || localVideoState.value() == 1) {
                    mLogReport.LogStaticLocalVideoIn(0, 0, 0);
                    mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_VIDEO.value);
                    mLogReport.setVideoPublished(true);
                } else {
                    mLogReport.setVideoPublished(false);
                }

                switch (localVideoState.value()) {
                    case 0:
                        mLogReport.addDeviceInfo("1", "2", null);
                        break;
                    case 1:
                        mLogReport.addDeviceInfo("1", "1", "ok");
                        break;
                }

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
            // Encode failures on local audio are dropped before any observer or log sees them.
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
            VolcChannel volcChannel = mVolcChannelMap.get(remoteStreamKey.getRoomId());
            if (volcChannel != null) {
                // The user id must be numeric, or parseLong throws.
                volcChannel.onVideoSizeChanged(Long.parseLong(remoteStreamKey.getUserId()), videoInfo.getWidth(), videoInfo.getHeight(), videoInfo.rotation.value());
            }

        }

        @Override
        public void onFirstLocalVideoFrameCaptured(StreamIndex streamIndex, VideoFrameInfo videoInfo)  {
            super.onFirstLocalVideoFrameCaptured(streamIndex, videoInfo);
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
            // Device events only move the open and close signals while a synchronous camera call
            // is waiting, which is when mOpenCameraSync is set.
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
                // The whole capacity is read, so the incoming buffer is expected to start at
                // position 0 with content filling its capacity.
                int length = data.capacity();
                byte[] msg = new byte[length];
                data.get(msg);

                // A message of exactly 24 bytes is treated as a timestamp message. Its 8-byte
                // value at offset 16 is read with the false byte-order flag and stored together
                // with the local receive time, under mTimestampRecLock.
                if(length == 24 && CommonUtils.isTSMsg(msg)) {
                    synchronized (mTimestampRecLock) {
                        mMetadataRecTimestampMap.put((int) uid, DataUtils.longFrom8Bytes(msg, 16, false));
                        mRecTimestampMap.put((int) uid, System.currentTimeMillis());
                    }
                } else if(length > 24 && CommonUtils.isIRCMsg(msg) ) {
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
            // The int cast applies before the multiplication by 1024, so the fraction is dropped
            // first and a very large value can overflow int.
            memoryStatistics.memoryAppUsageInKbytes = (int)sysStats.memoryUsage * 1024;
            // memoryRatio is divided by 100 to give a fraction, while totalMemoryRatio is passed
            // through unscaled.
            memoryStatistics.memoryAppUsageRatio = (double)sysStats.memoryRatio / 100.0;
            memoryStatistics.memoryTotalUsageRatio = (double)sysStats.totalMemoryRatio;
            if (mLogReport != null) {
                mLogReport.LogStatisticsMemoryStats(memoryStatistics);
            }
            mAppCPU = sysStats.cpuAppUsage;

            for (VolcChannel channel : mVolcChannelMap.values()) {
                channel.reportMemStatistic(sysStats);
            }
        }
    };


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
            // Chroma dimensions round up, so odd frame sizes still get a full chroma row and
            // column. For 641x481 that is 321x241 per chroma plane. The total is then 641*481 +
            // 2*321*241 bytes.
            int halfHeight = (videoFrame.getHeight() + 1) / 2;
            // for yuv
            int halfWidth = (videoFrame.getWidth() + 1) / 2;
            int size = videoFrame.getWidth() * videoFrame.getHeight() + halfWidth * 2 * halfHeight;

            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            // The planes are copied without rotation, so the buffer holds tightly packed I420 in
            // the frame's native orientation.
            YuvHelper.I420Copy(dataY, strideY, dataU, strideU, dataV, strideV, buffer, videoFrame.getWidth(), videoFrame.getHeight());

            buffer.position(0);
            byte[] array = new byte[size];
            buffer.get(array, 0, size);
            videoData.data = array;

            videoData.width = videoFrame.getWidth();
            videoData.height = videoFrame.getHeight();
            // The strides reported to the listener assume even widths. They are exactly half only
            // when the width is even, which differs from the rounded-up sizing above.
            videoData.yStride = videoFrame.getWidth();
            videoData.uStride = videoFrame.getWidth() / 2;
            videoData.vStride = videoFrame.getWidth() / 2;
            videoData.rotation = videoFrame.getRotation().value();
            // This timestamp is in microseconds even though the field name ends in Ms.
            videoData.renderTimeMs = videoFrame.getTimeStampUs();
            // The listener receives the copied array and may modify it in place. The bytes it
            // leaves in videoData.data are what get re-wrapped into the processed frame below.
            if (mediaVideoProcessListener != null) {
                mediaVideoProcessListener.didCapturedVideoData(videoData);
                IncreasingStats.VideoOutputCount++;

            }

            ByteBuffer dataBuffer = ByteBuffer.allocateDirect(videoData.data.length);
            dataBuffer.put(videoData.data);
            // The plane offsets assume even dimensions. For 640x480, Y is 307200 bytes, U starts
            // at 307200 and is 76800 bytes long, and V starts at 384000 (ySize*5/4) and ends at
            // 460800 (ySize*3/2).
            int ySize = videoFrame.getWidth() * videoFrame.getHeight();
            int uvSize = ySize / 4;
            dataBuffer.position(0);
            dataBuffer.limit(ySize);
            // slice() shares content with dataBuffer, so the three planes are views over one
            // direct buffer and are not copies.
            ByteBuffer y = dataBuffer.slice();
            dataBuffer.position(ySize);
            dataBuffer.limit(ySize + uvSize);
            ByteBuffer u = dataBuffer.slice();
            dataBuffer.position(ySize * 5 / 4);
            dataBuffer.limit(ySize * 3 / 2);
            dataV.put(dataBuffer.slice());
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

            // The secondary engine gets its own direct copies of each plane. This keeps the frame
            // pushed there independent of the buffers handed back to the primary pipeline.
            if (mRTCVideoEx != null) {

                ByteBuffer buffer1 = ByteBuffer.allocateDirect(y.capacity());
                // The views are rewound before copying so that put() reads each plane from its
                // start and not from a position left by earlier use.
                y.rewind();
                buffer1.put(y);
                buffer1.rewind();
                ByteBuffer buffer2 = ByteBuffer.allocateDirect(u.capacity());
                u.rewind();
                buffer2.put(u);
                buffer2.rewind();
                ByteBuffer buffer3 = ByteBuffer.allocateDirect(v.capacity());
                v.rewind();
                buffer3.put(v);
                buffer3.rewind();
                CpuBufferVideoFrameBuilder processedVideoFrameEx = (CpuBufferVideoFrameBuilder) new CpuBufferVideoFrameBuilder(videoFrame.getPixelFormat())
                        .setColorSpace(videoFrame.getColorSpace())
                        .setHeight(videoFrame.getHeight())
                        .setExternalDataInfo(videoFrame.getExternalDataInfo())
                        .setWidth(videoFrame.getWidth())
                        .setRotation(videoFrame.getRotation())
                        .setTimeStampUs(videoFrame.getTimeStampUs())
                        .setPlaneData(0, buffer1)
                        .setPlaneData(1, buffer2)
                        .setPlaneData(2, buffer3)
                        .setPlaneStride(0, videoFrame.getWidth())
                        .setPlaneStride(1, videoFrame.getWidth() / 2)
                        .setPlaneStride(2, videoFrame.getWidth() / 2);

                mRTCVideoEx.pushExternalVideoFrame(processedVideoFrameEx.build());
            }

            // The rebuilt frame is returned only when a process listener exists. Without one, the
            // original engine frame goes back unchanged, and the copy work above only feeds the
            // secondary engine.
            if (mediaVideoProcessListener != null) {
                return processedVideoFrame;
            }

            return videoFrame;
        }

    };

    final IAudioFrameProcessor iAudioFrameProcessor = new IAudioFrameProcessor()
    {

        @Override
        public int onProcessPlayBackAudioFrame(IAudioFrame iAudioFrame)
        {
            if (mMediaAudioObserver != null)
            {
                RTCEngine.RTCPlayBackAudioFrame rtcPlayBackAudioFrame = new RTCEngine.RTCPlayBackAudioFrame();
                // The limit of the buffer marks the valid audio bytes in the frame.
                byte[] data = new byte[iAudioFrame.getDataBuffer().limit()];
                iAudioFrame.getDataBuffer().get(data);
                rtcPlayBackAudioFrame.buffer = data;
                rtcPlayBackAudioFrame.bufferLength = iAudioFrame.data_size();
                // Sixteen-bit PCM is assumed, giving two bytes per sample.
                rtcPlayBackAudioFrame.bytesPerSample = 2;
                rtcPlayBackAudioFrame.channels = iAudioFrame.channel().value();
                rtcPlayBackAudioFrame.renderTimeMs = iAudioFrame.timestamp_us();
                rtcPlayBackAudioFrame.samplesPerSec = iAudioFrame.sample_rate().value();
                // The sample count is per channel: bytes divided by channels and by two bytes per
                // sample. For example, 1920 bytes of stereo audio gives 480 samples.
                rtcPlayBackAudioFrame.samples = iAudioFrame.data_size() / rtcPlayBackAudioFrame.channels / 2;
                mMediaAudioObserver.onPlaybackAudioData(rtcPlayBackAudioFrame);
                // The possibly modified bytes are written back into the engine's frame. flip()
                // sets the limit to the bytes written and the position back to zero, so playback
                // consumes exactly the returned data.
                iAudioFrame.getDataBuffer().clear();
                iAudioFrame.getDataBuffer().put(data);
                iAudioFrame.getDataBuffer().flip();
            }
            // Zero is returned for every frame, whether or not the observer is set.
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

    final IAudioFrameObserver iAudioFrameObserver = new IAudioFrameObserver() {
        private long currentTime = 0;

        @Override
        public void onRecordAudioFrame(IAudioFrame iAudioFrame) {
            RTCEngine.RTCAudioData rtcAudioData = new RTCEngine.RTCAudioData();
            // The bytes are copied out once. The same array feeds both the listener and, as a
            // further copy, the secondary engine.
            int length = iAudioFrame.getDataBuffer().limit();
            byte[] data = new byte[length];
            iAudioFrame.getDataBuffer().get(data);
            rtcAudioData.buffer = data;
            rtcAudioData.bufferLength = iAudioFrame.data_size();
            rtcAudioData.bytesPerSample = 2;
            rtcAudioData.channels = iAudioFrame.channel().value();
            rtcAudioData.renderTimeMs = iAudioFrame.timestamp_us();
            rtcAudioData.samplesPerSec = iAudioFrame.sample_rate().value();
            // The sample count corresponds to a 10 ms frame, for example 480 samples at 48000 Hz.
            rtcAudioData.samples = rtcAudioData.samplesPerSec / 100;
            if (currentTime == 0) {
                currentTime = System.currentTimeMillis();
            }
            if (mRTCVideoEx != null) {
                AudioFrame audioFrame = new AudioFrame();
                // The secondary engine gets its own array, so later changes to the listener's
                // buffer cannot alter the pushed frame.
                audioFrame.buffer = Arrays.copyOf(data, length);
                audioFrame.channel = iAudioFrame.channel();
                audioFrame.sampleRate = iAudioFrame.sample_rate();
                // The sample count here corresponds to 20 ms, which is twice the 10 ms count set
                // for the listener data above.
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
                // As with recorded audio, samples are counted as one 10 ms frame of the reported
                // sample rate.
                rtcAudioData.samples = rtcAudioData.samplesPerSec / 100;
                // A remote user id that is not numeric makes parseLong throw here.
                mediaAudioProcessListener.didRenderAudioData(Long.parseLong(remoteStreamKey.getUserId()), rtcAudioData);
            }
        }

        @Override
        public void onMixedAudioFrame(IAudioFrame iAudioFrame) {
        }
    };



    /**
     * create rtc instance
     */
    public VolcEngine(Context context, String appId, RTCEngine.IRtcEngineEventListener listener, String token, String roomid, long userid, LogReport logReport, String accessgroupid) {
        mContext = context;
        mAppId = appId;
        mToken = token;
        mRoomid = roomid;
        mUserid = userid;
        mLogReport = logReport;
        // The listener is added to a static list shared by every instance, and it is never
        // replaced.
        mListenerList.add(listener);
        Logger.i("VolcEngine" + "init mListener:" + mListenerList);
        mAppLifecycleObserver = new AppLifecycleObserver(mContext, mAppStateListener);
        // The engine is created only once per process under mLock. Later constructions reuse it
        // and only repeat the config parsing and capture start below.
        synchronized (mLock) {
            if (mRTCVideo == null) {
                //Get a rtc engine instance by createRTCVideo method, appID is the only mark of each application. appID from Volcengine console.
                JSONObject extraJson = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    // A JSON failure leaves the extra info partly filled. Creation continues
                    // regardless.
                    extraJson.put("rtc.access_group_id", accessgroupid);
                    jsonObject.put("app_version", "3.26.3508");
                    extraJson.put("rtc.common_extra_info", jsonObject.toString());

                } catch (JSONException e) {
                }
                mRTCVideo = RTCVideo.createRTCVideo(context, appId, mRTCVideoEventHandler, mContext,extraJson);
                if (mRTCVideo == null) {
                    Logger.e("VolcEnginemRTCVideo null abort");
                    // engineAbort runs when creation fails, and setup then continues on the next
                    // lines with mRTCVideo still unset.
                    engineAbort();
                }


                // 设置本地采集的默认分辨率
                VideoCaptureConfig captureConfig = new VideoCaptureConfig(320, 240, 15);
                captureConfig.capturePreference = VideoCaptureConfig.CapturePreference.AUTO_PERFORMANCE;
                mRTCVideo.setVideoCaptureConfig(captureConfig);
                VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig(240, 320, 15, 160,0);

                mRTCVideo.setVideoEncoderConfig(videoEncoderConfig);
                // 开启音量及 vad 上报
                AudioPropertiesConfig config = new AudioPropertiesConfig(300);
                config.enableVad=true;
                mRTCVideo.enableAudioPropertiesReport(config);
                Logger.i("VolcEngine"+"init  -> RTCVideo.createRTCVideo  mRTCVideo:" + mRTCVideo);
            }

            parseVPassConfig();
            startVideoCapture();

        }
        // The local sink is attached outside the lock, for every instance, and only when Java-side
        // local frames are wanted.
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
        // The static instance is published last, after setup has finished.
        INSTANCE = this;
    }


}

/*
 * Connects one SDK room to the project's channel interface and translates in both directions.
 * setRTCRoom attaches the room and installs mRTCRoomEventHandler, setEngine supplies the shared
 * RTCVideo and VolcEngine, and joinChannel then joins using the role and default-mute flags stored
 * earlier. Room callbacks become IRTCChannelEventListener calls with numeric user ids and
 * LogReport statistics. Two stall reporters turn remote stall counters into start and end events
 * while mIsConnected is true. Outgoing commands (mute, subscribe, role, render mode, SEI messages,
 * CDN mixed-stream push and cross-room forwarding) go to RTCRoom or RTCVideo, and remote view
 * bindings and the screen-share uid live in static fields that every instance shares.
 */
package com.midatec.omni;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;

import com.bytedance.realx.video.YuvHelper;
import com.midatec.omni.listener.RTCConnectionStateType;
import com.midatec.omni.listener.RtcConnectReason;
import com.midatec.omni.log.LOGErrorCode;
import com.midatec.omni.log.LOGMediaType;
import com.midatec.omni.log.LogCommonInfo;
import com.midatec.omni.log.LogReport;
import com.midatec.omni.log.bean.LogAudioRemoteStatistics;
import com.midatec.omni.log.bean.LogMemoryStatistics;
import com.midatec.omni.log.bean.LogVideoRemoteStatistics;
import com.midatec.omni.logger.Logger;
import com.midatec.omni.utils.CommonUtils;
import com.midatec.omni.utils.DataUtils;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.SysStats;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.AVSyncState;
import com.ss.bytertc.engine.data.ForwardStreamEventInfo;
import com.ss.bytertc.engine.data.ForwardStreamInfo;
import com.ss.bytertc.engine.data.ForwardStreamStateInfo;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.RemoteVideoConfig;
import com.ss.bytertc.engine.data.SEICountPerFrame;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.SubscribeState;
import com.ss.bytertc.engine.data.SubscribeStateChangeReason;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.live.ByteRTCStreamMixingEvent;
import com.ss.bytertc.engine.live.ByteRTCTranscoderErrorCode;
import com.ss.bytertc.engine.live.IMixedStreamObserver;
import com.ss.bytertc.engine.live.MixedStreamConfig;
import com.ss.bytertc.engine.live.MixedStreamType;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.ConnectionState;
import com.ss.bytertc.engine.type.LocalStreamStats;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.NetworkQualityStats;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;
import com.ss.bytertc.engine.video.ISnapshotResultCallback;
import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.VideoFrame;
import com.bribetix.expansion.bean.ChannelMediaInfo;
import com.bribetix.expansion.bean.ChannelMediaRelayConfiguration;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * joinChannel returns early unless setRTCRoom ran first, and the methods that use mRTCVideo need
 * setEngine before them. Listener and log output appear only after setEventListener and
 * setLogReport have been called.
 */
public class VolcChannel extends BaseRTCChannel {
    /**
     * Set by setEventListener. Most forwarding paths check it for null and skip the call, so
     * events that arrive before a listener is set are not delivered.
     */
    private RTCChannel.IRTCChannelEventListener mListener;
    /**
     * Kept apart from the copy handed to the superclass in setLogReport. Every statistics and
     * event log in this class checks it for null first.
     */
    private LogReport mLogReport;
    private RTCRoom mRTCRoom = null;
    private String mChannelId = null;
    private RTCVideo mRTCVideo = null;
    private VolcEngine mVolcEngine = null;
    /**
     * This one instance is overwritten on each onRoomStats call and then passed to the listener,
     * so a listener that stores it sees later values replace earlier ones.
     */
    private RTCEngine.ReportRtcStats mStatsReport = new RTCEngine.ReportRtcStats();

    int mLocalRenderMode = 1;
    /**
     * Holds the render mode stored by setRemoteRenderMode for each uid: 2 for Fit, 1 otherwise.
     * setupRemoteVideo reads it when it builds a canvas and uses 1 for uids that have no entry.
     */
    Map<Long, Integer> mRemoteRenderModeMap = new HashMap<>();

    /**
     * Both flags are read only in joinChannel. They shape the room config and the initial
     * publish-state callbacks, so a change after joining has no effect until the next join.
     */
    private boolean mDefaultMuteAllVideoStream = false;
    private boolean mDefaultMuteAllAudioStream = false;

    private static final boolean enableDataStream = true;
    private static final boolean useDataSteam = true;

    /**
     * This fixed text goes with every roomDisconnect log that onConnectionStateChanged writes,
     * whatever the real cause of the disconnect.
     */
    private String mlostReasion = "disconnect by client";
    /**
     * onConnectionStateChanged writes this: 1 disconnected, 2 connecting, 3 connected or
     * reconnected, 4 reconnecting, 5 failed or lost. It starts at 1.
     */
    private  int mCurrentConnectionState = 1;

    /**
     * Publish states take the values 1 and 3. Each change passes the current value to the listener
     * as oldState and only then stores the new one, so callbacks always carry the prior state.
     */
    private int mPublishAudioState = 1;
    private int mPublishVideoState = 1;
    /**
     * Gates the stall reporting in onRemoteStreamStats. onConnectionStateChanged sets it on
     * disconnected and on connected or reconnected, and setIsConnected can also set it. The other
     * connection states leave it unchanged.
     */
    private boolean mIsConnected = false;

    /**
     * Static, so the CPU value stored by reportMemStatistic on any instance is the one onRoomStats
     * on every instance reports.
     */
    private static double mAppCPU = 0;

    /**
     * Copies the SDK system stats into a memory log record. memoryRatio is divided by 100.0, so 45
     * becomes 0.45. The cast binds to memoryUsage before the multiplication, so 12.7 is truncated
     * to 12 and becomes 12288.
     */
    public void reportMemStatistic(SysStats stats) {
        LogMemoryStatistics memStats = new LogMemoryStatistics();
        memStats.memoryAppUsageInKbytes = (int) stats.memoryUsage * 1024;
        memStats.memoryAppUsageRatio = stats.memoryRatio / 100.0;
        memStats.memoryTotalUsageRatio = stats.totalMemoryRatio;
        VolcChannel.mAppCPU = stats.cpuAppUsage;
        mLogReport.LogStatisticsMemoryStats(memStats);
    }

    /**
     * Counts onRemoteStreamStats callbacks that arrive while disconnected. Only counts that are
     * multiples of 10 (0, 10, 20, ...) write a log line, which keeps the log sparse during long
     * outages.
     */
    private int mRoomStatsCallbackCount = 0;
    /**
     * Set by joinChannel. It names the local user in leave and disconnect logs, in stop-publish
     * logs, in the mixed-stream user id and in the local-region test in addPublishStreamUrl.
     */
    private long mUserId;

    /**
     * Bound to the main looper so that the first-video callback posted from
     * onVideoSubscribeStateChanged runs on the UI thread, not on the SDK callback thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives adjusted video stall durations per remote uid from onRemoteStreamStats. Its sink
     * stamps each start or end with the wall clock and forwards it to LogReport along with the
     * channel id. onVideoSubscribeStateChanged resets it per user, and it is cleared while the
     * connection is down.
     */
    private final VolcEngine.StallReporter mVideoStallReporter = new VolcEngine.StallReporter(new VolcEngine.ReportSink() {
        @Override
        public void stallStart(long uid, long ts) {
            mLogReport.jitterRenderDelayStart(System.currentTimeMillis(), uid, mChannelId);
            Logger.i("VolcChannel channel " + mChannelId + " uid " + uid + " video stall start " + ts);
        }
        @Override
        public void stallEnd(long uid, long ts) {
            mLogReport.jitterRenderDelayEnd(System.currentTimeMillis(), uid, mChannelId, ts);
            Logger.i("VolcChannel channel " + mChannelId + " uid " + uid + " video stall end " + ts);
        }
    });

    /**
     * The audio counterpart of mVideoStallReporter. It is fed from the audio stats in
     * onRemoteStreamStats and reset in onAudioSubscribeStateChanged.
     */
    private final VolcEngine.StallReporter mAudioStallReporter = new VolcEngine.StallReporter(new VolcEngine.ReportSink() {
        @Override
        public void stallStart(long uid, long ts) {
            mLogReport.audioJitterRenderDelayStart(System.currentTimeMillis(), uid, mChannelId);
            Logger.i("VolcChannel channel " + mChannelId + " uid " + uid + " audio stall start " + ts);
        }
        @Override
        public void stallEnd(long uid, long ts) {
            mLogReport.audioJitterRenderDelayEnd(System.currentTimeMillis(), uid, mChannelId, ts);
            Logger.i("VolcChannel channel " + mChannelId + " uid " + uid + " audio stall end " + ts);
        }
    });

    /**
     * Maps the SDK's string uid to the time of its latest onUserPublishStream. The first-frame
     * handlers look it up with String.valueOf(long), so an entry is found only when the SDK uid is
     * in plain decimal form. "42" matches, while "042" does not.
     */
    private Map<String, Long> mRemoteUserJoinTimeMap = new HashMap<>();
    /**
     * Static and shared by every channel instance. setupRemoteVideo fills it so
     * onFirstRemoteVideoFrameDecoded can rebind the same view to a screen stream. onUserLeave
     * removes one entry and leaveChannel clears it all.
     */
    private static Map<Long, TextureView> mRemoteViewMap = new HashMap<>();
    /**
     * Zero means no screen stream is known. setupRemoteVideo chooses the screen stream index for
     * the uid that equals this value. It is set in onFirstRemoteVideoFrameDecoded and reset on
     * leave or when that user goes offline.
     */
    private static long mScreenStreamUid = 0;
    /**
     * These two maps are keyed by int uid and read together in getTimestamp under
     * mTimestampRecLock. A missing or zero entry in either makes getTimestamp return 0.
     */
    public static HashMap<Integer, Long> mMetadataRecTimestampMap = new HashMap<>();
    public static HashMap<Integer, Long> mRecTimestampMap = new HashMap<>();
    private static Object mTimestampRecLock = new Object();

    /**
     * Stamped at the start of leaveChannel. onLeaveRoom subtracts it from the clock to report how
     * long the leave took.
     */
    private long mLeaveChannelStartTime;

    /**
     * Starts as audience. joinChannel turns it into room visibility, and setRole stores it even
     * when no room is attached, so a role set before joining still takes effect.
     */
    private RTCEngine.RTCRole mRole = RTCEngine.RTCRole.RTCRoleAudience;

    /**
     * Registered with the engine in joinChannel and removed in leaveChannel. Between the two, app
     * state changes are forwarded to LogReport when it is set.
     */
    private BaseRtcEngine.IActivityStateCallback mActivityStateCallback = new BaseRtcEngine.IActivityStateCallback() {
        @Override
        public void onState(int state) {
            if (mLogReport != null) {
                mLogReport.appStateChanged(state);
            }
        }
    };

    /**
     * Local snapshot results are ignored. A remote result's string user id goes through
     * Long.parseLong, not parseUserId, and the bitmap is passed on as it came to
     * onTakeRemoteViewSnapshot.
     */
    private final ISnapshotResultCallback mSnapshotResultCallback = new ISnapshotResultCallback() {
        @Override
        public void onTakeLocalSnapshotResult(long requestId, StreamIndex streamIndex, Bitmap bitmap, int errorCode) {

        }

        @Override
        public void onTakeRemoteSnapshotResult(long requestId, RemoteStreamKey remoteStreamKey, Bitmap bitmap, int errorCode) {
            mListener.onTakeRemoteViewSnapshot(mChannelId, Long.parseLong(remoteStreamKey.getUserId()), bitmap);
        }
    };

    // mRTCRoom 的回调事件
    final IRTCRoomEventHandler mRTCRoomEventHandler = new IRTCRoomEventHandler() {
        // Room events arrive here with string user ids, and parseUserId turns them into longs,
        // giving -1 for ids that are not numeric. onLeaveRoom notifies the listener and then logs
        // the leave with the time elapsed since leaveChannel stamped mLeaveChannelStartTime.
        @Override
        public void onLeaveRoom(RTCRoomStats stats) {
            Logger.i("VolcChannel callback onLeaveRoom");
            if (mListener != null) {
                mListener.onLeaveChannel(mChannelId);
                Logger.i("VolcChannel callback onLeaveRoom -> mListener.onLeaveChannel");
            }
            if(mLogReport != null) {
                mLogReport.leaveRoom(mChannelId, mUserId,
                        LOGErrorCode.LOG_Success.value,
                        "LeaveRoom bye bye",
                        System.currentTimeMillis() - mLeaveChannelStartTime);
            }
        }

        @Override
        public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
            Logger.i("VolcChannel mRTCRoomEventHandler.onRoomStateChanged " +
                    " roomId:" + roomId +
                    ",uid:" + uid + " state: " + state +
                    ", extraInfo:" + extraInfo);
            // State 0 is treated as a join. The call id falls back to an empty string when the
            // room is missing or returns null, so setSessionId never receives null.
            if (state == 0) {
                String strCallId = "";
                if(mRTCRoom != null){
                    strCallId=mRTCRoom.getCallId();
                }
                if(strCallId == null){
                    strCallId="";
                }
                Logger.i("VolcChannel callid=" + strCallId);
                if (!TextUtils.isEmpty(extraInfo)) {
                    try {
                        JSONObject extra = new JSONObject(extraInfo);
                        // optInt returns -1 when join_type is absent, and only 0 or 1 trigger the
                        // join callback and the join log. Other values fall through without any
                        // report, and a missing "elapsed" is logged as 0.
                        int joinType = extra.optInt("join_type", -1);
                        if (joinType == 0 || joinType == 1) {
                            if (mListener != null) {
                                mListener.localUserJoinedWithUid(mChannelId, parseUserId(uid));
                                Logger.i("VolcChannel callback mListener.localUserJoinedWithUid "+ " roomId:" + mChannelId+ ",uid:" + uid + ",joinType:"+joinType);
                            }

                            int elapse = extra.optInt("elapsed");
                            if (mLogReport != null) {
                                mLogReport.setSessionId(strCallId);
                                mLogReport.joinRoom(elapse,
                                        parseUserId(uid),
                                        LOGErrorCode.LOG_Success.value,
                                        "joined room successfully",
                                        joinType);
                            }
                        }
                    } catch (JSONException e) {
                        // Unparsable extraInfo is only logged. In that case no join callback fires
                        // for this state change.
                        Logger.e("VolcChannel mRTCRoomEventHandler.onRoomStateChanged " + " got execption", e);
                    }
                }
            } else if (state == -1004 || state == -1006) {
                // Both of these state values are passed to onKick unchanged, so the listener can
                // tell them apart.
                if(mListener != null) {
                    Logger.i("VolcChannel callback onKick state:" + state);
                    mListener.onKick(mChannelId, state);
                }
            } else if(state == -1011){
                // For this state the engine is notified and nothing else is done here.
                if (mVolcEngine != null) {
                    mVolcEngine.onEngineNotify();
                }
            }

            // 上报入会失败原因
            boolean bdisconnected = false;
            String strErrorReason="";
            // This switch runs after the chain above, whatever branch was taken. Four state values
            // map to reason labels and set bdisconnected, and any other state leaves it false and
            // logs nothing.
            switch (state){
                case -1000:{
                    strErrorReason="token_invalid";
                    bdisconnected = true;
                    break;
                }
                case -1005:{
                    strErrorReason="app_id_is_null";
                    bdisconnected = true;
                    break;
                }
                case -1007:{
                    strErrorReason="app_id_illegal";
                    bdisconnected = true;
                    break;
                }
                case -1009:{
                    strErrorReason="token_expired";
                    bdisconnected = true;
                    break;
                }
                default:
                    break;
            }

            // A failed join is logged with elapsed 0 and join type 0. The user id comes from
            // LogReport's stored value because the callback's uid argument is not used in this
            // path.
            if(bdisconnected && mLogReport != null) {
                mLogReport.sendCommonError("channelError", mChannelId, state + " ", strErrorReason + "");
                mLogReport.joinRoom(0,
                        mLogReport.getmUserid(),
                        LOGErrorCode.LOG_Fail.value,
                        "joined room fail",
                        0);
            }
        }

        @Override
        public void onRoomError(int error) {
            Logger.i("VolcChannel onRoomError error: " + error);
        }

        // Round-trip time and app CPU go to the log, with CPU scaled by 100 and truncated, so
        // 0.235 becomes 23. The listener fields are then refilled from the same stats object.
        @Override
        public void onRoomStats(RTCRoomStats stats) {
            if (mLogReport != null) {
                mLogReport.LogLocalAudioSentBps(stats.txAudioKBitRate);
                mLogReport.setGateWayRttAndAppCpu(stats.rtt, ((int) (mAppCPU * 100)));
            }

            if(mListener != null){
                // Byte totals are narrowed to int, so totals above 2147483647 wrap to negative
                // values. The one total is written to both the audio and the video field.
                mStatsReport.txAudioBytes =(int)stats.txBytes;
                mStatsReport.txVideoBytes =(int)stats.txBytes;
                mStatsReport.rxAudioBytes =(int)stats.rxBytes;
                mStatsReport.rxVideoBytes =(int)stats.rxBytes;
                mStatsReport.txAudioKBitRate =stats.txAudioKBitRate;
                mStatsReport.txVideoKBitRate =stats.txVideoKBitRate;
                mStatsReport.rxAudioKBitRate =stats.rxAudioKBitRate;
                mStatsReport.rxVideoKBitRate =stats.rxVideoKBitRate;

                mStatsReport.cpuAppUsage =stats.cpuAppUsage;
                mStatsReport.cpuTotalUsage =stats.cpuTotalUsage;
                mStatsReport.txPacketsLostRate =stats.txLostrate;
                mStatsReport.rxPacketsLostRate =stats.rxLostrate;
                mStatsReport.gateWayRtt = stats.rtt;
                mListener.reportRtcStats(mChannelId,mStatsReport);
            }
        }

        // A join only notifies the listener. The join time used for first-frame delays is recorded
        // later, in onUserPublishStream.
        @Override
        public void onUserJoined(UserInfo userInfo, int elapsed) {
            Logger.i("VolcChannel callback onUserJoined room: " + mChannelId + ", uid: " + userInfo.getUid());
            if(mListener != null){
                mListener.remoteUserJoinWithUid(mChannelId, parseUserId(userInfo.getUid()));
                Logger.i("VolcChannel callback call  mListener.remoteUserJoinWitnUid : uid: " + userInfo.getUid()+ ", mChannelId:" + mChannelId);
            }
        }

        // On leave the listener is called through both overloads, the old one without a reason and
        // the new one with it. Log state, the stored volume, the view binding and the screen uid
        // are then dropped for that user.
        @Override
        public void onUserLeave(String uid, int reason) {
            Logger.i("VolcChannel onUserLeave " + " uid:" + uid+ ",reason:" + reason);
            final long id = parseUserId(uid);

            if (mListener != null) {
                mListener.didOfflineOfUid(mChannelId, id);
                mListener.didOfflineOfUid(mChannelId, id, reason);
                Logger.i("VolcChannel callback call  mListener.didOfflineOfUid : uid: " + id+ ", mChannelId:" + mChannelId);
            }
            
            if(mLogReport != null) {
                mLogReport.deleteUser(Long.parseLong(uid));
            }
            
            LogCommonInfo.getInstance().removeVolume(String.valueOf(id));
            
            // The view binding is removed so a later onFirstRemoteVideoFrameDecoded cannot rebind
            // a view that belonged to a user who has gone. The screen uid is reset only if this
            // user held it.
            mRemoteViewMap.remove(id);
            if (mScreenStreamUid == id) {
                mScreenStreamUid = 0;
            }
        }

        @Override
        public void onUserPublishStream(String uid, MediaStreamType type) {
            // Publishing is reported to the listener as unmuting. A BOTH stream fires the audio
            // callback and then the video callback.
            Logger.i("VolcChannel onUserPublishStream " + " uid:" + uid+ ", streamType:" + type);

            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
                if (mListener != null) {
                    mListener.didAudioMuted(mChannelId, parseUserId(uid), false);
                    Logger.i("VolcChannel call mListener.didAudioMuted "+ " uid:" + uid+ ", muted: false");
                }
            } else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                if (mListener != null) {
                    mListener.didVideoMuted(mChannelId, parseUserId(uid), false);
                    Logger.i("VolcChannel call mListener.didVideoMuted "+ " uid:" + uid+ ", muted: false");
                }
            } else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH) {
                if (mListener != null) {
                    mListener.didAudioMuted(mChannelId, parseUserId(uid), false);
                    Logger.i("VolcChannel call mListener.didAudioMuted "+ " uid:" + uid+ ", muted: false");
                }
                if (mListener != null) {
                    mListener.didVideoMuted(mChannelId, parseUserId(uid), false);
                    Logger.i("VolcChannel call mListener.didVideoMuted "+ " uid:" + uid+ ", muted: false");
                }
            }

            // The time stored here is the start point for the first-frame delays computed in
            // remotefirstVideoRecvWithUid and remotefirstAudioRecvWithUid. A republish overwrites
            // it.
            mRemoteUserJoinTimeMap.put(uid, System.currentTimeMillis());

            // 注意加入开关；
            if (VolcEngine.mNeedJavaRemoteVideoData && (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH ||
                    type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO)) {
                // The raw frame sink is attached only when the engine flag asks for Java-side
                // frames and the published stream carries video. The trailing 1 selects I420
                // output, as its comment says.
                RemoteStreamKey videoStreamKey = new RemoteStreamKey(mChannelId, uid, StreamIndex.STREAM_INDEX_MAIN);
                mRTCVideo.setRemoteVideoSink(videoStreamKey, new IVideoSink() {
                    @Override
                    public void onFrame(VideoFrame videoFrame) {
                        // Each frame is rotated upright into a tightly packed I420 buffer and
                        // pushed to the engine with rotation 0, so consumers never apply rotation
                        // again.
                        int videoWidth = videoFrame.getWidth();
                        int videoHeight = videoFrame.getHeight();

                        // 旋转前数据
                        ByteBuffer videoY = videoFrame.getPlaneData(0);
                        ByteBuffer videoU = videoFrame.getPlaneData(1);
                        ByteBuffer videoV = videoFrame.getPlaneData(2);
                        int yStride = videoFrame.getPlaneStride(0);
                        int uStride = videoFrame.getPlaneStride(1);
                        int vStride = videoFrame.getPlaneStride(2);

                        // A 90 or 270 degree frame swaps its dimensions. A 640x480 frame with
                        // rotation 90 is delivered as 480x640, and 0 or 180 keep the original
                        // size.
                        if (videoFrame.getRotation().value() == 90 || videoFrame.getRotation().value() == 270) {
                            videoWidth = videoFrame.getHeight();
                            videoHeight = videoFrame.getWidth();
                        }

                        // i420 角度调整
                        ByteBuffer dstData = ByteBuffer.allocateDirect(videoWidth * videoHeight * 3 / 2);
                        // I420Rotate reads the three source planes with their own strides and
                        // writes packed planes into dstData. The buffer holds width*height*3/2
                        // bytes, so 480*640*3/2 = 460800.
                        YuvHelper.I420Rotate(videoY, yStride,videoU, uStride,videoV, vStride,
                                dstData,videoFrame.getWidth(), videoFrame.getHeight(), videoFrame.getRotation().value());

                        // 在下面进行对数据的具体处理

                        dstData.rewind();
                        // The length uses the unrotated product, which equals the rotated one
                        // because only the factors swap. The rewind before this copy starts the
                        // read at offset 0.
                        int length = videoFrame.getHeight() * videoFrame.getWidth() * 3 / 2;
                        byte[] dstArray = new byte[length];
                        dstData.get(dstArray, 0, length);
                        dstData.clear();
                        
                        long userId = parseUserId(uid);
                        // The strides describe the packed output: Y equals the rotated width and U
                        // and V half of it, so 480 wide gives 480 and 240. Timestamp and flip are
                        // both passed as 0.
                        int strideY = videoWidth;
                        int strideUv = videoWidth/2;
                        int strideU = strideUv;
                        int strideV = strideUv;
                        int width = videoWidth;
                        int remoteVideoHeight = videoHeight;
                        int size = length;
                        int rotation = 0;
                        int flipMode = 0;
                        long ts = 0;

                        VolcEngine.pushRemoteVideoRawData(dstArray, userId, rotation, width,
                                remoteVideoHeight, size, strideY, strideU, strideV, flipMode, ts);

                    }

                    @Override
                    public int getRenderElapse() {
                        // Reports no render time for this sink.
                        return 0;
                    }
                }, 1);//pixel format : 1: I420

                Logger.i("VolcChannel callback call onUserPublishStream-> setRemoteVideoSink "+
                         " uid: " + uid+ ", mChannelId:" + mChannelId);
            }
        }

        @Override
        public void onUserUnpublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) {
            // This mirrors onUserPublishStream: unpublishing is reported as muting, and a BOTH
            // stream fires both callbacks.
            Logger.i("VolcChannel onUserUnpublishStream " + " uid:" + uid
                    + ", streamType:" + type );

            if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
                if (mListener != null) {
                    mListener.didAudioMuted(mChannelId, parseUserId(uid), true);
                    Logger.i("VolcChannel call mListener.didAudioMuted "+ " uid:" + uid+ ", muted: true");
                }
            } else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
                if (mListener != null) {
                    mListener.didVideoMuted(mChannelId, parseUserId(uid), true);
                    Logger.i("VolcChannel call mListener.didVideoMuted "+ " uid:" + uid+ ", muted: true");
                }
            } else if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH) {
                if (mListener != null) {
                    mListener.didAudioMuted(mChannelId, parseUserId(uid), true);
                    Logger.i("VolcChannel call mListener.didAudioMuted "+ " uid:" + uid+ ", muted: true");
                }
                if (mListener != null) {
                    mListener.didVideoMuted(mChannelId, parseUserId(uid), true);
                    Logger.i("VolcChannel call mListener.didVideoMuted "+ " uid:" + uid+ ", muted: true");
                }
            }

            // Only the publish-failed reason becomes a listener error. Other removal reasons are
            // reported as mutes only.
            if ((reason == StreamRemoveReason.STREAM_REMOVE_REASON_PUBLISH_FAILED)
                    && mListener != null) {
                mListener.didOccurError(mChannelId,RTCEngine.RTCEngineErrorCode.RTC_ERR_PUBLISH_FAILED);
                Logger.i("VolcChannel call mListener.didOccurError "+ " error:" + RTCEngine.RTCEngineErrorCode.RTC_ERR_PUBLISH_FAILED);
            }

            // 注意加入开关；
            if (VolcEngine.mNeedJavaRemoteVideoData && (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH ||
                    type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO)) {
                // The raw sink is detached by passing null, and the engine's remote video counter
                // is reset to 0.
                RemoteStreamKey videoStreamKey = new RemoteStreamKey(mChannelId, uid, StreamIndex.STREAM_INDEX_MAIN);
                mRTCVideo.setRemoteVideoSink(videoStreamKey, null, 1);
                Logger.i("VolcChannel callback call  onUserUnpublishStream -> setRemoteVideoSink  null  uid: " + uid);
                VolcEngine.mVolcChannelVideRemoteVideoCount = 0;
            }
        }

        @Override
        public void onRemoteStreamStats(RemoteStreamStats remoteStreamStats) {
            // Each stats report goes to up to four consumers: listener video stats, log video
            // stats, log audio stats and listener audio stats. Each part is skipped when its
            // target is null.
            final long id = parseUserId(remoteStreamStats.uid);
            if (mListener != null) {
                RTCEngine.RemoteVideoStats videoStats = new RTCEngine.RemoteVideoStats();
                videoStats.uid = id;
                videoStats.decoderOutputFrameRate = remoteStreamStats.videoStats.decoderOutputFrameRate;
                videoStats.height = remoteStreamStats.videoStats.height;
                videoStats.width = remoteStreamStats.videoStats.width;
                videoStats.rendererOutputFrameRate = remoteStreamStats.videoStats.rendererOutputFrameRate;
                // The video loss fraction is scaled to an integer percentage and truncated, so
                // 0.037 becomes 3.
                videoStats.packetLossRate = (int)(remoteStreamStats.videoStats.videoLossRate * 100);
                videoStats.receivedBitrate = (int)remoteStreamStats.videoStats.receivedKBitrate;
                mListener.onRemoteVideoStats(mChannelId,videoStats);
            }

            // While disconnected, the stall caches are cleared on every report, so a stall that
            // spans the outage does not produce an end event when the connection returns.
            if (!mIsConnected) {
                if (mRoomStatsCallbackCount % 10 == 0) {
                    Logger.i("VolcChannel onRemoteStreamStats network not connected, mRoomStatsCallbackCount:" + mRoomStatsCallbackCount);
                }
                mRoomStatsCallbackCount++;
                mVideoStallReporter.clearCache();
                mAudioStallReporter.clearCache();
            }

            if (mLogReport != null) {
                LogVideoRemoteStatistics remoteStats = new LogVideoRemoteStatistics();
                remoteStats.uid = id;
                remoteStats.decoderOutputFrameRate = remoteStreamStats.videoStats.decoderOutputFrameRate;
                remoteStats.height = remoteStreamStats.videoStats.height;
                remoteStats.width = remoteStreamStats.videoStats.width;
                remoteStats.rendererOutputFrameRate = remoteStreamStats.videoStats.rendererOutputFrameRate;
                remoteStats.receivedBitrate = (int) remoteStreamStats.videoStats.receivedKBitrate;
                remoteStats.latency = (int) remoteStreamStats.audioStats.e2eDelay;
                remoteStats.avDiff = remoteStreamStats.videoStats.avSyncDiffMs;
                remoteStats.delay = (int) (0);
                remoteStats.packetLossRate = (int)(remoteStreamStats.videoStats.videoLossRate * 100);

                remoteStats.vJitter=remoteStreamStats.videoStats.jitter;
                remoteStats.vDecodeDur=remoteStreamStats.videoStats.codecElapsePerFrame;
                remoteStats.vRtt=remoteStreamStats.videoStats.rtt;
                mLogReport.LogStaticRemoteVideoStats(remoteStats);
                mLogReport.LogStaticRemoteVideoTransportStats(remoteStats);

                if (mIsConnected) {
                    // Each stall is credited with 500 ms before the remainder goes to the
                    // reporter. A stallDuration of 1800 with stallCount 3 gives 1800 - 1500 = 300.
                    long stall = remoteStreamStats.videoStats.stallDuration -
                            remoteStreamStats.videoStats.stallCount * 500L;
                    mVideoStallReporter.onFrame(id, stall);
                }
            }
            if(mLogReport != null) {

                LogAudioRemoteStatistics remoteAudioStats = new LogAudioRemoteStatistics();
                remoteAudioStats.uid = id;
                remoteAudioStats.jitterBufferDelay = (int) (0);
                remoteAudioStats.audioLossRate = (int)remoteStreamStats.audioStats.audioLossRate;
                remoteAudioStats.receivedBitrate = (int)remoteStreamStats.audioStats.receivedKBitrate;
                remoteAudioStats.audioDecFps = (int)remoteStreamStats.audioStats.decodeFrameRate;
                remoteAudioStats.aJitter=remoteStreamStats.audioStats.jitter;
                remoteAudioStats.aDecodeDur=remoteStreamStats.audioStats.decDuration;
                remoteAudioStats.aRtt=remoteStreamStats.audioStats.rtt;
                mLogReport.LogStaticRemoteAudioStats(remoteAudioStats);

                if (mIsConnected) {
                    // Audio uses a 200 ms allowance per stall. A stallDuration of 700 with
                    // stallCount 2 gives 700 - 400 = 300.
                    long stall = remoteStreamStats.audioStats.stallDuration -  remoteStreamStats.audioStats.stallCount * 200L;
                    mAudioStallReporter.onFrame(id, stall);
                }
            }
            if(mListener != null){
                RTCEngine.RemoteAudioStats audiostats = new RTCEngine.RemoteAudioStats();
                audiostats.uid = id;
                audiostats.audioLossRate = (int)remoteStreamStats.audioStats.audioLossRate;
                audiostats.numChannels = remoteStreamStats.audioStats.numChannels;
                audiostats.receivedSampleRate = remoteStreamStats.audioStats.receivedSampleRate;
                audiostats.receivedBitrate = (int)remoteStreamStats.audioStats.receivedKBitrate;
                audiostats.audioFps = (int)remoteStreamStats.audioStats.decodeFrameRate;
                audiostats.avDiff = remoteStreamStats.videoStats.avSyncDiffMs;
                audiostats.rtt = remoteStreamStats.audioStats.rtt;
                mListener.onRemoteAudioStats(mChannelId,audiostats);
            }
        }

        @Override
        public void onLocalStreamStats(LocalStreamStats stats) {

        }

        @Override
        public void onVideoSubscribeStateChanged(String roomId, String uid, SubscribeState state, SubscribeStateChangeReason reason) {
            Logger.i("VolcChannel onVideoSubscribeStateChanged-> roomId:" + roomId +
                     ", userId:" + uid + ", state:" + state + ", reason:" + reason);
            // Any subscribe change, in either direction, restarts stall tracking for this user
            // before the state is examined.
            long id = parseUserId(uid);

            // 订阅成功后立即回调首帧视频接收
            mVideoStallReporter.resetUser(id);
            // A successful subscribe is treated as the first received video frame, and the
            // callback is posted to the main thread. The log marks subscription only for the
            // SUBSCRIBE and REMOTE_PUBLISH reasons.
            if (state == SubscribeState.SUBSCRIBED) {
                mHandler.post(() ->
                {
                    if (mListener != null) {
                        mListener.remotefirstVideoRecvWithUid(mChannelId, id);
                        Logger.i("VolcChannel onVideoSubscribeStateChanged-> call mListener.remotefirstVideoRecvWithUid uid:" + uid+ ", listener:"+mListener);
                    }
                });

                switch (reason) {
                    case SUBSCRIBE:
                    case REMOTE_PUBLISH:
                        if (mLogReport != null) {
                            mLogReport.setSubscribeVideo(id, true);
                            mLogReport.LogStaticRemoteVideoIn(id, 0);
                            Logger.i("VolcChannel onVideoSubscribeStateChanged-> call mLogReport.setSubscribeVideo uid:" + uid
                                    +", true");
                        }
                        break;
                }
            } else {
                // On unsubscribe the log is updated only for the UNSUBSCRIBE and REMOTE_UNPUBLISH
                // reasons. Other reasons leave the log subscription flag as it was.
                switch (reason) {
                    case UNSUBSCRIBE:
                    case REMOTE_UNPUBLISH:
                        if (mLogReport != null) {
                            mLogReport.setSubscribeVideo(id, false);
                            Logger.i("VolcChannel onVideoSubscribeStateChanged-> call mLogReport.setSubscribeVideo uid:" + uid
                                    + ", false");
                        }
                        break;
                }
            }
        }

        @Override
        public void onAudioSubscribeStateChanged(String roomId, String uid, SubscribeState state, SubscribeStateChangeReason reason) {
            Logger.i("VolcChannel onAudioSubscribeStateChanged-> roomId:" + roomId +
                    ", userId:" + uid + ", state:" + state + ", reason:" + reason);
            // The audio path matches the video one except that it posts no first-frame callback.
            // First audio is reported separately through remotefirstAudioRecvWithUid.
            long id = parseUserId(uid);
            mAudioStallReporter.resetUser(id);
            if (state == SubscribeState.SUBSCRIBED) {
                switch (reason) {
                    case SUBSCRIBE:
                    case REMOTE_PUBLISH:
                        if (mLogReport != null) {
                            mLogReport.setSubscribeAudio(id, true);
                            mLogReport.LogStaticRemoteAudioIn(id, 0);
                            Logger.i("VolcChannel onAudioSubscribeStateChanged-> call mLogReport.setSubscribeAudio uid:" + uid
                                    + ", true");
                        }
                        break;
                }
            } else {
                switch (reason) {
                    case UNSUBSCRIBE:
                    case REMOTE_UNPUBLISH:
                        if (mLogReport != null) {
                            mLogReport.setSubscribeAudio(id, false);
                            Logger.i("VolcChannel onAudioSubscribeStateChanged-> call mLogReport.setSubscribeAudio uid:" + uid
                                    + ", false");
                        }
                        break;
                }
            }
        }

        @Override
        public void onAVSyncStateChange(AVSyncState state) {

        }

        @Override
        public void onRoomWarning(int warn) {

        }

        @Override
        public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
            long id = parseUserId(uid);

            // The whole remaining buffer is copied out, which advances the ByteBuffer's position
            // to its limit.
            int dataLength = message.remaining();
            byte[] uuidData = new byte[dataLength];
            message.get(uuidData, 0, dataLength);

            // 消息头：16 字节 UUID + 8 字节时间戳
            if (dataLength > 24 && CommonUtils.isAIMsg(uuidData)) {
                // The first 24 bytes are a header: 16 bytes checked by CommonUtils.isAIMsg, then
                // an 8-byte timestamp. A 40-byte message yields 16 payload bytes, and messages of
                // 24 bytes or fewer are dropped.
                byte[] data = new byte[dataLength - 24];
                System.arraycopy(uuidData, 24,
                        data, 0, dataLength - 24);
                // The timestamp comes from bytes 16 to 23 through DataUtils.longFrom8Bytes with
                // its flag set to false.
                long timestamp = DataUtils.longFrom8Bytes(uuidData, 16, false);
                String strData = "";
                try {
                    strData = new String(data, Charset.forName("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(mListener != null) {
                    mListener.onRTCMessage(mChannelId, id, strData, timestamp);
                }
            }
        }

        @Override
        public void onUserMessageReceived(String uid, String message) {

        }

        @Override
        public void onUserBinaryMessageReceived(String uid , ByteBuffer message) {

        }

        @Override
        public void onUserMessageSendResult(long msgId, int error) {
        }

        @Override
        public void onRoomMessageReceived(String uid, String message) {

        }

        @Override
        public void onRoomMessageSendResult(long msgId, int error) {
        }

        @Override
        public void onStreamAdd(RTCStream stream) {
        }

        @Override
        public void onStreamRemove(RTCStream stream, StreamRemoveReason streamRemoveReason) {
        }

        @Override
        public void onStreamStateChanged(String roomId, String uid, int state, String extraInfo) {
        }

        @Override
        public void onTokenWillExpire() {

        }

        @Override
        public void onAudioStreamBanned(String uid, boolean banned) {

        }

        @Override
        public void onVideoStreamBanned(String uid, boolean banned) {

        }

        @Override
        public void onStreamPublishSuccess(String uid, boolean restart) {
        }

        @Override
        public void onUserPublishScreen(String uid, MediaStreamType type) {
        }

        @Override
        public void onUserUnpublishScreen(String uid, MediaStreamType type,
                                          StreamRemoveReason streamRemoveReason) {
        }

        @Override
        public void onNetworkQuality(NetworkQualityStats localQuality,
                                     NetworkQualityStats[] remoteQualities) {
            // The local quality is reported first, and then each remote entry, all through the
            // same listener method and keyed by parsed uid.
            if(localQuality != null && mListener != null){
                mListener.onNetworkQuality(mChannelId,parseUserId(localQuality.uid), localQuality.txQuality,localQuality.rxQuality);
            }

            if (remoteQualities != null && remoteQualities.length > 0) {
                for (NetworkQualityStats networkQuality : remoteQualities) {
                    if(mListener != null){
                        mListener.onNetworkQuality(mChannelId,parseUserId(networkQuality.uid), networkQuality.txQuality,networkQuality.rxQuality);
                    }
                }
            }
        }

        @Override
        public void onForwardStreamStateChanged(ForwardStreamStateInfo[] stateInfos) {
            // The superclass handler runs first. Each state entry is then mapped and reported
            // separately, so one callback can notify the listener several times.
            super.onForwardStreamStateChanged(stateInfos);
            if (stateInfos.length > 0) {
                int code = 0;
                int state = 0;

                // States map to 0 (idle), 2 (success) and 3 (failure), and errors map to codes 1,
                // 11, 2 or 9. Both variables are declared outside the loop, so a value that
                // matches no branch keeps the previous entry's number, which starts at 0.
                for (ForwardStreamStateInfo info : stateInfos) {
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

                    Logger.i("VolcChannel onForwardStreamStateChanged -> mObserver.onChannelMediaRelayStateChanged state:" + state +
                            ", code:" + code + ", info.error:" + info.error + ", info.state:" + info.state);
                    if (mListener != null) {
                        mListener.onChannelMediaRelayStateChanged(mChannelId, state, code);
                    }
                }
            }
        }

        @Override
        public void onForwardStreamEvent(ForwardStreamEventInfo[] eventInfos) {
            super.onForwardStreamEvent(eventInfos);
            if (eventInfos.length > 0) {
                // Only the first event in the array is mapped and reported. Disconnected gives 0,
                // connected 1, room updated 7 and interrupt 8.
                ForwardStreamEventInfo info = eventInfos[0];
                int event = 0;

                if (info.event == ForwardStreamEventInfo.ForwardStreamEvent.FORWARD_STREAM_EVENT_DISCONNECTED) {
                    event = 0;
                } else if (info.event == ForwardStreamEventInfo.ForwardStreamEvent.FORWARD_STREAM_EVENT_CONNECTED) {
                    event = 1;
                } else if (info.event == ForwardStreamEventInfo.ForwardStreamEvent.FORWARD_STREAM_EVENT_INTERRUPT) {
                    event = 8;
                } else if (info.event == ForwardStreamEventInfo.ForwardStreamEvent.FORWARD_STREAM_EVENT_DST_ROOM_UPDATED) {
                    event = 7;
                }

                if (mListener != null) {
                    mListener.onChannelMediaRelayEvent(mChannelId, event);
                }
                Logger.i("VolcChannel onForwardStreamEvent -> mObserver.onChannelMediaRelayEvent event:" + info.event);
            }
        }
    };

    //Room
    protected void setRTCRoom(RTCRoom rtcRoom, String channelId){
        // Stores the room and channel id and installs the event handler. Every later room call and
        // listener callback uses this channel id.
        mRTCRoom = rtcRoom;
        mChannelId = channelId;
        mRTCRoom.setRTCRoomEventHandler(mRTCRoomEventHandler);
        Logger.i("VolcChannel setRTCRoom room = " + rtcRoom);
    }

    protected void setEngine(RTCVideo rtcVideo, VolcEngine engine){
        // Both values are used without a null check by takeRemoteViewSnapshot and by the raw frame
        // sink setup.
        this.mRTCVideo = rtcVideo;
        this.mVolcEngine = engine;
    }

    @Override
    protected void joinChannel(String token, long uid) {
        // joinChannel sets visibility from the stored role, joins, sends the initial publish-state
        // callbacks and then registers the activity callback. Everything after joinRoom runs
        // whatever result it returns.
        if(mRTCRoom == null){
            Logger.i("VolcChannel joinChannel uid:" + uid + " failed, mRTCRoom is null");
            return ;
        }

        mRTCRoom.setUserVisibility(mRole == RTCEngine.RTCRole.RTCRoleBroadcaster);
        mUserId = uid;
        UserInfo info = new UserInfo(String.valueOf(uid), "");
        // The two booleans after false are the negations of the default-mute flags, so
        // setDefaultMuteAllRemote...Streams must be called before this to take effect.
        RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST,
                false, !mDefaultMuteAllAudioStream, !mDefaultMuteAllVideoStream);

        int result = mRTCRoom.joinRoom(token, info,roomConfig);
        Logger.i("VolcChannel joinChannel roomId:" + mChannelId + ", uid:" + uid
                + " -> RTCRoom.joinRoom width result:" + result);

        // The initial audio state reported depends on mDefaultMuteAllAudioStream: true reports 1
        // and false reports 3. The old value is passed first and then replaced.
        if(mDefaultMuteAllAudioStream){
            Logger.i("VolcChannel call mListener.onPublishAudioStateChanged "+
                    " oldState:" + mPublishAudioState + ", newState:" + 1);
            if (mListener != null) {
                mListener.onPublishAudioStateChanged(mChannelId, mPublishAudioState, 1);
            }
            mPublishAudioState =  1;
        }else{
            Logger.i("VolcChannel call mObserver.onPublishAudioStateChanged "+
                    " oldState:" + mPublishAudioState + ", newState:" + 3);
            if (mListener != null) {
                mListener.onPublishAudioStateChanged(mChannelId, mPublishAudioState, 3);
            }
            mPublishAudioState =  3;
        }

        // The video branch also depends on mDefaultMuteAllVideoStream. When it is true, video is
        // published and 3 is reported. When it is false, video is unpublished and 1 is reported.
        if(mDefaultMuteAllVideoStream){
            mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            if (mListener != null) {
                mListener.onPublishVideoStateChanged(mChannelId, mPublishVideoState, 3);
                Logger.i("VolcChannel call mListener.onPublishVideoStateChanged "+
                        " oldState:" + mPublishVideoState + ", newState:" + 3);
            }
            mPublishVideoState =  3;
        }else{
            mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            if (mListener != null) {
                mListener.onPublishVideoStateChanged(mChannelId, mPublishVideoState, 1);
                Logger.i("VolcChannel call mListener.onPublishVideoStateChanged "+
                        " oldState:" + mPublishVideoState + ", newState:" + 1);
            }
            mPublishVideoState =  1;
        }

        if (mVolcEngine != null) {
            mVolcEngine.addActivityStateCallback(mActivityStateCallback);
        }
    }

    @Override
    protected void leaveChannel() {
        // The start time is stamped before leaveRoom so that the onLeaveRoom callback can measure
        // the full leave.
        mLeaveChannelStartTime = System.currentTimeMillis();
        if(mRTCRoom != null){
            mRTCRoom.leaveRoom();
        }

        // This log is written right after leaveRoom returns, so its elapsed value is near 0.
        // onLeaveRoom logs again with the time to the callback.
        if(mLogReport != null) {
            mLogReport.leaveRoom(mChannelId, mLogReport.getmUserid(),
                    LOGErrorCode.LOG_Success.value,
                    "LeaveRoom bye bye",
                    System.currentTimeMillis() - mLeaveChannelStartTime);
        }

        if (mVolcEngine != null) {
            mVolcEngine.removeActivityStateCallback(mActivityStateCallback);
        }

        Logger.i("VolcChannel leaveChannel "+ " -> RTCRoom.leaveRoom()");
        // The static screen uid and view map are reset here, which affects every instance that
        // shares them.
        mScreenStreamUid = 0;
        mRemoteViewMap.clear();
    }

    @Override
    protected void setEventListener(RTCChannel.IRTCChannelEventListener eventListener) {
        mListener = eventListener;
        Logger.i("VolcChannel setEventListener listener = " + eventListener);
    }

    @Override
    protected void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode) {
        // Fit maps to 2 and every other mode to 1. The value is stored even without mRTCVideo, so
        // a later setupRemoteVideo still applies it.
        int renderMode = (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit) ? 2 : 1;

        if (mRTCVideo != null) {
            RemoteStreamKey videoStreamKey = new RemoteStreamKey(mChannelId, String.valueOf(uid), StreamIndex.STREAM_INDEX_MAIN);
            mRTCVideo.updateRemoteStreamVideoCanvas(videoStreamKey, renderMode, 0);
        }

        mRemoteRenderModeMap.put(uid, renderMode);
        Logger.i("VolcChannel setRemoteRenderMode "+ " mode:" + mode.getValue()
                + ", uid:" + uid+ " -> RTCVideo.updateRemoteStreamVideoCanvas targetMode:" + renderMode);
    }

    @Override
    protected String getChannelId() {
        Logger.i("VolcChannel getChannelId mChannelId = " + mChannelId);
        return mChannelId;
    }

    @Override
    public int sendStreamMessage(long uid, byte[] data) {
        if (mRTCVideo == null) {
            Logger.e("VolcChannel sendStreamMessage " + " mRTCRoom is null");
            return -1;
        }

        // The limit keeps header plus data at 4096 bytes: 4072 + 24. A 4073-byte message is
        // refused.
        if (data.length > 4072) { // 4K SEI
            return -114;
        }

        // 16 字节 UUID + 8 字节 uid + 数据
        byte[] seiData = new byte[24 + data.length];
        byte[] uidData = LongToBytes(uid);
        System.arraycopy(EngineConfig.SEI_IRC_UUID, 0, seiData,0, 16);
        System.arraycopy(uidData, 0, seiData,16, 8 );
        System.arraycopy(data, 0, seiData,24, data.length);

        // The SEI goes on the main stream, once per frame, with the second argument 2.
        mRTCVideo.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, seiData, 2,
                SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE);

        Logger.e("VolcChannel sendStreamMessage -> sendSEIMessage ");
        return 0;
    }

    @Override
    protected long getTimestamp(int uid) {
        // The result adds the time since reception to the received metadata time. With metadata
        // 1000, received at 5000 and now 5300, it returns 1000 + 5300 - 5000 = 1300. It returns -1
        // without a room.
        if (mRTCRoom == null) {
            return -1;
        }

        synchronized (mTimestampRecLock) {
            if (mMetadataRecTimestampMap.get(uid) == null || mMetadataRecTimestampMap.get(uid) == 0 ||
                    mRecTimestampMap.get(uid) == null || mRecTimestampMap.get(uid) == 0) {
                return 0;
            }
            return mMetadataRecTimestampMap.get(uid) + System.currentTimeMillis() - mRecTimestampMap.get(uid);
        }
    }

    /**
     * Writes the most significant byte first. 258 gives seven zero-leading bytes followed by 0x01
     * 0x02 in the last two slots, and the arithmetic shift carries the sign bits of negative
     * values into the top bytes.
     */
    private static byte[] LongToBytes(long values) {
        byte[] buffer = new byte[8];
        for (int i = 0; i < 8; i++) {
            int offset = 64 - (i + 1) * 8;
            buffer[i] = (byte) ((values >> offset) & 0xff);
        }
        return buffer;
    }

    @Override
    protected void setLogReport(LogReport logReport){
        // The report goes to the superclass and is also kept here for direct use by the callbacks.
        super.setLogReport(logReport);
        mLogReport = logReport;
        Logger.i("VolcChannel setLogReport logReport = " + logReport);
    }

    @Override
    protected void muteRemoteVideo(long uid, boolean mute) {
        // Muting a single remote user unsubscribes from that user's video, and unmuting subscribes
        // again. The log entries are still written when no room is attached.
        if(mRTCRoom != null){
            if(mute){
                mRTCRoom.unsubscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            }else{
                mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            }
        }

        if(mLogReport != null){
            if(mute){
                mLogReport.LogStopPlay(uid,LOGMediaType.LOG_MEDIA_VIDEO.value);
                mLogReport.addImportantEvents("3", "9",
                        null,uid);
            }else{
                mLogReport.addImportantEvents("3", "11",
                        null,uid);
            }
        }
        Logger.i("VolcChannel muteRemoteVideo mute = " + mute + ", uid:" + uid);
    }

    @Override
    protected void muteRemoteAudio(long uid, boolean mute) {
        // Same pattern as muteRemoteVideo, applied to the audio stream with its own event codes.
        if(mRTCRoom != null){
            if(mute){
                mRTCRoom.unsubscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            }else{
                mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            }
        }

        if(mLogReport != null){
            if(mute){
                mLogReport.LogStopPlay(uid,LOGMediaType.LOG_MEDIA_AUDIO.value);
                mLogReport.addImportantEvents("3", "10",
                        null,uid);
            }else{
                mLogReport.addImportantEvents("3", "12",
                        null,uid);
            }
        }
        Logger.i("VolcChannel muteRemoteAudio mute = " + mute + ", uid:" + uid);
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        // Unlike the per-user methods, this pauses or resumes all subscribed video and does not
        // change the subscriptions. The log uses -1 as the uid because no single user is involved.
        if(mRTCRoom != null){
            if(mute){
                mRTCRoom.pauseAllSubscribedStream(PauseResumeControlMediaType.VIDEO);
            }else{
                mRTCRoom.resumeAllSubscribedStream(PauseResumeControlMediaType.VIDEO);
            }
        }

        if(mLogReport != null){
            if(mute){
                mLogReport.addImportantEvents("3", "1",
                        null,-1);
            }else{
                mLogReport.addImportantEvents("3", "3",
                        null,-1);
            }
        }
        Logger.i("VolcChannel muteAllRemoteVideo mute = " + mute+
                (mute? " -> RTCRoom.pauseAllSubscribedStream" : " -> RTCRoom.resumeAllSubscribedStream"));
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        // The audio counterpart of muteAllRemoteVideo, with its own event codes.
        if(mRTCRoom != null){
            if(mute){
                mRTCRoom.pauseAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
            }else{
                mRTCRoom.resumeAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
            }
        }

        if(mLogReport != null){
            if(mute){
                mLogReport.addImportantEvents("3", "2",
                        null,-1);
            }else{
                mLogReport.addImportantEvents("3", "4",
                        null,-1);
            }
        }
        Logger.i("VolcChannel muteAllRemoteAudio mute = " + mute+
                (mute? " ->mRTCRoom.pauseAllSubscribedStream" : " ->mRTCRoom.resumeAllSubscribedStream"));
    }

    @Override
    protected void destroy() {
        // The handler is detached before destroy so that no room events reach this object
        // afterward. Nulling the reference makes later calls fall into their room-null checks, and
        // leaveChannel is not called here.
        if(mRTCRoom != null){
            mRTCRoom.setRTCRoomEventHandler(null);
            mRTCRoom.destroy();
            mRTCRoom = null;
            Logger.i("VolcChannel destroy "+ " -> RTCRoom.destroy");
        }
    }

    @Override
    public int setRole(RTCEngine.RTCRole role) {
        // Returns -1 for a null role, -10 when no room is attached and 0 otherwise. The role is
        // stored in both of the last two cases.
        if(role==null){
            Logger.i("VolcChannel setRole role is null ");
            return -1;
        }

        int result = -10; // invalid state

        if(mRTCRoom != null){
            if (role == RTCEngine.RTCRole.RTCRoleBroadcaster) {
                if (mLogReport != null) {
                    mLogReport.setRole(1);
                }
                mRTCRoom.setUserVisibility(true);
            } else if (role == RTCEngine.RTCRole.RTCRoleAudience) {
                if (mLogReport != null) {
                    mLogReport.setVideoPublished(false);
                    mLogReport.setAudioPublished(false);
                    mLogReport.setRole(2);
                }
                mRTCRoom.setUserVisibility(false);
            }
            result = 0;
        }

        mRole = role;
        Logger.i("VolcChannel setRole role = " + role + " -> RTCRoom.setUserVisibility");

        return result;
    }

    //设置本地音频流推送状态
    @Override
    protected int muteLocalAudio(boolean mute) {
        // Returns 0 in every path, including when no room is attached, in which case only the
        // final log line runs. Muting unpublishes audio and reports state 1, and unmuting
        // publishes it and reports state 3.
        if(mRTCRoom != null){
            if(mute){
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                if (mLogReport != null) {
                    mLogReport.LogStopPublish(mUserId, LOGMediaType.LOG_MEDIA_AUDIO.value);
                }

                Logger.i("VolcChannel call mListener.onPublishAudioStateChanged "+
                        " oldState:" + mPublishAudioState + ", newState:" + 1);
                if (mListener != null) {
                    mListener.onPublishAudioStateChanged(mChannelId, mPublishAudioState, 1);
                }
                mPublishAudioState =  1;

            }else{
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                if (mLogReport != null) {
                    mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_AUDIO.value);
                }

                Logger.i("VolcChannel call mListener.onPublishAudioStateChanged "+
                        " oldState:" + mPublishAudioState + ", newState:" + 3);
                if (mListener != null) {
                    mListener.onPublishAudioStateChanged(mChannelId, mPublishAudioState, 3);
                }

                mPublishAudioState =  3;
            }

            if(mLogReport != null) {
                if (mute) {
                    mLogReport.addImportantEvents("3", "6",
                            null, -1);
                } else {
                    mLogReport.addImportantEvents("3", "8",
                            null, -1);
                }
            }
        }
        Logger.i("VolcChannel muteLocalAudio "+ "enable:" + mute
                +( mute? " -> RTCRoom.unpublishStream" : " -> RTCRoom.publishStream"));
        return 0;
    }

    @Override
    protected int muteLocalVideo(boolean mute) {
        if(mRTCRoom != null){
            // Here the important events are logged before the publish call, while muteLocalAudio
            // logs them after. Return and state behavior otherwise match muteLocalAudio.
            if(mLogReport != null) {
                if (mute) {
                    mLogReport.addImportantEvents("3", "5",
                            null, -1);
                } else {
                    mLogReport.addImportantEvents("3", "7",
                            null, -1);
                }
            }

            if(mute){
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
                if (mLogReport != null) {
                    mLogReport.LogStopPublish(mUserId, LOGMediaType.LOG_MEDIA_VIDEO.value);
                }

                if (mListener != null) {
                    mListener.onPublishVideoStateChanged(mChannelId, mPublishVideoState, 1);
                    Logger.i("VolcChannel call mListener.onPublishVideoStateChanged "+
                            " oldState:" + mPublishVideoState + ", newState:" + 1);
                }

                mPublishVideoState =  1;
            }else{
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
                if (mLogReport != null) {
                    mLogReport.LogStartPublish(LOGMediaType.LOG_MEDIA_VIDEO.value);
                }

                if (mListener != null) {
                    mListener.onPublishVideoStateChanged(mChannelId, mPublishVideoState, 3);
                    Logger.i("VolcChannel call mListener.onPublishVideoStateChanged "+
                            " oldState:" + mPublishVideoState + ", newState:" + 3);
                }

                mPublishVideoState =  3;
            }
        }

        Logger.i("VolcChannel muteLocalVideo "+ "enable:" + mute
                + (mute ? " -> RTCRoom.unpublishStream" : " -> RTCRoom.publishStream"));
        return 0;
    }

    @Override
    public int setupRemoteVideo(long uid, TextureView remoteRender) {
        // Returns -1 without mRTCVideo. Otherwise the canvas gets the stored render mode, or 1
        // when none is stored, and the view is remembered for a possible later rebind to the
        // screen stream.
        int result = -1;
        if(mRTCVideo != null){
            VideoCanvas remoteCanvas = new VideoCanvas();
            if (mRemoteRenderModeMap.containsKey(uid)) {
                remoteCanvas.renderMode = mRemoteRenderModeMap.get(uid);
            } else {
                remoteCanvas.renderMode = 1;
            }
            remoteCanvas.renderView = remoteRender;

            // The screen stream index is chosen when the uid equals the recorded screen uid.
            // onFirstRemoteVideoFrameDecoded sets that uid and then calls this method again so the
            // same view moves to the screen stream.
            StreamIndex index = uid == mScreenStreamUid ? StreamIndex.STREAM_INDEX_SCREEN : StreamIndex.STREAM_INDEX_MAIN;

            RemoteStreamKey videoStreamKey = new RemoteStreamKey(mChannelId, String.valueOf(uid), index);

            mRTCVideo.setRemoteVideoCanvas(videoStreamKey, remoteCanvas);
            mRemoteViewMap.put(uid, remoteRender);
            Logger.i("VolcChannel setupRemoteVideo uid = " + uid
                    + " -> RTCVideo.setRemoteVideoCanvas, result:"+ result
                    + ", StreamIndex:" + videoStreamKey.getStreamIndex());
            result = 0;
        }
        return result;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        // Only stored here. joinChannel reads it when it builds the room config and the initial
        // publish states.
        mDefaultMuteAllAudioStream = mute;
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        // Only stored here, for joinChannel to use as described for the audio flag.
        mDefaultMuteAllVideoStream = mute;
        return 0;
    }

    @Override
    public int takeRemoteViewSnapshot(long uid) {
        // The snapshot always targets the main stream. The bitmap arrives later through
        // mSnapshotResultCallback, and the request id returned here is narrowed to int.
        RemoteStreamKey videoStreamKey = new RemoteStreamKey(
                mChannelId,
                String.valueOf(uid),
                StreamIndex.STREAM_INDEX_MAIN);
        long ret = mRTCVideo.takeRemoteSnapshot(videoStreamKey, mSnapshotResultCallback);

        Logger.i("VolcChannel takeRemoteViewSnapshot "+ " result:" + ret
                + ", roomId:" + mChannelId
                + ", uid:" + uid);
        return (int) ret;
    }

    @Override
    public int applyRemoteStreamSubscribeAdvice(long uid, int streamType) {
        // streamType 0 applies the engine's maximum stream values and 1 its minimum, each followed
        // by a video subscribe, and 2 unsubscribes. Any other value does nothing but still returns
        // 0.
        if (mRTCRoom == null || mVolcEngine == null) {
            Logger.e("VolcChannel applyRemoteStreamSubscribeAdvice mRTCRoom is null, failed!");
            return -1;
        }

        if (streamType == 0) { // 订阅大流
            Pair<Integer, Integer> maxStream = mVolcEngine.getMaxStream(String.valueOf(uid));
            // The pair's first and second values fill the first two arguments, and the third is
            // fixed at 15 for both stream choices.
            RemoteVideoConfig remoteConfig = new RemoteVideoConfig(maxStream.first, maxStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        } else if (streamType == 1) { // 订阅小流
            Pair<Integer, Integer> minStream = mVolcEngine.getMinStream(String.valueOf(uid));
            RemoteVideoConfig remoteConfig = new RemoteVideoConfig(minStream.first, minStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        } else if (streamType == 2) { // 取消订阅视频
            mRTCRoom.unsubscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
        Logger.i("VolcChannel applyRemoteStreamSubscribeAdvice streamType:" + streamType +
                ", uid:" + uid);
        return 0;
    }

    // ------------------ For RTMP start -------------------

    private RTCEngine.RTCRtmpConfig mRtmpConfig;

    @Override
    public int setRtmpConfig(RTCEngine.RTCRtmpConfig config)
    {
        // The config is only stored. addPublishStreamUrl reads it at call time, so changing it
        // later needs another call to take effect.
        mRtmpConfig = config;
        Logger.i("VolcChannel setRtmpConfig config:" + config);
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled)
    {
        // Returns -1 when no config or video object is present or when either size is zero.
        // Otherwise it returns the SDK's result and reports the push state to the log.
        if (mRtmpConfig == null)
        {
            Logger.e("VolcChannel addPublishStreamUrl mRtmpConfig is null");
            return -1;
        }

        if (mRTCVideo == null)
        {
            Logger.e("VolcChannel addPublishStreamUrl mRTCVideo is null");
            return -1;
        }

        // A zero width or height is rejected before building the mix, because those values size
        // the output.
        if (mRtmpConfig.width == 0 || mRtmpConfig.height == 0)
        {
            Logger.e("VolcChannel addPublishStreamUrl mRtmpConfig width or height may be 0");
            return -1;
        }

        RTCEngine.RTCRtmpConfig config = mRtmpConfig;

        // The default mixed-stream config supplies every value not set below. Frame rate and GOP
        // keep those defaults unless the config gives positive values.
        MixedStreamConfig liveTranscoding = MixedStreamConfig.defaultMixedStreamConfig();
        liveTranscoding.setPushURL(url);
        liveTranscoding.setRoomID(mChannelId);
        liveTranscoding.setUserID(String.valueOf(mUserId));

        liveTranscoding.getAudioConfig().setChannels(config.audioChannel);
        liveTranscoding.getAudioConfig().setSampleRate(config.audioSampleRate);
        liveTranscoding.getAudioConfig().setAudioCodec(MixedStreamConfig.MixedStreamAudioConfig.MixedStreamAudioCodecType.MIXED_STREAM_AUDIO_CODEC_TYPE_AAC);

        liveTranscoding.getVideoConfig().setBitrate(config.videoBitrate);
        if (config.fps > 0) { liveTranscoding.getVideoConfig().setFps(config.fps); }
        if (config.gop > 0) { liveTranscoding.getVideoConfig().setGop(config.gop); }
        liveTranscoding.getVideoConfig().setHeight(config.height);
        liveTranscoding.getVideoConfig().setWidth(config.width);
        liveTranscoding.getVideoConfig().setVideoCodec(MixedStreamConfig.MixedStreamVideoConfig.MixedStreamVideoCodecType.MIXED_STREAM_VIDEO_CODEC_TYPE_H264);

        MixedStreamConfig.MixedStreamLayoutConfig layoutConfig = new MixedStreamConfig.MixedStreamLayoutConfig();

        // Only the low 24 bits of a non-negative color are used: 0x12FF8800 and 0xFF8800 both give
        // "#FF8800". Negative values fall back to black.
        Logger.i("VolcChannel addPublishStreamUrl config.backgroundColor:" + config.backgroundColor);

        // 颜色转为 #RRGGBB 十六进制字符串
        if (config.backgroundColor >= 0) {
            String color = String.format("#%06X", (0xFFFFFF & config.backgroundColor));
            Logger.i("VolcChannel addPublishStreamUrl color:" + color);
            layoutConfig.setBackgroundColor(color);
        } else {
            layoutConfig.setBackgroundColor("#000000");
        }

        List<MixedStreamConfig.MixedStreamLayoutRegionConfig> regions = new ArrayList<>();
        // One layout region is built per configured user, in list order. The local flag compares
        // the decimal strings of the user uid and mUserId, and each region mixes audio and video
        // in fit mode.
        for (RTCEngine.RTCRtmpUser user: config.users) {
            MixedStreamConfig.MixedStreamLayoutRegionConfig region = new MixedStreamConfig.MixedStreamLayoutRegionConfig();
            region.setUserID(String.valueOf(user.uid));
            region.setRoomID(mChannelId);
            region.setZOrder(user.zorder);
            region.setLocationX(user.x);
            region.setLocationY(user.y);
            // Each region takes the user's own size, placed at the user's x and y.
            region.setHeight(user.height);
            region.setWidth(user.width);
            region.setIsLocalUser(TextUtils.equals(String.valueOf(user.uid), String.valueOf(mUserId)));
            region.setStreamType(MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamVideoType.MIXED_STREAM_VIDEO_TYPE_MAIN);
            region.setRegionContentType(MixedStreamConfig.MixedStreamLayoutRegionType.MIXED_STREAM_LAYOUT_REGION_TYPE_VIDEO_STREAM);
            MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamLayoutRegionImageWaterMarkConfig waterMark =
                    new MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamLayoutRegionImageWaterMarkConfig(user.width, user.height);
            region.setImageWaterMarkConfig(waterMark);
            region.setRenderMode(MixedStreamConfig.MixedStreamRenderMode.MIXED_STREAM_RENDER_MODE_FIT);
            region.setMediaType(MixedStreamConfig.MixedStreamMediaType.MIXED_STREAM_MEDIA_TYPE_AUDIO_AND_VIDEO);
            regions.add(region);
        }
        // The SDK takes an array, so the list is copied into one of exactly its size.
        MixedStreamConfig.MixedStreamLayoutRegionConfig[] regionArrays = new MixedStreamConfig.MixedStreamLayoutRegionConfig[regions.size()];
        regions.toArray(regionArrays);
        layoutConfig.setRegions(regionArrays);
        liveTranscoding.setLayout(layoutConfig);

        // The mix is started with an empty task id, and removePublishStreamUrl stops the task with
        // the same empty id. A second add therefore addresses the same task rather than a separate
        // one.
        int ret = mRTCVideo.startPushMixedStreamToCDN("", liveTranscoding, new IMixedStreamObserver() {
            @Override
            public boolean isSupportClientPushStream() {
                return false;
            }

            @Override
            public void onMixingVideoFrame(String taskId, VideoFrame videoFrame) {
            }

            @Override
            public void onCacheSyncVideoFrames(String taskId, String[] userIds, VideoFrame[] videoFrames, byte[][] audioFrames, int audioFrameCount) {
            }

            @Override
            public void onMixingAudioFrame(String taskId, byte[] audioFrame, int sampleRate, long channels) {
            }

            @Override
            public void onMixingDataFrame(String taskId, byte[] dataFrame, long timestamp) {
            }

            // Mixing events go to the engine's static observer, not to the channel listener, using
            // the url captured from the call. The states are 0 for base or stop success, 1 start,
            // 2 start success, 3 update, 4 start failed or timeout and 5 stop.
            @Override
            public void onMixingEvent(
                    ByteRTCStreamMixingEvent mixingEvent,
                    String taskId,
                    ByteRTCTranscoderErrorCode error,
                    MixedStreamType mixType) {
                Logger.i("VolcChannel addPublishStreamUrl onMixingEvent, eventType:" + mixingEvent + ", taskId:" + taskId + ", error:" + error + ", mixType:" + mixType);
                if (VolcEngine.mObserver == null) {
                    return;
                }

                // Base and stop success also fire onStreamUnpublished. Only start success fires
                // onStreamPublished, along with its error value.
                if (mixingEvent == ByteRTCStreamMixingEvent.STREAM_MIXING_BASE ||
                    mixingEvent == ByteRTCStreamMixingEvent.STREAM_MIXING_STOP_SUCCESS) {
                    VolcEngine.mObserver.onRtmpStreamingStateChanged(
                            url,
                            0,
                            error.value()
                    );

                    VolcEngine.mObserver.onStreamUnpublished(url);
                    Logger.i("VolcChannel addPublishStreamUrl onMixingEvent -> mObserver.onStreamUnpublished url:" + url);

                } else if (mixingEvent == ByteRTCStreamMixingEvent.STREAM_MIXING_START) {
                    VolcEngine.mObserver.onRtmpStreamingStateChanged(
                            url,
                            1,
                            error.value()
                    );
                } else if (mixingEvent == ByteRTCStreamMixingEvent.STREAM_MIXING_START_SUCCESS) {
                    VolcEngine.mObserver.onRtmpStreamingStateChanged(
                            url,
                            2,
                            error.value()
                    );

                    VolcEngine.mObserver.onStreamPublished(url, error.value());
                    Logger.i("VolcChannel addPublishStreamUrl onMixingEvent -> mObserver.onStreamPublished url:" + url);

                } else if (mixingEvent == ByteRTCStreamMixingEvent.STREAM_MIXING_UPDATE) {
                    VolcEngine.mObserver.onRtmpStreamingStateChanged(
                            url,
                            3,
                            error.value()
                    );
                } else if (mixingEvent == ByteRTCStreamMixingEvent.STREAM_MIXING_START_FAILED ||
                           mixingEvent == ByteRTCStreamMixingEvent.STREAM_MIXING_START_TIMEOUT) {
                    VolcEngine.mObserver.onRtmpStreamingStateChanged(
                            url,
                            4,
                            error.value()
                    );
                } else if (mixingEvent == ByteRTCStreamMixingEvent.STREAM_MIXING_STOP) {
                    VolcEngine.mObserver.onRtmpStreamingStateChanged(
                            url,
                            5,
                            error.value()
                    );
                }
                // Events that match no branch reach only this log line.
                Logger.i("VolcChannel addPublishStreamUrl onMixingEvent -> mObserver.onRtmpStreamingStateChanged:" + mixingEvent + ", url:" + url);
            }
        });

        Logger.i("VolcChannel addPublishStreamUrl url:" + url + ", needTranscode:" + transcodingEnabled);

        if(mLogReport != null) {
            mLogReport.pushRtmpState(url, "1000", ret + "");
        }
        return ret;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        if (mRTCVideo == null) {
            Logger.e("VolcChannel removePublishStreamUrl mRTCVideo is null");
            return -1;
        }

        int ret =  mRTCVideo.stopPushStreamToCDN("");
        Logger.i("VolcChannel removePublishStreamUrl -> stopPushStreamToCDN url:" + url);

        if(mLogReport != null) {
            mLogReport.pushRtmpState(url, "1001", ret + "");
        }
        return ret;
    }

    // ------------------ For RTMP end ---------------------

    // ---------------- For Channel Relay ------------------
    @Override
    protected int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config) {
        // Checks, in order: the room, the non-empty destination array in the input config, the
        // converted config and its non-empty destination map. Each failure returns -1.
        if (mRTCRoom == null) {
            Logger.e("VolcChannel startChannelMediaRelay "+ " mRTCRoom is null");
            return -1;
        }

        if (config == null || config.getDestChannelMediaInfos() == null || config.getDestChannelMediaInfos().length == 0) {
            Logger.e("VolcChannel startChannelMediaRelay param invalid");
            return -1;
        }

        ChannelMediaRelayConfiguration coreConfig = OMNIEngine.ClassConverter.getCoreChannelMediaRelayConfigurationFromRTC(config);
        if (coreConfig == null) {
            Logger.e("VolcChannel startChannelMediaRelay  config is null");
            return -1;
        }

        Map<String, ChannelMediaInfo> dests = coreConfig.getDestChannelMediaInfos();
        if (dests == null || dests.size() == 0) {
            Logger.e("VolcChannel startChannelMediaRelay  config.infos is null or empty");
            return -1;
        }

        ChannelMediaInfo channelMediaInfo;
        List<ForwardStreamInfo> destinationGroup = new ArrayList<>();
        // Each destination becomes a ForwardStreamInfo built from its channel id and token. The
        // uid is only logged, and the order follows the map's key iteration.
        for (String key: dests.keySet()) {
            channelMediaInfo = dests.get(key);

            ForwardStreamInfo info = new ForwardStreamInfo(channelMediaInfo.mChannelId, channelMediaInfo.mToken);
            Logger.i("VolcChannel startChannelMediaRelay -> startForwardStreamToRooms info.mChannelId:" +
                    channelMediaInfo.mChannelId + ", uid:" + channelMediaInfo.mUid);
            destinationGroup.add(info);
        }

        int ret = mRTCRoom.startForwardStreamToRooms(destinationGroup);
        Logger.i("VolcChannel startChannelMediaRelay -> startForwardStreamToRooms result:" + ret + ", list:" + destinationGroup);
        return ret;
    }

    @Override
    protected int stopChannelMediaRelay() {
        // Returns -1 without a room, otherwise the SDK result. Stopping is not tied to any
        // particular destination.
        if (mRTCRoom == null) {
            Logger.e("VolcChannel stopChannelMediaRelay "+ " mRTCRoom is null");
            return -1;
        }

        int ret = mRTCRoom.stopForwardStreamToRooms();
        Logger.i("VolcChannel stopChannelMediaRelay  result:" + ret);
        return ret;
    }
    // ---------------- For Channel Relay ------------------

    @Override
    public int setRemoteVolumeAll(int volume){
        // The volume is passed through unchanged. No range check happens here, so out-of-range
        // values are left to the SDK.
        if (mRTCRoom == null){
            Logger.e("VolcChannel setRemoteVolumeAll "+ " mRTCRoom is null");
            return -1;
        }

        int result = mRTCRoom.setRemoteRoomAudioPlaybackVolume(volume);
        Logger.i("VolcChannel setRemoteVolumeAll volume = " + volume + ", ret = " + result);
        return result;
    }

    /**
     * Non-numeric input maps to -1: "42" gives 42 and "abc" gives -1. Long.parseLong also throws
     * NumberFormatException for null, so null gives -1 as well.
     */
    private static long parseUserId(String uid) {
        try {
            return Long.parseLong(uid);
        } catch (NumberFormatException e) {
            Logger.e("VolcChannel parse user id:" + uid + " failed");
            return -1;
        }
    }

    /**
     * Passes the user id straight to the room and returns 0 whatever the outcome.
     */
    protected int setMultiDeviceAVSync(String audioUserId){
        mRTCRoom.setMultiDeviceAVSync(audioUserId);
        return 0;
    }

    /**
     * After notifying the listener, logs the delay from the user's last publish. Publish at 10000
     * and first video at 10450 logs 450, and no delay is logged if no publish time was stored.
     */
    protected void remotefirstVideoRecvWithUid(String channelId, long remoteUid){
        if (mListener != null) {
            mListener.remotefirstVideoRecvWithUid(channelId, remoteUid);
            Logger.i("VolcChannel remotefirstVideoRecvWithUid -> mListener.remotefirstVideoRecvWithUid() channelId = " + channelId + ",uid:"+remoteUid);
        }

        if (mLogReport != null) {
            mLogReport.addImportantEvents("2", "1", null, remoteUid);
            Long joinTime = mRemoteUserJoinTimeMap.get(String.valueOf(remoteUid));
            if (joinTime != null) {
                int elapsed = (int)(System.currentTimeMillis() - joinTime);
                mLogReport.LogStaticRemoteVideoIn(remoteUid, elapsed);
            }
        }
    }

    protected void onFirstRemoteVideoFrameDecoded(RemoteStreamKey remoteStreamKey, VideoFrameInfo vfi) {
        // Only screen streams are handled. The uid is recorded, and if a view is already bound for
        // it, setupRemoteVideo rebinds that view with the screen stream index.
        if (remoteStreamKey.getStreamIndex() == StreamIndex.STREAM_INDEX_SCREEN) {
            mScreenStreamUid = parseUserId(remoteStreamKey.getUserId());
            if (mRemoteViewMap.containsKey(mScreenStreamUid)) {
                setupRemoteVideo(mScreenStreamUid, mRemoteViewMap.get(mScreenStreamUid));
            }
        }
    }

    /**
     * The listener receives mChannelId, not the channelId argument. The delay is computed from the
     * stored publish time, as in remotefirstVideoRecvWithUid.
     */
    protected void remotefirstAudioRecvWithUid(String channelId, long remoteUid){
        if (mListener != null) {
            mListener.remotefirstAudioRecvWithUid(mChannelId, remoteUid);
        }

        if (mLogReport != null) {
            mLogReport.addImportantEvents("2", "2", null, remoteUid);
            Long joinTime = mRemoteUserJoinTimeMap.get(String.valueOf(remoteUid));
            if (joinTime != null) {
                int elapsed = (int)(System.currentTimeMillis() - joinTime);
                mLogReport.LogStaticRemoteAudioIn(remoteUid, elapsed);
            }
        }
    }

    /**
     * Maps SDK connection states to listener states with fixed reason codes and writes
     * mCurrentConnectionState. Unknown states change nothing.
     */
    public void onConnectionStateChanged(int state, int reason) {
        Logger.i("VolcChannel callback onConnectionStateChanged state: " + state + ", reason:" + reason);

        if (state == ConnectionState.CONNECTION_STATE_DISCONNECTED.getValue()) {
            // A disconnect clears mIsConnected, which stops stall reporting and starts cache
            // clearing in onRemoteStreamStats.
            mIsConnected = false;
            if (mListener != null) {
                mListener.connectionChangedToState(mChannelId,
                        RTCConnectionStateType.RTCConnectionStateTypeDisconnected,
                        RtcConnectReason.getReason(2));
            }
            Logger.i("VolcChannel mListener.connectionChangedToState state: RTCConnectionStateTypeDisconnected" +
                    ", reason:" + RtcConnectReason.getReason(2));

            if (mLogReport != null) {
                mLogReport.addImportantEvents("1", "4", "interrupted", -1);
                mLogReport.roomDisconnect(mChannelId, mUserId, LOGErrorCode.LOG_Disconnected.value, mlostReasion);
            }
            mCurrentConnectionState = 1;
        } else if (state == ConnectionState.CONNECTION_STATE_CONNECTING.getValue()) {
            // Connecting leaves mIsConnected unchanged.
            if(mListener != null){
                mListener.connectionChangedToState(mChannelId,
                        RTCConnectionStateType.RTCConnectionStateTypeConnecting,
                        RtcConnectReason.getReason(0));
            }
            Logger.i("VolcChannel mListener.connectionChangedToState state: RTCConnectionStateTypeConnecting" +
                    ", reason:" + RtcConnectReason.getReason(0));
            if (mLogReport != null) {
                mLogReport.addImportantEvents("1", "2", "connecting", -1);
            }
            mCurrentConnectionState = 2;
        } else if (state == ConnectionState.CONNECTION_STATE_CONNECTED.getValue()
                || state == ConnectionState.CONNECTION_STATE_RECONNECTED.getValue()) {
            // Both connected and reconnected count as connected and turn stall reporting back on.
            mIsConnected = true;
            if(mListener != null){
                mListener.connectionChangedToState(mChannelId,
                        RTCConnectionStateType.RTCConnectionStateTypeConnected,
                        RtcConnectReason.getReason(1));
            }
            Logger.i("VolcChannel mListener.connectionChangedToState state: RTCConnectionStateTypeConnected" +
                    ", reason:" + RtcConnectReason.getReason(1));
            if (mLogReport != null) {
                mLogReport.addImportantEvents("1", "3", "success", -1);
            }
            mCurrentConnectionState = 3;
        } else if (state == ConnectionState.CONNECTION_STATE_RECONNECTING.getValue()) {
            // Reconnecting is reported to the listener but writes no important event to the log.
            if (mListener != null) {
                mListener.connectionChangedToState(mChannelId,
                        RTCConnectionStateType.RTCConnectionStateTypeReconnecting,
                        RtcConnectReason.getReason(0));
            }
            Logger.i("VolcChannel mListener.connectionChangedToState state: RTCConnectionStateTypeReconnecting" +
                    ", reason:" + RtcConnectReason.getReason(0));
            mCurrentConnectionState = 4;
        } else if (state == ConnectionState.CONNECTION_STATE_FAILED.getValue()
                || state == ConnectionState.CONNECTION_STATE_LOST.getValue()) {
            // Failed and lost are both reported as failed and logged as a room disconnect.
            // mIsConnected is left as it was.
            if (mListener != null) {
                mListener.connectionChangedToState(mChannelId,
                        RTCConnectionStateType.RTCConnectionStateTypeFailed,
                        RtcConnectReason.getReason(4));
            }
            Logger.i("VolcChannel mListener.connectionChangedToState state: RTCConnectionStateTypeFailed" +
                    ", reason:" + RtcConnectReason.getReason(4));
            if (mLogReport != null) {
                mLogReport.roomDisconnect(mChannelId, mUserId, LOGErrorCode.LOG_Disconnected.value, mlostReasion);
                mLogReport.addImportantEvents("1", "5", "", -1);
            }
            mCurrentConnectionState = 5;
        }
    }

    public void onVideoBufferingStateChanged(long remoteUid, int state, long timestamp) {
        if (mListener != null) {
            // The event is forwarded through both listener overloads, first without the channel id
            // and then with it.
            mListener.onVideoBufferingStateChanged(remoteUid, state, timestamp);

            mListener.onVideoBufferingStateChanged(mChannelId, remoteUid, state, timestamp);
            Logger.i("VolcChannel callback mListener.onVideoBufferingStateChanged "+
                    " room: " + mChannelId+
                    ", uid: " + remoteUid+
                    ", transfer -> state: " + state);
        }
    }

    protected void onRemoteVideoStateChanged(long remoteUid, int state) {
        // Adds the channel id and forwards the state unchanged.
        if (mListener != null) {
            mListener.onRemoteVideoStateChanged(mChannelId, remoteUid, state);
            Logger.i("VolcChannel callback mListener.onRemoteVideoStateChanged "+
                    " room: " + mChannelId+
                    ", uid: " + remoteUid+
                    ", transfer -> state: " + state);
        }
    }

    public void onSubscribeVideoStateChanged(int remoteUid, int oldState, int newState) {
        // Adds the channel id and forwards the old and new subscribe states unchanged.
        if (mListener != null){
            mListener.onSubscribeVideoStateChanged(mChannelId, remoteUid, oldState, newState);
            Logger.i("VolcChannel callback mListener.onSubscribeVideoStateChanged"+
                    " room: " + mChannelId+
                    ", uid: " + remoteUid+
                    ", oldState: " + oldState +", newState:"+newState);
        }
    }

    public void onSubscribeAudioStateChanged(int remoteUid, int oldState, int newState) {
        // The audio counterpart of onSubscribeVideoStateChanged.
        if (mListener != null){
            mListener.onSubscribeAudioStateChanged(mChannelId, remoteUid, oldState, newState);
            Logger.i("VolcChannel callback mListener.onSubscribeAudioStateChanged"+
                    " room: " + mChannelId+
                    ", uid: " + remoteUid+
                    ", oldState: " + oldState +", newState:"+newState);
        }
    }

    public void onVideoSizeChanged(long remoteUid, int width, int height, int rotation) {
        // Logs before and after forwarding, so the first line appears even when no listener is
        // set.
        Logger.i("VolcChannel onVideoSizeChanged mChannelId = " + mChannelId
                + ", uid = " + remoteUid+ ", size = " + width + " * " + height
                + ", mListener = " + mListener);
        if(mListener != null){
            mListener.onVideoSizeChanged(mChannelId, remoteUid, width, height, rotation);
            Logger.i("VolcChannel mListener.onVideoSizeChanged mChannelId = " + mChannelId
                    + ", uid = " + remoteUid+ ", size = " + width + " * " + height);
        }
    }

    public void onStreamMessage(long remoteUid, byte[] data) {
        // Forwards the raw data with the channel id and does no header parsing, unlike the room
        // binary message handler.
        if (mListener != null) {
            mListener.onStreamMessage(mChannelId, remoteUid, data);
            Logger.i("VolcChannel mObserver.onStreamMessage uid = " + remoteUid);
        }
    }

    public void setIsConnected(boolean status) {
        // Overrides the flag that gates stall reporting until the next connection state change
        // overwrites it.
        mIsConnected = status;
    }
}

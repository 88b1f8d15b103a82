package com.midatec.omni;

import android.view.View;
import com.midatec.omni.log.LOGErrorCode;
import com.midatec.omni.log.LOGMediaType;
import com.midatec.omni.log.LogReport;
import com.midatec.omni.logger.Logger;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  RTCEngine implementation backed by VolcEngine
 */
public class VolcEngine extends BaseRtcEngine  { 
    // Single instance
    private static volatile VolcEngine INSTANCE;
    protected static RTCEngine.RtcEngineEventObserver mObserver;
    private static List<RTCEngine.IRtcEngineEventListener> mListenerList;
    private static Map<Long, View> mRemoteViewMap;
    
    
    private static volatile RTCVideo mRTCVideo;
    private static volatile RTCVideo mRTCVideoEx;
    private static volatile RTCRoom mRTCRoom;
    private static volatile RTCRoom mRTCRoomEx;

    
    private static LogReport mLogReport;
    private static String mToken;
    private static String mRoomid;
    private static long mUserid;

    private static long mJoinRoomStartTime;
    private static long leaveRoomStartTime;
    private static long mScreenStreamUid;
    
    private static final StallReporter mVideoStallReporter;
    private static final StallReporter mAudioStallReporter;


    private static Map<String, Boolean> mFirstRemoteVideoFrameMap;
    private static Map<String, String> mFirstRemoteVideoFrameUid2RoomIdMap;

    /**
     * RTC room callback handler.
     */
    static final IRTCRoomEventHandler mRTCRoomEventHandler;

    private boolean mCameraDisconnect;
    private boolean mPublishVideo;
    private boolean mPublishAudio;
    private int mPublishAudioState;
    private int mPublishVideoState;
    private boolean mDefaultMuteAllVideoStream;
    private boolean mDefaultMuteAllAudioStream;

    private ConcurrentHashMap<Long, Long> mSetSnapshotViewTasks;
    private boolean mEnableDumpVideo;
    private boolean ismEnableDumpAudio;
    
    private volatile boolean mOpenCameraSync;
    private volatile boolean mCameraOpened;

    private AppLifecycleObserver mAppLifecycleObserver;
    private FileOutputStream mFos;
    private FileOutputStream mFosProcessed;
    private FileOutputStream mFosAudio;
    private FileOutputStream mFosAudioProcessed;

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
                // The handler is detached before leaving, so the old room's callbacks never reach
                // the shared handler once a new room takes its place.
                mRTCRoom.setRTCRoomEventHandler(null);
                mRTCRoom.leaveRoom();
                mRTCRoom.destroy();
                mRTCRoom = null;
            }
            // Any previous room was torn down just above, so only one primary room exists at a
            // time; a repeated join replaces it instead of stacking rooms.
            mRTCRoom = mRTCVideo.createRTCRoom(mRoomid);
            Logger.i("VolcEngine joinRoom  -> RTCVideo.createRTCRoom  with roomId:"+mRoomid+",mRTCRoom:"+mRTCRoom);
            if(mRTCRoom == null){
                Logger.i("VolcEngine joinRoom  -> RTCVideo.createRTCRoom  with roomId:"+mRoomid+" failed ,mRTCRoom:"+mRTCRoom);
                // When room creation fails, -1 is returned before any publish state or observer is
                // touched, so the published flags keep their old values.
                return -1;
            }
            mRTCRoom.setRTCRoomEventHandler(mRTCRoomEventHandler);
            UserInfo userInfo = new UserInfo(String.valueOf(mUserid), "");
            // Automatic subscription follows the default mute flags: when all remote audio or
            // video is muted by default, that media is not subscribed on join.
            RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, true, !mDefaultMuteAllAudioStream, !mDefaultMuteAllVideoStream);
            joinRoomErrorCode = mRTCRoom.joinRoom(mToken, userInfo, roomConfig);
            Logger.i("VolcEngine joinRoom result = " + joinRoomErrorCode + " -> RTCRoom.joinRoom, mPublishAudio:"+mPublishAudio+", mPublishVideo:"+mPublishVideo);
            // The publish reports use the flags stored before the join, so a mute call made before
            // joining takes effect here.
            reportAudioPublished(mPublishAudio);
            reportVideoPublished(mPublishVideo);
            if (mPublishAudio){
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                if (mObserver != null){
                    // The observer always gets the previous state, and the stored state is updated
                    // only after the call. With no observer attached, mPublishAudioState keeps its
                    // old value even though the stream changed.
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
        // A join result of -2 is passed back to callers as 0, so they treat it as success; every
        // other code, including a nonzero failure, is returned unchanged.
        if(joinRoomErrorCode == -2){
            return 0;
        }
        return joinRoomErrorCode;
    }

    @Override
    public void leaveRoom() {
        leaveRoomStartTime = System.currentTimeMillis();
        if (mRTCRoom != null) {
            mRTCRoom.setRTCRoomEventHandler(null);
            mRTCRoom.leaveRoom();
            mRTCRoom.destroy();
            mRTCRoom = null;
            Logger.i("VolcEngine leaveRoom  -> RTCRoom.leaveRoom");
        }

        if(null != mRTCRoomEx){
            mRTCRoomEx.setRTCRoomEventHandler(null);
            mRTCRoomEx.leaveRoom();
            mRTCRoomEx.destroy();
            mRTCRoomEx = null;
        }

        if(null != mLogReport) {
            // The reported duration covers only the teardown steps above, because
            // leaveRoomStartTime is set at the top of this method.
            mLogReport.leaveRoom(mRoomid, mUserid, LOGErrorCode.LOG_Success.value, "LeaveRoom bye bye", System.currentTimeMillis() - leaveRoomStartTime);
        }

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

        // The two engines are destroyed through separate calls: the default instance first, then
        // the extra instance. Both fields are then set to null so no later call reaches a
        // destroyed engine.
        RTCVideo.destroyRTCVideo();
        RTCVideo.destroyRTCVideoMulti(mRTCVideoEx);
        mRTCVideo = null;
        mRTCVideoEx = null;
        // Clearing the singleton lets the next request build a new instance.
        INSTANCE = null;
        mListenerList.clear(); 
        clearAllChannels();

        mFirstRemoteVideoFrameUid2RoomIdMap.clear();
        mFirstRemoteVideoFrameMap.clear();
        mSetSnapshotViewTasks.clear();
        
        mAudioStallReporter.clearCache();
        mVideoStallReporter.clearCache();

        // The dump files are closed only when their dump flag is set, so the flags must match
        // whether the streams were opened.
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
            mRTCVideo.startVideoCapture();
            // A new capture request clears the camera-disconnect flag.
            mCameraDisconnect = false;
            Logger.i("VolcEngine startVideoCapture mOpenCameraSync=" + mOpenCameraSync + " mCameraOpened=" + mCameraOpened);
            if (mOpenCameraSync && !mCameraOpened) {
                awaitCameraOpen();
            }
        }
    }

    private void stopVideoCapture() {
        if (mRTCVideo != null) {
            mRTCVideo.stopVideoCapture();
            mCameraDisconnect = false;
            Logger.i("VolcEngine stopVideoCapture mOpenCameraSync=" + mOpenCameraSync + " mCameraOpened=" + mCameraOpened);
            // The wait for the camera to close applies only when the camera is marked open, so a
            // second stop call does not block.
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
        // The flag is stored even when no room exists, so the next joinRoom publishes or
        // unpublishes to match it.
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
            // The video publish report comes after the observer update and only when a primary
            // room exists. Audio reports before the observer update.
            reportVideoPublished(!enable);
            if(null != mLogReport) {
                if (enable) {
                    mLogReport.addImportantEvents("3", "5", null, -1L);
                } else {
                    mLogReport.addImportantEvents("3", "7", null, -1L);
                }
            }
        }
        // The extra room follows the same mute state but gets no observer or log events.
        if(null != mRTCRoomEx){
            if (enable) {
                mRTCRoomEx.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            } else {
                mRTCRoomEx.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            }
        }
        Logger.i("VolcEngine muteLocalVideo enable:" + enable + ((enable)?" -> RTCRoom.unpublishStream":" -> mRTCRoom.publishStream"));
        // Always returns 0; the SDK results are not checked.
        return 0;
    }

    /**
     * Unpublishes (mute) or publishes the local audio stream.
     */
    @Override
    public int muteLocalAudio(boolean enable) {
        // Kept for the next joinRoom, as with video.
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

    /**
     * Sends a start or stop publish event and records the published flag. Does nothing when no log
     * reporter is set.
     */
    public void reportVideoPublished(boolean state) {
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
        // Remote user ids are longs here and are turned into strings for the SDK, matching the
        // string user id used on join.
        if (mRTCRoom != null) {
            if (enable) {
                mRTCRoom.unsubscribeStream(String.valueOf(userid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            } else {
                mRTCRoom.subscribeStream(String.valueOf(userid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            }
        }
        
        // The log events are written even when there is no room, so they can record a mute that
        // had no effect on any stream.
        if(null != mLogReport) {
            if (enable) {
                // Only muting ends the play record; unmuting logs just the event, so the play
                // record resumes once media arrives.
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
        // Pause and resume act on all streams already subscribed. The subscriptions are kept, so a
        // resume brings the video back without subscribing again.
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
}

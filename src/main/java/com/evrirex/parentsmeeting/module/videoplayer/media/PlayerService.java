/*
 * Wraps one interchangeable media player (a PSIJK engine, an AndroidMediaPlayer, or an engine
 * chosen by a "ijk" path) behind a single service, and forwards the player's events to one
 * VPlayerListener. A caller first sets a player up through psInit or the deprecated initialize,
 * then plays through playPSVideo, playFile, playFakeLive or openVideo. The player then reports
 * back through the MediaListener methods onPrepared, onInfo, onError and onCompletion.
 * mInitialized is set only in openSuccess and gates most getters and controls. Every swap or use
 * of mPlayer is guarded by playerLock, and a handler tick reports progress while playing. A
 * phone-state listener pauses playback during calls, and most steps are logged through
 * UmsAgentManager.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.IUserDataListener;
import com.evrirex.parentsmeeting.module.videoplayer.config.AvformatOpenInputError;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;
import com.evrirex.parentsmeeting.module.videoplayer.config.MediaPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayException;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PSIJK;
import com.evrirex.parentsmeeting.module.videoplayer.ps.PsPlayerInstance;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

/**
 * Receives the player's callbacks as its MediaListener and turns them into VPlayerListener calls,
 * so the concrete engine stays hidden from the UI.
 */
public class PlayerService implements MediaListener {
    /**
     * STATE_* values are only stored through setState and read back by needResume. STATE_PREPARED
     * is -1, so it cannot collide with the non-negative states.
     */
    public static final int STATE_PLAYING = 0;
    public static final int STATE_NEED_RESUME = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_RINGING = 3;
    public static final int STATE_PREPARED = -1;
    /**
     * The period of the progress tick in milliseconds. It is static and rewritten by setSpeed, so
     * a speed change in one instance alters the tick of every PlayerService.
     */
    private static int DEFAULT_PLAYING_SECOND = 1000;
    private static final int MSG_PLAYING = 1;
    private static final int CRASH_DIALOG = 2;
    private String TAG = "PlayerServiceLog";
    protected Logger logger = LoggerFactory.getLogger("VIDEO_PLAYER_LOG_FILTER");
    /**
     * Guards every reassignment of mPlayer and most calls into it, so a stop on one thread cannot
     * null the player halfway through a play or display call on another.
     */
    private final Object playerLock = new Object();
    private Uri mUri, mOldUri;
    private String playFile;
    private HashMap<String, String> heads;
    /**
     * Start position in milliseconds. playPSVideo passes it to playVod in seconds, and openSuccess
     * seeks to it once the media is prepared.
     */
    private long mSeekTo = 0;
    private int mCurrentState;
    float speed = 1.0f;
    ;
    /**
     * True only between openSuccess and a stop or release. Most getters return 0 and most setters
     * do nothing while it is false.
     */
    private volatile boolean mInitialized;
    private Handler mHandler;
    private TelephonyManager mTelephonyManager;
    private VideoPhoneState videoPhoneState;
    public volatile boolean isNewIJK;
    /**
     * True for the span of psStop or psStopSync, so a prepared callback that arrives mid-stop does
     * not mark the player initialized again.
     */
    private volatile boolean isStoping;
    /**
     * Set by playPSVideo for the live protocols and cleared for VOD. seekTo reads it on the PS
     * path to ignore seeks in live streams.
     */
    private AtomicBoolean isInLive = new AtomicBoolean(false);
    /**
     * When true, the next onPrepared or onError stops the player instead of reporting success or
     * failure. It is set by stopNext and cleared when a PSIJK player is created.
     */
    boolean hasStop;
    Context context;
    private VPlayerCallBack.VPlayerListener mListener;
    private SurfaceHolder mSurfaceHolder;
    private volatile XESMediaPlayer mPlayer;
    /**
     * True when initialize is called again for the same URI while already initialized. In that
     * case the open is skipped and the pending seek is suppressed.
     */
    private boolean mFromNotification;
    /**
     * streamId and protocol are stored by playPSVideo. Later they are read by pause, changeLine,
     * openSuccess, setSpeed and serverList logging.
     */
    private String streamId;
    private int protocol;
    IUserDataListener mUserDataListener;
    private PlayerServiceVideoUrlCallback mPlayViewUrlCallback;
    /**
     * Server address list last delivered through serverList, returned as-is by getAddressList.
     */
    private List<String> list;
    /**
     * 视频播放初始化
     *
     * @param context
     */
    public PlayerService(Context context) {
        // Chooses the engine family from MediaPlayer.getIsNewIJK() when the caller does not choose
        // one.
        this(context, MediaPlayer.getIsNewIJK());
    }

    /**
     * 视频播放初始化
     *
     * @param context
     * @param isNewIJK
     */
    public PlayerService(Context context, boolean isNewIJK) {
        // Handler() with no Looper binds to the Looper of the constructing thread, so this
        // constructor must run on a thread that has one, normally the main thread. MSG_PLAYING
        // reports the position and re-posts itself only while isPlaying() holds, so the tick dies
        // out by itself after a pause. CRASH_DIALOG shows a restart prompt whose button ends the
        // process.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PLAYING:
//                        播放
                        if (isPlaying() && mListener != null) {
                            mListener.onPlaying(getCurrentPosition(), getDuration());
                            mHandler.sendEmptyMessageDelayed(MSG_PLAYING, DEFAULT_PLAYING_SECOND);
                        }
                        break;
                    case CRASH_DIALOG:
                        VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(context, ContextManager.getApplication(), true, 3);
                        verifyCancelAlertDialog.initInfo("提醒直播升级啦，请重启体验！");
                        verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.exit(0);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        verifyCancelAlertDialog.showDialog();
                        break;

                    default:
                        break;
                }
            }

            ;
        };
        this.context = context;
        this.isNewIJK = isNewIJK;

        // For the PS engine, this reads the account's PS credentials and syncs the PS player
        // instance. loginsuc becomes true only if every step completes.
        if (isNewIJK) {
            MyUserInfoEntity myUserInfoEntity;
            String appID = "";
            String applicationKey = "";
            String m_appUUID = "";
            String psId = "";
            String password = "";
            boolean loginsuc = false;
            try {
                UserBll userBllManager = UserBll.getInstance();
                myUserInfoEntity = userBllManager.getMyUserInfoEntity();
                appID = myUserInfoEntity.getPsAppId();
                applicationKey = myUserInfoEntity.getPsAppClientKey();
                psId = myUserInfoEntity.getPsimId();
                password = myUserInfoEntity.getPsimPwd();
                m_appUUID = AppBll.getInstance().getAppInfoEntity().getAppUUID();
                PsPlayerInstance.getInstance().syncPsIjKMsg();
                loginsuc = true;
            } catch (Exception e1) {
                mHandler.sendEmptyMessage(CRASH_DIALOG);
                CrashReport.postCatchedException(new PlayException(TAG, e1));
            } catch (UnsatisfiedLinkError e2) {
                //直播升级，要重启进入app
                mHandler.sendEmptyMessage(CRASH_DIALOG);
                CrashReport.postCatchedException(new PlayException(TAG, e2));
            }
            // Logs the outcome of the login step. A key or password that is null or empty is
            // logged as it is, and any other value is replaced by "***".
            try {
                Map<String, String> playParam = new HashMap<>();
                playParam.put("appID", "" + appID);
                playParam.put("applicationKey", "" + (applicationKey == null || applicationKey.isEmpty() ? applicationKey : "***"));
                playParam.put("psId", "" + psId);
                playParam.put("password", "" + (password == null || password.isEmpty() ? password : "***"));
                playParam.put("uuid", "" + m_appUUID);
                playParam.put("loginsuc", "" + loginsuc);
                playParam.put("player_operating", "play_login");
                UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
            } catch (Exception e) {
                CrashReport.postCatchedException(new PlayException(TAG, e));
            }
        }
    }

    /**
     * start records that a call is in progress. With a VideoPhoneState set, state(true) fires once
     * on the first ringing or off-hook event and state(false) fires once when the call goes idle.
     * Without one, playing media is paused and marked STATE_RINGING, and resuming is left to the
     * caller. Each event is logged, with a non-empty incoming number masked.
     */
    private PhoneStateListener mPhoneListener = new PhoneStateListener() {
        boolean start = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 来电结束或未接;
                    if (start && videoPhoneState != null) {
                        videoPhoneState.state(false);
                    }
                    start = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 来电铃响或通话中;
                    if (videoPhoneState != null) {
                        if (!start) {
                            videoPhoneState.state(true);
                        }
                    } else if (isPlaying()) {
                        pause();
                        setState(STATE_RINGING);
                    }
                    start = true;
                    break;
                default:
                    break;
            }
            HashMap<String, String> playParam = new HashMap<>();
            playParam.put("logtype", "callchange");
            playParam.put("state", "" + state);
            playParam.put("number", "" + (incomingNumber == null || incomingNumber.isEmpty() ? incomingNumber : "***"));
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), LogConfig.LIVE_BACK_PLAY, playParam);
        }
    };

    /**
     * The null check runs outside the lock, so a concurrent stop can still null mPlayer before the
     * synchronized call.
     */
    public void enableAutoSpeedPlay(PsIjkParameter psIjkQosConfigBean) {
        if (mPlayer != null) {
            synchronized (playerLock) {
                mPlayer.enableAutoSpeedPlay(psIjkQosConfigBean);
            }
        }
    }

    /**
     * 创建服务
     */
    public void onCreate() {
        // Marks the service uninitialized and starts listening for call-state changes. Any
        // exception while obtaining or registering with TelephonyManager is swallowed, so the
        // service then runs without call handling.
        mInitialized = false;
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager = telManager;
            if (telManager != null) {
                telManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
        }
    }

    public void setVideoPhoneState(VideoPhoneState videoPhoneState) {
        this.videoPhoneState = videoPhoneState;
    }

    /**
     * Builds mPlayer for the requested engine and returns whether a usable player exists. For
     * "ps", a missing native library reports the error, shows the restart dialog and falls back by
     * recursing with "android", which creates an AndroidMediaPlayer. For example,
     * vplayerInit("ps") hitting UnsatisfiedLinkError ends in vplayerInit("android") and returns
     * true on the PS branch.
     */
    private boolean vplayerInit(String videoUrl, boolean extendInit) {
        String videoTag = "vplayerInit:" + "video=" + videoUrl + ",";
        boolean canPlay = true;
        if ("ijk".equals(videoUrl)) {
            try {
                synchronized (playerLock) {
                }
                XesMobAgent.playerInit(3, true);
            } catch (UnsatisfiedLinkError e) {
                XesMobAgent.playerInit(3, false);
                videoTag += "ijk e,";
                StringBuilder abiList = new StringBuilder();
                for (String abi : Build.SUPPORTED_ABIS) {
                    abiList.append(abi + ",");
                }
                CrashReport.postCatchedException(new Error(Build.MANUFACTURER + "$" + Build.MODEL + "$" + abiList + "--" + 1, e));
                mHandler.sendEmptyMessage(CRASH_DIALOG);
                return vplayerInit("android", extendInit);
            } catch (Exception e) {
                mHandler.sendEmptyMessage(CRASH_DIALOG);
            }
        } else if ("ps".equals(videoUrl)) {
            logger.i("初始化成功" + " " + videoTag);
            try {
                hasStop = false;
                synchronized (playerLock) {
                    mPlayer = new PSIJK(context, this);
                }
                XesMobAgent.playerInit(4, true);
            } catch (UnsatisfiedLinkError e) {
                CrashReport.postCatchedException(new PlayException(TAG, e));
                XesMobAgent.playerInit(4, false);
                mHandler.sendEmptyMessage(CRASH_DIALOG);
                return vplayerInit("android", extendInit);
            }
        } else {
            synchronized (playerLock) {
                mPlayer = new AndroidMediaPlayer(this);
            }
            XesMobAgent.playerInit(2, true);
        }
        // On the older engine, the player must also accept mUri, so mUri must be set before this
        // runs, as initialize does. A rejected URI drops the player and returns false.
        if (!isNewIJK) {
            canPlay = mPlayer != null && mPlayer.canPlay(mUri.toString());
            videoTag += "canPlay=" + canPlay;
            if (!canPlay) {
                videoTag += ",mUri=" + mUri;
                mPlayer = null;
            }
            return canPlay;
        } else {
            if (mPlayer != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * 服务销毁
     */
    public void onDestroy() {
        // The order matters: release(true) first notifies and clears the listener and URI, then
        // the player itself is freed, and only then is call listening turned off.
        release(true);
        releaseContext();
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * 释放 Video
     */
    public void releaseContext() {
        // The older engine is released synchronously under the lock. The PS engine goes through
        // psStop, which hands the slow stop to the thread pool.
        if (!isNewIJK) {
            synchronized (playerLock) {
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        } else {
            psStop();
        }
    }

    /**
     * Stops the PS player on the calling thread while holding playerLock, so other locked calls
     * wait until stop() returns. The null check is repeated inside the lock because another thread
     * may have cleared mPlayer in between.
     */
    public void psStopSync() {
        long start = System.currentTimeMillis();
        isStoping = true;
        logger.e("start psStopSync: ");
        if (mPlayer != null) {
            synchronized (playerLock) {
                if (mPlayer != null) {
                    logger.i("关闭psijk sync");
                    mInitialized = false;
                    long time1 = System.currentTimeMillis();
                    mPlayer.stop();
                    long time2 = System.currentTimeMillis();
                    logger.i("psStop释放播放器" + (time2 - time1));
                    mPlayer = null;
                }
            }
            long end = System.currentTimeMillis();
            logger.i("psStop耗时:" + (end - start));
        }
        isStoping = false;
    }

    /**
     * Detaches mPlayer under the lock and hands the old instance to psAsyncStopImpl, so the caller
     * is not blocked by the native stop. Any call made after this returns sees a null player.
     */
    public void psStop() {
        long start = System.currentTimeMillis();
        isStoping = true;
        logger.i("start psStop: ");
        if (mPlayer != null) {
            synchronized (playerLock) {
                if (mPlayer != null) {
                    logger.i("关闭psijk");
                    mInitialized = false;
                    XESMediaPlayer player = mPlayer;
                    mPlayer = null;
                    psAsyncStopImpl(player);
                }
            }
            long end = System.currentTimeMillis();
            logger.i("psStop耗时:" + (end - start));
        }
        isStoping = false;
    }

    /**
     * 移动到线程池里面执行
     */
    private void psAsyncStopImpl(XESMediaPlayer player) {
        // Runs player.stop() on the shared thread pool. Exceptions are only logged, because no
        // caller is waiting for the result.
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.i("do Async PSStop");
                    long time1 = System.currentTimeMillis();
                    player.stop();
                    long time2 = System.currentTimeMillis();
                    logger.i("psStop释放播放器" + (time2 - time1));
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    public XESMediaPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * 设置播放内容模式
     *
     * @param mode 播放内容模式
     */
    public void setContentMode(int mode) {
        // Not synchronized and not gated on mInitialized, so the mode can be set before the media
        // is prepared.
        if (mPlayer != null) {
            mPlayer.setContentMode(mode);
        }
    }

    /**
     * 设置播放参数，初始化播放器
     *
     * @param uri       播放链接
     * @param videoPath 是用哪种播放器，ps,ijk,android
     * @param seekTo    跳转位置
     * @param listener  回调监听
     * @param copy
     * @return
     */
    @Deprecated
    public boolean initialize(Uri uri, String videoPath, long seekTo, VPlayerCallBack.VPlayerListener listener, boolean copy) {
        // Reuses an existing player or builds one. If mInitialized is true and the new URI equals
        // the previous one, it skips openVideo and calls openSuccess directly. Otherwise it opens
        // asynchronously and returns false until onPrepared runs. For example, calling it twice
        // with the same URI after preparation returns true from the second call without reloading.
        mListener = listener;
        mOldUri = mUri;
        mUri = uri;
        if (mPlayer == null) {
            boolean canPlay = vplayerInit(videoPath, copy);
            if (!canPlay) {
                if (mListener != null) {
                    mListener.onPlayError();
                }
                return false;
            }
        }
        mSeekTo = seekTo;
        mFromNotification = mInitialized && mUri != null && mUri.equals(mOldUri);
        mListener.onOpenStart();
        if (!mFromNotification) {
            openVideo();
        } else {
            openSuccess();
        }
        return mInitialized;
    }

    /**
     * 设置播放参数，初始化播放器
     *
     * @param videoPath 是用哪种播放器，ps,ijk,android
     * @param seekTo    跳转位置
     * @param listener  回调监听
     * @param copy
     * @return
     */
    public boolean psInit(String videoPath, long seekTo, VPlayerCallBack.VPlayerListener listener, boolean copy) {
        // Only prepares the engine: it creates a player if none exists, attaches the user-data
        // listener to PSIJK players and stores the start position. Playback itself starts later
        // through playPSVideo or playFile, so the return value is normally false until onPrepared.
        mListener = listener;
        if (mPlayer == null) {
            boolean canPlay = vplayerInit(videoPath, copy);
            if (!canPlay) {
                if (mListener != null) {
                    mListener.onPlayError();
                }
                return false;
            }
        }
        if (mPlayer != null) {
            if (mPlayer instanceof PSIJK && mUserDataListener != null) {
                ((PSIJK) mPlayer).setUserDataListener(mUserDataListener);
            }
        }
        mSeekTo = seekTo;
        return mInitialized;
    }

    /**
     * @param streamId
     * @param protocol 调度
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public boolean playPSVideo(String streamId, int protocol) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Uses 1000 as the default liveTypeId.
        return playPSVideo(streamId, protocol, 1000);
    }

    public boolean playPSVideo(String streamId, int protocol, int liveTypeId) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        return playPSVideo(streamId, protocol, liveTypeId, null);
    }

    /**
     * Logs the dispatch request with the protocol shown by name (1 rtmp, 2 flv, 4 hls, 5 mp4, 6
     * m3u8), or as its number when unknown. It then attaches the surface only if it is valid and
     * starts live or VOD playback. Any other protocol value plays nothing.
     */
    public boolean playPSVideo(String streamId, int protocol, int liveTypeId, ArrayList<PlayOption> options) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        {
            Map<String, String> playParam = new HashMap<>();
            if (streamId == null) {
                streamId = "";
            }
            playParam.put("param", "dispatching");
            playParam.put("streamId", streamId);
            String sprotocol = "" + protocol;
            if (protocol == 1) {
                sprotocol = "rtmp";
            } else if (protocol == 2) {
                sprotocol = "flv";
            } else if (protocol == 4) {
                sprotocol = "hls";
            } else if (protocol == 5) {
                sprotocol = "mp4";
            } else if (protocol == 6) {
                sprotocol = "m3u8";
            }
            playParam.put("protocol", sprotocol);
            playParam.put("liveTypeId", "" + liveTypeId);
            playParam.put("context", "" + context);
            playParam.put("player_operating", "dispatchReqeusting");
            UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
        }
        this.protocol = protocol;
        this.streamId = streamId;
        synchronized (playerLock) {
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.setScreenOnWhilePlaying(true);
            // 1 rtmp, 2 flv, 4 hls 为直播；5 mp4, 6 m3u8 为点播
            if (protocol == 1 || protocol == 2 || protocol == 4) {
                isInLive.set(true);
                mPlayer.playLive(streamId, protocol, liveTypeId, options);
            } else if (protocol == 5 || protocol == 6) {
                // mSeekTo is in milliseconds and playVod takes whole seconds. For example, 90500
                // becomes 90.
                mPlayer.playVod(streamId, mSeekTo / 1000, protocol, liveTypeId, options);
                isInLive.set(false);
            }
        }
        return mInitialized;
    }

    /**
     * Locked and null-checked, so it is a no-op when no player exists.
     */
    public void seekToAccurate() {
        synchronized (playerLock) {
            if (mPlayer != null) {
                mPlayer.seekToAccurate();
            }
        }
    }

    //    changePlayLine
    public void changeLine(int summaryLineId, int protocol) throws IllegalArgumentException, IllegalStateException {
        // Switches to another server line, then restarts with tryPlayLive or tryPlayVod according
        // to protocol. It calls mPlayer without a null check, so a player must exist. The line
        // change is then logged with the stored streamId.
        synchronized (playerLock) {
            mPlayer.changePlayLine(summaryLineId);
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            if (protocol == 1 || protocol == 2 || protocol == 4) {
                mPlayer.tryPlayLive();
            } else if (protocol == 5 || protocol == 6) {
                mPlayer.tryPlayVod();
            }
        }
        {
            Map<String, String> playParam = new HashMap<>();
            playParam.put("streamId", streamId);
            String sprotocol = "";
            if (protocol == 1) {
                sprotocol = "rtmp";
            } else if (protocol == 2) {
                sprotocol = "flv";
            } else if (protocol == 4) {
                sprotocol = "hls";
            } else if (protocol == 5) {
                sprotocol = "mp4";
            } else if (protocol == 6) {
                sprotocol = "m3u8";
            }
            playParam.put("prototol", sprotocol);
            playParam.put("position", "" + summaryLineId);
            playParam.put("player_operating", "changePlayLine");
            UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
        }
    }

    public void playFile(String url, int protocol) throws IOException, IllegalArgumentException, IllegalStateException {
        playFile(url, protocol, 1000);
    }

    public void playFile(String url, int protocol, ArrayList<PlayOption> options) throws IOException, IllegalArgumentException, IllegalStateException {
        playFile(url, protocol, null, options, 1000);
    }

    public void playFile(String url, int protocol, int liveTypeId) throws IOException, IllegalArgumentException, IllegalStateException {
        playFile(url, protocol, null, liveTypeId);
    }

    public void playFile(String url, int protocol, HashMap<String, String> heads) throws IOException, IllegalArgumentException, IllegalStateException {
        playFile(url, protocol, heads, 1000);
    }

    public void playFile(String url, int protocol, HashMap<String, String> heads, int liveTypeId) throws IOException, IllegalArgumentException, IllegalStateException {
        playFile(url, protocol, heads, null, liveTypeId);
    }

    /**
     * Returns silently when no player exists. It keeps url and heads in fields because onError
     * reuses them to re-request the file. Unlike playPSVideo, it attaches the surface without
     * checking that it is valid.
     */
    public void playFile(String url, int protocol, HashMap<String, String> heads, ArrayList<PlayOption> options, int liveTypeId) throws IOException, IllegalArgumentException, IllegalStateException {
        synchronized (playerLock) {
            if (mPlayer == null) {
                return;
            }
            mPlayer.setScreenOnWhilePlaying(true);
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            playFile = url;
            this.heads = heads;

            HashMap<String, String> playParam = new HashMap<>();
            playParam.put("videoPath", playFile);
            playParam.put("liveTypeId", "" + liveTypeId);
            playParam.put("player_operating", "playFile");
            UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);

            if (AppConfig.DEBUG) {
                logger.i("playFile url:" + url + " time=" + protocol);
            }
            mPlayer.playFile(url, protocol, heads, options, liveTypeId);
        }
    }


    /**
     * Plays a URL as if it were a live stream between startTime and endTime. A null URL is
     * replaced with "" before logging and playback.
     */
    public void playFakeLive(String url, int protocol, int liveTypeId, long startTime, long endTime) throws IOException, IllegalArgumentException, IllegalStateException {
        synchronized (playerLock) {
            if (mPlayer == null) {
                return;
            }
            mPlayer.setScreenOnWhilePlaying(true);
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            if (url == null) {
                url = "";
            }
            {
                HashMap<String, String> playParam = new HashMap<>();
                playParam.put("videoPath", url);
                playParam.put("liveTypeId", "" + liveTypeId);
                playParam.put("player_operating", "playFile");
                UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
            }
            if (AppConfig.DEBUG) {
                logger.i("playFile url:" + url + " time=" + endTime);
            }

            mPlayer.playFakeLive(url, protocol, liveTypeId, startTime, endTime);
        }
    }

    /**
     * Returns error details only for PSIJK players, and null for any other engine or when no
     * player exists.
     */
    public MediaErrorInfo getMediaErrorInfo() {
        synchronized (playerLock) {
            if (mPlayer instanceof PSIJK) {
                return ((PSIJK) mPlayer).getMediaErrorInfo();
            }
        }
        return null;
    }

    /**
     * 配置 PlayUri
     */
    @Deprecated
    private void openVideo() {
        // Deprecated open path. It resets the older engine, sets the URI and surface, and calls
        // prepareAsync, so success arrives later through onPrepared and openSuccess. A synchronous
        // failure is reported and passed to the listener, with the exception itself when the
        // listener is an ErrorVPlayerListener.
        if (mUri == null || mPlayer == null) {
            return;
        }
        mInitialized = false;
        if (!isNewIJK) {
            mPlayer.reset();
        }
        try {
            mPlayer.setScreenOnWhilePlaying(true);
            // 设置播放URI
            mPlayer.setDataSource(context, mUri);
            // 设置用于显示视频的SurfaceHolder
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null &&
                    mSurfaceHolder.getSurface().isValid()) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException ex) {

            CrashReport.postCatchedException(ex);
            UmsAgentManager.umsAgentDebug(context, TAG, "mUri=" + mUri + ",ex=" + Log.getStackTraceString(ex));
            if (mListener != null) {
                if (mListener instanceof ErrorVPlayerListener) {
                    ((ErrorVPlayerListener) mListener).onPlayError(ex);
                } else {
                    mListener.onPlayError();
                }
            }
        }
    }

    /**
     * 是否已初始化
     *
     * @return
     */
    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * 获取 Url
     *
     * @return
     */
    public Uri getUri() {
        return mUri;
    }

    /**
     * 设置播放监听
     *
     * @param listener
     */
    public void setVPlayerListener(VPlayerCallBack.VPlayerListener listener) {
        mListener = listener;
    }

    /**
     * 设置播放图层
     *
     * @param holder
     */
    public void setDisplay(SurfaceHolder holder) {
        // The holder is stored even when no player exists yet, so the play methods can attach it
        // later.
        mSurfaceHolder = holder;
        synchronized (playerLock) {
            if (mPlayer != null) {
                mPlayer.setDisplay(holder);
            }
        }
    }

    /**
     * 设置播放状态
     *
     * @param state
     */
    public void setState(int state) {
        mCurrentState = state;
    }

    /**
     * The getters below return 0, 0f or false until openSuccess has set mInitialized, even if a
     * player object exists.
     */
    public boolean isBuffering() {
        return mInitialized && mPlayer != null && mPlayer.isBuffering();
    }

    public void setBuffer(int time) {
        if (mInitialized && mPlayer != null) {
            mPlayer.setBufferSize(time);
        }
    }

    public boolean isPlaying() {
        return mInitialized && mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Exceptions from the engine are reported, and 0 is returned as if no video were loaded.
     */
    public int getVideoWidth() {
        try {
            if (mInitialized && mPlayer != null) {
                return mPlayer.getVideoWidth();
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        return 0;
    }

    public int getVideoHeight() {
        try {
            if (mInitialized && mPlayer != null) {
                return mPlayer.getVideoHeight();
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        return 0;
    }

    /**
     * Unlike the other getters, this does not wait for mInitialized.
     */
    public float getVideoAspectRatio() {
        if (mPlayer != null) {
            return mPlayer.getVideoAspectRatio();
        }
        return 0f;
    }

    /**
     * Resume is needed when the media was paused by pause() (STATE_NEED_RESUME) or marked
     * STATE_PREPARED, and only while it is still initialized.
     */
    public boolean needResume() {
        return mInitialized && (mCurrentState == STATE_NEED_RESUME ||
                mCurrentState == STATE_PREPARED);
    }

    public long getDuration() {
        if (mInitialized && mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (mInitialized && mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getCurrentSeiTimetamp() {
        if (mInitialized && mPlayer != null) {
            return mPlayer.getCurrentSeiTimetamp();
        }
        return 0;
    }

    public float getBufferProgress() {
        if (mInitialized && mPlayer != null) {
            return mPlayer.getBufferProgress();
        }
        return 0f;
    }

    /**
     * 获取拖动缓存时间
     *
     * @return
     */
    public long getVideoCachedDuration() {
        // Returns -1 when the engine throws and 0 when there is no prepared player, so callers can
        // tell a failure apart from an empty cache.
        try {
            if (mInitialized && mPlayer != null) {
                return mPlayer.getVideoCachedDuration();
            }
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * 拖动播放进度
     *
     * @param time
     */
    public void seekTo(long time) {
        // The older engine seeks only when initialized and the URI is not RTMP. The PS engine
        // seeks whenever a player exists and the last playPSVideo was not a live protocol.
        // Exceptions from the engine are printed and dropped.
        isSeeking();
        if (!isNewIJK) {
            if (mInitialized && !isLive(mUri.toString())) {
                try {
                    mPlayer.seekTo(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mPlayer != null) {
                try {
                    if (!isInLive.get()) {
                        mPlayer.seekTo(time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置播放速度
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        // Takes the uuid recorded under "play_setspeed_uid" from ThreadMap and records the stream
        // id for logging. Speed is applied only to a prepared player, and the progress tick is
        // rescaled to 1000/speed ms. For example, 2.0 gives 500 ms and 0.5 gives 2000 ms. A speed
        // of 0 gives Infinity, which the int cast turns into Integer.MAX_VALUE.
        Object uuid = ThreadMap.getInstance().getAndRemoveKey("play_setspeed_uid");
        ThreadMap.getInstance().addKey("play_setspeed_streamid", "" + streamId);
        logger.d("setSpeed:uuid2=" + uuid);
        Map<String, String> playParam = new HashMap<>();
        playParam.put("logtype", "playsetspeed");
        playParam.put("speed", "" + speed);
        playParam.put("muri", "" + mUri);
        playParam.put("uuid", "" + uuid);
        if (mInitialized && mPlayer != null) {
            this.speed = speed;
            double ss = 1000f / speed;
            DEFAULT_PLAYING_SECOND = (int) ss;
            mHandler.removeMessages(MSG_PLAYING);
            mHandler.sendEmptyMessageDelayed(MSG_PLAYING, DEFAULT_PLAYING_SECOND);
            mPlayer.setSpeed(speed);
            playParam.put("mInitialized", "true");
            ThreadMap.getInstance().addKey("play_setspeed_init", "2");
        } else {
            playParam.put("mInitialized", "false");
            ThreadMap.getInstance().addKey("play_setspeed_init", "3");
        }
        UmsAgentManager.umsAgentDebug(context, LogConfig.PLAY_SET_SPEED, playParam);
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 设置 Volume
     *
     * @param left
     * @param right
     */
    public void setVolume(float left, float right) {
        // Clamps each channel to the range 0 to 1, for example 1.5 to 1 and -0.2 to 0, and applies
        // it. A muted left channel logs the top five stack frames, or the full trace when the
        // stack has five or fewer frames. Any other volume logs the direct caller's class, method
        // and line. Logging errors are reported and never stop the volume change.
        if (mPlayer != null) {
            if (left <= 0) {
                left = 0;
            } else if (left >= 1) {
                left = 1;
            }
            if (right <= 0) {
                right = 0;
            } else if (right >= 1) {
                right = 1;
            }
            mPlayer.setVolume(left, right);
            try {
                if (left == 0) {
                    Map<String, String> playParam = new HashMap<>();
                    playParam.put("logtype", "setvolume0");
                    String stacktraceString;
                    StackTraceElement[] stackTrace = new Exception().getStackTrace();
                    if (stackTrace.length > 5) {
                        stacktraceString = "";
                        for (int i = 0; i < 5; i++) {
                            stacktraceString += stackTrace[i] + "\n";
                        }
                    } else {
                        stacktraceString = Log.getStackTraceString(new Exception());
                    }
                    playParam.put("message", "" + stacktraceString);
                    UmsAgentManager.umsAgentDebug(ContextManager.getContext(), LogConfig.LIVE_BACK_PLAY, playParam);
                } else {
                    StackTraceElement[] stackTrace1 = new Throwable().getStackTrace();
                    if (stackTrace1.length > 1) {
                        StackTraceElement stackTraceElement = stackTrace1[1];
                        String methodName = stackTraceElement.getMethodName();
                        String className = stackTraceElement.getClassName();
                        int lineNumber = stackTraceElement.getLineNumber();
                        Map<String, String> playParam = new HashMap<>();
                        playParam.put("logtype", "setvolume1");
                        playParam.put("leftvolume", "" + left);
                        playParam.put("rightvolume", "" + right);
                        playParam.put("methodname", "" + methodName);
                        playParam.put("classname", "" + className);
                        playParam.put("linenumber", "" + lineNumber);
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), LogConfig.LIVE_BACK_PLAY, playParam);
                    }
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * 设置 Volume
     *
     * @param left
     * @param right
     */
    public void setVolume(float left, float right, String umsId) {
        // Same clamping and logging as setVolume(float, float), but the log event goes under the
        // caller's umsId instead of LIVE_BACK_PLAY.
        if (mPlayer != null) {
            if (left <= 0) {
                left = 0;
            } else if (left >= 1) {
                left = 1;
            }
            if (right <= 0) {
                right = 0;
            } else if (right >= 1) {
                right = 1;
            }
            mPlayer.setVolume(left, right);
            try {
                if (left == 0) {
                    Map<String, String> playParam = new HashMap<>();
                    playParam.put("logtype", "setvolume0");
                    String stacktraceString;
                    StackTraceElement[] stackTrace = new Exception().getStackTrace();
                    if (stackTrace.length > 5) {
                        stacktraceString = "";
                        for (int i = 0; i < 5; i++) {
                            stacktraceString += stackTrace[i] + "\n";
                        }
                    } else {
                        stacktraceString = Log.getStackTraceString(new Exception());
                    }
                    playParam.put("message", "" + stacktraceString);
                    UmsAgentManager.umsAgentDebug(ContextManager.getContext(), umsId, playParam);
                } else {
                    StackTraceElement[] stackTrace1 = new Throwable().getStackTrace();
                    if (stackTrace1.length > 1) {
                        StackTraceElement stackTraceElement = stackTrace1[1];
                        String methodName = stackTraceElement.getMethodName();
                        String className = stackTraceElement.getClassName();
                        int lineNumber = stackTraceElement.getLineNumber();
                        Map<String, String> playParam = new HashMap<>();
                        playParam.put("logtype", "setvolume1");
                        playParam.put("leftvolume", "" + left);
                        playParam.put("rightvolume", "" + right);
                        playParam.put("methodname", "" + methodName);
                        playParam.put("classname", "" + className);
                        playParam.put("linenumber", "" + lineNumber);
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), umsId, playParam);
                    }
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * 设置 Video 的品质
     *
     * @param hurry_up_value
     */
    public void setVideoQuality(int hurry_up_value) {
        // Both this and setDeinterlace are ignored until the media is prepared.
        if (mInitialized && mPlayer != null) {
            mPlayer.setVideoQuality(hurry_up_value);
        }
    }

    /**
     * 设置播放的画面是否分行扫描
     *
     * @param enable
     */
    public void setDeinterlace(boolean enable) {
        if (mInitialized && mPlayer != null) {
            mPlayer.setDeinterlace(enable);
        }
    }

    /**
     * 释放掉图层
     */
    public void releaseSurface() {
        // Releases only the display of a prepared player. The player itself stays alive.
        if (mInitialized && mPlayer != null) {
            mPlayer.releaseDisplay();
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        // Always clears the listener and URI as well as closing.
        release(true);
    }

    /**
     * 释放播放器
     *
     * @param clearOther
     */
    private void release(boolean clearOther) {
        // Keeps a local copy of the listener, so onCloseStart and onCloseComplete still reach it
        // after mListener is cleared. The tick stops, and the older engine is reset. mPlayer is
        // not nulled here, so the same instance can be reused or stopped later. Any exception is
        // printed and swallowed.
        try {
            VPlayerCallBack.VPlayerListener listener = mListener;
            if (clearOther) {
                mListener = null;
            }
            if (mPlayer != null) {
                stopListenPlaying();
                if (listener != null) {
                    try {
                        listener.onCloseStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!isNewIJK) {
                    try {
                        mPlayer.reset();
                    } catch (Exception e) {

                    }
                }

                if (listener != null) {
                    listener.onCloseComplete();
                }
            }

            mInitialized = false;
            if (clearOther) {
                mUri = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停播放
     */
    public void pause() {
        // The older engine pauses only non-RTMP URIs and sets STATE_NEED_RESUME only when pause
        // succeeds. The PS engine never pauses the live protocols 1, 2 and 4, and for others it
        // sets STATE_NEED_RESUME even if pause threw. The progress tick stops in both cases.
        synchronized (playerLock) {
            if (mInitialized && mPlayer != null) {
                if (!isNewIJK) {
                    stopListenPlaying();
                    boolean playing = mUri != null && !isLive(mUri.toString());
                    if (playing) {
                        logger.i("pause:isBuffering=" + mPlayer.isBuffering());
                        try {
                            mPlayer.pause();
                            setState(STATE_NEED_RESUME);
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                } else {
                    stopListenPlaying();
                    // 直播协议（rtmp、flv、hls）不暂停
                    if (protocol == 1 || protocol == 2 || protocol == 4) {

                    } else {
                        try {
                            mPlayer.pause();
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger.e(e);
                        }
                        setState(STATE_NEED_RESUME);
                    }
                }
            }
        }
    }

    /**
     * When set and its onStart returns true, start() does nothing further.
     */
    PlayStateListener playStateListener;

    /**
     * 获取要播放的状态
     *
     * @param playStateListener
     */
    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    /**
     * 开始播放
     */
    public void start() {
        // Starts only a prepared player. Exceptions from the engine are printed, and the state is
        // left unchanged.
        if (playStateListener != null && playStateListener.onStart()) {
            return;
        }
        if (mInitialized && mPlayer != null) {
            try {
                mPlayer.start();
                // The tick and STATE_PLAYING are set only when start did not throw.
                startListenPlaying();
                setState(STATE_PLAYING);
                Log.e("bigBackTrac", "=======>PlayerServerVIce:start");
                if (isNewIJK) {
                    Map<String, String> playParam = new HashMap<>();
                    playParam.put("param", "pause-startPlay");
                    playParam.put("player_operating", "mediaIsPlaying");
                    UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks that the open in progress should be abandoned. openSuccess and onError then call
     * stop() instead of notifying the listener.
     */
    public void stopNext() {
        hasStop = true;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // On the older engine this acts only when initialized: it clears the flag and the tick,
        // detaches mPlayer under the lock, and releases the detached instance outside the lock. On
        // the PS engine it always goes through the asynchronous psStop.
        if (!isNewIJK) {
            if (mInitialized) {
                mInitialized = false;
                stopListenPlaying();
                XESMediaPlayer player = mPlayer;
                synchronized (playerLock) {
                    mPlayer = null;
                }
                if (player != null) {
                    player.release();
                }
            }
        } else {
            psStop();
        }
    }

    /**
     * 开始监听播放进度
     */
    public void startListenPlaying() {
        // Removing before posting keeps at most one MSG_PLAYING pending, so repeated starts do not
        // multiply the progress callbacks.
        mHandler.removeMessages(MSG_PLAYING);
        mHandler.sendEmptyMessageDelayed(MSG_PLAYING, DEFAULT_PLAYING_SECOND);
    }

    /**
     * 停止监听播放进度
     */
    public void stopListenPlaying() {
        mHandler.removeMessages(MSG_PLAYING);
    }

    /********************************************** MediaListener ************************************************/
    @Override
    public void onVideoSizeChanged(XESMediaPlayer mp, int width, int height) {
        // Forwarded only when a listener is set.
        if (mListener != null) {
            mListener.onVideoSizeChanged(width, height);
        }
    }

    public void onNetWorkChange(int netType) {
        if (mPlayer instanceof PSIJK) {
            //开启网络类型上报
            ((PSIJK) mPlayer).getMediaPlayer().setOption(4, "local_ip", "192.168.0.4");
            // Maps the network type name to a code: 2G→"1", 3G→"2", 4G→"3", wifi→"5". Any other
            // name yields an empty string, which is still passed as the "net-type" option.
            String netWorkType = NetWorkHelper.getNetworkType(context);
            String type = "";
            if ("2G".equals(netWorkType)) {
                type = "1";
            } else if ("3G".equals(netWorkType)) {
                type = "2";
            } else if ("4G".equals(netWorkType)) {
                type = "3";
            } else if ("wifi".equals(netWorkType)) {
                type = "5";
            }
            ((PSIJK) mPlayer).getMediaPlayer().setOption(4, "net-type", "" + type);
        }
    }

    /**
     * A prepared event that arrives while psStop is running is ignored, so a stopped player is
     * never marked initialized.
     */
    @Override
    public void onPrepared(XESMediaPlayer mp) {
        if (!isStoping) {
            openSuccess();
        }
    }

    /**
     * 播放器准备完成可以开始播放
     */
    private void openSuccess() {
        // If stopNext was called, the open is turned into a stop. Otherwise it marks the player
        // initialized, starts the tick and notifies the listener. A stored position greater than 0
        // and not beyond the duration is sought 500 ms later and then cleared. For example,
        // mSeekTo 30000 with a duration of 60000 seeks, while 90000 is skipped and stays stored.
        if (hasStop) {
            stop();
        } else {
            mInitialized = true;
            startListenPlaying();
            if (mListener != null) {
                mListener.onOpenSuccess();
            }

            if (mSeekTo > 0 && mSeekTo <= getDuration()) {
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mFromNotification) {
                            seekTo(mSeekTo);
                        }
                        mSeekTo = 0;
                    }
                }, 500);
            }
            if (isNewIJK) {
                Map<String, String> playParam = new HashMap<>();
                playParam.put("param", "openSuccess");
                playParam.put("streamId", streamId);
                playParam.put("protocol", "" + protocol);
                playParam.put("player_operating", "mediaIsPrepared");
                UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
            }
        }
    }

    /**
     * 播放完成监听
     *
     * @param mp
     */
    @Override
    public void onCompletion(XESMediaPlayer mp) {
        // Without a listener, nobody will act on the end of playback, so the service releases
        // itself.
        if (mListener != null) {
            mListener.onPlaybackComplete();
        } else {
            release(true);
        }
    }

    /**
     * PlayerServer Info 的监听
     *
     * @param mp
     * @param what
     * @param extra
     * @return
     */
    @Override
    public boolean onInfo(XESMediaPlayer mp, int what, int extra) {
        // 701 is handled as buffering start and 702 as buffering end. Without a listener, the
        // player is paused and resumed directly. 901 passes extra to onDownloadRateChanged. The
        // method always returns true, so every info event counts as handled.
        switch (what) {
            case 701:
                if (mListener != null) {
                    mListener.onBufferStart();
                } else {
                    if (mPlayer != null) {
                        mPlayer.pause();
                    }
                }
                if (isNewIJK) {
                    Map<String, String> playParam = new HashMap<>();
                    playParam.put("param", "buffer_start");
                    playParam.put("player_operating", "mediaIsBuffering");
                    UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
                }
                break;
            case 702:
                if (mListener != null) {
                    mListener.onBufferComplete();
                } else {
                    if (mPlayer != null) {
                        mPlayer.start();
                    }
                }
                if (isNewIJK) {
                    Map<String, String> playParam = new HashMap<>();
                    playParam.put("param", "buffer_end");
                    playParam.put("player_operating", "mediaIsPlaying");
                    UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
                }
                break;
            case 901:
                if (mListener != null) {
                    mListener.onDownloadRateChanged(extra);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onSeekComplete(XESMediaPlayer mp) {
        if (mListener != null) {
            mListener.onSeekComplete();
        }
    }

    public void isSeeking() {
    }

    private Surface surface;

    /**
     * A null surface or a missing player leaves both the player and the stored surface unchanged.
     */
    @Override
    public void setSurface(Surface surface) {
        synchronized (playerLock) {
            if (mPlayer != null && surface != null) {
                this.surface = surface;
                mPlayer.setSurface(surface);
            }
        }
    }

    public void setPlayServiceVideoUrlCallback(PlayerServiceVideoUrlCallback playViewUrlCallback) {
        mPlayViewUrlCallback = playViewUrlCallback;
    }

    /**
     * Called when the dispatch request returns server addresses. It stores them and logs the
     * protocol by name, or "" when unknown, then notifies the listener and the URL callback in
     * that order.
     */
    @Override
    public void serverList(int netType, int errcount, List<String> list) {
        // Skipped when no listener is set, like the calls below, so the list is still stored.
        if (mListener != null) {
            mListener.onOpenStart();
        }
        {
            logger.i("请求调度接口成功");
            this.list = list;
            Map<String, String> playParam = new HashMap<>();
            playParam.put("streamId", streamId);
            String sprotocol = protocol == 1 ? "rtmp" : (protocol == 2 ? "flv" : (protocol == 4 ? "hls" : (protocol == 5 ? "mp4" : (protocol == 6 ? "m3u8" : ""))));
            playParam.put("protocol", sprotocol);
            playParam.put("player_operating", "dispatchReqeustSuccess");
            UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
        }
        if (mListener != null) {
            mListener.getPSServerList(netType, errcount, false);
        }
        if (mPlayViewUrlCallback != null) {
            mPlayViewUrlCallback.onServerList(netType, errcount, list);
        }
    }

    public List<String> getAddressList() {
        return list;
    }


    /**
     * 播放器发生错误的回调
     *
     * @param mp
     * @param what  错误类型
     * @param extra
     * @return
     */
    @Override
    public boolean onError(XESMediaPlayer mp, int what, int extra) {
        // If stopNext was called, the error becomes a stop. Without a listener, the error is
        // dropped. PSIJK failures log the error codes. If the code equals INVALIDDATA and the
        // stored file URL is one of the two file-service paths, a GET is sent to that URL with the
        // stored headers as body parameters and the response ignored. onOpenFailed is called for
        // every engine, and an exception it throws is logged rather than rethrown.
        if (hasStop) {
            stop();
        } else {
            VPlayerCallBack.VPlayerListener listener = mListener;
            if (listener != null) {
                Map<String, String> playParam = new HashMap<>();
                if (mPlayer instanceof PSIJK) {
                    MediaErrorInfo mediaErrorInfo = ((PSIJK) mPlayer).getMediaErrorInfo();
                    playParam.put("mErrorCode", String.valueOf(mediaErrorInfo.mErrorCode));
                    if (mediaErrorInfo.mErrorMsg != null) {
                        playParam.put("errorMsg", mediaErrorInfo.mErrorMsg);
                    }
                    playParam.put("playerErrorCode", String.valueOf(mediaErrorInfo.mPlayerErrorCode));
                    playParam.put("arg1", "" + what);
                    playParam.put("arg2", "" + extra);
                    playParam.put("player_operating", "playFail");
                    if (playFile != null) {
                        playParam.put("videoPath", "" + playFile);
                        String playFile = this.playFile;
                        try {
                            if (mediaErrorInfo.mPlayerErrorCode == AvformatOpenInputError.INVALIDDATA.getNum()) {
                                //文件申请
                                if (playFile.contains("getVideoFile") || playFile.contains("AppIosCourse/getVideoPath")) {
                                    BaseHttpBusiness baseHttpBusiness = new BaseHttpBusiness(context);
                                    HttpRequestParams httpRequestParams = new HttpRequestParams();
                                    if (heads != null) {
                                        for (String key : heads.keySet()) {
                                            httpRequestParams.addBodyParam(key, heads.get(key));
                                        }
                                    }
                                    baseHttpBusiness.sendGet(playFile, httpRequestParams, new HttpCallBack(false) {
                                        @Override
                                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            XrsCrashReport.postCatchedException(e);
                        }
                    }
                    UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", playParam);
                }
                try {
                    listener.onOpenFailed(what, extra);
                } catch (Exception e) {
                    UmsAgentManager.umsAgentDebug(context, "video_player_log_event_v2", e.toString());
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 判断传入的链接，是 直播 还是 点播。如果是直播则是 true。
     *
     * @param path
     * @return
     */
    public static boolean isLive(final String path) {
        if (path.length() > 3 && path.substring(0, 4).equalsIgnoreCase("RTMP")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hands the current player to the asynchronous stop and clears mPlayer. Unlike psStop, it
     * leaves mInitialized and isStoping unchanged.
     */
    public void psExit() {
        synchronized (playerLock) {
            if (mPlayer != null) {
                logger.i("退出psExit,调用Stop");
                psAsyncStopImpl(mPlayer);
                mPlayer = null;
            }
        }
    }

    /**
     * Returns 0 when no player exists, otherwise the engine's native handle as a long.
     */
    public long getNativeMediaPlayer() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getNativeMediaPlayer();
    }

    public boolean checkNotNull() {
        return mPlayer != null;
    }

    /**
     * A listener that also receives the exception when openVideo fails. Other listeners get only
     * onPlayError().
     */
    public interface ErrorVPlayerListener extends VPlayerCallBack.VPlayerListener {
        void onPlayError(Throwable ex);
    }

    /**
     * onStart returning true tells start() that the caller has taken over and the player must not
     * be started.
     */
    public interface PlayStateListener {
        boolean onStart();
    }

    /**
     * Only stored here. psInit attaches it to a PSIJK player when the player is set up, so it must
     * be set before psInit to take effect.
     */
    public void setUserDataListener(IUserDataListener userDataListener) {
        mUserDataListener = userDataListener;
    }

    /**
     * Wraps the caller's listener in a PSMediaPlayer.AudioPCMCallback that forwards each PCM
     * buffer and returns the listener's result. A null callback passes null to the player, and
     * nothing happens when no player exists.
     */
    public void addAudioListener(IjkAudioListener callback) {
        if (mPlayer == null) {
            return;
        }
        if (callback == null) {
            mPlayer.addAudioListener(null);
        } else {
            mPlayer.addAudioListener(new PSMediaPlayer.AudioPCMCallback() {
                @Override
                public int onPCM(PSMediaPlayer mp, byte[] bytes, int offsetInBytes, int sizeInBytes, int sampleRateInHz) {
                    return callback.onPCM(bytes, offsetInBytes, sizeInBytes, sampleRateInHz);
                }
            });
        }
    }

    class WarpThrowable {
        Throwable throwable;

    }
}

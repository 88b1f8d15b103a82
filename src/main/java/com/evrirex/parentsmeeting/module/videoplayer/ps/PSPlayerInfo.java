/*
 * Lazily creates one process-wide holder of playback statistics: duration, position, cache and
 * buffering figures, video size and aspect ratio, rotation, decoder id, decode and render frame
 * rates, and the media metadata object. Every statistic is a public mutable field with no locking,
 * so callers share one set of values through getInstance(). Creation uses double-checked locking
 * on the class object.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

import tv.danmaku.ijk.media.psplayer.IjkMediaMeta;

public class PSPlayerInfo {

    /**
     * Marked volatile so the double-checked locking in getInstance cannot hand another thread a
     * reference to a partly constructed object.
     */
    private volatile static PSPlayerInfo instance = null;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static PSPlayerInfo getInstance() {
        if (instance == null) {
            synchronized (PSPlayerInfo.class) {
                if (instance == null) {
                    instance = new PSPlayerInfo();
                }
            }
        }
        return instance;
    }

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public long mDuration;
    public long mCurrentPosition;
    public long mSeekLoadDuration;
    public long mVideoCacheDuration;
    public long mAudioCacheDuraion;
    public long mVideoDecodePts;
    public long mTcpSpeed;
    public boolean mIsPlaying;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoSarNum;
    public int mVideoSarDen;
    public long mBufferingPercent;
    public long mBitrate;
    public IjkMediaMeta mMeta;
    public int mVideoRotation;
    public int mVideoDecoder;
    public float mDecoderfps;
    public float mRenderfps;


    private PSPlayerInfo() {
    }
}

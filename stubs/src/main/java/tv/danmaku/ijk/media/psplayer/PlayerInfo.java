// Stand-in for the PS player (private ijkplayer fork): a snapshot of the playback state.
package tv.danmaku.ijk.media.psplayer;

public class PlayerInfo {
    public long mCurrentPosition;
    public long mSeekLoadDuration;
    public long mVideoCacheDuration;
    public long mAudioCacheDuration;
    public long mVideoDecodePts;
    public long mTcpSpeed;
    public boolean mIsPlaying;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoSarNum;
    public int mVideoSarDen;
    public long mBufferingPercent;
    public IjkMediaMeta mMeta = new IjkMediaMeta();
    public int mVideoRotation;
    public int mVideoDecoder;
    public float mDecoderfps;
    public float mRenderfps;
}

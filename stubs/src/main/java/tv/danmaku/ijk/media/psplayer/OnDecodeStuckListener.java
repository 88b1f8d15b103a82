// Stand-in for the PS player (private ijkplayer fork): told when decoding stalls and resumes.
package tv.danmaku.ijk.media.psplayer;

public interface OnDecodeStuckListener {
    void onDecodeStuckStart(PSMediaPlayer mp);

    void onDecodeStuckEnd(PSMediaPlayer mp);
}

// Stand-in for the PS player (private ijkplayer fork): the last error of a player.
package tv.danmaku.ijk.media.psplayer;

public class ErrorInfo {
    /** Player-level code: -100 the source could not be played, 7 the live channel does not exist. */
    public int mErrorCode;
    public String mErrorMsg;
    /** Decoder-level (FFmpeg AVERROR) code behind a -100. */
    public int mPlayerErrorCode;
}

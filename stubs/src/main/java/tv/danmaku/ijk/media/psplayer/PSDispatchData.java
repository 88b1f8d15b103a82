// Stand-in for the PS player (private ijkplayer fork): one stream the player resolves ahead of playing.
package tv.danmaku.ijk.media.psplayer;

public class PSDispatchData {
    public String bid;
    public boolean is_live;
    public String uri;
    public int protocol;
}

// Stand-in for the PS player (a private ijkplayer fork no registry serves): the player type its listeners receive.
package tv.danmaku.ijk.media.psplayer;

public interface IMediaPlayer {
}

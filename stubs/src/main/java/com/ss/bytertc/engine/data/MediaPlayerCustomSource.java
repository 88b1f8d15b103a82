// Stand-in for the VolcEngine RTC SDK (not served by any registry): a pushed PCM source for the player.
package com.ss.bytertc.engine.data;

public class MediaPlayerCustomSource {
    public MediaPlayerCustomSourceMode mode = MediaPlayerCustomSourceMode.PUSH;
    public MediaPlayerCustomSourceStreamType type = MediaPlayerCustomSourceStreamType.RAW;
    public Object provider;
}

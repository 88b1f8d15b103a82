/*
 * Mutable holder for player settings: a VideoRect, play time, URL, start position, protocol and
 * display name, each read and written through plain getters and setters with no checks. Object
 * fields start null and numbers start at zero until a caller sets them.
 */
package com.evrirex.parentsmeeting.module.videoplayer.base.media_interface;

public class PlayerConfig {

    public static class VideoRect{
        public static  int sss = 1;
        /**
         * Defaults all lie between 0 and 1; x of 0.7813 plus w of 0.1875 puts the right edge at
         * 0.9688.
         */
        public float x =0.7813f,y = 0.0f,w= 0.1875f,h =0.3333f;
    }


    /**
     * Stays null until setVideoRect is called, so the VideoRect defaults apply only to a rect the
     * caller builds.
     */
    private  VideoRect videoRect;


    private int playTime;

    private String url;

    private long startPosition;

    private int protocol;

    private String disPlayName;

    public VideoRect getVideoRect() {
        return videoRect;
    }

    public void setVideoRect(VideoRect videoRect) {
        this.videoRect = videoRect;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }




    public static final int VIDEO_TYPE_16_9 = 1;
    public static final int VIDEO_TYPE_1_1 = 2;

}

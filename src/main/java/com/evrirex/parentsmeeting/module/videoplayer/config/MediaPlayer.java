package com.evrirex.parentsmeeting.module.videoplayer.config;

/**
 * Which player kernel the video screens use: the PS player ("new IJK", the default) or the older
 * system/ijk path.
 */
public class MediaPlayer {

    private static volatile boolean sIsNewIJK = true;

    public static boolean getIsNewIJK() {
        return sIsNewIJK;
    }

    public static void setIsNewIJK(boolean isNewIJK) {
        sIsNewIJK = isNewIJK;
    }
}

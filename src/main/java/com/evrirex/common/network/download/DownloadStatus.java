/*
 * Integer constants for a download's state: ready, running, finished or paused.
 */
package com.evrirex.common.network.download;

public class DownloadStatus {

    public static final int READY = 0;
    public static final int RUNNING = 1;
    public static final int FINISHED = 2;
    public static final int PAUSE = 3;
}

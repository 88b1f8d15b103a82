/*
 * Tracks this app's network traffic through the TrafficStats per-uid byte counters. start takes a
 * baseline and runs a Timer task every second that turns counter changes into upload and download
 * speeds in KB/s. The speeds go in volatile fields, so getUpSpeed and getDownSpeed can read them
 * from other threads. stop cancels the timer so start can run again; the traffic getters work
 * without the timer.
 */
package com.evrirex.lib.xesmonitor.net;

import android.net.TrafficStats;

import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedMonitor {

    private static NetSpeedMonitor instance = null;
    private static final int UNSUPPORTED = -1;
    private static final String LOG_TAG = "test";
    /**
     * Static, so every instance shares it; the counter getters look it up again whenever it is 0.
     */
    static int uid;
    private Timer mTimer;
    private long lastDown;
    private long lastUpload;
    private long lastTimeStamp;
    private volatile long upSpeed;
    private volatile long downSpeed;

    public NetSpeedMonitor() {
        uid = getUid();
    }

    public void start() {
        // Prevents a second timer while one is running.
        if (mTimer != null) {
            return;
        }
        lastDown = getRcvTraffic();
        lastUpload = getSndTraffic();
        lastTimeStamp = System.currentTimeMillis();
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                long receiveNewByte = getRcvTraffic();
                long sendNewByte = getSndTraffic();
                long timeStamp = System.currentTimeMillis();
                // A -1 counter skips the tick without moving the baseline, so the previous speeds
                // stay in place.
                if (receiveNewByte == UNSUPPORTED || sendNewByte == UNSUPPORTED) {
                    return;
                }
                // Speed is bytes over elapsed seconds over 1024: 204800 more bytes sent in 2000 ms
                // gives 204800 / 2.0 / 1024 = 100 KB/s.
                upSpeed = (long) ((sendNewByte - lastUpload) / ((timeStamp - lastTimeStamp) / 1000f) / 1024);
                downSpeed = (long) ((receiveNewByte - lastDown) / ((timeStamp - lastTimeStamp) / 1000f) / 1024);
                lastTimeStamp = timeStamp;
                lastUpload = sendNewByte;
                lastDown = receiveNewByte;

            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    public long getUpSpeed() {
        return upSpeed;
    }

    public long getDownSpeed() {
        return downSpeed;
    }

    public long getTrafficInfo() {
        long receiveByte = getRcvTraffic();
        long sendByte = getSndTraffic();
        if (receiveByte == UNSUPPORTED || sendByte == UNSUPPORTED) {
            // Returns -1 if either direction is unsupported, otherwise the bytes sent and received
            // by this uid added together.
            return UNSUPPORTED;
        }
        return receiveByte + sendByte;
    }

    public long getRcvTraffic() {
        if (uid == 0) {
            uid = getUid();
        }
        long rcv = UNSUPPORTED;
        try {
            rcv = TrafficStats.getUidRxBytes(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rcv == UNSUPPORTED) {
            return UNSUPPORTED;
        } else {
            return rcv;
        }
    }

    public long getSndTraffic() {
        if (uid == 0) {
            uid = getUid();
        }
        long snd = UNSUPPORTED;
        try {
            snd = TrafficStats.getUidTxBytes(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (snd == UNSUPPORTED) {
            return UNSUPPORTED;
        } else {
            return snd;
        }
    }

    public static long getNetworkRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    public static long getNetworkTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing the field lets a later start create a fresh timer.
            mTimer = null;
        }
    }

    public int getUid() {
        return android.os.Process.myUid();
    }

}

/*
 * Measures this app's network traffic rate by sampling the per-uid TCP byte counters under
 * /proc/uid_stat and reporting a bytes-per-second string to a listener on the main thread.
 * startNetSpeed takes a baseline count and time, then a Timer runs showNetSpeed every second after
 * a 3-second delay. Each run computes the rate since the previous sample, moves the baseline
 * forward, and posts message 100 to a main-looper Handler, which passes the text to the listener.
 * cancelNetSpeed stops sampling, and startNetSpeed can be called again because it replaces both
 * the Timer and the task.
 */
package com.evrirex.parentsmeeting.taldownload.network.speed;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficStatsSpeedUtils {

    /**
     * Baseline for the next rate: the summed received and sent TCP bytes at the last sample, and
     * the wall-clock time in ms when it was taken.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private Context context;
    private Handler mHandler;
    private TrafficStatsSpeedListener mListener;
    private Timer mTimer;
    /**
     * 开启一个定时任务，每秒刷新。
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showNetSpeed();
        }
    };

    public void setListener(TrafficStatsSpeedListener mListener) {
        this.mListener = mListener;
    }

    public TrafficStatsSpeedUtils(Context context) {
        this.context = context;
        // The Handler is bound to the main looper, so listener callbacks run on the UI thread even
        // though samples are taken on the Timer thread.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages with what 100, posted by showNetSpeed, reach the listener; if no
                // listener is set, the sample is dropped.
                if (msg.what == 100 && mListener != null) {
                    mListener.onSpeed((String) msg.obj);
                }
            }
        };
        mTimer = new Timer();
    }

    public void startNetSpeed() {
        mTimer.cancel();
        // a cancelled Timer and an already scheduled TimerTask cannot be reused
        mTimer = new Timer();
        task.cancel();
        task = new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        };
        // The baseline is taken here so that the first report, 3 s later, covers the time since
        // start.
        lastTotalRxBytes = getTotalBytesManual();
        lastTimeStamp = System.currentTimeMillis();
        // Timer.schedule uses fixed delay, so the gaps can stretch beyond 1000 ms; the rate
        // therefore divides by the measured elapsed time.
        mTimer.schedule(task, 3 * 1000, 1000);
    }

    /**
     * Cancelling the Timer ends its thread, and no further samples arrive until startNetSpeed
     * builds a new Timer and task.
     */
    public void cancelNetSpeed() {
        if (task != null) {
            task.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    private void showNetSpeed() {
        long nowTotalRxBytes = getTotalBytesManual();
        long nowTimeStamp = System.currentTimeMillis();
        // Speed is bytes per second, split into an integer part and one truncated decimal digit.
        // Example: 2500 bytes over 1000 ms gives "2500.0"; 1000 bytes over 3000 ms gives "333.3".
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        long speed2 = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp)) * 10 / (nowTimeStamp - lastTimeStamp);//毫秒转换

        // The baseline moves forward so that each report covers only the interval since the
        // previous sample.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        Message msg = mHandler.obtainMessage();
        msg.what = 100;
        msg.obj = String.valueOf(speed) + "." + String.valueOf(speed2) + " B/s";
        mHandler.sendMessage(msg);

    }

    /**
     * Returns tcp_rcv plus tcp_snd for this app's uid, so the reported rate counts both
     * directions. It returns 0 when /proc/uid_stat has no entry for the uid. If an exception is
     * swallowed before a line is read, that line stays "0".
     */
    private Long getTotalBytesManual() {
        int uid = context.getApplicationInfo().uid;

        String rcv_line = "0";
        String snd_line = "0";
        BufferedReader rcv_br = null;
        BufferedReader snd_br = null;
        try {
            //uid_stat文件夹中有以uid命名的子文件夹，子文件夹中有tcp_rcv流量数字（接收数据）、tcp_snd流量数字(发送数据）
            if (!Arrays.asList(new File("/proc/uid_stat/").list()).contains(String.valueOf(uid))) {
                return 0l;
            }
            File rcv_fs = new File(new File("/proc/uid_stat/", String.valueOf(uid)), "tcp_rcv");
            File snd_fs = new File(new File("/proc/uid_stat/", String.valueOf(uid)), "tcp_snd");
            rcv_br = new BufferedReader(new FileReader(rcv_fs));
            snd_br = new BufferedReader(new FileReader(snd_fs));

            rcv_line = rcv_br.readLine();
            rcv_line = (rcv_line == null) ? "0" : rcv_line;
            snd_line = snd_br.readLine();
            snd_line = (snd_line == null) ? "0" : snd_line;
        } catch (Exception e) {
        } finally {
            try {
                if (rcv_br != null) {
                    rcv_br.close();
                }
                if (snd_br != null) {
                    snd_br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Long.valueOf(rcv_line) + Long.valueOf(snd_line);
    }


    public interface TrafficStatsSpeedListener {
        void onSpeed(String speed);
    }
}

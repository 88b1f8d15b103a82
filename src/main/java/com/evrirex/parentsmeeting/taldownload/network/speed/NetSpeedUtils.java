/*
 * Starts one background speed test with default settings plus an empty delay listener, so the
 * default ping runs first. If the average speed is at least the required rate, the surplus is
 * written to DownloadConfig as the maximum speed.
 */
package com.evrirex.parentsmeeting.taldownload.network.speed;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

/**
 * 功能：网络测速工具
 */

public class NetSpeedUtils {

    public static long currentSpeed = 0;

    public static void start(final int finalNeedSpeed) {

        // A separate thread is needed because startSpeed blocks through the ping and the whole
        // download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSpeedManager netSpeedManager = new NetSpeedManager.Builder().setSpeedListener(new NetSpeedListener() {
                    @Override
                    public void startSpeed() {
                        DLogUtils.d("开始自动检测速度");
                    }

                    @Override
                    public void speeding(long result, String convertSrt) {
                    }

                    @Override
                    public void finishSpeed(final long avgSpeed, String convertSpeed) {
                        DLogUtils.d(String.format("当前网速Speed =【%s】convertSpeed =【%s】", avgSpeed, convertSpeed));
                        // A zero average, meaning nothing was measured, leaves the configuration
                        // unchanged.
                        if (avgSpeed <= 0) {
                            return;
                        }
                        // Divides by 1000, so 2000000 bytes per second becomes 2000. With a need
                        // of 500, setMaxSpeed receives 1500, and a need above 2000 sets nothing.
                        long currentSpeedKb = avgSpeed / 1000;

                        if (finalNeedSpeed <= currentSpeedKb) {
                            DownloadConfig.getInstance().setMaxSpeed((int) (currentSpeedKb - finalNeedSpeed));
                        }
                    }
                }).setNetDelayListener(new NetDelayListener() {
                    @Override
                    public void delayResult(String result) {
                    }
                })
                        .builder();
                netSpeedManager.startSpeed();
            }
        }).start();
    }
}

/*
 * Tracks whether the device has a network and stores it in DownloadConfig's connected flag. init
 * takes one snapshot of the current network type, then, when broadcasts are enabled, registers a
 * default-network callback whose events go through onNetChanged. A restart of queued tasks happens
 * only on a change from disconnected to connected while isNotNetRetry is set.
 */
package com.evrirex.parentsmeeting.taldownload.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.queue.TaskQueue;
import com.evrirex.parentsmeeting.taldownload.task.TaskHandlerCallback;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

/**
 * Keeps DownloadConfig's connected flag in step with the default network. When the network comes
 * back and isNotNetRetry is set, waiting tasks are started again.
 */
public class NetWorkMonitorManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile NetWorkMonitorManager INSTANCE;
    private boolean registered;

    public static NetWorkMonitorManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NetWorkMonitorManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetWorkMonitorManager();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (registered || context == null) {
            return;
        }
        // The snapshot is taken even when broadcasts are off, so the flag is set at least once.
        DownloadConfig.getInstance().setConnectedNet(NetUtils.getNetWorkType(context) != NetUtils.NETWORK_TYPE_INVALID);
        if (!DownloadConfig.getInstance().isUseBroadcast()) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    onNetChanged(true);
                }

                @Override
                public void onLost(Network network) {
                    onNetChanged(false);
                }
            });
            // Set only after registration succeeds, so a failed attempt lets a later init call try
            // again.
            registered = true;
        } catch (Exception e) {
            DLogUtils.e("NetWorkMonitor: " + e);
        }
    }

    void onNetChanged(boolean connected) {
        // Read before the write below so a reconnect can be told from a repeated onAvailable while
        // already connected, which starts nothing.
        boolean was = DownloadConfig.getInstance().isConnectedNet();
        DownloadConfig.getInstance().setConnectedNet(connected);
        DLogUtils.d("网络状态变化，是否连接：" + connected);
        if (connected && !was && DownloadConfig.getInstance().isNotNetRetry()) {
            TaskHandlerCallback.getInstance().startNextTask(TaskQueue.getInstance(), 1);
        }
    }
}

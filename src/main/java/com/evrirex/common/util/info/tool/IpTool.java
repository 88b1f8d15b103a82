/*
 * Starts a new thread for each getIpInfo call. The callback runs on that thread, never the
 * caller's, and always receives a null entity.
 */
package com.evrirex.common.util.info.tool;

import com.evrirex.common.util.info.entity.ip.IpEntity;

public class IpTool {

    public void getIpInfo(final OnIpInfoCallback ipInfoCallback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                ipInfoCallback.onIpInfo(null);
            }
        }).start();

    }

    public interface OnIpInfoCallback {
        void onIpInfo(IpEntity entity);
    }
}

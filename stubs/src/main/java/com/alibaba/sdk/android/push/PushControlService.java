package com.alibaba.sdk.android.push;

/** Stand-in for Alibaba Cloud push (not served by any registry): the push channel's connection events. */
public interface PushControlService {
    void setConnectionChangeListener(ConnectionChangeListener listener);

    interface ConnectionChangeListener {
        void onConnect();

        void onDisconnect(String code, String msg);
    }
}

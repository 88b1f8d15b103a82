package com.alibaba.sdk.android.push;

import android.content.Context;

/** Stand-in for Alibaba Cloud push (not served by any registry): device registration, account binding, channel. */
public interface CloudPushService {
    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void clearNotifications();
}

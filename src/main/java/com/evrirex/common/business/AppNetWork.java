/*
 * Registers a NetWorkChangeReceiver for CONNECTIVITY_ACTION on the given context during
 * construction. Any registration error is printed and swallowed, so construction itself never
 * fails.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evrirex.common.broadcast.NetWorkChangeReceiver;

public class AppNetWork {

    Context mContext;
    private NetWorkChangeReceiver netWorkReceiver;
    public AppNetWork(Context mApplication) {
        this.mContext = mApplication;
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            netWorkReceiver = new NetWorkChangeReceiver();
            mContext.registerReceiver(netWorkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

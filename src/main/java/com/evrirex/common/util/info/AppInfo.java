/*
 * Keeps one process-wide IP lookup result (address and ISP) and hands it out either directly or
 * through callbacks. initIpInfo, refreshIpInfo, the getIpAddress/getISP overloads and the
 * connectivity receiver all lead into getIpInfo. getIpInfo queues a callback with the field it
 * asked for, then starts an IpTool request unless one is already running. When IpTool reports
 * back, the entity is cached and the queued callbacks are answered from it in the order they were
 * queued. The direct getters return an empty string while nothing is cached and start a lookup.
 * The receiver is added with registerAppEvent and removed with unRegisterAppEvent.
 */
package com.evrirex.common.util.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.util.info.callback.OnAppInfoCallback;
import com.evrirex.common.util.info.entity.ip.IpEntity;
import com.evrirex.common.util.info.entity.ip.IpInfoType;
import com.evrirex.common.util.info.tool.IpTool;
import com.evrirex.lib.network.httpUtil.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    /**
     * Volatile lets the double-checked locking in getInstance publish only a fully constructed
     * instance to other threads.
     */
    public static volatile AppInfo instance;

    private AppInfo(){
    }

    public static AppInfo getInstance(){
        if(instance == null){
            synchronized (AppInfo.class){
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if(instance == null){
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    private IpEntity mIpEntity;

    private boolean isLodingIpInfo = false;
    private IpTool mIpTool;
    /**
     * Parallel lists: the type at index i is the field wanted by the callback at index i. Both are
     * changed only while holding the lock on mPendingCallbacks.
     */
    private final List<OnAppInfoCallback> mPendingCallbacks = new ArrayList<>();
    private final List<IpInfoType> mPendingTypes = new ArrayList<>();

    /**
     * Only one lookup runs at a time: a call made while one is in flight returns at once, and its
     * callback is invoked when that lookup finishes.
     */
    private void getIpInfo(final OnAppInfoCallback onAppInfoCallback, final IpInfoType ipInfoType){
        synchronized (mPendingCallbacks){
            // Null callbacks are not queued, so initIpInfo, refreshIpInfo and the receiver only
            // trigger the lookup.
            if(onAppInfoCallback != null){
                mPendingCallbacks.add(onAppInfoCallback);
                mPendingTypes.add(ipInfoType);
            }
        }
        if(isLodingIpInfo){
            return;
        }
        isLodingIpInfo = true;
        if(mIpTool == null)
            mIpTool = new IpTool();
        mIpTool.getIpInfo(new IpTool.OnIpInfoCallback() {
            @Override
            public void onIpInfo(IpEntity ipEntity) {
                // The flag is cleared and the entity cached before delivery, so a callback that
                // asks again gets the cached value instead of queuing.
                isLodingIpInfo = false;
                mIpEntity = ipEntity;
                List<OnAppInfoCallback> callbacks;
                List<IpInfoType> types;
                synchronized (mPendingCallbacks){
                    // Snapshot and clear under the lock, then deliver outside it. Callbacks added
                    // during delivery wait for the next lookup instead of altering the lists being
                    // walked.
                    callbacks = new ArrayList<>(mPendingCallbacks);
                    types = new ArrayList<>(mPendingTypes);
                    mPendingCallbacks.clear();
                    mPendingTypes.clear();
                }
                for(int i = 0; i < callbacks.size(); i++){
                    callbacks.get(i).onResult(getIpInfoValue(types.get(i)));
                }
            }
        });
    }

    /**
     * Maps a type to the matching cached field. A null entity, or a type other than IP or ISP,
     * yields "". Example: ISP asked before any result arrived gives "".
     */
    private String getIpInfoValue(IpInfoType ipInfoType){
        String value = "";
        if(ipInfoType == IpInfoType.IP){
            if(mIpEntity != null){
                value = mIpEntity.ip;
            }
        }else if(ipInfoType == IpInfoType.ISP){
            if(mIpEntity != null){
                value = mIpEntity.isp;
            }
        }
        return value;
    }

    /**
     * 初始化ip信息，已有时不再获取
     */
    public void initIpInfo(){
        if(mIpEntity != null)
            return;
        getIpInfo(null, null);
    }

    /**
     * 刷新ip信息
     */
    public void refreshIpInfo(){
        // Clearing the cache first makes the getters report "" and start lookups until the new
        // result arrives. If a lookup is already running, no second request starts, and that
        // lookup's result becomes the refreshed value.
        mIpEntity = null;
        getIpInfo(null, null);
    }

    /**
     * 获取ip地址
     * @param onAppInfoCallback
     */
    public void getIpAddress(OnAppInfoCallback onAppInfoCallback) {
        if(onAppInfoCallback == null)
            return;
        if(mIpEntity != null) {
            onAppInfoCallback.onResult(mIpEntity.ip);
        }else{
            getIpInfo(onAppInfoCallback, IpInfoType.IP);
        }
    }

    /**
     * 获取ISP
     * @param onAppInfoCallback
     */
    public void getISP(OnAppInfoCallback onAppInfoCallback) {
        if(onAppInfoCallback == null)
            return;
        if(mIpEntity != null) {
            onAppInfoCallback.onResult(mIpEntity.isp);
        }else{
            getIpInfo(onAppInfoCallback, IpInfoType.ISP);
        }
    }

    /**
     * 同步获取IP
     * @return
     */
    public String getIpAddress(){
        if(mIpEntity != null) {
            return mIpEntity.ip;
        }
        getIpInfo(null, null);
        return "";
    }

    /**
     * 同步获取ISP
     * @return
     */
    public String getISP(){
        if(mIpEntity != null) {
            return mIpEntity.isp;
        }
        getIpInfo(null, null);
        return "";
    }
    private NetWorkChangeReceiver netWorkReceiver;

    /**
     * 注册应用事件
     * @param context
     */
    public void registerAppEvent(Context context){
        if(context == null)
            return;
        try{
            // Listens for the system connectivity-change broadcast.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            netWorkReceiver = new NetWorkChangeReceiver();
            context.registerReceiver(netWorkReceiver, filter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public class NetWorkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Only looks up again when a network is available. The old cached value stays in use
            // until the new result replaces it.
            if(NetworkUtil.isNetworkAvailable(context)){
                getIpInfo(null, null);
            }
        }
    }

    /**
     * 解注册应用事件
     * @param context
     */
    public void unRegisterAppEvent(Context context){
        try {
            if(netWorkReceiver != null && context != null)
                context.unregisterReceiver(netWorkReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Singleton that registers a default-network callback with ConnectivityManager on the first
 * getNetworkTypeWIFI2G3G call. The callback keeps networkType and isCacheValid up to date as
 * networks appear, weaken or are lost. networkType holds the lowercased type name, or the extra
 * info for mobile networks. The value returned by getNetworkTypeWIFI2G3G is read from
 * NetWorkHelper on each call; the cached fields are written only by the callback.
 */
package com.evrirex.lib.framework.utils.opt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evrirex.lib.framework.utils.NetWorkHelper;

import java.util.Locale;

/**
 * description：网络类型获取优化类
 */
public class OptNetworkHelper {

    private final static String TAG = "OptNetworkHelper";

    /**
     * 网络信息缓存有效
     */
    private volatile boolean isCacheValid = false;

    /**
     * Null before any callback or after a loss, and "" when there was no active network info.
     */
    private String networkType = null;

    private OptNetworkHelper() {
    }

    /**
     * Class initialization creates the instance once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final OptNetworkHelper INSTANCE = new OptNetworkHelper();
    }

    public static OptNetworkHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Any exception, including one raised while registering, is printed and turned into a null
     * result.
     */
    public String getNetworkTypeWIFI2G3G(Context context) {
        try {
            if (!isInited()) {
                init(context.getApplicationContext());
            }
            return NetWorkHelper.getNetworkTypeWIFI2G3G(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns whether a non-empty type was cached, e.g. Wi-Fi info gives "wifi" and true, while
     * mobile info with null extra info gives false.
     */
    private boolean cacheNetworkInfo(ConnectivityManager cm, NetworkInfo networkInfo) {
        if (networkInfo == null) {
            networkType = "";
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device language.
        networkType = networkInfo.getTypeName().toLowerCase(Locale.US);

        // 移动网络使用附加信息，其他网络类型保留原网络类型
        if (!networkType.equals("wifi") && cm != null
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            networkType = networkInfo.getExtraInfo();
        }

        return !TextUtils.isEmpty(networkType);
    }

    /**
     * Resetting to null marks the type unknown, unlike "" which means no active network.
     */
    private void clearNetworInfoCache() {
        networkType = null;
    }

    /**
     * Initialization counts as done only once the callback exists, so a missing
     * ConnectivityManager makes the next call try again.
     */
    private boolean isInited() {
        return mNetworkCallback != null;
    }

    private ConnectivityManager.NetworkCallback mNetworkCallback = null;

    private void init(Context application) {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        if (mNetworkCallback == null) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    // Reads the currently active network rather than the network passed in.
                    cacheNetworkInfo(connectivityManager, connectivityManager.getActiveNetworkInfo());
                    isCacheValid = true;
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    isCacheValid = false;
                }

                @Override
                public void onLost(Network network) {
                    clearNetworInfoCache();
                    isCacheValid = false;
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    isCacheValid = false;
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                }
            };
            // Registered through the application context taken in init, so the callback outlives
            // any single screen.
            connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
        }
    }

    /**
     * Reports false in every case.
     */
    public boolean isSupport() {
        return false;
    }
}

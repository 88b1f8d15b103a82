/*
 * Collects network facts for the device report and keeps one helper per Application in a static
 * map. Once registerNetworkCallback succeeds, the system callback stores the default network's
 * availability in a volatile field, and isNetAvailable prefers that field over querying
 * ConnectivityManager. getNetInfo builds a string map from three sources: the transport type from
 * getNetworkType, the operator from TelephonyManager, and the Wi-Fi connection details, which are
 * read only when the type is Wi-Fi. Each source sits in its own try block, so one failure drops
 * only that source's keys.
 */
package com.garrora.user.device.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.garrora.user.device.config.TalDeviceConstant;
import com.garrora.user.device.utils.TalDeviceLoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Network facts for the device report. One instance per Application.
 */
public class NetInfoHelper {
    /**
     * Keyed by Application, so each application object gets its own helper. This plain HashMap is
     * unsynchronized, and nothing in this class removes entries.
     */
    private static Map<Application, NetInfoHelper> instances = new HashMap<>();
    private Application mApplication;
    /**
     * Boxed so that null can mean no callback has reported yet. Volatile because the callback
     * writes it and other threads read it.
     */
    private volatile Boolean netAvailable;
    /**
     * Set only after registration succeeds, so a call that failed can be retried later.
     */
    private boolean callbackRegistered;

    private NetInfoHelper(Application application) {
        mApplication = application;
    }

    public static NetInfoHelper getInstance(Application application) {
        if (instances.containsKey(application)) {
            return instances.get(application);
        }
        NetInfoHelper instance = new NetInfoHelper(application);
        instances.put(application, instance);
        return instance;
    }

    /**
     * The state last reported by the network callback, or the active network when no callback has
     * reported yet.
     */
    public boolean isNetAvailable() {
        // Once onAvailable or onLost has fired, the stored value is returned without asking the
        // system.
        if (netAvailable != null) {
            return netAvailable;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and a missing active network both count as
            // unavailable.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Registers once for default-network changes; later calls do nothing.
     */
    public void registerNetworkCallback(Application application) {
        // The application argument, not mApplication, is used to reach ConnectivityManager here.
        if (callbackRegistered || application == null) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            // onAvailable and onLost follow the system default network, so the flag tracks
            // whichever network is currently the default.
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    netAvailable = true;
                }

                @Override
                public void onLost(Network network) {
                    netAvailable = false;
                }
            });
            callbackRegistered = true;
        } catch (Exception e) {
            // Any exception, such as a null ConnectivityManager, is only logged and leaves
            // callbackRegistered false.
            TalDeviceLoggerFactory.getLogger("TalDevice").i("registerNetworkCallback:" + e);
        }
    }

    /**
     * Keys: type, name, code, dbm, wifi_name, wifi_channel, wifi_mac; a value that cannot be read is
     * left out.
     */
    @SuppressLint("MissingPermission")
    public Map<String, String> getNetInfo() {
        Map<String, String> map = new HashMap<>();
        // type is stored first because the Wi-Fi block below reads it back from the map.
        map.put("type", getNetworkType());
        try {
            TelephonyManager tm = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkOperator gives the numeric MCC+MNC code, and getNetworkOperatorName gives
            // the display name. Either can be empty when there is no service.
            if (tm != null) {
                map.put("name", tm.getNetworkOperatorName());
                map.put("code", tm.getNetworkOperator());
            }
        } catch (Exception e) {
            TalDeviceLoggerFactory.getLogger("TalDevice").i("operator:" + e);
        }
        try {
            WifiManager wm = (WifiManager) mApplication.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi = wm == null ? null : wm.getConnectionInfo();
            // Wi-Fi keys are added only when the type is Wi-Fi. On cellular, or with no network,
            // the map has no wifi_* or dbm keys.
            if (wifi != null && TalDeviceConstant.NETWORKTYPE_WIFI.equals(map.get("type"))) {
                map.put("wifi_name", wifi.getSSID());
                // wifi_channel holds the frequency in MHz, e.g. 2412 or 5180, not a channel
                // number. dbm holds the RSSI, e.g. -55.
                map.put("wifi_channel", String.valueOf(wifi.getFrequency()));
                map.put("wifi_mac", wifi.getBSSID());
                map.put("dbm", String.valueOf(wifi.getRssi()));
            }
        } catch (Exception e) {
            TalDeviceLoggerFactory.getLogger("TalDevice").i("wifi:" + e);
        }
        return map;
    }

    /**
     * Classifies the active network. Wi-Fi wins when both Wi-Fi and cellular transports are
     * present, while other transports, a null capabilities object and exceptions all give an empty
     * string.
     */
    @SuppressLint("MissingPermission")
    private String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return "";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return TalDeviceConstant.NETWORKTYPE_WIFI;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                TelephonyManager tm = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
                // NR maps to 5G and LTE to 4G, and the four listed legacy types map to 2G. Every
                // other value, including unknown, falls through to 3G.
                switch (tm.getDataNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return TalDeviceConstant.NETWORKTYPE_5G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return TalDeviceConstant.NETWORKTYPE_4G;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return TalDeviceConstant.NETWORKTYPE_2G;
                    default:
                        return TalDeviceConstant.NETWORKTYPE_3G;
                }
            }
        } catch (Exception e) {
            TalDeviceLoggerFactory.getLogger("TalDevice").i("networkType:" + e);
        }
        return "";
    }
}

/*
 * Keeps a process-wide registry of IServerProxy instances keyed by package name, held in two maps
 * chosen by Params.isStable. Stable entries wrap a ContentProviderBroadcastClient and the others
 * wrap a ServiceClient, each inside a ServerProxyImp. init must succeed for a package and mode
 * before getServiceProxy is called, or the lookup throws. ServerProxyImp.release calls remove,
 * which frees the slot so init can run again. Every method is static synchronized, so registry
 * access is serialized on the class.
 */
package com.garrora.znxx.client;

import android.content.Context;

import com.garrora.znxx.client.base.IServerProxy;
import com.garrora.znxx.client.base.Params;
import com.garrora.znxx.client.base.ServerProxyImp;
import com.garrora.znxx.client.quick.ServiceClient;
import com.garrora.znxx.client.stable.ContentProviderBroadcastClient;
import com.garrora.znxx.process.BinderLog;

import java.util.HashMap;

public class ServerProxy {

    private static final HashMap<String, IServerProxy> proxyProviderHashMap = new HashMap<>();
    private static final HashMap<String, IServerProxy> proxyServiceHashMap = new HashMap<>();


    /**
     * Returns false and keeps the existing proxy when the package already has one in the chosen
     * map. A package can hold one stable and one non-stable proxy at the same time.
     */
    public synchronized static boolean init(Context context, Params params) {
        if (params.isStable) {
            if (proxyProviderHashMap.get(params.pkg) != null) {
                BinderLog.d("重复初始化");
                return false;
            }
            proxyProviderHashMap.put(params.pkg, new ServerProxyImp(context, new ContentProviderBroadcastClient(context, params), params));
        } else {
            if (proxyServiceHashMap.get(params.pkg) != null) {
                BinderLog.d("重复初始化");
                return false;
            }
            proxyServiceHashMap.put(params.pkg, new ServerProxyImp(context, new ServiceClient(context, params), params));
        }
        return true;
    }

    /**
     * Drops a released proxy from the registry, so its package can be initialised again.
     */
    public synchronized static void remove(Params params, IServerProxy proxy) {
        (params.isStable ? proxyProviderHashMap : proxyServiceHashMap).remove(params.pkg, proxy);
    }


    /**
     * Checks the stable map first, so a package registered in both modes resolves to its stable
     * proxy.
     */
    @Deprecated(since = "该api已过期，建议使用 getServiceProxy(String pkg, boolean isStable)")
    public synchronized static IServerProxy getServiceProxy(String pkg) {
        IServerProxy service = proxyProviderHashMap.get(pkg);
        if (service == null) {
            service = proxyServiceHashMap.get(pkg);
        }
        if (service == null) {
            throw new RuntimeException(pkg + " must init");
        }
        return service;
    }

    public synchronized static IServerProxy getServiceProxy(String pkg, boolean isStable) {
        IServerProxy service;
        if (isStable) {
            service = proxyProviderHashMap.get(pkg);
        } else {
            service = proxyServiceHashMap.get(pkg);
        }
        if (service == null) {
            throw new RuntimeException(pkg + " must init");
        }
        return service;
    }
}

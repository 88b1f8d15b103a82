/*
 * Keeps one process-wide record of the application, product id and uid provider. cache fills it;
 * until then getAppContext and getProductId return null and getUid returns an empty string.
 */
package com.garrora.evrirex.hybrid.config;

import android.app.Application;
import android.content.Context;

import com.garrora.evrirex.hybrid.api.provider.TalUIdProvider;

public class HybridGlobalData {
    private TalUIdProvider mProvider;
    private Application mApp;
    private String mProductId;

    private HybridGlobalData() {

    }

    public static HybridGlobalData get() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created once, on the first get() call, guarded by class
     * initialisation.
     */
    private static class Holder {
        private static final HybridGlobalData INSTANCE = new HybridGlobalData();
    }

    public void cache(Application app, String productId, TalUIdProvider provider) {
        mApp = app;
        mProductId = productId;
        mProvider = provider;
    }

    public Context getAppContext() {
        return mApp;
    }


    public String getProductId() {
        return mProductId;
    }

    public String getUid() {
        return mProvider == null ? "" : mProvider.getUid();
    }

}

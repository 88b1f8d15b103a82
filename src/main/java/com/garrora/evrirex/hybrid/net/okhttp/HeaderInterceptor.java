/*
 * Rebuilds each request with fixed sdk-version and platform headers, then adds product-id, uid and
 * device-id only when a value is available, and passes the request on down the chain.
 */
package com.garrora.evrirex.hybrid.net.okhttp;

import android.content.Context;

import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.utils.HybridDeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the product, user, device and SDK version to every config request.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        HybridGlobalData data = HybridGlobalData.get();
        Context context = data.getAppContext();
        Request.Builder builder = chain.request().newBuilder()
                .header("sdk-version", "1.0.18")
                .header("platform", "android");
        // Request.Builder.header replaces any header of the same name, so these values win over
        // ones the caller set.
        if (data.getProductId() != null) {
            builder.header("product-id", data.getProductId());
        }
        if (data.getUid() != null) {
            builder.header("uid", data.getUid());
        }
        // The device id is sent only once an app context is known.
        if (context != null) {
            builder.header("device-id", HybridDeviceUtil.getDeviceId(context));
        }
        return chain.proceed(builder.build());
    }
}

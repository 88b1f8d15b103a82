/*
 * Drives the Douyin open SDK entirely through reflection, so nothing here refers to SDK types at
 * compile time. Every reflective failure is printed and turned into false or null. isDouyinInit
 * first runs the SDK's static init with the key. getDouYinOpenApi then creates an API object from
 * the activity and caches it in the static douYinOpenApi field. isAppInstalled,
 * isAppSupportAuthorization and authorize all read that cached object and return false while it is
 * null, so one of the two setup methods must have run successfully first.
 */
package com.garrora.user.fusion.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DouyinLoginUtils {
    /**
     * API object returned by the SDK factory's create call. It is shared by every static method
     * and replaced on each successful getDouYinOpenApi call.
     */
    private static Object douYinOpenApi;

    private static boolean initDouyinSDK(String douyinKey) {

        try {
            Class<?> openApiFactory = Class.forName("com.bytedance.sdk.open.douyin.DouYinOpenApiFactory");
            Class<?> openConfig = Class.forName("com.bytedance.sdk.open.douyin.DouYinOpenConfig");
            Object openConfigInstance = openConfig.getConstructor(new Class[]{String.class}).newInstance(douyinKey);

            Method method = openApiFactory.getMethod("init", openConfig);
            // init is static, so the receiver passed to invoke is ignored. A null or non-Boolean
            // result throws inside the try, and the catch returns false.
            Object isInitSuccess = method.invoke(method, openConfigInstance);
            return (Boolean) isInitSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isDouyinInit(String douyinKey, WeakReference<Activity> mActivityRef) {
        boolean isInitSdk = initDouyinSDK(douyinKey);
        if (!isInitSdk) {
            return false;
        }
        boolean isAppInstalled = false;
        boolean isSupportAuth = false;
        try {
            // Refreshes the shared field. If creation fails, the previous value is kept; if that
            // value is null, the calls below throw into the catch and return false.
            getDouYinOpenApi(mActivityRef);
            isAppInstalled = (boolean) douYinOpenApi.getClass()
                    .getDeclaredMethod("isAppInstalled").invoke(douYinOpenApi);
            isSupportAuth = (boolean) douYinOpenApi.getClass()
                    .getDeclaredMethod("isAppSupportAuthorization").invoke(douYinOpenApi);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (isAppInstalled && isSupportAuth) {
            return true;
        }
        return false;
    }

    public static Object getDouYinOpenApi(WeakReference<Activity> mActivityRef) {
        try {
            Class<?> openApiFactory = Class.forName("com.bytedance.sdk.open.douyin.DouYinOpenApiFactory");
            Method method = openApiFactory.getMethod("create", Activity.class);
            // The activity is read from the weak reference at call time and passed as is to the
            // factory.
            douYinOpenApi = method.invoke(openApiFactory, mActivityRef.get());
            return douYinOpenApi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAppInstalled() {
        try {
            if (douYinOpenApi != null) {
                return (boolean) douYinOpenApi.getClass()
                        .getDeclaredMethod("isAppInstalled").invoke(douYinOpenApi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppSupportAuthorization() {
        try {
            if (douYinOpenApi != null) {
                return (boolean) douYinOpenApi.getClass()
                        .getDeclaredMethod("isAppSupportAuthorization").invoke(douYinOpenApi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean authorize(String scope, String callerLocalEntry) {
        try {
            Class<?> authorizeRequest = Class.forName("com.bytedance.sdk.open.aweme.authorize.model.Authorization$Request");
            Object mRequest = authorizeRequest.newInstance();
            // scope is looked up among the request class's own fields and forced accessible.
            // callerLocalEntry uses getField, which finds only public fields but also inherited
            // ones.
            Field scopeFiled = authorizeRequest.getDeclaredField("scope");
            scopeFiled.setAccessible(true);
            scopeFiled.set(mRequest, scope);

            Field callerLocalEntryField = authorizeRequest.getField("callerLocalEntry");
            callerLocalEntryField.setAccessible(true);
            callerLocalEntryField.set(mRequest, callerLocalEntry);

            if (douYinOpenApi != null) {
                return (boolean) douYinOpenApi.getClass()
                        .getDeclaredMethod("authorize", authorizeRequest).invoke(douYinOpenApi, mRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

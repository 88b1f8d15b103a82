/*
 * Talks to the WeChat open SDK only through reflection, so this code needs no compile-time link to
 * that SDK. Each SDK call looks up WXAPIFactory by name, builds an API object with createWXAPI,
 * then invokes one method on it. Any missing class or method, or any failing call, is caught and
 * turned into false. wechatLoginCallBackAvailable instead asks the package manager whether the
 * host app declares a wxapi.WXEntryActivity.
 */
package com.garrora.user.fusion.util;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 用来判断微信登录相关辅助方法
 */
public class WeChatLoginUtils {

    /**
     * 判断当前调用app是否有微信登录回调界面
     */
    public static boolean wechatLoginCallBackAvailable(Context context) {
        Intent intent = new Intent();
        // The callback activity is looked for at the app's own package plus
        // .wxapi.WXEntryActivity, so for package a.b the class name becomes
        // a.b.wxapi.WXEntryActivity.
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static boolean isWXAppInstalled(Context context) {
        try {
            Class<?> wxApiClass = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Method method = wxApiClass.getDeclaredMethod("createWXAPI", Context.class, String.class);
            // createWXAPI is static, so the receiver passed to invoke is ignored, and the app id
            // is passed as null for this check.
            Object wxApi = method.invoke(method, context, null);
            method = wxApi.getClass().getMethod("isWXAppInstalled");
            return (boolean) method.invoke(wxApi);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean registerApp(Context context, String appId) {
        try {
            Class<?> wxApiClass = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Method method = wxApiClass.getDeclaredMethod("createWXAPI", Context.class, String.class);
            Object wxApi = method.invoke(method, context, appId);


            Class iwxApiClass = Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            Method regMethod = iwxApiClass.getDeclaredMethod("registerApp", String.class);
            // registerApp is resolved on the IWXAPI interface rather than on the object's runtime
            // class, and its boolean result is returned as is.
            return (boolean) regMethod.invoke(wxApi, appId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean getSendAuth(Context context, String appId, String scope, String state) {
        try {
            Class baseRequestClass = Class.forName("com.tencent.mm.opensdk.modelbase.BaseReq");
            Class sendAuthClass = Class.forName("com.tencent.mm.opensdk.modelmsg.SendAuth$Req");
            // newInstance needs a no-arg constructor; scope and state are then set by field
            // reflection, with setAccessible covering fields that are not public.
            Object sendAuth = sendAuthClass.newInstance();

            Field scopeField = sendAuthClass.getDeclaredField("scope");
            scopeField.setAccessible(true);
            scopeField.set(sendAuth, scope);
            Field stateField = sendAuthClass.getDeclaredField("state");
            stateField.setAccessible(true);
            stateField.set(sendAuth, state);


            Class<?> wxApiClass = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Method method = wxApiClass.getDeclaredMethod("createWXAPI", Context.class, String.class);
            Object wxApi = method.invoke(method, context, appId);

            Class iwxApiClass = Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            Method sendReqMethod = iwxApiClass.getDeclaredMethod("sendReq", baseRequestClass);
            // sendReq is resolved with BaseReq as its parameter type, so the SendAuth request
            // matches the declared signature when invoked.
            return (boolean) sendReqMethod.invoke(wxApi, sendAuth);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

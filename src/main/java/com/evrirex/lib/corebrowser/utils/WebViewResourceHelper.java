/*
 * On API 21 and 22 only, adds the system WebView package's APK to the app's AssetManager through
 * the reflected addAssetPath, once per process. The static added flag remembers success, and later
 * calls, or calls on other API levels, return it without doing any work.
 */
package com.evrirex.lib.corebrowser.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * On Android 5.x the system WebView's own resources (dialogs, date pickers) are missing from an
 * app's resources; they are added once from the WebView package.
 */
public class WebViewResourceHelper {
    private static boolean added;

    public static synchronized boolean addChromeResourceIfNeeded(Context context) {
        if (added || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return added;
        }
        try {
            // The WebView package name comes from a framework string resource. An id of 0 means
            // the resource was not found, and false is returned without changing added.
            int nameId = context.getResources().getIdentifier("android:string/config_webViewPackageName", "string", "android");
            if (nameId == 0) {
                return false;
            }
            PackageInfo webViewPackage = context.getPackageManager().getPackageInfo(context.getString(nameId), 0);
            AssetManager assets = context.getResources().getAssets();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            // addAssetPath returns a cookie that is 0 on failure, so a positive value means the
            // path was added.
            added = (int) addAssetPath.invoke(assets, webViewPackage.applicationInfo.sourceDir) > 0;
        } catch (Exception e) {
            // Any failure, such as the package not being installed or the method not being
            // reachable, leaves added false, so a later call tries again.
            added = false;
        }
        return added;
    }
}

/*
 * Finds the class name of a module's dispatcher, which is kept as the "dispatcher" meta-data value
 * on an activity's manifest entry. getDispatcherByActivityClass reads it from a named activity in
 * the given context's package. getDispatcherByName turns a module name into an action through
 * ModuleUtil.getAction and reads it from the first activity in the app package that answers that
 * action. getDispatcherByModuleName reads the in-memory map instead. All three return null when
 * nothing is found.
 */
package com.evrirex.lib.xesrouter.route.module.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;

import java.util.HashMap;
import java.util.List;

public class DispatcherManager {
    /**
     * Module name to dispatcher class name, read only through getDispatcherByModuleName.
     */
    private static HashMap<String, String> dispatchers = new HashMap<>();

    public static String getDispatcherByModuleName(String moduleName) {
        if (dispatchers == null) {
            return null;
        }
        return dispatchers.get(moduleName);
    }

    public static String getDispatcherByActivityClass(Context context, String activityClass) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, activityClass);
            // GET_META_DATA is required here, because without it the returned ActivityInfo carries
            // no metaData bundle.
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            if (activityInfo.metaData == null) {
                return null;
            }
            return activityInfo.metaData.getString("dispatcher");
        } catch (Exception e) {
            Log.i("Module","getDispatcherByActivityClass exception: " + e.getMessage());
            return null;
        }
    }

    public static String getDispatcherByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Intent mIntent = new Intent(ModuleUtil.getAction(name), null);
        mIntent.setPackage(SDKInfo.APPLICATION_ID);
        PackageManager pkgMgr = ContextManager.getApplication().getPackageManager();
        // GET_META_DATA is what fills activityInfo.metaData for each match, so dropping it would
        // make every lookup return null.
        List<ResolveInfo> mInfoList = pkgMgr.queryIntentActivities(mIntent, PackageManager.GET_INTENT_FILTERS | PackageManager.GET_META_DATA);
        if (mInfoList.size() == 0) {
            Log.i("Module","getDispatcherByName exception: size==0");
            return null;
        }
        // Only the first match is used; unlike ModuleUtil.getActivityClass, the own package gets
        // no preference.
        ResolveInfo info = mInfoList.get(0);
        if (info != null && info.activityInfo != null) {
            Bundle metadata = info.activityInfo.metaData;
            if (metadata != null) {
                return metadata.getString("dispatcher");
            }
        }
        return null;
    }

}

/*
 * Maps module names to intent actions and actions to activity classes, and picks a display label
 * for a module. getAction adds ACTION_PREFIX to the trimmed name. getActivityClass asks the
 * package manager for activities in the app package that handle that action and returns a class
 * name. getModuleName uses label, then title, then a String constant on ModuleName that is read by
 * reflection.
 */
package com.evrirex.lib.xesrouter.route.module.utils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleName;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 模块工具类
 */

public class ModuleUtil {
    public static final String ACTION_PREFIX = "com.evrirex.parentsmeeting.action.";

    /**
     * 本应用内模块activity
     *
     * @param name
     * @return
     */
    public static String getActivityClass(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // For example, " course " becomes ACTION_PREFIX + "course"; the lookup depends on the
        // manifest filters carrying exactly that action.
        Intent mIntent = new Intent(ModuleUtil.getAction(name), null);
        // 如果是隐式intent 必须要指定包名
        mIntent.setPackage(SDKInfo.APPLICATION_ID);
        PackageManager pkgMgr = ContextManager.getApplication().getPackageManager();
        List<ResolveInfo> mInfoList = pkgMgr.queryIntentActivities(mIntent, PackageManager.GET_INTENT_FILTERS);
        if (mInfoList.size() == 0) {
            UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "Module", "getActivityClass error：name：" + name);
            return null;
        }
        ResolveInfo mResolve = null;
        for (ResolveInfo resolveInfo : mInfoList) {
            // A match from the running context's own package is preferred, and if there is none
            // the first result is used.
            if (TextUtils.equals(resolveInfo.activityInfo.packageName, RunningEnvironment.sAppContext.getPackageName())) {
                mResolve = resolveInfo;
                break;
            }
        }
        if (mResolve == null) {
            mResolve = mInfoList.get(0);
        }
        ActivityInfo mainActivity = mResolve.activityInfo;
        return mainActivity.name;
    }

    public static String getAction(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Only surrounding spaces are trimmed, and case is kept, so "Course" and "course" map to
        // different actions.
        return ACTION_PREFIX + name.trim();
    }

    public static String getModuleName(Module module) {
        if (module == null) {
            return null;
        }
        if (!TextUtils.isEmpty(module.label)) {
            return module.label;
        } else if (!TextUtils.isEmpty(module.title)) {
            return module.title;
        } else {
            return getModuleLabel(module.moduleName);
        }
    }

    /**
     * Reads the public field named moduleName + "_LABEL", so "live" looks up live_LABEL; a missing
     * field or a non-String value falls back to the module name itself, while a field holding null
     * returns null.
     */
    private static String getModuleLabel(String moduleName) {
        String label = null;
        try {
            ModuleName moduleNames = new ModuleName();
            Field moduleLabel = moduleNames.getClass().getField(moduleName + "_LABEL");
            moduleLabel.setAccessible(true);//设置访问控制
            label = ((String) moduleLabel.get(moduleNames));
        } catch (Exception e) {
            e.printStackTrace();
            return moduleName;
        }
        return label;
    }

    /**
     * 从插件生成跳转参数，当前固定返回 null
     *
     * @param moduleName
     * @return
     */
    public static android.os.Bundle generateBundleFromPlugin(String moduleName) {
        return null;
    }
}

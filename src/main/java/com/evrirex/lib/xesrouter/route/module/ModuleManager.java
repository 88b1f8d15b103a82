/*
 * Static helpers for plugin-style modules delivered as APK files. A module counts as an APK module
 * only if it has a non-empty mac and its file URL ends in ".apk". Its local file lives at the
 * module path plus "name_version.apk", and is accepted when its MD5 equals mac. When the local
 * file is missing or does not match, a bundled asset named "plugins/cache_" plus that file name is
 * checked with MD5 and copied into place.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.file.XesFilePathProvider;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.string.MD5Utils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class ModuleManager {
    public static boolean isAPKUrl(String fileUrl) {
        return !TextUtils.isEmpty(fileUrl) && fileUrl.endsWith(".apk");
    }

    public static HashMap<String, Integer> failModule = new HashMap<>();

    public static boolean isApkModule(com.evrirex.lib.xesrouter.route.module.entity.Module module) {
        if (module == null || TextUtils.isEmpty(module.mac)) {
            return false;
        }
        return isAPKUrl(module.fileUrl);
    }

    /**
     * Returns true as soon as the local file exists and its MD5 equals mac; otherwise it falls
     * back to the bundled asset, which may copy a file and then return true.
     */
    public static boolean isApkDownloaded(com.evrirex.lib.xesrouter.route.module.entity.Module module) {
        if (module == null || TextUtils.isEmpty(module.mac)) {
            return false;
        }
        String target = XesFilePathProvider.getModulePath(module.moduleName) + getModuleName(module);
        File targetApk = new File(target);
        if (targetApk.exists() && module.mac.equals(MD5Utils.md5sum(target))) {
            return true;
        }
        return isApkInAsset(targetApk, XesFilePathProvider.getModulePath(module.moduleName), getModuleName(module), module.mac);
    }

    // copies a bundled asset apk to the target path when its md5 matches
    private static boolean isApkInAsset(File targetApk, String targetPath, String apkName, String mac) {
        if (TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(apkName)) {
            return false;
        }
        try {
            StringBuilder sb = new StringBuilder("plugins/cache_");
            sb.append(apkName);
            InputStream inputStream = ContextManager.getApplication().getResources().getAssets().open(sb.toString());
            if (inputStream == null) {
                return false;
            }
            if (mac.equals(MD5Utils.md5Stream(inputStream))) {
                if (targetApk != null && targetApk.exists()) {
                    targetApk.delete();
                }
                XesFileUtils.copyAssestFile(ContextManager.getApplication(), sb.toString(), targetPath, apkName);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static void deleteModuleFile(com.evrirex.lib.xesrouter.route.module.entity.Module module) {
        String target = XesFilePathProvider.getModulePath(module.moduleName) + getModuleName(module);
        File targetApk = new File(target);
        if (targetApk.exists()) {
            targetApk.delete();
        }
    }

    /**
     * Writes "" back into module.version when it is empty, so the caller's object changes. For
     * example, name "pay" with a null version gives "pay_.apk". Returns null when mac is empty.
     */
    public static String getModuleName(com.evrirex.lib.xesrouter.route.module.entity.Module module) {
        if (module == null || TextUtils.isEmpty(module.mac)) {
            return null;
        }
        if (TextUtils.isEmpty(module.version)) {
            module.version = "";
        }
        return module.moduleName + "_" + module.version + ".apk";
    }

    public static String getModuleFilePath(com.evrirex.lib.xesrouter.route.module.entity.Module module) {
        //是module
        if (module != null && !TextUtils.isEmpty(module.moduleName)) {
            return XesFilePathProvider.getModulePath(module.moduleName) + getModuleName(module);
        }
        return null;
    }
}

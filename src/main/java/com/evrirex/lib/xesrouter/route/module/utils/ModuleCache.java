/*
 * Stores module records and per-module refresh times in the never-cleared preference store through
 * SpDataUtils. Queried modules are kept as a single Gson JSON list under one key. saveQueryModule
 * reads that list, skips names already present, appends the new module and rewrites the list.
 * findLocalModule and updateModuleByCache read it back to copy the cached file URL, mac and
 * version onto a freshly requested module. Main-tab refresh times are stored per module name and
 * checked against a one-hour window, and saveModuleCache writes to a separate CacheModuleStorage
 * through StorgeUtil.
 */
package com.evrirex.lib.xesrouter.route.module.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.framework.utils.StorgeUtil;
import com.evrirex.lib.xesrouter.route.module.CacheModuleStorage;
import com.evrirex.lib.xesrouter.route.module.entity.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块储存类
 */

public class ModuleCache {

    private static final String QUERY_MODULE_LIST = "query_module_list";
    private static final String LIFE_UNLOGIN_MODULE_LIST = "life_unlogin_module_list";

    private static final String MAIN_TAB_REFRESH_TIME_KEY_PREFIX = "main_tab_last_refresh_time_";

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long REFRESH_TIME = 60 * 60 * 1000;

    /**
     * 保存主tab（底部）刷新时间
     *
     * @param moduleName
     */
    public static void saveMainTabRefreshTime(String moduleName) {
        // Store failures are swallowed, so a lost write only means the next check reports that a
        // refresh is due.
        try {
            SpDataUtils.getInstance().put(MAIN_TAB_REFRESH_TIME_KEY_PREFIX + moduleName,
                    System.currentTimeMillis(), SpDataUtils.SHAREDATA_NOT_CLEAR);
        } catch (Exception e) {
        }
    }

    /**
     * 距上次刷新超过1小时才需要刷新
     *
     * @param moduleName
     * @return
     */
    public static boolean isMainTabNeedRefresh(String moduleName) {
        // A default of 0 makes a module that was never saved, or a failed read, always due,
        // because the current time minus 0 is far over an hour; a module saved at T reports false
        // at T+59 min and true from T+60 min, since the test is >=.
        long refreshTime = 0;
        try {
            refreshTime = SpDataUtils.getInstance().getLong(MAIN_TAB_REFRESH_TIME_KEY_PREFIX + moduleName,
                    0, SpDataUtils.SHAREDATA_NOT_CLEAR);
        } catch (Exception e) {
        }
        return System.currentTimeMillis() - refreshTime >= REFRESH_TIME;
    }

    /**
     * 保存已经查过的module
     */
    public static void saveQueryModule(Module queryModule) {
        // The whole list is read, changed in memory and written back as one JSON string; a null
        // result from a missing or unparsable list starts a new one.
        List<Module> modules = getQueryModuleList();
        if (modules == null) {
            modules = new ArrayList<>();
        }
        for (Module module : modules) {
            // The match ignores case, so "Live" is not added when "live" is stored, and the stored
            // entry is kept as it is even if queryModule carries newer fields.
            if (module.moduleName.equalsIgnoreCase(queryModule.moduleName)) {
                return;
            }
        }
        modules.add(queryModule);
        try {
            SpDataUtils.getInstance().put(
                    QUERY_MODULE_LIST,
                    new Gson().toJson(modules), SpDataUtils.SHAREDATA_NOT_CLEAR);
        } catch (Exception e) {
        }
    }

    /**
     * 获取已经查过的module集合
     *
     * @return
     */
    public static List<Module> getQueryModuleList() {
        List<Module> modules = null;
        // A missing or empty value returns null rather than an empty list, and so does a parse
        // failure below, so callers must handle null.
        String modulesJson = SpDataUtils.getInstance().getString(QUERY_MODULE_LIST, "", SpDataUtils.SHAREDATA_NOT_CLEAR);
        if (TextUtils.isEmpty(modulesJson)) {
            return modules;
        }
        try {
            modules = new Gson().fromJson(modulesJson, new TypeToken<List<Module>>() {
            }.getType());
        } catch (Exception e) {
        }
        return modules;
    }

    /**
     * 获取未登录 使用的 module
     * @return
     */
    public static List<Module> getLifeUnloginModules() {
        List<Module> modules = null;
        try {
            // There is no empty-string check here; missing data and parse errors both leave the
            // result null.
            modules = new Gson().fromJson(
                    SpDataUtils.getInstance().getString(LIFE_UNLOGIN_MODULE_LIST, "", SpDataUtils.SHAREDATA_NOT_CLEAR),
                    new TypeToken<List<Module>>() {
                    }.getType());
        } catch (Exception e) {
        }
        return modules;
    }

    private static final String ACCOUNT_ASSET_INFO = "account_asset_info";

    /**
     * 清除HOME 信息
     */
    public static void clearHomeCacheInfo() {
        SpDataUtils.getInstance().put(QUERY_MODULE_LIST, null, SpDataUtils.SHAREDATA_NOT_CLEAR);
        SpDataUtils.getInstance().put(ACCOUNT_ASSET_INFO, null, SpDataUtils.SHAREDATA_NOT_CLEAR);
    }

    /**
     * 按名称查找Module
     *
     * @param name
     * @return
     */
    public static Module findModule(List<Module> modules, String name) {
        if (modules == null) {
            return null;
        }
        for (Module module : modules) {
            // Exact, case-sensitive match, unlike the case-insensitive check in saveQueryModule;
            // null entries and null names are skipped, and the first hit wins.
            if (module != null && module.moduleName != null && module.moduleName.equals(name)) {
                return module;
            }
        }
        return null;
    }

    public static Module findLocalModule(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // A null or empty query list leaves this list empty, and findModule then returns null.
        List<Module> modules = new ArrayList<>();
        List<Module> queryList = getQueryModuleList();
        if (!XesEmptyUtils.isEmpty(queryList)) {
            modules.addAll(queryList);
        }
        return findModule(modules, name);
    }

    public static void updateModuleByCache(Module requestModule) {
        // requestModule must not be null; if no cached module matches, it is left untouched, and
        // otherwise only these three fields are overwritten.
        Module cacheModule = findLocalModule(requestModule.moduleName);
        if (cacheModule == null) {
            return;
        }
        requestModule.fileUrl = cacheModule.fileUrl;
        requestModule.mac = cacheModule.mac;
        requestModule.version = cacheModule.version;
    }

    public static void saveModuleCache(Module module) {
        if (module == null || TextUtils.isEmpty(module.moduleName)) {
            return;
        }
        StorgeUtil storge = new StorgeUtil(RunningEnvironment.sAppContext);
        CacheModuleStorage cacheModuleStorage = storge.get(CacheModuleStorage.class);
        if (cacheModuleStorage == null) {
            cacheModuleStorage = new CacheModuleStorage();
        }
        // The map is keyed by moduleName, so a later save replaces the earlier record for that
        // name before the whole storage object is written back.
        cacheModuleStorage.modules.put(module.moduleName, module);
        storge.set(cacheModuleStorage, CacheModuleStorage.class);
    }
}

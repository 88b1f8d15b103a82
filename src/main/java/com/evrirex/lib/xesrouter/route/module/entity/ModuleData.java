/*
 * Wraps one launch request: a Module with a parameter Bundle, or a browser URL with a title. The
 * name constructors, apart from the one with a bare Bundle, first treat a URL as a browser target.
 * Otherwise they use the cached Module for that name, or a new Module holding only the name. Every
 * constructor ends in one of two init overloads, which fix the module type, the native module name
 * and the bundle that launchers pass on as extras. The bundle also carries the dispatcher flag
 * that NativeIModule reads and clears.
 */
package com.evrirex.lib.xesrouter.route.module.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xesrouter.route.module.startParam.BrowserStartParam;
import com.evrirex.lib.xesrouter.route.module.startParam.ModuleStartParam;
import com.evrirex.lib.xesrouter.route.module.startParam.SubModuleStartParam;
import com.evrirex.lib.xesrouter.route.module.utils.ModuleCache;

import java.io.Serializable;

public class ModuleData {

    /**
     * EXTRAKEY_MODULE holds the module serialized as JSON; EXTRAKEY_NEEDDISPATCHER holds the
     * dispatcher-start flag.
     */
    public static final String EXTRAKEY_MODULENAME = "EXTRAKEYMODULENAME";
    public static final String EXTRAKEY_MODULE = "EXTRAKEYMODUL";
    public static final String EXTRAKEY_MODULECALLBACK = "MODULECALLBACK";
    public static final String EXTRAKEY_NEEDDISPATCHER = "NEEDDISPATCHER";

    private Module mModule;
    private BrowserModuleData mBrowserData;
    /**
     * Stays TYPE_UNKNOWN when URL init rejects its input or module init gets null.
     */
    private int mModuleType = Module.TYPE_UNKNOWN; // native(0), browser(1),
    // plugin(2)
    private String mModuleName; // native模块名
    /**
     * Replaced by the caller's bundle when one is given, so later puts write into the caller's
     * object.
     */
    private Bundle mParameter = new Bundle(); // 参数数据

    public ModuleData(Module module) {
        init(module, new Bundle());
    }


    public ModuleData(Module module, ModuleStartParam startParam) {
        Bundle bundle = new Bundle();
        if (startParam != null) {
            // "extrakey_objectparam" is the one slot for a typed start parameter; init adds a
            // default sub-module param only when this slot is empty.
            bundle.putSerializable("extrakey_objectparam", startParam);
        }
        init(module, bundle);
    }

    public <T extends SubModuleStartParam> ModuleData(Module module, Class<T> clazz) {
        Bundle bundle = new Bundle();
        if (clazz != null) {
            SubModuleStartParam subModuleStartParam = module.generateSubModuleStartParam(clazz);
            // Null when the module has no subName, and then nothing is put.
            if (subModuleStartParam != null) {
                bundle.putSerializable("extrakey_objectparam", subModuleStartParam);
            }
        }
        init(module, bundle);
    }

    public ModuleData(Module module, Bundle extraBundler) {
        init(module, extraBundler);
    }

    public ModuleData(String name) {
        if (XesCheckUtils.isURL(name)) {
            init(name, "", new Bundle());
        } else {
            Module module = ModuleCache.findLocalModule(name);
            if (module == null) {
                module = new Module();
                module.moduleName = name;
            }
            init(module, new Bundle());
        }
    }

    public ModuleData(String name, Bundle extraBundler) {
        Module module = ModuleCache.findLocalModule(name);
        if (module == null) {
            module = new Module();
            module.moduleName = name;
        }
        // Non-empty bundle values override fileUrl, h5Url, mac and version before init, so a
        // non-empty h5Url can turn the module into a browser module.
        if (extraBundler != null) {
            if(!TextUtils.isEmpty(extraBundler.getString("fileurl"))){
                module.fileUrl = extraBundler.getString("fileurl");
            }
            if(!TextUtils.isEmpty(extraBundler.getString("h5Url"))){
                module.h5Url = extraBundler.getString("h5Url");
            }
            if(!TextUtils.isEmpty(extraBundler.getString("filemac"))){
                module.mac = extraBundler.getString("filemac");
            }
            if(!TextUtils.isEmpty(extraBundler.getString("version"))){
                module.version = extraBundler.getString("version");
            }

        }
        init(module, extraBundler);
    }


    public ModuleData(String name, ModuleStartParam startParam) {
        Bundle bundle = new Bundle();
        if (startParam != null) {
            bundle.putSerializable("extrakey_objectparam", startParam);
        }
        if (XesCheckUtils.isURL(name)) {
            init(name, "", bundle);
        } else {
            Module module = ModuleCache.findLocalModule(name);
            if (module == null) {
                module = new Module();
                module.moduleName = name;
            }
            init(module, bundle);
        }
    }

    public ModuleData(String name, ModuleStartParam startParam, Bundle extraBundler) {
        Bundle bundle;
        // The caller's bundle is reused, so the start param is written into it.
        if(extraBundler != null){
            bundle = extraBundler;
        }else{
            bundle = new Bundle();
        }
        if (startParam != null) {
            bundle.putSerializable("extrakey_objectparam", startParam);
        }
        if (XesCheckUtils.isURL(name)) {
            init(name, "", bundle);
        } else {
            Module module = ModuleCache.findLocalModule(name);
            if (module == null) {
                module = new Module();
                module.moduleName = name;
            }
            init(module, bundle);
        }
    }

    public ModuleData(String url, String title) {
        init(url, title, new Bundle());
    }


    public ModuleData(String url, String title, BrowserStartParam startParam) {
        Bundle bundler = new Bundle();
        if (startParam != null) {
            bundler.putSerializable("extrakey_objectparam", startParam);
        }
        init(url, title, bundler);
    }

    public ModuleData(String url, String title, Bundle extraBundler) {
        init(url, title, extraBundler);
    }

    private void init(String url, String title, Bundle extraBundler) {
        if (XesCheckUtils.isURL(url) || url.startsWith("file://") || url.startsWith("content://")) {
            mModuleType = Module.TYPE_BROWSER;
            mBrowserData = new BrowserModuleData(url, title);
            mBrowserData.extraBundle = extraBundler;
        }
    }

    private void init(Module module, Bundle extraBundler) {
        if (module == null) {
            return;
        }
        // name takes priority over moduleName.
        if(module.name != null){
            module.moduleName = module.name;
        }
        // "子模块/模块" 形式的名称拆分为subName和moduleName
        if(module.moduleName.contains("/") && TextUtils.isEmpty(module.subName)){
            String[] stringArray = module.moduleName.split("/");
            // "course/detail" gives subName "course" and moduleName "detail".
            module.subName = stringArray[0];
            module.moduleName = stringArray[1];
        }

        if (extraBundler != null) {
            mParameter = extraBundler;
        }
        if (!TextUtils.isEmpty(module.param)) {
            mParameter.putString("extrakey_jsonparam", module.param);
        }
        if (!TextUtils.isEmpty(module.subName)) {
            // The default param is added only when a caller bundle exists and holds no typed
            // param; a null bundle skips this step.
            if (extraBundler != null && !extraBundler.containsKey("extrakey_objectparam")) {
                SubModuleStartParam subModuleStartParam = new SubModuleStartParam(module.subName);
                if (!TextUtils.isEmpty(module.subCode)) {
                    subModuleStartParam.code = module.subCode;
                }
                mParameter.putSerializable("extrakey_objectparam", subModuleStartParam);
            }
            if (!TextUtils.isEmpty(module.subParam)) {
                // subParam stays a JSON string under "extrakey_sub_jsonparam".
                mParameter.putSerializable("extrakey_sub_jsonparam", module.subParam);
            }
        }

        mModule = module;
        // Browser modules keep h5Url and title in browser data and skip the cache update and the
        // JSON copy.
        if (mModule.isBrowser()) {
            mModuleType = Module.TYPE_BROWSER;
            mBrowserData = new BrowserModuleData(mModule.h5Url, mModule.title);
        } else {
            // The module JSON is taken after the cache update, so it holds the cached fields.
            ModuleCache.updateModuleByCache(mModule);
            // A module named "PLUGIN", in any case, is not copied into the bundle.
            if (!"PLUGIN".equalsIgnoreCase(mModule.moduleName)) {
                mParameter.putSerializable(EXTRAKEY_MODULE, JsonUtil.objectToJson(mModule));
            }
            // The explicit plugin type is checked before the "jumpLinkApp" name; anything else
            // becomes native, even when canStart would be false.
            if (mModule.isPlugin()) {
                mModuleType = Module.TYPE_PLUGIN;
                mModuleName = mModule.moduleName;
            } else if("jumpLinkApp".equals(mModule.moduleName)){
                mModuleType = Module.TYPE_JUMP_TO_APP;
            } else {
                mModuleType = Module.TYPE_NATIVE;
                mModuleName = mModule.moduleName;
            }
        }
    }

    public int getModuleType() {
        return mModuleType;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public Bundle getParameter() {
        return mParameter;
    }

    public BrowserModuleData getBrowserData() {
        return mBrowserData;
    }

    public Module getModule() {
        return mModule;
    }

    /**
     * Browser target; URL init replaces extraBundle with the caller's bundle.
     */
    public static class BrowserModuleData implements Serializable {

        private static final long serialVersionUID = 1L;
        public String url;
        public String title;
        public boolean isPost = false;
        public Serializable payProcesser;
        public Bundle extraBundle = new Bundle();

        public BrowserModuleData(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    public boolean needDispatcherStart() {
        if (getParameter() != null) {
            // An absent key reads as true, so new data asks for dispatcher start until
            // setNeedDispatcherStart(false) is called.
            return getParameter().getBoolean(EXTRAKEY_NEEDDISPATCHER, true);
        }
        return false;
    }

    public void setNeedDispatcherStart(boolean flag) {
        getParameter().putBoolean(EXTRAKEY_NEEDDISPATCHER, flag);
    }
}

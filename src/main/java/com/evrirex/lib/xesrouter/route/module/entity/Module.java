/*
 * Serializable description of one launchable module, with routing fields and display fields for
 * icons, badges and values. Its type checks decide how a launch proceeds. isBrowser goes by the
 * explicit type or a usable h5Url, isNative by a mapped Activity or dispatcher for moduleName, and
 * isPlugin by type; canStart is true if any of these holds. generateSubModuleStartParam turns
 * subName, subCode and subParam JSON into a typed start parameter.
 */
package com.evrirex.lib.xesrouter.route.module.entity;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xesrouter.route.module.ModuleManager;
import com.evrirex.lib.xesrouter.route.module.startParam.SubModuleStartParam;
import com.evrirex.lib.xesrouter.route.module.utils.DispatcherManager;
import com.evrirex.lib.xesrouter.route.module.utils.ModuleUtil;

import java.io.Serializable;

public class Module implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Module itself defaults to TYPE_NATIVE; TYPE_UNKNOWN is the starting value in ModuleData.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_NATIVE = 0;
    public static final int TYPE_BROWSER = 1;
    public static final int TYPE_PLUGIN = 2;
    public static final int TYPE_RN = 3;
    public static final int TYPE_JUMP_TO_APP = 4;

    public Module() {
    }

    /**
     * When non-null, ModuleData.init copies name over moduleName.
     */
    public String name; // 模块名标识
    public String moduleName; // 模块名标识
    public String moduleId; // 唯一标识的ID
    public int moduleType = TYPE_NATIVE; // 模块类型
    /**
     * ModuleData stores this JSON string in the parameter bundle under "extrakey_jsonparam".
     */
    public String param; // json格式参数
    /**
     * Can also be filled by ModuleData splitting a "sub/module" moduleName at the slash.
     */
    public String subName; // 子模块名标识
    public String subCode; // 子模块中具体某一项
    public String subParam;

    public boolean needForResult = false;
    public boolean needAutoLoad;
    public String title; // 模块标题
    public String h5Url;
    public String iconUrl;
    public String author;
    public String fileUrl;
    public String mac;
    public String version; // 模块版本
    public boolean needNetWork;

    public int showType;// 样式标识
    public int showPointCount;// 展示次数（小红点展示次数）
    private int mIconID;
    public String moduleDesc;

    public String value; // 外圈展示
    public String badgeUrl;
    public String badgeText;
    public String badgeTextColor;
    public String badgeColor;
    public boolean showBadge;

    public String strokeColor;
    public String solidColor;
    public String valueBeforeLogin;
    public String valueAfterLogin;
    public String valueColor;
    public String label;

    /**
     * @Description: 记录src插件名
     */
    public String srcPluginName;

    public boolean preLoadModule;// 插件预加载标志


    public String routeScheme;


    public int getIconID() {
        return mIconID;
    }

    public void setIconID(int iconID) {
        mIconID = iconID;
    }

    public boolean isActivity() {
        // True only for moduleName "ACTIVITY" when the module also qualifies as a browser module.
        if ("ACTIVITY".equals(moduleName) && isBrowser()) {
            return true;
        }
        return false;
    }

    public boolean isNative() {
        // Either an Activity mapping or a dispatcher mapping for moduleName is enough; subName is
        // not consulted here.
        if (!TextUtils.isEmpty(ModuleUtil.getActivityClass(moduleName)) || !TextUtils.isEmpty(DispatcherManager.getDispatcherByModuleName(moduleName))) {
            return true;
        }
        return false;
    }

    public boolean isJumpLinkApp(){
        return moduleType == TYPE_JUMP_TO_APP;
    }

    public boolean isBrowser() {
        if (moduleType == TYPE_BROWSER) {
            return true;
        }
        // Without the explicit type, h5Url alone decides, and a null or empty h5Url means not a
        // browser module.
        if (TextUtils.isEmpty(h5Url)) {
            return false;
        } else {
            // 对于apk的下载，返回false，即总是走native
            return (h5Url.startsWith("file://") || XesCheckUtils.isURL(h5Url)) && !ModuleManager.isAPKUrl(h5Url);
        }
    }

    public boolean isPlugin() {
        if (moduleType == TYPE_PLUGIN) {
            return true;
        }
        return false;
    }

    public boolean canStart() {
        // TYPE_RN and TYPE_JUMP_TO_APP do not count here unless a native mapping or usable h5Url
        // also exists.
        return isNative() || isBrowser() || isPlugin();
    }



    public <T extends SubModuleStartParam> T generateSubModuleStartParam(Class<T> clazz) {
        // Returns null without subName; with empty subParam a default instance comes from the
        // no-arg constructor, otherwise the JSON is parsed into clazz.
        if (TextUtils.isEmpty(subName)) {
            return null;
        }
        T subModuleStartParam = null;
        if (TextUtils.isEmpty(subParam)) {
            try {
                subModuleStartParam = clazz.newInstance();
            } catch (Exception e) {
            }
        } else {
            subModuleStartParam = JsonUtil.jsonToObject(subParam, clazz);
        }
        // subName and a non-empty subCode override the result, e.g. subCode "c1" sets code to "c1"
        // even if the JSON held another code.
        subModuleStartParam.subName = subName;
        if (!TextUtils.isEmpty(subCode)) {
            subModuleStartParam.code = subCode;
        }
        return subModuleStartParam;
    }

    //对比两次模块信息是否一致
    public boolean equalsForBanner(Module m) {
        // A null module never matches; the six fields are compared in order and the first mismatch
        // returns false, so fields such as iconUrl or h5Url are ignored.
        if(m == null)return false;
        if(!XesStringUtils.compareString(m.moduleName,moduleName))return false;
        if(!XesStringUtils.compareString(m.title,title))return false;
        if(!XesStringUtils.compareString(m.fileUrl,fileUrl))return false;
        if(!XesStringUtils.compareString(m.mac,mac))return false;
        if(!XesStringUtils.compareString(m.version,version))return false;
        if(!XesStringUtils.compareString(m.label,label))return false;
        return true;
    }

    @Override
    public String toString() {
        return "Module{" +
                "name='" + name + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", moduleType=" + moduleType +
                ", param='" + param + '\'' +
                ", subName='" + subName + '\'' +
                ", subCode='" + subCode + '\'' +
                ", subParam='" + subParam + '\'' +
                ", needForResult=" + needForResult +
                ", needAutoLoad=" + needAutoLoad +
                ", title='" + title + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", author='" + author + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", mac='" + mac + '\'' +
                ", version='" + version + '\'' +
                ", needNetWork=" + needNetWork +
                ", showType=" + showType +
                ", showPointCount=" + showPointCount +
                ", mIconID=" + mIconID +
                ", moduleDesc='" + moduleDesc + '\'' +
                ", value='" + value + '\'' +
                ", badgeUrl='" + badgeUrl + '\'' +
                ", badgeText='" + badgeText + '\'' +
                ", badgeTextColor='" + badgeTextColor + '\'' +
                ", badgeColor='" + badgeColor + '\'' +
                ", showBadge=" + showBadge +
                ", strokeColor='" + strokeColor + '\'' +
                ", solidColor='" + solidColor + '\'' +
                ", valueBeforeLogin='" + valueBeforeLogin + '\'' +
                ", valueAfterLogin='" + valueAfterLogin + '\'' +
                ", valueColor='" + valueColor + '\'' +
                ", label='" + label + '\'' +
                ", srcPluginName='" + srcPluginName + '\'' +
                ", preLoadModule=" + preLoadModule +
                ", routeScheme='" + routeScheme + '\'' +
                '}';
    }
}

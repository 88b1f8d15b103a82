package com.evrirex.lib.xesrouter.route.module.startParam;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 定义基类
 */
public class ModuleStartParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 来源，比如：是由页面A跳转过来的
     */
    public String fromWhere;

    /**
     * 把目标界面所需数据用JSON来表示
     */
    public String jsonStrParam;

    public String moduleName;

    /**
     * 将一个对象放入bundle
     */
    public static <T> Bundle generateBundle(T param) {
        Bundle bundle = new Bundle();
        // The cast fails with ClassCastException if param does not implement Serializable; a null
        // param is stored as null.
        bundle.putSerializable(ParamKey.EXTRAKEY_OBJECTPARAM, (Serializable) param);
        return bundle;
    }

    /**
     * 从bundle中解析参数：优先取对象，否则解析JSON
     */
    public static <T> T parseBundle(Bundle bundle, Class<T> typeClass) {
        // The object entry is checked first and the JSON entry is only the fallback.
        if (bundle == null) {
            return null;
        }
        if (bundle.containsKey(ParamKey.EXTRAKEY_OBJECTPARAM)) {
            try {
                Object object = bundle.getSerializable(ParamKey.EXTRAKEY_OBJECTPARAM);
                if (typeClass.isInstance(object)) {
                    // Only an object of the requested type is returned; otherwise the JSON entry
                    // is tried.
                    return typeClass.cast(object);
                }
            } catch (Exception ignore) {
            }
        }
        // Reached when there is no object entry or it holds null or an object of another type.
        if (bundle.containsKey(ParamKey.EXTRAKEY_JSONPARAM)) {
            String jsonStr = bundle.getString(ParamKey.EXTRAKEY_JSONPARAM);
            // An empty JSON string gives null rather than a default instance.
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            try {
                // Gson errors are swallowed and the method returns null.
                return new Gson().fromJson(jsonStr, typeClass);
            } catch (Exception ignore) {
            }
        }
        return null;
    }

}

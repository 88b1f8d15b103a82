/*
 * Process-wide static caches. UMS custom field values accumulate here until getUmsCustomData
 * drains them. A key-to-object store holds data shared between screens. Public flags and a
 * download callback are read directly by other classes. Both maps are plain HashMaps without
 * locking.
 */
package com.evrirex.common.base;

import android.text.TextUtils;

import com.evrirex.common.http.ProgressCallBack;

import java.util.HashMap;
import java.util.Map;

public class BaseCacheData {
    /**
     * Keyed by UMS field name. A value may be a comma-joined list built by addUmsData.
     */
    private static Map<String, String> mMapUmsCustomVal = new HashMap<>();
    /**
     * 应用的公共数据
     **/
    private static Map<String, Object> mapAppShareData;
    /**
     * 当前应用是否是恢复状态
     */
    public static boolean isAppResume = false;

    /**
     * 前一个页面
     */
    public static String preActivityName = "";
    /**
     * 应用下载进度，外面不要随意修改，MainActivity处理升级对话框时需要用，其他界面不要用
     */
    public static int appVersionUpdateProcess = 0;
    /**
     * 使用内存缓存的下载回调，外面不要使用，MainActivity处理升级回调时需要用到，其他地方不要使用
     */
    public static ProgressCallBack downloadCallBack;

    static {
        mapAppShareData = new HashMap<>();
    }


    /**
     * 添加多个umsKey相同的自定义字段的值（多个value会组合成一个value存起来，中间会用,分隔）
     */
    public static void addUmsData(String key, String value) {
        // A null or empty key or value leaves the map unchanged.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        StringBuilder keyVal = new StringBuilder();
        if (mMapUmsCustomVal.containsKey(key)) {
            // Example: addUmsData("k","a") then addUmsData("k","b") stores "a,b". A value that
            // itself contains a comma cannot be separated again afterwards.
            keyVal.append(mMapUmsCustomVal.get(key)).append(",");
        }
        keyVal.append(value);
        mMapUmsCustomVal.put(key, keyVal.toString());
    }

    /**
     * 给自定义字段设置值，设置过后会覆盖之前的值
     */
    public static void overUmsData(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mMapUmsCustomVal.put(key, value);
        }
    }

    /**
     * 获取所有的自定义字段的值，取出后清空
     */
    public static Map<String, String> getUmsCustomData() {
        // Copies first and then clears the source, so the caller keeps the values while an
        // immediate second call returns an empty map.
        Map<String, String> map = new HashMap<>();
        map.putAll(mMapUmsCustomVal);
        mMapUmsCustomVal.clear();
        return map;
    }


    /**
     * 放入公共数据
     **/
    public static void putPublicData(String key, Object obj) {
        mapAppShareData.put(key, obj);
    }

    /**
     * 删除公共数据 返回删除的value
     */
    public static Object getPublicDataForDelete(String key) {
        // Returns null both for a missing key and for a key stored with a null value.
        return mapAppShareData.remove(key);
    }

    /**
     * 获取公共数据
     */
    public static Object getPublicData(String key) {
        return mapAppShareData.get(key);
    }

    /**
     * 删除公共数据
     */
    public static void removePublicData(String key) {
        mapAppShareData.remove(key);
    }

}

/*
 * Works out which province the app treats as selected and stores that choice. Logged-in and
 * tourist choices live under separate keys, picked by AppBll's login state at the moment of each
 * call. getSelectProvinceEntity reads the current JSON key, falls back to a legacy key and copies
 * any hit forward, then parses the result. If nothing parses, it builds an entity from the user
 * info, and if that has no usable id it parses DEFAULT_ProvinceStr. getSelectProvinceId reduces
 * all this to an id, ending at "100". Each key is always written and read with the same third
 * argument: 1 for logged-in keys and 3 for tourist keys.
 */
package com.evrirex.common.business.province;

import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.JsonUtil;

public class XesProvinceUtils {

    /**
     * Nationwide fallback entity; its id "100" is the same value getSelectProvinceId uses as its
     * last resort.
     */
    public static final String DEFAULT_ProvinceStr = "{\"alias\":\"全国\",\"id\":\"100\",\"name\":\"全国\",\"pronunciation\":\"quanguo\",\"province_id\":\"000000\"}";

    /** 获取选中的省份的id */
    public static String getSelectProvinceId() {
        ProvinceEntity provinceEntity = getSelectProvinceEntity();
        String areaCode = null;
        // getSelectProvinceEntity substitutes a default when parsing fails, so the logged-in
        // branch below is reached only if that default is null too.
        if (provinceEntity != null) {
            areaCode = provinceEntity.getId();
        } else if (AppBll.getInstance().isAlreadyLogin()) {
            areaCode = UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
        }
        // Both empty and "0" count as unset, so a stored id of "0" returns "100".
        if (TextUtils.isEmpty(areaCode) || TextUtils.equals("0", areaCode)) {
            areaCode = "100";
        }
        return areaCode;
    }

    /** 获取选中的省份的实体类 */
    public static ProvinceEntity getSelectProvinceEntity() {

        if (ShareDataManager.getInstance() == null) {
            getDefaultProvinceEntity();
        }

        String provinceEntityStr = getMostNewProvinceEntityString();


        // Empty covers both an absent current key and a missing ShareDataManager, whose null
        // result also passes TextUtils.isEmpty.
        if (TextUtils.isEmpty(provinceEntityStr)) {
            //缓存没有，读取原缓存key 下省份json实体类json
            provinceEntityStr = getHistoryProvinceEntityString();
            if (!TextUtils.isEmpty(provinceEntityStr)) {
                // Copies the legacy value into the current key, so later reads find it at the
                // first lookup.
                saveXesSelectProvinceEntity(provinceEntityStr);
            }
        }
        ProvinceEntity provinceEntity = JsonUtil.getEntityFromJson(provinceEntityStr, ProvinceEntity.class);
        if (provinceEntity == null) {
            provinceEntity = getDefaultProvinceEntity();
        }
        return provinceEntity;
    }

    public static ProvinceEntity getDefaultProvinceEntity() {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        ProvinceEntity provinceEntity = new ProvinceEntity();
        // An empty or "0" area code makes the check below drop this entity in favour of the
        // nationwide one.
        provinceEntity.setId(myUserInfoEntity.getAreaCode());
        String provinceName = myUserInfoEntity.getAreaName();
        // Keeps only the first two characters, so a four-character area name becomes its first
        // two; a one-character name stays as it is.
        if (!TextUtils.isEmpty(provinceName) && provinceName.length() >= 2) {
            provinceName = provinceName.substring(0, 2);
        }
        provinceEntity.setName(provinceName);
        if(TextUtils.isEmpty(provinceEntity.getId()) || "0".equals(provinceEntity.getId())) {
            return JsonUtil.getEntityFromJson(DEFAULT_ProvinceStr, ProvinceEntity.class);
        }
        return provinceEntity;
    }

    /**
     * The target key depends on login state at call time, so an id saved as a tourist is not
     * returned by getLoginProvinceId after login.
     */
    public static void saveXesSelectProvinceId(String xesSelectProvinceId) {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return;
        }
        if (AppBll.getInstance().isAlreadyLogin()){
            shareDataManager.put("xes_province_select_key_id_v910", xesSelectProvinceId, 1, true);
        } else {
            shareDataManager.put("xes_tourist_province_tourist_select_key_id_v910", xesSelectProvinceId, 3, true);
        }

    }

    /** 获取登陆下缓存的省份id */
    public static String getLoginProvinceId() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return "";
        }
        // Returns "" when not logged in, even if a logged-in value is still stored.
        if (AppBll.getInstance().isAlreadyLogin()) {
            return shareDataManager.getString("xes_province_select_key_id_v910", "", 1);
        }else{
            return "";
        }
    }

    /** 获取 游客模式下缓存的省份id*/
    public static String getTouristProvinceId() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return "";
        }
        // Tourist id is returned only while not logged in; when logged in this always yields "".
        if (!AppBll.getInstance().isAlreadyLogin()){
            return shareDataManager.getString("xes_tourist_province_tourist_select_key_id_v910", "", 3);
        }else{
            return "";
        }
    }

    public static void saveXesSelectProvinceEntity(String xesSelectProvinceEntity) {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return;
        }
        if (AppBll.getInstance().isAlreadyLogin()){
            shareDataManager.put("xes_province_select_key_json_v910", xesSelectProvinceEntity,  1, true);
        } else {
            shareDataManager.put("xes_tourist_province_select_key_tourist_v910", xesSelectProvinceEntity,  3, true);
        }


    }

    /** 清除登陆下缓存的省份相关数据 */
    public static void clearLoginProvinceData() {
        // Writes "" instead of removing the keys, and leaves tourist keys alone. Afterwards
        // getSelectProvinceEntity sees an empty current key and retries the legacy key.
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return;
        }
        //清除json
        shareDataManager.put("xes_province_select_key_json_v910", "", 1, true);
        //清除省份id
        shareDataManager.put("xes_province_select_key_id_v910", "", 1, true);
    }

    /**
     * Returns null without a ShareDataManager and "" when nothing is stored; callers use
     * TextUtils.isEmpty to cover both.
     */
    public static String getMostNewProvinceEntityString() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return null;
        }
        String provinceEntityStr = "";
        if (AppBll.getInstance().isAlreadyLogin()){
            provinceEntityStr = shareDataManager.getString("xes_province_select_key_json_v910", "", 1);
        } else {
            provinceEntityStr = shareDataManager.getString("xes_tourist_province_select_key_tourist_v910", "", 3);
        }

        return provinceEntityStr;

    }

    /**
     * Reads the older keys province_select_key and province_select_key_tourist, which only
     * getSelectProvinceEntity uses, as its fallback.
     */
    private static String getHistoryProvinceEntityString() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return null;
        }
        String provinceEntityStr = "";
        if (AppBll.getInstance().isAlreadyLogin()){
            provinceEntityStr = shareDataManager.getString("province_select_key", "", 1);
        } else {
            provinceEntityStr = shareDataManager.getString("province_select_key_tourist", "", 3);
        }

        return provinceEntityStr;


    }
}

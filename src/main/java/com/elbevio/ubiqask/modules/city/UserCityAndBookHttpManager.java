/*
 * Builds and sends the HTTP requests behind the city picker and the app config. There is a POST
 * that updates the user's profile fields and two parameterless GETs, one for app config and one
 * for the area list. The two public keys name the shared-data entries that CityOrBookViewModel
 * uses to cache the fetched JSON.
 */
package com.elbevio.ubiqask.modules.city;

import android.content.Context;
import android.text.TextUtils;

import com.elbevio.ubiqask.modules.BusinessConfig;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class UserCityAndBookHttpManager extends BaseHttpBusiness {

    private final String GET_AREAS = AppConfig.HOST_MAIN_STANDARD + "/api/v1/app/config/areas";
    /**
     * 缓存App配置信息
     */
    public static final String APP_INFO_JSON_DATA = "sp_new_aitutor_app_config_list";

    /**
     * 缓存一级城市
     */
    public static final String APP_SP_CITY_JSON = "sp_city_json_data";

    public UserCityAndBookHttpManager(Context context) {
        super(context);
    }

    /**
     * 上传省市地址、年级、教材信息
     * @param materialId 教材类型
     */
    public void uploadUserCityOrBookInfo(String areaCode, String cityCode, String materialId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Area codes take priority, so when areaCode is non-empty the material id is ignored. A
        // material id is sent only when areaCode is empty, and Integer.parseInt throws
        // NumberFormatException if it is not numeric.
        if (!TextUtils.isEmpty(areaCode)) { // 城市信息
            requestParams.addBodyParam("province_code", areaCode);
            requestParams.addBodyParam("city_code", cityCode);
        } else if (!TextUtils.isEmpty(materialId)) { // 上传教材
            requestParams.addBodyParam("math_teaching_material", Integer.parseInt(materialId));
        }
        // Grade and nickname are always added from the stored user info, whichever branch ran.
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        requestParams.addBodyParam("grade_id", myUserInfoEntity.getGradeCode());
        requestParams.addBodyParam("nickname", myUserInfoEntity.getNickName());

        sendPost(BusinessConfig.USERINFO_UPDATE, requestParams, callBack);
    }

    /**
     * 获取App 配置
     */
    public void requestAppConfig(HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        sendGet(BusinessConfig.APP_CONFIG, requestParams, callBack);
    }

    /**
     * 获取一级城市列表
     */
    public void requestAreas(HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        sendGet(GET_AREAS, requestParams, callBack);
    }
}

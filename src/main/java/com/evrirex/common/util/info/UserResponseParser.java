/*
 * Builds a MyUserInfoEntity from a user-info JSON object by copying scalar fields by key and
 * storing nested values as JSON text. A null input yields a default-constructed entity with no
 * setters called. The opt* getters fill absent keys with "", 0 or false instead of throwing. Some
 * keys feed two fields: userId sets both TalStuNo and UserId, and avatarUrl sets both HeadImg and
 * AvatarUrl.
 */
package com.evrirex.common.util.info;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.entity.MyUserInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserResponseParser {

    private static final String TAG = "UserResponseParser";

    public  static MyUserInfoEntity createUbiqAskUserByJson(JSONObject data) {
        MyUserInfoEntity myUserInfoEntity = new MyUserInfoEntity();
        if (data == null) {
            return myUserInfoEntity;
        }
        // Logs only the number of fields in the payload, not their values.
        XrsCrashReport.d(TAG, "MyUserInfoEntity from net, fields:" + data.length());

        // The "jwt" key is stored as the token.
        myUserInfoEntity.setTalToken(data.optString("jwt"));
        myUserInfoEntity.setTalStuNo(data.optString("userId"));
        myUserInfoEntity.setUserName(data.optString("realName"));
        myUserInfoEntity.setNickName(data.optString("nickname"));
        myUserInfoEntity.setGradeName(data.optString("gradeName"));
        myUserInfoEntity.setGradeCode(data.optString("gradeId"));
        // optInt converts numeric strings, so "type": "3" gives 3. A non-numeric value such as
        // "abc" gives 0.
        myUserInfoEntity.setUserType(data.optInt("type"));
        myUserInfoEntity.setHeadImg(data.optString("avatarUrl"));
        myUserInfoEntity.setAvatarUrl(data.optString("avatarUrl"));
        myUserInfoEntity.setChangeAvatar(data.optBoolean("changeAvatar"));
        myUserInfoEntity.setSex(data.optInt("gender"));
        myUserInfoEntity.setAreaName(data.optString("province"));
        myUserInfoEntity.setAreaCode(data.optString("provinceCode"));
        myUserInfoEntity.setCityName(data.optString("city"));
        myUserInfoEntity.setCityCode(data.optString("cityCode"));
        myUserInfoEntity.setRedNum(data.optInt("redNum"));
        myUserInfoEntity.setUserId(data.optString("userId"));
        myUserInfoEntity.setSchoolRoleType(data.optInt("schoolRoleType"));
        myUserInfoEntity.setLsbClassLabel(data.optInt("lsbClassLabel"));
        myUserInfoEntity.setSchoolUserStatus(data.optInt("schoolUserStatus"));
        myUserInfoEntity.setIsRegister(data.optInt("isRegister"));
        myUserInfoEntity.setHasTutor(data.optInt("hasTutor"));
        //学币相关字段
        myUserInfoEntity.setCoinBalance(data.optInt("coinBalance"));
        myUserInfoEntity.setDistrict(data.optString("district"));
        myUserInfoEntity.setDistrictCode(data.optString("districtCode"));
        myUserInfoEntity.setSchoolId(data.optString("schoolId"));
        myUserInfoEntity.setSchoolName(data.optString("schoolName"));
        //用户配置
        JSONObject userConfig = data.optJSONObject("userConfig");
        if (userConfig != null) {
            myUserInfoEntity.setUserConfigStr(userConfig.toString());
        }
        //绑定配置
        JSONObject userBinding = data.optJSONObject("userBinding");
        if (userBinding != null) {
            myUserInfoEntity.setUserBindingStr(userBinding.toString());
        }
        //校园用户信息
        JSONObject schoolUserInfo = data.optJSONObject("schoolUserInfo");
        if (schoolUserInfo != null) {
            myUserInfoEntity.setSchoolUserInfoStr(schoolUserInfo.toString());
        }
        //语音配置
        JSONArray voiceConfig = data.optJSONArray("voiceConfig");
        if (voiceConfig != null) {
            myUserInfoEntity.setVoiceConfigStr(voiceConfig.toString());
        }
        return myUserInfoEntity;
    }
}

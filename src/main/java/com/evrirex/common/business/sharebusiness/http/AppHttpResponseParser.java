/*
 * Turns the JSON object carried by a ResponseEntity into entities for update checks, hot-patch
 * info, startup configuration and footer icons. A parse failure reports the error through
 * MobAgent.httpResponseParserError with TAG and a method label, then returns null, so callers must
 * treat null as failure. checkUpdateParser uses strict getters, so any missing key aborts it. The
 * other parsers mostly use opt getters that fall back to 0 or "" for missing keys. They fail only
 * on a bad cast or missing data, or, for footer icons, on a malformed list item.
 */
package com.evrirex.common.business.sharebusiness.http;

import com.evrirex.common.entity.AppInitConfigEntity;
import com.evrirex.common.entity.FooterIconDetailEntity;
import com.evrirex.common.entity.FooterIconEntity;
import com.evrirex.common.entity.PatchInfoEntity;
import com.evrirex.common.entity.VersionEntity;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHttpResponseParser extends HttpResponseParser {

    /**
     * 检测是否有更新解析
     */
    public VersionEntity checkUpdateParser(ResponseEntity responseEntity) {
        // The cast is outside any try, so a payload that is not a JSONObject throws
        // ClassCastException to the caller instead of returning null.
        JSONObject result = (JSONObject)responseEntity.getJsonObject();
        return checkUpdateParser(result);
    }

    /**
     * A null object returns null. Otherwise all eight keys must be present, or the JSONException
     * path returns null.
     */
    public VersionEntity checkUpdateParser(JSONObject json) {
        if (json == null) {
            return null;
        }
        VersionEntity entity = new VersionEntity();
        try {
            // versionNumber is read as a string and parsed, so "105" or 105 both give 105. A
            // non-numeric value throws NumberFormatException, which the JSONException catch does
            // not cover.
            entity.setVersionCode(Integer.parseInt(json.getString("versionNumber")));
            entity.setVersionName(json.getString("version"));// 服务器返回的版本号
            entity.setInstruction(json.getString("upgradeMsg"));// 更新描述
            entity.setDownLoadUrl(json.getString("url"));
            // getInt also accepts numeric strings, so "2" yields 2.
            entity.setTipStatus(json.getInt("upgradeMode"));
            entity.setPackageMd5(json.getString("packageMd5"));
            entity.setCode(json.getInt("code"));
            entity.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            MobAgent.httpResponseParserError(TAG, "checkUpdateParser", e.getMessage());
            return null;
        }
        return entity;
    }

    /**
     * 获取热更新信息解析
     */
    public PatchInfoEntity checkPatchInfoParser(ResponseEntity responseEntity) {
        PatchInfoEntity patchInfoEntity = new PatchInfoEntity();
        JSONObject dataJsonObj;
        try {
            // The cast and all reads sit inside a catch of Exception, so null or non-object data
            // returns null. Missing ids become 0 and a missing URL becomes "".
            dataJsonObj = (JSONObject)responseEntity.getJsonObject();
            patchInfoEntity.setVersionCode(dataJsonObj.optInt("version_id"));
            patchInfoEntity.setPatchCode(dataJsonObj.optInt("patch_id"));
            patchInfoEntity.setPatchUrl(dataJsonObj.optString("patch_url"));

        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "checkPatchInfoParser", e.getMessage());
            return null;
        }
        return patchInfoEntity;
    }

    /**
     * App启动后，请求初始化参数回调解析
     */
    public AppInitConfigEntity requestInitParamsParser(ResponseEntity responseEntity) {
        JSONObject dataJsonObj;
        try {
            dataJsonObj = (JSONObject)responseEntity.getJsonObject();
            AppInitConfigEntity appInitConfigEntity = new AppInitConfigEntity();
            // optInt returns 0 for an absent key, so a missing interval reads as 0 seconds.
            appInitConfigEntity.setBuyCourseDetailPageDurSec(dataJsonObj.optInt("buyCourseDetailPageDurSec"));// 退出购买课程菜单页面弹窗时间间隔设置
            appInitConfigEntity.setInviteFriendsUrl(dataJsonObj.optString("url"));// 邀请好友URL地址
            appInitConfigEntity.setSettingActivityRedPointIsRead(dataJsonObj.optString("actListReadStat", "0"));// 设置-活动中心已读状态，默认0
            // Only exactly 1 enables tracking. A value of 2 or an absent key gives false.
            appInitConfigEntity.setUserBehaviorTrackEnabled(dataJsonObj.optInt("userBehaviorTrackEnabled") == 1);// 是否需要上传用户行为日志
            appInitConfigEntity.setExchangeCourseEnabled(dataJsonObj.optInt("exchangeCourseEnabled"));// 是否可退换课程
            // If imPort exists but is not an array, optJSONArray returns null and no ports are
            // added. Elements are appended in array order, and a non-numeric element becomes 0;
            // for example, [8080, "x"] adds 8080 and then 0.
            if (dataJsonObj.has("imPort")) {
                JSONArray imPorts = dataJsonObj.optJSONArray("imPort");
                if (imPorts != null) {
                    for (int j = 0; j < imPorts.length(); j++) {
                        int imPort = imPorts.optInt(j);
                        appInitConfigEntity.getLstChatConnPort().add(imPort);
                    }
                }
            }
            // This check and the two below collapse each flag to two states. Only 1 counts as set,
            // so 2 or an absent key gives false or 0.
            if (dataJsonObj.optInt("hasBeautyRead") == 1) {// 是否是日读用户
                appInitConfigEntity.setDailyRead(true);
            } else {
                appInitConfigEntity.setDailyRead(false);
            }
            if (dataJsonObj.optInt("hasReciteRead") == 1) {// 是否是学古文用户
                appInitConfigEntity.setLearningChinese(true);
            } else {
                appInitConfigEntity.setLearningChinese(false);
            }
            if (dataJsonObj.optInt("deviceDisable") == 1) {// 是否是禁用用户
                appInitConfigEntity.setDeviceDisable(1);
            } else {
                appInitConfigEntity.setDeviceDisable(0);
            }
            return appInitConfigEntity;
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "requestABTestConfigParser", e.getMessage());
            return null;
        }
    }

    /**
     * 检查首页footerIcon更新数据
     */
    public FooterIconEntity checkFooterIconUpdateParser(ResponseEntity responseEntity) {
        // versionNum and isReplace fall back to 0. A missing or empty iconList still returns the
        // entity, with an empty detail list.
        FooterIconEntity footerIconEntity = new FooterIconEntity();
        JSONObject dataJsonObj;
        try {
            dataJsonObj = (JSONObject)responseEntity.getJsonObject();
            footerIconEntity.setVersionNum(dataJsonObj.optInt("versionNum"));
            footerIconEntity.setIsReplace(dataJsonObj.optInt("isReplace"));
            JSONArray jsonArray = dataJsonObj.optJSONArray("iconList");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Item fields use strict getters, so one element that is not an object or
                    // lacks any of the four keys discards the whole result as null, not just that
                    // item.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    FooterIconDetailEntity entity = new FooterIconDetailEntity();
                    entity.setId(jsonObject.getString("id"));
                    entity.setName(jsonObject.getString("name"));
                    entity.setClickUrl(jsonObject.getString("clickUrl"));
                    entity.setNoClickUrl(jsonObject.getString("noClickUrl"));
                    footerIconEntity.getDetailList().add(entity);
                }
            }

        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "checkFooterIconUpdateParser", e.getMessage());
            return null;
        }
        return footerIconEntity;
    }


}

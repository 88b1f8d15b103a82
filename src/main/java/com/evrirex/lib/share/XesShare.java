/*
 * Static entry points for sharing. Each share call logs the entity as JSON and returns on a null
 * Activity or entity. It then either shares at once through a new XesShareBll (one-key share) or
 * opens XesShareActivity so the user can pick a platform, handing the listener over through a
 * static setter. A save-picture one-key share within 5 seconds of the last accepted one fails with
 * onFailed(1); that timestamp is one static field used by both share methods. The String overload
 * first parses a JSON object into a ShareEntity and reports empty or unparsable text with
 * onFailed(3).
 */
package com.evrirex.lib.share;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;

public class XesShare {

    /**
     * 用来屏蔽保存图片功能的连续点击问题
     */
    private static long lastSavePicTime = 0;


    /**
     * 检查本机是否安装了微信
     */
    public static boolean isWXAvailable(Activity activity, String appId) {
        // An empty app key is passed, since only isWXAvailable is called on this instance.
        XesShareBll shareBll = new XesShareBll(activity, appId, "");
        return shareBll.isWXAvailable();
    }

    public static void openWXLaunchMiniProgram(Activity activity, ShareEntity shareEntity, String appId,String appKey) {
        XesShareBll shareBll = new XesShareBll(activity, appId, appKey);
        if (!shareBll.isWXAvailable()) {
            XesToastUtils.showToast("请先安装微信");
            return;
        }
        shareBll.openWXLaunchMiniProgram(shareEntity);
    }

    /**
     * 分享调用。
     *
     * @param activity    activity
     * @param shareEntity 分享实体
     */
    public static void openXesShare(Activity activity, ShareEntity shareEntity, String appId,String appKey) {
        // Same as the five-argument overload with a null listener.
        openXesShare(activity, shareEntity, appId, appKey,null);
    }

    /**
     * 分享调用。
     *
     * @param activity     activity
     * @param shareEntity  分享实体
     * @param xesShareListener 分享回调
     */
    public static void openXesShare(Activity activity, ShareEntity shareEntity, String appId, String appKey, XesShareListener xesShareListener) {

        // The entity is serialized for the log even when the call then returns early on null
        // input.
        Loger.d(activity, "openXesShare_data", JSONObject.toJSONString(shareEntity),true);

        if (activity == null || shareEntity == null) {
            return;
        }
        if (shareEntity.isOneKeyShare()) {
            //一键分享
            if (shareEntity.getShareScene() == XesShareConfig.SHARESCENE_SAVE_PICTURE) {
                //保存图片屏蔽短时间内连续点击问题
                if (System.currentTimeMillis() - lastSavePicTime < 5000) {
                    // Within 5000 ms of the last accepted save, for example 3000 ms later, the
                    // call fails with code 1 and the timestamp stays unchanged. The window
                    // therefore counts from the accepted save, not from the rejected click.
                    if (xesShareListener != null) {
                        xesShareListener.onFailed(1);
                    }
                    return;
                } else {
                    // Updated as soon as the save is accepted, before the share itself runs.
                    lastSavePicTime = System.currentTimeMillis();
                }
            }

            XesShareBll shareBll = new XesShareBll(activity, appId, appKey);
            shareBll.setXesShareListener(xesShareListener);
            shareBll.oneKeyShare(shareEntity);
        } else {
            //选择平台分享
            XesShareActivity.intentTo(activity, shareEntity, appId, appKey);
            // The listener is passed through a static method on XesShareActivity, not through the
            // intent.
            XesShareActivity.setCallBack(xesShareListener);
        }
    }


    /**
     * 分享调用。
     *
     * @param activity     activity
     * @param shareEntity  分享实体
     * @param xesShareListener 分享回调
     */
    public static void openXesShareWithItemClickCallback(Activity activity, ShareEntity shareEntity, String appId, String appKey, XesShareListener xesShareListener ,boolean isCallBack) {

        // This matches openXesShare except that isCallBack is forwarded to
        // XesShareActivity.intentTo in the platform-picker branch.
        Loger.d(activity, "openXesShare_data", JSONObject.toJSONString(shareEntity),true);

        if (activity == null || shareEntity == null) {
            return;
        }
        if (shareEntity.isOneKeyShare()) {
            //一键分享
            if (shareEntity.getShareScene() == XesShareConfig.SHARESCENE_SAVE_PICTURE) {
                //保存图片屏蔽短时间内连续点击问题
                if (System.currentTimeMillis() - lastSavePicTime < 5000) {
                    // This uses the same lastSavePicTime as openXesShare, so a save from either
                    // method blocks the other for 5 seconds.
                    if (xesShareListener != null) {
                        xesShareListener.onFailed(1);
                    }
                    return;
                } else {
                    lastSavePicTime = System.currentTimeMillis();
                }
            }

            XesShareBll shareBll = new XesShareBll(activity, appId, appKey);
            shareBll.setXesShareListener(xesShareListener);
            shareBll.oneKeyShare(shareEntity);
        } else {
            //选择平台分享
            XesShareActivity.intentTo(activity, shareEntity, appId, appKey,isCallBack);
            XesShareActivity.setCallBack(xesShareListener);
        }
    }


    /**
     * Turns a JSON share description into a ShareEntity, then hands it to the entity overload,
     * which chooses between a one-key share and the picker.
     */
    public static void openXesShare(Activity activity, String shareEntity, String appId, String appKey, XesShareListener xesShareListener){
        // xesShareListener is called without a null check for bad JSON, so it must be non-null
        // there.
        if (TextUtils.isEmpty(shareEntity)){
            // Null or empty text fails with code 3 before any parsing.
            if (xesShareListener != null) {
                xesShareListener.onFailed(3);
            }
            return;
        }
        ShareEntity entity=new ShareEntity();
        try {
            org.json.JSONObject jsonObject=new org.json.JSONObject(shareEntity);
            // A missing shareType falls back to SHARE_WEBVIEW, missing strings become empty
            // through optString, and needPreView defaults to 1.
            int shareType=jsonObject.optInt("shareType",XesShareConfig.SHARE_WEBVIEW);
            entity.setShareType(shareType);
            entity.setTitle(jsonObject.optString("title"));
            entity.setDescription(jsonObject.optString("description"));
            // The JSON keys differ from the setters: actionUrl feeds the URL and imagePath feeds
            // the image URL.
            entity.setUrl(jsonObject.optString("actionUrl"));
            entity.setImgUrl(jsonObject.optString("imagePath"));
            int isNeedPreView=jsonObject.optInt("needPreView",1);
            entity.setIsNeedPreView(isNeedPreView);
            entity.setImageLocalPath(jsonObject.optString("imageLocalPath"));
            entity.setIconUrl(jsonObject.optString("iconUrl"));
            // Reads the key shareScence. A missing key and 0 both end as scene 31; for example
            // {"shareScence":0} gives 31 and {"shareScence":5} gives 5.
            int shareScene=jsonObject.optInt("shareScence",31);
            if (shareScene!=0){
                entity.setShareScene(shareScene);
            }else {
                entity.setShareScene(31);
            }
            // businessId defaults to 0 and isOneKeyShare to false, so JSON without isOneKeyShare
            // opens the platform picker.
            entity.setBusinessId(jsonObject.optInt("businessId"));
            entity.setOneKeyShare(jsonObject.optBoolean("isOneKeyShare"));
            entity.setWxMiniId(jsonObject.optString("wxMiniId"));
            entity.setWxMiniPath(jsonObject.optString("wxMiniPath"));
            entity.setAgentKey(jsonObject.optString("agentKey"));
            // A missing wxMiniProgramType defaults to 0.
            entity.setWxMiniProgramType(jsonObject.optInt("wxMiniProgramType",0));
        }catch (Exception e){
            xesShareListener.onFailed(3);
            e.printStackTrace();
            return;
        }
        // Reached only after a full parse; the delegated call still checks for a null Activity.
        openXesShare(activity,entity,appId,appKey,xesShareListener);
    }

}

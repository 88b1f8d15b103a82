/*
 * Carries out native actions requested from a web page's JS bridge: device, status-bar, user and
 * history queries, image saving and viewing, login, sharing, WeChat mini-program launch, dialogs
 * and the payment page. Query methods return plain maps or lists for the caller to send back.
 * Asynchronous actions report through the callback object passed in. Sharing uses state across
 * calls: setShareControl must supply the listener before share runs on a FragmentActivity context.
 * The fragment share returns is kept until the next onActivityResult, which hands the result on to
 * it.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.common.util.ScreenShot;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.module.videobrower.Utils.ShareCallBackListener;
import com.evrirex.parentsmeeting.module.videobrower.Utils.ShowWebImage;
import com.evrirex.parentsmeeting.module.videobrower.business.XesWebViewCookieUtils;
import com.evrirex.ui.dialog.LiveAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WxJsBridgeApiLogic {

    /**
     * Constructor context, read only by share to decide whether a share can start.
     */
    private Context mContext;

    /**
     * Fragment from the last started share; onActivityResult forwards to it once and then clears
     * it.
     */
    private ShareFragment shareFragment;


    public WxJsBridgeApiLogic(Context context) {
        mContext = context;
    }

    /**
     * If any lookup throws, the map is still returned with only the keys put before the failure.
     */
    public Map<String, Object> deviceInformation(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("appVersionNumber", "" + AppUtils.getAppVersionCode(activity));
            map.put("appVersion", AppUtils.getAppVersionName(activity));
            map.put("systemVersion", DeviceInfo.getOsVersion());
            map.put("systemName", "android");
            map.put("devicename", DeviceInfo.getDeviceName());
            map.put("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());
            map.put("device", "8");
            map.put("deviceMemory", XesDeviceInfoUtils.getTotalMemory(ContextManager.getApplication()) / (1024 * 1024));
            // Estimated heap headroom in MB: max minus allocated plus the free part of the
            // allocated heap. Each term is floored to MB separately, e.g. max 512, total 200, free
            // 50 gives 512 - 200 + 50 = 362.
            long availableMemory = Runtime.getRuntime().maxMemory()/ (1024 * 1024) - Runtime.getRuntime().totalMemory() / (1024 * 1024) + Runtime.getRuntime().freeMemory() / (1024 * 1024);
            map.put("availableMemory", availableMemory);
            map.put("deviceType", DeviceUtils.isTablet(activity) ? "Pad" : "Phone");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Wraps one key and value as a map, the shape used for callback payloads such as the dialog's
     * chosen index.
     */
    public Map<String, Object> buildSimpleMap(String key, Object object) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, object);
        return map;
    }

    /**
     * Loads the image, writes it as a JPEG and reports the saved file path, or one of three
     * failure messages.
     */
    public void saveImage(final JSONObject data, final AbstractBusinessDataCallBack callBack) {
        String url = data.optString("url");
        // With no "url", the "base64" field is passed to the image loader instead.
        if (TextUtils.isEmpty(url)) {
            url = data.optString("base64");
        }
        if (TextUtils.isEmpty(url)) {
            callBack.onDataFail(0, "no url");
            return;
        }
        ImageLoader.with(ContextManager.getContext()).load(url).
                asBitmap((new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable resource) {
                        Bitmap bitmap = XesImageUtils.drawable2Bitmap(resource);

                        File file = null;
                        boolean saveSuccess = false;
                        int mode = data.optInt("mode");
                        // Only mode 0, which is also the default when "mode" is missing, saves to
                        // the gallery folder. Any other value writes to the "webSaveImg" folder
                        // under the app's external cache.
                        boolean saveToGallery = mode == 0;
                        String savePathDir = saveToGallery ? FileConfig.savePathImageDir : ContextManager.getApplication().getExternalCacheDir() + "/webSaveImg";
                        File logsFile = XesFileUtils.createOrExistsSDCardDirForFile(savePathDir);
                        if (logsFile != null && logsFile.exists()) {
                            // The file name is the current time in milliseconds, so a save
                            // overwrites only a file made in the same millisecond, which is
                            // deleted first.
                            String formatImgName = System.currentTimeMillis() + ".jpg";
                            file = XesFileUtils.getFileByPath(logsFile.getPath() + File.separator + formatImgName);
                            if (file != null) {
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (saveToGallery) {

                                    saveSuccess = ScreenShot.saveToGallery(ContextManager.getContext(), bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, formatImgName, formatImgName);
                                } else {
                                    saveSuccess = XesImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, true);
                                }
                            }
                        }

                        // Success needs both a true save result and the file really existing on
                        // disk.
                        if (file != null && saveSuccess) {
                            if (file.exists()) {
                                callBack.onDataSucess(file.getPath());
                                return;
                            }
                        }
                        callBack.onDataFail(0, "save fail");
                    }

                    @Override
                    public void onFail() {
                        callBack.onDataFail(0, "load img fail");
                    }
                }));
    }

    public void showImage(JSONObject data, Activity activity) {
        // Turns the "urls" array into a list of strings and opens the image viewer at "index",
        // which is 0 when missing.
        List<String> urls = JsonUtil.fromJsonList(data.optJSONArray("urls").toString(), String.class);
        ShowWebImage.openHomeWorkPaperTestImageDetailActivity(activity, urls, data.optInt("index"));
    }

    /**
     * Opens login with the page URL as "source_url", then sets the slide-up entry animation. When
     * the activity has a parent, the animation is set on the parent instead. Errors are only
     * reported to the crash reporter.
     */
    public void toLogin(Context context, String loginSourceLinkUrl) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("source_url", loginSourceLinkUrl);
            LoginEnter.openLogin(context, false, bundle);
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                if (act.getParent() != null) {
                    act.getParent().overridePendingTransition(R.anim.anim_slide_from_bottom_login, 0);
                } else {
                    act.overridePendingTransition(R.anim.anim_slide_from_bottom_login, 0);
                }
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Copies the mini-program id, path and program type from the request and launches it with the
     * app's WeChat and QQ ids.
     */
    public void openWxMiniProgram(JSONObject data, Activity activity) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setWxMiniId(data.optString("appletId"));
        shareEntity.setWxMiniPath(data.optString("path"));
        shareEntity.setWxMiniProgramType(data.optInt("programType"));
        XesShare.openWXLaunchMiniProgram(activity, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
    }

    /**
     * Returns the status-bar height in dp and a navigation height 50 dp taller. If reading the
     * height fails or yields 0, 20 is used, giving 20 and 70. A 24 dp bar gives 24 and 74.
     */
    public Map<String, Integer> getBarInfo() {
        int barInfo = 0;
        try {
            barInfo = XesDensityUtils.px2dp(XesBarUtils.getStatusBarHeight(ContextManager.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (barInfo == 0) {
            barInfo = 20;
        }
        Map<String, Integer> map = new HashMap<>();
        // 状态栏高度
        map.put("stautsBarHeight", barInfo);
        // 导航条高度
        map.put("height", barInfo + 50);
        return map;
    }

    /**
     * Lists the URL of each back-forward entry from index 0 upward, taken from a copy of the
     * WebView's list.
     */
    public List<String> getHistory(WebView webView) {
        WebBackForwardList list = webView.copyBackForwardList();
        int count = list.getSize();
        List<String> history = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            WebHistoryItem item = list.getItemAtIndex(i);
            history.add(item.getUrl());
        }
        return history;
    }

    /**
     * Combines the student id from the logged-in user with grade and region values read through
     * the cookie helper.
     */
    public Map<String, String> getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        map.put("gradeId", XesWebViewCookieUtils.syncGrade());
        map.put("provinceId", XesWebViewCookieUtils.synncRegion());
        return map;
    }


    /**
     * Maps request fields onto a share entity and starts the share through the share control.
     */
    public void share(Activity activity, JSONObject data, final XesShareListener mShareListener) {
        ShareEntity shareEntity = new ShareEntity();
        try {
            // Absent "type" and "needPreView" default to 1, and "appletsType" defaults to 0.
            shareEntity.setShareType(data.optInt("type", 1));
            shareEntity.setTitle(data.optString("title"));
            shareEntity.setDescription(data.optString("describe"));
            shareEntity.setUrl(data.optString("shareURL"));
            shareEntity.setImgUrl(data.optString("imageURL"));
            shareEntity.setIsNeedPreView(data.optInt("needPreView",1));
            shareEntity.setImageLocalPath(data.optString("imageLocalPath"));
            // "iconUrl" wins; "thumbImageURL" is used only when "iconUrl" is empty or absent.
            if (TextUtils.isEmpty(data.optString("iconUrl"))) {
                shareEntity.setIconUrl(data.optString("thumbImageURL"));
            } else {
                shareEntity.setIconUrl(data.optString("iconUrl"));
            }
            // The scene comes from the "scence" key as spelled. A missing value and an explicit 0
            // both become 31.
            int shareScene = data.optInt("scence", 31);
            if (shareScene == 0) {
                shareScene = 31;
            }
            shareEntity.setShareScene(shareScene);
            shareEntity.setBusinessId(data.optInt("businessId"));
            shareEntity.setOneKeyShare(data.optBoolean("isOneKeyShare"));
            shareEntity.setWxMiniId(data.optString("appletsId"));
            shareEntity.setWxMiniPath(data.optString("appletsPath"));
            shareEntity.setAgentKey(data.optString("agentKey"));
            shareEntity.setWxMiniProgramType(data.optInt("appletsType", 0));
        } catch (Exception e) {
            mShareListener.onFailed(3);
            e.printStackTrace();
        }
        // Only a FragmentActivity context starts a share. Any other context returns without
        // touching the listener.
        if(mContext instanceof FragmentActivity){
           sharee(mShareListener, shareEntity);
            // Keeps the returned fragment so the activity result of this share can reach it.
            shareFragment = mShareControl.shareCallBack(mShareListener, shareEntity);
        }else {
            return;
        }

    }

    /**
     * Forwards just once: clearing the field stops later results from going to an earlier share's
     * fragment.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
            shareFragment = null;
        }
        return;
    }

    /**
     * Builds a one- or two-button alert from "items" and answers the page with the index of the
     * button tapped.
     */
    public void showDialog(Activity activity, TalJsNativeParam param) {
        final TalJsNativeParam finalParam = param;
        String title = param.data.optString("title");
        String message = param.data.optString("message");
        JSONArray jsonArray = param.data.optJSONArray("items");
        String verifyText = "";
        String cancelText = "";
        int verifyIndex = 0;
        int cancelIndex = 0;
        int mode = 0;
        // With two items, item 1 is the confirm button and item 0 is cancel. Mode 1 is used when
        // title or message is empty, mode 2 when both are present.
        if (jsonArray != null && jsonArray.length() == 2) {
            verifyText = jsonArray.optJSONObject(1).optString("title");
            verifyIndex = jsonArray.optJSONObject(1).optInt("index");
            cancelText = jsonArray.optJSONObject(0).optString("title");
            cancelIndex = jsonArray.optJSONObject(0).optInt("index");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                mode = 1;
            } else {
                mode = 2;
            }
        } else if (jsonArray != null && jsonArray.length() == 1) {
            verifyText = jsonArray.optJSONObject(0).optString("title");
            verifyIndex = jsonArray.optJSONObject(0).optInt("index");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                mode = 3;
            } else {
                mode = 4;
            }
        } else {
            // Any other item count reports "param error", and mode stays 0, so no dialog is shown.
            param.callBack.error(0, "param error");
        }


        if (mode != 0) {
            LiveAlertDialog dialog = new LiveAlertDialog(activity, activity.getApplication(), false, mode);
            dialog.initInfo(title, message);
            dialog.setVerifyShowText(verifyText);
            // Each button returns the "index" from its own item, not its position, e.g. items with
            // indexes 5 and 7 reply 5 for cancel and 7 for confirm.
            final int vIndex = verifyIndex;
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalParam.callBack.complete(buildSimpleMap("index", vIndex));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dialog.setCancelShowText(cancelText);
            final int cIndex = cancelIndex;
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalParam.callBack.complete(buildSimpleMap("index", cIndex));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dialog.showDialog();
        }
    }

    private void sharee(XesShareListener mShareListener, ShareEntity shareEntity) {

    }

    /**
     * Opens the order-payment route on the main thread with a copy of the request data.
     */
    public void openPaymentPage(Activity activity, TalJsNativeParam param) {
        final TalJsNativeParam finalParam = param;
        final Activity finalActivity = activity;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A null param or data starts nothing, and exceptions are only printed, so the
                    // page gets no reply from here.
                    if (finalParam != null && finalParam.data != null) {
                        JSONObject object = new JSONObject(finalParam.data.toString());
                        // Adds the bridge param's hashCode to the copied data as
                        // "broadcastMsgWhatId", leaving the caller's data unchanged.
                        object.put("broadcastMsgWhatId", finalParam.hashCode());
                        StartPath.start(finalActivity, "/xesmallOrderPay/xrsmodule", object.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        XesMainHandlerUtils.post(runnable);
    }

    /**
     * Creates the share fragment for share; it must be set before share runs on a FragmentActivity
     * context.
     */
    private ShareCallBackListener mShareControl;

    public void setShareControl(ShareCallBackListener shareControl) {
        mShareControl = shareControl;
    }


}

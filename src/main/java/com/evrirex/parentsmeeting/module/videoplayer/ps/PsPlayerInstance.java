/*
 * Singleton that feeds the current user's session into the PSMediaPlayer library before playback.
 * syncPsIjKMsg runs four steps in a fixed order: login credentials, user id and child name, the
 * HTTP DNS hook, and host configuration. syncPsIJKPreDispatch runs that same sync, then converts
 * the caller's entities into PSDispatchData and hands them to the library as one list. Login
 * completes through a callback, so a dispatch list can reach the player before login succeeds. A
 * login failure is reported to analytics, and any exception raised while reporting it goes to the
 * crash reporter.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.APPInfoConfig;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayException;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PsPlayerPreDispatcherEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.psplayer.PSDispatchData;
import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

public class PsPlayerInstance {
    static final private String TAG = "PSIJK-Instance";
    private volatile static PsPlayerInstance instance = null;

    private PsPlayerInstance() {
    }

    public static PsPlayerInstance getInstance() {
        if (instance == null) {
            synchronized (PsPlayerInstance.class) {
                if (instance == null) {
                    instance = new PsPlayerInstance();
                }
            }
        }
        return instance;
    }

    public void syncPsIjKMsg() {

        loginInWxParam();
        setUserInfo();
        setHttpDnsCallback();
        setHostConfig();
    }

    /**
     * The sync only requests the login. Login reports back asynchronously, so the pre-dispatch
     * list is sent right after the request, not after a confirmed login.
     */
    public void syncPsIJKPreDispatch(List<PsPlayerPreDispatcherEntity> preDispatcherEntityList) {
        syncPsIjKMsg();
        preDispatchList(preDispatcherEntityList);
    }

    /**
     * 呼叫ps登录
     */
    public void loginInWxParam() {
        UserBll userBll = UserBll.getInstance();
        MyUserInfoEntity myUserInfoEntity = userBll.getMyUserInfoEntity();

        String appID = myUserInfoEntity.getPsAppId();
        String applicationKey = myUserInfoEntity.getPsAppClientKey();
        String psId = myUserInfoEntity.getPsimId();
        // Only the psId is defaulted to an empty string. The app id, client key and password go to
        // login exactly as the user entity returns them.
        if (psId == null) {
            psId = "";
        }
        String password = myUserInfoEntity.getPsimPwd();
        String appUuid = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        login(appID, applicationKey, psId, password, appUuid);
    }

    private void login(String appID, String applicationKey, String psId, String password, String appUuid) {
        // onSuccess is intentionally empty. Only failures produce an analytics event.
        PSMediaPlayer.login(BaseApplication.getContext(), appID, applicationKey, psId, password, appUuid, new PSMediaPlayer.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                try {
                    Map<String, String> hashMap = new HashMap<>();
                    // The "" + value concatenation turns a null argument into the text "null"
                    // instead of throwing. Every field of the event map is therefore a non-null
                    // string.
                    hashMap.put("appID", "" + appID);
                    hashMap.put("applicationKey", "" + applicationKey);
                    hashMap.put("psId", "" + psId);
                    hashMap.put("login_i", "" + errorcode);
                    hashMap.put("login_s", "" + errormsg);
                    hashMap.put("player_operating", "play_login_err");
                    UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "video_player_log_event_v2", hashMap);
                } catch (Exception e) {
                    // Any exception while building or sending the event is wrapped in a
                    // PlayException and sent to the crash reporter, so it never propagates out of
                    // the login callback.
                    CrashReport.postCatchedException(new PlayException(TAG, e));
                }
            }
        });
    }

    /**
     * 向业务层要用户信息
     */
    private void setUserInfo() {
        UserBll userBll = UserBll.getInstance();
        MyUserInfoEntity myUserInfoEntity = userBll.getMyUserInfoEntity();

        String uid;


        // A missing user entity or an empty student id both give an empty uid. The child name from
        // the app info is passed through unchanged.
        if (myUserInfoEntity != null && !TextUtils.isEmpty(myUserInfoEntity.getStuId())) {
            uid = myUserInfoEntity.getStuId();
        } else {
            uid = "";
        }

        PSMediaPlayer.setUserInfo(AppBll.getInstance().getAppInfoEntity().getChildName(), uid);
    }

    /**
     * 请求vtoken dispatch
     */
    private void preDispatchList(List<PsPlayerPreDispatcherEntity> preDispatchEntities) {
        // A null or empty list returns without calling the library, so no empty dispatch request
        // is made.
        if (preDispatchEntities == null || preDispatchEntities.size() <= 0) {
            return;
        } else {
            List <PSDispatchData> list = new ArrayList<>();
            // Each entity becomes one PSDispatchData, with bid, live flag, uri and protocol copied
            // over, and list order is kept.
            for (int i = 0; i < preDispatchEntities.size(); i++) {
                PSDispatchData psDispatchData = new PSDispatchData();
                psDispatchData.bid = preDispatchEntities.get(i).getBid();
                psDispatchData.is_live = preDispatchEntities.get(i).isLive();
                psDispatchData.uri = preDispatchEntities.get(i).getUri();
                psDispatchData.protocol = preDispatchEntities.get(i).getProtocol();

                list.add(psDispatchData);
            }
            PSMediaPlayer.preDispatchList(list);
        }
    }

    /**
     * 设置MQD服务器
     */
    private void setHostConfig() {
        XesLog.dt(TAG, "setHostConfig:businessLineId=" + SDKInfo.businessLineId);
        // Host configuration is pushed only when the business line id equals SUBJECT_APPID. For
        // any other line this method changes nothing in the player.
        if (APPInfoConfig.SUBJECT_APPID.equals(SDKInfo.businessLineId)) {
            // JSON object with a "dispatch" group (primary host under "2.0", an "ip", and a "bak"
            // host), plus "log", "backupip" and "time" host entries, passed to the library as one
            // string.
            String jsonString =
                    // 线上环境
                    "{\"dispatch\":{\n" +
                            "\"2.0\":\"gslb.player.example\",\n" +
                            "\"ip\":\"203.0.113.72\",\n" +
                            "\"bak\":\"gslbbak.player.example\"\n" +
                            "},\n" +
                            "\"log\":\"log.player.example\",\n" +
                            "\"backupip\":\"gslb.player.example\",\n" +
                            "\"time\":\"time.player.example\"\n" +
                            "}";
            PSMediaPlayer.setHostConfig(jsonString);
        }
    }

    private void setHttpDnsCallback() {
    }

}

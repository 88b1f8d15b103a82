/*
 * Logs the user in and merges the returned profile into the cached user record. loginInXpad builds
 * a JSON body from UserAccountManager, or from fixed demo values in debug builds with no account
 * id. It posts the body and handles the reply in an inner HttpCallBack. On success, fields from
 * the parsed entity are copied into UserBll's cached entity, MineEvent notifications are posted
 * for nickname, config and avatar-flag changes, and the record is saved before the caller is told.
 * A null response, a false status, an error or a failure all go to doFailure, which reports
 * onPmFailure(null, null).
 */
package com.evrirex.parentsmeeting.modules.launch.http;

import android.content.Context;
import android.text.TextUtils;

import com.mitazo.user_account_manager.UserAccountManager;
import com.mitazo.user_account_manager.beans.TextBookSubject;
import com.mitazo.user_account_manager.beans.UserInfo;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.event.MineEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.info.UserResponseParser;
import com.evrirex.lib.log.Loger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Objects;

public class UserHttpManager extends BaseHttpBusiness {

    private static final String TAG = "UserHttpManager";
    public UserHttpManager(Context context) {
        super(context);
    }

    /**
     * requestCallBack may be null; each call to it is null-checked, and exceptions it throws are
     * caught so they stay inside this handler.
     */
    public void loginInXpad(final HttpCallBack requestCallBack) {
        Loger.d("获取用户信息 getUserInfo()");
        HttpCallBack callBack = new HttpCallBack(false) {
            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) {
                Loger.d("获取用户信息 onPmSuccess：" + GsonUtils.toJson(responseEntity));
                // A response with a false status is handled exactly like a transport failure.
                if (responseEntity == null || !responseEntity.isStatus()) {
                    doFailure(null);
                } else {
                    // If parsing returns null, the cache is left untouched but the caller is still
                    // told about success below.
                    MyUserInfoEntity myUserInfoEntity = UserResponseParser.createUbiqAskUserByJson((JSONObject) responseEntity.getJsonObject());
                    if (myUserInfoEntity != null) {
                        UserBll mUserBll = UserBll.getInstance();
                        MyUserInfoEntity userInfoEntity = mUserBll.getMyUserInfoEntity();
                        // With nothing cached yet, a fresh entity is filled, so the merge always
                        // saves a full record.
                        if (userInfoEntity == null) {
                            userInfoEntity = new MyUserInfoEntity();
                        }
                        // The old nickname and config are captured before the setters below
                        // overwrite them.
                        String oldNickName = userInfoEntity.getNickName();
                        String oldUserConfigStr = userInfoEntity.getUserConfigStr();
                        // The cached avatar flag is read here, before the response value is copied
                        // into the cached entity below.
                        Boolean oldChangeAvatar = userInfoEntity.getChangeAvatar();
                        String newUserConfigStr = myUserInfoEntity.getUserConfigStr();
                        boolean equalUserConfig = TextUtils.equals(oldUserConfigStr, newUserConfigStr);
                        // Only stuId is kept when the response lacks it; every other field is
                        // overwritten, even with null or empty values.
                        if (!TextUtils.isEmpty(myUserInfoEntity.getStuId())) {
                            userInfoEntity.setStuId(myUserInfoEntity.getStuId());
                        }
                        userInfoEntity.setNickName(myUserInfoEntity.getNickName());
                        userInfoEntity.setGradeName(myUserInfoEntity.getGradeName());
                        userInfoEntity.setGradeCode(myUserInfoEntity.getGradeCode());
                        userInfoEntity.setHeadImg(myUserInfoEntity.getHeadImg());
                        userInfoEntity.setAvatarUrl(myUserInfoEntity.getAvatarUrl());
                        userInfoEntity.setChangeAvatar(myUserInfoEntity.getChangeAvatar());
                        userInfoEntity.setSex(myUserInfoEntity.getSex());
                        userInfoEntity.setTalToken(myUserInfoEntity.getTalToken());
                        userInfoEntity.setTalStuNo(myUserInfoEntity.getTalStuNo());
                        userInfoEntity.setUserType(myUserInfoEntity.getUserType());
                        userInfoEntity.setCityName(myUserInfoEntity.getCityName());
                        userInfoEntity.setAreaName(myUserInfoEntity.getAreaName());
                        userInfoEntity.setRedNum(myUserInfoEntity.getRedNum());
                        userInfoEntity.setUserConfigStr(myUserInfoEntity.getUserConfigStr());
                        userInfoEntity.setSchoolRoleType(myUserInfoEntity.getSchoolRoleType());
                        userInfoEntity.setLsbClassLabel(myUserInfoEntity.getLsbClassLabel());
                        userInfoEntity.setUserId(myUserInfoEntity.getUserId());
                        userInfoEntity.setSchoolUserInfoStr(myUserInfoEntity.getSchoolUserInfoStr());
                        userInfoEntity.getSchoolUserInfo();
                        userInfoEntity.setVoiceConfigStr(myUserInfoEntity.getVoiceConfigStr());
                        userInfoEntity.setUserBindingStr(myUserInfoEntity.getUserBindingStr());
                        userInfoEntity.getVoiceConfig();
                        userInfoEntity.setSchoolUserStatus(myUserInfoEntity.getSchoolUserStatus());
                        // TextUtils.equals treats two nulls as equal, so the nickname event fires
                        // only on a real change, such as a null name becoming a set one.
                        if (!TextUtils.equals(oldNickName, myUserInfoEntity.getNickName())) {
                            Loger.d("获取用户信息 昵称已更新，通知下发");
                            EventBus.getDefault().post(new MineEvent(MineEvent.NICKNAME));
                        }
                        // USER_CONFIG is posted on every successful parse, whether or not the
                        // config string changed.
                        Loger.d("用户配置信息已修改");
                        EventBus.getDefault().post(new MineEvent(MineEvent.USER_CONFIG));
                        // The avatar event is posted only when the flag changed.
                        if (!Objects.equals(oldChangeAvatar, myUserInfoEntity.getChangeAvatar())) {
                            EventBus.getDefault().post(new MineEvent(MineEvent.CAN_CHANGE_AVATAQQR));
                        }
                        // The merged record is persisted only after all events have been posted.
                        mUserBll.saveMyUserInfo(userInfoEntity);
                    }
                    // The caller receives the raw response, not the merged entity.
                    if (requestCallBack != null) {
                        try {
                            requestCallBack.onPmSuccess(responseEntity);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // Every failure path reports to the caller with a null error and a null message, so
            // callers get no detail from here.
            private void doFailure(String failureHint) {
                MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                if (requestCallBack != null) {
                    try {
                        requestCallBack.onPmFailure(null, null);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                Loger.d("获取用户信息 onPmError：" + GsonUtils.toJson(responseEntity));
                doFailure(null);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                Loger.d("获取用户信息 onPmFailure：" + msg);
                doFailure(null);
            }


        };
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        UserInfo userInfo = UserAccountManager.INSTANCE.getUserInfo();
        // The textbook lookup uses subject id 2, the same id the debug body sends.
        TextBookSubject textBookSubject = UserAccountManager.INSTANCE.getTextBookBySubject(2);

        // Demo values are used only when the account id is empty and the build is a debug build; a
        // release build with an empty id still takes the account branch.
        if( TextUtils.isEmpty(UserAccountManager.INSTANCE.getTalId()) && AppConfig.DEBUG ){
            httpRequestParams.addBodyParam("talId","demotest");
            httpRequestParams.addBodyParam("subjectId",2);
            httpRequestParams.addBodyParam("subjectName","数学");
            httpRequestParams.addBodyParam("textbookId",15);
            httpRequestParams.addBodyParam("textbookName","北师大版·新课标");
            httpRequestParams.addBodyParam("nickname","测试用户");
            httpRequestParams.addBodyParam("username","testuser0001");
            httpRequestParams.addBodyParam("avatarUrl","https://static.example/record_ic_boy.png");
            httpRequestParams.addBodyParam("gradeId",1);
            httpRequestParams.addBodyParam("gender",1);
        }else{
            httpRequestParams.addBodyParam("talId",UserAccountManager.INSTANCE.getTalId());
            httpRequestParams.addBodyParam("subjectId",textBookSubject.getSubject_id());
            httpRequestParams.addBodyParam("subjectName",textBookSubject.getSubject_name());
            httpRequestParams.addBodyParam("textbookId",textBookSubject.getVersion_id());
            httpRequestParams.addBodyParam("textbookName",textBookSubject.getVersion_name());
            httpRequestParams.addBodyParam("nickname",userInfo.getNickname());
            httpRequestParams.addBodyParam("username",userInfo.getTalName());
            httpRequestParams.addBodyParam("avatarUrl",userInfo.getAvatorUrl());
            httpRequestParams.addBodyParam("gradeId",UserAccountManager.INSTANCE.getUserGrade());
            // The account's sex string is parsed as an int, so a non-numeric value throws
            // NumberFormatException before any request is sent.
            httpRequestParams.addBodyParam("gender",Integer.parseInt(userInfo.getSex()));
        }
        // The host comes from AppConfig.getAiDiaHost(), and the reply is handled by the callback
        // built above.
        sendJsonPost(AppConfig.getAiDiaHost() + "/precision/user/login", httpRequestParams, callBack);
    }
}

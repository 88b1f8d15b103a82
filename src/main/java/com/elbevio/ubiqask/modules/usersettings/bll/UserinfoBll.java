/*
 * Loads, updates and caches the signed-in user's profile and the app's config data for the user
 * settings screens, reporting results to optional view callbacks, to the UserBll user cache, to
 * AppBll stores and to EventBus. Each request method follows the same path: an optional loading
 * callback, an async request, then on a status-true response the JSON is parsed or stored and
 * success is reported; a false status, error or transport failure reports failure or is only
 * logged. The user view comes in through the constructor and the two config views through setters,
 * and destroy clears all three. Every view call is null-checked, so view notifications that arrive
 * after destroy are skipped while cache writes and most events still happen. The profile fetch
 * merges server fields into the cached user entity and posts events for the fields that changed.
 */
package com.elbevio.ubiqask.modules.usersettings.bll;

import android.text.TextUtils;

import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager;
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager;
import com.elbevio.ubiqask.modules.main.home.mine.bean.MessageNumBean;
import com.elbevio.ubiqask.modules.main.home.teacherexit.TeacherExitEvent;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.usersettings.http.UserInfoHttpManager;
import com.elbevio.ubiqask.modules.usersettings.view.ConfigView;
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.NewAskAppConfig;
import com.evrirex.common.config.NewConfigEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.event.MineAvatarEvent;
import com.evrirex.common.event.MineEvent;
import com.evrirex.common.event.UserNewMessageEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.info.UserResponseParser;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Objects;

/**
 * Extends BaseBll, which supplies the mContext, logger and TAG used throughout; the constructor
 * passes the context from ContextManager rather than one from the view.
 */
public class UserinfoBll extends BaseBll {
    /**
     * Preference key in the SHAREDATA_NOT_CLEAR store for the latest message time recorded by
     * createSessionAndJump; each new server value is compared against it to decide whether to post
     * a new-message event.
     */
    public static final String LAST_SHOW_TIME = "LAST_SHOW_TIMES";//展示时间
    /**
     * Preference key in the same store for whether the current new-message notice has already been
     * clicked; createSessionAndJump resets it to false when a different message time arrives, and
     * nothing in this class sets it to true.
     */
    public static final String LAST_SHOW_ALREADY_CLICK = "LAST_SHOW_ALREADY_CLICK";//跳会话是否点击
    /**
     * Receives showLoading, dismissLoading, updateSuccess and updateFail from the profile update
     * methods; it may be null from the start and is cleared by destroy.
     */
    private UserinfoView mUserinfoView;

    /**
     * Request manager for the profile, grade list, intent list, business prompt config and message
     * count endpoints.
     */
    private UserInfoHttpManager mHttpManager;
    /**
     * Created once and used by both config fetches; the nickname/grade and avatar updates build
     * their own AskHttpManager on each call instead.
     */
    private AskHttpManager mAskHttpManager;
    /**
     * Target of the getAppConfig, getGradeList and getChatPromptBusinessConfig results through the
     * onConfig helpers, so one view gets all three kinds of result through the same callbacks.
     */
    private ConfigView mConfigView;
    /**
     * Receives only requestNewAppConfig's loading and result, through the onNewConfig helpers.
     */
    private ConfigView mNewConfigView;

    /**
     * userinfoView may be null, since every use of it is null-checked; both shared request
     * managers are built here with the BaseBll context.
     */
    public UserinfoBll(UserinfoView userinfoView) {
        super(ContextManager.getContext());
        mUserinfoView = userinfoView;
        mHttpManager = new UserInfoHttpManager(mContext);
        mAskHttpManager = new AskHttpManager(mContext);
    }

    /**
     * Config views are attached after construction; with none set, getAppConfig and
     * requestNewAppConfig still store and install their data, but no view is told.
     */
    public void setConfigView(ConfigView configView) {
        mConfigView = configView;
    }

    public void setNewConfigView(ConfigView newConfigView) {
        mNewConfigView = newConfigView;
    }

    /**
     * Variant with no callback: the response only refreshes the cached user and posts the change
     * events.
     */
    public void getUserInfo() {
        getUserInfo(null);
    }

    /**
     * Fetches the profile and merges it into the cached MyUserInfoEntity from UserBll, or into a
     * new entity if none is cached, then posts change events and saves it. If requestCallBack is
     * given, it gets onPmSuccess after the merge on any status-true response, or onPmFailure(null,
     * null) on a false status, error or failure; exceptions it throws are caught and ignored.
     */
    public void getUserInfo(final HttpCallBack requestCallBack) {
        logger.d("获取用户信息 getUserInfo()");
        mHttpManager.requestUserInfo(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("获取用户信息 onPmSuccess：" + GsonUtils.toJson(responseEntity));
                if (responseEntity != null && responseEntity.isStatus()) {
                    // The response is parsed into a separate entity; a null result skips the whole
                    // merge, but the caller's onPmSuccess still runs below.
                    MyUserInfoEntity myUserInfoEntity = UserResponseParser.createUbiqAskUserByJson(
                            (JSONObject) responseEntity.getJsonObject());
                    if (myUserInfoEntity != null) {
                        // The cached entity is updated field by field instead of being replaced,
                        // so any field not copied below keeps its cached value.
                        MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                        if (userInfoEntity == null) {
                            userInfoEntity = new MyUserInfoEntity();
                        }
                        // The old nickname is kept to detect a rename once the copy has
                        // overwritten it.
                        String nickname = userInfoEntity.getNickName();
                        String localUserConfig = userInfoEntity.getUserConfigStr();
                        // The cached avatar flag is read here, before the response value is copied
                        // into the cached entity below.
                        Boolean changeAvatar = userInfoEntity.getChangeAvatar();
                        TextUtils.equals(localUserConfig, myUserInfoEntity.getUserConfigStr());
                        // stuId is overwritten only when the server sends a non-empty value, so an
                        // empty one keeps the cached id; every other field below is copied as is,
                        // including null or empty values.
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
                        userInfoEntity.getSchoolUserInfo();//解析一次
                        userInfoEntity.setVoiceConfigStr(myUserInfoEntity.getVoiceConfigStr());
                        userInfoEntity.setUserBindingStr(myUserInfoEntity.getUserBindingStr());
                        userInfoEntity.getVoiceConfig();//解析一次
                        userInfoEntity.setSchoolUserStatus(myUserInfoEntity.getSchoolUserStatus());

                        userInfoEntity.setCoinBalance(myUserInfoEntity.getCoinBalance());
                        userInfoEntity.setSchoolName(myUserInfoEntity.getSchoolName());
                        userInfoEntity.setSchoolId(myUserInfoEntity.getSchoolId());
                        userInfoEntity.setDistrict(myUserInfoEntity.getDistrict());
                        userInfoEntity.setIsRegister(myUserInfoEntity.getIsRegister());
                        userInfoEntity.setDistrictCode(myUserInfoEntity.getDistrictCode());

                        // TextUtils.equals treats two nulls as equal: cached "A" and server "B"
                        // posts NICKNAME, while null on both sides posts nothing.
                        if (!TextUtils.equals(nickname, myUserInfoEntity.getNickName())) {
                            logger.d("获取用户信息 昵称已更新，通知下发");
                            EventBus.getDefault().post(new MineEvent(MineEvent.NICKNAME));
                        }
                        // Posted on every fetch whose school info has transferPopupFlag equal to
                        // 1, not only when the flag changes.
                        if(userInfoEntity.getSchoolUserInfo().getTransferPopupFlag()==1) {
                            EventBus.getDefault().post(new TeacherExitEvent());
                        }
                        logger.d("用户配置信息已修改");
                        // USER_CONFIG is posted on each successful merge, whether or not the
                        // config string changed.
                        EventBus.getDefault().post(new MineEvent(MineEvent.USER_CONFIG));

                        // The pre-copy flag is compared with the server flag using Objects.equals:
                        // cached false and server true posts CAN_CHANGE_AVATAQQR, and null on both
                        // sides posts nothing.
                        if (!Objects.equals(changeAvatar, myUserInfoEntity.getChangeAvatar())) {
                            EventBus.getDefault().post(new MineEvent(MineEvent.CAN_CHANGE_AVATAQQR));
                        }
                        // The merged entity is persisted only after all the events above have been
                        // posted.
                        UserBll.getInstance().saveMyUserInfo(userInfoEntity);
                    }
                    // Reached on any status-true response, even when parsing returned null and
                    // nothing was merged.
                    if (requestCallBack != null) {
                        try {
                            requestCallBack.onPmSuccess(responseEntity);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // A null response or a false status takes the same failure path as a transport
                    // error.
                    doFailure(null);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("获取用户信息 onPmError：" + GsonUtils.toJson(responseEntity));
                doFailure(null);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("获取用户信息 onPmFailure：" + msg);
                doFailure(null);
            }

            // Every failure path reaches the caller as onPmFailure(null, null), so the caller
            // cannot tell a false status from a network failure; exceptions the caller throws are
            // swallowed.
            private void doFailure(String msg) {
                if (requestCallBack != null) {
                    try {
                        requestCallBack.onPmFailure(null, null);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Calls the same profile endpoint only to check whether the avatar may be changed: true posts
     * MineAvatarEvent, and false shows a toast string from resources. Nothing is cached, a false
     * status or a null parse result does nothing, and error and failure are only logged.
     */
    public void getUserInfoAvatarStatus() {
        logger.d("获取用户头像信息 getUserInfoAvatarStatus()");
        mHttpManager.requestUserInfo(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (responseEntity != null && responseEntity.isStatus()) {
                    MyUserInfoEntity userByJsonResponse = UserResponseParser.createUbiqAskUserByJson(
                            (JSONObject) responseEntity.getJsonObject());
                    if (userByJsonResponse != null) {
                        if (userByJsonResponse.getChangeAvatar()) {
                            EventBus.getDefault().post(new MineAvatarEvent(MineEvent.CAN_CHANGE_AVATAQQR));
                        } else {
                            XesToastUtils.showToast(mContext.getString(R.string.notice_cant_change_avatar));
                        }
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("获取用户信息 onPmError：" + GsonUtils.toJson(responseEntity));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("获取用户信息 onPmFailure：" + msg);
            }
        });
    }

    /**
     * Sends nickname and grade through a per-call AskHttpManager. The view gets showLoading at
     * once and dismissLoading on every outcome, plus updateSuccess or updateFail with the server
     * message when the response arrives through onPmSuccess. The cached user is not changed here.
     */
    public void updateUserNameAndGrade(final String nickName, Integer gradeId) {
        logger.d("更新用户信息 updateUserInfo(),nickname=" + nickName + ",grade_id=" + gradeId);
        if (mUserinfoView != null) {
            mUserinfoView.showLoading();
        }
        AskHttpManager askHttpManager = new AskHttpManager(mContext);
        askHttpManager.requestUpdateUserinfo(nickName, gradeId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("更新用户信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    if (mUserinfoView != null) {
                        mUserinfoView.dismissLoading();
                        mUserinfoView.updateSuccess();
                    }
                } else {
                    if (mUserinfoView != null) {
                        mUserinfoView.dismissLoading();
                        mUserinfoView.updateFail(responseEntity.getErrorMsg());
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("更新用户信息 onPmError：" + responseEntity.getErrorMsg());
                if (mUserinfoView != null) {
                    mUserinfoView.dismissLoading();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("更新用户信息 onPmFailure：" + msg);
                if (mUserinfoView != null) {
                    mUserinfoView.dismissLoading();
                }
            }
        });
    }

    /**
     * Same loading and result flow as updateUserNameAndGrade, but only the grade is sent, through
     * TrainingHttpManager's edit call.
     */
    public void updateTrainingGrade(Integer gradeId) {
        if (mUserinfoView != null) {
            mUserinfoView.showLoading();
        }
        TrainingHttpManager trainingHttpManager = new TrainingHttpManager(mContext);
        trainingHttpManager.editTrainingGrade(gradeId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("更新用户信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    if (mUserinfoView != null) {
                        mUserinfoView.dismissLoading();
                        mUserinfoView.updateSuccess();
                    }
                } else {
                    if (mUserinfoView != null) {
                        mUserinfoView.dismissLoading();
                        mUserinfoView.updateFail(responseEntity.getErrorMsg());
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("更新用户信息 onPmError：" + responseEntity.getErrorMsg());
                if (mUserinfoView != null) {
                    mUserinfoView.dismissLoading();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("更新用户信息 onPmFailure：" + msg);
                if (mUserinfoView != null) {
                    mUserinfoView.dismissLoading();
                }
            }
        });
    }

    /**
     * Same loading and result flow again, through mHttpManager, with sex as an extra field and the
     * grade id passed as a string.
     */
    public void updateUserInfo(final String nickName, String sex, String gradeId) {
        logger.d("更新用户信息 updateUserInfo(),nickname=" + nickName + ",grade_id=" + gradeId);
        if (mUserinfoView != null) {
            mUserinfoView.showLoading();
        }
        mHttpManager.requestUpdateUserinfo(nickName, sex, gradeId, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("更新用户信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    if (mUserinfoView != null) {
                        mUserinfoView.dismissLoading();
                        mUserinfoView.updateSuccess();
                    }
                } else {
                    if (mUserinfoView != null) {
                        mUserinfoView.dismissLoading();
                        mUserinfoView.updateFail(responseEntity.getErrorMsg());
                    }
                }

            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("更新用户信息 onPmError：" + responseEntity.getErrorMsg());
                if (mUserinfoView != null) {
                    mUserinfoView.dismissLoading();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("更新用户信息 onPmFailure：" + msg);
                if (mUserinfoView != null) {
                    mUserinfoView.dismissLoading();
                }
            }
        });
    }

    /**
     * Updates the nickname with no view callbacks, resending the cached grade code and an empty
     * sex. A user must already be cached in UserBll, since its grade code is read before the
     * request is sent.
     */
    public void updateUserNickname(final String nickname) {
        logger.d("更新用户昵称 updateUserNickname(),nickname=");
        String gradeCode = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        mHttpManager.requestUpdateUserinfo(nickname, "", gradeCode, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("更新用户昵称 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    // The cached entity is read again when the response arrives, not captured
                    // before the request, and only the nickname is overwritten.
                    MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                    userInfoEntity.setNickName(nickname);
                    UserBll.getInstance().saveMyUserInfo(userInfoEntity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("更新用户昵称 onPmError：" + responseEntity.getErrorMsg());
            }


            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("更新用户昵称 onPmFailure：" + msg);
            }
        });
    }

    /**
     * Fetches the app config, with loading reported first to mConfigView; getGradeList and
     * getChatPromptBusinessConfig report to that same view, so calls made together all land in it.
     */
    public void getAppConfig() {
        logger.d("获取配置信息 getAppConfig()");
        onConfigLoading();
        mAskHttpManager.requestAppConfig(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("获取配置信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    String json = responseEntity.getJsonObject().toString();
                    // The raw JSON is stored before parsing, so the stored copy is updated even
                    // when parsing fails.
                    AppBll.getInstance().saveConfigData(json);
                    // A parse exception is logged and AskAppConfig keeps its previous entity, but
                    // onConfigSuccess still hands the raw JSON to the view.
                    try {
                        ConfigEntity configEntity = GsonUtils.fromJson(json, ConfigEntity.class);
                        AskAppConfig.getInstance().setConfigEntity(configEntity);
                    } catch (Exception e) {
                        Loger.e("获取配置信息 getAppConfig() error", e);
                    }
                    onConfigSuccess(json);
                } else {
                    onConfigError("");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("获取配置信息 onPmError：" + responseEntity.getErrorMsg());
                onConfigError("");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("获取配置信息 onPmFailure：" + msg);
                onConfigError("");
            }
        });
    }


    /**
     * This mirrors getAppConfig for the new config, sending loading and the result to the second
     * view.
     */
    public void requestNewAppConfig() {
        logger.d("获取配置信息 getAppNewConfig()");
        onNewConfigLoading();
        mAskHttpManager.requestNewAppConfig(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("获取New配置信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    String json = responseEntity.getJsonObject().toString();
                    AppBll.getInstance().saveNewConfigData(json);
                    // As in getAppConfig, a parse failure is only logged: the raw JSON has already
                    // been stored and is still reported as success, and NewAskAppConfig keeps the
                    // entity it held.
                    try {
                        NewConfigEntity newConfigEntity = GsonUtils.fromJson(json, NewConfigEntity.class);
                        NewAskAppConfig.getInstance().setNewConfigEntity(newConfigEntity);
                    } catch (Exception e) {
                        Loger.e("获取配置信息 getNewAppConfig() error", e);
                    }
                    onNewConfigSuccess(json);
                } else {
                    onNewConfigError("");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("获取New配置信息 onPmError：" + responseEntity.getErrorMsg());
                onNewConfigError("");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("获取New配置信息 onPmFailure：" + msg);
                onNewConfigError("");
            }
        });
    }

    /**
     * Sends no onConfigLoading, unlike the other config methods, and caches nothing; the grade
     * list JSON reaches mConfigView through the same onConfigSuccess callback as app config data.
     */
    public void getGradeList() {
        logger.d("获取年级配置 getGradeList()");
        mHttpManager.requestGradeList(new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("获取配置信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    String json = responseEntity.getJsonObject().toString();
                    onConfigSuccess(json);
                } else {
                    onConfigError("");
                }
            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("获取配置信息 onPmError：" + responseEntity.getErrorMsg());
                onConfigError("");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("获取配置信息 onPmFailure：" + msg);
                onConfigError("");
            }
        });
    }

    /**
     * Stores the intent list JSON through AppBll only on a status-true response; no view is told,
     * and error and failure are only logged.
     */
    public void requestAppIntentList() {
        logger.d("获取App的意图列表");
        mHttpManager.requestAppIntentList(new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("获取配置信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    String json = responseEntity.getJsonObject().toString();
                    AppBll.getInstance().saveIntentConfigData(json);
                }
            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("获取App的意图列表 onPmError：" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("获取App的意图列表 onPmFailure：" + msg);
            }
        });
    }

    /**
     * Loads the business prompt config with loading reported first; on a status-true response the
     * raw JSON goes to mConfigView after the cache check below.
     */
    public void getChatPromptBusinessConfig() {
        onConfigLoading();
        mHttpManager.requestBusinessConfig(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d("获取学习灵感 onPmSuccess：");
                if (responseEntity != null && responseEntity.isStatus()) {
                    String json = responseEntity.getJsonObject().toString();
                    String oldData = AppBll.getInstance().getBusinessPromptConfigData();
                    // The cache is rewritten only when the server data differs from the cached
                    // copy; the view is notified of success in either case.
                    if (TextUtils.isEmpty(oldData) || !oldData.equals(json)) {
                        AppBll.getInstance().saveBusinessPromptConfigData(json);
                    }
                    onConfigSuccess(json);
                } else {
                    onConfigError("");
                }
            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("获取学习灵感 onPmError：" + responseEntity.getErrorMsg());
                onConfigError("");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("获取学习灵感 onPmFailure：" + msg);
                onConfigError("");
            }
        });
    }

    /**
     * Sends the new avatar address through a per-call AskHttpManager without showLoading. A
     * status-true response calls updateSuccess, posts USER_CONFIG_AVATAQQR and shows a fixed
     * toast; a false status calls updateFail with the server message, and error or failure calls
     * dismissLoading.
     */
    public void updateUserImage(String imgAddress) {
        logger.d("更新用户信息 updateUserInfo(),imgAddress=" + imgAddress);
        AskHttpManager askHttpManager = new AskHttpManager(mContext);
        askHttpManager.requestUpdateUserinfo(imgAddress, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("更新用户信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    if (mUserinfoView != null) {
                        mUserinfoView.updateSuccess();
                        // The event and toast are inside the view null check, so after destroy
                        // neither fires, even on success.
                        EventBus.getDefault().post(new MineEvent(MineEvent.USER_CONFIG_AVATAQQR));
                        XesToastUtils.showToast("头像更换成功");
                    }
                } else {
                    if (mUserinfoView != null) {
                        mUserinfoView.updateFail(responseEntity.getErrorMsg());
                    }
                }

            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("更新用户信息 onPmError：" + responseEntity.getErrorMsg());
                if (mUserinfoView != null) {
                    mUserinfoView.dismissLoading();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("更新用户信息 onPmFailure：" + msg);
                if (mUserinfoView != null) {
                    mUserinfoView.dismissLoading();
                }
            }
        });
    }


    /**
     * Only fetches the latest message time and decides whether to post UserNewMessageEvent(1); it
     * posts when that time is newer than the stored one and no click is recorded for it.
     */
    public void createSessionAndJump() {
        mHttpManager.requestMesssageNum(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // A null response or a parse error is caught and only logged; when the exception
                // comes before the final put, LAST_SHOW_TIME is left unchanged.
                try {
                    String json = responseEntity.getJsonObject().toString();
                    MessageNumBean messageNumBean = GsonUtils.fromJson(json, MessageNumBean.class);
                    long lastShowTime = ShareDataManager.getInstance().getLong(LAST_SHOW_TIME, 0L, ShareDataManager.SHAREDATA_NOT_CLEAR);
                    boolean lastShowAlreadyClick = ShareDataManager.getInstance().getBoolean(LAST_SHOW_ALREADY_CLICK, false, ShareDataManager.SHAREDATA_NOT_CLEAR);
                    Loger.d(TAG, "onPmSuccessonPmSuccessonPmSuccess1 " + lastShowAlreadyClick);
                    // A new message time clears an earlier click, so a click suppresses the notice
                    // only for the message time it was made on.
                    if (lastShowTime != messageNumBean.getLatestMsgTime() && lastShowAlreadyClick)//点击清除状态
                    {
                        ShareDataManager.getInstance().put(LAST_SHOW_ALREADY_CLICK, false, ShareDataManager.SHAREDATA_NOT_CLEAR);
                        Loger.d(TAG, "onPmSuccessonPmSuccessonPmSuccess2 ");
                    }
                    // Read again so that the reset just written applies to the check below.
                    lastShowAlreadyClick = ShareDataManager.getInstance().getBoolean(LAST_SHOW_ALREADY_CLICK, false, ShareDataManager.SHAREDATA_NOT_CLEAR);
                    // Example: stored 100, clicked, server 150 gives click reset, 100 < 150 so the
                    // event posts, then 150 is stored. A next call with 150 posts nothing, since
                    // the times are equal. Then 90 differs but is not greater, so nothing posts,
                    // yet 90 is stored and a later 120 would post.
                    if (lastShowTime != messageNumBean.getLatestMsgTime() && !lastShowAlreadyClick) {

                        if (lastShowTime < messageNumBean.getLatestMsgTime()) {//显示
                            Loger.d(TAG, "onPmSuccessonPmSuccessonPmSuccess3 ");
                            EventBus.getDefault().post(new UserNewMessageEvent(1));
                        }

                    }
                    // Written on every parsed response, newer or older, so the event cannot post
                    // twice in a row for the same message time.
                    ShareDataManager.getInstance().put(LAST_SHOW_TIME, messageNumBean.getLatestMsgTime(), ShareDataManager.SHAREDATA_NOT_CLEAR);
                } catch (Exception e) {
                    Loger.e(TAG, "onPmSuccessonPmSuccessonPmSuccess4 " + e.getMessage());
                }
            }
        });
    }

    /**
     * The three onConfig helpers forward to mConfigView and drop the call when none is set; the
     * error strings passed to them in this class are always empty.
     */
    private void onConfigLoading() {
        if (mConfigView != null) {
            mConfigView.onConfigLoading();
        }
    }

    private void onConfigSuccess(String data) {
        if (mConfigView != null) {
            mConfigView.onConfigSuccess(data);
        }
    }

    private void onConfigError(String msg) {
        if (mConfigView != null) {
            mConfigView.onConfigFail(msg);
        }
    }


    /**
     * The same forwarding for mNewConfigView, used only by requestNewAppConfig.
     */
    private void onNewConfigLoading() {
        if (mNewConfigView != null) {
            mNewConfigView.onConfigLoading();
        }
    }

    private void onNewConfigSuccess(String data) {
        if (mNewConfigView != null) {
            mNewConfigView.onConfigSuccess(data);
        }
    }

    private void onNewConfigError(String msg) {
        if (mNewConfigView != null) {
            mNewConfigView.onConfigFail(msg);
        }
    }

    /**
     * Only clears the view references; requests in flight are not cancelled here, so their cache
     * writes, AppBll stores and the getUserInfo events still happen after destroy.
     */
    public void destroy() {
        mConfigView = null;
        mNewConfigView = null;
        mUserinfoView = null;
    }


}

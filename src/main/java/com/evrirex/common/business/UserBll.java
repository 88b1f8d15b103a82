/*
 * Keeps one process-wide in-memory user profile (MyUserInfoEntity) mirrored to ShareDataManager
 * storage, plus an in-memory map of advertisement lists keyed by placement. getMyUserInfoEntity
 * fills the profile lazily through initMyUserInfoEntity whenever the cached entity is missing or
 * has an empty user id. saveMyUserInfo writes the profile back, comparing each field with
 * preUserInfoEntitySnapshoot so that most keys are only written when their value changed, then
 * re-caches the entity with a fresh snapshot. The single-field save and update methods change the
 * cached entity and one storage key together, mostly while holding the instance lock.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.synevex.bury.BuryManager;
import com.synevex.bury.xrsbury.BuryPublicParam;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.entity.AdvertisementBean;
import com.evrirex.common.entity.GradeEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.event.BannerEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存用户账号信息的单例类<br>
 * 保存的是用户信息(username,mobilePhone,token等等),通过ShareDataManager存储<br>
 * 全局只有一份实例
 */

public class UserBll extends BaseBll {

    private static final String TAG = UserBll.class.getSimpleName();

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance, which double-checked locking needs.
     */
    private static volatile UserBll mInstance;


    /**
     * Held only in memory and never persisted, so it is empty again after a process restart.
     * Written by setAdvertisementList and read by both getAdvertisementList overloads.
     */
    private HashMap<String, List<AdvertisementBean>> advertisementMap = new HashMap<String, List<AdvertisementBean>>();

    /**
     * 当前用户信息实体类,
     */
    private volatile MyUserInfoEntity myUserInfoEntity;
    /**
     * Clone of the entity taken each time setCacheUserInfo receives a non-null entity.
     * saveMyUserInfo compares against it to decide which keys to write. Because
     * getMyUserInfoEntity hands out the live cached object, callers that edit it in place change
     * myUserInfoEntity itself, and only this clone still holds the last cached values. It is null
     * when no user is cached, and if clone throws, the previous snapshot is kept.
     */
    private volatile MyUserInfoEntity preUserInfoEntitySnapshoot;

    /**
     * Lazy singleton that uses double-checked locking on the class object. The first caller's
     * thread builds the instance with the application context from BaseApplication, so that
     * context must already be set.
     */
    public static UserBll getInstance() {
        if (mInstance == null) {
            synchronized (UserBll.class) {
                if (mInstance == null) {
                    mInstance = new UserBll(BaseApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so getInstance is the only way to obtain an instance. mShareDataManager, used
     * throughout, is inherited from BaseBll, not declared here.
     */
    private UserBll(Context context) {
        super(context);
    }

    /**
     * 直接获取MyUserInfoEntity而不进行初始化和为空判定，出现空指针几率可能变大
     *
     * @return
     */
    public synchronized MyUserInfoEntity onlyGetMyUserInfoEntity() {
        // Returns the cached entity as it stands. This may be null, or an entity without a user
        // id, because no load from storage is tried.
        return myUserInfoEntity;
    }

    /**
     * 获取保持用户信息实体类对象
     * <p>
     * 内存中没有用户信息时从本地存储加载,加载失败时返回一个新的空对象
     */
    public MyUserInfoEntity getMyUserInfoEntity() {
        // isHaveMyUserInfo is true when the profile is missing. In that case the lock is taken,
        // the check is repeated, and storage is loaded. If loading returns early because no login
        // id is stored and nothing is cached, a new empty entity is returned but not cached, so
        // setters called on it are lost. If the cached entity exists but has an empty user id,
        // every call reloads all keys again until a non-empty user_id is stored.
        if (isHaveMyUserInfo()) {
            synchronized (this) {
                if (isHaveMyUserInfo()) {
                    initMyUserInfoEntity(mShareDataManager);
                    if (myUserInfoEntity == null) {
                        return new MyUserInfoEntity();
                    }
                }
            }
        }
        // Read of the volatile field outside the lock. Another thread may have replaced or cleared
        // it since the check.
        return myUserInfoEntity;
    }

    /**
     * 用户信息为空或没有userId时返回true
     *
     * @return
     */
    private boolean isHaveMyUserInfo() {
        // The name reads the opposite way: this returns true when the entity is null or its userId
        // is empty, meaning the profile still needs loading.
        return myUserInfoEntity == null || TextUtils.isEmpty(myUserInfoEntity.getUserId());
    }

    /**
     * Prefers the token on the cached profile, which may trigger a load from storage. When that is
     * empty, it falls back to BackUpTokenUtil. If the result is still empty and the current
     * process name differs from the package name (a secondary process), BackUpTokenUtil is asked
     * once more. The result can still be empty or null.
     */
    public String getTalToken() {
        String talToken = getMyUserInfoEntity().getTalToken();
        if (XesStringUtils.isEmpty(talToken)) {
            talToken = BackUpTokenUtil.getToken();
        }
        if (TextUtils.isEmpty(talToken) && !ContextManager.getContext().getPackageName().equals(BaseApplication.getCurProcessName(ContextManager.getApplication()))) {
            talToken = BackUpTokenUtil.getToken();
        }
        return talToken;
    }

    /**
     * 退出登录 清除内存中的用户信息
     */
    public void clearUserInfo() {
        // Clears only memory: the cached entity and its snapshot become null, and nothing is
        // removed from storage. The next getMyUserInfoEntity therefore reloads the same user from
        // storage if a login id or selected store is still present.
        XrsCrashReport.d(TAG, "jiapengtt clearUserInfo:myUserInfoEntity=" + myUserInfoEntity);
        synchronized (this) {
            setCacheUserInfo(null);
        }
    }

    /**
     * Replaces the cached entity and snapshots it. A later saveMyUserInfo with the same values
     * then writes only the keys it stores unconditionally, because every other field compares
     * equal to the snapshot.
     */
    public synchronized void setMyUserInfoEntity(MyUserInfoEntity userInfo) {
        setCacheUserInfo(userInfo);
    }

    /**
     * Every caller holds the instance lock, which keeps the entity and its snapshot changing
     * together. For example, passing an entity with nickname "A" sets the snapshot nickname to
     * "A", so saving "A" again skips the user_original_nick_name write.
     */
    private void setCacheUserInfo(MyUserInfoEntity myUserInfo) {
        this.myUserInfoEntity = myUserInfo;
        if (null != this.myUserInfoEntity) {
            try {
                preUserInfoEntitySnapshoot = (MyUserInfoEntity) this.myUserInfoEntity.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Clearing the snapshot makes the next saveMyUserInfo treat every field as changed and
        // write all of them.
        if (null == myUserInfo) {
            preUserInfoEntitySnapshoot = null;
        }
    }

    /**
     * 打印当前用户的token，用于测试使用
     */
    public void resetUserTestToken() {
        // Logs the token read from storage and the token on the cached profile side by side.
        // Building the message can itself trigger a profile load through getMyUserInfoEntity.
        Loger.d(TAG, "jiapengtt resetUserTestToken " + mShareDataManager.getString("user_tal_token", "", 1) + "\n"
                + UserBll.getInstance().getMyUserInfoEntity().getTalToken() + "\n");
    }

    /**
     * 退出登录成功的回调方法 清除用户存储的数据并重新加载
     */
    public void resetUserInfo() {
        // Does nothing when no profile is cached. Otherwise it wipes the user's stored data and
        // reloads. The field is nulled directly rather than through setCacheUserInfo, so the
        // snapshot is only replaced if initMyUserInfoEntity gets as far as building a new entity.
        // If the reload returns early, the entity stays null.
        Loger.i(TAG, "resetUserInfo started ");
        if (myUserInfoEntity != null) {
            mShareDataManager.clearUser_sharedata();
            mShareDataManager.getString("user_login_id", "", 2);
            myUserInfoEntity = null;
            initMyUserInfoEntity(mShareDataManager);
        }
        Loger.i(TAG, "resetUserInfo end ");
    }

    /**
     * The parameter shadows the inherited field and is used for every read. It is only copied into
     * the field when the field is null. The Trace section is closed in finally so that the early
     * return false path also ends it. Returns false only when no store 1 is selected and no login
     * id can be read from store 2; otherwise it returns true.
     */
    private boolean initMyUserInfoEntity(ShareDataManager mShareDataManager) {
        Loger.d(TAG, "UerBll_Init");
        Trace.beginSection("UerBll_Init");
        try {
            if (this.mShareDataManager == null) {
                this.mShareDataManager = mShareDataManager;
            }

            // When store 1 is not yet selected, it is opened with the login id read from store 2.
            // With an empty login id nothing is loaded and the cached entity is left untouched.
            if (mShareDataManager.getSelectSP(1) == null) {
                String loginId = mShareDataManager.getString("user_login_id", "", 2);
                if (TextUtils.isEmpty(loginId)) {
                    return false;
                }
                mShareDataManager.initUserSP(loginId);
            }
            synchronized (this) {
                if (this.myUserInfoEntity == null) {
                    // The empty entity passes through setCacheUserInfo, so for a moment the
                    // snapshot is a clone of an empty profile until the call after the copy
                    // replaces it.
                    setCacheUserInfo(new MyUserInfoEntity());
                }
                // The user name comes from store 2, the same store saveMyUserInfo writes
                // user_login_name to. Most other profile keys are read from store 1.
                myUserInfoEntity.setUserName(mShareDataManager.getString("user_login_name", "", 2));
                myUserInfoEntity.setTalToken(mShareDataManager.getString("user_tal_token", "", 1));
                String originalNickName = mShareDataManager.getString("user_original_nick_name", "", 1);//没有直接存在里面 单独做存储
                // saveMyUserInfo writes nicknames to user_original_nick_name, so that key wins.
                // For example, original "" and user_nick_name "Tom" give "Tom", while original
                // "Ann" gives "Ann" whatever user_nick_name holds.
                myUserInfoEntity.setNickName(TextUtils.isEmpty(originalNickName) ? mShareDataManager.getString("user_nick_name", "", 1) : originalNickName);//为空的话使用user_nick_name
                myUserInfoEntity.setCityName(mShareDataManager.getString("user_city_name", "", 1));
                myUserInfoEntity.setGradeName(mShareDataManager.getString("user_Grade_name", "", 1));
                myUserInfoEntity.setAvatarUrl(mShareDataManager.getString("head_avatar_url", "", 1));
                myUserInfoEntity.setChangeAvatar(mShareDataManager.getBoolean("head_change_avatar", true, 1));
                myUserInfoEntity.setGradeCode(mShareDataManager.getString("user_Grade_code", "", 1));
                myUserInfoEntity.setAreaCode(mShareDataManager.getString("user_Area_code", "", 1));
                myUserInfoEntity.setAreaName(mShareDataManager.getString("user_Area_name", "", 1));
                myUserInfoEntity.setCityCode(mShareDataManager.getString("user_City_code", "", 1));
                myUserInfoEntity.setGradeTips(mShareDataManager.getInt("user_Grade_tips", 0, 1));
                myUserInfoEntity.setHeadImg(mShareDataManager.getString("head_img_url", "", 1));
                myUserInfoEntity.setMobile(mShareDataManager.getString("user_mobile_phone", "", 1));
                // Missing keys fall back to fixed defaults rather than null. User type, sex and
                // role default to 1, PS id defaults to "visitor", and most other numbers default
                // to 0 and strings to "".
                myUserInfoEntity.setUserType(mShareDataManager.getInt("user_type", 1, 1));
                myUserInfoEntity.setSex(mShareDataManager.getInt("user_sex_new", 1, 1));
                myUserInfoEntity.setEnstuId(mShareDataManager.getString("user_enstuId", "", 1));
                myUserInfoEntity.setSessionId(mShareDataManager.getString("user_sessionid", "", 1));
                myUserInfoEntity.setVersionNumber(mShareDataManager.getLong("user_versionnumber", 0L, 1));
                myUserInfoEntity.setRealName(mShareDataManager.getString("user_real_name", "", 1));
                myUserInfoEntity.setEnglishName(mShareDataManager.getString("user_english_name", "", 1));
                myUserInfoEntity.setChildAccountType(mShareDataManager.getInt("user_account_type", 0, 1));
                myUserInfoEntity.setChildUserName(mShareDataManager.getString("user_child_name", "", 1));
                myUserInfoEntity.setIsReading(mShareDataManager.getInt("user_reading_status_new", 0, 1));

                myUserInfoEntity.setIsAnsweringQuestion(mShareDataManager.getString("user_is_answer", "", 1));
                myUserInfoEntity.setIdentityCode(mShareDataManager.getInt("user_identity_code", 0, 1));
                myUserInfoEntity.setIdentityName(mShareDataManager.getString("user_identity_name", "", 1));
                myUserInfoEntity.setPsimId(mShareDataManager.getString("user_ps_id", "visitor", 1));
                myUserInfoEntity.setLimitChat(mShareDataManager.getInt("sp_limit_im", 0, 1));
                myUserInfoEntity.setPsimPwd(mShareDataManager.getString("user_ps_pwd", "123456", 1, true));
                myUserInfoEntity.setPsAppId(mShareDataManager.getString("ps_app_id", "", 1));
                myUserInfoEntity.setPsAppClientKey(mShareDataManager.getString("sp_user_ps_app_clientkey", "", 1));
                myUserInfoEntity.setPsAppTime(mShareDataManager.getString("sp_user_ps_app_time", "", 1));
                myUserInfoEntity.setUserConfigStr(mShareDataManager.getString("user_config", "", 1));
                myUserInfoEntity.setSchoolUserInfoStr(mShareDataManager.getString("school_info", "", 1));
                myUserInfoEntity.setVoiceConfigStr(mShareDataManager.getString("voice_info", "", 1));
                myUserInfoEntity.setTalStuNo(mShareDataManager.getString("user_tal_id", "", 1));
                myUserInfoEntity.setTalName(mShareDataManager.getString("user_tal_name", "", 1));
                myUserInfoEntity.setSchoolYear(mShareDataManager.getString("user_Grade_shool_year", "", 1));
                myUserInfoEntity.setRole(mShareDataManager.getInt("user_role", 1, 1));  // 默认1
                myUserInfoEntity.setTalNameEditAble(mShareDataManager.getBoolean("user_tal_name_ismod", false, 1));
                myUserInfoEntity.setCode_type(mShareDataManager.getInt("user_code_type", 0, 1));
                myUserInfoEntity.setTextbookEdition(mShareDataManager.getString("user_textbook_edition", "", 1));
                myUserInfoEntity.setKnowledgePoint(mShareDataManager.getString("user_knowledge_point", "", 1));
                myUserInfoEntity.setShowFirstGuide(mShareDataManager.getInt("user_chat_guide", 0, 1));

                // This is the value isHaveMyUserInfo checks. If it is stored empty, every
                // getMyUserInfoEntity call repeats this whole load.
                myUserInfoEntity.setUserId(mShareDataManager.getString("user_id", "", 1));
                myUserInfoEntity.setSchoolRoleType(mShareDataManager.getInt("school_role_type", 0, 1));
                myUserInfoEntity.setLsbClassLabel(mShareDataManager.getInt("school_lsb_state", 0, 1));
                myUserInfoEntity.setCoinBalance(mShareDataManager.getInt("user_info_coin_balance", 0, 1));
                myUserInfoEntity.setSchoolName(mShareDataManager.getString("user_school_name", "", 1));
                myUserInfoEntity.setSchoolId(mShareDataManager.getString("user_school_id", "", 1));
                myUserInfoEntity.setDistrict(mShareDataManager.getString("district", "", 1));
                myUserInfoEntity.setDistrictCode(mShareDataManager.getString("districtCode", "", 1));
                myUserInfoEntity.setSubjectTextbookSummary(mShareDataManager.getString("user_subject_textbook_summary", "", 1));
                // Snapshots the freshly loaded values, so a following saveMyUserInfo writes only
                // what changed since this load. restoreUserInfoExt runs after the clone, so the
                // snapshot's userTypeExt is whatever the entity held before this load.
                setCacheUserInfo(myUserInfoEntity);
                //恢复用户信息
                restoreUserInfoExt(myUserInfoEntity);
            }
        } finally {
            Trace.endSection();
        }
        return true;
    }

    /**
     * 保存用户信息，包括全局内存缓存和本地存储
     *
     * @param myUserInfoEntity
     */
    public void saveMyUserInfo(final MyUserInfoEntity myUserInfoEntity) {
        // The trace section opens before the null check, so the early return must end it itself.
        // The try/finally only covers the non-null path.
        Trace.beginSection("UerBll_save");
        if (null == myUserInfoEntity) {
            Trace.endSection();
            return;
        }
        try {
            // The whole comparison and write runs under the instance lock. The nested save helpers
            // lock the same monitor again, which Java's reentrant monitors allow.
            synchronized (UserBll.this) {
                // Pattern used for most fields: write when there is no snapshot (first save after
                // clear or load failure) or when the value differs. For example, snapshot nickname
                // "A" and new "B" writes "B"; "A" again writes nothing.
                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getNickName(), preUserInfoEntitySnapshoot.getNickName())) {
                    mShareDataManager.put("user_original_nick_name", myUserInfoEntity.getNickName(), 1, true);
                }
                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getHeadImg(), preUserInfoEntitySnapshoot.getHeadImg())) {
                    mShareDataManager.put("head_img_url", myUserInfoEntity.getHeadImg(), 1, true);
                }


                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getAvatarUrl(), preUserInfoEntitySnapshoot.getAvatarUrl())) {
                    mShareDataManager.put("head_avatar_url", myUserInfoEntity.getAvatarUrl(), 1, true);
                }
                // The change-avatar flag is written only when there is no snapshot, so later
                // changes to it are not persisted here. updateChangeAvatar writes that key
                // directly.
                if (null == preUserInfoEntitySnapshoot) {
                    mShareDataManager.put("head_change_avatar", myUserInfoEntity.getChangeAvatar(), 1, true);
                }

                // Written on every save, to store 2, where initMyUserInfoEntity also reads the
                // login name.
                mShareDataManager.put("user_login_name", myUserInfoEntity.getUserName(), 2, true);

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getMobile(), preUserInfoEntitySnapshoot.getMobile())) {
                    mShareDataManager.put("user_mobile_phone", myUserInfoEntity.getMobile(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getTalToken(), preUserInfoEntitySnapshoot.getTalToken())) {
                    mShareDataManager.put("user_tal_token", myUserInfoEntity.getTalToken(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getCityName(), preUserInfoEntitySnapshoot.getCityName())) {
                    mShareDataManager.put("user_city_name", myUserInfoEntity.getCityName(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getGradeName(), preUserInfoEntitySnapshoot.getGradeName())) {
                    mShareDataManager.put("user_Grade_name", myUserInfoEntity.getGradeName(), 1, true);
                }
                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getAvatarUrl(), preUserInfoEntitySnapshoot.getAvatarUrl())) {
                    mShareDataManager.getString("head_avatar_url", "", 1);
                }
                if (null == preUserInfoEntitySnapshoot) {
                    mShareDataManager.getBoolean("head_change_avatar", true, 1);
                }
                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getUserType() != preUserInfoEntitySnapshoot.getUserType()) {
                    mShareDataManager.put("user_type", myUserInfoEntity.getUserType(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getEnstuId(), preUserInfoEntitySnapshoot.getEnstuId())) {
                    mShareDataManager.put("user_enstuId", myUserInfoEntity.getEnstuId(), 1, true);
                }
                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getStuId(), preUserInfoEntitySnapshoot.getStuId())) {
                    mShareDataManager.put("stu_id", myUserInfoEntity.getStuId(), 1, true);
                }
                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getSessionId(), preUserInfoEntitySnapshoot.getSessionId())) {
                    mShareDataManager.put("user_sessionid", myUserInfoEntity.getSessionId(), 1, true);
                }
                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getVersionNumber() != preUserInfoEntitySnapshoot.getVersionNumber()) {
                    mShareDataManager.put("user_versionnumber", myUserInfoEntity.getVersionNumber(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getAreaCode(), preUserInfoEntitySnapshoot.getAreaCode())) {
                    mShareDataManager.put("user_Area_code", myUserInfoEntity.getAreaCode(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getAreaName(), preUserInfoEntitySnapshoot.getAreaName())) {
                    mShareDataManager.put("user_Area_name", myUserInfoEntity.getAreaName(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getCityCode(), preUserInfoEntitySnapshoot.getCityCode())) {
                    mShareDataManager.put("user_City_code", myUserInfoEntity.getCityCode(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getGradeCode(), preUserInfoEntitySnapshoot.getGradeCode())) {
                    mShareDataManager.put("user_Grade_code", myUserInfoEntity.getGradeCode(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getGradeTips() != preUserInfoEntitySnapshoot.getGradeTips()) {
                    mShareDataManager.put("user_Grade_tips", myUserInfoEntity.getGradeTips(), 1, true);
                }
                // Reading status is written on every save, without comparing it to the snapshot.
                mShareDataManager.put("user_reading_status_new", myUserInfoEntity.getIsReading(), 1, true);
                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getSex() != preUserInfoEntitySnapshoot.getSex()) {
                    mShareDataManager.put("user_sex_new", myUserInfoEntity.getSex(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getIsAnsweringQuestion(), preUserInfoEntitySnapshoot.getIsAnsweringQuestion())) {
                    mShareDataManager.put("user_is_answer", myUserInfoEntity.getIsAnsweringQuestion(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getRealName(), preUserInfoEntitySnapshoot.getRealName())) {
                    mShareDataManager.put("user_real_name", myUserInfoEntity.getRealName(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getEnglishName(), preUserInfoEntitySnapshoot.getEnglishName())) {
                    mShareDataManager.put("user_english_name", myUserInfoEntity.getEnglishName(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getChildAccountType() != preUserInfoEntitySnapshoot.getChildAccountType()) {
                    mShareDataManager.put("user_account_type", myUserInfoEntity.getChildAccountType(), 1, true);
                }
                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getChildUserName(), preUserInfoEntitySnapshoot.getChildUserName())) {
                    mShareDataManager.put("user_child_name", myUserInfoEntity.getChildUserName(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getIdentityCode() != preUserInfoEntitySnapshoot.getIdentityCode()) {
                    mShareDataManager.put("user_identity_code", myUserInfoEntity.getIdentityCode(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getIdentityName(), preUserInfoEntitySnapshoot.getIdentityName())) {
                    mShareDataManager.put("user_identity_name", myUserInfoEntity.getIdentityName(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getCoinBalance() != preUserInfoEntitySnapshoot.getCoinBalance()) {
                    mShareDataManager.put("user_info_coin_balance", myUserInfoEntity.getCoinBalance(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getLimitChat() != preUserInfoEntitySnapshoot.getLimitChat()) {
                    mShareDataManager.put("sp_limit_im", myUserInfoEntity.getLimitChat(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getPsAppId(), preUserInfoEntitySnapshoot.getPsAppId())) {
                    mShareDataManager.put("ps_app_id", myUserInfoEntity.getPsAppId(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getPsAppClientKey(), preUserInfoEntitySnapshoot.getPsAppClientKey())) {
                    mShareDataManager.put("sp_user_ps_app_clientkey", myUserInfoEntity.getPsAppClientKey(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getPsAppTime(), preUserInfoEntitySnapshoot.getPsAppTime())) {
                    mShareDataManager.put("sp_user_ps_app_time", myUserInfoEntity.getPsAppTime(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getTalStuNo(), preUserInfoEntitySnapshoot.getTalStuNo())) {
                    mShareDataManager.put("user_tal_id", myUserInfoEntity.getTalStuNo(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getTalName(), preUserInfoEntitySnapshoot.getTalName())) {
                    mShareDataManager.put("user_tal_name", myUserInfoEntity.getTalName(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.isTalNameEditAble() != preUserInfoEntitySnapshoot.isTalNameEditAble()) {
                    mShareDataManager.put("user_tal_name_ismod", myUserInfoEntity.isTalNameEditAble(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getSchoolYear(), preUserInfoEntitySnapshoot.getSchoolYear())) {
                    mShareDataManager.put("user_Grade_shool_year", myUserInfoEntity.getSchoolYear(), 1, true);
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getCode_type() != preUserInfoEntitySnapshoot.getCode_type()) {
                    mShareDataManager.put("user_code_type", myUserInfoEntity.getCode_type(), 1, false);
                }

                // From here on, writes go through the single-field helpers. Those skip empty
                // strings (and non-positive LSB states), so clearing one of these fields on the
                // entity leaves the old stored value in place. They also set the value on whatever
                // getMyUserInfoEntity returns, which can be a different object from the argument.
                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getUserTypeExt(), preUserInfoEntitySnapshoot.getUserTypeExt())) {
                    saveUserInfoExt(myUserInfoEntity.getUserTypeExt());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getTextbookEdition(), preUserInfoEntitySnapshoot.getTextbookEdition())) {
                    saveTextbookEdition(myUserInfoEntity.getTextbookEdition());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getKnowledgePoint(), preUserInfoEntitySnapshoot.getKnowledgePoint())) {
                    saveKnowledgePoint(myUserInfoEntity.getKnowledgePoint());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getUserConfigStr(), preUserInfoEntitySnapshoot.getUserConfigStr())) {
                    saveUserConfig(myUserInfoEntity.getUserConfigStr());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getSchoolUserInfoStr(), preUserInfoEntitySnapshoot.getSchoolUserInfoStr())) {
                    saveSchoolInfo(myUserInfoEntity.getSchoolUserInfoStr());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getVoiceConfigStr(), preUserInfoEntitySnapshoot.getVoiceConfigStr())) {
                    saveVoiceInfo(myUserInfoEntity.getVoiceConfigStr());
                }
                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getRole() != preUserInfoEntitySnapshoot.getRole()) {
                    // saveUserRole also pushes the role into BuryManager's public parameters and
                    // assigns the cached entity field, which the final setCacheUserInfo replaces.
                    saveUserRole(myUserInfoEntity.getRole());
                }
                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getShowFirstGuide() != preUserInfoEntitySnapshoot.getShowFirstGuide()) {
                    mShareDataManager.put("user_chat_guide", myUserInfoEntity.getShowFirstGuide(), 1, false);
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getIsRegister() != preUserInfoEntitySnapshoot.getIsRegister()) {
                    saveNewUserRegister(myUserInfoEntity.getIsRegister());
                }

                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getSchoolRoleType() != preUserInfoEntitySnapshoot.getSchoolRoleType()) {
                    saveSchoolRoleType(myUserInfoEntity.getSchoolRoleType());
                }
                if (null == preUserInfoEntitySnapshoot || myUserInfoEntity.getLsbClassLabel() != preUserInfoEntitySnapshoot.getLsbClassLabel()) {
                    saveLsbState(myUserInfoEntity.getLsbClassLabel());
                }
                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getUserId(), preUserInfoEntitySnapshoot.getUserId())) {
                    // If the cached entity has no user id, saveUserId's call to
                    // getMyUserInfoEntity reloads everything from storage and re-snapshots. The
                    // fields compared after this point are then checked against the reloaded
                    // snapshot.
                    saveUserId(myUserInfoEntity.getUserId());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getDistrict(), preUserInfoEntitySnapshoot.getDistrict())) {
                    saveDistrict(myUserInfoEntity.getDistrict());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getDistrictCode(), preUserInfoEntitySnapshoot.getDistrictCode())) {
                    saveDistrictCode(myUserInfoEntity.getDistrictCode());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getSchoolId(), preUserInfoEntitySnapshoot.getSchoolId())) {
                    saveSchoolId(myUserInfoEntity.getSchoolId());
                }

                if (null == preUserInfoEntitySnapshoot || !TextUtils.equals(myUserInfoEntity.getSchoolName(), preUserInfoEntitySnapshoot.getSchoolName())) {
                    saveSchoolName(myUserInfoEntity.getSchoolName());
                }

                // Caches the argument itself and snapshots it, so the next save compares against
                // exactly these values.
                setCacheUserInfo(myUserInfoEntity);
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Empty or null values are ignored, which leaves the stored and cached extension unchanged. A
     * non-empty value is written first, then set on the cached profile, which may be loaded from
     * storage at that moment.
     */
    public void saveUserInfoExt(String newUserExtValue) {
        synchronized (this) {
            if (!TextUtils.isEmpty(newUserExtValue)) {
                mShareDataManager.put("user_tal_type_ext", newUserExtValue, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setUserTypeExt(newUserExtValue);
            }
        }
    }

    /**
     * No emptiness check: every value, including 0, is stored and set on the profile.
     */
    public void saveNewUserRegister(int isRegister) {
        synchronized (this) {
            mShareDataManager.put("user_register", isRegister, 1, false);
            UserBll.getInstance().getMyUserInfoEntity().setIsRegister(isRegister);
        }
    }

    /**
     * Same rule as saveUserInfoExt: only non-empty values reach storage and the profile.
     */
    public void saveTextbookEdition(String textbookEdition) {
        synchronized (this) {
            if (!TextUtils.isEmpty(textbookEdition)) {
                mShareDataManager.put("user_textbook_edition", textbookEdition, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setTextbookEdition(textbookEdition);
            }
        }
    }

    /**
     * Ignores empty values; otherwise stores the value and mirrors it onto the cached profile.
     */
    public void saveKnowledgePoint(String knowledgePoint) {
        synchronized (this) {
            if (!TextUtils.isEmpty(knowledgePoint)) {
                mShareDataManager.put("user_knowledge_point", knowledgePoint, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setKnowledgePoint(knowledgePoint);
            }
        }
    }

    /**
     * Ignores empty values; otherwise stores the config string and sets it on the cached profile.
     */
    public void saveUserConfig(String userConfig) {
        synchronized (this) {
            if (!TextUtils.isEmpty(userConfig)) {
                mShareDataManager.put("user_config", userConfig, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setUserConfigStr(userConfig);
            }
        }
    }

    /**
     * Ignores empty values; otherwise stores the school info string and mirrors it onto the
     * profile.
     */
    public void saveSchoolInfo(String schoolInfo) {
        synchronized (this) {
            if (!TextUtils.isEmpty(schoolInfo)) {
                mShareDataManager.put("school_info", schoolInfo, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setSchoolUserInfoStr(schoolInfo);
            }
        }
    }

    /**
     * Ignores empty values; otherwise stores the voice config string and sets it on the profile.
     */
    public void saveVoiceInfo(String voiceInfo) {
        synchronized (this) {
            if (!TextUtils.isEmpty(voiceInfo)) {
                mShareDataManager.put("voice_info", voiceInfo, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setVoiceConfigStr(voiceInfo);
            }
        }
    }

    /**
     * Kept apart from the main copy in initMyUserInfoEntity. A null entity is skipped, and a
     * missing key gives an empty string.
     */
    public void restoreUserInfoExt(MyUserInfoEntity myUserInfoEntity) {
        if (null != myUserInfoEntity) {
            String userTypeExt = mShareDataManager.getString("user_tal_type_ext", "", 1, true);
            myUserInfoEntity.setUserTypeExt(userTypeExt);
        }
    }

    /**
     * 保存英文名和性别
     *
     * @param englishName
     * @param sex
     */
    public void setUserEnglishInfo(String englishName, int sex) {
        // Runs without the lock. The profile is updated before storage, and each
        // getMyUserInfoEntity call may trigger a load or return an uncached empty entity.
        UserBll.getInstance().getMyUserInfoEntity().setEnglishName(englishName);
        UserBll.getInstance().getMyUserInfoEntity().setSex(sex);
        mShareDataManager.put("user_english_name", englishName, 1, true);
        mShareDataManager.put("user_sex_new", sex, 1, true);
    }

    /**
     * 保存发音音频本地地址
     *
     * @param englishNameAudio
     */
    public void saveUserNameAudio(String englishNameAudio) {
        // Only written to storage; the profile entity has no matching field set here.
        mShareDataManager.put("sp_user_english_name_audio_path", englishNameAudio, 1, true);
    }

    /**
     * 保存用户角色
     *
     * @param role
     */
    public void saveUserRole(int role) {

        synchronized (this) {
            // Assigns the field directly. If no profile could be loaded, the uncached empty entity
            // from getMyUserInfoEntity becomes the cached one, and the snapshot is not changed.
            myUserInfoEntity = UserBll.this.getMyUserInfoEntity();
            myUserInfoEntity.setRole(role);
        }
        mShareDataManager.put("user_role", role, 1);
        // Reuses the existing BuryManager public parameters when present, otherwise starts from a
        // new BuryPublicParam. Then it sets the role and hands the object back to BuryManager.
        BuryPublicParam upParamInterface = BuryManager.getUpParamInterface();
        if (upParamInterface == null) {
            upParamInterface = new BuryPublicParam();
        }
        upParamInterface.userRole = role;
        BuryManager.setParam(upParamInterface);
    }

    public void saveGradeList(List<GradeEntity> gradeEntities) {
        // Stores the list as a single fastjson string in store 1; it is read back by getGradeList.
        String listString = JSON.toJSONString(gradeEntities);
        mShareDataManager.put("sp_grade_list_key", listString, 1);
    }

    /**
     * Returns null when parsing throws, so callers must handle a null list.
     */
    public List<GradeEntity> getGradeList() {
        String listString = mShareDataManager.getString("sp_grade_list_key", "", 1);
        List<GradeEntity> gradeEntities = null;
        try {
            gradeEntities = JSON.parseArray(listString, GradeEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gradeEntities;
    }

    /**
     * @param gradeId
     * @param gradeName
     * @Description: 修改年级
     * @return: void
     */
    @Deprecated
    public void updateUserGradeInfo(String gradeId, String gradeName) {
        synchronized (this) {
            // Same direct-assignment pattern as saveUserRole. The profile is updated under the
            // lock and storage is written after it is released.
            myUserInfoEntity = UserBll.this.getMyUserInfoEntity();
            myUserInfoEntity.setGradeCode(gradeId);
            myUserInfoEntity.setGradeName(gradeName);
        }
        mShareDataManager.put("user_Grade_code", gradeId, 1);
        mShareDataManager.put("user_Grade_name", gradeName, 1);

    }

    /**
     * @param userName
     * @param userSex  1 男 2 女
     * @return: void
     * @Description: 修改用户信息
     */
    @Deprecated
    public void updateUserRealNameSex(String userName, int userSex) {
        // Updates the profile under the lock, then writes both keys to storage outside it. Sex
        // uses the same key that setUserEnglishInfo writes.
        synchronized (this) {
            myUserInfoEntity = UserBll.this.getMyUserInfoEntity();
            myUserInfoEntity.setRealName(userName);
            myUserInfoEntity.setSex(userSex);
        }
        mShareDataManager.put("user_real_name", userName, 1);
        mShareDataManager.put("user_sex_new", userSex, 1);
    }

    /**
     * @Description:保存用户加入房间的状态
     */
    @Deprecated
    public void updateJoinRoomStatus(int join_roomStatus) {
        // Only written to storage; initMyUserInfoEntity does not read this key back.
        mShareDataManager.put("user_room_join_status", join_roomStatus, 1);
    }


    /**
     * 更新sessionid
     *
     * @param mSessionID
     */
    public void updateUserSessID(String mSessionID) {
        synchronized (this) {
            // Updates the cached profile under the lock, then writes the session id to the key
            // that initMyUserInfoEntity reads.
            myUserInfoEntity = UserBll.this.getMyUserInfoEntity();
            myUserInfoEntity.setSessionId(mSessionID);
        }
        mShareDataManager.put("user_sessionid", mSessionID, 1);
    }

    /**
     * 更新AvatarUrl
     *
     * @param avatarUrl
     */
    public void updateAvatarUrl(String avatarUrl) {
        synchronized (this) {
            // Updates the cached profile under the lock, then persists the URL regardless of the
            // snapshot.
            myUserInfoEntity = UserBll.this.getMyUserInfoEntity();
            myUserInfoEntity.setAvatarUrl(avatarUrl);
        }
        mShareDataManager.put("head_avatar_url", avatarUrl, 1);
    }

    /**
     * 更新changeAvatar
     *
     * @param changeAvatar
     */
    public void updateChangeAvatar(String changeAvatar) {
        synchronized (this) {
            myUserInfoEntity = UserBll.this.getMyUserInfoEntity();
            // Boolean.valueOf is true only for "true" in any letter case, so "1" becomes false in
            // memory. Storage receives the raw string.
            myUserInfoEntity.setChangeAvatar(Boolean.valueOf(changeAvatar));
        }
        mShareDataManager.put("head_change_avatar", changeAvatar, 1);

    }

    /**
     * Ignores empty ids. The id is stored before the profile is fetched, so if the cached profile
     * has no id, the reload inside getMyUserInfoEntity already reads the new one.
     */
    public void saveUserId(String userId) {
        synchronized (this) {
            if (!TextUtils.isEmpty(userId)) {
                mShareDataManager.put("user_id", userId, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setUserId(userId);
            }
        }
    }

    /**
     * Ignores empty values; otherwise stores the district and mirrors it onto the profile.
     */
    public void saveDistrict(String district) {
        synchronized (this) {
            if (!TextUtils.isEmpty(district)) {
                mShareDataManager.put("district", district, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setDistrict(district);
            }
        }
    }

    /**
     * Ignores empty values; otherwise stores the district code and sets it on the profile.
     */
    public void saveDistrictCode(String districtCode) {
        synchronized (this) {
            if (!TextUtils.isEmpty(districtCode)) {
                mShareDataManager.put("districtCode", districtCode, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setDistrictCode(districtCode);
            }
        }
    }

    /**
     * Ignores empty values; otherwise stores the school id and mirrors it onto the profile.
     */
    public void saveSchoolId(String schoolId) {
        synchronized (this) {
            if (!TextUtils.isEmpty(schoolId)) {
                mShareDataManager.put("user_school_id", schoolId, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setSchoolId(schoolId);
            }
        }
    }

    /**
     * Ignores empty values; otherwise stores the school name and sets it on the profile.
     */
    public void saveSchoolName(String schoolName) {
        synchronized (this) {
            if (!TextUtils.isEmpty(schoolName)) {
                mShareDataManager.put("user_school_name", schoolName, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setSchoolName(schoolName);
            }
        }
    }

    public void saveSubjectTextbookSummary(String subjectTextbookSummary) {
        synchronized (this) {
            // A null summary is stored as an empty string, but the profile receives the null as
            // given.
            mShareDataManager.put("user_subject_textbook_summary", subjectTextbookSummary == null ? "" : subjectTextbookSummary, 1, true);
            UserBll.getInstance().getMyUserInfoEntity().setSubjectTextbookSummary(subjectTextbookSummary);
        }
    }

    public void saveSchoolRoleType(int schoolRuleType) {
        synchronized (this) {
            // Any value, including 0 or a negative, is stored and set on the profile.
            mShareDataManager.put("school_role_type", schoolRuleType, 1, true);
            UserBll.getInstance().getMyUserInfoEntity().setSchoolRoleType(schoolRuleType);
        }
    }

    public void saveLsbState(int state) {
        synchronized (this) {
            // Only positive states are saved. For example, 2 is stored, while 0 or -1 leaves both
            // the stored and cached label as they were.
            if (state > 0) {
                mShareDataManager.put("school_lsb_state", state, 1, true);
                UserBll.getInstance().getMyUserInfoEntity().setLsbClassLabel(state);
            }
        }
    }

    public void setAdvertisementList(List<AdvertisementBean> adList, final String key) {
        // Replaces any list already held under the key, then posts a BannerEvent with the same
        // list and key on the default EventBus so subscribers can refresh.
        this.advertisementMap.put(key, adList);
        EventBus.getDefault().post(new BannerEvent(adList, key));
    }

    public List<AdvertisementBean> getAdvertisementList(String key) {
        // Returns null when nothing was set for the key.
        return advertisementMap.get(key);
    }

    public List<AdvertisementBean> getAdvertisementList() {
        // Shortcut for the "personal_side" key; returns null until a list is set under that key.
        return advertisementMap.get("personal_side");
    }

}

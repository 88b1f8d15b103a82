/*
 * Holds the signed-in user's profile: many plain fields with getters and setters, plus four JSON
 * text fields, each paired with a transient parsed object. The getters parse lazily through
 * GsonUtils and cache the result, while each text setter clears its cache so the next read sees
 * the new text. Failures are printed, not thrown: getUserConfig falls back to a new default
 * object, while the binding, school and voice getters return null. clone makes a shallow copy that
 * shares nested objects.
 */
package com.evrirex.common.entity;

import android.text.TextUtils;

import com.evrirex.common.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 当前登录用户的信息。用户配置、校园身份和语音配置以 JSON 文本保存（*Str），
 * 第一次读取时解析并缓存，文本被重新设置后再次解析。
 */
public class MyUserInfoEntity implements Cloneable {

    /**
     * Identity strings for the user; all are null until set, and no setter checks or trims its
     * value.
     */
    private String userId;
    private String stuId;
    private String enstuId;
    private String userName;
    private String nickName;
    private String realName;
    private String englishName;
    private String talName;
    private String talStuNo;
    private String talToken;
    private String sessionId;
    private String mobile;
    /**
     * headImg and avatarUrl are separate fields with independent setters; neither getter falls
     * back to the other.
     */
    private String headImg;
    private String avatarUrl;
    /**
     * Grade is held both as this string code and as the int gradeId below, each with its own
     * setter; nothing here keeps the two consistent.
     */
    private String gradeCode;
    private int gradeId;
    private String gradeName;
    private String schoolYear;
    /**
     * Area, city and district each keep a code and a name in separate fields with separate
     * setters.
     */
    private String areaCode;
    private String areaName;
    private String cityCode;
    private String cityName;
    private String district;
    private String districtCode;
    private String schoolId;
    private String schoolName;
    private String identityName;
    private String isAnsweringQuestion;
    private String pushClientId;
    private String childUserName;
    private String userTypeExt;
    private String textbookEdition;
    private String knowledgePoint;
    private String subjectTextbookSummary;
    private String psimId;
    private String psimPwd;
    private String psAppId;
    private String psAppClientKey;
    private String psAppTime;
    /**
     * JSON text behind getUserConfig; the parsed object lives in the transient userConfig field
     * further down.
     */
    private String userConfigStr;
    /**
     * JSON text behind getUserBindingEntity, cached in userBindingEntity.
     */
    private String userBindingStr;
    /**
     * JSON text behind getSchoolUserInfo, cached in schoolUserInfo.
     */
    private String schoolUserInfoStr;
    /**
     * JSON text behind getVoiceConfig; it must be a JSON array, since it is parsed as a list.
     */
    private String voiceConfigStr;
    /**
     * Numeric codes and counters from here to schoolUserStatus default to 0 until set; the setters
     * store any int without a range check.
     */
    private int sex;
    private int userType;
    private int role;
    private int identityCode;
    private int code_type;
    private int gradeTips;
    private int childAccountType;
    private int isReading;
    private int limitChat;
    private int redNum;
    private int coinBalance;
    private int isRegister;
    private int hasTutor;
    private int newUserGuide;
    private int showFirstGuide;
    private int schoolRoleType;
    private int lsbClassLabel;
    private int schoolUserStatus;
    private long versionNumber;
    private boolean changeAvatar;
    /**
     * Explicitly false, which is also the default for a boolean field.
     */
    private boolean talNameEditAble = false;

    /**
     * Getters and setters below are plain field access with no validation or copying, except the
     * four *Str setters, which also clear a cache.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getEnstuId() {
        return enstuId;
    }

    public void setEnstuId(String enstuId) {
        this.enstuId = enstuId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getTalName() {
        return talName;
    }

    public void setTalName(String talName) {
        this.talName = talName;
    }

    public String getTalStuNo() {
        return talStuNo;
    }

    public void setTalStuNo(String talStuNo) {
        this.talStuNo = talStuNo;
    }

    public String getTalToken() {
        return talToken;
    }

    public void setTalToken(String talToken) {
        this.talToken = talToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getIsAnsweringQuestion() {
        return isAnsweringQuestion;
    }

    public void setIsAnsweringQuestion(String isAnsweringQuestion) {
        this.isAnsweringQuestion = isAnsweringQuestion;
    }

    public String getPushClientId() {
        return pushClientId;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }

    public String getChildUserName() {
        return childUserName;
    }

    public void setChildUserName(String childUserName) {
        this.childUserName = childUserName;
    }

    public String getUserTypeExt() {
        return userTypeExt;
    }

    public void setUserTypeExt(String userTypeExt) {
        this.userTypeExt = userTypeExt;
    }

    public String getTextbookEdition() {
        return textbookEdition;
    }

    public void setTextbookEdition(String textbookEdition) {
        this.textbookEdition = textbookEdition;
    }

    public String getKnowledgePoint() {
        return knowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    public String getSubjectTextbookSummary() {
        return subjectTextbookSummary;
    }

    public void setSubjectTextbookSummary(String subjectTextbookSummary) {
        this.subjectTextbookSummary = subjectTextbookSummary;
    }

    public String getPsimId() {
        return psimId;
    }

    public void setPsimId(String psimId) {
        this.psimId = psimId;
    }

    public String getPsimPwd() {
        return psimPwd;
    }

    public void setPsimPwd(String psimPwd) {
        this.psimPwd = psimPwd;
    }

    public String getPsAppId() {
        return psAppId;
    }

    public void setPsAppId(String psAppId) {
        this.psAppId = psAppId;
    }

    public String getPsAppClientKey() {
        return psAppClientKey;
    }

    public void setPsAppClientKey(String psAppClientKey) {
        this.psAppClientKey = psAppClientKey;
    }

    public String getPsAppTime() {
        return psAppTime;
    }

    public void setPsAppTime(String psAppTime) {
        this.psAppTime = psAppTime;
    }

    public String getUserConfigStr() {
        return userConfigStr;
    }

    /**
     * Setting null or empty text makes the next getUserConfig return fresh defaults.
     */
    public void setUserConfigStr(String userConfigStr) {
        this.userConfigStr = userConfigStr;
        // Without this reset, getUserConfig would keep returning the object parsed from the
        // previous text.
        this.userConfig = null;
    }

    public String getUserBindingStr() {
        return userBindingStr;
    }

    public void setUserBindingStr(String userBindingStr) {
        this.userBindingStr = userBindingStr;
        // After this, empty text makes getUserBindingEntity return null; other text is parsed on
        // its next call.
        this.userBindingEntity = null;
    }

    public String getSchoolUserInfoStr() {
        return schoolUserInfoStr;
    }

    public void setSchoolUserInfoStr(String schoolUserInfoStr) {
        // Stores the text as given; parsing waits until getSchoolUserInfo runs.
        this.schoolUserInfoStr = schoolUserInfoStr;
        // Same reset as above, so getSchoolUserInfo reparses, or returns null for empty text.
        this.schoolUserInfo = null;
    }

    public String getVoiceConfigStr() {
        return voiceConfigStr;
    }

    public void setVoiceConfigStr(String voiceConfigStr) {
        this.voiceConfigStr = voiceConfigStr;
        // Drops the parsed list too; the next getVoiceConfig builds a new list rather than
        // updating the old one.
        this.voiceConfig = null;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(int identityCode) {
        this.identityCode = identityCode;
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public int getGradeTips() {
        return gradeTips;
    }

    public void setGradeTips(int gradeTips) {
        this.gradeTips = gradeTips;
    }

    public int getChildAccountType() {
        return childAccountType;
    }

    public void setChildAccountType(int childAccountType) {
        this.childAccountType = childAccountType;
    }

    public int getIsReading() {
        return isReading;
    }

    public void setIsReading(int isReading) {
        this.isReading = isReading;
    }

    public int getLimitChat() {
        return limitChat;
    }

    public void setLimitChat(int limitChat) {
        this.limitChat = limitChat;
    }

    public int getRedNum() {
        return redNum;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public int getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(int coinBalance) {
        this.coinBalance = coinBalance;
    }

    public int getHasTutor() {
        return hasTutor;
    }

    public void setHasTutor(int hasTutor) {
        this.hasTutor = hasTutor;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public int getNewUserGuide() {
        return newUserGuide;
    }

    public void setNewUserGuide(int newUserGuide) {
        this.newUserGuide = newUserGuide;
    }

    public int getShowFirstGuide() {
        return showFirstGuide;
    }

    public void setShowFirstGuide(int showFirstGuide) {
        this.showFirstGuide = showFirstGuide;
    }

    public int getSchoolRoleType() {
        return schoolRoleType;
    }

    public void setSchoolRoleType(int schoolRoleType) {
        this.schoolRoleType = schoolRoleType;
    }

    public int getLsbClassLabel() {
        return lsbClassLabel;
    }

    public void setLsbClassLabel(int lsbClassLabel) {
        this.lsbClassLabel = lsbClassLabel;
    }

    public int getSchoolUserStatus() {
        return schoolUserStatus;
    }

    public void setSchoolUserStatus(int schoolUserStatus) {
        this.schoolUserStatus = schoolUserStatus;
    }

    public long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public boolean getChangeAvatar() {
        return changeAvatar;
    }

    public void setChangeAvatar(boolean changeAvatar) {
        this.changeAvatar = changeAvatar;
    }

    public boolean isTalNameEditAble() {
        return talNameEditAble;
    }

    public void setTalNameEditAble(boolean talNameEditAble) {
        this.talNameEditAble = talNameEditAble;
    }

    /**
     * No setter replaces it and it has no text form, unlike the four parsed fields below; a clone
     * shares this same object with its original.
     */
    private AppConfigInfo appConfigInfo = new AppConfigInfo();
    /**
     * Under Gson's default settings transient fields are skipped, so serialising this object
     * writes only the *Str text, not these caches.
     */
    private transient UserConfigEntity userConfig;
    private transient SchoolUserInfoEntity schoolUserInfo;
    private transient List<VoiceConfigEntity> voiceConfig;

    /**
     * 应用侧配置（合规状态等）
     */
    public AppConfigInfo getAppConfigInfo() {
        // Returns the live object, not a copy, so changes made through it alter this user record
        // and any clone of it.
        return appConfigInfo;
    }

    /**
     * 用户配置；没有配置时为各项默认值
     */
    public UserConfigEntity getUserConfig() {
        // Lazy and unsynchronised: the first call parses userConfigStr, where {} yields an object
        // with its field defaults, and the result is kept until the text is set again.
        if (userConfig == null) {
            if (!TextUtils.isEmpty(userConfigStr)) {
                try {
                    userConfig = GsonUtils.fromJson(userConfigStr, UserConfigEntity.class);
                } catch (Exception e) {
                    // The failure is only printed; userConfig stays null and the fallback below
                    // takes over.
                    e.printStackTrace();
                }
            }
            // Catches empty text, a failed parse and a parse returning null, so this getter never
            // returns null. The fallback is cached, so bad text is not reparsed until it is
            // replaced.
            if (userConfig == null) {
                userConfig = new UserConfigEntity();
            }
        }
        return userConfig;
    }

    /**
     * Declared here beside its getter, and transient like the other caches.
     */
    private transient UserBindingEntity userBindingEntity;

    /** 账号绑定信息；没有时为 null */
    public UserBindingEntity getUserBindingEntity() {
        // Parses only while the cache is empty and text exists. A failed parse leaves the cache
        // null, so every later call tries the same text again and returns null.
        if (userBindingEntity == null && !TextUtils.isEmpty(userBindingStr)) {
            try {
                userBindingEntity = GsonUtils.fromJson(userBindingStr, UserBindingEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the cached instance itself, shared by every caller until the text is reset.
        return userBindingEntity;
    }

    /**
     * 校园用户信息；没有时为 null
     */
    public SchoolUserInfoEntity getSchoolUserInfo() {
        // Same scheme as the binding getter: empty text or a failed parse gives null, and failures
        // are retried on each call.
        if (schoolUserInfo == null && !TextUtils.isEmpty(schoolUserInfoStr)) {
            try {
                schoolUserInfo = GsonUtils.fromJson(schoolUserInfoStr, SchoolUserInfoEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return schoolUserInfo;
    }

    /**
     * 语音配置；没有时为 null
     */
    public List<VoiceConfigEntity> getVoiceConfig() {
        // Parses the text as a JSON array of voice entries. The list is returned directly, so
        // changes a caller makes to it show up in later calls until the text is reset.
        if (voiceConfig == null && !TextUtils.isEmpty(voiceConfigStr)) {
            try {
                // The anonymous TypeToken carries the generic element type, which a raw List class
                // would lose, so elements come back as VoiceConfigEntity.
                voiceConfig = GsonUtils.fromJson(voiceConfigStr, new TypeToken<List<VoiceConfigEntity>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return voiceConfig;
    }

    /**
     * Public override returning Object.clone's field-by-field shallow copy: strings and ints are
     * copied, while appConfigInfo and any parsed caches are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cannot throw here because the class implements Cloneable, yet the throws clause stays,
        // so callers must still handle CloneNotSupportedException.
        return super.clone();
    }
}

/*
 * Gathers pending edits to a MyUserInfoEntity through chained setters and applies them all in
 * commit, which then saves the entity through UserBll's saveMyUserInfo. The setters only record
 * values in this object, and the entity is untouched until commit runs. Any field left null counts
 * as unset and is skipped, so a commit overwrites only what the caller set. Each instance wraps
 * the one entity given at construction and shares no other state.
 */
package com.evrirex.common.entity;

import android.text.TextUtils;

import com.evrirex.common.business.UserBll;

public class UserInfoEdit {
    /**
     * Pending string edits: null means untouched. Because commit also skips empty strings, these
     * fields cannot be cleared to an empty value through this class.
     */
    private String userName;
    private String nickName;
    private String headImg;
    private String cityName;
    private String gradeName;
    private String schoolYear;
    private String areaCode;
    private String areaName;
    private String cityCode;
    private String gradeCode;
    private String enstuId;
    private String talToken;
    /**
     * Boxed so that null can mean unset. The int setters autobox, so after any call, even with 0,
     * commit writes the value without comparing it to the entity's.
     */
    private Integer sex;
    private Integer isReading;
    private String stuId;
    private String sessionId;
    private String mobile;
    private String realName;
    private String englishName;
    private String isAnsweringQuestion;
    private String pushClientId;
    private Integer identityCode;
    private String identityName;
    private String talName;
    private String talStuNo;
    private Integer code_type;
    /**
     * Unlike the other strings, commit applies this whenever it is non-null, so an empty string
     * does reach the entity.
     */
    private String userTypeExt;
    /**
     * Same rule as the Integer fields: it is null until setTalNameEditAble is called, and is
     * applied on every commit after that.
     */
    private Boolean talNameEditAble;
    /**
     * The target entity. Commit changes it in place and saves it, and does nothing when it is
     * null.
     */
    MyUserInfoEntity myUserInfoEntity;

    /**
     * Stores only the reference. The entity's current values are read later, when commit compares
     * against its getters.
     */
    public UserInfoEdit(MyUserInfoEntity myUserInfoEntity) {
        this.myUserInfoEntity = myUserInfoEntity;
    }

    /**
     * Equivalent to the constructor, so a call chain can read
     * UserInfoEdit.edit(entity).setNickName(...).commit().
     */
    public static UserInfoEdit edit(MyUserInfoEntity myUserInfoEntity) {
        return new UserInfoEdit(myUserInfoEntity);
    }

    /**
     * Each setter records its value and returns this for chaining. Calling the same setter twice
     * keeps the last value.
     */
    public UserInfoEdit setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public UserInfoEdit setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public UserInfoEdit setHeadImg(String headImg) {
        this.headImg = headImg;
        return this;
    }

    public UserInfoEdit setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public UserInfoEdit setGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }

    public UserInfoEdit setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
        return this;
    }

    public UserInfoEdit setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public UserInfoEdit setAreaName(String areaName) {
        this.areaName = areaName;
        return this;
    }

    public UserInfoEdit setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public UserInfoEdit setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
        return this;
    }

    public UserInfoEdit setEnstuId(String enstuId) {
        this.enstuId = enstuId;
        return this;
    }

    public UserInfoEdit setTalToken(String talToken) {
        this.talToken = talToken;
        return this;
    }

    /**
     * Takes a primitive, so the stored Integer is non-null from this call on.
     */
    public UserInfoEdit setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public UserInfoEdit setIsReading(int isReading) {
        this.isReading = isReading;
        return this;
    }

    public UserInfoEdit setStuId(String stuId) {
        this.stuId = stuId;
        return this;
    }

    public UserInfoEdit setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public UserInfoEdit setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public UserInfoEdit setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public UserInfoEdit setEnglishName(String englishName) {
        this.englishName = englishName;
        return this;
    }

    public UserInfoEdit setIsAnsweringQuestion(String isAnsweringQuestion) {
        this.isAnsweringQuestion = isAnsweringQuestion;
        return this;
    }

    public UserInfoEdit setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
        return this;
    }

    public UserInfoEdit setIdentityCode(int identityCode) {
        this.identityCode = identityCode;
        return this;
    }

    public UserInfoEdit setIdentityName(String identityName) {
        this.identityName = identityName;
        return this;
    }

    public UserInfoEdit setTalName(String talName) {
        this.talName = talName;
        return this;
    }

    public UserInfoEdit setTalStuNo(String talStuNo) {
        this.talStuNo = talStuNo;
        return this;
    }

    public UserInfoEdit setTalNameEditAble(boolean talNameEditAble)
    {
        this.talNameEditAble = talNameEditAble;
        return this;
    }

    public UserInfoEdit setCode_type(int code_type) {
        this.code_type = code_type;
        return this;
    }

    public UserInfoEdit setUserTypeExt(String userTypeExt) {
        this.userTypeExt = userTypeExt;
        return this;
    }

    /**
     * Applies the recorded values to the entity in field order, then saves the entity.
     */
    public void commit() {
        // With no entity there is nothing to change or save, so the save is skipped too.
        if (myUserInfoEntity == null) {
            return;
        }
        // String rule: skip the value when it is null or empty (TextUtils.isEmpty) or already
        // equal (TextUtils.equals accepts null on either side). Example: the entity holds "amy". A
        // pending "amy" makes no setter call, "bo" replaces it, and "" leaves "amy".
        if (!TextUtils.isEmpty(userName) && !TextUtils.equals(userName, myUserInfoEntity.getUserName())) {
            myUserInfoEntity.setUserName(userName);
        }
        if (!TextUtils.isEmpty(nickName) && !TextUtils.equals(nickName, myUserInfoEntity.getNickName())) {
            myUserInfoEntity.setNickName(nickName);
        }
        if (!TextUtils.isEmpty(headImg) && !TextUtils.equals(headImg, myUserInfoEntity.getHeadImg())) {
            myUserInfoEntity.setHeadImg(headImg);
        }
        if (!TextUtils.isEmpty(cityName) && !TextUtils.equals(cityName, myUserInfoEntity.getCityName())) {
            myUserInfoEntity.setCityName(cityName);
        }
        if (!TextUtils.isEmpty(gradeName) && !TextUtils.equals(gradeName, myUserInfoEntity.getGradeName())) {
            myUserInfoEntity.setGradeName(gradeName);
        }
        if (!TextUtils.isEmpty(schoolYear) && !TextUtils.equals(schoolYear, myUserInfoEntity.getSchoolYear())) {
            myUserInfoEntity.setSchoolYear(schoolYear);
        }
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.equals(areaCode, myUserInfoEntity.getAreaCode())) {
            myUserInfoEntity.setAreaCode(areaCode);
        }
        if (!TextUtils.isEmpty(areaName) && !TextUtils.equals(areaName, myUserInfoEntity.getAreaName())) {
            myUserInfoEntity.setAreaName(areaName);
        }
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.equals(cityCode, myUserInfoEntity.getCityCode())) {
            myUserInfoEntity.setCityCode(cityCode);
        }
        if (!TextUtils.isEmpty(gradeCode) && !TextUtils.equals(gradeCode, myUserInfoEntity.getGradeCode())) {
            myUserInfoEntity.setGradeCode(gradeCode);
        }
        if (!TextUtils.isEmpty(enstuId) && !TextUtils.equals(enstuId, myUserInfoEntity.getEnstuId())) {
            myUserInfoEntity.setEnstuId(enstuId);
        }
        if (!TextUtils.isEmpty(talToken) && !TextUtils.equals(talToken, myUserInfoEntity.getTalToken())) {
            myUserInfoEntity.setTalToken(talToken);
        }
        // Numeric fields are applied whenever they are set, with no equality check, so an
        // unchanged value still calls the entity's setter.
        if (sex != null) {
            myUserInfoEntity.setSex(sex);
        }
        if (isReading != null) {
            myUserInfoEntity.setIsReading(isReading);
        }
        if (!TextUtils.isEmpty(stuId) && !TextUtils.equals(stuId, myUserInfoEntity.getStuId())) {
            myUserInfoEntity.setStuId(stuId);
        }
        if (!TextUtils.isEmpty(mobile) && !TextUtils.equals(mobile, myUserInfoEntity.getMobile())) {
            myUserInfoEntity.setMobile(mobile);
        }
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.equals(sessionId, myUserInfoEntity.getSessionId())) {
            myUserInfoEntity.setSessionId(sessionId);
        }
        if (!TextUtils.isEmpty(realName) && !TextUtils.equals(realName, myUserInfoEntity.getRealName())) {
            myUserInfoEntity.setRealName(realName);
        }
        if (!TextUtils.isEmpty(englishName) && !TextUtils.equals(englishName, myUserInfoEntity.getEnglishName())) {
            myUserInfoEntity.setEnglishName(englishName);
        }
        if (!TextUtils.isEmpty(isAnsweringQuestion) && !TextUtils.equals(isAnsweringQuestion, myUserInfoEntity.getIsAnsweringQuestion())) {
            myUserInfoEntity.setIsAnsweringQuestion(isAnsweringQuestion);
        }
        if (!TextUtils.isEmpty(pushClientId) && !TextUtils.equals(pushClientId, myUserInfoEntity.getPushClientId())) {
            myUserInfoEntity.setPushClientId(pushClientId);
        }
        if (identityCode != null) {
            myUserInfoEntity.setIdentityCode(identityCode);
        }
        if (!TextUtils.isEmpty(identityName) && !TextUtils.equals(identityName, myUserInfoEntity.getIdentityName())) {
            myUserInfoEntity.setIdentityName(identityName);
        }
        if (!TextUtils.isEmpty(talName) && !TextUtils.equals(talName, myUserInfoEntity.getTalName())) {
            myUserInfoEntity.setTalName(talName);
        }
        if (!TextUtils.isEmpty(realName) && !TextUtils.equals(realName, myUserInfoEntity.getRealName())) {
            myUserInfoEntity.setRealName(realName);
        }
        if (!TextUtils.isEmpty(talStuNo) && !TextUtils.equals(talStuNo, myUserInfoEntity.getTalStuNo())) {
            myUserInfoEntity.setTalStuNo(talStuNo);
        }
        // The Boolean follows the numeric rule: non-null is enough to apply it.
        if(talNameEditAble != null)
        {
            myUserInfoEntity.setTalNameEditAble(talNameEditAble);
        }
        if (code_type != null) {
            myUserInfoEntity.setCode_type(code_type);
        }
        // Only a null check here, so an empty string is written through, unlike the other string
        // fields.
        if (userTypeExt != null) {
            myUserInfoEntity.setUserTypeExt(userTypeExt);
        }
        // Runs on every commit with a non-null entity, even when no field differed, so the entity
        // is saved each time.
        UserBll.getInstance().saveMyUserInfo(myUserInfoEntity);
    }
}

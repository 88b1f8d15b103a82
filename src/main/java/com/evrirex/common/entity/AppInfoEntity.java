/*
 * Keeps app and user settings in memory, backed by a ShareDataManager given at construction.
 * Several getters load lazily: while the field still holds its empty value (an empty string or 0),
 * they read a fixed key from ShareDataManager, store the result through the setter and return it,
 * so later calls skip storage. Other fields are plain in-memory values that start at Java
 * defaults. getChildName combines the lazy account type, the child name and the user name to
 * choose a display name.
 */
package com.evrirex.common.entity;

import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;

public class AppInfoEntity {
    private String appUUID;
    private String userName;//用户名
    private String password;//密码
    private String appChannel;//渠道名
    private int    versionNum;//版本号
    private String subAppVersionNumber;//H5版本号
    private boolean isFromOpen;//是否是第三方应用打开
    private boolean notificationOnlyWIFI;//通知只在Wi-Fi下下载
    private boolean notificationMobileAlert;//通知流量提醒
    private String  loginUserName;
    private boolean isNewDBVersion;//是否新的数据库DB
    private int patchCode;
    private boolean isAlreadyLogin;
    private boolean isOpenPushNotice;//推送通知
    /**
     * Must be non-null for the lazy getters, which call it without a check on first read.
     */
    private ShareDataManager shareDataManager;

    public AppInitConfigEntity getAppInitConfigEntity() {
        return appInitConfigEntity;
    }

    /**
     * Created eagerly and never reassigned in this class, so every caller of the getter shares and
     * changes the same instance.
     */
    private AppInitConfigEntity appInitConfigEntity = new AppInitConfigEntity();
    
    private int childAccountType;//1-主账号 2-子账号

    public int getChildAccountType() {
        // 0 marks the field as unloaded, so a stored value of 0 (also the default) is read from
        // storage again on every call.
        if (childAccountType == 0) {
            setChildAccountType(shareDataManager.getInt("user_account_type", 0, 2));
        }
        return childAccountType;
    }

    public void setChildAccountType(int childAccountType) {
        this.childAccountType = childAccountType;
    }

    /**
     * Holds the codes that getChildAccountType results are compared against; getChildName tests
     * for CHILD_ACCOUNT.
     */
    public class AccountType{
        public static final int MASTER_ACCOUNT = 1;
        public static final int CHILD_ACCOUNT = 2;
    }
    
    private String childUserName;//用户名

    public String getChildUserName() {
        if(TextUtils.isEmpty(childUserName)){
            setChildUserName(shareDataManager.getString("user_child_name", "", 2));
        }
        return childUserName;
    }

    public void setChildUserName(String childUserName) {
        this.childUserName = childUserName;
    }
    
    /**
     * A plain value that is not loaded lazily; it stays 0 until setHasChildCount is called.
     */
    private int hasChildCount = 0;

    public int getHasChildCount() {
        return hasChildCount;
    }

    public void setHasChildCount(int hasChildCount) {
        this.hasChildCount = hasChildCount;
    }

    

    public AppInfoEntity(ShareDataManager shareDataManager) {
        this.shareDataManager = shareDataManager;
    }

    public String getAppUUID() {
        return appUUID;
    }

    public void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    public String getUserName() {
        // A null or empty name triggers the read, so a stored empty string is looked up again on
        // every call.
        if(TextUtils.isEmpty(userName)){
            setUserName(shareDataManager.getString("user_login_name", "", 2));
        }
        return userName;
    }

    /**
     * Returns the child name only for a child account that has one. For example, type 2 with a
     * child name set gives that name, while type 1, or type 2 with an empty child name, falls back
     * to getUserName.
     */
    public String getChildName(){
        // Uses the lazy-loading getters, so unloaded fields are read from ShareDataManager first.
        if( getChildAccountType() == AccountType.CHILD_ACCOUNT
                && !TextUtils.isEmpty(getChildUserName())){
            return getChildUserName();
        }
        return getUserName();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        // Never reads storage; null or empty becomes an empty string, so callers never see null
        // here.
        if(TextUtils.isEmpty(password)){
            return "";
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public boolean isNewDBVersion() {
        return isNewDBVersion;
    }

    public void setNewDBVersion(boolean newDBVersion) {
        isNewDBVersion = newDBVersion;
    }

    public String getAppChannel() {
        if(TextUtils.isEmpty(appChannel)){
            setAppChannel(shareDataManager.getString("app_Chanel", "", 2));
        }
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public int getVersionNum() {
        // Same lazy pattern as getChildAccountType, using the key version, so a stored 0 is never
        // cached.
        if(versionNum == 0){
            setVersionNum(shareDataManager.getInt("version", 0, 2));
        }
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public boolean isFromOpen() {
        return isFromOpen;
    }

    public void setFromOpen(boolean fromOpen) {
        isFromOpen = fromOpen;
    }

    public boolean isNotificationOnlyWIFI() {
        return notificationOnlyWIFI;
    }

    public void setNotificationOnlyWIFI(boolean notificationOnlyWIFI) {
        this.notificationOnlyWIFI = notificationOnlyWIFI;
    }

    public boolean isNotificationMobileAlert() {
        return notificationMobileAlert;
    }

    public void setNotificationMobileAlert(boolean notificationMobileAlert) {
        this.notificationMobileAlert = notificationMobileAlert;
    }


    public String getLoginUserName() {
        if(TextUtils.isEmpty(loginUserName)){
            setLoginUserName(shareDataManager.getString("user_new_login_name", "", 2));
        }
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public int getPatchCode() {
        // Read lazily from app_patch_code, with the same rule that zero means unloaded.
        if(patchCode == 0){
            setPatchCode(shareDataManager.getInt("app_patch_code", 0, 2));
        }
        return patchCode;
    }

    public void setPatchCode(int patchCode) {
        this.patchCode = patchCode;
    }

    public boolean isAlreadyLogin() {
        return isAlreadyLogin;
    }

    public void setAlreadyLogin(boolean alreadyLogin) {
        isAlreadyLogin = alreadyLogin;
    }

    @Deprecated
    public boolean isOpenPushNotice() {
        return isOpenPushNotice;
    }

    public void setOpenPushNotice(boolean openPushNotice) {
        isOpenPushNotice = openPushNotice;
    }

    public String getSubAppVersionNumber() {
        if(TextUtils.isEmpty(subAppVersionNumber)){
            setSubAppVersionNumber(shareDataManager.getString("sub_app_version", "", 2));
        }
        return subAppVersionNumber;
    }

    public void setSubAppVersionNumber(String subAppVersionNumber) {
        this.subAppVersionNumber = subAppVersionNumber;
    }
    
    /**
     * Neither lazy nor backed by ShareDataManager; it is false until set.
     */
    private boolean isEyeProtectEnable;

    public boolean isEyeProtectEnable() {
        return isEyeProtectEnable;
    }

    public void setEyeProtectEnable(boolean eyeProtectEnable) {
        isEyeProtectEnable = eyeProtectEnable;
    }
}

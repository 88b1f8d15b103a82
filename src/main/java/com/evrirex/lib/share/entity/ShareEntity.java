/*
 * Carries the data for one share request (text, link, image source and paths, mini-program target,
 * analytics map and display flags) and moves it between Android components as a Parcel or through
 * Java serialization. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so an added or reordered field must change in both places together. The setters for
 * url and businessCardUrl store what AppBaseInfo.uaCheck returns rather than the raw argument.
 * Defaults come from field initializers, which Java runs before either constructor body, even for
 * fields declared lower in the class.
 */
package com.evrirex.lib.share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.evrirex.lib.framework.config.AppBaseInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 分享实体类
 *
 */
public class ShareEntity implements Parcelable, Serializable {

    /**
     * Codes for wxMiniProgramType; nothing in this class checks that a stored value is one of
     * them.
     */
    public interface MiniProgramType {
        int RELEASE = 0; // 正式版
        int TEST = 1; // 测试版
        int PREVIEW = 2; // 体验版
    }

    private int shareType;
    private String title;
    private String url;
    private String description;
    private String tip;
    private String agentKey;

    /**
     * Default scene kept when setShareScene is never called; the Parcel constructor overwrites it
     * with the sent value.
     */
    private int shareScene = 31;

    /**
     * 业务id，用于回调识别分享中使用的业务场景
     */
    private int businessId;

    private boolean oneKeyShare;

    private boolean inlayFlag;

    /**
     * 部分业务没有分享入口，但需要直接打开第三方APP进入分享页面
     */
    private boolean isSendOtherApp;

    /**
     * Defaults to true, as does isShowToast below, so a plain new ShareEntity() has both turned on
     * until a setter turns them off.
     */
    private boolean needShowCancelButton = true;

    private boolean isShowToast = true;

    /**
     * 图片分享时，图片来源
     */
    private String imgUrl;

    /**
     * 保存图片时，图片标题
     */
    private String saveImageTitle;

    /**
     * 图片本地存储路径
     */
    private String imageLocalPath;

    /**
     * 给定规则：1.分享执行分享，回调接口传1 2.长按图片并选择分享，在预览页（或确认返回选项）选择分享，回调接口传2.
     */
    private int isNeedPreView = 1;

    /**
     * 额外参数，透传到自定义按钮的回调中
     */
    private String extraParam;

    /**
     * 微信小程序id
     */
    private String wxMiniId;

    /**
     * 微信小程序路径
     */
    private String wxMiniPath;

    /**
     * 小程序版本类型 0 = 正式；1 = 测试；2 = 体验
     */
    private int wxMiniProgramType;

    /**
     * 小程序页面缩率图
     */
    private String wxMiniPageThumbImageUrl;

    /**
     * Travels through the Parcel by Java serialization; the cast on reading is unchecked, so the
     * entries are not verified as strings at that point.
     */
    private HashMap<String, String> mapUmsParam;

    /**
     * 分享名片时使用
     */
    private String businessCardUrl;

    public boolean isSendOtherApp() {
        return isSendOtherApp;
    }

    public void setSendOtherApp(boolean sendOtherApp) {
        isSendOtherApp = sendOtherApp;
    }

    public boolean isNeedShowCancelButton() {
        return needShowCancelButton;
    }

    public void setNeedShowCancelButton(boolean needShowCancelButton) {
        this.needShowCancelButton = needShowCancelButton;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }

    public ShareEntity() {
    }

    /**
     * Rebuilds an entity from a Parcel filled by writeToParcel; a Parcel holds no field names, so
     * one read out of step misreads every later value.
     */
    protected ShareEntity(Parcel in) {
        shareType = in.readInt();
        title = in.readString();
        url = in.readString();
        description = in.readString();
        tip = in.readString();
        agentKey = in.readString();
        shareScene = in.readInt();
        businessId = in.readInt();
        // Each boolean takes one byte: 1 for true, 0 for false, and any non-zero byte reads back
        // as true.
        oneKeyShare = in.readByte() != 0;
        inlayFlag = in.readByte() != 0;
        isSendOtherApp = in.readByte() != 0;
        needShowCancelButton = in.readByte() != 0;
        isShowToast = in.readByte() != 0;
        imgUrl = in.readString();
        saveImageTitle = in.readString();
        imageLocalPath = in.readString();
        isNeedPreView = in.readInt();
        extraParam = in.readString();
        wxMiniId = in.readString();
        wxMiniPath = in.readString();
        wxMiniProgramType = in.readInt();
        wxMiniPageThumbImageUrl = in.readString();
        // A null map written by writeSerializable comes back as null here.
        mapUmsParam = (HashMap<String, String>) in.readSerializable();
        businessCardUrl = in.readString();
        // The last four reads fill fields declared further down the class; their place in the
        // Parcel follows the write order, not the declaration order.
        defaultThumbDrawableId = in.readInt();
        iconUrl = in.readString();
        imageScaleType = in.readString();
        externalId=in.readString();
    }

    public String getBusinessCardUrl() {
        return businessCardUrl;
    }

    public void setBusinessCardUrl(String businessCardUrl) {
        // Keeps the result of AppBaseInfo.uaCheck, so getBusinessCardUrl returns that result
        // rather than the argument itself.
        this.businessCardUrl = AppBaseInfo.uaCheck(businessCardUrl);
    }

    /**
     * 标题是否显示。true显示，false隐藏
     */
    private boolean titleVisibility;

    /**
     * 最近使用图标
     */
    private String iconUrl;

    /**
     * 对外id，用于区分分享业务
     */
    private String externalId;

    /**
     * titleVisibility is neither written to nor read from the Parcel, so a copy made through
     * CREATOR has false whatever the sender held; Java serialization does carry it, as it is not
     * transient.
     */
    public boolean isTitleVisibility() {
        return titleVisibility;
    }

    public void setTitleVisibility(boolean titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // As with setBusinessCardUrl, the field holds the uaCheck result, not the raw url.
        this.url = AppBaseInfo.uaCheck(url);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAgentKey() {
        return agentKey;
    }

    public void setAgentKey(String agentKey) {
        this.agentKey = agentKey;
    }

    public int getShareScene() {
        return shareScene;
    }

    public void setShareScene(int shareScene) {
        // Replaces the default of 31 set by the field initializer.
        this.shareScene = shareScene;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public HashMap<String, String> getMapUmsParam() {
        return mapUmsParam;
    }

    public void setMapUmsParam(HashMap<String, String> mapUmsParam) {
        this.mapUmsParam = mapUmsParam;
    }

    public String getSaveImageTitle() {
        return saveImageTitle;
    }

    public void setSaveImageTitle(String saveImageTitle) {
        this.saveImageTitle = saveImageTitle;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public boolean isOneKeyShare() {
        return oneKeyShare;
    }

    public void setOneKeyShare(boolean oneKeyShare) {
        this.oneKeyShare = oneKeyShare;
    }

    public int getIsNeedPreView() {
        return isNeedPreView;
    }

    /**
     * Any int is stored as given; the field comment lists what 1 and 2 mean.
     */
    public void setIsNeedPreView(int isNeedPreView) {
        this.isNeedPreView = isNeedPreView;
    }

    public boolean isInlayFlag() {
        return inlayFlag;
    }

    public void setInlayFlag(boolean inlayFlag) {
        this.inlayFlag = inlayFlag;
    }

    public String getWxMiniId() {
        return wxMiniId;
    }

    public void setWxMiniId(String wxMiniId) {
        this.wxMiniId = wxMiniId;
    }

    public String getWxMiniPath() {
        return wxMiniPath;
    }

    public void setWxMiniPath(String wxMiniPath) {
        this.wxMiniPath = wxMiniPath;
    }

    /**
     * Holds an ImageView.ScaleType constant name as text, CENTER_CROP unless set; the setter does
     * not check that the string names a real constant.
     */
    public String getImageScaleType() {
        return imageScaleType;
    }

    public void setImageScaleType(String imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    public int getWxMiniProgramType() {
        return wxMiniProgramType;
    }

    /**
     * Any int is stored as given; MiniProgramType lists 0, 1 and 2.
     */
    public void setWxMiniProgramType(int wxMiniProgramType) {
        this.wxMiniProgramType = wxMiniProgramType;
    }

    public String getWxMiniPageThumbImageUrl() {
        return wxMiniPageThumbImageUrl;
    }

    public void setWxMiniPageThumbImageUrl(String wxMiniPageThumbImageUrl) {
        this.wxMiniPageThumbImageUrl = wxMiniPageThumbImageUrl;
    }

    public int getDefaultThumbDrawableId() {
        return defaultThumbDrawableId;
    }

    /**
     * 0 is also the value a new entity starts with.
     */
    public void setDefaultThumbDrawableId(int defaultThumbDrawableId) {
        this.defaultThumbDrawableId = defaultThumbDrawableId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExternalId(){
        return externalId;
    }

    public void setExternalId(String externalId){
        this.externalId = externalId;
    }

    /**
     * 头像图片裁剪方式
     */
    private String imageScaleType = ImageView.ScaleType.CENTER_CROP.name();

    /**
     * 缺省缩略图的ID，为0表示在微信里xes logo
     */
    private int defaultThumbDrawableId = 0;

    /**
     * Android calls this static CREATOR to unparcel the class; createFromParcel hands off to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    /**
     * 0 because no field puts a file descriptor into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 28 values, every instance field except titleVisibility, in the same order the Parcel
     * constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(shareType);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(description);
        parcel.writeString(tip);
        parcel.writeString(agentKey);
        parcel.writeInt(shareScene);
        parcel.writeInt(businessId);
        // true becomes byte 1 and false byte 0, matching the != 0 test on the read side.
        parcel.writeByte(oneKeyShare ? (byte) 1 : (byte) 0);
        parcel.writeByte(inlayFlag ? (byte) 1 : (byte) 0);
        parcel.writeByte(isSendOtherApp ? (byte) 1 : (byte) 0);
        parcel.writeByte(needShowCancelButton ? (byte) 1 : (byte) 0);
        parcel.writeByte(isShowToast ? (byte) 1 : (byte) 0);
        parcel.writeString(imgUrl);
        parcel.writeString(saveImageTitle);
        parcel.writeString(imageLocalPath);
        parcel.writeInt(isNeedPreView);
        parcel.writeString(extraParam);
        parcel.writeString(wxMiniId);
        parcel.writeString(wxMiniPath);
        parcel.writeInt(wxMiniProgramType);
        parcel.writeString(wxMiniPageThumbImageUrl);
        // The only value not written as a plain int, byte or String; the map goes in as a
        // serialized object.
        parcel.writeSerializable(mapUmsParam);
        parcel.writeString(businessCardUrl);
        parcel.writeInt(defaultThumbDrawableId);
        parcel.writeString(iconUrl);
        parcel.writeString(imageScaleType);
        // externalId is the last value, so a newly added field belongs after it here and after the
        // externalId read in the constructor.
        parcel.writeString(externalId);
    }
}

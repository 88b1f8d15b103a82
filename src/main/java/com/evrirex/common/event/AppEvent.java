/*
 * Declares AppEvent, a BaseEvent subclass, and groups many small event payload classes inside it.
 * Each nested class is a plain holder: values go in through a constructor or a static obtion
 * factory and are read back through public fields or getters, with no logic beyond storing them.
 * OnDataLoadingEvent, OnImKickOut, OnGetPsAppId and OnHomeActivitySelectTabEvent extend AppEvent.
 * OnWeChatPayResultEvent and OnFollowResultEvent extend BaseEvent directly, and the rest extend
 * nothing, so only the first four are AppEvent instances. Instances share no state.
 */
package com.evrirex.common.event;

import com.google.gson.JsonElement;
import com.evrirex.common.base.BaseEvent;
import com.evrirex.ui.dataload.DataLoadEntity;

public class AppEvent extends BaseEvent {

    public static final int FOLLOWEVENTCODE=33554433;

    /**
     * Leaves netWorkType at its default of 0.
     */
    public AppEvent() {
    }

    public AppEvent(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    /**
     * Deprecated, yet it is still the field the one-argument constructor fills. The nested
     * subclasses inherit it at 0, because their constructors call the no-argument one.
     */
    @Deprecated
    public int netWorkType;

    public static class OnDataLoadingEvent extends AppEvent {
        public DataLoadEntity dataLoadEntity;

        public OnDataLoadingEvent(DataLoadEntity dataLoadEntity) {
            this.dataLoadEntity = dataLoadEntity;
        }
    }

    /**
     * IM被踢出
     */
    public static class OnImKickOut extends AppEvent {

    }

    public static class OnGetPsAppId extends AppEvent {
        /**
         * Both strings are stored exactly as passed, with no null or empty check.
         */
        public String id;
        public String key;

        public OnGetPsAppId(String id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    /**
     * 选择HomeActivity的TAB
     */
    public static class OnHomeActivitySelectTabEvent extends AppEvent {
        public String tabTip;
        /**
         * The constructor does not set this, so it stays null unless a sender assigns it after
         * construction.
         */
        public String followFragmentTabTip;

        public OnHomeActivitySelectTabEvent(String tabTip) {
            this.tabTip = tabTip;
        }
    }

    /**
     * The fields are private and have getters only, so the message and url cannot change after
     * construction.
     */
    public static class PartUpdateEvent {
        private String message;
        private String url;

        public PartUpdateEvent(String message, String url) {
            this.message = message;
            this.url = url;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * 没有课程
     */
    public static class OnStudyNoCourseEvent {
    }

    /**
     * 章节详情刷新
     */
    public static class OnCourseChapterInfoRefreshEvent {
        /**
         * Public fields that also have getters and setters; either route reads or changes the same
         * values after construction.
         */
        public String stuCourseId;
        public String chapterId;

        public OnCourseChapterInfoRefreshEvent(String stuCourseId, String chapterId) {
            this.stuCourseId = stuCourseId;
            this.chapterId = chapterId;
        }

        public String getStuCourseId() {
            return stuCourseId;
        }

        public void setStuCourseId(String stuCourseId) {
            this.stuCourseId = stuCourseId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }


    }

    /**
     * 章节详情测试刷新
     */
    public static class OnCourseChapterInfoExamRefreshEvent {
        /**
         * Same shape as OnCourseChapterInfoRefreshEvent but a separate type, so a receiver can
         * tell the two apart by class.
         */
        public String stuCourseId;
        public String chapterId;

        public OnCourseChapterInfoExamRefreshEvent(String stuCourseId, String chapterId) {
            this.stuCourseId = stuCourseId;
            this.chapterId = chapterId;
        }

        public String getStuCourseId() {
            return stuCourseId;
        }

        public void setStuCourseId(String stuCourseId) {
            this.stuCourseId = stuCourseId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }


    }

    /**
     * 更新金币
     */
    public static class OnGetGoldUpdateEvent {
        /**
         * Carried as a string, not a number, exactly as the sender passed it.
         */
        public String goldNum;

        public OnGetGoldUpdateEvent(String goldNum) {
            this.goldNum = goldNum;
        }
    }

    public static class OnExchangeStationEvent {

    }

    /**
     * 广告弹窗
     */
    public static class OnAdvertisementAlertEvent {

    }

    /**
     * 微信支付结果
     */
    public static class OnWeChatPayResultEvent extends BaseEvent {
        public int resultCode;

        public OnWeChatPayResultEvent(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /*
       新版本升级
      */
    public static class OnNewVersionEvent {
        public boolean isNewVersion;

        /**
         * Private, so instances come only from obtion.
         */
        private OnNewVersionEvent() {
        }

        /**
         * Returns a new instance with the flag set on each call; nothing is cached or reused.
         */
        public static OnNewVersionEvent obtion(boolean isNewVersion) {
            OnNewVersionEvent onNewVersionEvent = new OnNewVersionEvent();
            onNewVersionEvent.isNewVersion = isNewVersion;
            return onNewVersionEvent;
        }
    }

    /**
     * 支付成功
     */
    public static class OnPaySuccessEvent {

    }

    public static class HomeCloseTwoFloorEvent {

    }

    public static class HideHomeTabEvent {
        /**
         * A boxed field filled from a primitive. getIsHide unboxes it, so it must not be set to
         * null through the public field.
         */
        public Boolean isHide;

        public HideHomeTabEvent(boolean isHide) {
            this.isHide = isHide;
        }

        public boolean getIsHide(){
            return isHide;
        }
    }

    public static class HomeStatusBarEvent {
        /**
         * Same rule as HideHomeTabEvent: getIsDarkText unboxes this, so it must stay non-null.
         */
        public Boolean isDarkText;

        public HomeStatusBarEvent(boolean isDarkText) {
            this.isDarkText = isDarkText;
        }

        public boolean getIsDarkText(){
            return isDarkText;
        }
    }

    public static class HomeCuttoInfo {
        /**
         * Package-private, so code outside the package reads it only through getCuttoInfo.
         */
        JsonElement cuttoInfo;

        public HomeCuttoInfo(JsonElement homeCuttoInfo) {
            this.cuttoInfo = homeCuttoInfo;
        }

        public JsonElement getCuttoInfo() {
            return cuttoInfo;
        }
    }

    /**
     * 游客年级
     */
    public static class OnTouristGradeEvent {
        public boolean showAdvert;

        private OnTouristGradeEvent() {
        }

        /**
         * Same factory pattern as OnNewVersionEvent.obtion: a new instance on each call.
         */
        public static OnTouristGradeEvent obtion(boolean showAdvert) {
            OnTouristGradeEvent onTouristGradeEvent = new OnTouristGradeEvent();
            onTouristGradeEvent.showAdvert = showAdvert;
            return onTouristGradeEvent;
        }
    }

    /**
     * 打开我的菜单
     */
    public static class OpenMeMenuEvent {
    }
    /**
     * 学习中心更新
     */
    public static class OnStudyCenterEvent {
    }

    /**
     * 底部图标
     */
    public static class OnFooterIconUpdateEvent {
        /**
         * Package-private with only a getter, so outside the package it is fixed at construction.
         */
        int isReplace;

        public OnFooterIconUpdateEvent(int isReplace) {
            this.isReplace = isReplace;
        }

        public int getIsReplace() {
            return isReplace;
        }
    }

    public static class NowMobileEvent {
    }

    public static class OnlyWIFIEvent {
    }

    /**
     * 关注结果
     */
    public static class  OnFollowResultEvent extends BaseEvent {
        public int resultCode;
        public Boolean isFollow;
        public int creatorId;
        /**
         * Stays -1 unless setFansNum is called, since the constructor does not take it.
         */
        private int fansNum=-1;

        public OnFollowResultEvent( int resultCode, boolean isFollow,int creatorId) {

            this.resultCode = resultCode;
            this.isFollow = isFollow;
            this.creatorId = creatorId;
        }

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }
    }
    /**
     * IM服务器状态
     */
    public static class ImServerStatusEvent {
        public boolean oldServer;
        public boolean newServer;

        public ImServerStatusEvent(boolean oldServer, boolean newServer) {
            this.oldServer = oldServer;
            this.newServer = newServer;
        }
    }

    //跳转学案详情
    public static class GoStudyToPlanDetialEvent{
        /**
         * Held as a raw string; this class does not parse it.
         */
        private String json;

        public GoStudyToPlanDetialEvent(String json) {
            this.json = json;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }
    }
}

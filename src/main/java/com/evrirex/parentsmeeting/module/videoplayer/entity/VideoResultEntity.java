/*
 * Holds the outcome of a submitted exercise or test, together with some player state around it, as
 * plain fields with getters and setters and no logic linking them. It implements Serializable, so
 * a whole instance can be passed or stored as one object. The field types are primitives, String,
 * ArrayList and Map, so whether the point list and the section map serialize depends on their
 * element types. Only the point list is created on demand. A few fields start with non-default
 * values: pattern starts at 1, and the two HTTP strings start empty.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 练习或检测提交完成后的结果，也用于记录播放视频的状态。
 */
public class VideoResultEntity implements Serializable {
    /**检测.砖石加金币的新艺考*/
    public static final int QUE_RES_TYPE1 = 1;
    /**检测.丰富多彩的新艺考*/
    public static final int QUE_RES_TYPE2 = 2;
    /**检测.行动考级*/
    public static final int QUE_RES_TYPE3 = 3;
    /**检测.展示*/
    public static final int QUE_RES_TYPE4 = 4;
    /**检测.考级*/
    public static final int QUE_RES_TYPE5 = 5;

    /**
     * Any int is stored as given; nothing in this class checks it against the QUE_RES_TYPE
     * constants above.
     */
    private int resultType;
    private String msg;
    private int isArts;
    private int isAnswer;
    /**
     * Kept as a String, unlike the int goldNum, so it is stored exactly as supplied and any
     * numeric use needs parsing by the caller.
     */
    private String coin;
    private String testId;
    /**
     * Package-private rather than private, so code in this package can read or write it without
     * going through isVoice() and setVoice().
     */
    boolean isVoice;
    private int goldNum;
    private int isBindWx;
    private String url;
    private int rightNum;
    private int energy;
    private int isMul;
    private String standardAnswer;
    private String yourAnswer;
    private String learning_stage;
    /**
     * Left null until first read; getLstPoint creates it on demand.
     */
    private ArrayList<VideoPointEntity> lstPoint;
    private int isAllowMarkpoint;
    /**
     * A new instance holds 1, so a result that never calls setPattern takes the first form.
     */
    private int pattern = 1;//结果页的答案存在形态，1辩论，2讨论。
    private String getInfoStr;
    private boolean preEnglish;
    /**当前视频播放进度|秒*/
    private long interval;
    //调用获取题目接口
    private String httpUrl = "";
    //获取题目结果接口返回值
    private String httpRes = "";

    /**是否是体验题*/
    private boolean isExperience = false;
    /**
     * Defaults to false, as isExperience does, until the matching setter is called.
     */
    private boolean isNewArt;

    //结果页返回提示
    private String backTip;

    public boolean isNewArt() {
        return isNewArt;
    }

    public void setNewArt(boolean newArt) {
        isNewArt = newArt;
    }

    /**
     * Never returns null. The first call on an unset list creates an empty ArrayList and stores
     * it, so items the caller adds stay in this object. After setLstPoint(null), the next call
     * creates a fresh empty list again.
     */
    public ArrayList<VideoPointEntity> getLstPoint() {
        if (lstPoint == null){
            lstPoint = new ArrayList<>();
        }
        return lstPoint;
    }

    public void setLstPoint(ArrayList<VideoPointEntity> lstPoint) {
        // Stores the caller's list reference, so later changes to that list show through
        // getLstPoint.
        this.lstPoint = lstPoint;
    }

    public int getIsAllowMarkpoint() {
        return isAllowMarkpoint;
    }

    public void setIsAllowMarkpoint(int isAllowMarkpoint) {
        this.isAllowMarkpoint = isAllowMarkpoint;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getIsArts() {
        return isArts;
    }

    public void setIsArts(int isArts) {
        this.isArts = isArts;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** 金币数量 */
    public int getGoldNum() {
        return goldNum;
    }
    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }
    public int getEnergy() {
        return energy;
    }

    /**
     * Unlike lstPoint, this map has no lazy default, so getMapVideoSectionEntity returns null
     * until a map is set.
     */
    private Map<String, VideoSectionEntity> mapVideoSectionEntity;

    public Map<String, VideoSectionEntity> getMapVideoSectionEntity() {
        return mapVideoSectionEntity;
    }

    /** 正确个数 */
    public int getRightNum() {
        return rightNum;
    }
    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    /** 是否回答正确 */
    public int getIsAnswer() {
        return isAnswer;
    }
    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setMapVideoSectionEntity(Map<String, VideoSectionEntity> map) {
        this.mapVideoSectionEntity = map;
    }
    /** 是否绑定微信 */
    public int getIsBindWx() {
        return isBindWx;
    }
    public void setIsBindWx(int isBindWx) {
        this.isBindWx = isBindWx;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    /** 当前积攒的代币 */
    public String getCoin() {
        return coin;
    }
    public void setCoin(String coin) {
        this.coin = coin;
    }

    /** 检测id */
    public String getTestId() {
        return testId;
    }
    public void setTestId(String testId) {
        this.testId = testId;
    }

    /** 是否是语音题目 */
    public boolean isVoice() {
        return isVoice;
    }
    public void setVoice(boolean isVoice) {
        this.isVoice = isVoice;
    }

    /** 参考答案 */
    public String getStandardAnswer() {
        return standardAnswer;
    }
    public void setStandardAnswer(String standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    /** 用户提交答案 */
    public String getYourAnswer() {
        return yourAnswer;
    }
    public void setYourAnswer(String yourAnswer) {
        this.yourAnswer = yourAnswer;
    }

    public String getLearning_stage() {
        return learning_stage;
    }
    public void setLearning_stage(String learning_stage) {
        this.learning_stage = learning_stage;
    }
    /**
     * 获取结果页的答案存在形态
     * @return  1辩论，2讨论。
     */
    public int getPattern() {
        return pattern;
    }
    /**
     * 设置结果页的答案存在形态：1辩论，2讨论。
     */
    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public String getGetInfoStr() {
        return getInfoStr;
    }
    /**
     * 设置结果页接口返回json
     */
    public void setGetInfoStr(String getInfoStr) {
        this.getInfoStr = getInfoStr;
    }
    /**
     * 获取题目的接口
     * */
    public String getHttpUrl() {
        // On a new instance this returns an empty string rather than null, as getHttpRes does,
        // unless null is passed to the setter.
        return httpUrl;
    }
    /**
     * 获取题目的接口
     * */
    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getHttpRes() {
        return httpRes;
    }

    public void setHttpRes(String httpRes) {
        this.httpRes = httpRes;
    }

    /**
     * 是否是计算题
     * */
    public int getIsMul() {
        return isMul;
    }
    /**
     * 是否是计算题
     * */
    public void setIsMul(int isMul) {
        this.isMul = isMul;
    }

    /**英语 预备环节*/
    public boolean isPreEnglish() {
        return preEnglish;
    }

    public void setPreEnglish(boolean preEnglish) {
        this.preEnglish = preEnglish;
    }

    /**
     * 设置是体验题
     * */
    public void setExperience(boolean experience) {
        isExperience = experience;
    }
    /**
     * 判断是否是体验题
     *
     * @return true 体验题 false 正式题目
     * */
    public boolean isExperience() {
        return isExperience;
    }

    public String getBackTip() {
        return backTip;
    }

    public void setBackTip(String backTip){
        this.backTip = backTip;
    }

    /**
     * Seconds of playback held in a long; 0 until set.
     */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}

package com.evrirex.common.redpoint.entity;

/**
 * A single red-point message; many fields here are marked not for use, so read only msgId,
 * msgType, subType, isTeacher, img, url and showTime.
 */
public class DigitRedPointMsgInfo {

    public String msgId;
    /**
     * 0: 通知统计  1: 消息中心 2: 消息气泡 3: 数字红点 4: 圆点红点 6：漂浮气泡 7：可收藏的顶部出现,回到砖面隐藏
     */
    public int msgType;
    /**
     * Paired with msgType to further classify the message.
     */
    public int subType;
    /**
     * 是否老师0 学生 非0老师
     */
    public int isTeacher;
    /**
     * 不要使用
     */
    public String txt;
    /**
     * 不要使用
     */
    public int showType;
    /**
     * 不要使用
     */
    public String btnTxt;
    public String img;
    public String url;
    /**
     * 不要使用
     */
    public int jumpType;
    /**
     * 不要使用
     */
    public int sEffect;
    /**
     * 不要使用
     */
    public int bEffect;
    /**
     * 不要使用
     */
    public int unRead;
    /**
     * 不要使用
     */
    public String time;
    /**
     * 不要使用
     */
    public String icon;
    /**
     * 不要使用
     */
    public String touchBizId;
    /**
     * 不要使用
     */
    public boolean isShow;
    /**
     * 显示时间
     */
    public int showTime;

}

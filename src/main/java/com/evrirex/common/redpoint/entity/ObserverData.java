/*
 * Flat per-message record that red-point observers receive; it is the bound of
 * DigitRedPointMsgObserver's type parameter. DigitPointGroup reads isShow, showType and unRead
 * from it to decide what to draw, and passes the whole object back to DigitRedPointMsgManager for
 * show tracking.
 */
package com.evrirex.common.redpoint.entity;

public class ObserverData {
    /**
     * 入口ID
     */
    public String functionId;
    /**
     * 追踪ID
     */
    public String traceId;
    /**
     * 消息队列名称
     */
    public String reachMsgId;

    public String touchBizId;

    public String msgId;

    /**
     * 不要使用
     */
    public int msgType;


    public int subType;
    /**
     * 是否显示
     */
    public boolean isShow;
    /**
     * 不要使用
     */
    public int showType;
    /**
     * 不要使用
     */
    public String txt;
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
    public String url;
    /**
     * 不要使用
     */
    public String icon;
    /**
     * 不要使用
     */
    public String btnTxt;
    /**
     * 不要使用
     */
    public int unRead;
    /**
     * 不要使用
     */
    public String img;
    /**
     * 不要使用
     */
    public int jumpType;
    /**
     *控制显示
     */
    public int showTime;
    /**
     * 是否老师0 学生 非0老师
     */
    public int isTeacher;
}

/*
 * Records where a follow-up question was started on an explanation step. The constructor fixes the
 * question and step indexes, the message count and the button geometry. The step text, the view
 * lookup data and the follow-up session fields are filled in later through setters. Geometry has
 * getters only, so a moved button needs a new instance.
 */
package com.elbevio.ubiqask.basechat.domain.ui;

import java.io.Serializable;

/**
 * 讲解步骤上的"问一问"：第几题第几步、已有追问条数、按钮在屏幕上的位置和大小，以及追问会话信息
 */
public class StepInfoParams implements Serializable {

    private int questionIndex;
    private int stepIndex;
    private int msgNum;
    /**
     * There are no setters for x, y, width and height; they keep the constructor's values.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private String stepDetail;
    /**
     * 点击时给按钮打的 tag，刷新时用 findViewWithTag 找回该按钮
     */
    private String viewTag;
    private int rootViewId;
    private String sessionId;
    private String questionId;
    private Integer questionType;

    /**
     * Only the indexes, the count and the geometry are taken here. stepDetail, viewTag, sessionId
     * and questionId start null, rootViewId starts 0, and questionType is an Integer that stays
     * null, so unboxing it to int before it is set would throw.
     */
    public StepInfoParams(int questionIndex, int stepIndex, int msgNum, int x, int y, int width, int height) {
        this.questionIndex = questionIndex;
        this.stepIndex = stepIndex;
        this.msgNum = msgNum;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getStepDetail() {
        return stepDetail;
    }

    public void setStepDetail(String stepDetail) {
        this.stepDetail = stepDetail;
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public int getRootViewId() {
        return rootViewId;
    }

    public void setRootViewId(int rootViewId) {
        this.rootViewId = rootViewId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }
}

/*
 * Plain mutable holder for one push message: an id, a flag for whether to show it, title and body
 * text with an int content type, an image URL, an action given by an int type plus an id and
 * content, and an int business type. It has no logic beyond getters, setters and toString. Every
 * field starts at the Java default (null, false or 0) until set, and nothing checks the values.
 */
package com.evrirex.common.push.entity;

/**
 * 一条推送消息：推送 ID、是否展示、标题与内容、图片、动作类型及内容、业务类型
 */
public class PushEntity {

    private String pushId;
    private boolean show;
    private String title;
    private String content;
    /**
     * The int codes contentType, actionType and businessType have no range checks; any int the
     * caller sets is kept as is.
     */
    private int contentType;
    private String imgUrl;
    private int actionType;
    private String actionId;
    private String actionContent;
    private int businessType;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
    @Override
    public String toString() {
        // Lists every field in declaration order with plain concatenation, so null strings print
        // as the text null; a field added to the class must be added here too or it drops out of
        // logs.
        return "PushEntity{pushId=" + pushId + ", show=" + show + ", title=" + title + ", content=" + content
                + ", contentType=" + contentType + ", imgUrl=" + imgUrl + ", actionType=" + actionType
                + ", actionId=" + actionId + ", actionContent=" + actionContent + ", businessType=" + businessType + "}";
    }
}

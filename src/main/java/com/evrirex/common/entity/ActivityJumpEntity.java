/*
 * Carries what is needed to open a page: a target name, an action type code, an untyped payload,
 * the source name and an optional Uri. All of them can be changed through setters.
 */
package com.evrirex.common.entity;

import android.net.Uri;

public class ActivityJumpEntity {
    /**
     * These are int codes for actionType. The constructor and setActionType accept any int, so
     * nothing limits the field to these values.
     */
    public final static int ACTION_TYPE_BROWSER = 1;
    public final static int ACTION_TYPE_NATIVE_PAGE = 2;

    public final static int ACTION_TYPE_RESUME_APP = 3;
    /*页面路线*/
    private String activityName;
    /*跳转行为：
     * 0：默认
     * 1：打开WEB
     * 2：原生页面
     * default：默认*/
    private int actionType;
    /*跳转时所需参数*/
    private Object data;
    /*来源*/
    private String fromActivity;
    
    /**
     * Neither constructor sets this, so it stays null until setUriData is called.
     */
    private Uri uriData;
    
    public ActivityJumpEntity(String activityName, int actionType, Object data, String fromActivity) {
        super();
        this.activityName = activityName;
        this.actionType = actionType;
        this.data = data;
        this.fromActivity = fromActivity;
    }

    /**
     * Leaves every field null or zero so it can be filled through the setters.
     */
    public ActivityJumpEntity() {
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getFromActivity() {
        return fromActivity;
    }

    public void setFromActivity(String fromActivity) {
        this.fromActivity = fromActivity;
    }

    public Uri getUriData() {
        return uriData;
    }

    public void setUriData(Uri uriData) {
        this.uriData = uriData;
    }
}

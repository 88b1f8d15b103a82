/*
 * Base model for one row of a settings list. Each subclass sets the protected itemType in its
 * constructor to pick a layout. The shared fields carry the click action type, a page mode, a free
 * extra string, and ids plus parameter maps for click and show tracking. All values are plain
 * fields read and written through getters and setters, with no checks.
 */
package com.elbevio.ubiqask.modules.settings.entity;

import java.util.Map;

/**
 * @className：ItemEntity
 * @descr:设置页item实体，itemType决定是哪一种布局；actionType是当前item的点击跳转类型
 */
public class ItemEntity {
    private int actionType;//跳转类型
    protected int itemType;//用来决定item的界面的布局 1. left text right text arrow
    // 2. center text  4. left text right switch 5.left text arrow 6. gap 7. gap line 8. left text desc switch
    private int mode;//页面标记

    private String buryId;
    private String extra;

    // 点击/曝光的打点参数
    private Map<String, String> buryClickParams;
    private String buryShowId;
    private Map<String, String> buryShowParams;

    public String getBuryId() {
        return buryId;
    }

    public void setBuryId(String buryId) {
        this.buryId = buryId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Overwrites the code the subclass constructor chose, so the layout and the fields of the
     * row's class can then disagree; a plain ItemEntity keeps 0 unless this is called.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it affect this row.
     */
    public Map<String, String> getBuryClickParams() {
        return buryClickParams;
    }

    public void setBuryClickParams(Map<String, String> buryClickParams) {
        this.buryClickParams = buryClickParams;
    }

    public String getBuryShowId() {
        return buryShowId;
    }

    public void setBuryShowId(String buryShowId) {
        this.buryShowId = buryShowId;
    }

    public Map<String, String> getBuryShowParams() {
        return buryShowParams;
    }

    public void setBuryShowParams(Map<String, String> buryShowParams) {
        this.buryShowParams = buryShowParams;
    }
}

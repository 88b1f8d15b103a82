/*
 * Settings row with left text, a description and a switch, fixed to item type 8; only the empty
 * constructor exists, so every value comes through setters.
 */
package com.elbevio.ubiqask.modules.settings.entity;

public class ItemLeftTextDescSwitchEntity extends ItemEntity {
    private String leftText;
    /**
     * Defaults to false, so the switch starts off until setSwStatus(true).
     */
    private boolean swStatus;
    private String desc;

    public ItemLeftTextDescSwitchEntity() {
        this.itemType = 8;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isSwStatus() {
        return swStatus;
    }

    public void setSwStatus(boolean swStatus) {
        this.swStatus = swStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

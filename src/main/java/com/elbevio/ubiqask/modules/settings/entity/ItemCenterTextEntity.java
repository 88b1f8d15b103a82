/*
 * Settings row model holding only a centered text, fixed to item type 2 so the list uses the
 * centered-text layout.
 */
package com.elbevio.ubiqask.modules.settings.entity;

/**
 * 某一个item只有中间文字
 */
public class ItemCenterTextEntity extends ItemEntity {
    private String centerText;

    public ItemCenterTextEntity() {
        this.itemType = 2;
    }

    /**
     * Like the empty constructor but also fills the text, which otherwise stays null until
     * setCenterText.
     */
    public ItemCenterTextEntity(String centerText) {
        this.itemType = 2;
        this.centerText = centerText;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }
}

/*
 * Settings row with left text and an optional right arrow, fixed to item type 5.
 */
package com.elbevio.ubiqask.modules.settings.entity;

//5.左边文字，右边箭头
public class ItemLeftTextArrowEntity extends ItemEntity {
    private String leftText;//左边文字
    private boolean arrow;//是否显示向右箭头，true显示，false不显示

    public ItemLeftTextArrowEntity() {
        this.itemType = 5;
    }

    /**
     * Leaves arrow at its default false, so a row built this way shows no arrow unless
     * setArrow(true) follows.
     */
    public ItemLeftTextArrowEntity(String leftText) {
        this.itemType = 5;
        this.leftText = leftText;
    }

    public ItemLeftTextArrowEntity(String leftText, boolean arrow) {
        this.itemType = 5;
        this.leftText = leftText;
        this.arrow = arrow;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }
}

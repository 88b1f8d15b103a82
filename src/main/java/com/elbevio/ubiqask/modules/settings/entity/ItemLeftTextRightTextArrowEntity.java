/*
 * Settings row with left text, right text and a right arrow, fixed to item type 1; the
 * constructors fill the fields from left to right and leave the rest at their defaults.
 */
package com.elbevio.ubiqask.modules.settings.entity;

//1.左边文字，右边文字，向右箭头icon
public class ItemLeftTextRightTextArrowEntity extends ItemEntity {
    private String leftText;//左边文字
    private String rightText;//右边文字
    private boolean arrow = true;//是否显示向右箭头，true显示，false不显示

    public ItemLeftTextRightTextArrowEntity() {
        this.itemType = 1;
    }

    /**
     * Leaves rightText null and arrow true, so new ItemLeftTextRightTextArrowEntity("x") shows an
     * arrow with no right text.
     */
    public ItemLeftTextRightTextArrowEntity(String leftText) {
        this.itemType = 1;
        this.leftText = leftText;
    }

    public ItemLeftTextRightTextArrowEntity(String leftText, String rightText) {
        this.itemType = 1;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * The only constructor that can hide the arrow; passing false turns it off, where the shorter
     * constructors keep it on.
     */
    public ItemLeftTextRightTextArrowEntity(String leftText, String rightText, boolean arrow) {
        this.itemType = 1;
        this.leftText = leftText;
        this.rightText = rightText;
        this.arrow = arrow;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }
}

/*
 * Settings row holding a left and a right text; the constructor always sets the inherited itemType
 * to 3, the value marking this row kind.
 */
package com.elbevio.ubiqask.modules.settings.entity;

//3.左边文字，右边文字
public class ItemLeftTextRightTextEntity extends ItemEntity {
    private String leftText;//左边文字
    private String rightText;//右边文字

    public ItemLeftTextRightTextEntity(String leftText, String rightText) {
        this.itemType = 3;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }
}

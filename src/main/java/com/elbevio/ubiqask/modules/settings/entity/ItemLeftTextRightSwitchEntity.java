/*
 * Settings row with left text and a switch, fixed to item type 4; the switch state is held in
 * isSwitchON.
 */
package com.elbevio.ubiqask.modules.settings.entity;

//4.左边文字，右边开关
public class ItemLeftTextRightSwitchEntity extends ItemEntity {
    private String leftText;//左边文字

    private boolean arrow = true;
    /**
     * Starts false, so a newly built row shows its switch off until setSwitchON(true).
     */
    private boolean isSwitchON;//开关是否打开

    public ItemLeftTextRightSwitchEntity() {
        this.itemType = 4;
    }

    public ItemLeftTextRightSwitchEntity(String leftText) {
        this.itemType = 4;
        this.leftText = leftText;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isSwitchON() {
        return isSwitchON;
    }

    public void setSwitchON(boolean switchON) {
        isSwitchON = switchON;
    }
}

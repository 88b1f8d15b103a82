/*
 * Holds a single mutable int, the bottom margin height, which stays 0 until
 * setLandBottomMarginHeight is called.
 */
package com.garrora.user.fusion.config;

public class TalAccUIConfig {

    /**
     * 底部边距高度
     */
    private int landBottomMarginHeight;

    public int getLandBottomMarginHeight() {
        return landBottomMarginHeight;
    }

    public void setLandBottomMarginHeight(int landBottomMarginHeight) {
        this.landBottomMarginHeight = landBottomMarginHeight;
    }
}

package com.garrora.user.fusion.accmerge;

/**
 * 触摸事件监听
 */

public interface TalAccOnTochListener {
    /**
     * 点击透明层
     */
    void onCancelClick();
}

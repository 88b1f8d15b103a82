package com.evrirex.common.widget.navigation;

public interface OnChildCheckedListener {

    /**
     * 选中某个item
     *
     * @param tab 用户所点击或要点击的tab
     */
    void onChecked(IBaseBottomItem tab);

    /**
     * item被点击但不切换选中状态时回调
     *
     * @param tab 被点击的tab
     */
    void onClickedOnly(IBaseBottomItem tab);

    /**
     * Called on every tap before the tab changes its checked state, including on tabs that only
     * report clicks.
     */
    void onTabClicked(IBaseBottomItem baseTab);
}

/*
 * The header-side set of scroll callbacks, with onBounceScroll added and no onMeasureDimen hook.
 */
package com.evrirex.ui.widget.helper;

public interface SpecialHeader {
    /**
     * 将接受到的滑动交给外部处理
     */
    boolean catchUserSlide(int totalMove);

    boolean catchNestSlide(int totalMove);

    void onSlideStarted();

    /**
     * 拦截用户执行的惯性滑动
     */
    boolean catchUserFling(int currV);

    /**
     * 拦截嵌套用户执行的惯性滑动
     */
    boolean catchNestFling(int currV);

    /**
     * 将接受到的可见移动性位移量交给外部处理
     */
    int catchPreScroll(int move, int consumed);

    int catchEndScroll(int move, int consumed);

    int onBounceScroll(int derta, int total);

    /**
     * Takes a parentBottom and an output array, matching the footer's onFillLocation signature.
     */
    void onFillLocation(int parentBottom, int[] inflateOut);

}

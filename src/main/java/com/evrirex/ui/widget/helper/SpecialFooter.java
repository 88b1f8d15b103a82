/*
 * Callbacks through which a scroll layout lets a footer measure and place itself and take over
 * slides, flings and scroll distance.
 */
package com.evrirex.ui.widget.helper;

public interface SpecialFooter {

  /**
   * 将接受到的滑动交给外部处理
   */
  boolean catchUserSlide(int totalMove);

  boolean catchNestSlide(int totalMove);

  void onSlideStarted();

  /** 拦截用户执行的惯性滑动
   */
  boolean catchUserFling(int currV);

  /** 拦截嵌套用户执行的惯性滑动
   */
  boolean catchNestFling(int currV);

  /**
   * 将接受到的可见移动性位移量交给外部处理
   */
  int catchPreScroll(int move, int consumed);

  int catchEndScroll(int move, int consumed);

  void onMeasureDimen(int parentWidthMeasureSpec, int parentHeightMeasureSpec);

  /**
   * The footer implementation writes the left edge into inflateOut[0] and the top into
   * inflateOut[1].
   */
  void onFillLocation(int parentBottom,int[] inflateOut);

}

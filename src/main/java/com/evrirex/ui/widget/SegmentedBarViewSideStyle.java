/*
 * Integer constants selecting a segmented bar's side shape.
 */
package com.evrirex.ui.widget;

public class SegmentedBarViewSideStyle {
  public static final int NORMAL = 0;
  public static final int ROUNDED = 1;
  public static final int ANGLE = 2;
}

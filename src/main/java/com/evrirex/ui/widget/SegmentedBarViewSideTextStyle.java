/*
 * Integer constants choosing whether segmented bar side text is one- or two-sided.
 */
package com.evrirex.ui.widget;

public class SegmentedBarViewSideTextStyle {

  public static final int ONE_SIDED = 0;
  public static final int TWO_SIDED = 1;
}

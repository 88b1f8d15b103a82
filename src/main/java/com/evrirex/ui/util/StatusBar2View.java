/*
 * An empty FrameLayout used as a spacer as tall as the status bar. Every constructor reads the
 * height from XesBarUtils, and measuring forces that height while the width follows the parent's
 * spec.
 */
package com.evrirex.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrirex.lib.frameutils.screen.XesBarUtils;

/**
 * 沉浸式标题栏空View
 */
public class StatusBar2View extends FrameLayout {

  private int barHeight = 50;

  public StatusBar2View(Context context) {
    super(context);
    initBarHeight(context);
  }

  public StatusBar2View(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBarHeight(context);
  }

  public StatusBar2View(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initBarHeight(context);
  }

  private void initBarHeight(Context context) {
    barHeight = XesBarUtils.getStatusBarHeight(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // EXACTLY pins the height to barHeight pixels, whatever the parent offers or the layout XML
    // says.
    super.onMeasure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
  }
}

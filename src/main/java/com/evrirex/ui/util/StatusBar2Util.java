/*
 * Static helpers that change an activity's status bar in two ways: through window flags (colour,
 * translucency, fullscreen) and through the decor view's system UI visibility bits (light icons,
 * layout behind the bar, immersive hiding). Some helpers add or clear single bits and keep the
 * rest. setFullStatusBar, setFullNoStatusBar and setFullNoStatusBarNoSticky overwrite the whole
 * bit set, so bits set earlier are lost unless they are applied again afterwards. The status bar
 * height comes from the platform dimen resource and is cached in static fields shared by every
 * caller.
 */
package com.evrirex.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBar2Util {
  /** 状态栏高度 */
  private static int STATUS_BAR_HEIGHT = 50;
  /** 状态栏名称 */
  private static final String STATUS_BAR_NAME = "status_bar_height";
  /** 状态栏默认包名 */
  private static final String STATUS_BAR_DEF_PACKAGE = "android";
  /** 状态栏默认类型 */
  private static final String STATUS_BAR_DEF_TYPE = "dimen";
  /** 初始化标志位 */
  private static boolean INIT = false;

  /**
   * 是否有沉浸式状态栏
   *
   * @param activity
   * @return true 沉浸式；false 非沉浸式
   */
  public static boolean isFullStatusBar(Activity activity) {
    // True only when LAYOUT_FULLSCREEN is set and FULLSCREEN is not, meaning content lies under a
    // status bar that is still shown. For example, LAYOUT_FULLSCREEN alone gives true, and both
    // bits together give false.
    int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
    return (flag & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) ==
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN && (flag & View.SYSTEM_UI_FLAG_FULLSCREEN)
        != View.SYSTEM_UI_FLAG_FULLSCREEN;
  }

  /**
   * 设置状态栏为亮色
   *
   * @param activity
   */
  public static void setStatusBarLight(Activity activity) {
    View decorView = activity.getWindow().getDecorView();
    int flag = decorView.getSystemUiVisibility();
    // OR adds bits and keeps every other bit already set; LIGHT_STATUS_BAR asks for dark icons on
    // the bar.
    flag =
        flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decorView.setSystemUiVisibility(flag);
  }

  /**
   * 不设置状态栏为亮色
   *
   * @param activity
   */
  public static void clearStatusBarLight(Activity activity) {
    View decorView = activity.getWindow().getDecorView();
    int flag = decorView.getSystemUiVisibility();
    flag = flag & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    decorView.setSystemUiVisibility(flag);
  }

  /**
   * 清除指定的SystemUi标志
   *
   * @param activity
   */
  public static void clearStatusBarSystemUiFlag(Activity activity, int type) {
    View decorView = activity.getWindow().getDecorView();
    int flag = decorView.getSystemUiVisibility();
    // type may hold several flags OR-ed together; each of them is cleared and the rest are kept.
    flag = flag & (~type);
    decorView.setSystemUiVisibility(flag);
  }

  /**
   * 是否支持状态栏操作
   *
   * @return
   */
  public static boolean isSupportStatusBar() {
    return true;
  }

  /**
   * 设置状体栏颜色
   *
   * @param activity
   * @param colorId
   */
  public static void setStatusBarColor(Activity activity, int colorId) {
    // Without DRAWS_SYSTEM_BAR_BACKGROUNDS, or with TRANSLUCENT_STATUS still set,
    // setStatusBarColor has no visible effect. The value is used as an ARGB colour, not as a
    // resource id.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    activity.getWindow().setStatusBarColor(colorId);
  }

  /**
   * 设置状体沉浸式
   *
   * @param activity
   */
  public static void setFullStatusBar(Activity activity) {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    View decorView = activity.getWindow().getDecorView();
    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE;

    // This replaces all earlier bits, LIGHT_STATUS_BAR included, so call setStatusBarLight
    // afterwards if dark icons are wanted.
    decorView.setSystemUiVisibility(option);
  }

  /**
   * 设置状体沉浸式
   *
   * @param activity
   */
  public static void setFullScreen(Activity activity) {
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);// 注意代码顺序，一定要放在setContentView之前
    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
  }

  /**
   * sticky_immersive picks IMMERSIVE_STICKY, where a swipe shows the bar only briefly, over
   * IMMERSIVE, where a swipe brings the bar back for good. Call this after setContentView, because
   * the first child of android.R.id.content is read and changed.
   */
  public static void setFullNoStatusBar(Activity activity, boolean sticky_immersive) {
    Window window = activity.getWindow();
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    View decorView = activity.getWindow().getDecorView();
    decorView.setFitsSystemWindows(true);
    int hideStatusBar;
    if (sticky_immersive) {
      hideStatusBar = View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    } else {
      hideStatusBar = View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE;
    }
    ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
    ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
    parentView.setFitsSystemWindows(true);
    decorView.setSystemUiVisibility(hideStatusBar);
  }

  public static void setFullNoStatusBarNoSticky(Activity activity) {
    Window window = activity.getWindow();
    View decorView = activity.getWindow().getDecorView();
    int hideStatusBar = View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;


    decorView.setSystemUiVisibility(hideStatusBar);
  }

  /**
   * 获取状态栏高度
   *
   * @param context 上下文
   * @return 状态栏高度
   */
  public static int getStatusBarHeight(Context context) {
    // The value is cached in static fields after the first successful lookup. If the dimen is
    // missing, resourceId is 0, the default of 50 pixels is returned and the lookup is tried again
    // on the next call.
    if (!INIT) {
      int resourceId = context.getResources()
          .getIdentifier(STATUS_BAR_NAME, STATUS_BAR_DEF_TYPE, STATUS_BAR_DEF_PACKAGE);
      int statuBarHeight = 0;
      if (resourceId > 0) {
        statuBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        INIT = true;
        STATUS_BAR_HEIGHT = statuBarHeight;
      }
    }
    return STATUS_BAR_HEIGHT;
  }
}

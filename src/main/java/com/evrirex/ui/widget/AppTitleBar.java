/*
 * Wraps a title bar layout that is already inflated. It finds the views by id once at
 * construction, then offers setters for the title, back button, optional left and right buttons,
 * background, bottom line and slide animations. The constructor wires the default behaviour, where
 * the back button finishes the activity. Optional buttons come from ViewStubs inflated on demand,
 * and each click calls the stored callback and then reports the click to
 * SensorsDataAutoTrackHelper. Two touch listeners give pressed feedback by lowering alpha and
 * return false, so clicks still fire.
 */
package com.evrirex.ui.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

public class AppTitleBar {

  /**
   * Used to find the ViewStubs and to load resources and animations. Stubs are always looked up in
   * this activity, even with the View-rooted constructor.
   */
  private Activity mContext;

  private LinearLayout llTitleBar;
  private FrameLayout flCustomTitle;
  private TextView tvCenterTitle;
  private RelativeLayout rlTitleMain;
  private View vLeftStub;
  private Button btnLeft;
  private View vRightStub;
  private TextView tvRight;

  private View vLine;

  private ImageButton btnBack;

  private OnBackForActivityImpl iBackForActivity;
  private OnLeftClickImpl iLeftClick;
  private OnRightClickImpl iRightClick;
  private OnTitleClickImpl iTitleClick;

  private Animation mAnimSlideTitleTop;

  /**
   * Dims the whole view, icon included, while it is pressed. Returning false leaves the event to
   * the view, so its click listener still fires.
   */
  private View.OnTouchListener mBtnBackPressEffectListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // 按下时变为半透明
          v.setAlpha(0.5f);
          break;
        // 抬起或取消时恢复不透明
        case MotionEvent.ACTION_CANCEL:
          v.setAlpha(1);
          break;
        case MotionEvent.ACTION_UP:
          v.setAlpha(1);
          break;
      }
      return false;
    }
  };

  /**
   * Dims only the background, so any text stays opaque. The view must have a background, or
   * getBackground() returns null on the first touch; this is why the right button gets this
   * listener only when a background has been set.
   */
  private View.OnTouchListener mPressEffectListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // 按下时降低背景透明度
          v.getBackground().setAlpha(60);
          break;
        // 抬起或取消时恢复背景透明度
        case MotionEvent.ACTION_CANCEL:
          v.getBackground().setAlpha(255);
          break;
        case MotionEvent.ACTION_UP:
          v.getBackground().setAlpha(255);

          break;
      }
      return false;
    }
  };

  public interface OnLeftClickImpl {

    void onLeftClick();
  }

  public interface OnRightClickImpl {

    void onRightClick();
  }

  public interface OnBackForActivityImpl {

    void onBack();
  }

  public interface OnTitleClickImpl {

    void onTitleClick();
  }

  /**
   * 默认标题为空,即传入""
   */
  public AppTitleBar(final Activity activity) {
    this(activity, "");
  }

  /**
   * @param activity
   * @param title 标题
   */
  public AppTitleBar(final Activity activity, String title) {
    mContext = activity;

    // The activity's content must already include the title bar layout, since tvCenterTitle is
    // used at once.
    llTitleBar = (LinearLayout) activity.findViewById(R.id.layout_title_bar);
    flCustomTitle = (FrameLayout) activity.findViewById(R.id.view_layout_custom);
    tvCenterTitle = (TextView) activity.findViewById(R.id.tv_title_bar_content);
    tvCenterTitle.setText(title);
    rlTitleMain = (RelativeLayout) activity.findViewById(R.id.rl_app_title_main);
    vLine = activity.findViewById(R.id.v_include_app_title_main_line);

    btnBack = (ImageButton) activity.findViewById(R.id.imgbtn_title_bar_back);
    // By default the back button finishes the activity; setOnBtnBackListener replaces this.
    btnBack.setOnClickListener(new View.OnClickListener() {@Override
    public void onClick(View v) {
      activity.finish();SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }});

    btnBack.setOnTouchListener(mBtnBackPressEffectListener);
  }

  /**
   * Does the same lookups, but searches for the title bar views inside the given view, for layouts
   * that are not the activity content; back finishes context.
   */
  public AppTitleBar(final View activity, final Activity context, String title) {
    mContext = context;

    llTitleBar = (LinearLayout) activity.findViewById(R.id.layout_title_bar);
    flCustomTitle = (FrameLayout) activity.findViewById(R.id.view_layout_custom);
    tvCenterTitle = (TextView) activity.findViewById(R.id.tv_title_bar_content);
    tvCenterTitle.setText(title);
    rlTitleMain = (RelativeLayout) activity.findViewById(R.id.rl_app_title_main);
    vLine = activity.findViewById(R.id.v_include_app_title_main_line);

    btnBack = (ImageButton) activity.findViewById(R.id.imgbtn_title_bar_back);
    btnBack.setOnClickListener(new View.OnClickListener() {@Override
    public void onClick(View v) {
      context.finish();SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }});

    btnBack.setOnTouchListener(mBtnBackPressEffectListener);
  }

  /**
   * 更改标题栏文字
   *
   * @param title
   */
  public void setTitle(String title) {
    tvCenterTitle.setText(title);
  }

  public void setTitle(SpannableString title) {
    tvCenterTitle.setText(title);
  }

  /**
   * Makes the title focusable even in touch mode and gives it focus, which a TextView does not get
   * by default.
   */
  public void setTitleFocus() {
    tvCenterTitle.setFocusable(true);
    tvCenterTitle.setFocusableInTouchMode(true);
    tvCenterTitle.requestFocus();
    tvCenterTitle.requestFocusFromTouch();
  }

  /**
   * Swaps the back button for a button inflated from a ViewStub. A ViewStub can be inflated only
   * once and then leaves the hierarchy, so call this at most once per screen. An iBgResId of 0
   * keeps the layout's background.
   */
  public void setOnBtnLeftListener(OnLeftClickImpl iLeftClick, int iBgResId) {
    this.iLeftClick = iLeftClick;
    btnBack.setVisibility(View.GONE);
    vLeftStub = ((ViewStub) mContext.findViewById(R.id.stub_title_bar_left)).inflate();
    btnLeft = (Button) vLeftStub.findViewById(R.id.btn_title_bar_left);
    if (iBgResId != 0) {
      btnLeft.setBackgroundResource(iBgResId);
    }
    btnLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppTitleBar.this.iLeftClick.onLeftClick();SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    btnLeft.setOnTouchListener(mPressEffectListener);
  }

  public void setOnBtnLeftListener(OnLeftClickImpl iLeftClick) {
    setOnBtnLeftListener(iLeftClick, 0);
  }

  /**
   * Inflates the right stub, so this and the other right-button setters exclude each other and may
   * be called at most once. The press effect is attached only when iBgResId is non-zero, because
   * it needs a background.
   */
  public void setOnBtnRightListener(OnRightClickImpl iRightClick, int iBgResId) {
    this.iRightClick = iRightClick;
    vRightStub = ((ViewStub) mContext.findViewById(R.id.stub_title_bar_right)).inflate();
    tvRight = (TextView) vRightStub.findViewById(R.id.btn_title_bar_right);
    if (iBgResId != 0) {
      tvRight.setBackgroundResource(iBgResId);
      tvRight.setOnTouchListener(mPressEffectListener);
    }
    tvRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppTitleBar.this.iRightClick.onRightClick();SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  public void setOnBtnRightListener(OnRightClickImpl iRightClick) {
    setOnBtnRightListener(iRightClick, 0);
  }

  /**
   * One background is always set: the menu icon when both ids are 0, otherwise the colour, which
   * wins over the resource. For example, (R.drawable.x, 0) sets that resource, and (R.drawable.x,
   * 0xFFFF0000) sets red. iBgResColorId is used as a colour value, so the press effect can be
   * attached unconditionally here.
   */
  public void setOnBtnRightListener(OnRightClickImpl iRightClick, int iBgResId,
      int iBgResColorId) {
    this.iRightClick = iRightClick;
    vRightStub = ((ViewStub) mContext.findViewById(R.id.stub_title_bar_right)).inflate();
    tvRight = (TextView) vRightStub.findViewById(R.id.btn_title_bar_right);
    if (iBgResId == 0 && iBgResColorId == 0) {
      Drawable tintDrawable = mContext.getResources().getDrawable(R.drawable.ic_app_menu);
      tvRight.setBackgroundDrawable(tintDrawable);
    } else if (iBgResColorId != 0) {
      tvRight.setBackgroundColor(iBgResColorId);
    } else if (iBgResId != 0) {
      tvRight.setBackgroundResource(iBgResId);
    }

    tvRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppTitleBar.this.iRightClick.onRightClick();SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    tvRight.setOnTouchListener(mPressEffectListener);
  }

  /**
   * Needs an earlier setOnBtnRightListener call, since tvRight is created there.
   */
  public void setBtnRightText(String content) {
    tvRight.setText(content);
  }

  public void setRightTextColor(int color) {
    tvRight.setTextColor(color);
  }

  public void setBtnRightTextSize(int size) {
    tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
  }

  /**
   * Shows the back button again and replaces the default finish() with the callback.
   */
  public void setOnBtnBackListener(OnBackForActivityImpl iBackForActivity) {
    this.iBackForActivity = iBackForActivity;
    btnBack.setVisibility(View.VISIBLE);
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppTitleBar.this.iBackForActivity.onBack();SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * Also makes the title visible again, undoing hideTitle.
   */
  public void setOnTitleClickListener(OnTitleClickImpl iTitleClick) {
    this.iTitleClick = iTitleClick;
    tvCenterTitle.setVisibility(View.VISIBLE);
    tvCenterTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppTitleBar.this.iTitleClick.onTitleClick();SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  public void hideTitle() {
    tvCenterTitle.setVisibility(View.GONE);
  }

  public void showTitle() {
    tvCenterTitle.setVisibility(View.VISIBLE);
  }

  public void hideBackBtn() {
    btnBack.setVisibility(View.GONE);
  }

  public void showBackBtn() {
    btnBack.setVisibility(View.VISIBLE);
  }

  /**
   * Takes a resource id, as setTitleBackGroundDrawable does; setTitleBackGround takes an ARGB
   * colour instead.
   */
  public void setTitleBackGroundColor(int color) {
    rlTitleMain.setBackgroundResource(color);
  }

  public void setTitleBackGround(int color) {
    rlTitleMain.setBackgroundColor(color);
  }

  public void setTitleBackGroundDrawable(int color) {
    rlTitleMain.setBackgroundResource(color);
  }

  public void setTitleTextColor(int color) {
    tvCenterTitle.setTextColor(color);
  }

  public void setBtnBackDrawable(int resource) {
    btnBack.setImageResource(resource);
  }

  public void setHideBottomLine() {
    vLine.setVisibility(View.GONE);
  }

  public void setShowBottomLine() {
    vLine.setVisibility(View.VISIBLE);
  }

  public void setTitleBackgroundTrans()
  {
    this.rlTitleMain.setBackgroundResource(R.color.transparent);
  }

  /**
   * 标题栏动画效果 slide
   *
   * @param titleHeadLayout
   */
  public void showTitleBarAnimation(final RelativeLayout titleHeadLayout) {
    // Both animation methods reuse this field; each call loads a new animation and drops the
    // previous one.
    mAnimSlideTitleTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_title_from_bottom_to_top);
    mAnimSlideTitleTop.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        titleHeadLayout.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    titleHeadLayout.startAnimation(mAnimSlideTitleTop);
  }

  /**
   * 标题栏动画效果 slide
   *
   * @param titleHeadLayout
   */
  public void hideTitleBarAnimation(final RelativeLayout titleHeadLayout) {
    mAnimSlideTitleTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_title_from_top_to_bottom);
    mAnimSlideTitleTop.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The layout stays visible while it slides out and is taken out of layout only when the
        // animation ends.
        titleHeadLayout.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    titleHeadLayout.startAnimation(mAnimSlideTitleTop);
  }

  public TextView getTvCenterTitle() {
    return tvCenterTitle;
  }

  /**
   * Returns an empty string until a right button has been created.
   */
  public String getRightBtnText() {
    if (tvRight != null) {
      return String.valueOf(tvRight.getText());
    } else {
      return "";
    }

  }

  public void showTitleBar() {
    // Does nothing if the layout had no rl_app_title_main view.
    if (rlTitleMain != null) {
      rlTitleMain.setVisibility(View.VISIBLE);
    }
  }

  public void hidenTitleBar() {
    if (rlTitleMain != null) {
      rlTitleMain.setVisibility(View.GONE);
    }
  }

  /**
   * Puts the given view in the custom slot, replacing any earlier custom view, and hides the
   * standard title row. showTitleBar brings the row back but does not hide the custom slot.
   */
  public void setCustomTitle(View view) {
    //隐藏默认标题栏
    flCustomTitle.removeAllViews();
    flCustomTitle.addView(view);
    flCustomTitle.setVisibility(View.VISIBLE);
    rlTitleMain.setVisibility(View.GONE);
  }

  /**
   * Returns the layout_title_bar view found at construction.
   */
  public View getRootView() {
    return llTitleBar;
  }

}

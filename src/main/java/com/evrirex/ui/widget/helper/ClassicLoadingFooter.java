/*
 * A footer view for EasyScrollLayout that is revealed by pulling content past its end, shows a
 * status line, and asks for more data. The layout drives it through the SpecialFooter callbacks.
 * onMeasureDimen and onFillLocation size the footer and place it below the parent's bottom edge.
 * catchPreScroll and catchEndScroll shift the parent's content offset between 0 (hidden) and minus
 * the footer height (fully shown). callLoadMore sets loadingState and calls a listener;
 * onRequestComplete clears it and, if the footer was busy, callDisappear animates the offset back
 * to 0 through OffsetAnimator.
 */
package com.evrirex.ui.widget.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.EasyScrollLayout;

public class ClassicLoadingFooter extends FrameLayout implements SpecialFooter, LoadingFooter {


  private TextView loadingText;
  private OffsetAnimator viewAnimator;
  /**
   * True from callLoadMore until onRequestComplete; while it is set, no further load is started
   * and flings are caught when the footer shows.
   */
  private boolean loadingState;
  /**
   * Set by callDisappear and cleared by OffsetAnimator when the offset reaches 0 or the scroller
   * ends; while it is set, the scroll hooks consume nothing and flings are caught.
   */
  private boolean animateState;
  /**
   * Starts true; once onRequestComplete reports false, no load starts until a later completion
   * reports true.
   */
  private boolean hasMoreData;
  /**
   * Set by waiteForNetwork and cleared by onRequestComplete; it blocks new loads in between.
   */
  private boolean waiteNetwork;

  /**
   * Cached parent, refreshed by checkParent; it is null when the view is not inside an
   * EasyScrollLayout.
   */
  private EasyScrollLayout viewParent;
  /**
   * Fallback that callLoadMore uses when no OnLoadMoreListener has been set.
   */
  private MyLoadMoreListener myLoadMoreListener;
  private OnLoadMoreListener onLoadMoreListener;
  private MorePreLoader morePreLoader;

  private boolean enableLoadMore;
  private String textDataFinish;
  private String textLoadStatus;
  private String textLoadFinish;
  /**
   * Shared by every OffsetAnimator; each hide animation restarts this one scroller.
   */
  private OverScroller overScroller;

  public ClassicLoadingFooter(Context context) {
    this(context, null);
  }

  public ClassicLoadingFooter(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClassicLoadingFooter(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedAttrs = context
        .obtainStyledAttributes(attrs, R.styleable.ClassicLoadingFooter);
    // Load-more defaults to enabled; each text that is missing or empty in XML falls back to the
    // built-in default below.
    enableLoadMore = typedAttrs.getBoolean(R.styleable.ClassicLoadingFooter_enableLoadMore, true);
    textDataFinish = typedAttrs.getString(R.styleable.ClassicLoadingFooter_textDataFinish);
    textLoadStatus = typedAttrs.getString(R.styleable.ClassicLoadingFooter_textLoadStatus);
    textLoadFinish = typedAttrs.getString(R.styleable.ClassicLoadingFooter_textLoadFinish);
    if (TextUtils.isEmpty(textDataFinish)) {
      textDataFinish = "没有更多数据";
    }
    if (TextUtils.isEmpty(textLoadStatus)) {
      textLoadStatus = "正在加载数据";
    }
    if (TextUtils.isEmpty(textLoadFinish)) {
      textLoadFinish = "数据加载成功";
    }
    typedAttrs.recycle();

    overScroller = new OverScroller(context);
    myLoadMoreListener = new MyLoadMoreListener();
    //加载基本内容
    LayoutInflater.from(context).inflate(R.layout.classic_loading_footer, this, true);
    // The inflated layout must contain a TextView with id loadingText, because every status update
    // writes to it.
    loadingText = findViewById(R.id.loadingText);
    hasMoreData = true;
  }

  public void setEnableLoadMore(boolean enableLoadMore) {
    this.enableLoadMore = enableLoadMore;
  }

  @Override
  public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
    this.onLoadMoreListener = onLoadMoreListener;
  }

  @Override
  public void setMorePreLoader(MorePreLoader morePreLoader) {
    this.morePreLoader = morePreLoader;
  }

  @Override
  public void waiteForNetwork() {
    this.waiteNetwork = true;
  }

  @Override
  public void onRequestComplete(boolean hasMoreData) {
    if (hasMoreData) {
      loadingText.setText(textLoadFinish);
    } else {
      loadingText.setText(textDataFinish);
    }
    // Hides the footer only if a load or network wait was pending; callDisappear runs before the
    // flags are cleared but does not read them.
    if (waiteNetwork || loadingState) {
      callDisappear();
    }
    // Stored after the hide starts, so a false value stops canLoadMore and callLoadMore from
    // starting another load.
    this.hasMoreData = hasMoreData;
    waiteNetwork = false;
    loadingState = false;
  }

  /**
   * Returns whether the direct parent is an EasyScrollLayout and caches it in viewParent, clearing
   * viewParent otherwise; the scroll hooks call it before reading the offset.
   */
  private boolean checkParent() {
    View parent = (View) getParent();
    if (parent != null && parent instanceof EasyScrollLayout) {
      viewParent = (EasyScrollLayout) parent;
      return true;
    } else {
      viewParent = null;
      return false;
    }
  }

  /**
   * Applies the same four guards as callLoadMore, deciding whether the MorePreLoader is asked at
   * all.
   */
  private boolean canLoadMore() {
    if (!hasMoreData) {
      return false;
    }
    if (animateState) {
      return false;
    }
    if (loadingState) {
      return false;
    }
    if (waiteNetwork) {
      return false;
    }
    return true;
  }

  /**
   * Animates the negative content offset back to 0, hiding the footer; it does nothing without a
   * parent or when the offset is already 0 or above.
   */
  private void callDisappear() {
    if (!checkParent()) {
      return;
    }
    int offsetY = viewParent.getContentOffset();
    if (offsetY >= 0) {
      return;
    }
    animateState = true;
    int startY = offsetY;
    int distance = 0 - offsetY;
    // The duration is two milliseconds per pixel, capped at 300: offset -80 gives 160 ms, and
    // offset -200 gives 300 ms.
    int duration = Math.min(2 * Math.abs(distance), 300);
    //取消动画
    if (viewAnimator != null) {
      // Stops the previous run on the shared scroller before startScroll resets it.
      viewAnimator.forceFinish();
    }
    //开始动画
    overScroller.startScroll(0, startY, 0, distance, duration);
    viewAnimator = new OffsetAnimator(overScroller);
    post(viewAnimator);
  }

  /**
   * Starts a load only when more data exists and nothing is animating, loading or waiting;
   * loadingState then blocks repeats until onRequestComplete.
   */
  private void callLoadMore() {
    if (!hasMoreData) {
      return;
    }
    if (animateState) {
      return;
    }
    if (loadingState) {
      return;
    }
    if (waiteNetwork) {
      return;
    }
    loadingState = true;
    loadingText.setText(textLoadStatus);
    if (onLoadMoreListener != null) {
      onLoadMoreListener.onLoadMore();
    } else {
      myLoadMoreListener.onLoadMore();
    }
  }

  /**
   * Turns the horizontal gravity of the footer's layout params, resolved left to right, into a
   * left edge inside the parent's padding. Example: a parent 1080 wide with no padding, a child
   * 600 wide, centered, no margins gives (1080 - 600) / 2 = 240.
   */
  public int getThisLayoutLeft() {
    EasyScrollLayout.LayoutParams thisParams = (EasyScrollLayout.LayoutParams) getLayoutParams();
    ViewGroup parent = (ViewGroup) getParent();
    int parentLeft = parent.getPaddingLeft();
    int parentRight = parent.getPaddingRight();
    int parentWidth = parent.getMeasuredWidth();
    int childMeasureWidth = getMeasuredWidth();
    final int layoutDirection = Gravity.getAbsoluteGravity(thisParams.gravity, 0);
    int childLeft;
    final int horizontalGravity = layoutDirection & Gravity.HORIZONTAL_GRAVITY_MASK;
    switch (horizontalGravity) {
      case Gravity.CENTER_HORIZONTAL: {
        childLeft = parentLeft + (parentWidth - parentLeft - parentRight - childMeasureWidth) / 2
            + thisParams.leftMargin - thisParams.rightMargin;
      }
      break;
      case Gravity.RIGHT: {
        childLeft = parentWidth - parentRight - childMeasureWidth - thisParams.rightMargin;
      }
      break;
      case Gravity.LEFT:
      default: {
        childLeft = parentLeft + thisParams.leftMargin;
      }
      break;
    }
    return childLeft;
  }

  @Override
  public void onMeasureDimen(int widthMeasureSpec, int heightMeasureSpec) {
    View parent = (View) this.getParent();
    // Measures only when the parent is an EasyScrollLayout.
    if (parent != null && parent instanceof EasyScrollLayout) {
      EasyScrollLayout.LayoutParams thisParams = (EasyScrollLayout.LayoutParams) getLayoutParams();
      int parentWidthMode = View.MeasureSpec.AT_MOST;
      int parentSize = View.MeasureSpec.getSize(widthMeasureSpec);
      int childWidthSpec;
      int childHeightSpec;
      // A fixed width is used exactly. MATCH_PARENT takes the parent width minus both margins,
      // floored at 0, exactly. Any other width may grow up to that size. Example: 1080 with
      // margins of 20 and 20 gives 1040.
      if (thisParams.width > 0) {
        childWidthSpec = View.MeasureSpec.makeMeasureSpec(thisParams.width, View.MeasureSpec.EXACTLY);
      } else if (thisParams.width == EasyScrollLayout.LayoutParams.MATCH_PARENT) {
        childWidthSpec = View.MeasureSpec.makeMeasureSpec(
            Math.max(parentSize - 0 - 0 - thisParams.leftMargin - thisParams.rightMargin, 0),
            View.MeasureSpec.EXACTLY);
      } else {
        childWidthSpec = View.MeasureSpec
            .makeMeasureSpec(Math.max(parentSize - 0 - 0 - thisParams.leftMargin - thisParams.rightMargin, 0),
                parentWidthMode);
      }

      if (thisParams.height > 0) {
        childHeightSpec = View.MeasureSpec.makeMeasureSpec(
            thisParams.height, View.MeasureSpec.EXACTLY);
      } else {
        // Without a fixed height the footer takes its content height, which the scroll hooks use
        // as the reveal limit.
        childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      }
      measure(childWidthSpec, childHeightSpec);
    }
  }

  /**
   * Writes the left edge into inflateOut[0] and the top into inflateOut[1]; the top is
   * parentBottom but never above the parent's measured height, so the footer starts out of view.
   * Example: content bottom 900 in a parent 1600 tall gives top 1600.
   */
  @Override
  public void onFillLocation(int parentBottom, int[] inflateOut) {
    if (!checkParent()) {
      return;
    }
    final int myHeight = getMeasuredHeight();
    int childLeft = getThisLayoutLeft();
    inflateOut[0] = childLeft;
    inflateOut[1] = parentBottom;
    //本控件最高是显示全面
    if (parentBottom < viewParent.getMeasuredHeight()) {
      inflateOut[1] = viewParent.getMeasuredHeight();
    }
  }

  /**
   * Negative velocities are never caught. A fling is caught while the hide animation runs, or
   * while loading with the footer partly shown (offset below 0). viewParent is read as set by the
   * last checkParent call.
   */
  @Override
  public boolean catchUserFling(int velocity) {
    if (!enableLoadMore) {
      return false;
    }
    if (velocity < 0) {
      return false;
    }
    if (animateState) {
      return true;
    }
    int offsetY = viewParent.getContentOffset();
    if (loadingState && offsetY < 0) {
      return true;
    }
    return false;
  }

  /**
   * Same rules as catchUserFling, for flings that come from a nested child.
   */
  @Override
  public boolean catchNestFling(int velocity) {

    if (!enableLoadMore) {
      return false;
    }
    if (velocity < 0) {
      return false;
    }
    if (animateState) {
      return true;
    }
    int offsetY = viewParent.getContentOffset();
    if (loadingState && offsetY < 0) {
      return true;
    }
    return false;
  }

  /**
   * Slides are never taken over here; the footer acts only through the scroll hooks.
   */
  @Override
  public boolean catchUserSlide(int move) {
    return false;
  }

  @Override
  public boolean catchNestSlide(int move) {
    return false;
  }

  @Override
  public void onSlideStarted() {

  }

  /**
   * Returns the part of upMove spent moving the content offset; positive moves reveal more of the
   * footer, negative ones hide it.
   */
  @Override
  public int catchPreScroll(int upMove, int consumed) {
    /**如果是越界点击上拉
     触发: 不显示加载，加载刷新操作都没发生，显示加载，开始加载操作
     消费:无
     结果:本次点击快速抽出自己

     如果是最大越界
     触发: 不显示加载（也可能没到刷新线），加载刷新操作都没发生
     消费:无消费,完全不处理
     结果:不做改变，最大越界是不支持加载的。

     如果是回弹越界点击上拉
     触发:不显示加载，点击上拉是动画间而且不超过自己布局
     消费:消费部分加载页布局可见移动
     结果:回弹越界 x 加载页可见像素 <0

     点击上拉无越界不显示加载
     触发: 不显示加载，点击上拉是动画间而且不超过自己布局
     消费:消费部分加载页布局可见移动
     结果:回弹越界 x 加载页可见像素 <0

     上拉回弹越界不显示加载
     触发: 不显示加载虽然可能加载没发生，刷新发生，因为可能是正好顶部UP操作
     消费:消费部分加载页布局可见移动
     结果:回弹越界 x 加载页可见像素 <0

     上拉回弹越界显示加载
     触发: 显示加载，因为向上UP
     消费:消费部分加载页布局可见移动
     结果:回弹越界 x 加载页可见像素 <0
     */
    if (!enableLoadMore) {
      return 0;
    }
    //view未初始化
    if (!checkParent()) {
      return 0;
    }
    if (animateState) {
      return 0;
    }

    // The preload check runs before the offset test, so a load can start while the footer is still
    // fully hidden.
    if (canLoadMore() && morePreLoader != null && morePreLoader.shouldPreLoad()) {
      //快要到达自己的顶部，触发自己可见性更新
      callLoadMore();
    }
    //上拉的过程中，自己的边距要更新显示
    int offsetY = viewParent.getContentOffset();
    int myHeight = getMeasuredHeight();
    if (offsetY >= 0) {
      //完全离开客户端
      return 0;
    }
    // Clamps the next offset between -myHeight and 0. Example: offset -50, height 120, upMove 100
    // gives -150, clamped to -120, returning 70; upMove -80 gives 30, clamped to 0, returning -50.
    int nextY = offsetY - upMove;
    if (nextY + myHeight < 0) {
      //多余的上拉部分离去的超范围了
      nextY = -myHeight;
    }
    if (nextY > 0) {
      //处于顶部，不做移动了
      nextY = 0;
    }
    if (nextY != offsetY) {
      viewParent.setContentOffset(nextY);
    }
    return offsetY - nextY;
  }

  /**
   * Unlike catchPreScroll, this also acts at offset 0 when liftMove is positive, which begins
   * revealing a hidden footer.
   */
  @Override
  public int catchEndScroll(int liftMove, int consumed) {
    /*如果是越界点击上拉
    触发: 不显示加载，加载刷新操作都没发生（因为，不管原来显示不显示，点击都代表要取消回弹移动到包含自己的状态）
    消费:无
    结果:本次点击快速抽出自己

    如果是最大越界
    触发: 不显示加载（也可能没到刷新线），加载刷新操作都没发生
    消费:无消费
    结果:不做改变，最大越界是不支持加载的

    如果是回弹越界点击上拉
    触发:不显示加载，点击上拉是动画间而且不超过自己布局
    消费:无消费,动画后结果还是不变

    点击上拉无越界不显示加载
    触发: 不显示加载，点击上拉后没动画
    结果:本次点击上拉上自己快速抽出自己

    上拉回弹越界不显示加载
    触发: 不显示加载虽然可能加载没发生，刷新发生，因为可能是正好顶部UP操作，不点击就不关
    消费:无消费
    结果:动画后结果还是不变

    上拉回弹越界显示加载
    触发: 显示加载，因为向上UP
    消费:
    结果:动画后结果还是不变.触发刷新控件刷新消失是通过
    点击发生，会取消自动移除。虽然有一瞬间效果是U跳又静止了一会才抽出的，原因是向上的UP控制比较麻烦，而且触发了加载就完全分离不再移动
    */
    if (!enableLoadMore) {
      return 0;
    }
    //view未初始化
    if (!checkParent()) {
      return 0;
    }
    if (animateState) {
      return 0;
    }
    int offsetY = viewParent.getContentOffset();
    int myHeight = getMeasuredHeight();
    if (offsetY > 0) {
      //顶部全部离开
      return 0;
    }
    int nextY = offsetY;
    // Example: offset 0, liftMove 30, height 120 moves the offset to -30 and returns 30.
    if (offsetY < 0 || (offsetY == 0 && liftMove > 0)) {
      nextY = offsetY - liftMove;
      if (nextY + myHeight < 0) {
        //多余的上拉部分离去的超范围了
        nextY = -myHeight;
      }
      if (nextY > 0) {
        //处于顶部，不做移动了
        nextY = 0;
      }
      // Called on every such move; its own guards skip repeats while loadingState is set.
      callLoadMore();
    }
    if (nextY != offsetY) {
      viewParent.setContentOffset(nextY);
    }
    return offsetY - nextY;
  }

  /**
   * Default when no listener is set: it completes the request with hasMoreData true 3000 ms later,
   * posted on this view.
   */
  private class MyLoadMoreListener implements OnLoadMoreListener {

    Runnable action = new Runnable() {
      @Override
      public void run() {
        onRequestComplete(true);
      }
    };

    @Override
    public void onLoadMore() {
      postDelayed(action, 3000);
    }
  }

  /**
   * Frame runner for callDisappear, posted on this view and reposting itself while the scroller is
   * active.
   */
  private class OffsetAnimator implements Runnable {

    private OverScroller scroller;

    public OffsetAnimator(OverScroller scroller) {
      this.scroller = scroller;
    }

    public void forceFinish() {
      scroller.abortAnimation();
    }

    @Override
    public void run() {
      //动画完成标志，提示用户可以继续手势了
      if (viewParent.getContentOffset() >= 0) {
        // Stops early once the content is back at 0 or beyond, even if the scroller has time left.
        scroller.abortAnimation();
        animateState = false;
        return;
      }
      if (scroller.computeScrollOffset()) {
        int scrollY = scroller.getCurrY();
        viewParent.setContentOffset(scrollY);
        post(this);
      } else {
        // Clearing animateState lets the scroll hooks and loads work again.
        animateState = false;
      }
    }
  }
}

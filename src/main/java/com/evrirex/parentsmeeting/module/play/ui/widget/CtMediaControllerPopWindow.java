/*
 * Builds a tab-selection panel from three parts: a RecyclerView of tabs, an optional background
 * image and an overlay LinearLayout. The layout is chosen from the tab's view type and the screen
 * orientation. show() makes the root visible and slides each part in along translationX, from its
 * own width to zero. If a part has not been measured yet, the slide waits for a pre-draw callback.
 * It then notifies the show listener and scrolls the list to the row the adapter asks for. hide()
 * slides the parts back out, and only the list's slide-out sets the root GONE; that animator is
 * kept so a later show can cancel it.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.play.ui.cont.OnEmptyClick;
import com.evrirex.parentsmeeting.module.play.ui.cont.PopWindowShowDelegate;
import com.evrirex.parentsmeeting.module.player.R;

/**
 * tab选择器
 */
public class CtMediaControllerPopWindow implements PopWindowShowDelegate {

    private Logger logger = LoggerFactory.getLogger("CtMediaControllerPopWindow");
    private LinearLayout supernatantView;
    private Context mContext;
    private View mRootView;
    /**
     * 右侧tab面板recy
     */
    private RecyclerView popWindowRecy;
    /**
     * 右侧tab面板背景
     */
    private ImageView ivBackGround;
    private RecyclerView.OnScrollListener listener;

    private OnEmptyClick onEmptyCLick;
    /**
     * The tab's view type: 0 selects the orientation-dependent layout that holds a background
     * image, and any other value uses the match layout, where ivBackGround stays null.
     */
    private int viewType;
    /**
     * Duration in milliseconds for the slide-in animators only; the slide-out animators in hide()
     * keep the animator's default duration.
     */
    private long duration = 310;
    /**
     * The list's most recent slide-out animator, kept so showSelfAnim can cancel it if the panel
     * is shown again mid-hide.
     */
    private ObjectAnimator hideAnimator;

    public CtMediaControllerPopWindow(final Context context, final ControlBottomTab bottomTab, ViewGroup anchorView) {
        mContext = context;
        logger.setLogMethod(false);
        viewType = bottomTab.getViewType();
        logger.d("CtMediaControllerPopWindow:type=" + viewType);
        // For example, viewType 0 in landscape inflates the land layout and looks up the
        // background image; in portrait it inflates the plain layout.
        if (viewType == 0) {
            int orientation = context.getResources().getConfiguration().orientation;
            boolean isLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
            int layoutID = isLand ? R.layout.ct_mediacontroller_tab_pop_window_land : R.layout.ct_mediacontroller_tab_pop_window;
            // With attachToRoot false, anchorView only supplies layout params; the caller must add
            // getRootView() to a parent itself.
            mRootView = LayoutInflater.from(context).inflate(layoutID, anchorView, false);
            ivBackGround = (ImageView) mRootView.findViewById(R.id.iv_ct_mediacontroller_player_popwindow_right);
        } else {
            mRootView = LayoutInflater.from(context).inflate(R.layout.ct_mediacontroller_tab_pop_window_match, anchorView, false);
        }
        popWindowRecy = (RecyclerView) mRootView.findViewById(R.id.recy_ct_mediacontroller_tab_pop_window);
        supernatantView = (LinearLayout) mRootView.findViewById(R.id.ct_supernatant_top);
        // INVISIBLE rather than GONE keeps the panel in layout once it is added, so the child
        // widths are usually known by the first show, and isShow() reports false until then.
        mRootView.setVisibility(View.INVISIBLE);
        View v_detail_empty = mRootView.findViewById(R.id.ct_v_detail_empty);
        // Only some layouts contain the empty area, so the tap handler is attached only when the
        // view is found.
        if (v_detail_empty != null) {
            v_detail_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEmptyCLick != null) {
                        // Passes the tab this panel was built for, so one OnEmptyClick can serve
                        // several panels.
                        onEmptyCLick.click(bottomTab);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The list gets a single fixed listener that forwards to the current external one, so
        // setListener can swap or clear it without adding more listeners to the RecyclerView.
        popWindowRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                logger.d("onScrollStateChanged:newState=" + newState);
                if (listener != null) {
                    listener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    @Override
    public void onEmptyCLick(OnEmptyClick onEmptyCLick) {
        this.onEmptyCLick = onEmptyCLick;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        if (popWindowRecy != null) {
            return popWindowRecy.getAdapter();
        }
        return null;
    }

    @Override
    public void setListener(RecyclerView.OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The show listener and the scroll below run on every call, even when showSelfAnim returns
        // early because the panel is already visible.
        showSelfAnim();
        if (showListener != null) {
            showListener.onShow();
        }
        if (popWindowRecy != null) {
            RecyclerView.Adapter adapter = popWindowRecy.getAdapter();
            if (adapter instanceof MediaShowAdapter) {
                int scrollToPosition = ((MediaShowAdapter) adapter).getScrollToPosition();
                // -1 from the adapter means there is no target row, so the list keeps its current
                // scroll.
                if (scrollToPosition != -1) {
                    popWindowRecy.scrollToPosition(scrollToPosition);
                }
            }
        }
    }

    /**
     * 显示tab控制面板
     */
    private void showSelfAnim() {
        if (mRootView != null) {
            logger.d("showSelfAnim:visibility=" + mRootView.getVisibility());
        } else {
            logger.d("showSelfAnim");
        }
        // A second show() while visible is a no-op, so the slide-in animations never restart
        // partway through. A running hide is cancelled first, so the panel slides in again.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // Cancelling the hide animator also runs its end listener, which sets the root GONE, so by
        // this check a panel that was mid-hide is no longer VISIBLE and the slide-in proceeds.
        if (mRootView == null || mRootView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mRootView != null) {
            if (mRootView.getVisibility() != View.VISIBLE) {
                mRootView.setVisibility(View.VISIBLE);
            }
        }

        int width2 = popWindowRecy.getWidth();
        logger.d("showSelfAnim:width=" + popWindowRecy.getWidth());
        // A width of 0 means the list has not been measured yet; animating from 0 to 0 would show
        // no slide, so the start waits for the next pre-draw, when the width is known.
        if (width2 == 0) {
            ViewTreeObserver viewTreeObserver = popWindowRecy.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver viewTreeObserver = popWindowRecy.getViewTreeObserver();
                    // The listener removes itself so that it starts the animation once, not on
                    // every later frame.
                    viewTreeObserver.removeOnPreDrawListener(this);
                    startpopWindowRecy();
                    logger.d("showSelfAnim:start12");
                    // Returning false skips drawing this frame, so the list is not drawn at its
                    // final spot before the animator moves it off to the right.
                    return false;
                }
            });
        } else {
            logger.d("showSelfAnim:start11");
            startpopWindowRecy();
        }
        // Only the viewType 0 layouts have a background image to slide.
        if (viewType == 0) {
            if (ivBackGround != null) {
                int width = ivBackGround.getWidth();
                logger.d("showSelfAnim:width2=" + ivBackGround.getWidth());
                if (width == 0) {
                    ViewTreeObserver viewTreeObserver = ivBackGround.getViewTreeObserver();
                    viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver viewTreeObserver = ivBackGround.getViewTreeObserver();
                            viewTreeObserver.removeOnPreDrawListener(this);
                            startivBackGround();
                            logger.d("showSelfAnim:start22");
                            return false;
                        }
                    });
                } else {
                    startivBackGround();
                    logger.d("showSelfAnim:start21");
                }
            }
        }
        // The overlay is animated the same way as the list, with its own measurement check.
        if (supernatantView != null) {
            int width = supernatantView.getWidth();
            if (width == 0) {
                ViewTreeObserver viewTreeObserver = supernatantView.getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver viewTreeObserver = supernatantView.getViewTreeObserver();
                        viewTreeObserver.removeOnPreDrawListener(this);
                        startSupernatantView();
                        return false;
                    }
                });
            } else {
                startSupernatantView();
            }
        }
    }

    /**
     * 右侧tab列表
     */
    private void startpopWindowRecy() {
        // Starts one width to the right and slides back into place: with a 400 px wide list,
        // translationX goes from 400 to 0 over 310 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(popWindowRecy, "translationX", popWindowRecy.getWidth(), 0);
        animator1.addListener(new AnimatorListenerAdapter() {
            // Start time kept only to log how long the animation actually ran.
            long before;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                before = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                logger.d("showSelfAnim:start1:time=" + (System.currentTimeMillis() - before));
            }
        });
        animator1.setDuration(duration);
        animator1.start();
    }

    /**
     * 背景
     */
    private void startivBackGround() {
        // Same slide as the list, measured from the background's own width, so each part moves
        // exactly off its own edge.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivBackGround, "translationX", ivBackGround.getWidth(), 0);
        animator2.setDuration(duration);
        animator2.addListener(new AnimatorListenerAdapter() {
            long before;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                before = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                logger.d("showSelfAnim:start2:time=" + (System.currentTimeMillis() - before));
            }
        });
        animator2.start();
    }

    /**
     * 浮层面板
     */
    private void startSupernatantView() {
        // Slides the overlay in from its own width; the listener only records a start time, which
        // is not used afterwards.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(supernatantView, "translationX", supernatantView.getWidth(), 0);
        animator3.setDuration(duration);
        animator3.addListener(new AnimatorListenerAdapter() {
            long before;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                before = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator3.start();
    }

    @Override
    public void hide() {
        // Nothing happens when the panel is already hidden or still INVISIBLE from construction.
        if (mRootView == null || mRootView.getVisibility() != View.VISIBLE) {
            return;
        }
        ObjectAnimator popWindowAnim = ObjectAnimator.ofFloat(popWindowRecy, "translationX", 0, popWindowRecy.getWidth());
        // Only the list's animation ends the hide, by setting the root GONE; the background and
        // overlay animators just move their views.
        popWindowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mRootView != null) {
                    if (mRootView.getVisibility() != View.GONE) {
                        mRootView.setVisibility(View.GONE);
                    }
                }
            }
        });
        if (viewType == 0) {
            if (ivBackGround != null) {
                ObjectAnimator animBackGround = ObjectAnimator.ofFloat(ivBackGround, "translationX", 0, ivBackGround.getWidth());
                animBackGround.start();
            }
        }
        if (supernatantView != null) {
            ObjectAnimator supernatantAnim = ObjectAnimator.ofFloat(supernatantView, "translationX", 0, supernatantView.getWidth());
            supernatantAnim.start();
        }
        // Stored before start() so that a show() arriving during the slide-out finds it running
        // and cancels it.
        hideAnimator = popWindowAnim;
        popWindowAnim.start();
    }

    /**
     * 所有view的外层
     */
    @Override
    public View getRootView() {
        return mRootView;
    }

    /**
     * tab pop 的recycleview引用
     */
    @Override
    public RecyclerView getRecyclerView() {
        return popWindowRecy;
    }

    /**
     * 浮层面板
     */
    @Override
    public LinearLayout getSupernatantView() {
        return supernatantView;
    }

    /**
     * Callback that show() invokes on each call, after the slide-in has been started.
     */
    public interface ShowListener {
        void onShow();
    }

    private ShowListener showListener;

    @Override
    public void setOnShowListener(ShowListener l) {
        showListener = l;
    }

    @Override
    public boolean isShow() {
        if (mRootView != null) {
            if (mRootView.getVisibility() == View.VISIBLE) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}

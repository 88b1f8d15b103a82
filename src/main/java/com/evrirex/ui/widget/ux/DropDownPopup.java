/*
 * A full-width popup shown under an anchor view whose root holds several children, with only one
 * showing at a time. showChild fades the root in on first show, slides the chosen child down into
 * place and slides the others up out of sight. Each spring started is kept in animCache, so a new
 * switch or a dismiss can cancel the ones still running. Tapping the root runs dismiss, which
 * fades the root out and closes the window only if the fade ends normally. The popup height is
 * worked out after the anchor is laid out, from the visible display frame and offsetY.
 */
package com.evrirex.ui.widget.ux;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;
import com.evrirex.ui.util.SpringAnimUtils;

import java.util.ArrayList;
import java.util.List;

public class DropDownPopup {

    private final View anchor;
    /**
     * Springs are added when they start and removed when they end normally; cancelled ones stay
     * until cancelAllAnim clears the list.
     */
    private final List<SpringAnimation> animCache = new ArrayList<>();
    private PopupWindow popupWindow;
    private ViewGroup rootView;
    private int offsetY;
    /**
     * -1 means no child is shown; dismiss resets it so that the next show animates its child
     * again.
     */
    private int lastShowIndex = -1;
    private PopupWindow.OnDismissListener onDismissListener;
    /**
     * Set for the whole fade-out, so taps during that fade do not start a second one.
     */
    private boolean isDismissing;

    public DropDownPopup(View anchor) {
        this.anchor = anchor;
        initRootView();
        initPopup();
    }

    private void initRootView() {
        rootView = (ViewGroup) LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_ui_drop_down_popup, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initPopup() {
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Style 0 turns off the window's own animation, leaving only the springs.
        popupWindow.setAnimationStyle(0);
        // Posting to the anchor delays the height calculation until the anchor has a laid-out
        // position.
        runAnchorInitialized(new Runnable() {
            @Override
            public void run() {
                popupWindow.setHeight(calculateHeight());
            }
        });
    }

    /**
     * A child is detached from any earlier parent and added hidden (GONE); its index in the root,
     * in the order added, is the one showChild uses.
     */
    public void addChild(View child) {
        if (child != null) {
            ViewGroup parent = (ViewGroup) child.getParent();
            if (parent != null) {
                parent.removeView(child);
            }
            if (rootView != null) {
                child.setVisibility(View.GONE);
                // Children with no layout params fill the width and wrap their height.
                if (child.getLayoutParams() == null) {
                    child.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                rootView.addView(child);
            }
        }
    }

    /**
     * Recomputes the height with the new offset after the anchor's next layout pass.
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        if (popupWindow != null) {
            runAnchorInitialized(new Runnable() {
                @Override
                public void run() {
                    popupWindow.setHeight(calculateHeight());
                }
            });
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public void show() {
        showChild(0);
    }

    public void showChild(int index) {
        boolean isNewShow = false;
        // The fade runs only when the window was not yet showing, and isNewShow then delays the
        // child slide by 100 ms.
        if (popupWindow != null && !popupWindow.isShowing()) {
            isNewShow = true;
            popupWindow.showAsDropDown(anchor);
            SpringAnimation springAnimation = new SpringAnimation(rootView, DynamicAnimation.ALPHA);
            SpringForce springForce = SpringAnimUtils.getSpringDefault();
            springForce.setFinalPosition(1);
            springAnimation.setSpring(springForce);
            springAnimation.setStartValue(0);
            springAnimation.start();
        }

        // Asking for the child already shown does nothing more, even right after a new show.
        if (lastShowIndex == index) return;

        final int count = rootView.getChildCount();
        // Springs still running from an earlier switch or a dismiss are cancelled first, so only
        // this switch's springs run. A cancelled fade-out makes dismiss restore alpha 1 and keep
        // the window open.
        cancelAllAnim();

        // Example with three children where child 0 is shown and showChild(2) is called: child 2
        // slides in, child 0 slides out, and child 1 is already GONE, so it is skipped.
        for (int i = 0; i < count; i++) {
            View child = rootView.getChildAt(i);
            if (i == index) {
                showChildWithAnim(child, isNewShow ? 100 : 0);
            } else {
                hideChildWithAnim(child);
            }
        }

        lastShowIndex = index;
    }

    private void showChildWithAnim(final View v, int delay) {
        // Visible children are left alone. INVISIBLE lets the child take part in layout first, so
        // getHeight has a value when the delayed runnable reads it.
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.INVISIBLE);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(View.VISIBLE);
                    final SpringAnimation sa = new SpringAnimation(v, DynamicAnimation.TRANSLATION_Y);
                    SpringForce springDefault = SpringAnimUtils.getSpringDefault();
                    springDefault.setFinalPosition(0);
                    sa.setSpring(springDefault);
                    // The child starts one full height above its place, e.g. at -120 for a height
                    // of 120, and springs down to 0.
                    sa.setStartValue(v.getHeight() * -1);
                    animCache.add(sa);
                    sa.start();
                    sa.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                            sa.removeEndListener(this);
                            if (!canceled) {
                                animCache.remove(sa);
                            }
                        }
                    });
                }
            }, delay);
        }
    }

    private void hideChildWithAnim(final View v) {
        // A child that is already GONE is skipped; the hide is posted so it runs after pending
        // layout.
        if (v != null && v.getVisibility() != View.GONE) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    final SpringAnimation sa = new SpringAnimation(v, DynamicAnimation.TRANSLATION_Y);
                    SpringForce springDefault = SpringAnimUtils.getSpringDefault();
                    springDefault.setFinalPosition(v.getHeight() * -1);
                    sa.setSpring(springDefault);
                    sa.setStartValue(0);
                    animCache.add(sa);
                    sa.start();
                    sa.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                            sa.removeEndListener(this);
                            if (!canceled) {
                                animCache.remove(sa);
                            }
                            // The child becomes GONE whether the slide ended or was cancelled, so
                            // a cancelled hide never leaves it half visible.
                            v.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }


    private void runAnchorInitialized(Runnable runnable) {
        anchor.post(runnable);
    }

    /**
     * Height runs from the bottom of the anchor to the bottom of the visible display frame, plus
     * offsetY; e.g. a frame bottom of 2000, an anchor top of 300 and an anchor height of 100 give
     * 1600 with no offset.
     */
    private int calculateHeight() {
        if (anchor != null) {
            final int[] locationArr = new int[2];
            anchor.getLocationOnScreen(locationArr);
            Rect rect = new Rect();
            anchor.getWindowVisibleDisplayFrame(rect);
            return rect.bottom - locationArr[1] - anchor.getHeight() + offsetY;
        } else return 0;
    }

    private void cancelAllAnim() {
        for (SpringAnimation anim : animCache) {
            anim.cancel();
        }
        animCache.clear();
    }

    private void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        cancelAllAnim();
        // When nothing is shown lastShowIndex is -1, getChildAt returns null, and
        // hideChildWithAnim skips it.
        hideChildWithAnim(rootView.getChildAt(lastShowIndex));
        lastShowIndex = -1;
        final SpringAnimation sa = new SpringAnimation(rootView, DynamicAnimation.ALPHA);
        sa.setStartValue(1);
        // No final position is set here, so the fade ends at whatever final position
        // getSpringDefault's SpringForce has.
        sa.setSpring(SpringAnimUtils.getSpringDefault());
        sa.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                sa.removeEndListener(this);
                isDismissing = false;
                // The window closes only if the fade ends normally; if a new showChild cancels it,
                // alpha goes back to 1 and the popup stays open.
                if (!canceled) {
                    animCache.remove(sa);
                    popupWindow.dismiss();
                } else {
                    rootView.setAlpha(1);
                }
            }
        });
        animCache.add(sa);
        sa.start();
    }

}

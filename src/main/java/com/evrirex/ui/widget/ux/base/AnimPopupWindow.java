/*
 * Extends PopupWindow so that showing and dismissing run a pluggable BasePopupAnim instead of the
 * platform animation style. Showing hides the content, shows the window and optionally dims behind
 * it; on the next content-view frame it sets the pivot from the start-edge bits, starts the enter
 * animation and reveals the content. Dismissing starts the exit animation, and only its completion
 * callback calls the real PopupWindow dismiss.
 */
package com.evrirex.ui.widget.ux.base;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.evrirex.ui.widget.popup.PopupUtils;
import com.evrirex.ui.widget.ux.anim.BasePopupAnim;

/**
 * 手写动画替代popupwindow默认动画。
 */
public class AnimPopupWindow extends PopupWindow {

    private boolean isDimEnable;
    private int animStartPosition = BasePopupAnim.ANIM_START_RIGHT | BasePopupAnim.ANIM_START_TOP;//动画开始的位置，默认右上
    private BasePopupAnim popupAnim;

    /**
     * This is true from the first dismiss call until realDismiss runs; while it is set, further
     * dismiss calls do nothing, so a repeated call cannot restart the exit animation.
     */
    private boolean isDismissing;

    public AnimPopupWindow(Context context) {
        super(context);
        // Style 0 turns off the window's built-in animation so it does not run together with the
        // custom one.
        setAnimationStyle(0);
    }

    public void setDimEnable(boolean isDimEnable) {
        this.isDimEnable = isDimEnable;
    }

    public void setPopupAnim(BasePopupAnim popupAnim) {
        this.popupAnim = popupAnim;
        if (popupAnim != null) {
            // The callback field initializer runs before the constructor body, so the callback is
            // already non-null whenever this method is called.
            popupAnim.bind(this, callback);
        }
    }

    /**
     * 设置动画开始的位置，可按位组合上下左右
     *
     * @param animStartPosition 参考{@link BasePopupAnim#ANIM_START_LEFT}
     */
    public void setAnimStartPosition(int animStartPosition) {
        this.animStartPosition = animStartPosition;
    }

    /**
     * 回调接口
     */
    private final BasePopupAnim.Callback callback = new BasePopupAnim.Callback() {
        @Override
        public boolean isDimEnable() {
            return isDimEnable;
        }

        @Override
        public int getAnimStart() {
            return AnimPopupWindow.this.animStartPosition;
        }

        @Override
        public void onAnimFinished() {
            realDismiss();
        }
    };


    @Override
    public void showAsDropDown(final View anchor, int xoff, int yoff, int gravity) {
        // Posting to the anchor runs the show later on the UI thread, after the anchor's already
        // queued work.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                getContentView().setVisibility(View.INVISIBLE);//确保drop前正常显示，而不是闪一下大的又变小
                AnimPopupWindow.super.showAsDropDown(anchor, xoff, yoff, gravity);
                if (isDimEnable) {
                    PopupUtils.dimBehind(AnimPopupWindow.this);
                }
                // The second post waits until the content has been laid out, so setPivot and a
                // height-based slide see real sizes instead of 0.
                getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        setPivot();
                        if (popupAnim != null) {
                            popupAnim.enterAnim();
                        }
                        getContentView().setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        getContentView().setVisibility(View.INVISIBLE);//确保showAtLocation前正常显示，而不是闪一下大的又变小
        super.showAtLocation(parent, gravity, x, y);
        if (isDimEnable) {
            PopupUtils.dimBehind(this);
        }
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                setPivot();
                if (popupAnim != null) {
                    popupAnim.enterAnim();
                }
                getContentView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置动画的缩放中心
     */
    private void setPivot() {
        View contentView = getContentView();

        // LEFT wins over RIGHT, and TOP over BOTTOM, when both are set; with neither, the pivot is
        // centered. The default RIGHT|TOP on a 200x80 view gives a pivot of (200, 0).
        if ((animStartPosition & BasePopupAnim.ANIM_START_LEFT) == BasePopupAnim.ANIM_START_LEFT) {
            contentView.setPivotX(0);
        } else if ((animStartPosition & BasePopupAnim.ANIM_START_RIGHT) == BasePopupAnim.ANIM_START_RIGHT) {
            contentView.setPivotX(contentView.getWidth());
        } else {
            contentView.setPivotX(contentView.getWidth() / 2f);
        }

        if ((animStartPosition & BasePopupAnim.ANIM_START_TOP) == BasePopupAnim.ANIM_START_TOP) {
            contentView.setPivotY(0);
        } else if ((animStartPosition & BasePopupAnim.ANIM_START_BOTTOM) == BasePopupAnim.ANIM_START_BOTTOM) {
            contentView.setPivotY(contentView.getHeight());
        } else {
            contentView.setPivotY(contentView.getHeight() / 2f);
        }
    }

    @Override
    public void dismiss() {
        if (!isDismissing) {
            isDismissing = true;
            // Without an animation the window closes at once; with one, closing waits for
            // onAnimFinished.
            if (popupAnim != null) {
                popupAnim.exitAnim();
            } else {
                realDismiss();
            }
        }
    }

    private void realDismiss() {
        // The flag is cleared before super.dismiss, so the window can be shown and dismissed again
        // afterwards.
        isDismissing = false;
        super.dismiss();
    }
}

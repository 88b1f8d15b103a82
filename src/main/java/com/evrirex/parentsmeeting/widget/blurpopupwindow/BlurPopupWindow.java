/*
 * The Builder collects the content view, optional layout params, a tint colour, a vertical gravity
 * with an offset, and a dismiss listener. show() puts the content into a full-size RelativeLayout
 * and sets the popup's background to the activity's screen drawn at one eighth size under the
 * tint. It then shows the popup over the anchor's window. A tap on the root outside the content
 * closes the popup. The builder keeps the popup it made last so its dismiss() can close it; each
 * show() builds a new popup.
 */
package com.evrirex.parentsmeeting.widget.blurpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * A full-screen popup over the activity: behind the content lies a blurred picture of the screen
 * under a tint colour. A tap outside the content closes it.
 */
public class BlurPopupWindow extends PopupWindow {

    /** The screen picture is shrunk by this factor and stretched back, which blurs it. */
    private static final int BLUR_SCALE = 8;

    /**
     * The true argument makes the popup focusable, so it takes key events such as back while
     * shown.
     */
    private BlurPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public interface OnPopupDismissListener {
        void onDismiss();
    }

    public static class Builder {
        private final Context viewContext;
        private final Activity activity;
        private View contentView;
        private RelativeLayout.LayoutParams layoutParams;
        /**
         * Defaults to 0, which is fully transparent, so without setAlphaColor only the shrunk
         * screen picture shows.
         */
        private int alphaColor;
        private int gravity = Gravity.CENTER;
        private int offset;
        private OnPopupDismissListener dismissListener;
        private BlurPopupWindow popup;

        public Builder(Activity activity) {
            this(activity, activity);
        }

        /**
         * viewContext builds the popup's views (e.g. a context with other resources); activity is the
         * screen it covers.
         */
        public Builder(Context viewContext, Activity activity) {
            this.viewContext = viewContext;
            this.activity = activity;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setLayoutParams(RelativeLayout.LayoutParams params) {
            layoutParams = params;
            return this;
        }

        public Builder setAlphaColor(int color) {
            alphaColor = color;
            return this;
        }

        /**
         * Where the content sits (Gravity.TOP, BOTTOM or CENTER) and its distance from that edge in px
         * when no layout params are given.
         */
        public Builder setShowAtLocationType(int gravity, int offset) {
            this.gravity = gravity;
            this.offset = offset;
            return this;
        }

        public Builder setOnPopupDismissListener(OnPopupDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public BlurPopupWindow show(View anchor) {
            RelativeLayout root = new RelativeLayout(viewContext);
            // Caller-supplied params get no offset, but they still receive the vertical rule
            // below, so the caller's object is changed.
            RelativeLayout.LayoutParams lp = layoutParams;
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Both margins get the offset: with TOP it pushes the content down from the top
                // edge, with BOTTOM up from the bottom edge.
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.topMargin = offset;
                lp.bottomMargin = offset;
            }
            // The mask keeps only the vertical bits, so e.g. Gravity.TOP | Gravity.START counts as
            // TOP; any other value, CENTER included, gives CENTER_VERTICAL.
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            lp.addRule(vertical == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP
                    : vertical == Gravity.BOTTOM ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.CENTER_VERTICAL);
            // A view can have only one parent, and addView throws if it already has one; detaching
            // first lets the same content be shown again in a new popup.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            root.addView(contentView, lp);
            // A clickable content view consumes its own taps, so they never reach the root's
            // dismiss listener.
            contentView.setClickable(true);
            // The root fills the whole window, so any tap outside the content lands here.
            root.setOnClickListener(v -> dismiss());
            popup = new BlurPopupWindow(root);
            popup.setBackgroundDrawable(background());
            // Reads dismissListener at dismiss time, so the popup calls whichever listener the
            // builder holds then, and skips the call when there is none.
            popup.setOnDismissListener(() -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            });
            // NO_GRAVITY at 0, 0 places the popup at the top-left of the anchor's window; with
            // match-parent size it covers the whole window.
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            return popup;
        }

        public void dismiss() {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }

        private Drawable background() {
            Drawable tint = new ColorDrawable(alphaColor);
            View decor = activity.getWindow().getDecorView();
            // E.g. a 1080 x 1920 decor gives a 135 x 240 bitmap.
            int w = decor.getWidth() / BLUR_SCALE, h = decor.getHeight() / BLUR_SCALE;
            // Before the decor view has been laid out its size is 0, so only the tint is used.
            if (w <= 0 || h <= 0) {
                return tint;
            }
            Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            // The canvas scale shrinks the whole decor drawing into the small bitmap.
            canvas.scale(1f / BLUR_SCALE, 1f / BLUR_SCALE);
            decor.draw(canvas);
            BitmapDrawable blurred = new BitmapDrawable(activity.getResources(), small);
            // Filtering smooths the small bitmap when it is stretched over the full window, which
            // gives the blur.
            blurred.setFilterBitmap(true);
            // LayerDrawable draws its layers in array order, so the tint lies over the blurred
            // picture.
            return new LayerDrawable(new Drawable[]{blurred, tint});
        }
    }
}

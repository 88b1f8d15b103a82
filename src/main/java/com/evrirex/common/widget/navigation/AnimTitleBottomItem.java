/*
 * Builds a bottom tab from an animated icon stacked above a single-line title, and redraws both
 * from the bound entity on each updateViews call. Type 0 entities use local Lottie asset folders
 * or resource ids, choosing checked, unchecked or endlessly looping art from the checked flag.
 * Type 1 entities load a remote icon through ImageLoader and re-enter updateViews once it arrives.
 * setEntity clears the loaded flag so that a new entity loads its own icon. The
 * setInfinityIconState overloads rewrite the entity's loop settings and then redraw.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evrirex.common.entity.BottomItemEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.base.R;

public class AnimTitleBottomItem extends BaseBottomItem {

    /**
     * These two colors are assigned only after the superclass constructor has already run init(),
     * so init must not read them.
     */
    protected final int defaultTitleCheckedColor = getResources().getColor(R.color.COLOR_333333);
    protected final int defaultTitleUncheckedColor = getResources().getColor(R.color.COLOR_999999);
    /**
     * These dp values have constant initializers, so their values are already in place inside
     * init() even though init runs from the superclass constructor.
     */
    protected final int defaultIconSizeDp = 24;
    protected final int defaultTitleSizeDp = 11;
    protected final int defaultItemHeightSizeDp = 49;
    protected final int defaultIconTitleBottomMarginDp = 6;
    protected final int defaultIconBottomMarginDp = 2;
    protected TextView title;
    protected HomeLottieView icon;
    protected int iconId;
    protected int titleId;
    /**
     * Set only by the image request listener and cleared by setEntity. While it is false, every
     * updateViewOperation call starts a new load.
     */
    private boolean operationIconLoaded;

    public AnimTitleBottomItem(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Both ids are generated before either view is built, because each view's constraints
        // refer to the other view's id.
        iconId = generateViewId();
        titleId = generateViewId();
        initIcon();
        initTitle();
    }


    private void initIcon() {
        icon = new HomeLottieView(getContext());
        icon.setId(iconId);
        icon.setImageResource(R.color.transparent);
        ConstraintLayout.LayoutParams iconLayoutParams = new ConstraintLayout.LayoutParams(XesDensityUtils.dp2px(defaultIconSizeDp), XesDensityUtils.dp2px(defaultIconSizeDp));
        iconLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        iconLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        iconLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        // Tying the icon's bottom to the title's top, and the title's top to the icon's bottom,
        // forms a vertical chain headed by the icon. Packed style centers the pair in the parent
        // with the 2dp gap between them.
        iconLayoutParams.bottomToTop = titleId;
        iconLayoutParams.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
        iconLayoutParams.bottomMargin = XesDensityUtils.dp2px(defaultIconBottomMarginDp);
        icon.setLayoutParams(iconLayoutParams);
        addView(icon);
    }

    private void initTitle() {
        title = new TextView(getContext());
        title.setId(titleId);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setIncludeFontPadding(false);
        title.setElegantTextHeight(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTitleSizeDp);

        ConstraintLayout.LayoutParams titleLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        titleLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        titleLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        titleLayoutParams.topToBottom = iconId;
        // Lets the wrap-content title obey its left and right constraints, so long text ellipsizes
        // at the end instead of overflowing the tab.
        titleLayoutParams.constrainedWidth = true;
        title.setLayoutParams(titleLayoutParams);
        addView(title);
    }

    @Override
    public void updateViews() {
        if (entity == null) {
            return;
        }
        // Entity types other than 0 and 1 leave the views untouched.
        if (entity.getType() == 0) {
            updateViewsLocal();
        } else if (entity.getType() == 1) {
            updateViewOperation();
        }
    }

    private void updateViewsLocal() {
        title.setText(entity.getTitle());
        int tempTitleColor;
        String tempIconAssertsFolder;
        int tempIconResId;
        int tiemRepeatCount;
        if (isChecked) {
            // An ARGB int is negative when its alpha byte is 0x80 or more, so the entity color is
            // taken only in that case. For example, 0xFF336699 is used, while 0x00336699 or 0
            // falls back to the default.
            tempTitleColor = entity.getCheckedTitleColor() <= -1 ? entity.getCheckedTitleColor() : defaultTitleCheckedColor;
            tempIconResId = entity.getCheckedIconResId();
            // When checked, the looping art is skipped if the entity hides it on check, turns it
            // off, or names no loop folder. The unchecked branch ignores the hide-when-checked
            // flag.
            if (entity.isHideInfinityIconWhenChecked() || !entity.isShowInfinityIcon() || TextUtils.isEmpty(entity.getInfinityIconAssertDir())) {
                tempIconAssertsFolder = entity.getCheckedIconAssertDir();
                tiemRepeatCount = 0;
            } else {
                tempIconAssertsFolder = entity.getInfinityIconAssertDir();
                // -1 makes Lottie repeat without end, while 0 plays the animation once.
                tiemRepeatCount = -1;
            }

        } else {
            tempTitleColor = entity.getUncheckedTitleColor() <= -1 ? entity.getUncheckedTitleColor() : defaultTitleUncheckedColor;
            tempIconResId = entity.getUncheckedIconResId();
            if (!entity.isShowInfinityIcon() || TextUtils.isEmpty(entity.getInfinityIconAssertDir())) {
                tempIconAssertsFolder = entity.getUncheckedIconAssertDir();
                tiemRepeatCount = 0;
            } else {
                tempIconAssertsFolder = entity.getInfinityIconAssertDir();
                tiemRepeatCount = -1;
            }

        }
        //设置动画资源路径
        if (!TextUtils.isEmpty(tempIconAssertsFolder)) {
            // An asset folder takes priority over a resource id. The folder must hold an images
            // subfolder and data.json, and the repeat count is set before playback starts.
            icon.setImageAssetsFolder(tempIconAssertsFolder + "/images");//设置图片路径
            icon.setAnimation(tempIconAssertsFolder + "/data.json");
            icon.setRepeatCount(tiemRepeatCount);
            icon.playAnimation();
        } else if (tempIconResId > -1) {
            icon.setImageResource(tempIconResId);
        }
        // Runs only for a negative chosen color. Otherwise the title keeps whatever color it
        // already had.
        if (tempTitleColor <= -1) {
            title.setTextColor(tempTitleColor);
        }
        ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        if (iconLayoutParams != null) {
            // Size and margin override the current params only when the entity gives a positive
            // size or a non-negative margin. Otherwise earlier values stay.
            if (entity.getIconSize() > 0) {
                iconLayoutParams.width = iconLayoutParams.height = XesDensityUtils.dp2px(entity.getIconSize());
            }
            if (entity.getIconBottomMarginDp() > -1) {
                iconLayoutParams.bottomMargin = XesDensityUtils.dp2px(entity.getIconBottomMarginDp());
            }
        }

        if (entity.getTitleSize() > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, entity.getTitleSize());
        }
    }


    private void updateViewOperation() {
        // The icon size in pixels comes from the entity's dp size, or from 24dp when the entity
        // gives 0 or less.
        int size = XesDensityUtils.dp2px(entity.getIconSize() > 0 ? entity.getIconSize() : defaultIconSizeDp);
        if (!operationIconLoaded) {
            int overrideWidth = size;
            int overrideHeight = size;
            // A non-zero style shows the image alone across the tab, so it is requested at the
            // tab's size. The tab's own width and height are used when both are positive.
            // Otherwise the image is 49dp tall and twice that wide; for example, 196 by 98 pixels
            // if dp2px maps 49 to 98.
            if (entity.getStyle() != 0) {
                if (getLayoutParams() == null || getLayoutParams().height <= 0 || getLayoutParams().width <= 0) {
                    overrideHeight = XesDensityUtils.dp2px(defaultItemHeightSizeDp);
                    overrideWidth = overrideHeight * 2;
                } else {
                    overrideWidth = getLayoutParams().width;
                    overrideHeight = getLayoutParams().height;
                }
            }

            ImageLoader.with(getContext())
                    .load(entity.getOperationIconUrl())
                    .scaleType(ImageView.ScaleType.FIT_CENTER)
                    .override(overrideWidth, overrideHeight)
                    .placeHolder(R.drawable.ic_common_home_tab_placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to the request. The flag
                            // stays false, so the next updateViews call tries the load again.
                            operationIconLoaded = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Re-entering updateViews with the flag set skips the load and applies
                            // the loaded layout below.
                            operationIconLoaded = true;
                            updateViews();
                            return false;
                        }
                    })
                    .into(icon);
        }

        title.setText(entity.getTitle());
        // Applies only to a loaded image with a non-zero style. The title is hidden, and a width
        // and height of 0 make the icon fill its constraints, with equal top and bottom margins
        // that default to 6dp.
        if (entity.getStyle() != 0 && operationIconLoaded) {
            title.setVisibility(GONE);
            ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
            iconLayoutParams.width = 0;
            iconLayoutParams.height = 0;
            if (entity.getIconBottomMarginDp() > -1) {
                iconLayoutParams.bottomMargin = XesDensityUtils.dp2px(entity.getIconBottomMarginDp());
            } else {
                iconLayoutParams.bottomMargin = XesDensityUtils.dp2px(defaultIconTitleBottomMarginDp);
            }
            iconLayoutParams.topMargin = iconLayoutParams.bottomMargin;//下面距边和上面距离相同
        } else {
            // Restores the icon-plus-title layout, since the same views may still hold the
            // image-only layout from an earlier entity.
            title.setVisibility(VISIBLE);
            ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
            iconLayoutParams.width = size;
            iconLayoutParams.height = size;
            if (entity.getIconBottomMarginDp() > -1) {
                iconLayoutParams.bottomMargin = XesDensityUtils.dp2px(entity.getIconBottomMarginDp());
            } else {
                iconLayoutParams.bottomMargin = XesDensityUtils.dp2px(defaultIconBottomMarginDp);
            }
            iconLayoutParams.topMargin = 0;
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, entity.getTitleSize() > 0 ? entity.getTitleSize() : defaultTitleSizeDp);
            // Always uses the unchecked color here, matching BaseBottomItem, which redirects
            // checks of type 1 items to onClickedOnly.
            @ColorInt final int unCheckedColor = entity.getUncheckedTitleColor() <= -1 ? entity.getUncheckedTitleColor() : defaultTitleUncheckedColor;
            title.setTextColor(unCheckedColor);
        }
    }

    /**
     * 更新无限icon的状态
     */
    public void setInfinityIconState(boolean show) {
        // Fills the missing arguments from the current entity and delegates. With no entity, every
        // overload does nothing.
        if (entity == null) {
            return;
        }
        setInfinityIconState(show, entity.getInfinityIconAssertDir());
    }

    /**
     * 更新无限icon的状态
     */
    public void setInfinityIconState(boolean show, String infinityIconAssertDir) {
        if (entity == null) {
            return;
        }
        setInfinityIconState(show, infinityIconAssertDir, entity.isHideInfinityIconWhenChecked());
    }

    /**
     * 更新无限icon的状态
     */
    public void setInfinityIconState(boolean show, String infinityIconAssertDir, boolean hideInfinityIconWhenChecked) {
        if (entity == null) {
            return;
        }
        // The entity is changed in place, so the new loop settings also apply to later updateViews
        // calls and to any other holder of this entity.
        this.entity.setInfinityIconAssertDir(infinityIconAssertDir);
        this.entity.setShowInfinityIcon(show);
        this.entity.setHideInfinityIconWhenChecked(hideInfinityIconWhenChecked);
        updateViews();
    }

    @Override
    public void setEntity(BottomItemEntity entity) {
        // Cleared before super.setEntity, because its updateViews call must see false in order to
        // load the new entity's icon.
        operationIconLoaded = false;
        super.setEntity(entity);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (icon != null) {
            icon.clearAnimation();
        }
        super.onDetachedFromWindow();
    }
}

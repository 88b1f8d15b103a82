/*
 * Horizontal row of star ImageViews built once in the constructor from styled attributes. setStar
 * repaints the stars as full, half or empty and reports the clamped whole-star count to an
 * optional listener. When clicking is enabled, a click on a star calls setStar with that star's
 * 1-based position. The drawable and size setters only change fields, so stars already added keep
 * their images until the next setStar, and their count and sizes stay fixed. The half-star image
 * is never read from attributes and is set only through setStarHalfDrawable.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

import java.math.BigDecimal;

/**
 * 星级RatingBar
 */
public class RatingBar extends LinearLayout {

    /**
     * 五角星的图片显示大小
     */
    private float starImageSize;

    /**
     * 两个五角星之间的间距
     */
    private float starImageMargin;

    /**
     * 星星个数
     */
    private int starCount;

    /**
     * 空的五角星图片
     */
    private Drawable starEmptyDrawable;

    /**
     * 完全填充的五角星图片
     */
    private Drawable starFillDrawable;

    /**
     * 半个填充的五角星图片，需要和前两张相同大小
     */
    private Drawable starHalfDrawable;

    /**
     * 判断是否可以点击，也就是是否可以更改，系统默认可以
     */
    private boolean mClickable;

    /**
     * 评分改变监听
     */
    private OnRatingChangeListener onRatingChangeListener;

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setmClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // getDimension returns pixels, so the defaults 20 and 30 are raw pixel values.
        starImageSize = mTypedArray.getDimension(R.styleable.RatingBar_starImageSize, 20);
        starImageMargin = mTypedArray.getDimension(R.styleable.RatingBar_starImageMargin, 30);
        starCount = mTypedArray.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starFill);
        mClickable = mTypedArray.getBoolean(R.styleable.RatingBar_clickable, true);
        mTypedArray.recycle();

        // Stars are added in order, so child index i is star i, which setStar and the click
        // handler rely on.
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = getStarImageView(context, attrs);
            // Each star is a square of the rounded size; for example, 20.4 px gives 20 px.
            LayoutParams params = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
            // Only stars after the first get a margin, so five stars with a 30 px margin span 5
            // star widths plus 4 × 30 px.
            if (i > 0) {
                params.leftMargin = (int) starImageMargin;
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickable) {
                        // A click on the third child sets rating 3 and notifies the listener even
                        // when the rating is unchanged.
                        setStar(indexOfChild(view) + 1);
                    }
                    // Click tracking runs on every click, including when changing the rating is
                    // disabled.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            addView(imageView, params);
        }
    }

    private ImageView getStarImageView(Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(starEmptyDrawable);
        return imageView;
    }

    /**
     * 设置评分等级
     *
     * @param index 评分等级
     */
    public void setStar(float index) {
        // The cast truncates toward zero. BigDecimal built from strings gives an exact fraction,
        // so 3.2 yields 0.2 and not float noise.
        int intIndex = (int) index;
        // 小数部分，大于0时显示半颗星
        float fraction = new BigDecimal(Float.toString(index)).subtract(new BigDecimal(Integer.toString(intIndex))).floatValue();
        // Clamps to the range 0 to starCount; with five stars, 7.5 fills all five, and for a
        // negative index the fraction is not positive, so all stars become empty.
        float count = Math.min(intIndex, starCount);
        count = Math.max(count, 0);
        for (int i = 0; i < count; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        // Any positive fraction shows a half star at intIndex; with index 3.2 and five stars,
        // stars 0-2 are full, 3 is half and 4 is empty. No half star is shown when intIndex is at or
        // past starCount.
        if (fraction > 0 && intIndex < starCount) {
            ((ImageView) getChildAt(intIndex)).setImageDrawable(starHalfDrawable);
            // Empties the stars after the half star; with index 3.2, only star 4 is cleared.
            for (int i = starCount - 1; i >= count + 1; i--) {
                ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        } else {
            // Empties every star from count onward; with index 5.0 and five stars, the loop does
            // not run.
            for (int i = starCount - 1; i >= count; i--) {
                ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        }
        if (onRatingChangeListener != null) {
            // The half star is dropped from the report, so an index of 3.5 notifies 3.
            onRatingChangeListener.onRatingChange((int) count);
        }
    }

    /**
     * 自定义接口
     */
    public interface OnRatingChangeListener {
        /**
         * 分数等级改变的时候回调
         */
        void onRatingChange(int RatingCount);
    }
}

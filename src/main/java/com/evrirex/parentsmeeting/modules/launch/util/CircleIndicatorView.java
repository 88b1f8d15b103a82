/*
 * Draws a row of rounded dots for ViewPager2 pages, with the current page shown as a wider bar
 * that slides toward the next dot while the user scrolls. Sizes, spacing and colors start from dp
 * defaults in init, and each setter changes one of them and redraws. setViewPager registers a page
 * callback that stores the current position and scroll offset. onDraw lays out the dots from these
 * values, centred horizontally in the view. The measured height is always the indicator height.
 */
package com.evrirex.parentsmeeting.modules.launch.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evrirex.parentsmeeting.modules.launch.R;

public class CircleIndicatorView extends View {
    private Paint defaultPaint;
    private Paint selectedPaint;
    private int defaultColor;
    private int selectedColor;
    private int defaultIndicatorWidth;
    private int selectedIndicatorWidth;
    private int indicatorHeight;
    private int spacing;
    private int indicatorCount;
    private int currentItem;
    /**
     * Ranges from 0 to 1 within one page step and shifts the selected bar by that fraction of a
     * dot-plus-gap step.
     */
    private float positionOffset;  // 表示当前页面的偏移量

    public CircleIndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);

        // set defaults
        defaultColor = 0xFFD8D8D8;
        selectedColor = getContext().getResources().getColor(R.color.UBIQ_COLOR_4949FC);
        // The defaults are given in dp and converted with the device density, so they keep their
        // physical size on any screen.
        defaultIndicatorWidth = dpToPx(context, 10);
        selectedIndicatorWidth = dpToPx(context, 20);
        indicatorHeight = dpToPx(context, 10);
        spacing = dpToPx(context, 16);

        defaultPaint.setColor(context.getColor(R.color.circle_radio_unselect));
        selectedPaint.setColor(context.getColor(R.color.UBIQ_COLOR_4949FC));

    }

    /**
     * A count of 0 makes onDraw return without drawing anything.
     */
    public void setIndicatorCount(int indicatorCount) {
        this.indicatorCount = indicatorCount;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        defaultPaint.setColor(defaultColor);
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        selectedPaint.setColor(selectedColor);
        invalidate();
    }

    public void setDefaultIndicatorWidth(int defaultIndicatorWidth) {
        this.defaultIndicatorWidth = defaultIndicatorWidth;
        invalidate();
    }

    public void setSelectedIndicatorWidth(int selectedIndicatorWidth) {
        this.selectedIndicatorWidth = selectedIndicatorWidth;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate();
    }

    /**
     * A null pager is ignored. Each call registers one more callback, and every callback writes
     * the same position and offset fields.
     */
    public void setViewPager(final ViewPager2 viewPager) {
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // While scrolling, position is the leftmost visible page and positionOffset
                    // moves the selected bar towards the next one.
                    currentItem = position;
                    // The qualified name is needed because the parameter has the same name as the
                    // field.
                    CircleIndicatorView.this.positionOffset = positionOffset;
                    invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    currentItem = position;
                    invalidate();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorCount == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // Centres a row of count-1 dot-plus-gap steps followed by one selected bar. With width
        // 1080, a 30px dot, 48px spacing, a 60px bar and 4 pages, (1080 - 78*3 - 60) / 2 gives
        // startX = 393.
        int startX = (width - (defaultIndicatorWidth + spacing) * (indicatorCount - 1) - selectedIndicatorWidth) / 2;
        int centerY = height / 2;

        for (int i = 0; i < indicatorCount; i++) {
            float left, right;
            Paint paint;
            // Every slot starts at startX + i * (dot width + spacing). The selected slot only
            // widens to the right, so with the defaults a 20dp bar in a 26dp step leaves a 6dp gap
            // before the next dot.
            if (i == currentItem) {
                // selected dot
                left = startX + i * (defaultIndicatorWidth + spacing);
                right = left + selectedIndicatorWidth;
                paint = selectedPaint;
            } else {
                // default dot
                left = startX + i * (defaultIndicatorWidth + spacing);
                right = left + defaultIndicatorWidth;
                paint = defaultPaint;
            }
            // A corner radius of half the height gives round ends, so a square 10dp dot is drawn
            // as a circle.
            canvas.drawRoundRect(left, centerY - indicatorHeight / 2, right, centerY + indicatorHeight / 2, indicatorHeight / 2, indicatorHeight / 2, paint);
        }

        // draw selected indicator
        float left = startX + currentItem * (defaultIndicatorWidth + spacing) + positionOffset * (defaultIndicatorWidth + spacing);
        float right = left + selectedIndicatorWidth;
        canvas.drawRoundRect(left, centerY - indicatorHeight / 2, right, centerY + indicatorHeight / 2, indicatorHeight / 2, indicatorHeight / 2, selectedPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width follows the parent's measure spec and the height is fixed to the indicator
        // height, whatever the spec asks.
        setMeasuredDimension(width, indicatorHeight);
    }

    /**
     * Converts dp to pixels with the same rounding as the fragment's dpToPx, so 16dp at density 3
     * gives 48px.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
}

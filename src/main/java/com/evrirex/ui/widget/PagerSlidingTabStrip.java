/*
 * Builds one tab view per adapter page inside a horizontal LinearLayout, scrolls that row to keep
 * the current tab in sight, and paints an underline and an indicator bar in onDraw. setViewPager
 * must come first: it registers the inner PageListener on the pager and builds the tabs, and later
 * rebuilds and style updates read the pager's adapter. The listener updates currentPosition and
 * currentPositionOffset as the pager scrolls, which drives both the strip's scroll and the
 * indicator's position. It then forwards each callback to the optional delegate listener.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrirex.ui.component.R;

/**
 * Row of tabs for a ViewPager (page titles, or icons when the adapter is an IconTabProvider) with
 * an indicator under the current tab that follows the paging.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * An adapter that implements this gets ImageButton tabs whose background switches between the
     * selected and unselected icon. The size arrays are {width, height} in pixels and are applied
     * only when tabs are not expanded.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);

        int getPageUnSelectIconResId(int position);

        int[] getPageIconResWidthAndHeight();

        int[] getPageUnSelectIconResWidthAndHeight();
    }

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;
    private int tabCount;
    /**
     * Page the indicator starts from. With currentPositionOffset (0 to 1) it says how far the
     * indicator has moved toward the next tab.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    /**
     * Gap kept between the strip's left edge and the tab being scrolled to.
     */
    private int scrollOffset;
    private int tabTextColor = 0xFF666666;
    private int tabBackgroundResId;
    private boolean shouldExpand;
    private boolean textAllCaps = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport makes the tab row at least as wide as the strip, which the weighted layout
        // used by shouldExpand depends on.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline and indicator are painted there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The dp defaults are set first so the styled attributes read below can override them.
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        scrollOffset = dp(52);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabTextColor, tabTextColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        a.recycle();
    }

    private int dp(int value) {
        // The result is truncated: 3 dp at density 2.75 gives 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Position changes reach the strip, and through it the delegate, only via this listener.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from the adapter. setViewPager must have run first, since pager is
        // read without a null check.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            if (pager.getAdapter() instanceof IconTabProvider) {
                // Left empty here; updateTabStyles sets its icon as the background.
                tab = new ImageButton(getContext());
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = pager.getAdapter().getPageTitle(i);
                // A null page title shows as an empty tab.
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                text.setAllCaps(textAllCaps);
                text.setTextColor(tabTextColor);
                tab = text;
            }
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            // Expanded tabs get width 0 and weight 1, so they share the width equally. Otherwise
            // each tab is as wide as its content plus padding.
            tabsContainer.addView(tab, i, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof ImageButton) {
                IconTabProvider provider = (IconTabProvider) pager.getAdapter();
                boolean selected = i == currentPosition;
                int[] size = selected ? provider.getPageIconResWidthAndHeight() : provider.getPageUnSelectIconResWidthAndHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                // Sizes are skipped when tabs are expanded or the array is null or shorter than
                // two.
                if (!shouldExpand && size != null && size.length >= 2) {
                    params.width = size[0];
                    params.height = size[1];
                    v.setLayoutParams(params);
                }
                v.setBackgroundResource(selected ? provider.getPageIconResId(i) : provider.getPageUnSelectIconResId(i));
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == currentPosition ? indicatorColor : tabTextColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Only the first tab at rest scrolls fully left. Any other target is shifted by
        // scrollOffset so the tabs before it stay partly visible. For example, tab left 300,
        // offset 40 and scrollOffset 156 give scrollTo(184), which HorizontalScrollView clamps to
        // its range.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab row, which can be wider than the visible strip.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        // Linear blend toward the next tab. With the current tab at 0 to 100, the next at 100 to
        // 250 and offset 0.4, the indicator runs from 40 to 160.
        if (currentPositionOffset > 0f && nextTab != null) {
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            // The strip scrolls by the same fraction of the current tab's width as the pager has
            // moved, so it tracks the swipe.
            scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Text colours and icons change only on selection, not during the scroll.
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the pager comes to rest, the strip is aligned to the selected tab with no
                // partial offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}

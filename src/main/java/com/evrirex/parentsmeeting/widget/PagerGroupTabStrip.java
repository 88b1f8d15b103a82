/*
 * Shows a horizontally scrolling row of tabs for a ViewPager in which each tab stands for a group
 * of consecutive pages instead of a single page. The tab count comes from a GroupTabProvider, or
 * else from the adapter's page count divided by tabGroupCount and rounded up. Each tab is either a
 * RelativeLayout wrapping a TextView or, when the adapter implements
 * PagerSlidingTabStrip.IconTabProvider, an ImageButton. setViewPager registers the inner
 * PageListener on the pager and builds the tabs. Each page event then maps a page position to a
 * tab index, restyles the tabs, scrolls the selected one toward the screen centre and forwards the
 * event to an optional delegate listener. draw paints fading masks over whichever edges still have
 * content scrolled out of view.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.Locale;

/**
 * 将若干个ViewPager视图作为一个分组标签进行分组
 */
public class PagerGroupTabStrip extends HorizontalScrollView {

    // @formatter:off
    private static final int[] ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };
    // @formatter:on
    String TAG = "PagerGroupTabStrip";
    Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Holds the gradient built most recently in draw; it is replaced every time an edge fade is
     * painted.
     */
    Shader mShader;
    /**
     * Receives every page event after the strip has handled it. It exists because setViewPager
     * replaces the pager's listener with pageListener, so outside code must register through
     * setOnPageChangeListener here.
     */
    public ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    /**
     * Single instance, registered on the pager in setViewPager and also returned by
     * getPageListener.
     */
    private final PageListener pageListener = new PageListener();
    private OnTabClick tabClick;
    private LinearLayout tabsContainer;
    private Paint rectPaint;
    private Paint dividerPaint;
    /**
     * Number of tabs built by the last notifyDataSetChanged; every restyle loop runs from 0 up to
     * this value.
     */
    private int tabCount;
    /**
     * Pages per tab when no GroupTabProvider is set, and the divisor in each page-to-tab mapping
     * in that mode. It must be set above zero before setViewPager in that mode, or the integer
     * division throws ArithmeticException.
     */
    private int tabGroupCount;
    /**
     * A page position, not a tab index; it is written by onPageScrolled, the global layout
     * callback and state restore, and read by updateTabStyles.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 1f;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0xFF666666;
    /**
     * Applied to the selected tab through TextView.setTextSize(float), which reads it as sp.
     * tabTextSize is applied as raw pixels instead.
     */
    private int indicatorTextSize = 17;
    private boolean shouldExpand = false;
    private boolean textAllCaps = true;
    private int scrollOffset = 80;
    private int indicatorHeight = 0;
    private int underlineHeight = 0;
    private int dividerPadding = 12;
    private int tabPadding = 12;
    /**
     * Raw pixels, not converted in the constructor; used as the left and right margin of each text
     * tab when shouldExpand is false.
     */
    private int tabTextMargin = 80;
    /**
     * Raw pixels, used as the left and right margin of each icon tab when shouldExpand is false.
     */
    private int tabIconMargin = 12;
    private int dividerWidth = 0;
    /**
     * Zero means the unselected text tab keeps its current width. A positive value overrides it,
     * but only when no GroupTabProvider supplies widths.
     */
    private int tabTextWidth = 0;
    /**
     * Same rule as tabTextWidth, applied to the selected text tab.
     */
    private int tabSelectTextWidth = 0;
    /**
     * When positive, it is also the height addTab gives every new text tab; otherwise new tabs
     * wrap their content.
     */
    private int tabTextHeight = 0;
    private int tabSelectTextHeight = 0;
    private int tabTextAugmenter = 0;
    private int tabTextSize = 17;
    private int tabTextColor = 0xFF666666;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.BOLD;
    /**
     * The XML tab background attribute can replace this unselected background. The selected
     * background below can only be changed through its setter.
     */
    private int tabBackgroundResId = R.drawable.selector_background_tab;
    private int tabSelectBackgroundResId = R.drawable.selector_background_tab;
    private Locale locale;
    /**
     * When true and the adapter implements PagerSlidingTabStrip.IconTabProvider,
     * notifyDataSetChanged builds ImageButton tabs instead of text tabs.
     */
    private boolean userIcon = true;
    /**
     * Gates only the page switch on a tab tap; the click tracking call still runs when this is
     * false.
     */
    private boolean isItemClickEnable = true;
    /**
     * One paint shared by both edge fades; each fade sets its own shader just before drawing.
     */
    Paint rightShaderPaint = new Paint();
    /**
     * When non-null, it replaces the fixed-size grouping arithmetic in tab count, titles, clicks,
     * widths and page-to-tab mapping.
     */
    GroupTabProvider groupTabProvider;

    public PagerGroupTabStrip(Context context) {
        this(context, null);
    }

    public PagerGroupTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerGroupTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Makes the tab container stretch to the scroll view's width when the tabs together are
        // narrower, which matters for shouldExpand weights.
        setFillViewport(true);
        // Clears the skip-drawing flag so that this view's own drawing pass runs.
        setWillNotDraw(false);

        // The only child of the scroll view; each tab is added to it and is found again by index.
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // These dp and sp defaults are converted to pixels first. XML attributes below then override
        // them with values that getDimensionPixelSize has already converted.
        tabTextSize = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
        scrollOffset = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight,
                        dm);
        underlineHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight,
                        dm);
        dividerPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        // For example, the 12 dp default at a density of 3.0 becomes 36 pixels.
        tabPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Indices 0 and 1 follow the order of ATTRS: textSize, then textColor.
        tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
        tabTextColor = a.getColor(1,
                tabTextColor);
        a.recycle();

        // get custom attrs
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        // The custom attributes reuse the PagerSlidingTabStrip styleable, so a layout configures
        // this view with the same pstsXxx attribute names.
        indicatorColor = a
                .getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor,
                        indicatorColor);
        underlineColor = a
                .getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor,
                        underlineColor);
        dividerColor = a
                .getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor,
                        dividerColor);
        indicatorHeight = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        tabBackgroundResId = a.getResourceId(
                R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a
                .getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand,
                        shouldExpand);
        scrollOffset = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = a
                .getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps,
                        textAllCaps);
        a.recycle();
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
        // Only used by views that set these params directly; tabs built here use either
        // expandedTabLayoutParams or fresh params from addTab and addIconTab.
        defaultTabLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 splits the container width equally. The same instance is shared by
        // every tab when shouldExpand is true, so the margins set in addTab and addIconTab are not
        // applied then.
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

    }

    /**
     * Only stores the provider; it takes effect at the next notifyDataSetChanged.
     */
    public void setGroupTabProvider(GroupTabProvider groupTabProvider) {
        this.groupTabProvider = groupTabProvider;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        // Replaces whatever single listener the pager had through setOnPageChangeListener; other
        // page events must go through delegatePageListener.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setTabClick(OnTabClick tabClick) {
        this.tabClick = tabClick;
    }

    public PageListener getPageListener() {
        return pageListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public boolean isUserIcon() {
        return userIcon;
    }

    public void setUserIcon(boolean userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Only stores the value; call notifyDataSetChanged to rebuild the tabs with it.
     */
    public void setTabGroupCount(int tabGroupCount) {
        this.tabGroupCount = tabGroupCount;
    }

    /**
     * Rebuilds every tab from scratch. Example without a provider: 10 pages with tabGroupCount 3
     * gives 10 / 3 = 3, and the remainder 1 adds a fourth tab. The titles are "1-3", "4-6", "7-9"
     * and "10-12", because endPage is computed from the group size, not clamped to the page count.
     */
    public void notifyDataSetChanged() {
        // Clearing first keeps child indices equal to tab indices, which every getChildAt(i)
        // lookup here depends on.
        tabsContainer.removeAllViews();
        if (groupTabProvider != null) {
            tabCount = groupTabProvider.getTabCount();
        } else {
            // 用于定义标签数，由tabGroupCount页拼接为分组标签
            tabCount = pager.getAdapter().getCount() / tabGroupCount;
            if (pager.getAdapter().getCount() % tabGroupCount != 0) {
                // 个数不够时多加一个标签
                tabCount++;
            }
        }
        String title;
        int firstPage;
        int endPage;
        for (int i = 0; i < tabCount; i++) {

            // 第1张标签为1-tabGroupCount页,依次类推
            firstPage = i * tabGroupCount + 1;
            endPage = (i + 1) * tabGroupCount;
            // The icon lookup passes the tab index i, not a page number, to the adapter.
            if (userIcon
                    && pager.getAdapter() instanceof PagerSlidingTabStrip.IconTabProvider) {
                addIconTab(i, ((PagerSlidingTabStrip.IconTabProvider) pager.getAdapter())
                        .getPageUnSelectIconResId(i));
            } else {
                if (groupTabProvider == null) {
                    title = firstPage + "-" + endPage;
                    addTextTab(i, title);
                } else {
                    addTextTab(i, groupTabProvider.getTabText(i));
                }
            }
        }
        // Styles tabs from currentPosition, which may still hold an earlier page until the layout
        // callback below updates it.
        updateTabStyles();
        // Child widths and lefts are zero before layout, so centering waits for the next global
        // layout. The listener removes itself so it runs once per rebuild.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Syncs the stored page with the pager; example: page 7 with tabGroupCount
                        // 3 centres tab 2.
                        currentPosition = pager.getCurrentItem();
                        scrollToChild(currentPosition, 0, "Global");
                    }
                });
    }

    /**
     * Wraps the text in a RelativeLayout so the tab's width and height can be changed while the
     * text stays centred. The id set below is how the restyle methods find the TextView again.
     */
    private void addTextTab(final int position, String title) {

        RelativeLayout parent = new RelativeLayout(getContext());
        TextView tab = new TextView(getContext());
        tab.setId(R.id.tv_pagergrouptabstrip_text);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        // tabTextSize holds pixels and is applied as such; indicatorTextSize is applied as sp.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tab.setIncludeFontPadding(false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(tab, params);

        addTab(position, parent);
    }

    /**
     * Counts the container's children, which equals tabCount right after a rebuild.
     */
    public int getItemCount() {
        return tabsContainer.getChildCount();
    }

    public View getItem(int position) {
        return tabsContainer.getChildAt(position);
    }

    /**
     * The icon is set as the background, so it stretches to whatever size the layout params give
     * the button.
     */
    private void addIconTab(final int position, int resId) {
        ImageButton tab = new ImageButton(getContext());
        tab.setBackgroundResource(resId);
        addIconTab(position, tab);
    }

    /**
     * A tap on tab index selects the first page of its group. Example: index 2 with tabGroupCount
     * 3 selects page 6. With a provider, getPagerPosition chooses the page instead.
     */
    private void addTab(final int index, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isItemClickEnable) {
                    int currentItem;
                    if (groupTabProvider != null) {
                        currentItem = groupTabProvider.getPagerPosition(index);
                    } else {
                        currentItem = index * tabGroupCount;
                    }
                    pager.setCurrentItem(currentItem);
                    // Called after the pager switch, with the number of tabs currently in the
                    // container.
                    if (tabClick != null) {
                        tabClick.onTabclick(index, tabsContainer.getChildCount(), v);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayout.LayoutParams layoutParams;
        // Uses the unselected text height when one is set; updateTabStyles later adjusts the
        // selected tab's size.
        if (tabTextHeight > 0) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabTextHeight);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.leftMargin = tabTextMargin;
        layoutParams.rightMargin = tabTextMargin;
        layoutParams.gravity = Gravity.CENTER;
        // Inserted at its own index, so the loop in notifyDataSetChanged must add tabs in
        // ascending order.
        tabsContainer.addView(tabView, index,
                shouldExpand ? expandedTabLayoutParams : layoutParams);
    }

    /**
     * Unlike addTab, the click always uses the fixed-size arithmetic, even when a GroupTabProvider
     * is set, and no OnTabClick callback is made.
     */
    private void addIconTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isItemClickEnable) {
                    pager.setCurrentItem(position * tabGroupCount);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        int[] pageIconResWidthAndHeight;
        // The cast holds because notifyDataSetChanged checked the adapter type before calling
        // here. Index 0 of the array is the width and index 1 is the height.
        pageIconResWidthAndHeight = ((PagerSlidingTabStrip.IconTabProvider) pager
                .getAdapter()).getPageIconResWidthAndHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pageIconResWidthAndHeight[0],
                pageIconResWidthAndHeight[1]);
        layoutParams.leftMargin = tabIconMargin;
        layoutParams.rightMargin = tabIconMargin;
        tabsContainer.addView(tabView, position,
                shouldExpand ? expandedTabLayoutParams : layoutParams);
    }

    /**
     * Restyles every tab for the page in currentPosition. Example: currentPosition 7 with
     * tabGroupCount 3 selects tab 7 / 3 = 2. Text tabs get colour, size, width, height and
     * background; icon tabs get their selected or unselected icon and size.
     */
    private void updateTabStyles() {
        logger.d("updateTabStyles:currentPosition=" + currentPosition);
        int currentIndex;
        if (groupTabProvider != null) {
            currentIndex = groupTabProvider.getTabIndex(currentPosition);
        } else {
            currentIndex = currentPosition / tabGroupCount;
        }
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof RelativeLayout) {
                RelativeLayout parent = (RelativeLayout) v;
                // Finds the TextView by the id given to it in addTextTab.
                TextView tab = (TextView) parent.findViewById(R.id.tv_pagergrouptabstrip_text);
                if (i == currentIndex) {
                    tab.setTextColor(indicatorColor);
                    // The one-argument setTextSize reads the value as sp.
                    tab.setTextSize(indicatorTextSize);
                    // The cast holds because every tab was added to the LinearLayout container.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                    if (groupTabProvider != null) {
                        int width = groupTabProvider.getTabWidth(i, true);
                        // A provider width of zero or less keeps the current width. Assigning only
                        // when the width differs avoids needless layout requests.
                        if (width > 0 && layoutParams.width != width) {
                            layoutParams.width = width;
                            parent.setLayoutParams(layoutParams);
                        }
                    } else {
                        if (tabSelectTextWidth > 0 && layoutParams.width != tabSelectTextWidth) {
                            layoutParams.width = tabSelectTextWidth;
                            parent.setLayoutParams(layoutParams);
                        }
                    }
                    // Height is checked separately on the same params object, so width and height
                    // can each change on their own.
                    if (tabSelectTextHeight > 0 && layoutParams.height != tabSelectTextHeight) {
                        layoutParams.height = tabSelectTextHeight;
                        parent.setLayoutParams(layoutParams);
                    }
                    v.setBackgroundResource(tabSelectBackgroundResId);
                } else {
                    tab.setTextColor(tabTextColor);
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                    if (groupTabProvider != null) {
                        int width = groupTabProvider.getTabWidth(i, false);
                        if (width > 0 && layoutParams.width != width) {
                            layoutParams.width = width;
                            parent.setLayoutParams(layoutParams);
                        }
                    } else {
                        if (tabTextWidth > 0 && layoutParams.width != tabTextWidth) {
                            layoutParams.width = tabTextWidth;
                            parent.setLayoutParams(layoutParams);
                        }
                    }
                    if (tabTextHeight > 0 && layoutParams.height != tabTextHeight) {
                        layoutParams.height = tabTextHeight;
                        parent.setLayoutParams(layoutParams);
                    }
                    v.setBackgroundResource(tabBackgroundResId);
                }
                // Caps are only switched on here; tabs are never set back to mixed case.
                if (textAllCaps) {
                    tab.setAllCaps(true);
                }
                if (tabTypeface != null) {
                    tab.setTypeface(tabTypeface, tabTypefaceStyle);
                }
            } else if (v instanceof ImageButton) {
                ImageButton tab = (ImageButton) v;
                PagerSlidingTabStrip.IconTabProvider iconTab = (PagerSlidingTabStrip.IconTabProvider) pager
                        .getAdapter();
                ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
                if (i == currentIndex) {
                    int[] pageIconResWidthAndHeight = iconTab
                            .getPageIconResWidthAndHeight();
                    if (layoutParams.width != pageIconResWidthAndHeight[0]
                            || layoutParams.height != pageIconResWidthAndHeight[1]) {
                        layoutParams.width = pageIconResWidthAndHeight[0];
                        layoutParams.height = pageIconResWidthAndHeight[1];
                        tab.setLayoutParams(layoutParams);
                    }
                    tab.setBackgroundResource(iconTab.getPageIconResId(i));
                } else {
                    int[] pageUnSelectIconResWidthAndHeight = iconTab
                            .getPageUnSelectIconResWidthAndHeight();
                    if (layoutParams.width != pageUnSelectIconResWidthAndHeight[0]
                            || layoutParams.height != pageUnSelectIconResWidthAndHeight[1]) {
                        layoutParams.width = pageUnSelectIconResWidthAndHeight[0];
                        layoutParams.height = pageUnSelectIconResWidthAndHeight[1];
                        tab.setLayoutParams(layoutParams);
                    }
                    tab.setBackgroundResource(iconTab.getPageUnSelectIconResId(i));
                }
            }
        }

    }

    /**
     * Applies the same text-tab styling as updateTabStyles, but for a given page position. It
     * skips icon tabs, caps and typeface. The method argument only labels log lines.
     */
    private void updateTabChange(int position, String method) {
        logger.d("updateTabChange:method=" + method + ",position=" + position
                + ",currentPosition=" + currentPosition);
        int selectIndex;
        if (groupTabProvider != null) {
            selectIndex = groupTabProvider.getTabIndex(position);
        } else {
            selectIndex = position / tabGroupCount;
        }
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof RelativeLayout) {
                RelativeLayout parent = (RelativeLayout) v;
                TextView tab = (TextView) parent.findViewById(R.id.tv_pagergrouptabstrip_text);
                if (i == selectIndex) {
                    logger.d("updateTabChange:method=" + method + ",i=" + i);
                    tab.setTextColor(indicatorColor);
                    tab.setTextSize(indicatorTextSize);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                    if (groupTabProvider != null) {
                        int width = groupTabProvider.getTabWidth(i, true);
                        if (width > 0 && layoutParams.width != width) {
                            layoutParams.width = width;
                            parent.setLayoutParams(layoutParams);
                        }
                    } else {
                        if (tabSelectTextWidth > 0 && layoutParams.width != tabSelectTextWidth) {
                            layoutParams.width = tabSelectTextWidth;
                            parent.setLayoutParams(layoutParams);
                        }
                    }
                    if (tabSelectTextHeight > 0 && layoutParams.height != tabSelectTextHeight) {
                        layoutParams.height = tabSelectTextHeight;
                        parent.setLayoutParams(layoutParams);
                    }
                    v.setBackgroundResource(tabSelectBackgroundResId);
                } else {
                    tab.setTextColor(tabTextColor);
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                    if (groupTabProvider != null) {
                        int width = groupTabProvider.getTabWidth(i, false);
                        if (width > 0 && layoutParams.width != width) {
                            layoutParams.width = width;
                            parent.setLayoutParams(layoutParams);
                        }
                    } else {
                        if (tabTextWidth > 0 && layoutParams.width != tabTextWidth) {
                            layoutParams.width = tabTextWidth;
                            parent.setLayoutParams(layoutParams);
                        }
                    }
                    if (tabTextHeight > 0 && layoutParams.height != tabTextHeight) {
                        layoutParams.height = tabTextHeight;
                        parent.setLayoutParams(layoutParams);
                    }
                    v.setBackgroundResource(tabBackgroundResId);
                }
            }
        }

    }

    /**
     * Restyles icon tabs only, for the given page; text tabs are skipped.
     */
    private void updateIconTabChange(int position) {
        int firstIndex;
        if (groupTabProvider != null) {
            firstIndex = groupTabProvider.getTabIndex(position);
        } else {
            firstIndex = position / tabGroupCount;
        }
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof ImageButton) {
                ImageButton tab = (ImageButton) v;
                ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
                PagerSlidingTabStrip.IconTabProvider iconTab = (PagerSlidingTabStrip.IconTabProvider) pager
                        .getAdapter();
                if (i == firstIndex) {
                    int[] pageIconResWidthAndHeight = iconTab
                            .getPageIconResWidthAndHeight();
                    if (layoutParams.width != pageIconResWidthAndHeight[0]
                            || layoutParams.height != pageIconResWidthAndHeight[1]) {
                        layoutParams.width = pageIconResWidthAndHeight[0];
                        layoutParams.height = pageIconResWidthAndHeight[1];
                        tab.setLayoutParams(layoutParams);
                    }
                    tab.setBackgroundResource(iconTab.getPageIconResId(i));
                } else {
                    int[] pageUnSelectIconResWidthAndHeight = iconTab
                            .getPageUnSelectIconResWidthAndHeight();
                    if (layoutParams.width != pageUnSelectIconResWidthAndHeight[0]
                            || layoutParams.height != pageUnSelectIconResWidthAndHeight[1]) {
                        layoutParams.width = pageUnSelectIconResWidthAndHeight[0];
                        layoutParams.height = pageUnSelectIconResWidthAndHeight[1];
                        tab.setLayoutParams(layoutParams);
                    }
                    tab.setBackgroundResource(iconTab.getPageUnSelectIconResId(i));
                }
            }
        }

    }

    /**
     * 将当前页所在的标签滚动到屏幕水平居中的位置。
     * @param position
     * @param offset
     */
    private void scrollToChild(int position, int offset, String method) {
        // With no tabs there is no child to centre on.
        if (tabCount == 0) {
            return;
        }
        int index;
        if (groupTabProvider != null) {
            index = groupTabProvider.getTabIndex(position);
        } else {
            index = position / tabGroupCount;
        }
        // Maps the page to its tab the same way the restyle methods do.
        View child = tabsContainer.getChildAt(index);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Centering is measured against the full display width in pixels rather than this view's
        // own width.
        int width = dm.widthPixels;
        int left = (width - child.getWidth()) / 2;
        // Example: display 1080 px, child width 200 at left 900 gives left = 440 and a scroll of
        // 900 - 440 = 460.
        int newScrollX = child.getLeft() - left;
        if (newScrollX != getScrollX()) {
            // HorizontalScrollView clamps scrollTo to its scroll range, so a negative result for
            // the first tabs stops at 0.
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Paints after the children, in content coordinates, which is why scrollX is added to every x
     * so the fades stay fixed on screen.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int scrollX = getScrollX();
        // 200 px is the fade width only when there are no tabs; otherwise it is half the first
        // tab's width, for example 120 px for a 240 px tab.
        int rightDelta = 200;
        if (tabsContainer.getChildCount() > 0) {
            View childAt = tabsContainer.getChildAt(0);
            rightDelta = childAt.getWidth() / 2;
        }
        // 两侧未滚动到底时绘制渐变遮罩
        if ((scrollX + getWidth()) != tabsContainer.getWidth()) {
            // The right fade runs from transparent to opaque light grey and ends at the right
            // edge. It is drawn whenever the view is not scrolled exactly to the end of the
            // container.
            mShader = new LinearGradient(getRight() + scrollX - rightDelta, getHeight() / 2,
                    getRight() + scrollX, getHeight() / 2, 0, 0xFFF3F3F3, Shader.TileMode.CLAMP);
            rightShaderPaint.setShader(mShader);
            canvas.drawRect(getRight() - rightDelta + scrollX, 0, getRight() + scrollX, getHeight(), rightShaderPaint);
        }
        // The left fade is drawn only once the strip has scrolled away from its start. It is
        // opaque at the left edge and fades to transparent over rightDelta pixels.
        if (scrollX > 0) {
            mShader = new LinearGradient(scrollX, getHeight() / 2, scrollX + rightDelta, getHeight() / 2,
                    0xFFF3F3F3, 0, Shader.TileMode.CLAMP);
            rightShaderPaint.setShader(mShader);
            canvas.drawRect(scrollX, 0, scrollX + rightDelta, getHeight(), rightShaderPaint);
        }
    }

    /**
     * Adds nothing to the superclass drawing; the edge fades are painted in draw instead.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }
    }

    /**
     * invalidate alone does not recolour text tabs; the new colour shows at the next
     * updateTabStyles or updateTabChange.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    /**
     * Stores a pixel value and requests a redraw.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * Stores a pixel value, replacing the converted default or XML value.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Only requests a layout. Tabs already added keep their params until notifyDataSetChanged
     * rebuilds them.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    /**
     * Only stored; it takes effect at the next updateTabStyles, and only when true.
     */
    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

    /**
     * Takes pixels and restyles the tabs at once.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public int getTextSize() {
        return tabTextSize;
    }

    /**
     * Restyles at once, so unselected tabs pick up the new colour right away.
     */
    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return tabTextColor;
    }

    /**
     * Restyles at once; the style argument is passed along with the typeface to each text tab.
     */
    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Only stored; applied to unselected tabs at the next restyle.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
    }

    public int getTabBackground() {
        return tabBackgroundResId;
    }

    public int getTabSelectBackgroundResId() {
        return tabSelectBackgroundResId;
    }

    /**
     * Only stored; applied to the selected tab at the next restyle.
     */
    public void setTabSelectBackgroundResId(int tabSelectBackgroundResId) {
        this.tabSelectBackgroundResId = tabSelectBackgroundResId;
    }

    /**
     * Stores the value in pixels, then reruns updateTabStyles.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return this.tabPadding;
    }

    public int getTabTextMargin() {
        return tabTextMargin;
    }

    /**
     * Read only in addTab, so it affects tabs built by the next notifyDataSetChanged.
     */
    public void setTabTextMargin(int tabTextMargin) {
        this.tabTextMargin = tabTextMargin;
    }

    public int getTabIconMargin() {
        return tabIconMargin;
    }

    /**
     * Read only in addIconTab, so it affects icon tabs built later.
     */
    public void setTabIconMargin(int tabIconMargin) {
        this.tabIconMargin = tabIconMargin;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores only the page position. A later notifyDataSetChanged overwrites it with the
        // pager's current item once layout runs.
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * Wraps the superclass state and appends currentPosition; writeToParcel and the Parcel
     * constructor must use the same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * Static creator required by Parcelable to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    /**
     * Lets a caller define uneven groups. getTabIndex maps a page to its tab, getPagerPosition
     * maps a tab to the page its click opens, and getTabWidth returns a width for the selected or
     * unselected state, where zero or less keeps the current width.
     */
    public interface GroupTabProvider {

        public int getTabCount();

        public int getPagerPosition(int tabIndex);

        public int getTabIndex(int pagerPosition);

        public String getTabText(int tabIndex);

        public int getTabWidth(int tabIndex, boolean select);
    }

    /**
     * The instanceof checks and casts in this class test PagerSlidingTabStrip.IconTabProvider, not
     * this nested interface. Its size arrays hold width at index 0 and height at index 1.
     */
    public interface IconTabProvider {

        public int getPageIconResId(int position);

        public int[] getPageIconResWidthAndHeight();

        public int getPageUnSelectIconResId(int position);

        public int[] getPageUnSelectIconResWidthAndHeight();
    }

    /**
     * Treated as sp when applied to the selected tab; only stored here.
     */
    public void setIndicatorTextSize(int indicatorTextSize) {
        this.indicatorTextSize = indicatorTextSize;
    }

    /**
     * Invoked only from text-tab clicks, after the pager has switched, with the tab index, the tab
     * count and the tapped view.
     */
    public static interface OnTabClick {

        void onTabclick(int tabIndex, int tabCount, View view);
    }

    public boolean getIsItemClickEnable() {
        return isItemClickEnable;
    }

    /**
     * When false, taps no longer change the page.
     */
    public void setIsItemClickEnable(boolean enable) {
        this.isItemClickEnable = enable;
    }

    /**
     * The strip's own page listener: it keeps the tabs styled and centred as the pager moves, then
     * forwards each event to delegatePageListener.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {


        /**
         * Called repeatedly during a drag with the left page of the visible pair. Example with
         * tabGroupCount 3: while moving from page 2 to page 3, position stays 2 (tab 0). Tab 1 is
         * selected only once position becomes 3.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            int index;
            if (groupTabProvider != null) {
                index = groupTabProvider.getTabIndex(position);
            } else {
                index = position / tabGroupCount;
            }
            View child = tabsContainer.getChildAt(index);
            logger.i("onPageScrolled:position=" + position + ",index=" + index + ",child=" + child
                    + ",positionOffset=" + positionOffset);
            // The child is null when the mapped index has no tab, for example before tabs are
            // built; then no scroll, restyle or forwarding happens.
            if (child == null) {
                return;
            }

            scrollToChild(currentPosition, 0, "Scrolled");

            updateTabChange(currentPosition, "Scrolled");

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        public void onPageScrollStateChanged(int state) {

            // Once scrolling settles, the pager's final page is used for one last restyle and
            // re-centre.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                updateTabChange(pager.getCurrentItem(), "State");
                int currentPageNum = pager.getCurrentItem();
                scrollToChild(currentPageNum, 0, "State");
            }

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        /**
         * Only icon tabs are updated here; text tabs follow the scroll events above.
         */
        public void onPageSelected(int position) {
            logger.d("onPageSelected:position=" + position);

            updateIconTabChange(position);

            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

    }

    /**
     * Only stored; dividerPaint took its stroke width in the constructor.
     */
    public void setdividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    /**
     * Takes effect at the next restyle, and only when no GroupTabProvider is set.
     */
    public void setTabTextWidth(int tabTextWidth) {
        this.tabTextWidth = tabTextWidth;
    }

    /**
     * Only stored.
     */
    public void setTabTextAugmenter(int tabTextAugmenter) {
        this.tabTextAugmenter = tabTextAugmenter;
    }

    public void setTabSelectTextWidth(int tabSelectTextWidth) {
        this.tabSelectTextWidth = tabSelectTextWidth;
    }

    /**
     * Also sets the height of tabs created by addTab from then on.
     */
    public void setTabTextHeight(int height) {
        this.tabTextHeight = height;
    }

    /**
     * Applied to the selected text tab at the next restyle.
     */
    public void setTabSelectTextHeight(int height) {
        this.tabSelectTextHeight = height;
    }
}

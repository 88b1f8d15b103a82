/*
 * Wraps a single content child in a RelativeLayout and lays an inflated empty, error or loading
 * page over it, or shows loading as a full-window dialog. XML attributes read at construction
 * choose the layouts, hints, background colors, padding, retry-view ids and the default loading
 * style. Hints and colors are applied only to the built-in default layouts. Every public show call
 * goes through showPage, which removes the previous extra page, records the new state, builds the
 * next page in handPageByState and then notifies the state listener. No show call has an effect
 * until onContentViewAdded has captured the content child, and dialog loading also needs
 * attachToActivity first.
 */
package com.evrirex.ui.widget.pagestate;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;
import com.evrirex.ui.dataload.XesCommonLoadingView;

/**
 * <继承自RelativeLayout的状态切换布局>
 *
 */
public class PageStateLayout extends RelativeLayout implements PageStateChange {
    /**
     * Used when the loadingHint attribute is missing or empty, so the default loading page still
     * has text.
     */
    private static final String DEFAULT_LOADING_HINT = "加载中...";

    /**
     * Values of loadingStyle; handPageByState treats any value other than DIALOG as the in-layout
     * loading page.
     */
    public static final int LOADING_STYLE_NORMAL = 1;   // 使用自身view的填充显示
    public static final int LOADING_STYLE_DIALOG = 2;   // 使用对话框显示

    /**
     * Values of loadingType; getLoadingLayout restyles the default loading page only for these
     * two, and any other value keeps the layout's own look.
     */
    public static final int LOADING_TYPE_EMPTY = 1;   // 只有动画
    public static final int LOADING_TYPE_CONTENT = 2;   // 中间一个块状背景


    //内容页
    public static final int PAGE_STATE_CONTENT = 0;
    //错误页
    public static final int PAGE_STATE_ERROR_NET = -1;
    /**
     * State codes: 0 is content and the negatives each pick a page in handPageByState; showError
     * accepts any int, and a code that matches no case leaves the content visible with no extra
     * page.
     */
    public static final int PAGE_STATE_ERROR_SERVER = -2;
    //空页面
    public static final int PAGE_STATE_EMPTY = -3;
    //加载页面
    public static final int PAGE_STATE_LOADING = -4;

    /**
     * Needed only for LOADING_STYLE_DIALOG; while it is null, dialog-style loading shows nothing
     * over the content.
     */
    protected Activity mActivity;
    //包装的内容view
    protected ViewGroup contentLayout;
    //额外的页面view
    protected View curExtraPageView;

    /**
     * Both listeners are read at event time, so they take effect even if set after a page was
     * built.
     */
    protected OnPageStateChangeListener onPageStateChangeListener;
    protected OnStatePageClickListener onStatePageClickListener;
    /**
     * At most one dialog is held; handPageByState replaces it on each dialog-style load and
     * dismisses it on any other state.
     */
    private PageStateLoadingDialog pageStateLoadingDialog;

    //xml中设置得资源id
    protected int emptyResId;
    /**
     * A layout id of 0 or less disables that page: its getter returns null, and the state then
     * adds nothing and keeps the content visible.
     */
    protected int errorNetResId;
    protected int errorServerResId;
    protected int loadingResId;

    /**
     * Ids of the retry view looked up inside each error page; both default to the same id, and a
     * page without such a view gets no click handling.
     */
    protected int errorServerClickResId;
    protected int errorNetClickResId;

    //用于显示加载动画的方式
    protected int loadingStyle;
    //显示动画样式的不同
    protected int loadingType;

    /**
     * Apart from loadingHint these stay null when the attribute is absent, and the default
     * layout's own text is then left unchanged.
     */
    protected String loadingHint;
    protected String emptyHint;
    protected String errorNetHint;
    protected String errorServerHint;

    /**
     * Background colors for the default layouts, all falling back to page_bg_default; a value of 0
     * (fully transparent) is not applied to the empty or error pages.
     */
    protected int loadingBgColor;
    protected int emptyBgColor;
    protected int errorNetBgColor;
    protected int errorServerBgColor;

    /**
     * Pixel padding for the top and bottom of each inflated page; the same setPadding call also
     * resets its left and right padding to 0.
     */
    protected int childViewPaddingTop;
    protected int childViewPaddingBottom;

    /**
     * When true, the content child and each extra page are made clickable, so they consume touches
     * instead of passing them on.
     */
    protected boolean isChildClickable = true;

    /**
     * Starts as loading even though nothing is shown until the first show call; showPage
     * overwrites it before building each page.
     */
    protected int curPageState = PAGE_STATE_LOADING;
    protected LayoutInflater layoutInflater;

    public PageStateLayout(Context context) {
        this(context, null);
    }

    public PageStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read here, so every field above holds its XML or fallback value before any
     * page is built.
     */
    public PageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(getContext());
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * defStyle is not used: 0 is passed for both default-style arguments, and the second argument
     * of each getter is the fallback when an attribute is not resolved.
     */
    protected void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PageStateLayout, 0, 0);
        try {
            emptyResId = a.getResourceId(R.styleable.PageStateLayout_emptyLayoutId, R.layout.page_state_empty);
            errorNetResId = a.getResourceId(R.styleable.PageStateLayout_errorNetLayoutId, R.layout.page_state_error_net);
            errorServerResId = a.getResourceId(R.styleable.PageStateLayout_errorServerLayoutId, R.layout.page_state_error_server);
            loadingResId = a.getResourceId(R.styleable.PageStateLayout_loadingLayoutId, R.layout.page_state_loading);

            errorServerClickResId = a.getResourceId(R.styleable.PageStateLayout_errorServerClickId, R.id.page_state_btn_error_retry);
            errorNetClickResId = a.getResourceId(R.styleable.PageStateLayout_errorNetClickId, R.id.page_state_btn_error_retry);
            loadingStyle = a.getInt(R.styleable.PageStateLayout_loadStyle, LOADING_STYLE_NORMAL);
            loadingType = a.getInt(R.styleable.PageStateLayout_loadType, LOADING_TYPE_EMPTY);

            loadingHint = a.getString(R.styleable.PageStateLayout_loadingHint);
            emptyHint = a.getString(R.styleable.PageStateLayout_emptyHint);
            errorNetHint = a.getString(R.styleable.PageStateLayout_errorNetHint);
            errorServerHint = a.getString(R.styleable.PageStateLayout_errorServerHint);



            // One shared fallback color, which each of the four page backgrounds can override
            // separately.
            int defaultColor = getResources().getColor(R.color.page_bg_default);
            loadingBgColor = a.getColor(R.styleable.PageStateLayout_loadingLayoutBg, defaultColor);
            emptyBgColor = a.getColor(R.styleable.PageStateLayout_emptyLayoutBg, defaultColor);
            errorNetBgColor = a.getColor(R.styleable.PageStateLayout_errorNetLayoutBg, defaultColor);
            errorServerBgColor = a.getColor(R.styleable.PageStateLayout_errorServerLayoutBg, defaultColor);

            // Dimensions are converted to whole pixels, defaulting to no padding.
            childViewPaddingTop = a.getDimensionPixelSize(R.styleable.PageStateLayout_childViewPaddingTop, 0);
            childViewPaddingBottom = a.getDimensionPixelSize(R.styleable.PageStateLayout_childViewPaddingBottom, 0);
            isChildClickable = a.getBoolean(R.styleable.PageStateLayout_isChildClickable, true);

            if (TextUtils.isEmpty(loadingHint)) {
                loadingHint = DEFAULT_LOADING_HINT;
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a lookup throws.
            a.recycle();
        }
    }

    /**
     * Call this before any dialog-style loading, because the activity becomes the dialog's
     * context.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void showContent() {
        showPage(PAGE_STATE_CONTENT);
    }

    /**
     * @param errorState 错误状态
     */
    @Override
    public void showError(int errorState) {
        // The code is passed to showPage unchecked; showErrorNet and showErrorServer pass the two
        // codes that have error pages.
        showPage(errorState);
    }

    public void showErrorServer() {
        showError(PAGE_STATE_ERROR_SERVER);
    }

    public void showErrorNet() {
        showError(PAGE_STATE_ERROR_NET);
    }

    @Override
    public void showEmpty() {
        showPage(PAGE_STATE_EMPTY);
    }

    @Override
    public void showLoading(int style, int type) {
        // Style and type are stored rather than used once, so they replace the XML values for
        // every later loading page as well.
        this.loadingStyle = style;
        this.loadingType = type;
        showPage(PAGE_STATE_LOADING);
    }

    /**
     * Returns early until onContentViewAdded has set contentLayout; for example, a layout built in
     * code that never calls it ignores every show call.
     */
    private void showPage(int pageState) {
        int count = getChildCount();
        // 第一个必须为contentlayout
        if (count < 1 || contentLayout == null) {
            return;
        }
        // 移除start and end上额外的布局，过滤掉contentlayout
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == contentLayout) {
                continue;
            }
            // Drops the previous empty, error or loading page before the next one is added.
            removeView(child);
        }
        // 更新当前页面状态
        curPageState = pageState;
        //处理当前page
        curExtraPageView = handPageByState(curPageState);
        // The listener receives the requested code after the page is built, including codes that
        // matched no case.
        if (onPageStateChangeListener != null) {
            onPageStateChangeListener.onPageStateChanged(pageState);
        }
    }

    /**
     * Returns the view added over the content, or null for content, dialog loading, an unknown
     * code or a disabled layout. Empty and error pages hide the content as INVISIBLE, which keeps
     * its size in the layout, while loading leaves it visible underneath.
     */
    protected View handPageByState(int pageState) {
        View fillView = null;
        boolean isContentVisible = true;
        switch (pageState) {
            case PAGE_STATE_CONTENT:
                break;
            case PAGE_STATE_EMPTY:
                fillView = getEmptyLayout();
                if (fillView != null) {
                    addView(fillView);
                    isContentVisible = false;
                }
                break;
            case PAGE_STATE_ERROR_SERVER:
                //网络服务异常
                fillView = getErrorServerLayout();
                if (fillView != null) {
                    addView(fillView);
                    isContentVisible = false;
                }
                break;
            case PAGE_STATE_ERROR_NET:
                //网络连接异常
                fillView = getErrorNetLayout();
                if (fillView != null) {
                    addView(fillView);
                    isContentVisible = false;
                }
                break;
            case PAGE_STATE_LOADING:
                //加载，内容view保持可见
                if (loadingStyle == LOADING_STYLE_DIALOG) {
                    if (mActivity != null) {
                        // A new dialog is made on each call; a dialog shown earlier is closed
                        // first, and only the latest is kept.
                        if (pageStateLoadingDialog != null) {
                            pageStateLoadingDialog.dismiss();
                        }
                        pageStateLoadingDialog = new PageStateLoadingDialog(mActivity);
                        pageStateLoadingDialog.show();
                    }
                } else {
                    // The loading page is added on top of the content, which stays visible, so the
                    // content shows through wherever the loading background is transparent.
                    ViewGroup loadingLayout = getLoadingLayout();
                    if (loadingLayout != null) {
                        addView(loadingLayout);
                        fillView = loadingLayout;
                    }
                }
                break;
        }

        // Also makes the content visible again after an earlier empty or error page hid it.
        contentLayout.setVisibility(isContentVisible ? VISIBLE : INVISIBLE);

        // Any state other than loading closes a dialog left over from an earlier load; the
        // reference itself is kept until the next dialog load replaces it.
        if (pageStateLoadingDialog != null && (pageState != PAGE_STATE_LOADING)) {
            pageStateLoadingDialog.dismiss();
        }

        /**
         * 设置view的点击是否可用
         */
        if (fillView != null && isChildClickable) {
            // Loading pages are made clickable too, so touches do not reach the content while it
            // loads.
            fillView.setClickable(true);
        }
        return fillView;
    }

    /**
     * 获取错误页布局
     */
    protected ViewGroup getErrorNetLayout() {
        ViewGroup errorView = null;
        if (errorNetResId > 0) {
            // A new view is inflated on each call and not attached here; handPageByState adds it,
            // and the cast requires the layout's root to be a ViewGroup.
            errorView = (ViewGroup) layoutInflater.inflate(errorNetResId, this, false);
            // 如果是使用默认的错误布局，可以定制这个布局上的一些属性
            if (errorNetResId == R.layout.page_state_error_net) {
                // A color int is ARGB, so opaque colors with alpha 0xFF are negative, for example
                // 0xFFFFFFFF == -1; only a fully transparent 0 is skipped.
                if (errorNetBgColor != 0) {
                    errorView.setBackgroundColor(errorNetBgColor);
                }
                if (!TextUtils.isEmpty(errorNetHint)) {
                    TextView tipView = (TextView) errorView.findViewById(R.id.page_state_tv_error_msg);
                    tipView.setText(errorNetHint);
                }
            }
            // Custom layouts also get the retry handler, provided they contain a view with
            // errorNetClickResId.
            final View btn = errorView.findViewById(errorNetClickResId);
            if (btn != null) {
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onStatePageClickListener != null) {
                            onStatePageClickListener.onErrorNetStateClick();
                        }
                        // The click is passed to the Sensors Data auto-track helper even when no
                        // listener is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            //设置子view的布局
            errorView.setPadding(0, childViewPaddingTop, 0, childViewPaddingBottom);
        }
        return errorView;
    }


    /**
     * Mirrors getErrorNetLayout with the server-error layout, hint, color and click id, and calls
     * onErrorServerStateClick instead.
     */
    protected ViewGroup getErrorServerLayout() {
        ViewGroup errorView = null;
        if (errorServerResId > 0) {
            errorView = (ViewGroup) layoutInflater.inflate(errorServerResId, this, false);
            if (errorServerResId == R.layout.page_state_error_server) {
                // Same rule as the net error page: only a fully transparent 0 is skipped.
                if (errorServerBgColor != 0) {
                    errorView.setBackgroundColor(errorServerBgColor);
                }
                if (!TextUtils.isEmpty(errorServerHint)) {
                    TextView tipView = (TextView) errorView.findViewById(R.id.page_state_tv_error_msg);
                    tipView.setText(errorServerHint);
                }
            }
            final View btn = errorView.findViewById(errorServerClickResId);
            if (btn != null) {
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onStatePageClickListener != null) {
                            onStatePageClickListener.onErrorServerStateClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            errorView.setPadding(0, childViewPaddingTop, 0, childViewPaddingBottom);
        }
        return errorView;
    }

    /**
     * Built like the error pages but with no retry view, so the empty page raises no click
     * callback.
     */
    protected ViewGroup getEmptyLayout() {
        ViewGroup emptyView = null;
        if (emptyResId > 0) {
            emptyView = (ViewGroup) layoutInflater.inflate(emptyResId, this, false);
            if (emptyResId == R.layout.page_state_empty) {
                // Same rule: only a fully transparent 0 is skipped.
                if (emptyBgColor != 0) {
                    emptyView.setBackgroundColor(emptyBgColor);
                }
                if (!TextUtils.isEmpty(emptyHint)) {
                    TextView tipView = (TextView) emptyView.findViewById(R.id.page_state_tv_empty_msg);
                    tipView.setText(emptyHint);
                }
            }
            emptyView.setPadding(0, childViewPaddingTop, 0, childViewPaddingBottom);
        }
        return emptyView;
    }

    /**
     * Padding is applied to custom layouts too, but the hint, the backgrounds and starting the
     * animation are handled only for the default layout.
     */
    protected ViewGroup getLoadingLayout() {
        ViewGroup loadingView = null;
        if (loadingResId > 0) {
            loadingView = (ViewGroup) layoutInflater.inflate(loadingResId, this, false);
            loadingView.setPadding(0, childViewPaddingTop, 0, childViewPaddingBottom);
            if (loadingResId == R.layout.page_state_loading) {
                TextView tipView = (TextView) loadingView.findViewById(R.id.page_state_tv_loading_msg);
                tipView.setText(loadingHint);
                // 设置加载布局展示方式
                ViewGroup loadingAnimalView = (ViewGroup) loadingView.findViewById(R.id.page_state_ll_container);
                // CONTENT makes the page transparent and draws a block behind the animation with
                // its hint shown. EMPTY fills the page with loadingBgColor, clears the block and
                // hides the hint as INVISIBLE, which keeps the hint's space.
                if (loadingType == LOADING_TYPE_CONTENT) {
                    loadingView.setBackgroundColor(Color.TRANSPARENT);
                    loadingAnimalView.setBackgroundResource(R.drawable.ic_common_loading_bg);
                    tipView.setVisibility(View.VISIBLE);
                } else if (loadingType == LOADING_TYPE_EMPTY) {
                    loadingAnimalView.setBackgroundColor(Color.TRANSPARENT);
                    loadingView.setBackgroundColor(loadingBgColor);
                    tipView.setVisibility(View.INVISIBLE);
                }

                XesCommonLoadingView loadingViewCustom = (XesCommonLoadingView) loadingView.findViewById(R.id.xes_comm_load_view);
                // The animation starts while the page is being built, before handPageByState adds
                // it.
                loadingViewCustom.startLoadingView();
            }
        }
        return loadingView;
    }

    /**
     * Captures the content only when there is exactly one child; with zero or several children
     * contentLayout keeps its previous value, so an XML layout wrapping two children ignores every
     * show call.
     */
    public void onContentViewAdded() {
        final int count = getChildCount();
        if (count != 1) {
            return;
        }
        // The cast requires the content child to be a ViewGroup.
        contentLayout = (ViewGroup) getChildAt(0);
        if (isChildClickable) {
            contentLayout.setClickable(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the layout is inflated from XML this runs after its children exist, so the single
        // XML child becomes the content.
        onContentViewAdded();
    }

    @Override
    protected void onAttachedToWindow() {
        // Restarts the dialog's animation when the view rejoins a window while the dialog is still
        // showing, pairing with the stop in onDetachedFromWindow.
        super.onAttachedToWindow();
        if (pageStateLoadingDialog != null && pageStateLoadingDialog.isShowing()) {
            pageStateLoadingDialog.startLoadingView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pageStateLoadingDialog != null && pageStateLoadingDialog.isShowing()) {
            pageStateLoadingDialog.stopLoadView();
        }
    }

    public void setOnPageStateChangeListener(OnPageStateChangeListener onPageStateChangeListener) {
        this.onPageStateChangeListener = onPageStateChangeListener;
    }

    public void setOnStatePageClickListener(OnStatePageClickListener onStatePageClickListener) {
        this.onStatePageClickListener = onStatePageClickListener;
    }



    public interface OnPageStateChangeListener {
        void onPageStateChanged(int pageState);
    }

    /**
     * Called from the click handlers on the retry views of the two error pages.
     */
    public interface OnStatePageClickListener {
        void onErrorServerStateClick();

        void onErrorNetStateClick();
    }

}

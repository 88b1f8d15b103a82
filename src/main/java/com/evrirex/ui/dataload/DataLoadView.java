/*
 * Shows one overlay at a time over whatever this view covers: a loading animation or an
 * error/empty panel, each inflated fresh on every show call. Each show method first removes all
 * children and clears the other overlay's reference, so at most one overlay is attached. Each hide
 * method removes only its own overlay and then hides this view. The setters only store texts,
 * color and image resource ids, listeners and flags, and the next show call reads them, so
 * configure before showing. The view starts GONE and is clickable, so while visible it takes the
 * touches meant for views beneath it.
 */
package com.evrirex.ui.dataload;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

public class DataLoadView extends RelativeLayout {
    /**
     * Picks which of the error panel's image, tip and button are visible when the no-argument
     * showErrorView runs. Only values 1 to 4 are handled, and any other value leaves all three
     * hidden, apart from the empty-state button described below.
     */
    private int layoutType = 1;
    /**
     * 1 fills the panel with request-error image and texts, 2 with empty-data ones; any other
     * value sets neither, leaving the inflated layout's own content.
     */
    private int dataType = 1;
    /**
     * Non-null only while the error panel is attached; loadingView plays the same role for the
     * loading overlay, and each show method nulls the other one.
     */
    private View vErrorLayout;
    private String webErrorTipResource;
    private String dataIsEmptyTipResource;
    private String btnRefreshTips;
    /**
     * Holds a color resource id, not a color value, because showErrorView resolves it through
     * getResources().getColor; 0 means unset. errorBackgroundColor and emptyBackgroundColor follow
     * the same rule.
     */
    private int backGroundColor;
    private OnClickLoadListener errorRefreshListener;
    /**
     * Starts true, so the loading panel gets loadingBackgroundRes unless this is turned off; when
     * false its background is cleared with resource 0.
     */
    private boolean isShowLoadingBackground = true;
    private View loadingView;
    private String loadingTextTips;
    private int loadingBackgroundRes = R.drawable.ic_common_loading_bg;
    private Context context;
    private int errorBackgroundColor;
    /**
     * When true the panel is transparent whatever background colors are set.
     */
    private boolean transparentError;
    private int errorBackgroundImageResId;
    private OnClickLoadListener rightListener;
    private String btnRefreshRightTips;
    private OnClickLoadListener emptyListener;
    private String btnEmptyTips;
    private int emptyBackgroundColor;
    private int loadingAnimDrawableId;
    private int emptyBackgroundImageResId;
    /**
     * Pixels from the top of the error panel to its content; 0 or less keeps the layout's own
     * placement.
     */
    private int offsetTop;
    /**
     * When true, detaching from the window leaves the loading overlay in place instead of removing
     * it.
     */
    private boolean isSupportedViewPager2;
    public DataLoadView(Context context) {
        this(context, null);
    }

    public DataLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Starting GONE means nothing is drawn until a show method runs.
     */
    public DataLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setClickable(true);
        setFocusable(true);
        setVisibility(GONE);
    }

    public boolean isSupportedViewPager2() {
        return isSupportedViewPager2;
    }

    public void setSupportedViewPager2(boolean supportedViewPager2) {
        isSupportedViewPager2 = supportedViewPager2;
    }

    public String getBtnEmptyTips() {
        return btnEmptyTips;
    }

    public void setBtnEmptyTips(String btnEmptyTips) {
        this.btnEmptyTips = btnEmptyTips;
    }

    public int getOffsetTop() {
        return offsetTop;
    }

    public void setOffsetTop(int offsetTop) {
        this.offsetTop = offsetTop;
    }

    public int getLoadingAnimDrawableId() {
        return loadingAnimDrawableId;
    }

    public void setLoadingAnimDrawableId(int loadingAnimDrawableId) {
        this.loadingAnimDrawableId = loadingAnimDrawableId;
    }

    public int getEmptyBackgroundColor() {
        return emptyBackgroundColor;
    }

    public void setEmptyBackgroundColor(int emptyBackgroundColor) {
        this.emptyBackgroundColor = emptyBackgroundColor;
    }

    public int getErrorBackgroundColor() {
        return errorBackgroundColor;
    }

    public void setErrorBackgroundColor(int errorBackgroundColor) {
        this.errorBackgroundColor = errorBackgroundColor;
    }

    public void setTransparentError(boolean transparentError) {
        this.transparentError = transparentError;
    }

    public OnClickLoadListener getErrorRefreshListener() {
        return errorRefreshListener;
    }

    public void setErrorRefreshListener(OnClickLoadListener errorRefreshListener) {
        this.errorRefreshListener = errorRefreshListener;
    }

    public OnClickLoadListener getRightListener() {
        return rightListener;
    }

    public void setRightListener(OnClickLoadListener rightListener) {
        this.rightListener = rightListener;
    }

    public int getErrorBackgroundImageResId() {
        return errorBackgroundImageResId;
    }

    public void setErrorBackgroundImageResId(int errorBackgroundImageResId) {
        this.errorBackgroundImageResId = errorBackgroundImageResId;
    }

    public String getBtnRefreshRightTips() {
        return btnRefreshRightTips;
    }

    public void setBtnRefreshRightTips(String btnRefreshRightTips) {
        this.btnRefreshRightTips = btnRefreshRightTips;
    }

    public OnClickLoadListener getEmptyListener() {
        return emptyListener;
    }

    public void setEmptyListener(OnClickLoadListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public int getEmptyBackgroundImageResId() {
        return emptyBackgroundImageResId;
    }

    public void setEmptyBackgroundImageResId(int emptyBackgroundImageResId) {
        this.emptyBackgroundImageResId = emptyBackgroundImageResId;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public DataLoadView setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    public int getDataType() {
        return dataType;
    }

    public DataLoadView setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public String getWebErrorTipResource() {
        // Null or empty falls back to the default string, so passing "" to the setter restores the
        // default. The other text getters below work the same way.
        return TextUtils.isEmpty(webErrorTipResource) ? context.getResources().getString(R.string.web_error_tip_default) : webErrorTipResource;
    }

    public DataLoadView setWebErrorTipResource(String webErrorTipResource) {
        this.webErrorTipResource = webErrorTipResource;
        return this;
    }

    public String getDataIsEmptyTipResource() {
        return TextUtils.isEmpty(dataIsEmptyTipResource) ? context.getResources().getString(R.string.data_is_empty_tip_default) : dataIsEmptyTipResource;
    }

    public DataLoadView setDataIsEmptyTipResource(String dataIsEmptyTipResource) {
        this.dataIsEmptyTipResource = dataIsEmptyTipResource;
        return this;
    }

    public String getBtnRefreshTips() {
        return TextUtils.isEmpty(btnRefreshTips) ? context.getResources().getString(R.string.btn_refresh_tips) : btnRefreshTips;
    }

    public DataLoadView setBtnRefreshTips(String btnRefreshTips) {
        this.btnRefreshTips = btnRefreshTips;
        return this;
    }

    public int getBackGroundColor() {
        // An unset value of 0 becomes the white color resource id, the panel's default background.
        return backGroundColor == 0 ? R.color.white : backGroundColor;
    }

    public DataLoadView setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
        return this;
    }

    /**
     * Same field as getErrorRefreshListener.
     */
    public OnClickLoadListener getOnClickListener() {
        return errorRefreshListener;
    }

    /**
     * Overload taking OnClickLoadListener rather than View.OnClickListener; it writes the same
     * field as setErrorRefreshListener but returns this for chaining.
     */
    public DataLoadView setOnClickListener(OnClickLoadListener errorRefreshListener) {
        this.errorRefreshListener = errorRefreshListener;
        return this;
    }

    public String getLoadingTextTips() {
        return TextUtils.isEmpty(loadingTextTips) ? context.getResources().getString(R.string.loading_tip_default) : loadingTextTips;
    }

    public DataLoadView setLoadingTextTips(String loadingTextTips) {
        this.loadingTextTips = loadingTextTips;
        return this;
    }

    public boolean isShowLoadingBackground() {
        return isShowLoadingBackground;
    }

    public DataLoadView setShowLoadingBackground(boolean showLoadingBackground) {
        isShowLoadingBackground = showLoadingBackground;
        return this;
    }

    public DataLoadView setLoadingBackgroundRes(int loadingBackgroundRes) {
        this.loadingBackgroundRes = loadingBackgroundRes;
        return this;
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        // Drops any error panel still attached, so the two overlays never stack.
        removeAllViews();
        vErrorLayout = null;
        // Inflating with this as parent but not attaching gives layout params of the right type;
        // they are then replaced by MATCH_PARENT when added.
        loadingView = LayoutInflater.from(context).inflate(R.layout.widget_loading, this, false);
        View loadingMain = loadingView.findViewById(R.id.ll_common_loading_main);
        if (loadingMain != null) {
            if (isShowLoadingBackground()) {
                loadingMain.setBackgroundResource(loadingBackgroundRes);
            } else {
                loadingMain.setBackgroundResource(0);
            }
        }
        TextView dataLoadingTip = loadingView.findViewById(R.id.tv_data_loading_tip);
        // Reads the raw field rather than getLoadingTextTips, so with no text set the tip is
        // hidden instead of showing the default string.
        dataLoadingTip.setVisibility(TextUtils.isEmpty(loadingTextTips) ? GONE : VISIBLE);
        dataLoadingTip.setText(loadingTextTips);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, layoutParams);
        XesCommonLoadingView xesCommLoadView = loadingView.findViewById(R.id.xes_comm_load_view);
        // The animation starts only after the view is added to this layout.
        xesCommLoadView.startLoadingView();
    }

    /**
     * Same steps as showLoadingView(); a non-empty str is passed on to the loading animation, and
     * null or empty uses its no-argument start.
     */
    public void showLoadingView(String str) {
        setVisibility(VISIBLE);
        removeAllViews();
        vErrorLayout = null;
        loadingView = LayoutInflater.from(context).inflate(R.layout.widget_loading, this, false);
        View loadingMain = loadingView.findViewById(R.id.ll_common_loading_main);
        if (loadingMain != null) {
            if (isShowLoadingBackground()) {
                loadingMain.setBackgroundResource(loadingBackgroundRes);
            } else {
                loadingMain.setBackgroundResource(0);
            }
        }
        TextView dataLoadingTip = loadingView.findViewById(R.id.tv_data_loading_tip);
        dataLoadingTip.setVisibility(TextUtils.isEmpty(loadingTextTips) ? GONE : VISIBLE);
        dataLoadingTip.setText(loadingTextTips);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, layoutParams);
        XesCommonLoadingView xesCommLoadView = loadingView.findViewById(R.id.xes_comm_load_view);
        if (TextUtils.isEmpty(str)) {
            xesCommLoadView.startLoadingView();
        } else {
            xesCommLoadView.startLoadingView(str);
        }

    }

    /**
     * Does nothing when no loading overlay is attached, so it will not hide an error panel that
     * replaced it. The animation is stopped before the view is removed.
     */
    public void hideLoadingView() {
        if (loadingView != null) {
            XesCommonLoadingView xesCommLoadView = loadingView.findViewById(R.id.xes_comm_load_view);
            if (xesCommLoadView != null) {
                xesCommLoadView.stopLoadingView();
            }
            removeView(loadingView);
            loadingView = null;
            setVisibility(GONE);
        }
    }

    /**
     * Uses the stored layoutType and dataType.
     */
    public void showErrorView() {
        showErrorView(layoutType, dataType);
    }

    /**
     * Like hideLoadingView, acts only on its own overlay.
     */
    public void hideErrorView() {
        if (vErrorLayout != null) {
            removeView(vErrorLayout);
            vErrorLayout = null;
            setVisibility(GONE);
        }
    }

    /**
     * The parameters shadow the fields of the same name, so this call does not change the stored
     * layoutType or dataType.
     */
    public void showErrorView(final int layoutType, final int dataType) {
        setVisibility(VISIBLE);
        removeAllViews();
        loadingView = null;
        vErrorLayout = View.inflate(context, R.layout.layout_error_refresh_img_tip_button, null);
        RelativeLayout rlErrorCenterMain = vErrorLayout.findViewById(R.id.rl_error_center_main);
        ImageView ivErrorCenterRefresh = vErrorLayout.findViewById(R.id.iv_error_center_refresh);
        TextView tvErrorCenterRefreshTip = vErrorLayout.findViewById(R.id.tv_error_center_refresh_tip);
        Button btnErrorRefresh = vErrorLayout.findViewById(R.id.btn_error_refresh);
        RelativeLayout rlContent = vErrorLayout.findViewById(R.id.rl_error_center_main_content);
        Button btnRefreshRight = vErrorLayout.findViewById(R.id.btn_error_refresh_right);
        // Background choice, traced: transparentError wins outright; otherwise with dataType 1 a
        // set errorBackgroundColor is used, with dataType 2 a set emptyBackgroundColor, and
        // failing that backGroundColor or white. For example dataType 2, transparentError false
        // and only backGroundColor set gives backGroundColor.
        int backGroundColor = getBackGroundColor();
        if (transparentError) {
            backGroundColor = R.color.transparent;
        } else {
            if (dataType == 1 && errorBackgroundColor > 0) {
                backGroundColor = errorBackgroundColor;
            } else if (dataType == 2 && emptyBackgroundColor > 0) {
                backGroundColor = emptyBackgroundColor;
            }
        }
        rlErrorCenterMain.setBackgroundColor(context.getResources().getColor(backGroundColor));
        // All three start hidden and the switch turns some back on. For example layoutType 2 shows
        // tip and button without the image, and layoutType 3 shows only the tip.
        ivErrorCenterRefresh.setVisibility(GONE);
        tvErrorCenterRefreshTip.setVisibility(GONE);
        btnErrorRefresh.setVisibility(GONE);
        switch (layoutType) {
            case 1:
                ivErrorCenterRefresh.setVisibility(VISIBLE);
                tvErrorCenterRefreshTip.setVisibility(VISIBLE);
                btnErrorRefresh.setVisibility(VISIBLE);
                break;
            case 2:
                tvErrorCenterRefreshTip.setVisibility(VISIBLE);
                btnErrorRefresh.setVisibility(VISIBLE);
                break;
            case 3:
                tvErrorCenterRefreshTip.setVisibility(VISIBLE);
                break;
            case 4:
                ivErrorCenterRefresh.setVisibility(VISIBLE);
                tvErrorCenterRefreshTip.setVisibility(VISIBLE);
                break;
        }
        // Request-error content: the custom image if set, else the default error drawable, plus
        // the refresh button and error tip.
        if (dataType == 1) {
            if (errorBackgroundImageResId > 0) {
                ivErrorCenterRefresh.setBackgroundResource(errorBackgroundImageResId);
            } else {
                ivErrorCenterRefresh.setBackgroundResource(R.drawable.bg_web_request_error);
            }
            // The second button appears only when both its listener and its text are set. It also
            // restyles the main button with an outlined background and a red text color, so the
            // two buttons look different.
            if (rightListener != null && !TextUtils.isEmpty(btnRefreshRightTips)) {
                btnRefreshRight.setText(btnRefreshRightTips);
                btnRefreshRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rightListener.onClick(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                btnRefreshRight.setVisibility(VISIBLE);
                btnErrorRefresh.setBackgroundResource(R.drawable.shape_solid_ffffff_corners_20dp_stroke_1dp_eb002a);
                btnErrorRefresh.setTextColor(ContextCompat.getColor(context, R.color.COLOR_E02727));
            }
            btnErrorRefresh.setText(getBtnRefreshTips());
            tvErrorCenterRefreshTip.setText(getWebErrorTipResource());
            // The panel is hidden before the listener runs, so a listener that shows a new overlay
            // is not undone afterwards. A null listener still hides the panel.
            btnErrorRefresh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    if (errorRefreshListener != null) {
                        errorRefreshListener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (dataType == 2) {
            if (emptyBackgroundImageResId > 0) {
                ivErrorCenterRefresh.setBackgroundResource(emptyBackgroundImageResId);
            } else {
                ivErrorCenterRefresh.setBackgroundResource(R.drawable.bg_web_request_empty);
            }
            // Empty-data content: the button is shown only with both emptyListener and
            // btnEmptyTips set and is hidden otherwise, overriding what layoutType chose. Unlike
            // the error button, clicking it does not hide the panel.
            if (emptyListener != null && !TextUtils.isEmpty(btnEmptyTips)) {
                btnErrorRefresh.setText(btnEmptyTips);
                btnErrorRefresh.setVisibility(VISIBLE);
                btnErrorRefresh.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emptyListener != null) {
                            emptyListener.onClick(v);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                btnErrorRefresh.setVisibility(GONE);
            }
            tvErrorCenterRefreshTip.setText(getDataIsEmptyTipResource());

        }
        // Moves the content from the center to a fixed top margin. For example offsetTop 120
        // leaves it horizontally centered, 120 pixels below the panel's top. New params are
        // created only when the content has none.
        if (offsetTop > 0) {
            RelativeLayout.LayoutParams params = (LayoutParams) rlContent.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.removeRule(CENTER_IN_PARENT);
            params.addRule(CENTER_HORIZONTAL);
            params.topMargin = offsetTop;
            rlContent.setLayoutParams(params);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(vErrorLayout, layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the loading overlay when the view leaves the window; with isSupportedViewPager2
        // set, the overlay stays.
        if (!isSupportedViewPager2) {
            hideLoadingView();
        }
    }

    /**
     * Click callback handed to the error, right-hand and empty buttons.
     */
    public interface OnClickLoadListener {
        void onClick(View v);
    }
}

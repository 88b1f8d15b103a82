/*
 * Holds the settings and the current status of one data-load display, built mostly with chained
 * setters. Loading is tied to a view group when viewGroupResourceID is nonzero and is a lock
 * loading when it is zero. The Context constructor also records the activity class name that
 * isLockLoading tests. Status moves through beginLoading, webDataSuccess, webDataError and
 * dataIsEmpty, which only set currentLoadingStatus. Tip texts are resolved from string resources
 * when set and fall back to default strings when read empty. LoadConfig carries button sizing and
 * an error drawable of the kind DataErrorManager applies.
 */
package com.evrirex.ui.dataload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.component.R;

import java.util.Random;

/**
 * 组成dataload的参数聚合类，UI属性、状态、配置
 */
public class DataLoadEntity {
    /**
     * Empty unless the Context constructor or setLockActivitySimpleName fills it; isLockLoading
     * reports whether it is non-empty.
     */
    private String lockActivitySimpleName = "";
    public static final int VIEWGROUP_LOADING_TYPE = 1, LOCK_LOADING_TYPE = 2;
    /**
     * Status codes for currentLoadingStatus. They differ from DataErrorManager's WEB_ERROR and
     * DATA_IS_EMPTY, which are 1 and 2, so they do not map onto those values one to one.
     */
    public static final int BEGIN_DATA_LOADING = 1, DATA_SUCCESS_CLOSED = 2, DATA_WEB_ERROR = 3, DATA_IS_EMPTY = 4, DATA_PROGRESS = 5;
    /**
     * Stays 0 until a status method runs, and 0 matches none of the codes above.
     */
    private int currentLoadingStatus;//当前状态

    private String loadingTipResource;
    private String webErrorTipResource;
    /**
     * Set only through setWebErrorTip(String) and kept apart from webErrorTipResource, which has
     * its own default.
     */
    private String webErrorTip;
    private String dataIsEmptyTipResource;
    private String progressTipResource;
    private boolean isShowLoadingBackground = true;
    private boolean isShowLoadingTip = false;
    private boolean isShowWindowBackground = true;
    /**
     * Public, and also reachable through isShowLoading and setShowLoading.
     */
    public boolean isShowLoading = true;

    //渲染关联布局
    private int viewRelativeResourceID;
    //渲染布局ID
    private int viewGroupResourceID;
    //渲染布局相对渲染
    private int relativeIndex;

    //数据加载错误渲染布局
    private int errorLayoutType;


    //数据加载布局
    private int viewGroupLoadingID;

    //加载布局背景
    private int overrideBackgroundColor;

    private boolean isViewGroupAutoHide;//view隐藏
    private boolean enableShowToast;
    //数据加载错误渲染布局
    private int viewErrorLayoutResourceID;
    /**
     * May stay null; DataErrorManager attaches no click listener to its button when the callback
     * it receives is null.
     */
    private Runnable runableRefresh;

    private boolean isInterceptTouchEvent;

    public boolean isUnbindLoading() {
        return isUnbindLoading;
    }

    /**
     * Returns this for chaining, like most setters here. The void setters, such as
     * setInterceptTouchEvent, cannot be chained.
     */
    public DataLoadEntity setUnbindLoading(boolean unbindLoading) {
        isUnbindLoading = unbindLoading;
        return this;
    }

    private boolean isUnbindLoading;

    /**
     * nextInt(89999) gives 0..89998, so the loading view ID lies in 10000..99998: a draw of 0
     * gives 10000 and the largest draw gives 99998.
     */
    public DataLoadEntity(int viewGroupResourceID) {
        viewGroupLoadingID = new Random().nextInt(89999) + 10000;
        this.viewGroupResourceID = viewGroupResourceID;
    }

    public DataLoadEntity(int viewGroupResourceID, int errorLayoutType) {
        viewGroupLoadingID = new Random().nextInt(89999) + 10000;
        this.viewGroupResourceID = viewGroupResourceID;
        this.errorLayoutType = errorLayoutType;
    }


    /**
     * Keeps only the class simple name of the context, not the context itself. viewGroupResourceID
     * stays 0, so getLoadingType returns LOCK_LOADING_TYPE, and isLockLoading is true for a named
     * class.
     */
    public DataLoadEntity(Context context) {
        lockActivitySimpleName = context.getClass().getSimpleName();
        viewGroupLoadingID = new Random().nextInt(89999) + 10000;
    }

    public boolean isInterceptTouchEvent() {
        return isInterceptTouchEvent;
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        isInterceptTouchEvent = interceptTouchEvent;
    }

    public boolean isEnableShowToast() {
        return enableShowToast;
    }

    public void setEnableShowToast(boolean enableShowToast) {
        this.enableShowToast = enableShowToast;
    }

    public String getWebErrorTip() {
        return webErrorTip;
    }

    public void setWebErrorTip(String webErrorTip) {
        this.webErrorTip = webErrorTip;
    }

    private boolean enableAutoConfigLoading;

    public boolean isEnableAutoConfigLoading() {
        return enableAutoConfigLoading;
    }

    public void setEnableAutoConfigLoading(boolean enableAutoConfigLoading) {
        this.enableAutoConfigLoading = enableAutoConfigLoading;
    }

    private int marginTopPx = 0;
    private int marginBottomPx = 0;

    public int getMarginTopPx() {
        return marginTopPx;
    }

    public void setMarginTopPx(int marginTopPx) {
        this.marginTopPx = marginTopPx;
    }

    public int getMarginBottomPx() {
        return marginBottomPx;
    }

    public void setMarginBottomPx(int marginBottomPx) {
        this.marginBottomPx = marginBottomPx;
    }

    /**
     * Decided only by the stored activity name, while getLoadingType decides by
     * viewGroupResourceID. The two checks are independent, for example when a view-group entity
     * also gets a name through setLockActivitySimpleName.
     */
    public boolean isLockLoading() {
        if (TextUtils.isEmpty(lockActivitySimpleName)) {
            return false;
        }
        return true;
    }

    /**
     * The int setters resolve the string at once through ContextManager's context, so the argument
     * must be a string resource ID; an unknown ID makes getString throw
     * Resources.NotFoundException.
     */
    public DataLoadEntity setLoadingTip(int loadingTip) {
        this.loadingTipResource = ContextManager.getContext().getResources().getString(loadingTip);
        return this;
    }

    /**
     * This int overload fills webErrorTipResource, whereas setWebErrorTip(String) fills
     * webErrorTip. getWebErrorTipResource reads only webErrorTipResource.
     */
    public DataLoadEntity setWebErrorTip(int webErrorTip) {
        this.webErrorTipResource = ContextManager.getContext().getResources().getString(webErrorTip);
        return this;
    }

    public DataLoadEntity setDataIsEmptyTip(int dataIsEmptyTip) {
        this.dataIsEmptyTipResource = ContextManager.getContext().getResources().getString(dataIsEmptyTip);
        return this;
    }

    /**
     * Stored as given. getProgressTipResource has no default and returns null if this was never
     * called.
     */
    public DataLoadEntity setProgressTip(String progressTip) {
        this.progressTipResource = progressTip;
        return this;
    }

    /**
     * A null or empty stored tip falls back to the default string, which is looked up again on
     * each call.
     */
    public String getLoadingTipResource() {
        return TextUtils.isEmpty(loadingTipResource) ? ContextManager.getContext().getResources().getString(R.string.loading_tip_default) : loadingTipResource;
    }

    public String getWebErrorTipResource() {
        return TextUtils.isEmpty(webErrorTipResource) ? ContextManager.getContext().getResources().getString(R.string.web_error_tip_default) : webErrorTipResource;
    }

    public String getDataIsEmptyTipResource() {
        return TextUtils.isEmpty(dataIsEmptyTipResource) ? ContextManager.getContext().getResources().getString(R.string.data_is_empty_tip_default) : dataIsEmptyTipResource;
    }

    public String getProgressTipResource() {
        return progressTipResource;
    }

    /**
     * Any nonzero viewGroupResourceID selects VIEWGROUP_LOADING_TYPE (1); 0 gives
     * LOCK_LOADING_TYPE (2).
     */
    public int getLoadingType() {
        if (viewGroupResourceID == 0) {
            return LOCK_LOADING_TYPE;
        } else {
            return VIEWGROUP_LOADING_TYPE;
        }
    }

    public int getViewGroupResourceID() {
        return viewGroupResourceID;
    }

    public void setViewGroupResourceID(int viewGroupResourceID) {
        this.viewGroupResourceID = viewGroupResourceID;
    }

    public int getCurrentLoadingStatus() {
        return currentLoadingStatus;
    }

    public void setCurrentLoadingStatus(int currentLoadingStatus) {
        this.currentLoadingStatus = currentLoadingStatus;
    }

    public boolean isShowLoadingBackground() {
        return isShowLoadingBackground;
    }

    public DataLoadEntity setShowLoadingBackground(boolean showLoadingBackground) {
        isShowLoadingBackground = showLoadingBackground;
        return this;
    }

    public boolean isShowLoadingTip() {
        return isShowLoadingTip;
    }

    public DataLoadEntity setShowLoadingTip(boolean showLoadingTip) {
        isShowLoadingTip = showLoadingTip;
        return this;
    }

    public boolean isShowWindowBackground() {
        return isShowWindowBackground;
    }

    public DataLoadEntity setShowWindowBackground(boolean showWindowBackground) {
        isShowWindowBackground = showWindowBackground;
        return this;
    }

    private int emptyBgResId;

    public int getEmptyBgResId() {
        return emptyBgResId;
    }

    public DataLoadEntity setEmptyBgResId(int emptyBgResId) {
        this.emptyBgResId = emptyBgResId;
        return this;
    }

    public DataLoadEntity beginLoading() {
        this.currentLoadingStatus = BEGIN_DATA_LOADING;
        return this;
    }

    public DataLoadEntity webDataSuccess() {
        this.currentLoadingStatus = DATA_SUCCESS_CLOSED;
        return this;
    }

    public DataLoadEntity webDataError() {
        this.currentLoadingStatus = DATA_WEB_ERROR;
        return this;
    }

    /**
     * Stores the text as the error tip, so getWebErrorTipResource returns it instead of the
     * default, then sets the error status. An empty string still falls back to the default.
     */
    public DataLoadEntity webDataError(String webDataError) {
        this.webErrorTipResource = webDataError;
        return webDataError();
    }

    public DataLoadEntity dataIsEmpty() {
        this.currentLoadingStatus = DATA_IS_EMPTY;
        return this;
    }

    public int getViewGroupLoadingID() {
        return viewGroupLoadingID;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public DataLoadEntity setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
        return this;
    }

    public int getViewRelativeResourceID() {
        return viewRelativeResourceID;
    }

    public void setViewRelativeResourceID(int viewRelativeResourceID) {
        this.viewRelativeResourceID = viewRelativeResourceID;
    }

    public int getRelativeIndex() {
        return relativeIndex;
    }

    public void setRelativeIndex(int relativeIndex) {
        this.relativeIndex = relativeIndex;
    }

    public int getErrorLayoutType() {
        return errorLayoutType;
    }

    public void setErrorLayoutType(int errorLayoutType) {
        this.errorLayoutType = errorLayoutType;
    }

    public int getViewErrorLayoutResourceID() {
        return viewErrorLayoutResourceID;
    }

    public void setViewErrorLayoutResourceID(int viewErrorLayoutResourceID) {
        this.viewErrorLayoutResourceID = viewErrorLayoutResourceID;
    }

    public Runnable getRunableRefresh() {
        return runableRefresh;
    }

    public DataLoadEntity setRunableRefresh(Runnable runableRefresh) {
        this.runableRefresh = runableRefresh;
        return this;
    }

    public boolean isViewGroupAutoHide() {
        return isViewGroupAutoHide;
    }

    public DataLoadEntity setViewGroupAutoHide(boolean viewGroupAutoHide) {
        isViewGroupAutoHide = viewGroupAutoHide;
        return this;
    }

    public int getOverrideBackgroundColor() {
        return overrideBackgroundColor;
    }

    public DataLoadEntity setOverrideBackgroundColor(int overrideBackgroundColor) {
        this.overrideBackgroundColor = overrideBackgroundColor;
        return this;
    }

    /**
     * Sets the white color resource ID. The field holds a resource ID, not a color value, and
     * stays 0 when never set.
     */
    public DataLoadEntity setOverrideBackgroundColor() {
        this.overrideBackgroundColor = R.color.white;
        return this;
    }

    public String getLockActivitySimpleName() {
        return lockActivitySimpleName;
    }

    public void setLockActivitySimpleName(String lockActivitySimpleName) {
        this.lockActivitySimpleName = lockActivitySimpleName;
    }

    private LoadConfig loadConfig;

    public LoadConfig getLoadConfig() {
        return loadConfig;
    }

    public DataLoadEntity setLoadConfig(LoadConfig loadConfig) {
        this.loadConfig = loadConfig;
        return this;
    }

    /**
     * Optional extras for the error view. DataErrorManager applies the drawable only for network
     * errors, and each button size or margin only when it is above 0, so a field left at 0 keeps
     * the layout's own value.
     */
    public static class LoadConfig{
        private Drawable errorDrawable;
        private int btnWidth, btnHeight, btnMarginTop;

        public Drawable getErrorDrawable() {
            return errorDrawable;
        }

        public LoadConfig setErrorDrawable(Drawable errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public int getBtnWidth() {
            return btnWidth;
        }

        public LoadConfig setBtnWidth(int btnWidth) {
            this.btnWidth = btnWidth;
            return this;
        }

        public int getBtnHeight() {
            return btnHeight;
        }

        public LoadConfig setBtnHeight(int btnHeight) {
            this.btnHeight = btnHeight;
            return this;
        }

        public int getBtnMarginTop() {
            return btnMarginTop;
        }

        public LoadConfig setBtnMarginTop(int btnMarginTop) {
            this.btnMarginTop = btnMarginTop;
            return this;
        }
    }
}

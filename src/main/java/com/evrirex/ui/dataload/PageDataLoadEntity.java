/*
 * Holds the settings and current state for one page's data-load indicator, which
 * PageDataLoadManager.loadDataStyle reads to decide whether to show a loading layout, remove it,
 * or swap it for an error or empty layout. Callers pick the root view or container id through a
 * constructor, tune tips, background, refresh callback and wrap mode with chained setters, then
 * set the state with beginLoading, webDataSuccess, webDataError or dataIsEmpty before passing the
 * entity to the manager. The manager writes back the ids and child index it creates: the wrapper
 * id, the insert index and the error layout id. Later states look things up through these stored
 * values, so the same instance has to be reused across calls for one container.
 */
package com.evrirex.ui.dataload;

import android.text.TextUtils;
import android.view.View;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.component.R;

import java.util.Random;

public class PageDataLoadEntity {
    //更改标签类型
    public static final int VIEWGROUP_LOADING_TYPE = 1;
    public static final int LOCK_LOADING_TYPE = 2;
    /**
     * Status values 1 to 4 are stored in currentLoadingStatus; its default of 0 matches none of
     * them, so loadDataStyle changes nothing until one of the state methods has been called.
     */
    public static final int BEGIN_DATA_LOADING = 1;
    public static final int DATA_SUCCESS_CLOSED = 2;
    public static final int DATA_WEB_ERROR = 3;
    public static final int DATA_IS_EMPTY = 4;
    /**
     * Passed unchanged to DataErrorManager when an error or empty layout is built; stays 0 unless
     * a constructor sets it.
     */
    private int errorLayoutType;
    private String lockActivitySimpleName = "";
    //承载loading的布局id
    private int viewGroupResourceID;
    //Loading布局整个层级
    private View view;
    //当前加载状态
    private int currentLoadingStatus;
    //加载提示文字
    private String loadingTipResource;
    //请求错误提示文字
    private String webErrorTipResource;
    //数据为空提示文字
    private CharSequence dataIsEmptyTipResource;
    //loading布局的随机id
    private int viewGroupLoadingID;
    //错误页面时等待父控件插值的id
    private int viewRelativeResourceID;
    //错误页面时候插值的位置
    private int relativeIndex;
    //背景颜色
    private int overrideBackgroundColor;
    /**
     * Handed to DataErrorManager along with the error or empty layout it builds.
     */
    private Runnable runableRefresh;
    /**
     * When true, the manager makes the container VISIBLE with a fade-in when loading starts and
     * sets it GONE on success.
     */
    private boolean isViewGroupAutoHide;
    //错误状态对应的viewID
    private int viewErrorLayoutResourceID;
    /**
     * Copied by the manager into its own field; true gives a full-width, content-height loading
     * layout with a 10dp top margin instead of height-based sizing.
     */
    private boolean isWrap;
    private boolean isShowLoadingBackground = true;
    private boolean isShowLoadingTip = false;
    /**
     * Passed to DataErrorManager; 0 means no placeholder image.
     */
    private int emptyBgResId;



    /**
     * Every constructor picks viewGroupLoadingID from nextInt(89999) + 10000, a value between
     * 10000 and 99998. The manager assigns it as the id of the inflated loading layout so later
     * calls can find that layout in the container.
     */
    public PageDataLoadEntity(int viewId) {
        viewGroupLoadingID = new Random().nextInt(89999) + 10000;
        viewGroupResourceID = viewId;
    }

    public PageDataLoadEntity(int viewId, int errorLayoutType) {
        viewGroupLoadingID = new Random().nextInt(89999) + 10000;
        viewGroupResourceID = viewId;
        this.errorLayoutType = errorLayoutType;
    }

    /**
     * Only the root view is given, so viewGroupResourceID stays 0 and getLoadingType reports
     * LOCK_LOADING_TYPE until setViewGroupResourceID is called.
     */
    public PageDataLoadEntity(View view) {
        this.view = view;
        viewGroupLoadingID = new Random().nextInt(89999) + 10000;
    }

    public PageDataLoadEntity(View view, int viewId, int errorLayoutType) {
        this.view = view;
        viewGroupLoadingID = new Random().nextInt(89999) + 10000;
        viewGroupResourceID = viewId;
        this.errorLayoutType = errorLayoutType;
    }

    /**
     * The string is resolved immediately through the context from ContextManager, so the resource
     * id must be valid when this is called; the text is stored, not the id.
     */
    public PageDataLoadEntity setLoadingTip(int loadingTipId) {
        loadingTipResource = ContextManager.getContext().getResources().getString(loadingTipId);
        return this;
    }

    public PageDataLoadEntity setWebErrorTip(int webErrorTipId) {
        webErrorTipResource = ContextManager.getContext().getResources().getString(webErrorTipId);
        return this;
    }

    public PageDataLoadEntity setDataIsEmptyTip(int dataIsEmptyTipId) {
        dataIsEmptyTipResource = ContextManager.getContext().getResources().getString(dataIsEmptyTipId);
        return this;
    }

    public PageDataLoadEntity setDataIsEmptyTip(CharSequence dataIsEmptyTip) {
        dataIsEmptyTipResource = dataIsEmptyTip;
        return this;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so an unset or empty tip falls back to the
     * default string, which is resolved again on every call.
     */
    public String getLoadingTipResource() {
        return TextUtils.isEmpty(loadingTipResource)?ContextManager.getContext().getResources().getString(R.string.loading_tip_default):loadingTipResource;
    }

    public String getWebErrorTipResource() {
        return TextUtils.isEmpty(webErrorTipResource)?ContextManager.getContext().getResources().getString(R.string.web_error_tip_default):webErrorTipResource;
    }

    /**
     * Returns a CharSequence so that styled text passed through the overload at 91 keeps its
     * spans.
     */
    public CharSequence getDataIsEmptyTipResource() {
        return TextUtils.isEmpty(dataIsEmptyTipResource)?ContextManager.getContext().getResources().getString(R.string.data_is_empty_tip_default):dataIsEmptyTipResource;
    }

    /**
     * An id of 0 gives LOCK_LOADING_TYPE (2); any other id gives VIEWGROUP_LOADING_TYPE (1).
     */
    public int getLoadingType() {
        return viewGroupResourceID == 0 ? LOCK_LOADING_TYPE : VIEWGROUP_LOADING_TYPE;
    }

    public int getViewGroupResourceID() {
        return viewGroupResourceID;
    }

    public void setViewGroupResourceID(int viewId) {
        this.viewGroupResourceID = viewId;
    }

    public int getCurrentLoadingStatus() {
        return currentLoadingStatus;
    }

    public void setCurrentLoadingStatus(int currentLoadingStatus) {
        this.currentLoadingStatus = currentLoadingStatus;
    }

    public PageDataLoadEntity beginLoading() {
        currentLoadingStatus = BEGIN_DATA_LOADING;
        return this;
    }

    public boolean isShowLoadingBackground() {
        return isShowLoadingBackground;
    }

    public void setShowLoadingBackground(boolean showLoadingBackground) {
        isShowLoadingBackground = showLoadingBackground;
    }

    public int getEmptyBgResId() {
        return emptyBgResId;
    }

    /**
     * 设置空占位图, 如果不需要占位图, 将该参数设置为 0
     */
    public PageDataLoadEntity setEmptyBgResId(int emptyBgResId) {
        this.emptyBgResId = emptyBgResId;
        return this;
    }

    public boolean isShowLoadingTip() {
        return isShowLoadingTip;
    }

    public void setShowLoadingTip(boolean showLoadingTip) {
        isShowLoadingTip = showLoadingTip;
    }

    public PageDataLoadEntity webDataSuccess() {
        currentLoadingStatus = DATA_SUCCESS_CLOSED;
        return this;
    }
    public PageDataLoadEntity webDataError() {
        currentLoadingStatus = DATA_WEB_ERROR;
        return this;
    }

    /**
     * Overwrites the stored tip, so later getWebErrorTipResource calls return it, then sets
     * DATA_WEB_ERROR.
     */
    public PageDataLoadEntity webDataError(String tip){
        webErrorTipResource = tip;
        return webDataError();
    }

    public PageDataLoadEntity dataIsEmpty() {
        currentLoadingStatus = DATA_IS_EMPTY;
        return this;
    }

    public int getViewGroupLoadingID() {
        return viewGroupLoadingID;
    }

    /**
     * Id of the RelativeLayout wrapper the manager creates around a container that is not a
     * RelativeLayout.
     */
    public int getViewRelativeResourceID() {
        return viewRelativeResourceID;
    }

    public void setViewRelativeResourceID(int viewRelativeResourceID) {
        this.viewRelativeResourceID = viewRelativeResourceID;
    }

    /**
     * The container's child index in its original parent, used to put the container back when
     * loading is hidden.
     */
    public int getRelativeIndex() {
        return relativeIndex;
    }

    public void setRelativeIndex(int relativeIndex) {
        this.relativeIndex = relativeIndex;
    }

    public int getErrorLayoutType() {
        return errorLayoutType;
    }

    /**
     * Id of the last error or empty layout that was inserted; the next loading call removes the
     * view with this id.
     */
    public int getViewErrorLayoutResourceID() {
        return viewErrorLayoutResourceID;
    }

    public void setViewErrorLayoutResourceID(int viewErrorLayoutResourceID) {
        this.viewErrorLayoutResourceID = viewErrorLayoutResourceID;
    }

    public Runnable getRunableRefresh() {
        return runableRefresh;
    }
    public PageDataLoadEntity setRunableRefresh(Runnable runableRefresh) {
        this.runableRefresh = runableRefresh;
        return this;
    }

    public boolean isViewGroupAutoHide() {
        return isViewGroupAutoHide;
    }

    public PageDataLoadEntity setViewGroupAutoHide(boolean viewGroupAutoHide) {
        isViewGroupAutoHide = viewGroupAutoHide;
        return this;
    }

    /**
     * The manager treats this value as a color resource id and resolves it with getColor; 0 leaves
     * the loading and error backgrounds unchanged.
     */
    public int getOverrideBackgroundColor() {
        return overrideBackgroundColor;
    }

    public PageDataLoadEntity setOverrideBackgroundColor(int overrideBackgroundColor) {
        this.overrideBackgroundColor = overrideBackgroundColor;
        return this;
    }

    /**
     * Stores the resource id R.color.white, not an ARGB value.
     */
    public PageDataLoadEntity setOverrideBackgroundColor() {
        this.overrideBackgroundColor = R.color.white;
        return this;
    }

    public String getLockActivitySimpleName() {
        return lockActivitySimpleName;
    }

    public void setLockActivitySimpleName(String lockActivitySimpleName) {
        this.lockActivitySimpleName = lockActivitySimpleName;
    }

    /**
     * The root view under which the manager looks up every stored id; loadDataStyle dereferences
     * it first.
     */
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isWrap() {
        return isWrap;
    }

    public PageDataLoadEntity setWrap(boolean wrap) {
        isWrap = wrap;
        return this;
    }
}

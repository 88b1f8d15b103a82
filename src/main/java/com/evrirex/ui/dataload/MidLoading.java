/*
 * Shows a loading, empty or error overlay over a host view, or a non-cancelable dialog when the
 * config is not inset. The overlay is a DataLoadView, created lazily and attached by
 * addToRootIfNeed, which adds it to a RelativeLayout root directly. Any other root is first
 * wrapped in a tagged RelativeLayout that takes the root's place in its parent. The fields
 * rootView, dataLoadView, dataLoadDialog and loadingSimpleConfig are shared by every call, and
 * rootView is redirected to the wrapper once it exists. The public show and hide calls are gated
 * by canLoading, and setConfig pushes the config into the view each time its config flag is
 * raised.
 */
package com.evrirex.ui.dataload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.ui.component.R;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.impl.RefreshContentWrapper;

import java.lang.reflect.Field;

/**
 *   dataloadview 简单二次封装
 */
public class MidLoading implements ILoading, ILoadingConfig<ILoadingConfig.SimpleConfig> {

    /**
     * Gate read by canLoading(); when false, the show, hide, empty, error, toast and retry calls
     * return early, and showLoading also strips an already attached overlay.
     */
    private boolean enableCanLoading = true;
    /**
     * Tag set on the wrapping container; a parent carrying this exact string is taken as an
     * earlier wrap, so the root is not wrapped a second time.
     */
    private static final String LOADING_TAG = "MidLoading";
    private static final String TAG = "MidLoading";
    /**
     * Host for the overlay; after the first attach of a non-RelativeLayout root it points at the
     * wrapping container, not at the view passed to setRootView.
     */
    private ViewGroup rootView;
    private DataLoadView dataLoadView;
    private SimpleConfig loadingSimpleConfig;
    private DataLoadDialog dataLoadDialog;
    private Context context;

    /**
     * The context is stored before init(), so the default 50dp top margin is applied.
     */
    public MidLoading(Context context) {
        this.context = context;
        init();
    }

    /**
     * With no context during init(), the top margin stays unset, and a later setContext or
     * setRootView does not apply it afterwards.
     */
    public MidLoading() {
        init();
    }

    /**
     * Builds the default config with auto layout enabled and a fixed error layout type and loading
     * tip. The tip is later overwritten when the view is first attached.
     */
    private void init(){
        this.loadingSimpleConfig = new SimpleConfig();
        loadingSimpleConfig.setEnableAutoConfigLoading(true);
        loadingSimpleConfig.setErrorLayoutType(1);
        loadingSimpleConfig.setLoadingTip("请稍候...");
        if(context != null){
            loadingSimpleConfig.setMarginTopPx(XesDensityUtils.dp2px(50.0F));
        }

    }

    /**
     * Also takes the context from the view, replacing any context given earlier; a null view
     * throws here.
     */
    public void setRootView(ViewGroup rootView){
        this.rootView = rootView;
        context = rootView.getContext();
    }

    public Context getContext(){
        return context;
    }

    public void setContext(Context context){
        this.context = context;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Creates the overlay view once and attaches it only while it has no parent. If no root is
     * set, it falls back to the activity's content view, and it always ends by calling setConfig.
     */
    private void addToRootIfNeed() {
        if (rootView != null) {
            if (dataLoadView == null) {
                dataLoadView = new DataLoadView(context);
            }
            // Attaching, and the config copy below, happen only while the view is detached, so
            // repeat calls leave an attached overlay as it is.
            if (dataLoadView.getParent() == null) {
                int marginTop = 0,marginBottom = 0;
                // Margins come from the config only in auto mode; otherwise the overlay fills the
                // root with no margins.
                if(loadingSimpleConfig != null && loadingSimpleConfig.isEnableAutoConfigLoading()){
                    marginTop = loadingSimpleConfig.getMarginTopPx();
                    marginBottom = loadingSimpleConfig.getMarginBottomPx();
                }
                if (rootView instanceof RelativeLayout) {
                    // Clears any stale overlay first, so a reused RelativeLayout root ends up
                    // holding exactly one.
                    removeDataLoadView(rootView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.bottomMargin = marginBottom;
                    layoutParams.topMargin = marginTop;
                    rootView.addView(dataLoadView, layoutParams);
                } else {
                    // A non-RelativeLayout root cannot stack an overlay on its content, so its
                    // parent is inspected; the root must already be attached here.
                    ViewGroup parentView = (ViewGroup) rootView.getParent();
                    String containerTag = "";
                    Object object = parentView.getTag();
                    if (object instanceof String) {
                        containerTag = ((String) object);
                    }
                    // The parent is a container from an earlier wrap, so it is reused as the root
                    // after its old overlay is removed.
                    if ((parentView instanceof RelativeLayout) && LOADING_TAG.equals(containerTag)) {
                        removeDataLoadView(parentView);
                        rootView = parentView;
                    } else {
                        ViewGroup container;
                        int index = 0;
                        // Finds the root's position so the container takes the same slot. If the
                        // root is not found, index stays 0 and the container goes first.
                        if (parentView.getChildCount() > 0) {
                            int childCount = parentView.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childView = parentView.getChildAt(i);
                                if (childView == rootView) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        // The root's layout params are read before removal; the container inherits
                        // them, while the root itself fills the container.
                        ViewGroup.LayoutParams parms = rootView.getLayoutParams();
                        container = new RelativeLayout(context);
                        container.setTag(LOADING_TAG);
                        parentView.removeView(rootView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        container.addView(rootView, layoutParams);
                        container.setLayoutParams(parms);
                        parentView.addView(container, index);
                        // The refresh layout keeps its own private reference to its content view.
                        // That reference is pointed at the container, or the layout would keep
                        // driving the detached root. Any reflection failure is only printed, and
                        // the wrap stays in place.
                        if (parentView instanceof SmartRefreshLayout) {
                            try {
                                //反射设置
                                Field mRefreshContent = SmartRefreshLayout.class.getDeclaredField("mRefreshContent");
                                mRefreshContent.setAccessible(true);
                                RefreshContentWrapper refreshContentWrapper = (RefreshContentWrapper) mRefreshContent.get(parentView);
                                //修改contentView
                                Field mContentView = RefreshContentWrapper.class.getDeclaredField("mContentView");
                                mContentView.setAccessible(true);
                                mContentView.set(refreshContentWrapper, container);
                                //重新layout
                                parentView.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Later calls add to and remove from the container instead of the original
                        // view.
                        rootView = container;
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    layoutParams.setMargins(0, marginTop, 0, marginBottom);
                    dataLoadView.setLayoutParams(layoutParams);
                    rootView.addView(dataLoadView);
                }


                if (loadingSimpleConfig != null) {
                    // The config's tip is replaced by the default string resource on each attach,
                    // so a tip set before this point is not shown.
                    String loadingTip = dataLoadView.getContext().getString(R.string.loading_tip_default);
                    loadingSimpleConfig.setLoadingTip(loadingTip);
                    dataLoadView.setDataIsEmptyTipResource(loadingSimpleConfig.getEmptyTip());
                    dataLoadView.setEmptyBackgroundImageResId(loadingSimpleConfig.getEmptyBackgroundImageResId());
                    dataLoadView.setLoadingTextTips(loadingSimpleConfig.getLoadingTip());
                    dataLoadView.setBackGroundColor(loadingSimpleConfig.getLoadingBackgroundColor());
                    dataLoadView.setWebErrorTipResource(loadingSimpleConfig.getErrorTip());
                    dataLoadView.setLayoutType(loadingSimpleConfig.getErrorLayoutType());
                    dataLoadView.setShowLoadingBackground(loadingSimpleConfig.isShowLoadingBackground());
                }
                // The overlay starts hidden; the show methods make it visible.
                dataLoadView.setVisibility(View.GONE);
            }
        } else {
            // Without a root, it uses the first child of the activity's content frame, but only in
            // auto mode and only when the context is an Activity.
            if (loadingSimpleConfig != null && loadingSimpleConfig.isEnableAutoConfigLoading() && (context instanceof Activity)) {
                Activity activity = (Activity) context;
                ViewGroup content = activity.findViewById(android.R.id.content);
                rootView = (ViewGroup) content.getChildAt(0);
                //当配置的offset 为 0 ，就自动计算相应的高度，让loading落在约屏幕三分之一高度处
                if (loadingSimpleConfig != null && loadingSimpleConfig.getOffsetTop() == 0) {
                    int contentHight = XesScreenUtils.getScreenHeight();
                    int statusBarHeight = XesBarUtils.getStatusBarHeight(activity);
                    int marginTopPx = loadingSimpleConfig.getMarginTopPx();

                    int yPosition = contentHight / 3;
                    if (yPosition > 0 && yPosition > statusBarHeight && yPosition > marginTopPx) {
                        int offset = yPosition - statusBarHeight - marginTopPx;
                        if (offset > 0) {
                            loadingSimpleConfig.setOffsetTop(offset);
                        }
                    }
                }

                // The call is repeated with rootView now set, so the attach branch above runs.
                addToRootIfNeed();
            }

        }

        // Runs on every call; it acts only when the config is flagged and the overlay view exists.
        setConfig();

    }

    /**
     * Removes overlay views from the given parent. If the last child is one, only that child goes;
     * otherwise every child is scanned from the end, so removals do not shift the indices still to
     * visit.
     */
    private void removeDataLoadView(ViewGroup rootView) {
        int childCount = rootView.getChildCount();
        childCount--;
        if (childCount >= 0) {
            View lastView = rootView.getChildAt(childCount);
            if (lastView instanceof DataLoadView) {
                rootView.removeView(lastView);
            } else {
                int count = childCount;
                while (count >= 0) {
                    View view = rootView.getChildAt(count);
                    if (view instanceof DataLoadView) {
                        rootView.removeView(view);
                    }
                    count--;
                }
            }
        }
    }

    /**
     * The overlay lives either in a RelativeLayout root or in the tagged container around the
     * root. For any other parent, nothing is removed.
     */
    private void removeRootViewDataLoadView() {
        ViewGroup rootView = this.rootView;
        if (rootView != null && !(rootView instanceof RelativeLayout)) {
            // This assumes a set rootView is attached; a detached root throws.
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            String containerTag = "";
            Object object = parentView.getTag();
            if (object instanceof String) {
                containerTag = ((String) object);
            }
            if (!(parentView instanceof RelativeLayout) || !LOADING_TAG.equals(containerTag)) {
                parentView = null;
            }
            rootView = parentView;
        }
        if (rootView != null) {
            if (rootView.getChildCount() > 0) {
                int childCount = rootView.getChildCount();
                childCount--;
                while (childCount >= 0) {
                    View view = rootView.getChildAt(childCount);
                    if (view instanceof DataLoadView) {
                        rootView.removeView(view);
                    }
                    childCount--;
                }
            }
        }
    }


    @Override
    public void showLoading() {
        // When loading is disabled, any overlay added earlier is taken down instead of being left
        // on screen.
        if (!canLoading()) {
            removeRootViewDataLoadView();
            return;
        }
        // The view is attached even in dialog mode, so it exists for setConfig and for later inset
        // use.
        addToRootIfNeed();
        // In non-inset mode the dialog is built once, and its tip text is fixed at creation; later
        // tip changes do not reach it.
        if (loadingSimpleConfig != null && !loadingSimpleConfig.isInset()) {
            if (dataLoadDialog == null) {
                dataLoadDialog =  new DataLoadDialog(context, getString(loadingSimpleConfig.getLoadingTip(),loadingSimpleConfig.getLoadingTipResId() ));
                dataLoadDialog.setShowWindowBackground(loadingSimpleConfig.isShowLoadingBackground());
                // Cannot be cancelled by the user; only hideLoading, showEmpty, showError or
                // hideOverlay dismiss it.
                dataLoadDialog.setCancelable(false);
            }
            dataLoadDialog.show();
        } else {
            if (dataLoadView != null) {
                dataLoadView.showLoadingView();
            }
        }

    }

    @Override
    public void hideLoading() {
        if (!canLoading()) {
            return;
        }
        // In dialog mode this only dismisses the dialog. In inset mode it hides the view without
        // attaching one.
        if (loadingSimpleConfig != null && !loadingSimpleConfig.isInset()) {
            if (dataLoadDialog != null) {
                dataLoadDialog.dismiss();
            }
        } else {
            if (dataLoadView != null) {
                dataLoadView.hideLoadingView();
            }
        }

    }

    @Override
    public void showEmpty() {
        if (!canLoading()) {
            return;
        }
        // In dialog mode no empty view is shown; the dialog is just dismissed.
        if (loadingSimpleConfig != null && !loadingSimpleConfig.isInset()) {
            if (dataLoadDialog != null) {
                dataLoadDialog.dismiss();
            }
        } else {
            addToRootIfNeed();
            if (dataLoadView != null) {
                // showEmpty and showError differ only in the data type set here before
                // showErrorView.
                dataLoadView.setDataType(2);
                dataLoadView.showErrorView();
            }

        }
    }

    @Override
    public void showError() {
        if (!canLoading()) {
            return;
        }
        if (loadingSimpleConfig != null && !loadingSimpleConfig.isInset()) {
            if (dataLoadDialog != null) {
                dataLoadDialog.dismiss();
            }
        } else {
            addToRootIfNeed();
            if (dataLoadView != null) {
                if(loadingSimpleConfig != null){
                    // The tip is pushed again because showError(String, int) may have just
                    // replaced it in the config.
                    dataLoadView.setWebErrorTipResource(loadingSimpleConfig.getErrorTip());
                }
                dataLoadView.setDataType(1);
                dataLoadView.showErrorView();
            }

        }
    }

    /**
     * Not gated by canLoading. It empties and hides the overlay view and dismisses the dialog if
     * one was created.
     */
    @Override
    public void hideOverlay() {
        if (rootView != null && dataLoadView != null) {
            dataLoadView.removeAllViews();
            dataLoadView.setVisibility(View.GONE);
        }
        if (dataLoadDialog != null) {
            dataLoadDialog.dismiss();
        }
    }

    /**
     * 针对网络请求的时候
     * @param errorMessage
     * @param errorCode
     */
    @Override
    public void showError(String errorMessage, int errorCode) {
        // In toast mode the overlay is cleared and the message is toasted. Otherwise the message
        // becomes the error tip for the overlay.
        if (loadingSimpleConfig != null && loadingSimpleConfig.isShowToastIfError()) {
            hideOverlay();
            showToast(errorMessage);
        } else {
            if (loadingSimpleConfig != null) {
                loadingSimpleConfig.setErrorTip(errorMessage);
            }
            showError();
        }
    }

    @Override
    public void showToast(String string) {
        if (!canLoading()) {
            return;
        }

        // An empty or null message falls back to a fixed text.
        if (TextUtils.isEmpty(string)) {
            string = "出了点意外";
        }
        XesToastUtils.showToast(string);
    }


    /**
     * Changing the gate also resets the config, so settings other than those resetConfig keeps
     * return to their defaults.
     */
    @Override
    public void setCanLoading(boolean bool) {
        this.enableCanLoading = bool;
        resetConfig();
    }

    /**
     * The flag is cleared first, so the config is applied once per change. Texts are resolved by
     * getString, where a literal wins over a resource id.
     */
    private void setConfig() {
        if (loadingSimpleConfig != null && loadingSimpleConfig.isConfig() && dataLoadView != null) {
            loadingSimpleConfig.setDisConfig();
            dataLoadView.setDataIsEmptyTipResource(getString(loadingSimpleConfig.getEmptyTip(),loadingSimpleConfig.getEmptyTipResId() ));
            dataLoadView.setEmptyBackgroundColor(loadingSimpleConfig.getEmptyBackgroundColor());
            dataLoadView.setEmptyBackgroundImageResId(loadingSimpleConfig.getEmptyBackgroundImageResId());
            dataLoadView.setBtnEmptyTips(loadingSimpleConfig.getEmptyBtnTip());

            final Runnable emptyRunnable = loadingSimpleConfig.getEmptyRunnable();
            if (emptyRunnable != null) {
                // The click runs the caller's action and then reports the click to the tracking
                // helper.
                dataLoadView.setEmptyListener(new DataLoadView.OnClickLoadListener() {
                    @Override
                    public void onClick(View v) {
                        emptyRunnable.run();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }


            dataLoadView.setShowLoadingBackground(loadingSimpleConfig.isShowLoadingBackground());
            dataLoadView.setLoadingTextTips(getString(loadingSimpleConfig.getLoadingTip(),loadingSimpleConfig.getLoadingTipResId() ));
            dataLoadView.setLoadingAnimDrawableId(loadingSimpleConfig.getLoadingAnimDrawableId());

            dataLoadView.setBtnRefreshTips(getString(loadingSimpleConfig.getErrorBtnTip(),loadingSimpleConfig.getErrorBtnTipResId() ));
            dataLoadView.setLayoutType(loadingSimpleConfig.getErrorLayoutType());
            dataLoadView.setWebErrorTipResource(getString(loadingSimpleConfig.getErrorTip(),loadingSimpleConfig.getErrorTipResId() ));
            dataLoadView.setBtnRefreshRightTips(loadingSimpleConfig.getErrorRightBtnTip());
            dataLoadView.setErrorBackgroundColor(loadingSimpleConfig.getErrorBackgroundColor());
            dataLoadView.setErrorBackgroundImageResId(loadingSimpleConfig.getErrorBackgroundImageResId());

            final Runnable rightRunnable = loadingSimpleConfig.getErrorRightRunnable();
            if (rightRunnable != null) {
                dataLoadView.setRightListener(new DataLoadView.OnClickLoadListener() {
                    @Override
                    public void onClick(View v) {
                        rightRunnable.run();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            dataLoadView.setOffsetTop(loadingSimpleConfig.getOffsetTop());
        }
    }

    /**
     * Keeps the loading tip, and in auto mode the computed offsetTop, across reset(). For example,
     * an offset of 430 survives in auto mode but becomes 0 otherwise.
     */
    private void resetConfig() {
        if (loadingSimpleConfig != null) {
            String loadingTip = loadingSimpleConfig.getLoadingTip();
            int offsetTop = loadingSimpleConfig.isEnableAutoConfigLoading() ? loadingSimpleConfig.getOffsetTop() : 0;
            loadingSimpleConfig.reset();
            loadingSimpleConfig.setOffsetTop(offsetTop);

            loadingSimpleConfig.setLoadingTip(loadingTip);

        }
    }

    @Override
    public boolean canLoading() {
        return enableCanLoading;
    }

    @Override
    public SimpleConfig getLoadingConfig() {
        return loadingSimpleConfig;
    }

    /**
     * Always reports false.
     */
    @Override
    public boolean openLoading() {
        return false;
    }

    /**
     * The new config reaches the view only when setConfig next runs and finds it flagged.
     */
    @Override
    public void setLoadingConfig(SimpleConfig loadingConfig) {
        this.loadingSimpleConfig = loadingConfig;
    }

    /**
     * Registers only if the overlay view already exists; before the first attach, nothing is set.
     * A click shows loading again before running the action.
     */
    @Override
    public void retry(final Runnable retryRunnable) {
        if (!canLoading()) {
            return;
        }

        if (dataLoadView != null) {
            dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
                @Override
                public void onClick(View v) {

                    showLoading();

                    if (retryRunnable != null) {
                        retryRunnable.run();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * Returns the non-empty literal if given, else the string for a positive resource id when a
     * context is known, else null. For example, tip "" with id 0 returns null.
     */
    public String getString(String tip,int titleResId){
        String content = null;
        if(!TextUtils.isEmpty(tip)){
            content = tip;
        }else{
            if(titleResId > 0 && context != null){
                content = context.getString(titleResId);
            }
        }
        return content;
    }



}

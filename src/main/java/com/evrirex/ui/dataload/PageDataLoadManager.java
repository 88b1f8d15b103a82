/*
 * Shows, hides and replaces a loading indicator inside a page container described by a
 * PageDataLoadEntity. loadDataStyle is the single entry point: it reads the entity's status and
 * dispatches to one of four private methods, each of which looks up the container under
 * entity.getView(). A RelativeLayout container gets the loading or error layout added directly as
 * a child. Any other container is first moved into a new RelativeLayout wrapper at its old index;
 * hiding later unwraps it and restores its original layout params. The error and empty methods
 * return early unless they find the loading layout to replace, so showing loading must come first
 * for a container.
 */
package com.evrirex.ui.dataload;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.ui.component.R;

import java.util.Random;

public class PageDataLoadManager {
    /**
     * Minimum loading height, passed to LayoutParams as raw pixels with no dp conversion.
     */
    private static final int LOADING_MIN_HEIGHT = 220;
    private Dialog mProgressDialog;
    /**
     * Holds the single shared instance that newInstance creates on first use; the private
     * constructor leaves newInstance as the only way to get a manager.
     */
    public static PageDataLoadManager mDataLoadManager;
    private Logger logger = LoggerFactory.getLogger("rlCourseContent");

    private PageDataLoadManager(){}
    /**
     * Copied from the entity on each loadDataStyle call and read by the show methods. Because the
     * instance is shared, the value left here is the one from the most recent call.
     */
    private boolean isWrap;

    /**
     * Lazily creates the shared manager on the first call and returns the same object afterwards.
     */
    public static PageDataLoadManager newInstance() {
        if (mDataLoadManager == null) {
            mDataLoadManager = new PageDataLoadManager();
        }
        return mDataLoadManager;
    }

    public void loadDataStyle(PageDataLoadEntity dataLoadEntity){
        View view = dataLoadEntity.getView();
        // If getView() returns null, this line throws before any state is checked.
        View findViewById = view.findViewById(dataLoadEntity.getViewGroupResourceID());
        // Debug log of the found container's hash, or "null", under the tag set at 292.
        logger.d("view_hashcode="+(findViewById == null ? "null" : findViewById.hashCode()));
        isWrap = dataLoadEntity.isWrap();
        // A status of 0, or any value not listed, matches no case and leaves the views as they
        // are.
        switch (dataLoadEntity.getCurrentLoadingStatus()) {
            case PageDataLoadEntity.DATA_SUCCESS_CLOSED:
                logger.d("close="+(findViewById == null ? "null" : findViewById.hashCode()));
                hideViewGroupLoading(view, dataLoadEntity);
                break;
            case PageDataLoadEntity.BEGIN_DATA_LOADING:
                showViewGroupLoading(view, dataLoadEntity);
                break;
            case PageDataLoadEntity.DATA_WEB_ERROR:
                showDataWebError(view, dataLoadEntity);
                break;
            case PageDataLoadEntity.DATA_IS_EMPTY:
                showDataIsEmpty(view, dataLoadEntity);
                break;
        }
    }

    /**
     * Adds the loading layout at most once per container: a repeat call while the loading layout
     * is still present returns early, because a view with the entity's loading id is found.
     */
    private void showViewGroupLoading(View view, PageDataLoadEntity dataLoadEntity){
        View findViewById = view.findViewById(dataLoadEntity.getViewGroupResourceID());
        // Does nothing if the container id is not found under the root view.
        if(findViewById == null){
            return;
        }

        // Mirrors the GONE set in hideViewGroupLoading, so an auto-hidden container reappears with
        // a fade-in before loading is inserted.
        if(dataLoadEntity.isViewGroupAutoHide()){
            findViewById.setVisibility(View.VISIBLE);
            findViewById.startAnimation(AnimationUtils.loadAnimation(findViewById.getContext(), R.anim.anim_alpha_visable));
        }

        // 非相对布局：外面包一层RelativeLayout再插入loading
        if(!(findViewById instanceof RelativeLayout)){
            // Looks up the wrapper created by an earlier call, if any; when that wrapper still
            // holds the loading layout, nothing is added.
            ViewGroup parentView = (ViewGroup) view.findViewById(dataLoadEntity.getViewRelativeResourceID());
            if(parentView != null && parentView.findViewById(dataLoadEntity.getViewGroupLoadingID()) != null){
                return;
            }

            // Inflated without a parent, so its size comes entirely from the params built below.
            View layout_loading = View.inflate(findViewById.getContext(), R.layout.widget_loading , null);
            View ll_common_loading_main = layout_loading.findViewById(R.id.ll_common_loading_main);
            // Each optional sub-view lookup is null-checked. The background switches between the
            // common loading drawable and none, since resource id 0 clears it.
            if (ll_common_loading_main != null){
                if (dataLoadEntity.isShowLoadingBackground()){
                    ll_common_loading_main.setBackgroundResource(R.drawable.ic_common_loading_bg);
                }else {
                    ll_common_loading_main.setBackgroundResource(0);
                }
            }

            TextView tv_data_loading_tip = layout_loading.findViewById(R.id.tv_data_loading_tip);
            if (tv_data_loading_tip != null){
                if (dataLoadEntity.isShowLoadingTip()){
                    String loadingTipResource = dataLoadEntity.getLoadingTipResource();
                    // Falls back to the refresh-loading string when the tip comes back empty.
                    tv_data_loading_tip.setText(TextUtils.isEmpty(loadingTipResource)?findViewById.getContext()
                            .getString(R.string.header_hint_refresh_loading):loadingTipResource);
                    tv_data_loading_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_data_loading_tip.setVisibility(View.GONE);
                }
            }

            View fl_common_data_load_layout = layout_loading.findViewById(R.id.fl_common_data_load_layout);
            if (fl_common_data_load_layout != null){
                fl_common_data_load_layout.setVisibility(View.VISIBLE);
            }

            // Starts the Lottie animation; hideViewGroupLoading stops it.
            XesCommonLoadingView xesCommonLoadingView = layout_loading.findViewById(R.id.xes_comm_load_view);
            xesCommonLoadingView.startLoadingView();

            // add loading to parent
            RelativeLayout.LayoutParams params;
            // Wrap mode gives full width, content height and a 10dp top margin. Otherwise the
            // layout is a square sized by getLoadingHeight on the container's height: a 150px
            // container gives 220 by 220, and one not yet laid out (height 0) gives MATCH_PARENT
            // both ways.
            if(isWrap){
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = XesDensityUtils.dp2px(10);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else{
                int loadingHeight = getLoadingHeight(findViewById.getHeight());
                params = new RelativeLayout.LayoutParams(loadingHeight, loadingHeight);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            layout_loading.setId(dataLoadEntity.getViewGroupLoadingID());
            // Returning false leaves touches unconsumed, so they reach the views underneath; the
            // RelativeLayout branch consumes them instead.
            layout_loading.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // Reuse path: an earlier error or empty state left a wrapper holding the recorded
            // error layout, so that layout is swapped for loading in place and the method returns
            // without wrapping again. Without such an error layout, execution continues and a new
            // wrapper is built.
            if(parentView != null){
                View errorLayout = parentView.findViewById(dataLoadEntity.getViewErrorLayoutResourceID());
                if(errorLayout != null){
                    parentView.removeView(errorLayout);
                    parentView.addView(layout_loading, params);
                    if (dataLoadEntity.getOverrideBackgroundColor() != 0){
                        layout_loading.setBackgroundColor(findViewById.getContext().getResources().getColor(dataLoadEntity.getOverrideBackgroundColor()));
                    }
                    return;
                }
            }
            // The wrapper id comes from the same 10000 to 99998 range and is stored in the entity
            // so that the hide, error and empty paths can find the wrapper.
            RelativeLayout relativeLayout = new RelativeLayout(findViewById.getContext());
            relativeLayout.setId(new Random().nextInt(89999) + 10000);
            dataLoadEntity.setViewRelativeResourceID(relativeLayout.getId());

            // The wrapper uses WRAP_CONTENT both ways; the container's own params are kept in the
            // tag at 427 so they can be restored.
            RelativeLayout.LayoutParams relaParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Finds the container's index among its parent's children; if no child matches, the
            // index stays 0.
            int relativeIndex = 0;
            View childValue;
            ViewGroup courseWareLayout = (ViewGroup) findViewById.getParent();
            int childCount = courseWareLayout.getChildCount();
            for(int i = 0;i<childCount;i++){
                childValue = courseWareLayout.getChildAt(i);
                if(childValue.equals(findViewById)){
                    relativeIndex = i;
                    break;
                }
            }

            dataLoadEntity.setRelativeIndex(relativeIndex);
            if (dataLoadEntity.getOverrideBackgroundColor() != 0){
                layout_loading.setBackgroundColor(findViewById.getContext().getResources().getColor(dataLoadEntity.getOverrideBackgroundColor()));
            }
            // Keeps the original LayoutParams so hideViewGroupLoading can restore the exact
            // sizing, since the wrapper and the re-add otherwise change the container's params.
            relativeLayout.setTag(findViewById.getLayoutParams());
            // The container must be detached first, because Android throws IllegalStateException
            // when a view that already has a parent is added elsewhere.
            courseWareLayout.removeView(findViewById);
            relativeLayout.addView(findViewById);
            // Inserting at the old index keeps sibling order unchanged. The loading layout is
            // added after the container, so it is drawn on top of it.
            courseWareLayout.addView(relativeLayout,relativeIndex,relaParam);
            relativeLayout.addView(layout_loading, params);
        }else{
            // 相对布局
            ViewGroup parentView = (ViewGroup)findViewById;
            // RelativeLayout branch: the container itself is the parent, with the same once-only
            // guard on the loading id.
            if (parentView.findViewById(dataLoadEntity.getViewGroupLoadingID()) != null) {
                return;
            }
            View layout_loading = View.inflate(findViewById.getContext(), R.layout.widget_loading , null);
            View ll_common_loading_main = layout_loading.findViewById(R.id.ll_common_loading_main);
            if (ll_common_loading_main != null){
                if (dataLoadEntity.isShowLoadingBackground()){
                    ll_common_loading_main.setBackgroundResource(R.drawable.ic_common_loading_bg);
                }else {
                    ll_common_loading_main.setBackgroundResource(0);
                }
            }

            TextView tv_data_loading_tip = layout_loading.findViewById(R.id.tv_data_loading_tip);

            if (tv_data_loading_tip != null){
                if (dataLoadEntity.isShowLoadingTip()){
                    String loadingTipResource = dataLoadEntity.getLoadingTipResource();
                    tv_data_loading_tip.setText(TextUtils.isEmpty(loadingTipResource)?findViewById.getContext()
                            .getString(R.string.header_hint_refresh_loading):loadingTipResource);
                    tv_data_loading_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_data_loading_tip.setVisibility(View.GONE);
                }
            }

            View fl_common_data_load_layout = layout_loading.findViewById(R.id.fl_common_data_load_layout);
            if (fl_common_data_load_layout != null){
                fl_common_data_load_layout.setVisibility(View.VISIBLE);
            }

            XesCommonLoadingView xesCommonLoadingView = layout_loading.findViewById(R.id.xes_comm_load_view);
            xesCommonLoadingView.startLoadingView();

            layout_loading.setId(dataLoadEntity.getViewGroupLoadingID());
            RelativeLayout.LayoutParams params;
            // Without wrap mode, the layout is full width and its height comes from
            // getLoadingHeight on the container's height, e.g. 0 gives MATCH_PARENT and 100 gives
            // 220.
            if(isWrap){
                // add loading to parent
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = XesDensityUtils.dp2px(10);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else{
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        getLoadingHeight(parentView.getHeight()));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            if (dataLoadEntity.getOverrideBackgroundColor() != 0){
                layout_loading.setBackgroundColor(findViewById.getContext().getResources().getColor(dataLoadEntity.getOverrideBackgroundColor()));
            }
            // Returning true consumes every touch on the loading layout, so views beneath it
            // inside the container get no input while loading.
            layout_loading.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Removes the error or empty layout recorded by a previous state, so it does not stay
            // behind under the new loading layout.
            View mViewLayout = parentView.findViewById(dataLoadEntity.getViewErrorLayoutResourceID());
            if(mViewLayout != null){
                parentView.removeView(mViewLayout);
            }
            // Index -1 appends the layout as the last child, drawing it above the container's
            // existing children.
            parentView.addView(layout_loading, -1, params);
        }
    }

    /**
     * Reverses showViewGroupLoading. It removes the loading layout and, for a wrapped container,
     * moves the container back to its recorded index in the original parent.
     */
    private void hideViewGroupLoading(View view,PageDataLoadEntity dataLoadEntity){
        View findViewById = view.findViewById(dataLoadEntity.getViewGroupResourceID());

        if(findViewById == null){
            return;
        }

        // Hides the container only when auto-hide is set; this happens even if no loading layout
        // is found afterwards.
        if(dataLoadEntity.isViewGroupAutoHide()){
            findViewById.setVisibility(View.GONE);
        }

        // RelativeLayout container: only the loading child is removed, and the method returns
        // early if none is found.
        if(findViewById instanceof RelativeLayout){
            ViewGroup parent = (ViewGroup) findViewById;
            View viewValue = parent.findViewById(dataLoadEntity.getViewGroupLoadingID());
            if(viewValue == null){
                return;
            }
            parent.removeView(viewValue);
        }else{
            // Wrapped container: nothing happens unless both the wrapper and the loading layout
            // inside it are found.
            ViewGroup parent = (ViewGroup) view.findViewById(dataLoadEntity.getViewRelativeResourceID());
            if(parent == null){
                return;
            }
            if(parent.findViewById(dataLoadEntity.getViewGroupLoadingID()) == null){
                return;
            }
            parent.removeView(parent.findViewById(dataLoadEntity.getViewGroupLoadingID()));
            // The wrapper's parent is captured before the wrapper is detached, because getParent
            // returns null once it has been removed.
            ViewGroup courseWareLayout = (ViewGroup) parent.getParent();
            parent.removeView(findViewById);
            courseWareLayout.removeView(parent);
            // Makes sure the container has no parent before it is re-added, which addView
            // requires.
            if(findViewById.getParent() != null){
                ((ViewGroup)findViewById.getParent()).removeView(findViewById);
            }
            // Restores the params saved in the wrapper's tag at 427; otherwise the container is
            // re-added with default params.
            Object savedParams = parent.getTag();
            if (savedParams instanceof ViewGroup.LayoutParams) {
                courseWareLayout.addView(findViewById, dataLoadEntity.getRelativeIndex(), (ViewGroup.LayoutParams) savedParams);
            } else {
                courseWareLayout.addView(findViewById,dataLoadEntity.getRelativeIndex());
            }
        }
        // Searches the container's subtree for an animation view and stops it if one is found.
        XesCommonLoadingView xesCommonLoadingView = findViewById.findViewById(R.id.xes_comm_load_view);
        if (xesCommonLoadingView != null){
            xesCommonLoadingView.stopLoadingView();
        }
    }

    /**
     * Replaces the loading layout with a web-error layout built by DataErrorManager. Mode 1 is the
     * only argument that differs from showDataIsEmpty, which passes 2. The layout is built before
     * the checks, so it is discarded when no loading layout is found.
     */
    private void showDataWebError(View view,PageDataLoadEntity dataLoadEntity){
        ViewGroup findViewById = (ViewGroup) view.findViewById(dataLoadEntity.getViewGroupResourceID());
        if(findViewById == null){
            return;
        }
        // Loading超时的布局
        View mErrorDataLayout = DataErrorManager.newInstance().getErrorDataLayout(view.getContext(),dataLoadEntity.getErrorLayoutType(),
                1,dataLoadEntity.getWebErrorTipResource(),dataLoadEntity.getDataIsEmptyTipResource(),
                dataLoadEntity.getOverrideBackgroundColor(),dataLoadEntity.getRunableRefresh(),isWrap,dataLoadEntity.getEmptyBgResId());
        // 相对布局
        if(findViewById instanceof RelativeLayout){
            ViewGroup parentView = findViewById;
            View layout_loading = parentView.findViewById(dataLoadEntity.getViewGroupLoadingID());
            logger.i("showDataWebError");
            if(layout_loading == null){
                return;
            }
            // Returning false lets touches on the error layout pass through to the views
            // underneath.
            mErrorDataLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // 从外层移除loading , 插入错误布局
            parentView.removeView(layout_loading);
            // Full width, with height from getLoadingHeight on the container's height, centered in
            // the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,getLoadingHeight(parentView.getHeight()));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Recorded so that the next showViewGroupLoading call removes this error layout.
            dataLoadEntity.setViewErrorLayoutResourceID(mErrorDataLayout.getId());
            parentView.addView(mErrorDataLayout, -1, params);
        }else  {
            // Wrapped container: the error layout replaces the loading layout inside the wrapper
            // found by the recorded id.
            ViewGroup parent = (ViewGroup) view.findViewById(dataLoadEntity.getViewRelativeResourceID());
            if(parent == null){
                return;
            }
            if(parent.findViewById(dataLoadEntity.getViewGroupLoadingID()) == null){
                return;
            }
            parent.removeView(parent.findViewById(dataLoadEntity.getViewGroupLoadingID()));
            dataLoadEntity.setViewErrorLayoutResourceID(mErrorDataLayout.getId());
            // Sized to the container's current width and a height from getLoadingHeight, e.g. a
            // 0-height container gives MATCH_PARENT height; the layout is centered in the wrapper
            // over the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(findViewById.getWidth(),getLoadingHeight(findViewById.getHeight()));

            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(mErrorDataLayout, params);
        }
    }

    /**
     * Same flow as showDataWebError, except it uses mode 2 and sets no touch listener on the
     * layout it inserts.
     */
    private void showDataIsEmpty(View view,PageDataLoadEntity dataLoadEntity){
        ViewGroup findViewById = (ViewGroup) view.findViewById(dataLoadEntity.getViewGroupResourceID());

        if(findViewById == null){
            return;
        }
        View mErrorDataLayout = DataErrorManager.newInstance().getErrorDataLayout(view.getContext(),dataLoadEntity.getErrorLayoutType(),
                2,	dataLoadEntity.getWebErrorTipResource(),dataLoadEntity.getDataIsEmptyTipResource(),
                dataLoadEntity.getOverrideBackgroundColor(),dataLoadEntity.getRunableRefresh(),isWrap,dataLoadEntity.getEmptyBgResId());

        if(findViewById instanceof RelativeLayout){
            ViewGroup parentView = findViewById;
            View layout_loading = parentView.findViewById(dataLoadEntity.getViewGroupLoadingID());
            if(layout_loading == null){
                return;
            }
            // 从外层移除loading , 插入错误布局
            parentView.removeView(layout_loading);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,getLoadingHeight(parentView.getHeight()));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Recorded so the next loading call removes this empty layout before adding its own.
            dataLoadEntity.setViewErrorLayoutResourceID(mErrorDataLayout.getId());
            parentView.addView(mErrorDataLayout, -1, params);
        }else {
            ViewGroup parent = (ViewGroup) view.findViewById(dataLoadEntity.getViewRelativeResourceID());

            if(parent == null){
                return;
            }
            if(parent.findViewById(dataLoadEntity.getViewGroupLoadingID()) == null){
                return;
            }
            parent.removeView(parent.findViewById(dataLoadEntity.getViewGroupLoadingID()));
            dataLoadEntity.setViewErrorLayoutResourceID(mErrorDataLayout.getId());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    findViewById.getWidth(),getLoadingHeight(findViewById.getHeight()));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            parent.addView(mErrorDataLayout, params);
        }

    }

    /**
     * Maps a container height in pixels to a loading height. 0, meaning not laid out yet, becomes
     * MATCH_PARENT (-1); any value up to 220, negatives included, becomes 220; larger values are
     * kept. Examples: 150 gives 220 and 800 gives 800.
     */
    private int getLoadingHeight(int originHeight) {
        int loadingHeight = originHeight;
        if(loadingHeight == 0){
            loadingHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            if(loadingHeight <= LOADING_MIN_HEIGHT){
                loadingHeight = LOADING_MIN_HEIGHT;
            }
        }
        return loadingHeight;
    }
}

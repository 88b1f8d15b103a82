/*
 * Sends a DataLoadEntity to one of two displays, chosen by its loading type. The lock type drives
 * one shared DataLoadDialog. Any other type drives page layers through PageDataLoadManager. For
 * pages, the entity's settings are copied onto a PageDataLoadEntity that is kept per entity and
 * root view. The current status then picks one page call before the page is handed on.
 */
package com.evrirex.ui.dataload;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the state of a DataLoadEntity in an activity: a lock dialog when the entity names no
 * container, otherwise loading, error and empty layers around the container view (laid out by
 * PageDataLoadManager, one page entity kept per entity so the layers can be found again).
 */
public class DataLoadManager {
    /**
     * newInstance creates this lazily and returns the same object on every later call.
     */
    private static DataLoadManager mDataLoadManager;
    /**
     * Weak keys let an entry be collected once nothing else holds its entity. Lookups use the
     * entity's equals and hashCode.
     */
    private final Map<DataLoadEntity, PageDataLoadEntity> pageEntities = new WeakHashMap<>();
    /**
     * Only one lock dialog is tracked at a time, together with the context it was shown in.
     */
    private DataLoadDialog mLockDialog;
    private Context mLockContext;

    private DataLoadManager() {
    }

    public static DataLoadManager newInstance() {
        if (mDataLoadManager == null) {
            mDataLoadManager = new DataLoadManager();
        }
        return mDataLoadManager;
    }

    public void loadDataStyle(Context context, DataLoadEntity dataLoadEntity) {
        if (context == null || dataLoadEntity == null) {
            return;
        }
        if (dataLoadEntity.getLoadingType() == DataLoadEntity.LOCK_LOADING_TYPE) {
            loadLockStyle(context, dataLoadEntity);
            return;
        }
        // The page path searches a window for the container, so a context that is not an activity
        // does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        if (root.findViewById(dataLoadEntity.getViewGroupResourceID()) == null) {
            return;
        }
        PageDataLoadEntity page = pageEntities.get(dataLoadEntity);
        // A page built for another decor view is replaced, so a reused entity follows the activity
        // it is shown in.
        if (page == null || page.getView() != root) {
            page = new PageDataLoadEntity(root, dataLoadEntity.getViewGroupResourceID(), dataLoadEntity.getErrorLayoutType());
            pageEntities.put(dataLoadEntity, page);
        }
        page.setShowLoadingBackground(dataLoadEntity.isShowLoadingBackground());
        page.setShowLoadingTip(dataLoadEntity.isShowLoadingTip());
        page.setRunableRefresh(dataLoadEntity.getRunableRefresh());
        page.setViewGroupAutoHide(dataLoadEntity.isViewGroupAutoHide());
        page.setOverrideBackgroundColor(dataLoadEntity.getOverrideBackgroundColor());
        page.setEmptyBgResId(dataLoadEntity.getEmptyBgResId());
        page.setDataIsEmptyTip(dataLoadEntity.getDataIsEmptyTipResource());
        switch (dataLoadEntity.getCurrentLoadingStatus()) {
            case DataLoadEntity.BEGIN_DATA_LOADING:
                // With showLoading off, a begin status changes nothing and the page manager is not
                // called.
                if (!dataLoadEntity.isShowLoading()) {
                    return;
                }
                page.beginLoading();
                break;
            case DataLoadEntity.DATA_SUCCESS_CLOSED:
                page.webDataSuccess();
                break;
            case DataLoadEntity.DATA_WEB_ERROR:
                page.webDataError(dataLoadEntity.getWebErrorTipResource());
                break;
            case DataLoadEntity.DATA_IS_EMPTY:
                page.dataIsEmpty();
                break;
            // Any other status, such as DATA_PROGRESS, leaves the page alone.
            default:
                return;
        }
        PageDataLoadManager.newInstance().loadDataStyle(page);
    }

    private void loadLockStyle(Context context, DataLoadEntity dataLoadEntity) {
        switch (dataLoadEntity.getCurrentLoadingStatus()) {
            case DataLoadEntity.BEGIN_DATA_LOADING:
                // No dialog is started for an activity that is already finishing.
                if (!dataLoadEntity.isShowLoading() || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                // If the dialog is still showing for the same context, only its tip is updated, so
                // repeated begin calls do not stack dialogs.
                if (mLockDialog != null && mLockDialog.isShowing() && mLockContext == context) {
                    mLockDialog.progress(dataLoadEntity.getLoadingTipResource());
                    return;
                }
                mLockDialog = new DataLoadDialog(context, dataLoadEntity.getLoadingTipResource());
                mLockContext = context;
                mLockDialog.setShowWindowBackground(dataLoadEntity.isShowWindowBackground());
                mLockDialog.show();
                break;
            case DataLoadEntity.DATA_PROGRESS:
                if (mLockDialog != null) {
                    mLockDialog.progress(dataLoadEntity.getProgressTipResource());
                }
                break;
            // Every other status closes the dialog and forgets its context.
            default:
                if (mLockDialog != null) {
                    mLockDialog.dismiss();
                    mLockDialog = null;
                    mLockContext = null;
                }
                break;
        }
    }
}

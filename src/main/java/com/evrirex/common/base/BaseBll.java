/*
 * Base for business-logic classes built from a Context. The constructor stores the context, the
 * hosting XesBaseActivity when there is one, a logger tagged with the concrete subclass name, and
 * the application's ShareDataManager. The isEmpty overloads treat null or an empty List as empty.
 * When given a load entity, they also report the outcome. DataLoadEntity states are posted on the
 * default EventBus as OnDataLoadingEvent, for a subscriber such as
 * BaseCompatActivity.onDataLoadEvent to render. PageDataLoadEntity states are handed straight to
 * PageDataLoadManager.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.content.Context;

import com.evrirex.common.event.AppEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础业务 基类
 */
public class BaseBll {

    protected String TAG;

    protected Logger logger;

    /**
     * 上下文
     */
    protected Context mContext;

    protected BaseApplication mBaseApplication;

    protected XesBaseActivity mBaseActivity;

    /**
     * 共享管理类
     */
    protected ShareDataManager mShareDataManager;

    public BaseBll(Context context) {
        // init is called from the constructor, so a subclass override runs before that subclass's
        // own field initializers have run.
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        // mBaseActivity stays null for an application context or for any activity that does not
        // extend XesBaseActivity.
        if (mContext instanceof XesBaseActivity) {
            mBaseActivity = (XesBaseActivity) mContext;
        }
        // The tag is the runtime class's simple name, so a subclass named FooBll logs under
        // "FooBll", not "BaseBll".
        TAG = this.getClass().getSimpleName();
        logger = LoggerFactory.getLogger(TAG);
        mBaseApplication = BaseApplication.getInstance();
        // BaseApplication.getInstance() must already return non-null here, because it is
        // dereferenced without a check.
        mShareDataManager = mBaseApplication.getShareDataManager();
    }


    /**
     * Only null and a List of size 0 count as empty. Other collections, maps, arrays and empty
     * strings all return false.
     */
    protected <T> boolean isEmpty(T dataSource) {
        if (dataSource == null) {
            return true;
        }
        if (dataSource instanceof List) {
            if (((List) dataSource).size() == 0) {
                return true;
            }
            return false;
        }
        return false;
    }


    /**
     * 数据为空
     */
    protected <T> boolean isEmpty(T object, DataLoadEntity dataLoadEntity) {
        // Without an entity this falls back to the plain check and posts nothing.
        if (dataLoadEntity == null) {
            return isEmpty(object);
        } else {
            if (object == null) {
                postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                return true;
            }
            if (object instanceof List) {
                if (((List) object).size() == 0) {
                    postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    return true;
                }
            }
            // Any non-null, non-empty value, including a non-List object, counts as success, so
            // each call with an entity posts at most one state.
            postDataLoadEvent(dataLoadEntity.webDataSuccess());
        }
        return false;
    }


    /**
     * 页面管理 数据为空
     */
    protected <T> boolean isEmpty(T object, PageDataLoadEntity pageDataLoadEntity) {
        if (pageDataLoadEntity == null) {
            return isEmpty(object);
        } else {
            if (object == null) {
                // dataIsEmpty() is called for its effect on the entity, and its return value is
                // ignored before loadDataStyle renders the entity.
                pageDataLoadEntity.dataIsEmpty();
                PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity);
                return true;
            }
            if (object instanceof List) {
                if (((List) object).size() == 0) {
                    pageDataLoadEntity.dataIsEmpty();
                    PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity);
                    return true;
                }
            }
            pageDataLoadEntity.webDataSuccess();
            PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity);
        }
        return false;
    }

    /**
     * 关闭当前页面
     */
    protected void closeCurrentActivity() {
        // Does nothing when the BLL was built with a non-Activity context, such as the application
        // context.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * 加载是否带有加载状态事件
     *
     * @param dataLoadEntity 加载状态
     */
    public static void postDataLoadEvent(DataLoadEntity dataLoadEntity) {
        // Null entities are dropped. The event reaches only subscribers registered on
        // EventBus.getDefault(), and being static it can be posted without a BLL instance.
        if (dataLoadEntity != null) {
            EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity));
        }
    }
}

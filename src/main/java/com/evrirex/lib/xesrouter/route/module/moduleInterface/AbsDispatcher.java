/*
 * Base for module dispatchers that adds a helper to close the activity the dispatch started from.
 */
package com.evrirex.lib.xesrouter.route.module.moduleInterface;

import android.app.Activity;

import com.evrirex.lib.xesrouter.route.module.ui.DispatcherActivity;

public abstract class AbsDispatcher implements IModuleDispatcher {

    /**
     * 关闭DispatcherActivity
     */
    public void closeSrcAdapterActivity(Activity activity) {
        // Only a DispatcherActivity is finished; any other activity, or null, is left alone.
        if (activity instanceof DispatcherActivity) {
            activity.finish();
        }
    }

}

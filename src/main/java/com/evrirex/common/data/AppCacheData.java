/*
 * Holds app-wide static UI state: the current section view, the current video-course tab name and
 * a weak reference to the home Activity. When a different live Activity is set as home, the old
 * one is finished and both classes are logged.
 */
package com.evrirex.common.data;

import android.app.Activity;
import android.view.View;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * APP缓存
 */
public class AppCacheData {

    public static View mCurrentSection;
    public static String mCurrentVideoCourseTab;
    /**
     * Weak, so this cache does not keep a finished home Activity alive; getHomeActivity returns
     * null once it has been collected.
     */
    private static WeakReference<Activity> mHomeActivityRef;

    public static Activity getHomeActivity(){
        if(mHomeActivityRef == null){
            return null;
        }

        return mHomeActivityRef.get();
    }

    public static void setHomeActivity(Activity activity){
        if(mHomeActivityRef != null) {
            Activity curr = mHomeActivityRef.get();
            // Finishes the old home only if it is still referenced and differs from a non-null new
            // one. Re-setting the same Activity or passing null skips this branch.
            if (curr != null && activity != null && activity != curr) {
                curr.finish();
                HashMap<String, String> mHashMap = new HashMap<>();
                mHashMap.put("oldhome", ""+curr.getClass());
                mHashMap.put("newhome", ""+activity.getClass());
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "log_home_creat_2", mHashMap);
            }
        }

        mHomeActivityRef = new WeakReference<>(activity);
    }

}

/*
 * Starts app screens and fragments by route path through ARouter, the routing library that maps
 * path strings to targets. Every start path first stores the caller's context in a shared soft
 * reference, then builds a Postcard, optionally with a group, a bundle, flags or transition
 * animations, and navigates. Until ARouter is ready, the start calls that wait for it re-post
 * themselves on the main handler every 100 ms. Navigation failures in the result path, and each
 * failed fragment lookup, are reported to Bugly instead of being thrown.
 */
package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xesrouter.route.IInterceptor.InterruptCallback;

import java.lang.ref.SoftReference;

import evrirex.lib.xesrouter.R;

/**
 *  desc 模块路由
 */
public class EvriRexRouter {
    
    /**
     * Holds the last context passed to any start method; the soft reference lets the garbage
     * collector reclaim the context under memory pressure, so readers must expect get() to return
     * null.
     */
    public static SoftReference<Context> mCurrentContext;

    public static void setCurrentContext(Context context) {
        mCurrentContext = new SoftReference<>(context);
    }

    public static void startModule(String router) {
        startModule(router, null);
    }

    /**
     * Navigates without a context and without transition animations; a null bundle skips with() so
     * nothing is attached.
     */
    public static void startModule(String router, Bundle bundle) {
        if (bundle == null) {
            ARouter.getInstance().build(router).navigation();
        } else {
            ARouter.getInstance().build(router).with(bundle).navigation();
        }
    }

    public static void startModule(Context context, String router) {
        startModule(context, router, null, null);
    }

    public static void startModule(Context context, String router, String group) {
        startModule(context, router, group, null);
    }

    public static void startModule(Context context, String router, Bundle bundle) {
        startModule(context, router, null, bundle);
    }

    /**
     * The null argument resolves to the (Activity, String, Bundle, int) overload, so this goes
     * through startModuleForResult with request code -1.
     */
    public static void startModule(Activity srcActivity, String router, int startType) {
        startModule(srcActivity, router, null, startType);
    }

    /**
     * An empty or null route is ignored. A non-null context adds the slide-in/push-right
     * transition and navigates from that context; a null context uses ARouter's default. A
     * non-null group selects the build(path, group) form.
     */
    public static void startModule(Context context, String router, String group, Bundle bundle) {
        if (TextUtils.isEmpty(router)) {
            return;
        }

        // ARouter not initialized yet: retry shortly
        if (!XrsARouter.hasInit) {
            // Retries with the same arguments every 100 ms with no limit until the init flag is
            // set, so a router that never initialises keeps the loop running.
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startModule(context, router, group, bundle);
                }
            }, 100);
            return;
        }

        //记录当前的context
        setCurrentContext(context);
        if (group == null) {
            if (bundle == null) {
                if (context == null) {
                    ARouter.getInstance().build(router).navigation();
                } else {
                    ARouter.getInstance().build(router).withTransition(R.anim.anim_slide_in_left, R.anim.anim_push_right).navigation(context);
                }
            } else {
                if (context == null) {
                    ARouter.getInstance().build(router).with(bundle).navigation();
                } else {
                    ARouter.getInstance().build(router).withTransition(R.anim.anim_slide_in_left, R.anim.anim_push_right).with(bundle).navigation(context);
                }
            }
        } else {
            if (bundle == null) {
                if (context == null) {
                    ARouter.getInstance().build(router, group).navigation();
                } else {
                    ARouter.getInstance().build(router, group).withTransition(R.anim.anim_slide_in_left, R.anim.anim_push_right).navigation(context);
                }
            } else {
                if (context == null) {
                    ARouter.getInstance().build(router, group).with(bundle).navigation();
                } else {
                    ARouter.getInstance().build(router, group).withTransition(R.anim.anim_slide_in_left, R.anim.anim_push_right).with(bundle).navigation(context);
                }
            }
        }
    }

    public static void startModule(Activity srcActivity, String router, Bundle bundle, int startType) {
        startModuleForResult(srcActivity, router, null, -1, startType, bundle);
    }


    public static void startModuleWithNavigationCallback(Activity srcActivity, String router, Bundle bundle, int startType, InterruptCallback callback) {
        startModuleForResult(srcActivity, router, null, -1, startType, bundle, callback);
    }


    public static void startModuleWithInterrupt(Context context, String router, Bundle bundle, InterruptCallback callback) {
        startModuleWithInterrupt(context, router, null, bundle, callback);
    }

    /**
     * 处理拦截逻辑.
     *
     * @param context  context
     * @param router   router url
     * @param group    group name
     * @param bundle   bundle extra
     * @param callback callback
     */
    public static void startModuleWithInterrupt(Context context, String router, String group, Bundle bundle, InterruptCallback callback) {
        if (TextUtils.isEmpty(router)) {
            return;
        }

        //记录当前上下文
        setCurrentContext(context);
        if (TextUtils.isEmpty(group)) {
            ARouter.getInstance().build(router).with(bundle).navigation(context, callback);
        } else {
            ARouter.getInstance().build(router, group).with(bundle).navigation(context, callback);
        }
    }

    public static void startModuleForResult(Activity context, String router, int requestCode, Bundle bundle) {
        startModuleForResult(context, router, requestCode, -1, bundle);
    }

    public static void startModuleForResult(Activity context, String router, int requestCode, int startType, Bundle bundle) {
        startModuleForResult(context, router, null, requestCode, startType, bundle);
    }

    public static void startModuleForResult(Activity context, String router, String group, int requestCode, Bundle bundle) {
        startModuleForResult(context, router, group, requestCode, -1, bundle);
    }

    /**
     * Supplies a callback that ignores every event, so the seven-argument overload always has a
     * non-null callback.
     */
    public static void startModuleForResult(Activity context, String router, String group, int requestCode, int startType, Bundle bundle) {
        startModuleForResult(context, router, group, requestCode, startType, bundle, new InterruptCallback() {
            @Override
            public void onInterrupt(Postcard postcard) {
            }

            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {
            }

            @Override
            public void onArrival(Postcard postcard) {
            }
        });
    }

    /**
     * A startType of -1 means no intent flags are added; any other value is passed to withFlags
     * unchanged. For example, startType 0x10000000 sets exactly that flag. Exceptions thrown
     * during navigation are caught and reported.
     */
    public static void startModuleForResult(final Activity context, final String router, final String group, final int requestCode, final int startType,
                                            final Bundle bundle, final InterruptCallback callback) {
        if (TextUtils.isEmpty(router)) {
            return;
        }

        // ARouter not initialized yet: retry shortly
        try {
            // ARouter.getInstance() throws InitException before initialisation; the catch below
            // uses this as the readiness check and retries in 100 ms.
            ARouter.getInstance();
        } catch (InitException e) {
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startModuleForResult(context, router, group, requestCode, startType, bundle, callback);
                }
            }, 100);
            return;
        }

        //记录当前上下文
        setCurrentContext(context);
        Postcard postcard;
        if (TextUtils.isEmpty(group)) {
            postcard = ARouter.getInstance().build(router);
        } else {
            postcard = ARouter.getInstance().build(router, group);
        }

        if (startType != -1) {
            postcard.withFlags(startType);
        }

        try {
            postcard.with(bundle).navigation(context, requestCode, callback);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }

    private static String chcekRouterName(String router) {
        if (!TextUtils.isEmpty(router) && !router.endsWith("/xesmodule")) {
            return router + "/xesmodule";
        }
        return router;
    }

    public static Fragment getFragment(String router) {
        return (Fragment) ARouter.getInstance().build(router).navigation();
    }

    /**
     * Tries three sources in order: the route, then backupClass as a class name built through its
     * public no-argument constructor, then backupClass as a route path. Each failure is reported
     * before the next source is tried, and the method returns null if all three fail.
     */
    public static androidx.fragment.app.Fragment getSupportFragment(FragmentActivity context, String router, String backupClass) {
        androidx.fragment.app.Fragment fragment;
        Class<?> fragmentClass = null;
        try {
            fragment = (androidx.fragment.app.Fragment) ARouter.getInstance().build(router).navigation();
            // ARouter can return null for an unknown route; throwing here sends that case into the
            // same fallback chain as a failed cast.
            if (fragment == null) {
                throw new IllegalStateException("No fragment found for route " + router);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            try {
                fragmentClass = FragmentFactory.loadFragmentClass(context.getClassLoader(), backupClass);
                fragment = (androidx.fragment.app.Fragment) fragmentClass.getConstructor().newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashReport.postCatchedException(ex);
                try {
                    fragment = (androidx.fragment.app.Fragment) ARouter.getInstance().build(backupClass).navigation();
                } catch (Exception exx) {
                    CrashReport.postCatchedException(exx);
                    fragment = null;
                }
            }
        }
        return fragment;
    }

}

/*
 * Opens the login flow and refreshes the user info display by calling implementation classes
 * through ReflexCenter, by fully qualified class name and method name. Nothing here compiles
 * against those classes. Each call passes a Class array that must match the target method's
 * declared parameter types; the boolean argument is boxed so that it fits Boolean.class.
 * openLoginWithDefAnim adds the slide-up transition after opening, and getTaskList hands out one
 * shared, lazily created list of Runnables.
 */
package com.evrirex.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;
import java.util.List;

public class LoginEnter {

    public static int LOGIN_TYPE_LOGIN = 1;
    public static int LOGIN_TYPE_REGIST = 2;
    public static List<Runnable> taskList;

    public static void openLogin(Context context, boolean observedebug, Bundle bundle) {
        // The class and method are named only in strings, so renaming LoginEnterImp or changing
        // its parameters breaks this call at runtime rather than at compile time.
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.module.fusionlogin.LoginEnterImp",
                "openLogin", new Class[]{Context.class, Boolean.class, Bundle.class}, new Object[]{context, observedebug, bundle});
    }

    public static void openLoginByTourist(Context context, boolean observedebug, String from) {
        Bundle args = new Bundle();
        // Targets the same openLogin method, but always with a new empty Bundle.
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.module.fusionlogin.LoginEnterImp",
                "openLogin", new Class[]{Context.class, Boolean.class, Bundle.class}, new Object[]{context, observedebug, args});
    }

    public static void openLoginSplash(Context context, boolean observe, Bundle bundle) {
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.module.fusionlogin.LoginEnterImp",
                "openLoginSplash", new Class[]{Context.class, Boolean.class, Bundle.class}, new Object[]{context, observe, bundle});
    }

    public static void UpdateUserInfoDisplay(final AbstractBusinessDataCallBack callBack) {
        // Forwards the callback unchanged to the display method of UpdateUserInfoDisplayImpl.
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.module.metalogin.business.UpdateUserInfoDisplayImpl",
                "display", new Class[]{AbstractBusinessDataCallBack.class}, new Object[]{callBack});
    }

    public static void openLoginWithDefAnim(Activity v, boolean forcelogin, Bundle bundle) {
        // A null activity is ignored, so no login screen opens and no transition runs.
        if (v != null) {
            openLogin(v, forcelogin, bundle);
                // An embedded activity's parent gets the slide-up transition, as in
                // LoginClickListener.
                if (v.getParent() != null) {
                    v.getParent().overridePendingTransition(R.anim.anim_slide_from_bottom_login,
                            android.R.anim.fade_out);
                } else {
                    v.overridePendingTransition(R.anim.anim_slide_from_bottom_login,
                            android.R.anim.fade_out);
                }
        }
    }

    public static List<Runnable> getTaskList() {
        // The list is created on the first call, and every later call returns the same instance,
        // so tasks added by one caller are visible to all.
        if(taskList == null){
            taskList = new ArrayList<>();
        }
        return taskList;
    }
}

/*
 * Opens the login module through the router, at either the login or the login-splash route. Both
 * methods build the same parameters: the splash start marker, quickLogin set to false, the given
 * openHome flag, and then the caller's bundle.
 */
package com.evrirex.parentsmeeting.module.fusionlogin;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class LoginEnterImp {
    public static void openLogin(Context context, Boolean openHome,Bundle bundle) {
        Bundle params = new Bundle();
        params.putInt(AppConfig.START_LOGIN_FROM_SPLASH, AppConfig.START_LOGIN_SPLASH);
        params.putBoolean("quickLogin", false);
        params.putBoolean("openHome", openHome);
        if (null != bundle) {
            // The caller's bundle is copied last, so its keys, such as openHome or quickLogin,
            // override the defaults. A null bundle keeps the defaults.
            params.putAll(bundle);
        }
        EvriRexRouter.startModule(context, "/login/Login",params);
    }

    public static void openLoginSplash(Context context, Boolean openHome,Bundle bundle) {
        Bundle params = new Bundle();
        params.putInt(AppConfig.START_LOGIN_FROM_SPLASH, AppConfig.START_LOGIN_SPLASH);
        params.putBoolean("quickLogin", false);
        params.putBoolean("openHome", openHome);
        if (null != bundle) {
            params.putAll(bundle);
        }
        EvriRexRouter.startModule(context, "/login/LoginSplash",params);
    }

}

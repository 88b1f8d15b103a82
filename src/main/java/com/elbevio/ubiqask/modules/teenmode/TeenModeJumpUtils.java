/*
 * Starts teen mode screens through EvriRexRouter by route path. The password screen is opened for
 * a result and receives its mode and any password in a Bundle under the keys declared here.
 */
package com.elbevio.ubiqask.modules.teenmode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;

/**
 *  青少年模式界面跳转
 */
public class TeenModeJumpUtils {

    /**
     * Both password overloads use this request code, so a result coming back with it may be from
     * either one.
     */
    public static final int REQUEST_CODE = 1;
    public static final String EXTRA_PASSWORD_TYPE_KEY = "password_type";
    public static final String EXTRA_PASSWORD_KEY = "password";
    public static final String EXTRA_ORIGINAL_PASSWORD_KEY = "original_password";

    /**
     * 跳转青少年模式
     * @param context
     */
    public static void jump2TeenMode(Activity context){
        // Opened without a result, unlike the password screen.
        EvriRexRouter.startModule(context,"/teenmode/setting/xrsmodule");
    }

    /**
     * 输入密码界面
     * @param context
     */
    public static void jump2Password(Activity context,int passwordType,String password){
        // Puts no original_password extra, unlike the four-argument overload.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PASSWORD_TYPE_KEY,passwordType);
        bundle.putString(EXTRA_PASSWORD_KEY,password);
        EvriRexRouter.startModuleForResult(context,"/teenmode/password/xrsmodule",REQUEST_CODE,bundle);
    }

    public static void jump2Password(Activity context,int passwordType,String password,String originalPasword){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PASSWORD_TYPE_KEY,passwordType);
        bundle.putString(EXTRA_PASSWORD_KEY,password);
        bundle.putString(EXTRA_ORIGINAL_PASSWORD_KEY,originalPasword);
        EvriRexRouter.startModuleForResult(context,"/teenmode/password/xrsmodule",REQUEST_CODE,bundle);
    }


    /**
     * 找回密码界面
     * @param context
     */
    public static void jump2FindPassword(Context context){
        // Accepts any Context and starts without expecting a result.
        EvriRexRouter.startModule(context,"/teenmode/findpwd/xrsmodule");
    }
}

/*
 * Holds the Application as a static Context; sAppContext stays null until init is called.
 */
package com.evrirex.lib.framework.are;

import android.app.Application;
import android.content.Context;

/**
 * 应用运行环境：保存Application
 */
public class RunningEnvironment {

    public static Context sAppContext;

    public static void init(Application application) {
        sAppContext = application;
    }
}

/*
 * Static entry point: with() starts a SingleConfig builder, and loader access and cache clearing
 * go to the loader held by GlobalConfig.
 */
package com.evrirex.lib.imageloader;

import android.app.Activity;
import android.content.Context;

public class ImageLoader {

    public static Context context;


    public static ILoader getLoader() {
        return GlobalConfig.getLoader();
    }

    public static SingleConfig.ConfigBuilder with(Context context) {
        Context applicationContext;
        // An Activity is replaced by its application context before the builder gets it; any other
        // context, including null, is passed on unchanged.
        if (context instanceof Activity) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = context;
        }
        return new SingleConfig.ConfigBuilder(applicationContext);
    }

    public static void clearAllMemoryCaches() {
        getLoader().clearAllMemoryCaches();
    }

}

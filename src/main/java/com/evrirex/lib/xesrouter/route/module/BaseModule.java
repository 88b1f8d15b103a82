/*
 * Base for module starters that open a target from either an Activity or a Fragment. Each
 * constructor builds a start validator bound to that source, stores the data and callback, and
 * then calls the subclass's init(). Only one of mSrcActivity and mSrcFragment is set, depending on
 * which constructor ran. initStartType turns a numeric start type into a single intent flag.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleNavigationCallback;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.ModuleStartCheck;

public abstract class BaseModule {
    /**
     * Captured once when the class loads, so it is the application context and is shared by every
     * module instance.
     */
    protected static Context mContext = ContextManager.getApplication();

    protected Activity mSrcActivity;

    protected Fragment mSrcFragment;

    protected ModuleData mData;

    protected IModuleNavigationCallback mCallback;
    protected boolean mNeedNetwork = false;

    protected ModuleStartCheck mValidator = null;

    /**
     * init() runs after these fields are assigned but before the subclass's own field
     * initialisers, so init may read mData and mCallback but not subclass fields.
     */
    public BaseModule(Activity srcActivity, ModuleData data, final IModuleNavigationCallback callback) {
        mValidator = new ModuleStartCheck(srcActivity);
        this.mSrcActivity = srcActivity;
        this.mData = data;
        this.mCallback = callback;
        init();
    }

    public BaseModule(Fragment fragment, ModuleData data, final IModuleNavigationCallback callback) {
        mValidator = new ModuleStartCheck(fragment);
        this.mSrcFragment = fragment;
        this.mData = data;
        this.mCallback = callback;
        init();
    }

    /**
     * Creates an intent if null is passed. setFlags replaces any existing flags. Values 0, 1, 4
     * and 5 set NEW_TASK, 2 and 3 set CLEAR_TOP, and 6 and 7 set SINGLE_TOP; any other value, such
     * as -1, leaves the intent's flags unchanged. For example, startType 3 gives an intent whose
     * flags are exactly CLEAR_TOP.
     */
    public Intent initStartType(Intent intent, int startType) {
        if (intent == null) {
            intent = new Intent();
        }
        switch (startType) {
            case 0:
            case 1: {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case 2:
            case 3: {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
            case 4:
            case 5: {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case 6:
            case 7: {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            }
        }
        return intent;
    }

    protected abstract void init();
}

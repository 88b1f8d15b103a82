/*
 * Runs checks before a module starts; for now that is only a network check that shows a toast when
 * it fails. An instance is built from either an activity or a fragment, and only that one source
 * field is set.
 */
package com.evrirex.lib.xesrouter.route.module.moduleInterface;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.network.httpUtil.NetworkUtil;

import evrirex.lib.xesrouter.R;

/**
 * 启动模块前的检查
 */
public class ModuleStartCheck {

    public static final String TARGET_MODULE = "target_module";
    /**
     * 上下文
     */
    private Context mContext = ContextManager.getApplication();

    private Activity mSrcActivity;

    private Fragment mSrcFragment;

    /**
     * mSrcFragment stays null for an instance built this way.
     */
    public ModuleStartCheck(Activity activity) {
        mSrcActivity = activity;
    }

    /**
     * mSrcActivity stays null for an instance built this way.
     */
    public ModuleStartCheck(Fragment fragment) {
        mSrcFragment = fragment;
    }

    /**
     * 检查网络，无网络时提示
     */
    public boolean checkNetwork() {
        // The network check and the toast both use the application context, so no activity is
        // needed; the method returns false after showing the error message.
        if (!NetworkUtil.isNetworkAvailable(ContextManager.getApplication())) {
            Toast.makeText(mContext, mContext.getString(R.string.error_net_unconnect), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}

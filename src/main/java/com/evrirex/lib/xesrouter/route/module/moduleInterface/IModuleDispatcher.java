package com.evrirex.lib.xesrouter.route.module.moduleInterface;

import android.app.Activity;
import android.os.Bundle;

/**
 * 模块分发器
 */
public interface IModuleDispatcher {

    /**
     * @param bundle      可能有额外的参数需要带过来
     * @param requestCode 回调的code
     */
    void dispatch(Activity activity, Bundle bundle, int requestCode);
}

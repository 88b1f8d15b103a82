/*
 * Extends the serializable FunctionProvider contract with starting a routed module for a result
 * and sharing, both from an Activity.
 */
package com.evrirex.common.base;

import android.app.Activity;

import com.evrirex.lib.xesrouter.route.module.startParam.ModuleStartParam;

public interface BizFunctionProvider extends FunctionProvider {

    void startForResult(Activity activity, ModuleStartParam startParam, int requestCode);

    void share(Activity activity, ShareParam shareParam);
}

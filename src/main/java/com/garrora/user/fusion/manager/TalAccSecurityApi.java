/*
 * Opens the graphics verification dialogs: each method builds a dialog from the given activity,
 * config and callback, shows it at once and returns it as an ITalAccGraphicsVerifiyViewManager for
 * the caller to control. One uses TalAccGraphicsVerifyTencentConfig with a String callback, the
 * other TalAccGraphicsVerifyConfig with a TalAccGraphicsVerifyResp callback.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.security.ITalAccGraphicsVerifiyViewManager;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyConfig;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyDialog;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyResp;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyTencentConfig;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyTencentDialog;

public class TalAccSecurityApi implements ITalAccSecurityApi {


    /**
     * Package-private, so only classes in this package can create instances.
     */
    TalAccSecurityApi() {

    }

    @Override
    public ITalAccGraphicsVerifiyViewManager tencentGraphicsVerify(Activity context, TalAccGraphicsVerifyTencentConfig tencentConfig, TalAccApiCallBack<String> callback) {
        TalAccGraphicsVerifyTencentDialog dialog = new TalAccGraphicsVerifyTencentDialog(context, tencentConfig, callback);
        // The dialog is shown before it is returned, so the caller always receives a dialog that
        // is already visible.
        dialog.show();
        return dialog;
    }

    @Override
    public ITalAccGraphicsVerifiyViewManager graphicsVerify(Activity context, TalAccGraphicsVerifyConfig talAccGraphicsVerifyConfig, TalAccApiCallBack<TalAccGraphicsVerifyResp> callBack) {
        TalAccGraphicsVerifyDialog dialog = new TalAccGraphicsVerifyDialog(context, talAccGraphicsVerifyConfig, callBack);
        dialog.show();
        return dialog;
    }
}

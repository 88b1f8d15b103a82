/*
 * Package-private contract for graphic verification. Each method starts a check and returns an
 * ITalAccGraphicsVerifiyViewManager handle, then reports through its callback:
 * TalAccGraphicsVerifyResp for the general config, a plain String for the other config type.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.security.ITalAccGraphicsVerifiyViewManager;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyConfig;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyResp;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyTencentConfig;

interface ITalAccSecurityApi {

    ITalAccGraphicsVerifiyViewManager graphicsVerify(Activity activity, TalAccGraphicsVerifyConfig config, TalAccApiCallBack<TalAccGraphicsVerifyResp> callBack);

    ITalAccGraphicsVerifiyViewManager tencentGraphicsVerify(final Activity activity, TalAccGraphicsVerifyTencentConfig config, final TalAccApiCallBack<String> callBack);

}

package com.garrora.user.fusion.util;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.listener.TalAccWAuthListener;

/**
 * Hands a prepared identity check to the digital-identity app. That app's SDK is not part of this
 * build, so the listener is told at once that the check cannot run here.
 */
public class WAuthUtils {
    public static void getAuthResult(Activity activity, TalAccResp.WAuthPrepareResp data,
                                     TalAccWAuthListener<TalAccResp.WAuthIdentifyResp> callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onError(new TalAccErrorMsg(13240, "identity app not available", false));
    }
}

/*
 * Countdown timer whose ticks do nothing and whose completion starts a fresh analytics session: it
 * creates a new session id through AppBll, registers it with UmsAgent and logs it.
 */
package com.evrirex.common.util;

import android.content.Context;

import com.evrirex.common.business.AppBll;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.frameutils.time.XesSafeCountDownTimer;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class CountTimer extends XesSafeCountDownTimer {
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    public CountTimer(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);

    }

    @Override
    public void onFinish() {
        // The new id is handed to UmsAgent together with the application context from
        // ContextManager.
        String sessionId = AppBll.getInstance().createSession();
        UmsAgent.setAppSession(ContextManager.getContext(), sessionId);
        logger.i("session_id:CountTimer:" + sessionId);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

}

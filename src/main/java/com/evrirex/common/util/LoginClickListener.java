/*
 * Gates a click on login state: a logged-in user reaches the onLoginClick hook, while anyone else
 * triggers onUnLoginReceive and then sees the login screen open with a slide-up transition.
 * Subclasses override the two empty hooks, and because onClick is final the analytics click report
 * always runs last.
 */
package com.evrirex.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.base.R;

public class LoginClickListener implements View.OnClickListener {

    int logtype = AppConfig.START_LOGIN_LOG;

    public LoginClickListener() {
    }

    /**
     * Stores the given log type in place of the default AppConfig.START_LOGIN_LOG.
     */
    public LoginClickListener(int logtype) {
        super();
        this.logtype = logtype;
    }

    /**
     * The login check runs on every click, so a user who logs in between clicks gets the logged-in
     * branch on the next click.
     */
    @Override
    public final void onClick(View v) {
        if (AppBll.getInstance().isAlreadyLogin()) {
            onLoginClick(v);
        } else {
            onUnLoginReceive(v);
            Context mContext = v.getContext();
            LoginEnter.openLogin(mContext, false, null);
            // The transition goes to the parent activity when this one is embedded in another,
            // otherwise to the activity itself; a context that is not an Activity gets no
            // animation.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).getParent() != null) {
                    ((Activity) mContext).getParent().overridePendingTransition(R.anim.anim_slide_from_bottom_login,
                            android.R.anim.fade_out);
                } else {
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_slide_from_bottom_login,
                            android.R.anim.fade_out);
                }
            }
        }
        // Reached on both branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onLoginClick(View v) {
    }

    public void onUnLoginReceive(View v) {
    }
}

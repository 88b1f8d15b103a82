/*
 * Opens one of three agreement pages for a given address. With no network it launches
 * PrivacyWebActivity and passes the matching address as the "url" extra; with a network it hands
 * the address to whatever activity handles an ACTION_VIEW intent. The three getters each return a
 * fixed VipPrivacyConfig constant, and checkUserPrivacyFile compares the caller's address against
 * them to choose the page.
 */
package com.evrirex.parentsmeeting.modules.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.launch.activity.PrivacyWebActivity;
import com.evrirex.parentsmeeting.modules.launch.config.VipPrivacyConfig;

import java.util.List;

public class VipPrivacy {
    public static void checkUserPrivacyFile(String url, Context context) {
        int netState = NetWorkHelper.getNetWorkState(ContextManager.getContext());
        // with no network, open the agreement in the in-app web page
        if (netState == NetWorkHelper.NO_NETWORK) {
            Intent intent = new Intent(context, PrivacyWebActivity.class);
            // An address that matches neither the privacy page nor the children's page falls
            // through to the user agreement, so an unknown URL still opens a page.
            if (TextUtils.equals(url, getPrivacyHtml(false)))
                intent.putExtra("url", getPrivacyHtml(true));
            else if (TextUtils.equals(url, getChildrenAgreement(false)))
                intent.putExtra("url", getChildrenAgreement(true));
            else
                intent.putExtra("url", getUserAgreement(true));
            context.startActivity(intent);
        } else {
            jumpOutside(url, context);
        }
    }

    public static void jumpOutside(String url, Context context) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            List<Activity> allActivities = BaseApplication.getInstance().getListActivity();
            // The view intent is fired only while the app tracks at least one activity. A parse
            // failure, or an intent with no handler, is swallowed by the catch.
            if (allActivities != null && allActivities.size() > 0) {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    private static String getPrivacyHtml(boolean online) {
        return VipPrivacyConfig.XES_PRIVACY_USER_NET_HTML;
    }

    public static String getChildrenAgreement(boolean online) {
        return VipPrivacyConfig.XES_YOUNGER_NET_HTML;
    }

    public static String getUserAgreement(boolean online) {
        return VipPrivacyConfig.XES_PRIVACY_NET_HTML;
    }
}

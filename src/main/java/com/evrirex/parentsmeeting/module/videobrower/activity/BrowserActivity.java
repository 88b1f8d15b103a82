/*
 * Shows a web page in an AreaWebView that fills the whole screen, and hands activity results and
 * back presses to that view. It reports the view's current URI as the page-view parameters. The
 * static openBrowser and startCourseDetail helpers only pass their arguments on to the AreaWebView
 * methods of the same name, so callers can open the browser without holding a view.
 */
package com.evrirex.parentsmeeting.module.videobrower.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.module.videobrower.view.AreaWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserActivity extends XesBaseActivity {
    public AreaWebView areaWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code and made the whole content view, so there is no layout file to
        // change.
        areaWebView = new AreaWebView(this);
        setContentView(areaWebView);
        areaWebView.loadUrl("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is public and so may be null; the check keeps a result that arrives while it
        // is null from throwing.
        if (areaWebView != null) {
            areaWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each overload passes its arguments unchanged to AreaWebView, so any rule about flags,
     * bundles or request codes lives there.
     */
    public static void openBrowser(Intent intent, Context mContext) {
        AreaWebView.openBrowser(intent, mContext);
    }

    public static void openBrowser(Context mContext, String mUrl) {
        AreaWebView.openBrowser(mContext, mUrl);
    }

    public static void openBrowser(Activity activity, String mUrl, int requestCode, int errorCode) {
        AreaWebView.openBrowser(activity, mUrl, requestCode, errorCode);
    }

    public static void openBrowser(Context mContext, String mUrl, Bundle bundle) {
        AreaWebView.openBrowser(mContext, mUrl, bundle);
    }

    public static void openBrowser(Context mContext, String mUrl, boolean isIntercept) {
        AreaWebView.openBrowser(mContext, mUrl, isIntercept);
    }

    public static void openBrowser(Context mContext, String mUrl, boolean isIntercept, String name) {
        AreaWebView.openBrowser(mContext, mUrl, isIntercept, name);
    }

    public static boolean startCourseDetail(Activity mContext, String liveId, String res) {
        return AreaWebView.startCourseDetail(mContext, liveId, res);
    }

    @Override
    protected Object getPvBuryParams() {
        // If the view is null the JSON stays empty and "{}" is returned; the parent's parameters
        // are used only when put throws.
        JSONObject jsonObject = new JSONObject();
        try {
            if (areaWebView != null) {
                jsonObject.put("url", areaWebView.getmUri());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return super.getPvBuryParams();
        }
    }

    @Override
    public void onBackPressed() {
        // When the view exists the parent's back handling is not called, so onLeftBackPressed
        // alone decides whether the page goes back or the activity closes.
        if (areaWebView != null) {
            areaWebView.onLeftBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}

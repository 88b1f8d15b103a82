/*
 * Starts app screens through EvriRexRouter by route path. URLs go to an external browser when one
 * is installed and otherwise fall back to the in-app browser module. openHome and jumpOutside
 * catch and print any exception, so a bad route or URL fails without reaching the caller;
 * openGallery has no such catch.
 */
package com.evrirex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.OcpcBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

import java.io.Serializable;
import java.util.List;

public class MainEnter {
    public static final int SETTING_USERINFO = 0;
    public static final int SETTING_TUTOR = 1;

    public static void openHome(Context context) {
        try {
            EvriRexRouter.startModule(context, "/gpthome/studentclaw/mainpage");
            }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void saveProcessFinishTag(Context context) {
        // Records the finish tag in shared data before asking OcpcBll for open-install data.
        ShareDataManager.getInstance().put("process_finish_tag_key", true, 2);
        OcpcBll ocpcBll = new OcpcBll(context);
        ocpcBll.getOpenInstallData("3");
    }

    public static void openGallery(Context context, List<String> imagePath, int mark) {
        Bundle bundle = new Bundle();
        // The cast needs a Serializable list such as ArrayList; any other List throws
        // ClassCastException, and nothing here catches it.
        bundle.putSerializable("imagePath", (Serializable) imagePath);
        bundle.putInt("mark", mark);
        EvriRexRouter.startModule(context, "/basechat/gallery/xrsmodule", bundle);
    }
    /**
     * 跳出APP打开URL
     *
     * @param url
     * @param mContext
     */
    public static void jumpOutside(String url, Context mContext) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Checking first keeps ACTION_VIEW from being fired when no app can handle an http
            // link.
            if (hasBrowser(mContext)) {
                // The intent is started from the first activity in the application's list; if that
                // list is null or empty, nothing opens.
                List<Activity> activityList = BaseApplication.getInstance().getListActivity();
                if (activityList != null && activityList.size() > 0) {
                    activityList.get(0).startActivity(intent);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("fromoutside", true);
                // The landscape flag comes from the pad adaptation rules for this context.
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(mContext));
                EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasBrowser(Context context){
        // The URL is only a probe: the check depends solely on whether some activity resolves
        // ACTION_VIEW for an http link.
        Uri uri = Uri.parse("http://www.google.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager= context.getPackageManager();
        List<ResolveInfo> resolveInfos= packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null or empty result means no browser is available.
        return (resolveInfos != null && resolveInfos.isEmpty()==false);
    }
}

/*
 * Opens another app through its URI scheme and, if that fails, shows a confirm dialog with a store
 * link. jump tries the schema URI. If starting it throws, showDialog shows appName in a dialog
 * whose confirm button opens the store URI and whose cancel button closes it, then records a show
 * event tagged with the schema.
 */
package com.evrirex.lib.xesrouter.route.module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class QualityJumpHelper {

    private QualityJumpHelper() {
    }

    public static void showDialog(Context context, String appName, String schema, String store) {
        final ConfirmAlertDialog verifyDialog = new ConfirmAlertDialog(context, ContextManager.getApplication(), false, 2);
        verifyDialog.initInfo("提示", appName).setVerifyShowText("打开App");
        verifyDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only opens the store URI; failures there are handled inside
                // jumpToMarket.
                jumpToMarket(context, store);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyDialog.showDialog();

        // Sized for its single entry; a failure in the tracking call is caught, so the dialog
        // already shown is unaffected.
        Map<String, String> biParams = new HashMap<>(1);
        biParams.put("schema", schema);
        try {
            XrsBury.showBury4id("show_03_92_015", biParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void jumpToMarket(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // An error such as no app handling the URL is printed and ignored, so nothing tells
            // the user the open failed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jump(Activity activity, String appName, String schema, String store) {
        try {
            // Any exception, such as no app handling the schema or a null schema, leads to the
            // dialog instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schema)));
        } catch (Exception e) {
            showDialog(activity, appName, schema, store);
        }
    }

}

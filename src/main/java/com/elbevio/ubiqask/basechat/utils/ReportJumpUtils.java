/*
 * Opens follow-up screens. jumpToReport starts ReportActivity directly, passing the report id and
 * ps_id as extras under the two key constants. jumpToFeedback goes through EvriRexRouter to the
 * feedback module path with the image URL under "imgUrl".
 */
package com.elbevio.ubiqask.basechat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbevio.ubiqask.modules.feature.report.ReportActivity;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class ReportJumpUtils {
    /**
     * 跳转的ps_id
     */
    public static final String JUMP_PS_ID = "jump_ps_id";
    /**
     * 跳转的报告id
     */
    public static final String JUMP_REPORT_ID = "jump_report_id";

    public static void jumpToReport(Context context, String jumpPsId, String jumpId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(JUMP_REPORT_ID, jumpId);
        intent.putExtra(JUMP_PS_ID, jumpPsId);
        // No new-task flag is added, so callers should pass an Activity context.
        context.startActivity(intent);
    }

    public static void jumpToFeedback(Context context, String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        EvriRexRouter.startModule(context, "/setting/newfeedback/xrsmodule", bundle);
    }
}

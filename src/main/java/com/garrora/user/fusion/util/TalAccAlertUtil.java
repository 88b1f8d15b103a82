/*
 * Asks the user whether to continue after a WebView SSL error and answers the given
 * SslErrorHandler from their choice. The error code picks an English description, and a Chinese
 * prompt is appended. Each button both resolves the handler and reports the click to
 * SensorsDataAutoTrackHelper.
 */
package com.garrora.user.fusion.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;

public class TalAccAlertUtil {

    /**
     * error is an SslError primary error code; codes not listed below keep the generic text. A
     * null handler still gets the dialog, but choosing an option then only records analytics.
     */
    public static void showTalAccAlert(Context mContext, final SslErrorHandler handler, int error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.tal_acc_notification_error_ssl_cert_invalid);
        String message = "A generic error occurred.";
        switch (error) {
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
            case SslError.SSL_DATE_INVALID:
                message = "The date of the certificate is invalid.";
                break;
            default:
                break;
        }
        // Example: SSL_EXPIRED gives "The certificate has expired. 是否继续访问".
        message += " 是否继续访问";

        builder.setTitle("SSL认证失败");
        builder.setMessage(message);
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (handler != null) {
                    // Continuing lets the WebView load the page despite the certificate problem.
                    handler.proceed();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (handler != null) {
                            handler.cancel();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // Cancelling the dialog, for example with back, counts as refusal, so the handler is
        // cancelled rather than left waiting; this path does not call the analytics helper.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        final AlertDialog dialog = builder.create();
        if (mContext != null) {
            // show can throw, for example when the context's window is gone. The exception is
            // swallowed, and the request is then cancelled.
            try {
                dialog.show();
            } catch (Exception e) {
                if (handler != null) {
                    handler.cancel();
                }
            }
        }

    }

}

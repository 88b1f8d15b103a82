/*
 * Exposes the app version code to page script through a JavaScript bridge. When the provider is
 * destroyed, it deletes the files under parentsmeeting/speechFunction on external storage.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider;

import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;

public class SpeechFunctionProvider extends WebFunctionProvider {
    String TAG = "speech_provider";

    public SpeechFunctionProvider(WebView webView) {
        super(webView);
    }

    @JavascriptInterface
    public String getAppVersionJs() {
        // Appending an empty string turns the numeric version code into its decimal text, e.g. 123
        // becomes "123".
        return AppUtils.getAppVersionCode(ContextManager.getContext())+"";
    }

    @Override
    public void onDestroy() {
        clearFiles();
    }

    public void clearFiles() {
        try {
            // Any exception from the delete is caught and printed, so onDestroy never fails
            // because of it.
            XesFileUtils.deleteFilesInDir(Environment.getExternalStorageDirectory() + "/parentsmeeting/speechFunction/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

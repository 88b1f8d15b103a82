/*
 * Relays comments written in a native input back into the page shown by a Tencent X5 WebView. When
 * messages may arrive without their own JSON, initApp must run first, because its stored template
 * then supplies the payload. onWriteMessage fills the payload's used object with the text and
 * voice URL, then calls the page's keyboard function through a javascript: URL. Over-long text is
 * reported with a centered toast, and cache dismissal does nothing here.
 */
package com.evrirex.parentsmeeting.module.videobrower.listener;

import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videobrower.R;
import com.evrirex.parentsmeeting.module.videobrower.entity.CommentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserCommentCallBack implements CommentCallBack {
    private Logger logger = LoggerFactory.getLogger("BrowserCommentCallBack");
    private WebView wvBrowser;
    /**
     * JSON template from initApp whose init object stands in for a missing msg.json. It stays null
     * until initApp runs.
     */
    private String initStr = null;

    public BrowserCommentCallBack(WebView wvBrowser) {
        logger.setLogMethod(false);
        this.wvBrowser = wvBrowser;
    }

    public void initApp(String json) {
        initStr = json;
    }

    @Override
    public void onWriteMessage(CommentMessage msg) {
        String commentStr = msg.send_comment;
        String json = msg.json;
        String voiceUrl = msg.voiceUrl;
        // Normalised to an empty string, because JSONObject.put with a null value removes the key.
        // This way the page always receives a voiceUrl string.
        if (voiceUrl == null) {
            voiceUrl = "";
        }
        logger.d("onWriteMessage:commentStr=" + commentStr + ",json=" + json);
        // Builds the payload from the template by moving its init value to used. If init is
        // absent, get throws, the error is logged, json stays null and nothing is sent to the
        // page.
        if (json == null && initStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(initStr);
                jsonObject.put("used", jsonObject.get("init"));
                jsonObject.remove("init");
                json = jsonObject.toString();
            } catch (JSONException e) {
                logger.e("onWriteMessage1", e);
            }
        }
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject throws when used is missing or is not an object; the error is
                // logged and the page call is skipped.
                JSONObject used = jsonObject.getJSONObject("used");
                used.put("content", commentStr);
                used.put("voiceUrl", voiceUrl);
                // escape for embedding inside a single-quoted JS string literal
                String jsArg = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, because the reverse order
                // would double the backslashes just added for the quotes. A text such as it's
                // reaches the page as it\'s.
                String jsStr = "javascript:keyboard('" + jsArg + "')";
                logger.d("onWriteMessage:jsStr=" + jsStr);
                wvBrowser.loadUrl(jsStr);
                JSHookAop.loadUrl(wvBrowser, jsStr);
            } catch (JSONException e) {
                logger.e("onWriteMessage2", e);
            }
        }
    }

    @Override
    public void onWriteMessageTooLength(CommentMessage msg) {
        // The message's content field is shown as the toast text, as a short toast centered on
        // screen.
        XesToastUtils.showToastCenterWithDuration(msg.content, R.drawable.browser_shape_mid_toast_bg, Toast.LENGTH_SHORT);
    }

    /**
     * No cached input is kept by this page-backed callback, so there is nothing to clear.
     */
    @Override
    public void onDissmissCacheMessage(String content) {

    }
}

/*
 * Routes a request to BrowserActivity, started for a result with the caller's requestCode. When
 * the bundle carries extrakey_jsonparam, that JSON string is parsed and its fields are copied into
 * named intent extras; otherwise the whole bundle is forwarded unchanged. A null bundle, a null
 * JSON string or any exception while parsing or launching shows the error toast and starts
 * nothing.
 */
package com.evrirex.parentsmeeting.module.videobrower.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;

import org.json.JSONObject;

public class BrowserDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity activity, Bundle bundle, int requestCode) {
        if (bundle == null) {
            XesToastUtils.showToast( "数据异常");
        } else {
            if (bundle.containsKey("extrakey_jsonparam")) {
                String jsonparam = bundle.getString("extrakey_jsonparam");
                try {
                    if (jsonparam == null) {
                        XesToastUtils.showToast( "数据异常");
                        return;
                    }
                    JSONObject json = new JSONObject(jsonparam);
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    // Only isBackFinish is read from the extra JSON; if that string is not valid
                    // JSON, the catch below aborts the whole launch even though the main JSON
                    // parsed.
                    if (bundle.containsKey("extrakey_ext_jsonparam")) {
                        String extJsonParam = bundle.getString("extrakey_ext_jsonparam");
                        if (extJsonParam != null) {
                            JSONObject extJson = new JSONObject(extJsonParam);
                            intent.putExtra("isBackFinish", extJson.optBoolean("isBackFinish"));
                        }
                    }
                    // Missing fields fall back to the opt defaults of empty string, 0 or false,
                    // except result_code, which defaults to -1; isH5Land is true only when
                    // screenOrientation equals 1.
                    intent.putExtra("url", json.optString("url"));
                    intent.putExtra("isH5Land", json.optInt("screenOrientation") == 1);
                    intent.putExtra("result_code", json.optInt("result_code", -1));
                    intent.putExtra("whichActivity", json.optString("whichActivity"));
                    intent.putExtra("isOverrideURL", json.optBoolean("isOverrideURL"));
                    intent.putExtra("fixedTitle", json.optString("fixedTitle"));
                    intent.putExtra("fromoutside", json.optBoolean("fromoutside"));
                    intent.putExtra("largeHeap", json.optInt("largeHeap"));
                    String str = json.optString("code");
                    intent.putExtra("code", str);
                    // Codes "33", "34" and "35" add themeStyle 2; any other code leaves themeStyle
                    // unset.
                    if ("35".equals(str) || "33".equals(str) || "34".equals(str)) {
                        intent.putExtra("themeStyle", 2);
                    }
                    // The raw JSON string is passed on as well, carrying any fields not copied
                    // into extras above.
                    intent.putExtra("extrakey_jsonparam", jsonparam);
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    XesToastUtils.showToast( "数据异常");
                }
            } else {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}

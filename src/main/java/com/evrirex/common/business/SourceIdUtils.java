/*
 * Extracts the "source_id" field from a JSON result string and stores it in ShareDataManager with
 * storage type 2. Empty input, a missing or empty field, or unparsable JSON stores nothing.
 */
package com.evrirex.common.business;

import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;

import org.json.JSONObject;

public class SourceIdUtils {

    public static void saveOpenInstallSourceId(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String sourceId = jsonObject.optString("source_id");
            if (TextUtils.isEmpty(sourceId)) {
                return;
            }
            ShareDataManager.getInstance().put("sp_ocpo_openinstall_soure_id",
                    sourceId, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void getOpenInstallSourceId() {

    }
}

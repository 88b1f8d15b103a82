/*
 * Supplies the host whitelist for automatic login by reading a JSON array of hosts from
 * ShareDataManager and merging it with the hardcoded XesBrowseCofing.LOGIN_HOST_DEFAULT entries.
 */
package com.evrirex.parentsmeeting.module.videobrower.business;

import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.module.videobrower.config.XesBrowseCofing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WHostsHelper {

    /**
     * Only the two keys in the switch are read; any other key, a missing or empty stored value, or
     * malformed JSON returns null rather than an empty list. Otherwise it returns a new ArrayList,
     * which getWHost extends in place.
     */
    public static List<String> getWHostList(String key) {
        try {
            String wHosts = "";
            switch (key) {
                case "xes_common_browser_call_center_w_host_key":
                    wHosts = ShareDataManager.getInstance().getString("xes_common_browser_call_center_w_host_key",
                            "", 2);
                    break;
                case "xes_common_browser_w_host_key":
                    //配置中白名单的优先级比代码中hardcode的优先级高
                    wHosts = ShareDataManager.getInstance().getString("xes_common_browser_w_host_key", "",
                            2);
                    break;
            }

            if (!TextUtils.isEmpty(wHosts)) {
                JSONArray wHostArray = new JSONArray(wHosts);
                List<String> result = new ArrayList<>();
                for (int i = 0; i < wHostArray.length(); i++) {
                    String value = wHostArray.getString(i);
                    result.add(value);
                }
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stored hosts come first in stored order, followed by each default not already present:
     * stored ["a.com"] with defaults ["b.com","a.com"] gives ["a.com","b.com"]. With no stored
     * list, the default array itself is returned, so callers share that array.
     */
    public static String[] getWHost() {
        List<String> wHosts = WHostsHelper.getWHostList("xes_common_browser_w_host_key");
        if (wHosts != null && wHosts.size() > 0) {
            for (int i = 0; i < XesBrowseCofing.LOGIN_HOST_DEFAULT.length; i++) {
                if (!wHosts.contains(XesBrowseCofing.LOGIN_HOST_DEFAULT[i])) {
                    wHosts.add(XesBrowseCofing.LOGIN_HOST_DEFAULT[i]);//补入本地数据
                }
            }
            final String[] result = new String[wHosts.size()];
            for (int i = 0; i < wHosts.size(); i++) {
                result[i] = wHosts.get(i);
            }
            return result;
        }
        return XesBrowseCofing.LOGIN_HOST_DEFAULT;
    }
}

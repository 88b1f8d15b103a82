package com.garrora.smart.lib.net.request;

import android.text.TextUtils;

import com.garrora.smart.lib.utils.Md5Utils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Request;

/**
 * A request rebuilt with the kit's common parameters; the parameter sets carry a signature over
 * the sorted body fields; photo-search requests also name the fields the signature covers.
 */
public abstract class AbstractRequest {

    protected final Request mOld;

    public AbstractRequest(Request request) {
        mOld = request;
    }

    public abstract Request getRequest() throws IOException;

    protected Map<String, String> getCommonParams(TreeMap<String, String> body) {
        Map<String, String> map = ParamNewUtils.getCommonParams();
        map.put("sign", sign(body, map.get("timestamp")));
        return map;
    }

    protected Map<String, String> getOtherParams(TreeMap<String, String> body) {
        Map<String, String> map = getCommonParams(body);
        map.put("signFields", TextUtils.join(",", body.keySet()));
        return map;
    }

    private static String sign(TreeMap<String, String> body, String timestamp) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : body.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("timestamp=").append(timestamp);
        return Md5Utils.md5(sb.toString());
    }
}

/*
 * Classifies a web URL by its host for the browser module: which whitelist entry allows automatic
 * login, whether a loading overlay is shown, and whether the host is on the white or black list.
 * Hosts are checked against hardcoded arrays in XesBrowseCofing, against the list merged by
 * WHostsHelper, and against a JSON array read from the PzcenterBll configuration key "wh".
 * isLoading consults that configuration through checkServer only after its local whitelist misses.
 * All checks are static; an instance only holds a BrowserHttpManager.
 */
package com.evrirex.parentsmeeting.module.videobrower.business;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.parentsmeeting.module.videobrower.config.XesBrowseCofing;
import com.evrirex.parentsmeeting.module.videobrower.http.BrowserHttpManager;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;

/**
 * @category 浏览器业务类
 */
public class BrowserBll extends BaseBll {

    protected BrowserHttpManager mHttpManager;


    public BrowserBll(Context context) {
        super(context);
        // Built from the inherited mContext rather than from the argument.
        mHttpManager = new BrowserHttpManager(mContext);
    }

    /**
     * @param url web页面url，返回需要自动注入登录态时匹配到的host，否则返回空串
     */
    public static String getAutoLoginHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        url = url.replaceAll("\\\\", "/").trim();
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        // Lowercased here because matchesHost lowercases only the whitelist entry.
        host = host.toLowerCase();
        String[] wHosts = WHostsHelper.getWHost();
        if (wHosts != null && wHosts.length != 0) {
            for (int i = 0; i < wHosts.length; i++) {
                // The first matching entry in array order wins, and it is returned as stored, not
                // trimmed or lowercased.
                if (matchesHost(host, wHosts[i])) {
                    return wHosts[i];
                }
            }
        }
        return "";
    }

    /**
     * True for an exact host or any subdomain on a dot boundary, after one leading dot is dropped
     * from the entry: ".A.com" becomes "a.com", which matches "a.com" and "m.a.com" but not
     * "ba.com"; the host must already be lowercase.
     */
    private static boolean matchesHost(String host, String wHost) {
        if (TextUtils.isEmpty(wHost)) {
            return false;
        }
        String domain = wHost.trim().toLowerCase();
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        if (domain.isEmpty()) {
            return false;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * @param url 该url是否需要出现加载浮层
     */
    public static boolean isLoading(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.replaceAll("\\\\","/");
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.trim().startsWith("file://")) {
            return true;
        } else if(lowerUrl.trim().startsWith("http")==false){
            return false;
        }
        String host = "";
        try {
            // A parse failure leaves host empty and a URI without a host gives null; both end at
            // the empty check below.
            URI uri = new URI(lowerUrl);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        //匹配预先配置的白名单
        for (int i = 0; i < XesBrowseCofing.WHITE_HOST.length; i++) {
            // A plain suffix test on the lowercased host, without the dot boundary that
            // matchesHost applies.
            if (host.endsWith(XesBrowseCofing.WHITE_HOST[i])) {
                return true;
            }
        }
        //不在白名单时，在配置中心的白名单中查看
        return checkServer(host);
    }

    /**
     * Unlike isLoading, the URL is neither unescaped nor lowercased before parsing; only the
     * parsed host is lowercased for matchesHost.
     */
    public static boolean isInWhiteList(String url) {
        String host = "";
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        //匹配预先配置的白名单
        for (int i = 0; i < XesBrowseCofing.WHITE_HOST.length; i++) {
            if (matchesHost(host.toLowerCase(), XesBrowseCofing.WHITE_HOST[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInBlackList(String url) {
        String host = "";
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        //匹配预先配置的黑名单
        for (int i = 0; i < XesBrowseCofing.BLACK_HOST.length; i++) {
            // Compares the host as parsed, without lowercasing, by plain suffix.
            if (host.endsWith(XesBrowseCofing.BLACK_HOST[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects "wh" to hold a JSON array of host suffixes; a missing or empty value, an empty array
     * or any parse error gives false, and the first entry the host ends with gives true. The host
     * must be non-null.
     */
    public static boolean checkServer(String host) {
        String webReg = PzcenterBll.getInstance().getConfigure("wh");
        if (TextUtils.isEmpty(webReg)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(webReg);
            if (array.length() <= 0) {
                return false;
            }
            boolean contain = false;
            for (int k = 0; k < array.length(); k++) {
                if (host.endsWith(array.getString(k))) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}

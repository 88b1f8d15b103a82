/*
 * Finds the device's public IP address and carrier after each network change and reports them to
 * analytics. When no lookup URL is stored, it loads a fixed page in a WebView and tries each
 * request that page makes as an IP lookup URL. Otherwise it calls the stored URL. A successful
 * parse stores the URL for next time. A failed one clears it and falls back to a JSON lookup
 * service. Results are written to the static USER_IP and USER_OPERATE fields and sent as a debug
 * analytics event.
 */
package com.evrirex.common.network;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 获取网络IP地址
 *
 */
public class IpAddressUtil extends BaseBll {
    /** 用户IP地址 */
    public static String USER_IP = "";
    /** 用户运营商 */
    public static String USER_OPERATE = "";
    private Logger logger = LoggerFactory.getLogger("IpAddressUtil");
    private BaseHttpBusiness http;

    /**
     * The HTTP helper is built with the same context and is used for every lookup request.
     */
    public IpAddressUtil(Context context) {
        super(context);
        http = new BaseHttpBusiness(context);
    }

    /**
     * Network type from the most recent change event. uploadIp reports it with each result.
     */
    private int netWorkType;
    /**
     * Kept so that the next WebView lookup can destroy the previous WebView before it creates a
     * new one.
     */
    private XesWebView ipWebView;

    /**
     * An event with network type 0 starts no lookup. If getIpWeb throws, the error is reported and
     * the JSON service is used instead.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(NetWorkChangeEvent netWorkChangeEvent) {
        netWorkType = netWorkChangeEvent.netWorkType;
        XrsCrashReport.d(TAG, "onEvent:netWorkType=" + netWorkChangeEvent.netWorkType);
        if (netWorkChangeEvent.netWorkType == 0) {
            return;
        }
        try {
            getIpWeb();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
            getSoho();
        }
    }

    /**
     * The stored lookup URL is read with mode 2, the same mode requestIp uses when it writes or
     * clears it.
     */
    public void getIpWeb() {
        String ipUrl = mShareDataManager.getString("app_user_ip_url", "", 2);
        XrsCrashReport.d(TAG, "getIpWeb:ipUrl=" + ipUrl);
        if (XesStringUtils.isEmpty(ipUrl)) {
            if (ipWebView != null) {
                ipWebView.destroy();
            }
            XesWebView webView = new XesWebView(mContext);
            ipWebView = webView;
            webView.setWebViewClient(new XesWebViewClient() {
                // Holds the first intercepted URL whose response parsed. Once it is set, later
                // requests from the page are no longer tried.
                String ipUrlStr;

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                    String urlStr = webResourceRequest.getUrl() + "";
                    XrsCrashReport.d(TAG, "shouldInterceptRequest:urlStr=" + urlStr);
                    // The start page itself and favicon requests are skipped; every other request
                    // URL is tried as a lookup page.
                    if (!(urlStr.equals("http://www.ip138.com/") || urlStr.contains("favicon.ico"))) {
                        if (ipUrlStr == null) {
                            // The synchronous call runs the callback before requestIp returns, so
                            // the result tells whether this URL's response parsed.
                            boolean request = requestIp(true, urlStr);
                            XrsCrashReport.d(TAG, "shouldInterceptRequest:request=" + request);
                            if (request) {
                                ipUrlStr = urlStr;
                            }
                        }
                    }
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            });
            String url = "http://www.ip138.com/";
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        } else {
            XrsCrashReport.d(TAG, "getIpWeb:requestIp:url=" + ipUrl);
            // Asynchronous here, so the returned flag is ignored. Success or failure is handled in
            // requestIp's callback.
            requestIp(false, ipUrl);
        }
    }

    /**
     * The body is decoded as GBK. Everything before the first "{" is dropped and the rest is
     * parsed as JSON with keys cip for the IP and cname for the carrier. A body with no "{"
     * changes nothing and uploads nothing.
     */
    private void getSoho() {
        HttpRequestParams params = new HttpRequestParams();
        http.sendGetNoBusiness("https://pv.sohu.com/cityjson", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.e("getSoho:e=" + e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String jsonString = new String(response.body().bytes(), "gbk");
                    logger.d("getSoho:jsonString=" + jsonString);
                    int indexOf = jsonString.indexOf("{");
                    if (indexOf != -1) {
                        String substring = jsonString.substring(indexOf);
                        JSONObject jsonObject = new JSONObject(substring);
                        USER_IP = jsonObject.getString("cip");
                        USER_OPERATE = jsonObject.getString("cname");
                        logger.d("getSoho:ip=" + USER_IP + ",city=" + USER_OPERATE);
                        uploadIp("https://pv.sohu.com/cityjso", jsonString);
                    }
                } catch (Exception e) {
                    logger.e("getSoho", e);
                }

            }
        });
    }

    /**
     * The stored URL is set after a successful parse and cleared on any failure, which then falls
     * back to getSoho. The return value reflects the parse only when the callback has already run
     * by the time this method returns, as it has with the synchronous call.
     */
    private boolean requestIp(boolean sync, final String url) {
        HttpRequestParams params = new HttpRequestParams();
        final AtomicBoolean uploadBack = new AtomicBoolean();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                int netWorkState = NetWorkHelper.getNetWorkState(mContext);
                logger.d("parseIp:netWorkType=" + netWorkState, e);
                // An unresolved host while the device reports network state 0 keeps the stored URL
                // and skips the fallback. Any other failure clears the URL and falls back.
                if (!(e instanceof UnknownHostException && netWorkState == 0)) {
                    mShareDataManager.put("app_user_ip_url", "", 2);
                    getSoho();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes(), "utf-8");
                boolean parseIp = parseIp(url, result);
                if (parseIp) {
                    uploadBack.set(parseIp);
                    mShareDataManager.put("app_user_ip_url", url + "", 2);
                } else {
                    mShareDataManager.put("app_user_ip_url", "", 2);
                    getSoho();
                }
            }
        };
        if (sync) {
            http.sendGetNoBusinessCallSync(url, params, callback);
        } else {
            http.sendGetNoBusiness(url, params, callback);
        }
        return uploadBack.get();
    }

    /**
     * 取 &lt;p align="center"&gt; 的下一行，方括号内为IP，最后一个“：”之后为运营商
     */
    private boolean parseIp(final String url, String result) {
        try {
            String[] split = result.split("\n");
            for (int i = 0; i < split.length; i++) {
                String line = split[i].trim();
                if (line.contains("<p align=\"center\">")) {
                    if (i < split.length - 1) {
                        String ipLine = split[i + 1].trim();
                        logger.d("parseIp:line=" + ipLine);
                        int beginIndex = ipLine.indexOf("[");
                        int index;
                        index = ipLine.indexOf("]");
                        // With no "]", the index is -1 and substring throws, which ends in the
                        // catch and returns false. With no "[", the IP is taken from the start of
                        // the line.
                        USER_IP = ipLine.substring(beginIndex + 1, index).trim();
                        // With no full-width colon, lastIndexOf returns -1 and the whole line
                        // becomes the carrier.
                        USER_OPERATE = ipLine.substring(ipLine.lastIndexOf("：") + 1).trim();
                        logger.d("parseIp:USER_IP=" + USER_IP);
                        logger.d("parseIp:USER_OPERATE=" + USER_OPERATE);
                        uploadIp(url, ipLine);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            logger.e("parseIp", e);
            CrashReport.postCatchedException(e);
        }
        return false;
    }

    /**
     * The host and attachment describe which lookup produced the result. Appending "" turns null
     * values into "null" so the map never holds null.
     */
    private void uploadIp(String host, String attachment) {
        HashMap<String, String> map = new HashMap<>();
        map.put("label", "WXNetInfoColletion");
        map.put("host", host + "");
        map.put("attachment", attachment + "");
        map.put("userip", USER_IP + "");
        map.put("useroperate", USER_OPERATE + "");
        map.put("networktype", netWorkType + "");
        UmsAgentManager.umsAgentDebug(mContext, AppConfig.XES_fetchNetInfoSuccess, map);
    }
}

/*
 * Matches a WebView's page loads and requests against locally cached packages and serves hits from
 * disk. A shouldOverrideUrlLoading call with an http URL records that URL and clears the appId.
 * The first intercepted request afterwards is tried as the page HTML, and a match there fixes the
 * appId. Later requests are counted and, while an appId is set, looked up in that app's resource
 * map. onPageStart keeps or recomputes the appId, and onPageFinished reports timing and hit
 * counts, then clears the counters.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.bean.HybridMatchBean;
import com.garrora.evrirex.hybrid.bean.HybridResponseBean;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.net.request.HybridWebOpenReq;
import com.garrora.evrirex.hybrid.statiatics.HybridStatistics;
import com.garrora.evrirex.hybrid.utils.HybridMimeTypeUtil;
import com.garrora.evrirex.hybrid.utils.HybridThreadPool;
import com.garrora.evrirex.hybrid.webkit.HybridWebState;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HybridMatchCommon {
    /**
     * 每个页面只取一个appId
     */
    private String mAppId = "";

    /**
     * Set in onPageStart and subtracted in onPageFinished to give the page load time in
     * milliseconds.
     */
    private long mPageStartTime;

    /**
     * True after construction and after each http override; only the request that finds it true
     * gets the HTML match attempt.
     */
    private boolean mIsFirst = true;
    /**
     * 记录下shouldOverrideUrlLoading传入的url
     */
    private String nextUrl;
    /**
     * Starts true, so the first onPageStart keeps the appId found during interception; a page
     * start without a preceding http override finds it false and recomputes the appId.
     */
    private boolean isOverrideLoading = true;
    private IHybridPageState mPageState;
    /**
     * Page URL to appId for HTML hits, first entry kept, so a later start of the same URL restores
     * its appId without another cache match.
     */
    private Map<String, String> mHitPageUrl = new HashMap<>();
    private boolean mHitHtml = false;
    private int mHitCount = 0;
    /**
     * Counts every intercepted non-HTML request while the switch is on, even when no appId is set;
     * mHitCount counts only the static files served.
     */
    private int mTotalCount = 0;
    private HybridWebOpenReq mHybridWebOpenReq = new HybridWebOpenReq();

    HybridMatchCommon(IHybridPageState pageState) {
        mPageState = pageState;
    }

    public void onPageStart(String url) {
        mPageStartTime = System.currentTimeMillis();
        HybridLogManager.d("onPageStart :" + url);
        // Start time and log are recorded before this check, so onPageFinished can still measure
        // load time with the switch off.
        if (!HybridSwitch.isCanUse()) return;
        if (mHybridWebOpenReq != null) mHybridWebOpenReq.requestData(url);
        // Consumes the flag set by shouldOverrideUrlLoading, so the appId matched during that
        // navigation survives.
        if (isOverrideLoading) {
            isOverrideLoading = false;
        } else {
            HybridLogManager.i("onPageStart Reset:" + url);
            this.mAppId = "";
            // Prefers the appId recorded when this URL's HTML was served, then falls back to a
            // fresh cache match, else empty.
            String appId = mHitPageUrl.get(url);
            if (!TextUtils.isEmpty(appId)) {
                this.mAppId = appId;
            } else {
                HybridMatchBean matchAppId = HybridCacheManager.getInstance().getMatchAppId(url);
                this.mAppId = matchAppId != null && matchAppId.localBean != null ? matchAppId.localBean.getAppId() : "";
            }
            HybridLogManager.i("onPageStart appId:" + mAppId);
            HybridWebViewManager.get().notify(HybridWebState.appIdChanged(mAppId));
        }
        if (mPageState != null) mPageState.onPageStart(url, mAppId);
    }

    public void onPageFinished(String url) {
        HybridLogManager.d("onPageFinished :" + url);
        // Measured from the latest onPageStart.
        long finishTime = System.currentTimeMillis() - mPageStartTime;
        HybridLogManager.i(String.format("页面加载耗时：%s ; hit=%s total=%s , url: %s", finishTime, mHitCount, mTotalCount, url));
        // Load statistics are posted regardless of the switch; the JS report and counter reset
        // below happen only when it is on.
        HybridStatistics.postWebPageLoadData(finishTime, mHitHtml, mHitCount, mTotalCount, url);
        if (!HybridSwitch.isCanUse()) return;
        HybridStatistics.postToJs(mPageState, mHitHtml, mHitCount, mTotalCount, finishTime);
        if (mPageState != null) mPageState.onPageFinished(url, this.mAppId);
        // Counters start from zero for the next page; with the switch off they are never
        // incremented, so skipping this is harmless.
        resetTotalAndHitCount();
    }

    public void shouldOverrideUrlLoading(String url) {
        if (!HybridSwitch.isCanUse()) return;
        nextUrl = url;
        HybridLogManager.d("shouldOverrideUrlLoading:" + nextUrl);
        if (TextUtils.isEmpty(nextUrl)) {
            return;
        }
        // Matches both http and https; other schemes leave the current appId and first-request
        // state untouched.
        if (nextUrl.startsWith("http")) {
            isOverrideLoading = true;
            mAppId = "";
            mIsFirst = true;
            HybridLogManager.i("shouldOverrideUrlLoading appId等重置");
        }
    }

    /**
     * 拦截请求：页面的第一个请求匹配html，其余请求在已有appId时匹配静态资源
     */
    HybridResponseBean interceptRequest(String url) {
        if (!HybridSwitch.isCanUse()) {
            return null;
        }
        HybridLogManager.d("拦截url：" + url);
        //判断页面
        if (mIsFirst) {
            // Cleared before the check, so a non-matching first request also loses the HTML
            // attempt and falls through to static matching.
            mIsFirst = false;
            if (nextUrl == null || nextUrl.equals(url)) {
                // HTML attempts are not added to the total count.
                return getHtmlResponse(url);
            }
        }
        addTotalCount();
        if (!TextUtils.isEmpty(mAppId)) {
            return getStaticResponse(url);
        }
        return null;
    }

    private HybridResponseBean getHtmlResponse(String url) {
        HybridLogManager.d("match html start : " + url);
        // Listeners first see an empty appId, then the matched one only on success, so a miss
        // leaves them cleared.
        HybridWebViewManager.get().notify(HybridWebState.appIdChanged(""));
        HybridMatchBean match = HybridCacheManager.getInstance().getMatchAppId(url);
        boolean isMatchFail = match == null || match.localBean == null;
        if (!isMatchFail) {
            mAppId = match.localBean.getAppId();
            HybridWebViewManager.get().notify(HybridWebState.appIdChanged(mAppId));
        }
        if (isMatchFail) {
            HybridLogManager.i("match html miss,url : " + url);
            return null;
        }
        // Recorded on an appId match even if the HTML file then fails to open.
        HybridEventHelper.point(TalEventType.WEB_MATCH, "app", mAppId);
        // Builds the resource map off the calling thread so later static lookups can find it.
        // The appId is captured when the task is queued.
        final String matchedAppId = mAppId;
        // Builds the resource map in the background; getStaticResponse calls getResourceInfo
        // synchronously too, so static lookups do not depend on this task finishing.
        HybridThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //当命中html之后，异步更新资源信息，生成map
                HybridCacheManager.getInstance().getResourceInfo(matchedAppId);
            }
        });
        // Stored before the file is opened, so the URL keeps this appId even if its HTML stream
        // fails.
        putHitUrl(url, mAppId);
        String htmlPath = match.matchedPath;
        String absolutePath = getHtmlAbsolutePath(htmlPath);
        InputStream inputStream = buildInputStream(absolutePath);
        if (inputStream == null) {
            HybridLogManager.w("match html loadStream error, appId:" + mAppId + " ; url : " + url);
            return null;
        }
        HybridEventHelper.point(TalEventType.WEB_MATCH, "html", mAppId);
        HybridLogManager.i("match html hit, appId:" + mAppId + ";url" + url + " ; path : " + absolutePath);
        HybridResponseBean response = new HybridResponseBean();
        response.mimeType = "text/html";
        response.inputStream = inputStream;
        setHitHtml(true);
        return response;
    }

    private HybridResponseBean getStaticResponse(String url) {
        long matchTime = System.currentTimeMillis();
        HybridLogManager.d("match static start : " + url);
        String path;
        String mimeType;
        // Keys are full request URLs, and values are paths resolved against the current appId
        // below.
        Map<String, String> resourceMap = HybridCacheManager.getInstance().getResourceInfo(mAppId);
        if (resourceMap != null && !resourceMap.isEmpty()) {
            path = resourceMap.get(url);
            if (TextUtils.isEmpty(path)) {
                HybridLogManager.d(String.format("match static miss, time: %s, url: %s", System.currentTimeMillis() - matchTime, url));
                return null;
            }
            // The type comes only from the mapped path's extension; an unknown extension gives an
            // empty type and the request is left to the network.
            mimeType = getMimeType(path);
            if (TextUtils.isEmpty(mimeType)) {
                HybridLogManager.w(String.format("match static mimeType error, time: %s, url: %s", System.currentTimeMillis() - matchTime, url));
                return null;
            }
        } else {
            HybridLogManager.w("match static resourceMap is null,url" + url);
            return null;
        }
        String absolutePath = getStaticAbsolutePath(path);
        InputStream inputStream = buildInputStream(absolutePath);
        if (inputStream == null) {
            HybridLogManager.w(String.format("match static loadStream error, time: %s, url: %s", System.currentTimeMillis() - matchTime, url));
            return null;
        }
        HybridLogManager.i(String.format("match static hit time: %s, url:%s ,path: %s", System.currentTimeMillis() - matchTime, url, absolutePath));
        HybridEventHelper.point(TalEventType.WEB_MATCH, "static", mAppId);
        HybridResponseBean response = new HybridResponseBean();
        response.mimeType = mimeType;
        response.inputStream = inputStream;
        // Incremented only once a stream has been opened.
        addHitCount();
        return response;
    }

    private void putHitUrl(String url, String appId) {
        if (!mHitPageUrl.containsKey(url)) {
            mHitPageUrl.put(url, appId);
        }
    }

    private String getHtmlAbsolutePath(String matchFiled) {
        return HybridCacheManager.getInstance().getHtmlAbsolutePath(mAppId, matchFiled);
    }


    private String getStaticAbsolutePath(String staticMatchFiled) {
        return HybridCacheManager.getInstance().getStaticAbsolutePath(mAppId, staticMatchFiled);
    }

    /**
     * 根据文件扩展名获取MimeType
     */
    private String getMimeType(String mappedUrl) {
        String extension = getFileExtensionFromUrl(mappedUrl);
        String mType = HybridMimeTypeUtil.getMimeType(extension);
        HybridLogManager.d("extension = " + extension + "; type = " + mType);
        return mType;
    }

    private InputStream buildInputStream(String path) {
        // Empty paths, missing files and directories all give null, which callers treat as a miss.
        if (TextUtils.isEmpty(path)) return null;
        File file = new File(path);
        if (!file.exists()) return null;
        if (file.isDirectory()) return null;
        FileInputStream fileInputStream = null;
        try {
            // An open failure is logged and turned into null instead of propagating.
            fileInputStream = new FileInputStream(file);
        } catch (Exception e) {
            HybridLogManager.i("loadFileFromPath error" + e.getMessage());
        }
        if (fileInputStream == null) {
            return null;
        } else {
            // The buffered stream is returned open and handed to the response for the WebView to
            // read.
            return new BufferedInputStream(fileInputStream);
        }
    }

    /**
     * @param path 文件路径
     * @return "文件扩展名"(不包含"."), 没有扩展名时返回空字符串
     */
    private String getFileExtensionFromUrl(String path) {
        if (TextUtils.isEmpty(path)) return "";
        // Takes the text after the last dot anywhere in the path, so "js/app.min.js" gives "js"
        // but "dir.v2/file" gives "v2/file".
        int n = path.lastIndexOf(".");
        return n >= 0 ? path.substring(n + 1) : "";
    }

    private void addHitCount() {
        mHitCount++;
    }

    private void addTotalCount() {
        mTotalCount++;
    }

    private void setHitHtml(boolean hit) {
        mHitHtml = hit;
    }

    private void resetTotalAndHitCount() {
        mHitHtml = false;
        mHitCount = 0;
        mTotalCount = 0;
    }

    /**
     * After this, onPageStart stops requesting data and page-state callbacks are skipped.
     */
    public void detach() {
        mHybridWebOpenReq = null;
        mPageState = null;
    }
}

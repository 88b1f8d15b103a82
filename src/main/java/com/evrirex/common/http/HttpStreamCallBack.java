/*
 * Extends HttpCallBack to read streaming responses, such as octet-stream or event-stream, line by
 * line on the thread that delivers onResponse. For each line it calls onStreamPmSuccess, calls
 * onStreamPmStart once before the first non-empty line, and at the end posts the joined text to
 * onPmSuccess on the main thread. A response of any other content type, or one outside the
 * accepted codes, goes to the parent's onResponse. cancel stops both the OkHttp call and the read
 * loop. Read and connection errors are logged to analytics; connection errors are also sent to
 * onPmError.
 */
package com.evrirex.common.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.Loger;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>
 * 处理流式调用，用于本地服务端或三方AI服务使用SSE（Server-Send-Event），结构为
 * event: message
 * data: {JSON text block}
 * event: message
 * data: {JSON text block}
 * 该方法会触发多次回调，使用时注意！
 */
public abstract class HttpStreamCallBack extends HttpCallBack {
    private static final String TAG = "demo——HttpStreamCallBack";

    public HttpStreamCallBack() {
        super();
    }

    public HttpStreamCallBack(boolean downloadThread) {
        super(downloadThread);
    }

    /**
     * Written by cancel and read by the loop, which may run on different threads, so it is
     * volatile. Nothing here resets it, so after a cancel, any later stream on this callback stops
     * at its first line.
     */
    protected volatile boolean isCancelStream = false;

    /**
     * Set only in onResponse, so calling cancel before a response arrives just sets the flag. The
     * weak reference keeps this callback from holding the call alive.
     */
    private WeakReference<Call> mWeakCall;

    public void cancel() {
        if (mWeakCall != null && mWeakCall.get() != null) {
            mWeakCall.get().cancel();
        }
        isCancelStream = true;
    }

    private boolean isCanceled() {
        if (mWeakCall != null && mWeakCall.get() != null) {
            mWeakCall.get().isCanceled();
        }
        return false;
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        mWeakCall = new WeakReference<>(call);
        Loger.d(TAG, "onResponse 开始返回数据 " + response.code());
        if (response != null) {
            String contentType = response.header("Content-Type");
            // The match is by substring, so "text/event-stream; charset=utf-8" qualifies.
            if (!TextUtils.isEmpty(contentType)
                    && (contentType.contains("application/octet-stream") || contentType.contains("text/event-stream"))) {
                url = call.request().url().toString();
                super.removeDoneHttpCall(call);
                //循环读取中
                if (response != null && (response.code() >= 200 && response.code() <= 300 || response.code() == 20000)) {
                    StringBuilder sb = new StringBuilder();
                    // Final callbacks run on the main looper, while the reading stays on the
                    // current thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    try {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            ResponseEntity responseEntity = new ResponseEntity();
                            BufferedReader bufferedReader = new BufferedReader(responseBody.charStream());
                            boolean isFristContent = false;
                            try {
                                while (true) {
                                    String responseLine = bufferedReader.readLine();
                                    // The cancel flag is checked once per line, so a stop takes
                                    // effect only after the next readLine returns.
                                    if ((responseLine == null) || isCancelStream) {
                                        break;
                                    }
                                    // If a subclass callback throws, the line is logged and
                                    // skipped: it is not added to sb, and the loop goes on.
                                    try {
                                        if (isFristContent == false && !TextUtils.isEmpty(responseLine)) {
                                            //开始返回
                                            isFristContent = true;
                                            onStreamPmStart();
                                        }
                                        onStreamPmSuccess(responseLine);
                                        // Lines are joined with no separator, so "event: message"
                                        // followed by "data: {...}" becomes "event: messagedata:
                                        // {...}".
                                        sb.append(responseLine);
                                    } catch (Exception e) {
                                        if (AppConfig.DEBUG) {
                                            e.printStackTrace();
                                        }
                                        Loger.e(TAG, e.getMessage());
                                    }
                                }

                                // The body is also closed in finally when the read throws.
                                bufferedReader.close();
                                logSuccess(sb.toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                                logError(sb.toString(), "readError", "BufferedReader exception " + e.getMessage());
                                responseEntity.setBusinessCode(-1);
                                Loger.d(TAG, "BufferedReader exception " + e.getMessage());
                            } finally {
                                responseBody.close();
                            }
                            // The success post also happens after a cancel, and it carries
                            // whatever was read.
                            responseEntity.setmStatus(200);
                            responseEntity.setResult(sb.toString());
                            mainHandler.post(() -> {
                                try {
                                    Loger.d(TAG, "onPmSuccess  mainHandler.post Success ");
                                    onPmSuccess(responseEntity);
                                } catch (Exception e) {
                                    // In a debug build the error is rethrown on the main thread.
                                    // Otherwise it is only logged.
                                    if (AppConfig.DEBUG) throw new RuntimeException(e);
                                    Loger.e(TAG, e);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Loger.w(TAG, "onResponse: " + e.getMessage() + " " + sb.toString());
                        logError(sb.toString(), "connectError", "BufferedReader exception " + e.getMessage());
                        ResponseEntity responseEntity = new ResponseEntity();
                        responseEntity.setStatus(false);
                        responseEntity.setErrorMsg(e.getMessage() + " " + sb.toString());
                        mainHandler.post(() -> onPmError(responseEntity));
                    }
                    // Returning here keeps a handled stream from also going through the parent's
                    // onResponse.
                    return;
                }
            }
        }
        super.onResponse(call, response);
    }

    /**
     * Empty or null text is stored as "". The map goes to both the debug channel and the system
     * log under the business-error tag.
     */
    private void logError(String result, String errorType, String errorMsg) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("logtype", errorType);
        dataMap.put("url", "" + url);
        dataMap.put("exceptionMsg", errorMsg);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        dataMap.put("result", result);
        addRequest(dataMap);
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_BUSSINESS_ERROR, dataMap);
        UmsAgentManager.systemLog(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_BUSSINESS_ERROR, dataMap);
    }

    /**
     * The text is sent in a separate value map, and only to the debug channel. Any failure is
     * reported to CrashReport, not thrown.
     */
    private void logSuccess(final String result) {
        try {
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("logtype", "pmSuccess");
            dataMap.put("url", "" + url);
            String finalResult = result;
            if (TextUtils.isEmpty(result)) {
                finalResult = "";
            }
            addRequest(dataMap);
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put("result", finalResult);
            UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, dataMap, valueMap);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Called once per line, including empty ones, on the reading thread, not on the main thread.
     */
    public abstract void onStreamPmSuccess(String stringChunk);

    /**
     * Receives the whole joined text on the main thread after the stream ends; it does nothing
     * unless overridden.
     */
    @Override
    public void onPmSuccess(ResponseEntity responseEntity) {
    }

    /**
     * Called at most once per response, on the reading thread, just before the first non-empty
     * line is delivered.
     */
    public void onStreamPmStart() {
    }
}

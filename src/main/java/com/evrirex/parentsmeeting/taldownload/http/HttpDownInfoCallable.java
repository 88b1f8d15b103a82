package com.evrirex.parentsmeeting.taldownload.http;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server about a download before its threads start: the file size, whether ranges are
 * honoured (206 to "bytes=0-"), whether the body has no length (chunked) and where a redirect
 * ends. The result goes to the callback on the calling thread.
 */
public class HttpDownInfoCallable implements Runnable, java.util.concurrent.Callable<Object> {
    private final TalDownloadTask mTask;
    private final HttpTaskOption mOption;
    private Callback mCallback;

    public HttpDownInfoCallable(TalDownloadTask task, HttpTaskOption option) {
        mTask = task;
        mOption = option;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Object call() {
        run();
        return this;
    }

    @Override
    public void run() {
        DownloadEntity entity = mTask.getEntity();
        String url = entity.getUrl();
        Request.Builder builder = new Request.Builder().url(url)
                .header("Accept-Encoding", "identity")
                .header("RANGE", "bytes=0-");
        for (Map.Entry<String, String> header : mOption.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(builder.build()).execute()) {
            int code = response.code();
            entity.setNetCode(code);
            if (!response.isSuccessful()) {
                // A missing file or a refused request will not change on retry; server errors may.
                fail(String.format("任务【%s】请求下载信息失败，ErrorCode【%s】", entity.getKey(), code), code >= 500);
                return;
            }
            String finalUrl = response.request().url().toString();
            if (!TextUtils.equals(finalUrl, url)) {
                entity.setRedirectUrl(finalUrl);
            }
            long size = response.body() == null ? -1 : response.body().contentLength();
            boolean partial = code == 206;
            if (partial) {
                String range = response.header("Content-Range");
                int slash = range == null ? -1 : range.lastIndexOf('/');
                if (slash > 0 && !range.endsWith("*")) {
                    size = Long.parseLong(range.substring(slash + 1).trim());
                }
            }
            boolean chunked = size < 0;
            long oldSize = entity.getFileSize();
            mOption.setChunked(chunked);
            mOption.setCheckTagFlag(partial);
            mTask.setChunked(chunked);
            // Partial files can only be resumed when ranges work and the file is still the same size.
            mTask.setBreakpoint(partial && !chunked && (oldSize <= 0 || oldSize == size));
            entity.setFileSize(chunked ? 0 : size);
            if (mCallback != null) {
                mCallback.onSucceed(entity.getKey(), mTask, mOption);
            }
        } catch (Exception e) {
            fail(String.format("任务【%s】请求下载信息异常【%s】", entity.getKey(), DLogUtils.getExceptStack(e)), true);
        }
    }

    private void fail(String msg, boolean needRetry) {
        DLogUtils.e(msg);
        if (mCallback != null) {
            mCallback.onFail(mTask, msg, needRetry);
        }
    }

    public interface Callback {
        void onSucceed(String key, TalDownloadTask task, HttpTaskOption option);

        void onFail(TalDownloadTask task, String msg, boolean needRetry);
    }
}

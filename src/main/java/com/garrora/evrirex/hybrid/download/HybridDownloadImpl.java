/*
 * Default download strategy: each task hands its URL, folder and file name to the shared
 * HybridOkDownload. That download's listener events are packed into Messages and posted to a
 * handler on the main looper. The handler unpacks them and calls a second listener held by the
 * task, which updates the task's loading and finished flags and forwards start, progress, complete
 * and error to the TalDownloadCallback. The caller's callback and the flag changes therefore run
 * on the main thread.
 */
package com.garrora.evrirex.hybrid.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrora.evrirex.hybrid.api.download.TalDownloadCallback;
import com.garrora.evrirex.hybrid.api.download.TalDownloadStrategy;
import com.garrora.evrirex.hybrid.api.download.TalDownloadTask;
import com.garrora.evrirex.hybrid.download.okhttp.HybridOkDownload;
import com.garrora.evrirex.hybrid.download.okhttp.HybridOnOkDownloadListener;

public class HybridDownloadImpl implements TalDownloadStrategy {

    @Override
    public TalDownloadTask createTask(String url, String localFolder, String fileName, TalDownloadCallback callback) {
        return new OkTask(url, localFolder, fileName, callback);
    }

    /**
     * One download of one URL; isLoading and isFinish are changed only by the main-looper
     * listener, never directly by start or cancel.
     */
    private static class OkTask implements TalDownloadTask {

        private String mZipUrl;
        private String mLocalFolder;
        private String mZipName;
        private TalDownloadCallback mCallback;

        private OkHandler mOkHandler;
        private boolean isFinish;
        private boolean isLoading;

        private OkTask(String url, String localFolder, String zipName, TalDownloadCallback callback) {
            mZipUrl = url;
            mLocalFolder = localFolder;
            mZipName = zipName;
            mCallback = callback;
            isLoading = false;

            // Runs on the main looper, called by OkHandler, and keeps the flags in step with the
            // last event: start and progress mean loading, while success and failure both mean
            // finished.
            mOkHandler = new OkHandler(new HybridOnOkDownloadListener() {
                @Override
                public void onDownloadStart(String url) {
                    if (mCallback != null) {
                        // Reports the task's own URL, not the url argument passed in.
                        mCallback.start(mZipUrl);
                    }
                    isLoading = true;
                    isFinish = false;
                }

                @Override
                public void onDownloadSuccess() {
                    if (mCallback != null) {
                        mCallback.complete(mLocalFolder, mZipName);
                    }
                    isLoading = false;
                    isFinish = true;
                }

                @Override
                public void onDownloading(long current, long total) {
                    isLoading = true;
                    isFinish = false;
                    if (mCallback != null) {
                        mCallback.progress(current, total);
                    }
                }

                @Override
                public void onDownloadFailed(Throwable e) {
                    if (mCallback != null) {
                        mCallback.error(e);
                    }
                    isLoading = false;
                    isFinish = true;
                }
            });
        }

        @Override
        public void start() {
            // A second start while loading is ignored; once finished or failed, isLoading is false
            // again, so start can download anew.
            if (isLoading) {
                return;
            }
            // Runs on whatever thread HybridOkDownload calls back on; each event is copied into a
            // Message so the handling happens on the main looper.
            HybridOkDownload.get().download(mZipUrl, mLocalFolder, mZipName, new HybridOnOkDownloadListener() {
                @Override
                public void onDownloadStart(String url) {
                    if (mOkHandler != null) {
                        Message msg = mOkHandler.obtainMessage();
                        msg.what = OkHandler.OK_START;
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        msg.setData(bundle);
                        mOkHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onDownloadSuccess() {
                    if (mOkHandler != null) {
                        mOkHandler.sendEmptyMessage(OkHandler.OK_SUCCESS);
                    }
                }

                @Override
                public void onDownloading(long current, long total) {
                    if (mOkHandler != null) {
                        Message msg = mOkHandler.obtainMessage();
                        msg.what = OkHandler.OK_LOADING;
                        Bundle bundle = new Bundle();
                        bundle.putLong("current", current);
                        bundle.putLong("total", total);
                        msg.setData(bundle);
                        mOkHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onDownloadFailed(Throwable e) {
                    if (mOkHandler != null) {
                        Message msg = mOkHandler.obtainMessage();
                        msg.what = OkHandler.OK_FAIL;
                        Bundle bundle = new Bundle();
                        // Throwable is Serializable, so the error can travel in the Bundle and be
                        // read back in OkHandler.
                        bundle.putSerializable("throwable", e);
                        msg.setData(bundle);
                        mOkHandler.sendMessage(msg);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Only removes the URL from HybridOkDownload; no callback or flag change is made here.
            HybridOkDownload.get().remove(mZipUrl);
        }

        @Override
        public boolean isFinish() {
            return isFinish;
        }
    }

    /**
     * Bound to the main looper, so handleMessage, and thus mOkCallback, runs on the main thread.
     */
    private static class OkHandler extends Handler {
        /**
         * The message codes only need to differ from each other; handleMessage matches on them and
         * ignores any other what.
         */
        private static final int OK_START = 1;
        private static final int OK_LOADING = 16;
        private static final int OK_FAIL = 256;
        private static final int OK_SUCCESS = 17;
        private HybridOnOkDownloadListener mOkCallback;

        private OkHandler(HybridOnOkDownloadListener callback) {
            super(Looper.getMainLooper());
            mOkCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mOkCallback == null) {
                return;
            }
            // getData creates an empty Bundle when none was set, so OK_SUCCESS, sent as an empty
            // message, still gets a non-null bundle.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case OK_SUCCESS:
                    mOkCallback.onDownloadSuccess();
                    break;
                case OK_LOADING:
                    // Missing keys read back as 0, so a progress message without data reports 0 of
                    // 0.
                    long current = bundle.getLong("current");
                    long total = bundle.getLong("total");
                    mOkCallback.onDownloading(current, total);
                    break;
                case OK_FAIL:
                    Throwable e = (Throwable) bundle.getSerializable("throwable");
                    mOkCallback.onDownloadFailed(e);
                    break;
                case OK_START:
                    String url = bundle.getString("url");
                    mOkCallback.onDownloadStart(url);
                    break;
                default:
                    break;
            }
        }
    }

}

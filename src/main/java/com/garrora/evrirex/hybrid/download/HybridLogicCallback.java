/*
 * Drives what happens after a download: each event is forwarded to the resource adapter, and on
 * completion the zip is checked against the expected MD5 and unzipped into a folder named after
 * the file. Each ending handled here calls nextTask: a missing file, an MD5 mismatch, a finished
 * unzip or a download error. nextTask tells the task manager the URL is done, so the next queued
 * download can start.
 */
package com.garrora.evrirex.hybrid.download;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.download.TalDownloadCallback;
import com.garrora.evrirex.hybrid.download.zip.HybridUnZip;
import com.garrora.evrirex.hybrid.download.zip.HybridZipCallback;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;
import com.garrora.evrirex.hybrid.utils.HybridThreadPool;

import java.io.File;

public class HybridLogicCallback implements TalDownloadCallback {
    private String mLocalFilePath;
    private String mUrl;
    private String mMD5;
    private HybridTaskManager mTaskManager;
    private HybridResourceCallbackAdapter mCallback;

    /**
     * @param zipPath  zip 路径
     * @param zipUrl   zip 的远程URL 主要是用来删除任务用的
     * @param callback 回调
     */
    public HybridLogicCallback(String zipPath, String zipUrl, String md5, HybridTaskManager manager, HybridResourceCallbackAdapter callback) {
        mLocalFilePath = zipPath;
        mCallback = callback;
        mTaskManager = manager;
        mUrl = zipUrl;
        mMD5 = md5;
    }

    @Override
    public void start(String url) {
        if (mCallback != null) {
            mCallback.start(url);
        }
        // Clears any file left at the target path before the download writes it, synchronously, so
        // it is gone before this call returns.
        deleteFile(mLocalFilePath, true);
    }

    @Override
    public void progress(long read, long total) {
        if (mCallback != null) {
            mCallback.progress(read, total);
        }
    }

    @Override
    public void complete(String localDir, String fileName) {
        if (mCallback != null) {
            mCallback.complete(localDir, fileName);
        }
        // localDir + / + zip + .zip -> unzip + md5 check
        final String localZipPath = localDir + File.separator + fileName;
        final String folderName = HybridFileUtil.getNameWithoutSuffix(fileName);
        final String outPath = localDir + File.separator + folderName;
        checkMd5(localZipPath, outPath, folderName);
    }

    private void checkMd5(final String zipFilePath, final String outFolderPath, final String folderName) {
        final File file = new File(zipFilePath);
        if (!file.exists()) {
            nextTask();
            return;
        }
        // With no expected MD5 the check is skipped and the zip is unzipped right away.
        if (TextUtils.isEmpty(mMD5)) {
            unZip(zipFilePath, outFolderPath, folderName);
            return;
        }
        HybridThreadPool.execute(new HybridThreadPool.AsyncRun<String>() {
            @Override
            public String call() {
                HybridLogManager.d("MD5 开始获取文件MD5值 ：" + folderName);
                // The file is hashed on HybridThreadPool, and the comparison runs afterwards in
                // callMain.
                return HybridFileUtil.getFileMD5s(file);
            }
        }, new HybridThreadPool.UIFun<String>() {

            @Override
            public void callMain(String localMd5) {
                if (TextUtils.equals(mMD5, localMd5)) {
                    HybridLogManager.i("MD5 校验成功 ：" + folderName);
                    unZip(zipFilePath, outFolderPath, folderName);
                } else {
                    HybridLogManager.w(String.format("MD5 校验失败 folderName local MD5: %s  //  %s", localMd5, mMD5));
                    // On a mismatch the queue moves on first, then the zip is deleted in the
                    // background and the adapter records the failure.
                    nextTask();
                    deleteFile(zipFilePath, false);
                    if (mCallback != null) {
                        mCallback.md5CheckFail(folderName);
                    }
                }
            }

        });
    }

    private void unZip(String zipFilePath, String outFolderPath, String folderName) {
        HybridUnZip.asyncUnZip(zipFilePath, outFolderPath, folderName, new HybridZipCallback() {
            @Override
            public void zipStart(String fileName) {
                if (mCallback != null) {
                    mCallback.zipStart(fileName);
                }
            }

            @Override
            public void zipFinish(boolean success, String fileName) {
                if (mCallback != null) {
                    mCallback.zipFinish(success, fileName);
                }
                // Runs whether unzip succeeded or not, so a failed unzip still frees the queue.
                nextTask();
            }
        });
    }

    @Override
    public void error(Throwable e) {
        if (mCallback != null) {
            mCallback.error(e);
        }
        // The file at the target path is deleted in the background after the queue has moved on.
        nextTask();
        deleteFile(mLocalFilePath, false);
    }

    private void deleteFile(final String path, boolean sync) {
        if (sync) {
            HybridFileUtil.deleteFile(path);
        } else {
            HybridThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    HybridFileUtil.deleteFile(path);
                }
            });
        }
    }

    private void nextTask() {
        if (mTaskManager != null) {
            // finish removes the URL from the manager and starts the next waiting task.
            mTaskManager.finish(mUrl);
        }
    }


}

/*
 * Fetches the space-flight resource list and downloads its three groups of archives into local
 * folders. getClassRoomSpaceResource requests the list, parses it on a background pool, and picks
 * either the one skin named by currentArrival or every skin; animation and idol entries are then
 * downloaded without reporting. downloadFile skips entries already on disk with a matching MD5;
 * otherwise it downloads, verifies and extracts them, reporting each item through sendSkinCallback
 * on the main thread. wrapSkinCallback folds the per-item reports of a full skin download into one
 * final result.
 */
package com.evrirex.common.business.spaceflight;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.zip.ZipCallBack;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 处理皮肤下载
 */
public class SpaceFlightSkinDownload {

    /**
     * Results reach implementers on the main thread, because every report goes through
     * sendSkinCallback.
     */
    public interface OnDownloadSkinCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * 下载皮肤，传入当前皮肤名时只下载当前皮肤，否则全量下载
     */
    public static void getClassRoomSpaceResource(final String currentArrival) {
        getClassRoomSpaceResource(currentArrival, null);
    }

    /**
     * 下载皮肤，传入当前皮肤名时只下载当前皮肤，否则全量下载
     */
    public static void getClassRoomSpaceResource(final String currentArrival, final OnDownloadSkinCallback skinCallback) {
        final Context mContext = ContextManager.getContext();
        HttpCallBack callBack = new HttpCallBack(false) {
            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                // JSON parsing, MD5 hashing and file checks run on the light thread pool rather
                // than the HTTP callback thread.
                ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A missing response or an unparsable body reports failure and skips every
                        // download, including animation and idol.
                        if (responseEntity == null || responseEntity.getJsonObject() == null) {
                            sendSkinCallback(skinCallback, false);
                            return;
                        }
                        SpaceFlightSkinEntity entity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), SpaceFlightSkinEntity.class);
                        if (entity == null) {
                            sendSkinCallback(skinCallback, false);
                            return;
                        }
                        List<SpaceFlightSkinEntity.SkinEntity> skin = entity.getSkin();
                        // An empty skin list reports failure, but execution still continues to the
                        // animation and idol downloads below.
                        if (skin == null || skin.size() <= 0) {
                            sendSkinCallback(skinCallback, false);
                        } else {
                            String fileRootPath = SpaceFlightWareUtils.getSpaceFlightWare();
                            if (!TextUtils.isEmpty(currentArrival)) {
                                SpaceFlightSkinEntity.SkinEntity skinEntity = null;
                                for (SpaceFlightSkinEntity.SkinEntity skinEntityTemp : skin) {
                                    // The first entry whose name equals currentArrival wins; later
                                    // duplicates are ignored.
                                    if (skinEntityTemp != null && currentArrival.equals(skinEntityTemp.getSkinName())) {
                                        skinEntity = skinEntityTemp;
                                        break;
                                    }
                                }
                                if (skinEntity != null) {
                                    List<SpaceFlightSkinEntity.SkinEntity> list = new ArrayList<>(1);
                                    list.add(skinEntity);
                                    // A single skin gets priority 1 and the caller's callback
                                    // directly, since there is only one result to report.
                                    downloadFile(list, fileRootPath, skinCallback, 1);
                                } else {
                                    sendSkinCallback(skinCallback, false);
                                }
                            } else {
                                // A full download uses priority 23 and a wrapped callback, so the
                                // caller hears one result for the whole list instead of one per
                                // skin.
                                downloadFile(skin, fileRootPath, wrapSkinCallback(skinCallback, skin), 23);
                            }
                        }
                        // These run in every branch that reaches here, with no callback, so their
                        // success or failure is never reported.
                        downloadFile(entity.getAnimation(), SpaceFlightWareUtils.getSpaceFlightParLottieDir(), null, 23);
                        downloadFile(entity.getIdol(), SpaceFlightWareUtils.getSpaceFlightParIdolDir(), null, 23);
                    }
                });
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                sendSkinCallback(skinCallback, false);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                sendSkinCallback(skinCallback, false);
            }
        };

        SpaceFlightBusiness business = new SpaceFlightBusiness(mContext);
        business.getClassRoomSpaceResource(callBack);
    }

    /**
     * 下载皮肤文件
     *
     * @param list         需要下载的列表
     * @param rootFilePath 下载目录
     */
    private static void downloadFile(final List<SpaceFlightSkinEntity.SkinEntity> list, final String rootFilePath,
                                     final OnDownloadSkinCallback skinCallback, final @TaskPriorityAnn int priority) {
        final Context mContext = ContextManager.getContext();
        // A null list returns without any report.
        if (list == null) {
            return;
        }
        for (final SpaceFlightSkinEntity.SkinEntity downloadFile : list) {
            // Null entries and entries without a URL are skipped without a report.
            // wrapSkinCallback counts only entries that pass these same checks, so its count
            // matches the reports sent.
            if (downloadFile == null) {
                continue;
            }
            String url = downloadFile.getUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            //赋值下载的路径，下载完后解压时要用到
            downloadFile.setFileDir(rootFilePath);
            XesFileUtils.createOrExistsDir(rootFilePath);
            //文件名称
            String fileName_donwLoad = new File(url).getName();
            File file = new File(rootFilePath, fileName_donwLoad);
            // An existing file counts as success, with no new download or extraction, when the
            // entry has no MD5 or the hashes match ignoring case. On a mismatch the code falls
            // through to a fresh download.
            if (file.exists()) {//文件已存在时校验md5
                String md5 = downloadFile.getMd5();
                if (TextUtils.isEmpty(md5)) {
                    sendSkinCallback(skinCallback, true);
                    continue;
                }
                String fileMD5ToString = XesFileUtils.getFileMD5ToString(file);
                if (md5.toLowerCase().equals(fileMD5ToString.toLowerCase())) {
                    sendSkinCallback(skinCallback, true);
                    continue;
                }
            }
            // rootFilePath is joined without a separator, so it must end with one, as the
            // SpaceFlightWareUtils directory getters do.
            Downloader.creator(mContext).load(url).setFilePath(rootFilePath + fileName_donwLoad).setPriority(priority).setTaskType("SpaceFlight").addListener(new SimpleTaskListener() {
                @Override
                public void onTaskFail(AbsTask task, String error) {
                    super.onTaskFail(task, error);
                    sendSkinCallback(skinCallback, false);
                }

                @Override
                public void onTaskComplete(AbsTask task) {
                    super.onTaskComplete(task);
                    // An empty MD5, or one shorter than 10 characters, skips verification and goes
                    // straight to extraction. Otherwise a failed or mismatched hash deletes the
                    // download and reports failure.
                    String md5 = downloadFile.getMd5();
                    if (!TextUtils.isEmpty(md5)) {
                        if (md5.length() < 10) {
                            uncompress(task.getFilePath(), downloadFile.getFileDir(), skinCallback);
                            return;
                        }
                        final String fileMD5ToString = XesFileUtils.getFileMD5ToString(task.getFilePath());
                        // The comparison ignores case, so uppercase and lowercase hex digests
                        // match.
                        if (TextUtils.isEmpty(fileMD5ToString) || !md5.toLowerCase().equals(fileMD5ToString.toLowerCase())) {
                            XesFileUtils.deleteFile(task.getFilePath());
                            sendSkinCallback(skinCallback, false);
                        } else {
                            uncompress(task.getFilePath(), downloadFile.getFileDir(), skinCallback);
                        }
                    } else {
                        uncompress(task.getFilePath(), downloadFile.getFileDir(), skinCallback);
                    }
                }
            }).start();
        }
    }

    /**
     * Counts the entries downloadFile will act on and returns a callback that reports once, after
     * that many per-item results. For example, three entries reporting success, failure, success
     * drop remaining to 2, 1, 0, and because failed was set, they end in one onFailed. With no
     * usable entries the count is zero and nothing is reported; a null callback stays null, so no
     * reports are posted.
     */
    private static OnDownloadSkinCallback wrapSkinCallback(final OnDownloadSkinCallback skinCallback,
                                                           List<SpaceFlightSkinEntity.SkinEntity> list) {
        if (skinCallback == null) {
            return null;
        }
        int count = 0;
        for (SpaceFlightSkinEntity.SkinEntity entity : list) {
            if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
                count++;
            }
        }
        final AtomicInteger remaining = new AtomicInteger(count);
        final AtomicBoolean failed = new AtomicBoolean(false);
        return new OnDownloadSkinCallback() {
            @Override
            public void onSuccess() {
                if (remaining.decrementAndGet() == 0) {
                    if (failed.get()) {
                        skinCallback.onFailed();
                    } else {
                        skinCallback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailed() {
                failed.set(true);
                if (remaining.decrementAndGet() == 0) {
                    skinCallback.onFailed();
                }
            }
        };
    }

    private static void sendSkinCallback(final OnDownloadSkinCallback skinCallback, final boolean success) {
        if (skinCallback == null) {
            return;
        }
        // Posting to the main handler means the callback runs later, after the current method
        // returns, on the main thread.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    skinCallback.onSuccess();
                } else {
                    skinCallback.onFailed();
                }
            }
        });
    }

    /**
     * 解压zip
     *
     * @param srcPath    zip路径
     * @param targetPath 解压路径
     */
    private static void uncompress(String srcPath, String targetPath, final OnDownloadSkinCallback skinCallback) {
        File src = new File(srcPath);
        File target = new File(targetPath);
        ZipUtils.zipFile(src, target, new ZipCallBack() {
            @Override
            public void onDataSucess() {
                sendSkinCallback(skinCallback, true);
            }

            @Override
            public void onDataFail(int errStatus, String errMsg) {
                sendSkinCallback(skinCallback, false);
            }

            @Override
            public void onProgressUpdate(Integer... values) {

            }
        });
    }

}

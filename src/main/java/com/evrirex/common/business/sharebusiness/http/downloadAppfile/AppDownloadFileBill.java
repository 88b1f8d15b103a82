/*
 * Fetches, from the server, the list of files the app should download, single file details and
 * module information, and downloads files into the "xuesersi/download" module folder. Each request
 * method posts a begin-loading event when given a DataLoadEntity, then sends its request through
 * DownloadFileHttpManager. The response is parsed by DownLoadHttpResponseParser and passed to the
 * caller's AbstractBusinessDataCallBack. The deprecated init chains the file-list request into
 * downloadFileInfos on AppThreadPool, after storing the list in RemoteConfigCenter. The static
 * downloadAreaData works alone from a fixed JSON description. After a download completes, any file
 * whose MD5 differs from the expected one is deleted, so the next check finds it missing and
 * fetches it again.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppDownLoadFileInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppModuleInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.config.RemoteConfigCenter;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.AppThreadPool;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFilePathProvider;
import com.evrirex.lib.frameutils.string.XesMD5Utils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * 文件资源下载业务
 */
public class AppDownloadFileBill extends BaseBll {
    /**
     * Both helpers are built once in the constructor and shared by every request method, so they
     * are non-null once an instance exists.
     */
    DownloadFileHttpManager mDownloadFileHttpManager;
    DownLoadHttpResponseParser mDownLoadHttpResponseParser;

    public AppDownloadFileBill(Context context) {
        super(context);
        mDownloadFileHttpManager = new DownloadFileHttpManager(context);
        mDownLoadHttpResponseParser = new DownLoadHttpResponseParser();
    }

    /**
     * 拉取需要下载的文件信息，需要更新时保存配置并下载文件
     */
    @Deprecated
    public void init() {
        // A null DataLoadEntity means no loading event is posted and the request runs silently.
        getAppDownLoadFileInfos(null, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                final AppDownLoadFileInfo info = (AppDownLoadFileInfo) objects[0];
                logger.i("getAppDownLoadFileInfos" + info.toString());
                // Nothing is stored or downloaded unless the server marks the list as needing an
                // update.
                if (info == null || !info.needUpdate) {
                    return;
                }
                // Storing the config and hashing or downloading files run on AppThreadPool, not on
                // the callback's thread. The list is saved before any download starts, whatever
                // the downloads later do.
                AppThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        RemoteConfigCenter.setAppDownLoadFileInfo(info);
                        downloadFileInfos(info);
                    }
                });
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // A failed list request is only reported as a debug analytics event; no retry is
                // made here.
                UmsAgentManager.umsAgentDebug(EvriRexRunningEnvironment.sAppContext, TAG, "getAppDownLoadFileInfos onFail-->failMsg:" + failMsg);
            }
        });
    }

    public static void downloadAreaData(){
        // Runs on the light thread pool because the existence check and MD5 hashing read the file
        // from storage.
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String s = "{\"id\": 13,\"fileName\": \"area_data_delete.json\",\"fileType\": 1,\"fileUrl\": \"https://files.example/Android/app_download_files/areaFile/area_data.json\",\"fileMD5\": \"e4c4afcc9b4b0d382c09b6470ced2ddc\",\"fileSize\": \"\",\"needManualDownload\": false}";
                // If the fixed JSON cannot be parsed into an entity, the method quietly does
                // nothing.
                DownLoadFileInfo downLoadFileInfo = JsonUtil.getEntityFromJson(s,DownLoadFileInfo.class);
                if (downLoadFileInfo == null){
                    return;
                }
                final String sdCardDir = XesFilePathProvider.getModulePath("xuesersi/download");
                // The folder string and fileName are joined directly, with no separator inserted
                // between them.
                final String filePath = sdCardDir + downLoadFileInfo.fileName;
                File file = new File(filePath);
                // A download starts only when the file is missing or its MD5 differs from fileMD5;
                // an existing file with a matching hash is kept as is.
                if (!file.exists() || !downLoadFileInfo.fileMD5.equals(XesMD5Utils.md5sum(filePath))){
                    // The Wi-Fi flag is the inverse of needManualDownload, so an entry with
                    // needManualDownload false sets it to true.
                    Downloader.creator().load(downLoadFileInfo.fileUrl).setFilePath(filePath).setTaskType("Configure").setWifiDownload(!downLoadFileInfo.needManualDownload)
                            .addListener(new SimpleTaskListener(){
                                @Override
                                public void onTaskFail(AbsTask task, String error) {
                                    super.onTaskFail(task, error);
                                    // Failures are only logged with the task key; the caller gets
                                    // no signal.
                                    DownloadLogger.appAttach_taldownload(task.getKey(),error);
                                }

                                @Override
                                public void onTaskComplete(AbsTask task) {
                                    super.onTaskComplete(task);
                                    // The finished file is hashed again and deleted on a mismatch,
                                    // so a corrupt or changed download is not left in place.
                                    if (!downLoadFileInfo.fileMD5.equals(XesMD5Utils.md5sum(filePath))){
                                        TalFileUtils.deleteFile(filePath);
                                    }
                                }
                            }).start();
                }
            }
        });
    }

    /**
     * 下载App所有的下文件资源
     */
    @Deprecated
    private void downloadFileInfos(final AppDownLoadFileInfo info) {
        // Repeats the needUpdate guard so the method stays a no-op for a null or unchanged list,
        // whoever calls it.
        if (info == null || !info.needUpdate) {
            return;
        }
        List<DownLoadFileInfo> downLoadFileInfos = info.downLoadFiles;
        if (downLoadFileInfos == null || downLoadFileInfos.size() == 0) {
            return;
        }
        String modulePath = XesFilePathProvider.getModulePath("xuesersi/download");
        for (final DownLoadFileInfo downLoadFileInfo : downLoadFileInfos) {
            // Null entries and those flagged needManualDownload are skipped; only automatic
            // downloads are handled here.
            if (downLoadFileInfo == null || downLoadFileInfo.needManualDownload) {
                continue;
            }
            final String filePath = modulePath + downLoadFileInfo.fileName;
            // Skips any entry whose fileName resolves outside the download folder, for example a
            // name such as "../x.json".
            if (!isInsideFolder(modulePath, filePath)) {
                continue;
            }
            File file = new File(filePath);
            // An existing file is kept only if its MD5 matches; a missing file or a mismatched
            // hash falls through to a new download.
            if (file.exists()) {
                if (downLoadFileInfo.fileMD5.equals(XesMD5Utils.md5sum(filePath))) {
                    continue;
                }
            }
            // Starts one download task for each remaining entry, using the instance context.
            // Unlike downloadAreaData, no Wi-Fi flag is set.
            Downloader.creator(mContext).load(downLoadFileInfo.fileUrl).setFilePath(filePath).setTaskType("Configure")
                    .addListener(new SimpleTaskListener(){
                        @Override
                        public void onTaskFail(AbsTask task, String error) {
                            super.onTaskFail(task, error);
                            DownloadLogger.appAttach_taldownload(task.getKey(),error);
                        }

                        @Override
                        public void onTaskComplete(AbsTask task) {
                            super.onTaskComplete(task);
                            // As in downloadAreaData, a completed file whose hash does not match
                            // is deleted, so a later run downloads it again.
                            if (!downLoadFileInfo.fileMD5.equals(XesMD5Utils.md5sum(filePath))){
                                TalFileUtils.deleteFile(filePath);
                            }
                        }
                    }).start();;
        }
    }

    /**
     * Compares canonical paths, so "." and ".." parts are resolved before the prefix test. With
     * base "/d/dl", the target "/d/dl/a.json" passes, while "/d/a.json" fails and so does "/d/dl"
     * itself. An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base) && !target.equals(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 获取全部的需要下载的文件，以及信息
     *
     * @param dataLoadEntity
     * @param callBack
     */
    public void getAppDownLoadFileInfos(final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        // The loading event is posted before the request is sent, so a progress indicator tied to
        // the entity shows at once.
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        mDownloadFileHttpManager.getDownLoadFileList(new HttpCallBack(dataLoadEntity,false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null) {
                    AppDownLoadFileInfo appDownLoadFileInfos = mDownLoadHttpResponseParser.parserAppDownLoadFileInfo(responseEntity);
                    // The callback runs only when isEmpty returns false for the parsed object and
                    // the entity.
                    if (!isEmpty(appDownLoadFileInfos, dataLoadEntity)) {
                        callBack.onDataSucess(appDownLoadFileInfos);
                    }
                }
            }

            // The failure, error and transport-failure overrides are empty, so on any failure the
            // caller's callback is never invoked.
            @Override
            public void onPmFailure(Throwable error, String msg) {
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 通过个体文件下载信息
     *
     * @param dataLoadEntity
     * @param callBack
     */
    public void getDownLoadFileInfo(String fileId, String fileName, String fileVersion,final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        mDownloadFileHttpManager.getDownLoadFile(fileId, fileName, fileVersion,new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null) {
                    // Yields a single DownLoadFileInfo, the same entity type that init and
                    // downloadAreaData use for each file.
                    DownLoadFileInfo downLoadFileInfo = mDownLoadHttpResponseParser.parserDownLoadFileInfo(responseEntity);
                    if (!isEmpty(downLoadFileInfo, dataLoadEntity)) {
                        callBack.onDataSucess(downLoadFileInfo);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A failed request reports status -1 together with the failure message.
                if (callBack!=null){
                    callBack.onDataFail(-1,msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (callBack!=null){
                    // A server error passes on the response's own status and error message.
                    callBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取某模块信息
     *
     * @param moduleId
     * @param moduleName
     * @param dataLoadEntity
     * @param callBack
     */
    public void getModuleInfo(int moduleId, String moduleName, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {

        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        mDownloadFileHttpManager.getModuleInfo(moduleId, moduleName,new HttpCallBack(dataLoadEntity,false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null) {
                    // The parsed result is a router Module entity, not a file description.
                    Module module = mDownLoadHttpResponseParser.parserModuleInfo(responseEntity);
                    if (!isEmpty(module, dataLoadEntity)) {
                        callBack.onDataSucess(module);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failures are reported as in getDownLoadFileInfo: status -1 with the message, or
                // the server's status and error message on onPmError.
                if (callBack!=null){
                    callBack.onDataFail(-1,msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (callBack!=null){
                    callBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
                }
            }

        });
    }

    /**
     * 获取App 的模块信息
     * @param dataLoadEntity
     * @param callBack
     */
    public void getAPPModuleInfo(final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack){
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        // Like getAppDownLoadFileInfos, this reports only success; all three failure overrides
        // below are empty.
        mDownloadFileHttpManager.getAppModuleList(new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null) {
                    AppModuleInfo appModuleInfo = mDownLoadHttpResponseParser.parserAppModuleInfo(responseEntity);
                    if (!isEmpty(appModuleInfo, dataLoadEntity)) {
                        callBack.onDataSucess(appModuleInfo);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

}

/*
 * Base class for one downloadable resource. Subclasses supply the URL, checksum, local file and
 * post-processing, while this class starts the download, rotates through mirror URLs, and offers
 * zip extraction, file moves and folder bookkeeping. startTask builds a request from getFileUrl
 * and getBackupUrls and registers a TalDownloadListener. That listener checks the checksum, runs
 * the subclass onComplete, records success and reports to the optional DownCallback, while
 * progress also goes out through a Messenger when one is set. Extracted folders are tracked by a
 * JSON file list written by buildConfig and checked by fileHasLost, and debugId chooses which
 * logger variant each failure uses.
 */
package com.evrirex.common.download.task;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.DownloadService;
import com.evrirex.common.download.DownloadUtils;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.json.JSONArray;

public abstract class DownloadTask {

    /**
     * 课程进入阶段的下载
     */
    public static final int ORDER_COURSE_ENTER = 100;
    /**
     * app启动阶段的下载
     */
    public static final int ORDER_ATTACH_START = 10;
    /**
     * 课程预下载阶段的下载
     */
    public static final int ORDER_COURSE_START = 200;

    /**
     * 当前下载的cdn下标
     */
    private int urlIndex = 0;
    /**
     * 下载任务的debugId，用于异步回调时通过messenger返回给主进程
     */
    protected String debugId;
    /**
     * Stored only through setReceived; onTaskProgress reads the byte count from the running task
     * instead of this field.
     */
    private long received = 0;
    /**
     * Set from the subclass onComplete result once the checksum passes; stays false after a failed
     * or mismatched download.
     */
    private boolean success = false;
    private boolean preload = true;
    /**
     * Only assigned by startTask(String, DownCallback); the other overloads keep whatever an
     * earlier call stored, which is null at first.
     */
    private DownloadService.DownCallback callBack;
    /**
     * When null, progress and result messages are skipped entirely.
     */
    private Messenger messenger;
    protected TalDownloadListener taskListener;
    /**
     * Filled by startTask from the main and backup URLs; before that, getIdentifier turns null
     * into an empty string.
     */
    private String identifier;
    /**
     * Passed unchanged into the downloader request, so setPriority must be called before startTask
     * to take effect.
     */
    private @TaskPriorityAnn
    int priority = 99;

    public void setDebugId(String debugId) {
        this.debugId = debugId;
    }

    public abstract String getFileUrl();

    public abstract String getFileMd5();

    public abstract String getTaskName();

    /**
     * 如果该任务存在子任务，则获取子任务类型
     */
    public String getTaskType() {
        return null;
    }

    /**
     * Subclasses return one of the ORDER_ constants plus a small offset, for example 105 for an
     * exam package fetched on course entry.
     */
    public abstract int getTaskOrder();

    public abstract File getDownFile();

    public abstract long getFileSize();

    public abstract boolean downloaded();

    /**
     * Called by the listener only after the checksum passes; its result becomes isSuccess and
     * picks the success or failure callback.
     */
    public abstract boolean onComplete();

    /**
     * Only ever increases; subclasses map it onto their CDN list with a modulo, so it wraps
     * around.
     */
    public void switchUrl() {
        urlIndex++;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isPreload() {
        return preload;
    }

    public String getIdentifier() {
        if (TextUtils.isEmpty(identifier)) {
            identifier = "";
        }
        return identifier;
    }

    public void setIdentifier(String mIdentifier) {
        this.identifier = mIdentifier;
    }

    /**
     * buildConfig writes this JSON file list inside an extracted folder and fileHasLost reads it
     * back, so both rely on this same name.
     */
    public String getListName() {
        return "filelist.config";
    }


    /**
     * 将下载文件解压到指定文件夹
     *
     * @param folder 指定文件夹
     * @return 是否成功
     */
    public boolean uncompress(File folder) {
        return uncompress(getDownFile(), folder);
    }

    /**
     * 解压到指定文件夹
     *
     * @param sourceFile 指定文件
     * @param targetPath 指定文件夹
     * @return 是否成功
     */
    public boolean uncompress(File sourceFile, File targetPath) {
        boolean result = true;
        // A regular file sitting where the target folder should be is removed so the folder can be
        // created.
        if (targetPath.exists()) {
            if (!targetPath.isDirectory()) {
                targetPath.delete();
            }
        }
        if (!targetPath.exists()) {
            targetPath.mkdirs();
        }

        ZipFile package_zip = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // Entry names inside the archive are decoded as GBK.
            package_zip = new ZipFile(sourceFile, "GBK");
            @SuppressWarnings("unchecked")
            Enumeration<ZipEntry> enume = (Enumeration<ZipEntry>) package_zip
                    .getEntries();
            byte[] buffer = new byte[100 * 1024];
            int readLen;
            while (enume.hasMoreElements()) {
                ZipEntry entry = enume.nextElement();
                // Folders are created on demand from file paths, and zero-length entries are
                // skipped, so empty files are not extracted.
                if (entry.isDirectory() || entry.getSize() == 0L) {
                    continue;
                }
                String path = entry.getName();
                File target = new File(targetPath, path);
                // An entry whose canonical path falls outside targetPath, for example a name like
                // ../x, is skipped rather than written.
                if (!isInsideFolder(targetPath, target)) {
                    continue;
                }
                File targetDirectory;
                if (target.exists()) {
                    target.delete();
                }
                targetDirectory = target.getParentFile();
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }

                // Both streams are closed per entry so each file is released before the next; the
                // finally block closes whatever is still open after an exception.
                out = new FileOutputStream(target);
                in = package_zip.getInputStream(entry);
                while ((readLen = in.read(buffer)) != -1) {
                    out.write(buffer, 0, readLen);
                }
                out.flush();
                CloseUtils.closeIO(in);
                CloseUtils.closeIO(out);
            }
            package_zip.close();
        } catch (Exception e) {
            // Any failure, including an IOException from the path check, stops extraction; files
            // already written stay in place and false is returned.
            result = false;
            if (debugId != null) {
                DownloadLogger.appAttach_uncompress(debugId, getTaskName(), getFileUrl(), sourceFile, targetPath, e);
            } else {
                DownloadLogger.appDebug_uncompress(getTaskName(), getFileUrl(), sourceFile, targetPath, e);
            }
        } finally {
            CloseUtils.closeIO(in, out);
            if (package_zip != null) {
                try {
                    package_zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The trailing
     * separator stops a sibling such as /data/out2/f from matching the base /data/out.
     */
    private boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * 删除文件或者文件夹
     */
    public boolean deleteFile(File file) {
        // A missing file counts as deleted. Children go first because File.delete only removes
        // empty folders; the result reflects only the final delete of file itself, so a leftover
        // child makes it false.
        boolean result = false;
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles gives null on an I/O error, which is handled as an empty folder.
            File[] files = file.listFiles();
            int size = files != null ? files.length : 0;
            File sub;
            for (int i = 0; i < size; i++) {
                sub = files[i];
                if (sub.isDirectory()) {
                    deleteFile(sub);
                } else {
                    sub.delete();
                }
            }
        }
        try {
            result = file.delete();
        } catch (Exception e) {
            if (debugId != null) {
                DownloadLogger.appAttach_deleteFile(debugId, file, e);
            } else {
                DownloadLogger.appDebug_deleteFile(file, e);
            }
        }
        return result;
    }

    /**
     * 重命名文件（如果目标文件已存在，则删除)
     */
    public boolean renameFile(File resource, File target) {
        // A missing source is logged and reported as false without touching target.
        if (!resource.exists()) {
            if (debugId != null) {
                DownloadLogger.appAttach_renameFile(debugId, resource, target);
            } else {
                DownloadLogger.appDebug_renameFile(resource, target);
            }
            return false;
        }
        // Whatever occupies target, file or folder, is removed first so renameTo does not run into
        // an existing path.
        if (target.exists()) {
            deleteFile(target);
        }
        File folder = target.getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // renameTo can fail, for example across file systems; the failure is logged and false
        // returned.
        boolean result = resource.renameTo(target);
        if (!result) {
            if (debugId != null) {
                DownloadLogger.appAttach_renameFile(debugId, resource, target);
            } else {
                DownloadLogger.appDebug_renameFile(resource, target);
            }
        }
        return result;
    }

    /**
     * 创建配置文件，记录下指定文件夹下的所有文件列表
     */
    public boolean buildConfig(File folder) {
        // Returns false without writing when folder is missing or is a regular file.
        boolean result = true;
        if (!folder.exists() || !folder.isDirectory()) {
            return false;
        }
        List<File> fileList = new ArrayList<>();
        // The list is gathered before the config is written, so a first build does not list the
        // config itself; a rebuild of the same folder will include the old config and any version
        // file.
        listFiles(folder, fileList);
        // Paths are stored relative to folder with forward slashes and a leading slash: folder
        // /a/b and file /a/b/img/x.png give "/img/x.png".
        String rootPath = folder.getAbsolutePath().replace("\\", "/");
        JSONArray array = new JSONArray();
        for (File f : fileList) {
            String path = f.getAbsolutePath().replace("\\", "/");
            path = path.replace(rootPath, "");
            array.put(path);
        }
        FileOutputStream out = null;
        try {
            String listName = getListName();
            File configFile = new File(folder, listName);
            out = new FileOutputStream(configFile);
            out.write(array.toString().getBytes());
            out.flush();
        } catch (Exception e) {
            result = false;
            if (debugId != null) {
                DownloadLogger.appAttach_buildConfig(debugId, getTaskName(), folder, e);
            } else {
                DownloadLogger.appDebug_buildConfig(getTaskName(), folder, e);
            }
        }
        // The stream is closed after the try so a write failure still releases it.
        CloseUtils.closeIO(out);
        return result;
    }

    /**
     * 检查文件夹是否有缺失的文件
     */
    public boolean fileHasLost(File folder) {
        // A missing folder counts as lost, while a path that is a regular file counts as not lost.
        if (!folder.exists()) {
            return true;
        } else if (!folder.isDirectory()) {
            return false;
        }
        try {
            String listName = getListName();
            File configFile = new File(folder, listName);
            // If the config cannot be read, getFileString gives null and the parse fails into the
            // catch, so a missing or malformed list counts as lost.
            String content = getFileString(configFile);
            JSONArray array = new JSONArray(content);
            int size = array.length();
            String file;
            File target;
            for (int i = 0; i < size; i++) {
                // Entries begin with a slash, and new File(folder, "/x") still resolves under
                // folder.
                file = array.getString(i);
                target = new File(folder, file);
                if (!target.exists()) {
                    if (debugId != null) {
                        DownloadLogger.appAttach_fileHasLost(debugId, getTaskName(), target.getAbsolutePath());
                    } else {
                        DownloadLogger.appDebug_fileHasLost(getTaskName(),target.getAbsolutePath());
                    }
                    return true;
                }
            }
            // An empty list means nothing is lost.
            return false;
        } catch (Exception e) {
            if (debugId != null) {
                DownloadLogger.appAttach_fileHasLost(debugId, getTaskName(), e);
            } else {
                DownloadLogger.appDebug_fileHasLost(getTaskName(), e);
            }
        }
        return true;
    }

    /**
     * 获取文件夹版本号
     */
    public String getVersion(File folder) {
        // Gives the literal "NULL" when the version file is missing or unreadable, so callers
        // comparing it with a checksum see a mismatch.
        File file = getVersionFile(folder);
        String version = getFileString(file);
        if (version == null) {
            version = "NULL";
        }
        return version;
    }

    /**
     * 设置文件夹版本号
     */
    public void setVersion(File folder, String md5) {
        // Writes md5 in the platform default charset, overwriting any previous value; failures,
        // including a null md5, are only printed.
        File target = getVersionFile(folder);
        FileOutputStream oFile = null;
        try {
            oFile = new FileOutputStream(target);
            oFile.write(md5.getBytes());
            oFile.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloseUtils.closeIO(oFile);
    }

    /**
     * Joins lines without separators, so line breaks are lost; returns null on any error instead
     * of throwing.
     */
    private String getFileString(File file) {
        BufferedReader reader = null;
        String result = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(reader);
        }
        return result;
    }

    public File getVersionFile(File folder) {
        return new File(folder, "version.tag");
    }

    /**
     * 从父级文件夹，获取文件夹下的所有文件
     *
     * @param file     父文件夹
     * @param fileList 保存结果列表
     */
    private void listFiles(File file, List<File> fileList) {
        // Collects regular files depth-first, and a non-directory argument is added itself.
        // Folders appear only through their files, so empty ones are not recorded.
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            int size = subFiles != null ? subFiles.length : 0;
            File sub;
            for (int i = 0; i < size; i++) {
                sub = subFiles[i];
                if (sub.isDirectory()) {
                    listFiles(sub, fileList);
                } else {
                    fileList.add(sub);
                }
            }
        } else {
            fileList.add(file);
        }
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public void setPriority(@TaskPriorityAnn int priority) {
        this.priority = priority;
    }

    /**
     * Each startTask call registers a fresh listener; subclasses can override this to return their
     * own TalDownloadListener subclass.
     */
    public TalDownloadListener createListener() {
        return new TalDownloadListener();
    }

    public boolean verifyMD5() {
        return true;
    }

    /**
     * 默认请求参数
     */
    public void startTask() {
        // Starts without a Wi-Fi restriction or sub-task type, keeping any callback stored by an
        // earlier call.
        this.startTask(false, null);
    }

    /**
     * @param taskType 如果下载子任务，为子任务的类型
     * @param callBack 下载结果回调
     */
    public void startTask(String taskType, DownloadService.DownCallback callBack) {
        this.callBack = callBack;
        this.startTask(false, taskType);
    }

    /**
     * @param wifiDownload 是否wifi下载
     * @param taskType     如果下载子任务，为子任务的类型
     */
    public void startTask(boolean wifiDownload, String taskType) {
        // The parent folder of the download file is created first so the downloader can write into
        // it.
        File downFile = getDownFile();
        File folder = downFile.getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // getFileUrl has to be read before getBackupUrls, which advances urlIndex; reading it
        // afterwards would make a different mirror the main URL.
        String mainUrl = getFileUrl();
        String fileMd5 = getFileMd5();
        String[] backUrls = getBackupUrls(mainUrl);
        identifier = CommonUtil.getTaskName(mainUrl, backUrls);
        Downloader.creator().load(mainUrl)
                .setFilePath(downFile.getPath())
                .addListener(createListener())
                .setPriority(priority)
                .setTaskType(taskType)
                .setFileMd5(fileMd5)
                .setBackupsUrl(backUrls)
                .setWifiDownload(wifiDownload)
                .start();
    }

    /**
     * Walks urlIndex forward from the current mirror, collecting URLs until one repeats mainUrl,
     * is empty, contains "ts=", or 20 are gathered, then appends mainUrl last. With mirrors A, B,
     * C, urlIndex 0 and mainUrl A+path: indexes 1 and 2 add B+path and C+path, index 3 wraps to
     * A+path and stops, giving [B+path, C+path, A+path] and leaving urlIndex at 3.
     */
    public String[] getBackupUrls(String mainUrl) {
        List<String> backUrlList = new ArrayList<>();
        switchUrl();
        String fileUrl = getFileUrl();
        int maxCount = 20;
        while (backUrlList.size() < maxCount && !(TextUtils.isEmpty(fileUrl) || fileUrl.contains("ts="))) {
            if (!fileUrl.equals(mainUrl)) {
                backUrlList.add(fileUrl);
            } else {
                break;
            }
            switchUrl();
            fileUrl = getFileUrl();
        }
        backUrlList.add(mainUrl);
        if (backUrlList.size() > 0) {
            return backUrlList.toArray(new String[0]);
        } else {
            return null;
        }
    }

    /**
     * Sends what 202 with the task URL, debugId, byte counts and a whole percentage: 512 of 2048
     * bytes gives 25. Does nothing without a messenger or task.
     */
    public void onTaskProgress(TalDownloadTask task) {
        if (messenger == null || task == null) {
            return;
        }
        long received = task.getCurrentProgress();
        long fileSize = task.getFileSize();
        Message msg = Message.obtain();
        msg.what = 202;
        Bundle data = new Bundle();
        data.setClassLoader(Thread.currentThread().getContextClassLoader());
        data.putString("key", task.getUrl());
        data.putString("task", debugId);
        data.putInt("percent", (int) ((double) received / (double) fileSize * 100));
        data.putLong("received", received);
        data.putLong("filesize", fileSize);
        msg.setData(data);
        messageToRemote(messenger, msg, debugId);
    }

    /**
     * 发送消息：通知客户端文件下载完毕，除文件验证
     *
     * @param isSuccess 是否下载成功
     */
    private void sendDownloadMsg(boolean isSuccess, TalDownloadTask task) {
        // what is 203 on success and 204 on failure, carrying the same task and key fields as
        // progress messages.
        if (messenger == null || task == null) {
            return;
        }
        Bundle data = new Bundle();
        data.setClassLoader(Thread.currentThread().getContextClassLoader());
        data.putString("task", debugId);
        data.putString("key", task.getUrl());
        Message msg = Message.obtain();
        msg.setData(data);
        msg.what = isSuccess ? 203 : 204;
        messageToRemote(messenger, msg, debugId);
    }

    /**
     * RemoteException is logged with the message code; any other exception is swallowed so
     * reporting cannot interrupt the listener that called this.
     */
    private void messageToRemote(Messenger messenger, Message msg, String attach) {
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            /** 如果尝试与远程接口通信时死了，则RemoteException抛出*/
            DownloadLogger.appAttach_clientErr(attach, msg.what);
        } catch (Exception e) {

        }
    }



    /**
     * 下载任务的变化事件监听
     */
    class TalDownloadListener extends SimpleTaskListener<TalDownloadTask> {

        /**
         * Notifies the callback, then logs the URL and error; success is not changed and the
         * partial file is not touched here.
         */
        @Override
        public void onTaskFail(TalDownloadTask task, String error) {
            if (callBack != null) {
                callBack.onFailure();
            }
            DownloadLogger.appAttach_taldownload(task.getUrl(), error);
        }

        /**
         * The entity's switchUrl flag, false when there is no entity, is handed to the checksum
         * check along with the task details.
         */
        @Override
        public void onTaskComplete(TalDownloadTask task) {
            boolean switchUrl = false;
            DownloadEntity downloadEntity = task.getEntity();
            if (downloadEntity != null) {
                switchUrl = downloadEntity.isSwitchUrl();
            }
            // A checksum mismatch deletes the file and reports failure through the callback.
            boolean flag = DownloadUtils.checkMd5(getDownFile(), getFileMd5(), getFileUrl(), getTaskName(), debugId,switchUrl);
            if (!flag) {
                File file = getDownFile();
                if (null != file && file.exists()) {
                    file.delete();
                }
                if (callBack != null) {
                    callBack.onFailure();
                }
                return;
            }
            // Subclass post-processing runs only after the checksum passes; on success a final
            // progress message goes out before the callback so the receiver sees the finished byte
            // counts.
            boolean successful = onComplete();
            setSuccess(successful);
            if (successful) {
                onTaskProgress(task);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } else {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }
        }

        /**
         * Each running update is forwarded as a progress message.
         */
        @Override
        public void onTaskRunning(TalDownloadTask task, String messsage, long speed) {
            onTaskProgress(task);
        }

    }
}

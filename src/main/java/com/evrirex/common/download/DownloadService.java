/*
 * Runs a bound Android service that takes download requests from clients through a Messenger and
 * sends progress and results back to each request's reply Messenger. BusinessHandler reads the
 * message code and passes the work to helpers. The helpers build DownloadTask objects from
 * registered DownloadInit modules, from string arrays or from parcelled TaskEntity lists. They
 * hand the tasks to one of two addTask2Download paths: one starts each task on its own with a
 * DownCallback, the other bundles them into one Downloader group job that checks MD5 per file and
 * relays group progress. Every reply carries the caller's "task" tag so clients can match replies
 * to requests. Course-entry messages reconfigure and re-initialise the course module, and
 * exit-room and limit messages change the DownloadConfig speed cap.
 */
package com.evrirex.common.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Trace;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.download.inits.CourseUseInit;
import com.evrirex.common.download.inits.DownloadInit;
import com.evrirex.common.download.task.BusinessTask;
import com.evrirex.common.download.task.CourseV2Task;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleGroupTaskListener;
import com.evrirex.parentsmeeting.taldownload.target.HttpGroupBuilderTarget;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service whose only client-facing entry point is the Messenger returned from onBind;
 * onStartCommand starts no work.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    /**
     * Set in onCreate before any client can bind, so the handler and downloadSpecifys always see a
     * non-null array. It is released in onDestroy.
     */
    private DownloadInit[] mDownloadInits;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bound client gets the same binder, so all requests reach one BusinessHandler and
        // are handled one at a time on its looper.
        return server.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must stay paired with endSection on the same thread, or the trace section is left open.
        Trace.beginSection("DS_onCreate");
        DownloadLogger.debugDownloads("DownloadServiceStart");
        XrsCrashReport.d(TAG, "DownloadService onCreate start");
        // Modules listed here are the only ones searched by name in downloadSpecifys and scanned
        // for a CourseUseInit on course entry.
        mDownloadInits = new DownloadInit[]{
        };
        for (DownloadInit init : mDownloadInits) {
            // Each module is initialised once here; a course entry message may initialise the
            // CourseUseInit again with new course settings.
            init.intialize();
        }
        XrsCrashReport.d(TAG, "DownloadService onCreate done");
        Trace.endSection();
    }

    @Override
    public void onDestroy() {
        DownloadLogger.debugDownloads("DownloadServiceClose");
        // Modules are released before super.onDestroy so they can still use the service context.
        for (DownloadInit init : mDownloadInits) {
            init.onRelease();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports the start to the analytics helper. START_NOT_STICKY tells the system not to
        // recreate the service after a kill unless a new start request arrives.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return START_NOT_STICKY;
    }

    /**
     * The Handler is built while the service object is constructed, so it binds to the looper of
     * the thread that creates the service.
     */
    private Messenger server = new Messenger(new BusinessHandler());

    /**
     * MSG_ codes are requests read by BusinessHandler; the REP_ codes below are the replies sent
     * back to msg.replyTo.
     */
    public static final int MSG_NEED_MODULES = 0x65; //下载指定模块

    public static final int MSG_COURSE_ENTER = 0x66; //进入课程时候，配置liveId
    public static final int MSG_BUSINESS_RES = 0x67; //业务插件相关 资源下载
    public static final int MSG_STOP_DOWNLOAD = 0x68; //业务插件相关 停止资源下载

    public static final int MSG_OTHER_LOW_RES = 0x69; //其它业务插件 资源批量下载
    public static final int MSG_OTHER_BUSINESS = 0x6a; //其它业务插件 召唤其它资源下载


    /**
     * Clears isLiving and lifts the speed cap.
     */
    public static final int MSG_EXIT_ROOM = 0x6b;
    /**
     * Sets a speed cap; MSG_LIMIT_ENG lifts it again.
     */
    public static final int MSG_LIMIT_STARE = 0x131;
    public static final int MSG_LIMIT_ENG = 0x132;

    /**
     * REP_NO_INTIALIZE means a requested module name matched no task, REP_NEW_PROGRESS carries
     * group progress, and the last two come from sendDownloadMsg.
     */
    public static final int REP_NO_INTIALIZE = 0xc9;
    public static final int REP_NEW_PROGRESS = 0xca;
    public static final int REP_TASK_SUCCESS = 0xcb;
    public static final int REP_TASK_FAILURE = 0xcc;


    /**
     * Set on each course entry message and forwarded to the CourseUseInit there.
     */
    private String liveId;

    private boolean isModeChange;

    /**
     * Set true only by a course entry with a non-empty liveId and false only by MSG_EXIT_ROOM.
     */
    private boolean isLiving = false;

    /**
     * Message codes that match no branch are ignored. Download requests take the caller tag from
     * "task" and reply to msg.replyTo.
     */
    class BusinessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEED_MODULES) {
                Messenger replyTo = msg.replyTo;
                Bundle data = msg.getData();
                String client = data.getString("task");
                // Names compared with DownloadTask.getTaskName in downloadSpecifys.
                String[] mids = data.getStringArray("data");
                downloadSpecifys(replyTo, mids, client);
            } else if (msg.what == MSG_BUSINESS_RES) {
                Messenger replyTo = msg.replyTo;
                Bundle data = msg.getData();
                String client = data.getString("task");
                // Positional array read by downloadBusiness as url, md5, size and destination
                // path.
                String[] resource = data.getStringArray("data");
                downloadBusiness(replyTo, resource, client);
            } else if (msg.what == MSG_COURSE_ENTER) {
                Bundle data = msg.getData();
                liveId = data.getString("liveId");
                String preloadUrl = data.getString("preloadUlr");
                isModeChange = data.getBoolean("isModeChange");
                // An empty liveId leaves isLiving as it was instead of clearing it.
                if (!TextUtils.isEmpty(liveId)) {
                    isLiving = true;
                }
                // Only the first CourseUseInit found gets the new settings and is re-initialised;
                // the break skips any later ones.
                for (DownloadInit init : mDownloadInits) {
                    if (init instanceof CourseUseInit) {
                        ((CourseUseInit) init).setLiveId(liveId);
                        ((CourseUseInit) init).setPreloadUrl(preloadUrl);
                        ((CourseUseInit) init).setModeChange(isModeChange);
                        init.intialize();
                        break;
                    }
                }
            } else if (msg.what == MSG_STOP_DOWNLOAD) {
                Messenger replyTo = msg.replyTo;
                Bundle data = msg.getData();
                // TaskEntity is an app class, so the bundle needs the app class loader before
                // getParcelableArrayList can unparcel it.
                data.setClassLoader(Thread.currentThread().getContextClassLoader());
                String client = data.getString("task");
                int priority = data.getInt("type");
                ArrayList<TaskEntity> businesslist = data.getParcelableArrayList("businesslist");
                // A missing list means nothing is cancelled and no reply is sent.
                if (businesslist != null) {
                    stopDownloadUnityNow(replyTo, businesslist, client);
                }
            } else if (msg.what == MSG_OTHER_LOW_RES) {
                Messenger replyTo = msg.replyTo;
                Bundle data = msg.getData();
                data.setClassLoader(Thread.currentThread().getContextClassLoader());
                String client = data.getString("task");
                int priority = data.getInt("type");
                ArrayList<TaskEntity> businesslist = data.getParcelableArrayList("businesslist");
                if (businesslist != null) {
                    // Type 0 takes the individual business path and type 2 the unity group path;
                    // any other value, including a missing key read as 0... no, a missing key
                    // reads as 0 and so also takes the business path, while values other than 0
                    // and 2 take the CourseV2 group path.
                    if (priority == 0) {
                        batchDownloadBusinessNow(replyTo, businesslist, client);
                    } else if (priority == 2) {
                        batchDownloadUnityNow(replyTo, businesslist, client);
                    } else {
                        batchDownloadCourseV2Now(replyTo, businesslist, client);
                    }
                }
            } else if (msg.what == MSG_OTHER_BUSINESS) {
                Messenger replyTo = msg.replyTo;
                Bundle data = msg.getData();
                data.setClassLoader(Thread.currentThread().getContextClassLoader());
                String client = data.getString("task");
                ArrayList<TaskEntity> businesslist = data.getParcelableArrayList("businesslist");
                if (businesslist != null) {
                    // Starts each entry on its own, with no group and no up-front "already
                    // downloaded" check.
                    batchDownloadBusinessList(replyTo, businesslist, client);
                }
            } else if (msg.what == MSG_EXIT_ROOM) {
                isLiving = false;
                DownloadConfig.getInstance().stopLimitSpeed();
            } else if (msg.what == MSG_LIMIT_STARE) {
                Bundle data = msg.getData();
                int maxSpeed = data.getInt("limitSpeed");
                // A positive value becomes the cap; zero or a missing key, which getInt reads as
                // 0, falls back to startLimitSpeed(2 << 10), which is 2048.
                if (maxSpeed > 0) {
                    DownloadConfig.getInstance().setMaxSpeed(maxSpeed);
                } else {
                    DownloadConfig.getInstance().startLimitSpeed(2 << 10);
                }
            } else if (msg.what == MSG_LIMIT_ENG) {
                DownloadConfig.getInstance().stopLimitSpeed();
            }
        }
    }


    /**
     * Looks up each requested name among all modules' download lists. If a name appears in several
     * modules, the last match wins, because the break leaves only the inner loop. If any name has
     * no match, the scan stops and one REP_NO_INTIALIZE reply goes out with no download started.
     * For example, ["a","b"] where "b" is unknown gives exactly that single reply.
     */
    private void downloadSpecifys(final Messenger client, String[] mids, final String tag) {
        int length = mids.length;
        DownloadTask[] downloadTasks = new DownloadTask[length];
        boolean notFound = false;
        for (int y = 0; y < length; y++) {
            String mid = mids[y];
            DownloadTask task = null;
            for (DownloadInit init : mDownloadInits) {
                List<DownloadTask> downloads = init.getDownloads();
                // A module with a null list counts as having no tasks.
                int size2 = downloads == null ? 0 : downloads.size();
                for (int j = 0; j < size2; j++) {
                    DownloadTask task2 = downloads.get(j);
                    if (task2 != null) {
                        String name = task2.getTaskName();
                        if (mid.equals(name)) {
                            task = task2;
                            break;
                        }
                    }
                }
            }

            if (task == null) {
                notFound = true;
                break;
            }
            downloadTasks[y] = task;
        }
        if (notFound) {
            Bundle bundle = new Bundle();
            bundle.putString("task", tag);
            Message msg = Message.obtain();
            msg.what = REP_NO_INTIALIZE;
            msg.setData(bundle);
            messageToRemote(client, msg, tag);
            return;
        }
        // All names resolved, so the tasks go to the group path with priority 1 and saveDir false.
        addTask2Download(downloadTasks, client, tag, 1, false);
    }

    /**
     * Runs on the light thread pool. A task that is already downloaded is marked fully received,
     * its down file is deleted and it is flagged successful, with no reply sent. Every other task
     * gets the messenger and tag and is started on its own, and each sends one SUCCESS or FAILURE
     * reply. A null or empty list does nothing and sends no reply.
     */
    private void addTask2Download(final List<DownloadTask> addDownloads, final Messenger client, final String tag) {
        if (addDownloads != null && addDownloads.size() != 0) {
            ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < addDownloads.size(); i++) {
                        DownloadTask downloadTask = addDownloads.get(i);
                        if (downloadTask != null) {
                            boolean downloaded = downloadTask.downloaded();
                            if (downloaded) {
                                downloadTask.setReceived(downloadTask.getFileSize());
                                File tempFile = downloadTask.getDownFile();
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                downloadTask.setSuccess(true);
                            } else {
                                downloadTask.setMessenger(client);
                                downloadTask.setDebugId(tag);
                                // The callback turns the task's own outcome into a reply tagged
                                // with the caller's tag.
                                downloadTask.startTask(downloadTask.getTaskType(), new DownCallback() {
                                    @Override
                                    public void onSuccess() {
                                        sendDownloadMsg(client, tag, true);
                                    }

                                    @Override
                                    public void onFailure() {
                                        sendDownloadMsg(client, tag, false);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the light thread pool. It builds one group request per non-null task, with the given
     * priority, and saveDir copied into unknownSize. Tasks that are already downloaded are counted
     * and flagged successful. One group job runs only if at least one request still needs
     * downloading; otherwise SUCCESS is sent at once. For example, with 3 tasks of which 2 are
     * already downloaded, allComplete is 2, which is not 3, so the group starts.
     */
    private void addTask2Download(final DownloadTask[] downloads, final Messenger client, final String tag,
                                  @TaskPriorityAnn final int priority, final boolean saveDir) {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<HttpGroupBuilderTarget.GroupTaskRequest> groupTaskRequests = new ArrayList<>();
                int allComplete = 0;
                for (int i = 0; i < downloads.length; i++) {
                    DownloadTask downloadTask = downloads[i];
                    if (downloadTask != null) {
                        HttpGroupBuilderTarget.GroupTaskRequest groupTaskRequest = new HttpGroupBuilderTarget
                                .GroupTaskRequest();
                        groupTaskRequest.downUrl = downloadTask.getFileUrl();
                        groupTaskRequest.fileMD5 = downloadTask.getFileMd5();
                        groupTaskRequest.fileSize = downloadTask.getFileSize();
                        groupTaskRequest.cdns = downloadTask.getBackupUrls(downloadTask.getFileUrl());
                        groupTaskRequest.priority = priority;
                        groupTaskRequest.unknownSize = saveDir;
                        groupTaskRequest.taskType = downloadTask.getTaskType();
                        File dstPath = downloadTask.getDownFile();
                        File parentPath = dstPath.getParentFile();
                        // The destination directory is created up front so the downloader has
                        // somewhere to write the file.
                        if (!parentPath.exists()) {
                            parentPath.mkdirs();
                        }
                        groupTaskRequest.filePath = dstPath.getPath();
                        groupTaskRequest.downloaded = downloadTask.downloaded();
                        // A request that contains reports as already in the list is skipped, so
                        // its task is not counted and gets no identifier.
                        if (!groupTaskRequests.contains(groupTaskRequest)) {
                            if (groupTaskRequest.downloaded) {
                                downloadTask.setSuccess(true);
                                allComplete++;
                            }
                            groupTaskRequests.add(groupTaskRequest);
                            // onTaskComplete matches finished AbsTask names against this
                            // identifier, so both must come from CommonUtil.getTaskName over the
                            // same url and cdns.
                            downloadTask.setIdentifier(CommonUtil.getTaskName(groupTaskRequest.downUrl,
                                    groupTaskRequest.cdns));
                        }
                    }
                }
                if (groupTaskRequests.size() != 0 && allComplete != groupTaskRequests.size()) {
                    HttpGroupBuilderTarget groupTaskTarget = Downloader.creator()
                            .loadGroup(groupTaskRequests);
                    groupTaskTarget.setListener(new SimpleGroupTaskListener<AbsTask>() {

                        @Override
                        public void onTaskGroupComplete(List<AbsTask> tasks) {
                            super.onTaskGroupComplete(tasks);
                            boolean isAllComplete = true;
                            for (DownloadTask task : downloads) {
                                if (task != null && !task.isSuccess()) {
                                    isAllComplete = false;
                                    break;
                                }
                            }
                            sendDownloadMsg(client, tag, isAllComplete);
                        }

                        @Override
                        public void onTaskFail(AbsTask task, int failType, String msg) {
                            super.onTaskFail(task, failType, msg);
                            sendDownloadMsg(client, tag, false);
                        }

                        @Override
                        public void onTaskGroupRunning(List<AbsTask> tasks, AbsTask groupTask, double groupPercent,
                                                       long groupSpeed, long originSpeed) {
                            super.onTaskGroupRunning(tasks, groupTask, groupPercent, groupSpeed, originSpeed);
                            // The group entity's speed is sent to the client as currentSpeed.
                            long distance = 0;
                            if (groupTask != null && groupTask.getEntity() != null) {
                                distance = groupTask.getEntity().getSpeed();
                            }
                            String downUrl = groupTask != null ? groupTask.getUrl() : "";
                            // By position, running updates send groupSpeed as "received",
                            // originSpeed as "filesize", groupPercent as "percent" and
                            // "doublePercent", and zero for the count fields.
                            sendMessage(downUrl, 0,
                                    groupPercent, groupSpeed, originSpeed, 0, 0, distance);
                        }

                        @Override
                        public void onTaskGroupCount(AbsTask groupTask, double countPercent, int progress, int cur, double percent, long currentOffset, long allSize) {
                            super.onTaskGroupCount(groupTask, countPercent, progress, cur, percent, currentOffset, allSize);
                            long distance = 0;
                            if (groupTask != null && groupTask.getEntity() != null) {
                                distance = groupTask.getEntity().getSpeed();
                            }
                            String downUrl = groupTask != null ? groupTask.getUrl() : "";
                            // By position, count updates send percent as "percent", currentOffset
                            // as "received", allSize as "filesize", progress as "downloadCount"
                            // and cur as "downloadTotalCount".
                            sendMessage(downUrl, countPercent, percent,
                                    currentOffset, allSize, progress, cur, distance);
                        }

                        @Override
                        public void onTaskComplete(AbsTask task) {
                            super.onTaskComplete(task);
                            boolean switchUrl = false;
                            AbsEntity entity = task.getEntity();
                            if (entity != null) {
                                switchUrl = entity.isSwitchUrl();
                            }
                            for (DownloadTask downloadTask : downloads) {
                                if (downloadTask != null && downloadTask.getIdentifier()
                                        .equals(task.getTaskName())) {
                                    boolean checkResult = DownloadUtils.checkMd5(downloadTask, tag,
                                            switchUrl);
                                    ResourcesPrinter.print("checkMd5=" + downloadTask.getDownFile() + "," +
                                            checkResult);
                                    if (!checkResult) {
                                        downloadTask.setReceived(0);
                                        downloadTask.getDownFile().delete();
                                        downloadTask.switchUrl();
                                        sendDownloadMsg(client, tag, false);
                                        return;
                                    }
                                    boolean complete = downloadTask.onComplete();
                                    ResourcesPrinter.print("addTask2Download:complete"
                                            + "=" + complete);
                                    downloadTask.setSuccess(complete);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onTaskRunning(AbsTask task, String fileType, long fileSize) {
                            super.onTaskRunning(task, fileType, fileSize);
                        }

                        // The parameter names do not match the bundle keys they fill, so callers
                        // rely on argument positions. The "percent" entry is truncated by the int
                        // cast, for example 57.9 becomes 57, while "doublePercent" keeps 57.9.
                        private void sendMessage(String downUrl, double countPercent, double progress, long cur,
                                                 long currentOffset,
                                                 int percent, int allSize, long currentSpeed) {
                            Message msg = Message.obtain();
                            msg.what = REP_NEW_PROGRESS;
                            Bundle bundle = new Bundle();
                            bundle.setClassLoader(Thread.currentThread().getContextClassLoader());
                            bundle.putString("task", tag);
                            bundle.putString("downloadUrl", downUrl);
                            bundle.putInt("downloadCount", percent);
                            bundle.putInt("downloadTotalCount", allSize);
                            bundle.putDouble("countPercent", countPercent);
                            bundle.putLong("received", cur);
                            bundle.putLong("filesize", currentOffset);
                            bundle.putInt("percent", (int) progress);
                            bundle.putDouble("doublePercent", progress);
                            bundle.putLong("currentSpeed", currentSpeed);
                            msg.setData(bundle);
                            messageToRemote(client, msg, tag);
                        }
                    });
                    groupTaskTarget.start();
                } else {
                    // No group job is needed, either because no request was built or because all
                    // were already downloaded.
                    sendDownloadMsg(client, tag, true);
                }
            }
        });
    }

    /**
     * Builds one BusinessTask from the positional array, with an empty md5 turned into null. If
     * the file is already downloaded it replies SUCCESS at once; otherwise it sets priority 23 and
     * uses the individual path.
     */
    private void downloadBusiness(final Messenger client, String[] businesslist, final String tag) {
        DownloadTask downloadTasks[] = null;
        if (businesslist == null || businesslist.length == 0) {
            return;
        } else {
            String url = businesslist[0];
            String md5 = businesslist[1];
            if (TextUtils.isEmpty(md5)) {
                md5 = null;
            }
            // Long.parseLong throws NumberFormatException for a non-numeric size, and nothing here
            // catches it.
            long filesize = Long.parseLong(businesslist[2]);
            String dstPath = businesslist[3];
            DownloadTask downloadTask = new BusinessTask(url, md5, filesize, dstPath);
            downloadTasks = new DownloadTask[]{downloadTask};
        }
        if (!existNeedDownTask(downloadTasks)) {
            sendDownloadMsg(client, tag, true);
            return;
        }
        List<DownloadTask> downloads = new ArrayList<>();
        DownloadTask downloadTask = downloadTasks[0];
        if (downloadTask != null) {
            downloadTask.setPriority(23);
            downloads.add(downloadTasks[0]);
        }
        addTask2Download(downloads, client, tag);
    }


    /**
     * 批量下载业务资源
     *
     * @param client       回调
     * @param businesslist 业务列表
     * @param tag          事件唯一标识
     */
    private void batchDownloadBusinessList(final Messenger client, final ArrayList<TaskEntity> businesslist, final String tag) {
        // Unlike batchDownloadBusinessNow there is no pre-check and no priority, so a list that is
        // fully downloaded is handled silently by the individual path and gets no reply.
        List<DownloadTask> downloadTasks = new ArrayList<>();
        for (int i = 0; i < businesslist.size(); i++) {
            BusinessTask businessTask = new BusinessTask(businesslist.get(i).getFileUrl(),
                    businesslist.get(i).getFileMd5(),
                    businesslist.get(i).getFileLen(), businesslist.get(i).getDstPath());
            downloadTasks.add(businessTask);
        }
        addTask2Download(downloadTasks, client, tag);
    }

    /**
     * An empty list or one that is already fully downloaded gets a single SUCCESS reply. Otherwise
     * every task gets priority 23 and goes to the individual path, where any already-downloaded
     * entries are still handled without a reply.
     */
    private void batchDownloadBusinessNow(final Messenger client, final ArrayList<TaskEntity> businesslist,
                                          final String tag) {
        BusinessTask downloadTasks[] = new BusinessTask[businesslist.size()];
        for (int h = 0; h < businesslist.size(); h++) {
            BusinessTask businessTask = new BusinessTask(businesslist.get(h).getFileUrl(),
                    businesslist.get(h).getFileMd5(),
                    businesslist.get(h).getFileLen(),
                    businesslist.get(h).getDstPath());
            downloadTasks[h] = businessTask;
        }
        if (!existNeedDownTask(downloadTasks)) {
            sendDownloadMsg(client, tag, true);
            return;
        }
        List<DownloadTask> downloads = new ArrayList<>();
        for (int i = 0; i < downloadTasks.length; i++) {
            if (downloadTasks[i] != null) {
                downloadTasks[i].setPriority(23);
                downloads.add(downloadTasks[i]);
            }
        }
        addTask2Download(downloads, client, tag);
    }

    /**
     * Each entry is turned into a BusinessTask only to get its URL and file path, and the
     * Downloader task for that pair is cancelled with true. No reply is sent.
     */
    private void stopDownloadUnityNow(final Messenger client, final ArrayList<TaskEntity> businesslist,
                                      final String tag) {
        BusinessTask downloadTasks[] = new BusinessTask[businesslist.size()];
        for (int h = 0; h < businesslist.size(); h++) {
            BusinessTask businessTask = new BusinessTask(businesslist.get(h).getFileUrl(),
                    businesslist.get(h).getFileMd5(),
                    businesslist.get(h).getFileLen(),
                    businesslist.get(h).getDstPath());
            downloadTasks[h] = businessTask;
            Downloader.creator().load(businessTask.getFileUrl())
                    .setFilePath(businessTask.getDownFile().getPath())
                    .cancel(true);
        }
    }

    /**
     * Group path with priority 1 and saveDir true.
     */
    private void batchDownloadUnityNow(final Messenger client, final ArrayList<TaskEntity> businesslist, final String tag) {
        BusinessTask downloadTasks[] = new BusinessTask[businesslist.size()];
        for (int h = 0; h < businesslist.size(); h++) {
            BusinessTask businessTask = new BusinessTask(businesslist.get(h).getFileUrl(),
                    businesslist.get(h).getFileMd5(),
                    businesslist.get(h).getFileLen(),
                    businesslist.get(h).getDstPath());
            downloadTasks[h] = businessTask;
        }
        addTask2Download(downloadTasks, client, tag, 1, true);
    }


    /**
     * Copies the compress flag, and copies cdns only when they are non-null so the task keeps its
     * own default otherwise. It then uses the group path with priority 1 and saveDir true.
     */
    private void batchDownloadCourseV2Now(final Messenger client, final ArrayList<TaskEntity> businesslist, final String tag) {
        CourseV2Task courseV2Tasks[] = new CourseV2Task[businesslist.size()];
        for (int i = 0; i < businesslist.size(); i++) {
            CourseV2Task courseV2Task = new CourseV2Task(businesslist.get(i).getFileUrl(),
                    businesslist.get(i).getFileMd5(),
                    businesslist.get(i).getFileLen(),
                    businesslist.get(i).getDstPath());
            if (businesslist.get(i).isCompress()) {
                courseV2Task.setCompress(true);
            }
            if (businesslist.get(i).getCdns() != null) {
                courseV2Task.setCdns(businesslist.get(i).getCdns());
            }
            courseV2Tasks[i] = courseV2Task;
        }
        addTask2Download(courseV2Tasks, client, tag, 1, true);
    }

    /**
     * Returns true as soon as one task is not yet downloaded. A null or empty array returns false,
     * which the callers treat as nothing left to do and answer with SUCCESS.
     */
    private boolean existNeedDownTask(DownloadTask[] tasks) {
        boolean down = false;
        if (tasks == null || tasks.length == 0) {
            return down;
        }
        for (DownloadTask task : tasks) {
            if (!task.downloaded()) {
                down = true;
                break;
            }
        }
        return down;
    }

    /**
     * The flag picks REP_TASK_SUCCESS or REP_TASK_FAILURE; the tag lets the client match the reply
     * to its request.
     */
    private void sendDownloadMsg(Messenger client, String tag, boolean b) {
        Bundle bundle = new Bundle();
        bundle.setClassLoader(Thread.currentThread().getContextClassLoader());
        bundle.putString("task", tag);
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = b ? REP_TASK_SUCCESS : REP_TASK_FAILURE;
        messageToRemote(client, msg, tag);
    }

    /**
     * A RemoteException, which Messenger.send throws when the receiving side is gone, is logged
     * with the tag and message code and not rethrown, so download callbacks keep running.
     */
    private void messageToRemote(Messenger client, Message msg, String tag) {
        try {
            client.send(msg);
        } catch (RemoteException e) {
            DownloadLogger.appAttach_clientErr(tag, msg.what);
        }
    }

    /**
     * Used by the individual path: onSuccess becomes REP_TASK_SUCCESS and onFailure becomes
     * REP_TASK_FAILURE for the caller.
     */
    public interface DownCallback {
        void onSuccess();

        void onFailure();
    }
}

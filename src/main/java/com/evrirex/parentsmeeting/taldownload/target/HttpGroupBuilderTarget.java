/*
 * Builds a download group from a list of GroupTaskRequest objects and drives it as a set of
 * single-file sub-tasks. createGroupEntity must run before start, because start writes to mEntity
 * without a null check. start builds and adds an HttpBuilderTarget for each request not yet
 * downloaded, starts the first one, and asks TaskHandlerCallback to start the next queued task.
 * Sub-task events come back through GroupTaskListener into two synchronized methods. These update
 * the shared counters and the per-file progress, then report to the group listener by bytes, or by
 * file count when any request has an unknown size.
 */
package com.evrirex.parentsmeeting.taldownload.target;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.cmd.CmdFactory;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadGroupEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskGroupListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.queue.TaskQueue;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.task.TaskHandlerCallback;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.DataStatisticsUtils;
import com.evrirex.parentsmeeting.taldownload.utils.MD5Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载组对象
 */
public class HttpGroupBuilderTarget extends AbsTarget<DownloadGroupEntity> {
    /**
     * Stored as given, not copied, so later changes to the caller's list affect createGroupEntity,
     * start and key lookup; null makes both methods do nothing useful.
     */
    List<GroupTaskRequest> mGroupTaskRequests;
    /**
     * May be null; sub-task events then only update the counters and the entity.
     */
    ITaskGroupListener iTaskGroupListener;
    /**
     * True if any request has unknownSize; group reports then use file counts instead of bytes.
     */
    boolean unknownSize = false;
    /**
     * Time of the last throttled group progress report in onGroupTaskRunning; it starts at 0.
     */
    protected long mLastSendTime;
    /**
     * Seeded by createGroupEntity with already-downloaded requests, then raised once per finished
     * sub-task; isComplete compares it with the total request count.
     */
    private AtomicInteger mCompleteNum = new AtomicInteger(0);
    /**
     * This and the next two counters are raised by GroupTaskListener on failure, stop and cancel.
     */
    private AtomicInteger mFailedNum = new AtomicInteger(0);
    private AtomicInteger mStopNum = new AtomicInteger(0);
    private AtomicInteger mCancelNum = new AtomicInteger(0);


    public HttpGroupBuilderTarget() {
        super();
    }

    /**
     * Keeps a reference to the list; no entity exists until createGroupEntity is called.
     */
    public HttpGroupBuilderTarget(List<GroupTaskRequest> list) {
        super();
        this.mGroupTaskRequests = list;
    }

    /**
     * 根据任务列表建立下载对象
     *
     */
    public void createGroupEntity() {
        // A null list leaves mEntity untouched, so a new target keeps a null entity.
        if (mGroupTaskRequests == null) {
            return;
        }
        mEntity = new DownloadGroupEntity();
        // Request keys are joined in list order, so the same requests in another order give a
        // different group hash.
        StringBuilder sb = new StringBuilder();
        long totalFileSize = 0;
        // -1 means no priority seen yet; the first request's value replaces it.
        int priority = -1;
        for (GroupTaskRequest request : mGroupTaskRequests) {
            sb.append(request.getKey());
            if (request.unknownSize) {
                unknownSize = true;
            }
            // Example: sizes 100 (downloaded), 200 and 300 give a complete count of 1 and a total
            // size of 500.
            if (request.downloaded) {
                mCompleteNum.incrementAndGet();
            }else{ // 已经下载完的不计算总大小
                totalFileSize += request.fileSize;
            }
            // Keeps the smallest value; priorities 3, 1 and 2 give a group priority of 1.
            if (priority == -1) {
                priority = request.priority;
            } else if (priority > request.priority) {//多个元素时，取最小的优先级数值
                priority = request.priority;
            }
        }
        String groupHash = MD5Utils.md5(sb.toString());
        mEntity.setGroupHash(groupHash);
        mEntity.setTotalFileSize(totalFileSize);
        mEntity.setPriority(priority);
        mEntity.setCompleteCount(mCompleteNum.get());
        // The total includes downloaded requests, matching the complete count seeded above.
        mEntity.setDownloadTotalCount(mGroupTaskRequests.size());
    }

    /**
     * 设置下载组监听器
     * @param listener listener
     * @return HttpGroupBuilderTarget
     */
    public HttpGroupBuilderTarget setListener(ITaskGroupListener listener) {
        iTaskGroupListener = listener;
        return this;
    }

    /**
     * 提交任务组并启动下载
     *
     * @return 返回任务组ID
     */
    public long start() {
        // A null or empty request list returns -1 before mEntity is touched.
        if (mGroupTaskRequests == null || mGroupTaskRequests.size() == 0) {
            return -1;
        }
        // Only at group priority 1, command 193 runs with no entity, before any sub-task is
        // created.
        if (mEntity != null && mEntity.getPriority() == 1) {
            CmdFactory.getInstance().createCmd(null, 193, 1).executeCmd();
        }
        // Set on the entity before it is filled, so progress lookups see each sub-task entity as
        // soon as it is added.
        List<DownloadEntity> entities = new ArrayList<>();
        mEntity.setDownEntities(entities);
        HttpBuilderTarget firstBuilderTarget = null;
        for (int i = 0; i < mGroupTaskRequests.size(); i++) {
            GroupTaskRequest groupTaskRequest = mGroupTaskRequests.get(i);
            // Downloaded requests get no sub-task, which matches their sizes being left out of the
            // total.
            if (!groupTaskRequest.downloaded) {
                HttpBuilderTarget builderTarget = createSubDownload(groupTaskRequest);
                if (firstBuilderTarget == null) {
                    firstBuilderTarget = builderTarget;
                }
                entities.add(builderTarget.getEntity());
            }
        }
        mEntity.setStartTime(System.currentTimeMillis());
        // A non-empty list always has a first target, since both are set in the same branch.
        if (entities.size() > 0 && firstBuilderTarget != null) {
            // 启动第一个子任务，再从任务队列中启动后续任务
            firstBuilderTarget.start();
            TaskHandlerCallback taskHandlerCallback = TaskHandlerCallback.getInstance();
            taskHandlerCallback.startNextTask(TaskQueue.getInstance(), 1);
        } else {
            // 已全部下载完成
            if (iTaskGroupListener != null) {
                // Every request was already downloaded, so the listener gets completion at once
                // with a null task; no complete time is set on this path.
                iTaskGroupListener.onTaskGroupComplete(null);
            }
        }
        return mEntity.getId();
    }

    /**
     * 建立子任务
     *
     * @param request GroupTaskRequest
     * @return HttpBuilderTarget
     */
    private HttpBuilderTarget createSubDownload(GroupTaskRequest request) {
        // createEntityByUrl must come first, because every setter below does nothing while the
        // entity is null.
        HttpBuilderTarget builderTarget = new HttpBuilderTarget(request.downUrl).createEntityByUrl();
        builderTarget.addListener(new GroupTaskListener());
        builderTarget.setPriority(mEntity.getPriority());
        // Replaces the URL-derived path, name and temp path; an empty request path keeps the
        // defaults.
        builderTarget.setFilePath(request.filePath);
        builderTarget.setBackupsUrl(request.cdns);
        builderTarget.setFileMd5(request.fileMD5);
        // add() is last, so the submitted command and the saved entity carry every setting above.
        builderTarget.setTaskType(request.taskType);
        builderTarget.add();
        return builderTarget;
    }

    /**
     * 通过一个key找到对应的GroupTaskRequest对象，没有找到返回null
     *
     * @param key 任务的下载key
     * @return GroupTaskRequest
     */
    private GroupTaskRequest getGroupTaskRequest(String key) {
        // An empty key returns null before the list is searched.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (mGroupTaskRequests != null && mGroupTaskRequests.size() > 0) {
            for (int i = 0; i < mGroupTaskRequests.size(); i++) {
                GroupTaskRequest groupTaskRequest = mGroupTaskRequests.get(i);
                // Returns the first match, so requests sharing a key all map to the earliest one.
                if (key.equals(groupTaskRequest.getKey())) {
                    return groupTaskRequest;
                }
            }
        }
        return null;
    }

    /**
     * The group counts as complete when the complete count, which starts with the requests already
     * downloaded, reaches the total request count.
     */
    private boolean isComplete() {
        DLogUtils.d("任务组完成的任务数："+mCompleteNum.get()+", 总的任务数"+mEntity.getDownloadTotalCount());

        int count = mCompleteNum.get();
        // Uses exact equality; with 3 requests, one already downloaded, the second sub-task
        // completion makes 3 == 3.
        if (count == mEntity.getDownloadTotalCount()) {
            return true;
        }
        return false;
    }

    /**
     * This is synchronized with onGroupTaskRunning so that the counter, the entity and the
     * listener calls stay consistent across task threads. Without a listener, only the counter and
     * the entity are updated.
     */
    private synchronized void onGroupTaskComplete(AbsTask task) {
        // The entity count is copied right after the increment, so the count-based report below
        // reads the new value.
        mCompleteNum.incrementAndGet();
        mEntity.setCompleteCount(mCompleteNum.get());
        if (iTaskGroupListener == null) {
            if (isComplete()) {
                mEntity.setCompleteTime(System.currentTimeMillis());
            }
            return;
        }
        iTaskGroupListener.onTaskComplete(task);
        // Byte mode: the sum of sub-task progress over the total size, so 250 of 500 gives 50.0.
        if (!unknownSize) {
            long currentTotalCurrentProgress = currentTotalProgress();
            double percent = getPercentage(
                    currentTotalCurrentProgress, mEntity.getTotalFileSize());
            iTaskGroupListener.onTaskGroupRunning(
                    null,
                    task,
                    percent,
                    currentTotalCurrentProgress,
                    mEntity.getTotalFileSize());
        } else {
            // Count mode: 2 finished of 4 requests gives 50.0, with zero values for the current
            // file.
            double percent = getPercentage(mEntity.getCompleteCount(), mEntity.getDownloadTotalCount());
            iTaskGroupListener.onTaskGroupCount(task, percent, mEntity.getCompleteCount(),
                    mEntity.getDownloadTotalCount(), 0d, 0l, 0l);
        }

        // Checked after the progress report, so the listener sees the final progress before
        // onTaskGroupComplete.
        if (isComplete()) {
            mEntity.setCompleteTime(System.currentTimeMillis());
            //任务完成回调
            iTaskGroupListener.onTaskGroupComplete(null);
        }
    }

    /**
     * Shares this object's lock with onGroupTaskComplete, so progress sums never mix with a
     * completion update.
     */
    private synchronized void onGroupTaskRunning(AbsTask task, String key, long currentLocation) {
        // Progress is stored even without a listener, so later byte totals include it.
        setCurrentProcessToEntity(key, currentLocation);
        if (iTaskGroupListener == null) {
            return;
        }
        // Per-task progress is forwarded on every call; only the group report below is throttled.
        iTaskGroupListener.onTaskRunning(task, key, currentLocation);
        // The group report is sent only when the configured update interval has passed since the
        // last one.
        if (System.currentTimeMillis() - mLastSendTime >= DownloadConfig.getInstance().getUpdateInterval()) {
            if (!unknownSize) {
                long currentTotalCurrentProgress = currentTotalProgress();
                double percent = getPercentage(
                        currentTotalCurrentProgress, mEntity.getTotalFileSize());
                iTaskGroupListener.onTaskGroupRunning(
                        null,
                        task,
                        percent,
                        currentTotalCurrentProgress,
                        mEntity.getTotalFileSize());
            } else {
                // 第一个未下载完成的任务 + 已经下载完的任务 = 当前正在下载的序号
                double percentCount = getPercentage(mEntity.getCompleteCount() + 1, mEntity.getDownloadTotalCount());
                // Current file's share; a task size of 0 or less gives 0.0.
                double percentCur = getPercentage(currentLocation, task.getFileSize());
                // Example: 1 finished of 4 requests reports file 2 with 50.0.
                iTaskGroupListener.onTaskGroupCount(task, percentCount, mEntity.getCompleteCount() + 1,
                        mEntity.getDownloadTotalCount(), percentCur, currentLocation, task.getFileSize());
            }
            mLastSendTime = System.currentTimeMillis();
        }
    }

    /**
     * 计算当前任务组的总进度
     *
     * @return 子任务已经下载的进度之和
     */
    private long currentTotalProgress() {
        // Null entries are skipped, and a null list gives 0.
        List<DownloadEntity> entities = ((DownloadGroupEntity) mEntity).getDownEntities();
        long currentTotalProgress = 0;
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                DownloadEntity entity = entities.get(i);
                if (entity != null) {
                    currentTotalProgress += entity.getCurrentProgress();
                }
            }
        }
        return currentTotalProgress;
    }

    /**
     * Empty keys are ignored; only the first entity with a matching key is updated, and unknown
     * keys change nothing.
     */
    private void setCurrentProcessToEntity(String key, long currentProgress) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<DownloadEntity> entities = ((DownloadGroupEntity) mEntity).getDownEntities();
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                DownloadEntity entity = entities.get(i);
                if (entity != null && key.equals(entity.getKey())) {
                    entity.setCurrentProgress(currentProgress);
                    break;
                }
            }
        }
    }

    /**
     * A total of 0 or less returns 0.0 instead of dividing.
     */
    private double getPercentage(long currentProgress, long totalFileSize) {
        if (totalFileSize <= 0) {
            return 0.0;
        }
        double d = (double) currentProgress / totalFileSize;
        try {
            // Rounds the percent to two decimals with BigDecimal rounding mode 5
            // (ROUND_HALF_DOWN), so 1 of 3 gives 33.33; any exception is logged and 0.0 returned.
            return new BigDecimal(d * 100D).setScale(2, 5).doubleValue();
        } catch (Exception e) {
            DataStatisticsUtils.post_debug_log(e);
        }
        return 0.0;
    }

    /**
     * int overload with the same zero guard and rounding as the long one.
     */
    private double getPercentage(int currentProgress, int totalFileSize) {
        if (totalFileSize <= 0) {
            return 0.0;
        }
        // Multiplying by 1d forces floating division; plain int division would give 0 for any
        // count below the total.
        double d = currentProgress / (totalFileSize * 1d);
        try {
            return new BigDecimal(d * 100D).setScale(2, 5).doubleValue();
        } catch (Exception e) {
            DataStatisticsUtils.post_debug_log(e);
        }
        return 0.0;
    }

    /**
     * 子任务请求参数
     */
    public static class GroupTaskRequest implements Serializable {
        public String downUrl;
        public String filePath;
        public @TaskPriorityAnn
        int priority;
        /**
         * True skips sub-task creation and counts the request as complete from the start.
         */
        public boolean downloaded;
        public String[] cdns;
        public String fileMD5;
        /**
         * Added to the group total only when the request is not downloaded.
         */
        public long fileSize;
        public String taskType; //任务类型
        public boolean unknownSize;
        /**
         * Raised by onTaskFail on the matching request, so repeated failures of the same key
         * accumulate.
         */
        public int retryCount = 0; //当前失败的次数

        /**
         * Built from the URL and the path; the same key drives equality, hashing, the group hash
         * and lookup.
         */
        public String getKey() {
            return CommonUtil.getKey(downUrl, filePath);
        }

        /**
         * Two requests with the same URL and path are equal even if other fields differ; this is
         * consistent with hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GroupTaskRequest groupTaskRequest = (GroupTaskRequest) o;
            return this.getKey().equals(groupTaskRequest.getKey());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getKey());
        }
    }

    /**
     * Inner listener attached to every sub-task; it forwards lifecycle events and sends completion
     * and progress to the synchronized group methods.
     */
    private class GroupTaskListener implements ITaskListener {

        @Override
        public void onWait(AbsTask task) {
            if (iTaskGroupListener != null)
                iTaskGroupListener.onWait(task);
        }

        @Override
        public void onPre(AbsTask task) {
            if (iTaskGroupListener != null)
                iTaskGroupListener.onPre(task);
        }

        @Override
        public void onTaskResume(AbsTask task) {
            if (iTaskGroupListener != null)
                iTaskGroupListener.onTaskResume(task);
        }

        @Override
        public void onTaskStart(AbsTask task) {
            if (iTaskGroupListener != null) {
                iTaskGroupListener.onTaskStart(task);
            }
        }

        @Override
        public void onTaskStop(AbsTask task) {
            mStopNum.incrementAndGet();
            if (iTaskGroupListener != null) {
                iTaskGroupListener.onTaskStop(task);
            }
        }

        @Override
        public void onTaskCancel(AbsTask task) {
            mCancelNum.incrementAndGet();
            if (iTaskGroupListener != null) {
                iTaskGroupListener.onTaskCancel(task);
            }
        }

        @Override
        public void onTaskFail(AbsTask task, String errorCode) {
            // Counted even without a group listener; the retry count is raised only when a
            // listener exists.
            mFailedNum.getAndIncrement();
            if (iTaskGroupListener != null) {
                GroupTaskRequest request = getGroupTaskRequest(task.getKey());
                int retryCount;
                if (request != null) {
                    request.retryCount++;
                    retryCount = request.retryCount;
                } else {
                    // 找不到对应的请求时，给出一个极大的失败次数
                    retryCount = 1073741823;
                }
                iTaskGroupListener.onTaskFail(task, retryCount, errorCode);
            }
        }

        @Override
        public void onTaskComplete(AbsTask task) {
            // Completion of each sub-task goes through the synchronized group handler.
            onGroupTaskComplete(task);
        }

        @Override
        public void onTaskRunning(AbsTask task, String key, long currentLocation) {
            // Progress updates also take the group lock before touching shared state.
            onGroupTaskRunning(task, key, currentLocation);
        }
    }
}

/*
 * Turns downloader events into saved entity state and task messages. Each callback updates the
 * AbsEntity taken from the task, persists it through saveData, recomputes speed and time left in
 * handleSpeed, and posts an ITaskHandlerCallback code with the task to the handler given in
 * setParams. setParams must run before any callback, because every callback uses mEntity and most
 * also use mTask and outHandler. Progress messages and saves are throttled by the configured
 * update and save intervals.
 */
package com.evrirex.parentsmeeting.taldownload.listener;

import android.os.Handler;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskHandlerCallback;
import com.evrirex.parentsmeeting.taldownload.network.speed.NetSpeedUtils;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;
import com.evrirex.parentsmeeting.taldownload.utils.DataStatisticsUtils;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;

import java.lang.ref.SoftReference;

public class DownloadListener implements IDownloadListener {
    /**
     * Held softly so the handler can be reclaimed; sendInState2Target drops messages once the
     * reference is cleared.
     */
    protected SoftReference<Handler> outHandler;
    /**
     * Both start at zero, so the first onProgress call both sends RUNNING and saves.
     */
    protected long mLastSendTime, mLastSaveTime;
    private long mLastLen;
    protected AbsEntity mEntity;//保存文件信息实体类
    /**
     * Number of samples in the running average speed; onStart and onResume reset it.
     */
    private int progressCount;
    protected AbsTask mTask;
    /**
     * The first onProgress call counts as zero growth, because mLastLen starts at 0 while len may
     * already include a resumed offset.
     */
    private boolean isFirst = true;

    @Override
    public IDownloadListener setParams(AbsTask task, Handler downHandler) {
        this.mTask = task;
        outHandler = new SoftReference<>(downHandler);
        mEntity = task.getEntity();
        return this;
    }

    @Override
    public void setAbsEntity(AbsEntity entity) {
        // A null entity is ignored, which keeps the one taken from the task.
        if (entity != null) {
            mEntity = entity;
        }
    }

    /**
     * 准备进行下载
     */
    @Override
    public void onPre() {
        // Position -1 leaves the stored progress untouched, because saveData writes only positive
        // positions.
        saveData(5, -1);
        sendInState2Target(ITaskHandlerCallback.PRE);
    }

    /**
     * 开始下载
     */
    @Override
    public void onStart(long len) {
        // Restarts the speed average for this run.
        progressCount = 0;
        mEntity.setStartTime(System.currentTimeMillis());//设置开始下载时间
        saveData(4, len);
        sendInState2Target(ITaskHandlerCallback.START);
    }

    /**
     * 停止后重新恢复下载
     */
    @Override
    public void onResume(long len) {
        progressCount = 0;
        mEntity.setStartTime(System.currentTimeMillis());//设置开始下载时间
        saveData(4, len);
        sendInState2Target(ITaskHandlerCallback.RESUME);
    }

    /**
     * 下载进度
     *
     * @param len
     */
    @Override
    public void onProgress(long len) {
        //更新当前进度
        mEntity.setCurrentProgress(len);
        // 计算距上次回调增加的长度
        long benWeen = len - mLastLen;
        // Without this, a resumed download's whole offset would count as one burst of speed.
        if (isFirst) {
            isFirst = false;
            benWeen = 0;
        }
        // Example with a 1000 ms interval: len 2,500,000 after 2,000,000 gives a speed of 500,000
        // per second.
        handleSpeed(benWeen);
        if (System.currentTimeMillis() - mLastSendTime >= DownloadConfig.getInstance().getUpdateInterval()) {//达到更新间隔才发送，以免频繁发送
            sendInState2Target(ITaskHandlerCallback.RUNNING);
            mLastSendTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - mLastSaveTime >= DownloadConfig.getInstance().getSaveInterval()) {//达到保存间隔保存一次进度
            saveData(4, len);
            mLastSaveTime = System.currentTimeMillis();
        }
        mLastLen = len;
    }

    /**
     * 停止
     */
    @Override
    public void onStop(long position) {
        // Saved before STOP is posted, so the handler sees the stored position.
        saveData(2, position);//保存进度
        handleSpeed(0);//处理速度
        sendInState2Target(ITaskHandlerCallback.STOP);
        DataStatisticsUtils.appAttach_Log(mEntity, 2);
    }


    @Override
    public void onComplete() {
        // State 1 runs handleComplete, which forces the progress to the file size.
        saveData(1, mEntity.getFileSize());
        handleSpeed(0);//处理速度
        sendInState2Target(ITaskHandlerCallback.COMPLETE);
        DataStatisticsUtils.appAttach_Log(mEntity, 1);
        // The tag file is removed only after completion has been saved and reported.
        TalFileUtils.deleteFile(mEntity.getTagPath());
    }


    @Override
    public void onCancel() {
        // For state 7, saveData returns early: the entity is not updated, and handleCancel runs
        // instead.
        saveData(7, -1);
        handleSpeed(0);//处理速度
        sendInState2Target(ITaskHandlerCallback.CANCEL);
        DataStatisticsUtils.appAttach_Log(mEntity, 7);
    }

    /**
     * Empty hook that saveData runs on cancel, for subclasses to override.
     */
    protected void handleCancel() {

    }

    /**
     * 下载失败回调错误信息
     *
     * @param msg
     */
    @Override
    public void onFail(boolean needRetry, String msg) {
        mEntity.setFailNum(mEntity.getFailNum() + 1);//失败次数++
        mEntity.setExceptionMsg(msg);//错误信息
        // Set before FAIL is posted, so the handler can read the retry flag from the task.
        mTask.setNeedRetry(needRetry);//是否需要重试
        saveData(0, mEntity.getCurrentProgress());//保存错误信息
        handleSpeed(0);//速度处理
        sendInState2Target(ITaskHandlerCallback.FAIL);//状态发送
        int code = mEntity.getNetCode();//错误码上报
        // Only code 404 raises an alarm; other codes are only saved.
        if (code == 404) {
            DataStatisticsUtils.appAttachDownloadAlarm(mEntity.getUrl(), code, msg, "1");
        }
    }

    /**
     * 状态数据传递接口
     *
     * @param state
     */
    protected void sendInState2Target(int state) {
        if (null != outHandler.get()) {
            outHandler.get().obtainMessage(state, mTask).sendToTarget();
        }
    }

    /**
     * 保存数据以便断点传输
     */
    protected void saveData(int state, long currentPosition) {
        mEntity.setState(state);
        if (state == 7) {//状态取消
            mEntity.setStopTime(System.currentTimeMillis());
            handleCancel();
            return;
        } else if (state == 2) {//下载 停止时重设时间
            mEntity.setStopTime(System.currentTimeMillis());
        } else if (state == 1) {
            //保存完成的实体
            handleComplete();
        }
        // Zero or negative positions, such as the -1 from onPre, keep the existing progress.
        if (currentPosition > 0) {//如果当前位置大于0更新进度
            mEntity.setCurrentProgress(currentPosition);//设置当前进度
        }
        // Persists the entity; the cancel branch returns before this point.
        mEntity.update();
    }

    /**
     * 设置保存完成数据
     */
    private void handleComplete() {
        mEntity.setComplete(true);
        mEntity.setCompleteTime(System.currentTimeMillis());
        mEntity.setCurrentProgress(mEntity.getFileSize());
        // Zero speed sets the time left to Integer.MAX_VALUE when the file size is known.
        handleSpeed(0);//处理速度
    }

    /**
     * 通过增加的长度计算下载速度
     */
    private void handleSpeed(long benWeen) {
        long fixInterval = DownloadConfig.getInstance().getUpdateInterval();
        // Scales the growth to a per-second figure as if it arrived within one update interval:
        // with 500 ms, 200,000 becomes 400,000.
        if (fixInterval != 1000) {
            benWeen = (benWeen * 1000) / fixInterval;
        }
        //剩余时间 = （文件大小-当前位置）/ 当前速度
        mEntity.setConvertSpeed(CommonUtil.formatFileSize(benWeen < 0 ? 0 : benWeen) + "/s");
        mEntity.setSpeed(benWeen < 0 ? 0 : benWeen);
        // Only positive samples enter the running mean: an average of 100 over 1 sample plus a new
        // 300 gives (100*1+300)/2 = 200.
        if (benWeen > 0) {
            if (progressCount < 0)
                progressCount = 0;
            //计算平均速度
            long average = mEntity.getAverageSpeed();
            average = (average * progressCount + benWeen) / (progressCount + 1);
            mEntity.setAverageSpeed(average);
            progressCount++;
            NetSpeedUtils.currentSpeed = average;
        }
        // With a file size of 0, the time left keeps its old value; otherwise size 10,000,000,
        // progress 4,000,000 and speed 500,000 give 12.
        if (mEntity.getFileSize() != 0) {
            if (benWeen == 0) {
                mEntity.setTimeLeft(Integer.MAX_VALUE);
            } else {
                mEntity.setTimeLeft((int) ((mEntity.getFileSize() - mEntity.getCurrentProgress()) / benWeen));
            }
        }
    }
}

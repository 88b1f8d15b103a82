/*
 * Downloads one thread's share of a task over OkHttp into a per-thread temp file and reports
 * progress and state to a Handler. call() builds the request with a Range header for breakpoint
 * tasks plus any option headers, runs it synchronously, and handles 416, 415 and other error
 * codes. It then picks one of three read loops: chunked append, block append capped at the
 * entity's file size, or a positioned write from the thread's start. Each loop throttles through
 * an optional limiter, adds bytes to mRangeProgress and ends in handleComplete, which does nothing
 * once stop or cancel has set the break flags. stop() and handleComplete save the resume position
 * into the thread record through writeConfig.
 */
package com.evrirex.parentsmeeting.taldownload.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.IDownloadTask;
import com.evrirex.parentsmeeting.taldownload.queue.thread.DTaskRecord;
import com.evrirex.parentsmeeting.taldownload.queue.thread.DThreadRecord;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.DataStatisticsUtils;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * State messages use what = 5 for running progress, 4 for complete, 3 for cancel, 2 for failure
 * and 1 for stop, and each carries the name of the thread that sent it.
 */
public class HttpDownTaskCallable implements IDownloadTask {
    /**
     * Set by destroy() and reported through isDestroy() and isLive(); the read loops poll
     * isBreak() instead.
     */
    private boolean isDestroy = false;
    TalDownloadTask mTask;
    DThreadRecord mThreadRecord;
    DTaskRecord mTaskRecord;
    HttpTaskOption mTaskOption;
    DownloadEntity mEntity;
    Handler mStateHandler;
    /** 下载实际进度 */
    long mRangeProgress;
    /** 上次下载进度 */
    long mLastRangeProgress;
    /**
     * 上次发送进度的时间
     */
    long mLastSendProgressTime;
    /**
     * Together with isStop, polled by the read loops through isBreak() after each read; either one
     * also makes handleComplete return early.
     */
    boolean isCancel;
    boolean isStop;
    /** 限速工具 */
    HttpBandwidthLimiter mSpeedBandUtil;
    /** 保存路径 */
    File mTempPath;
    /**
     * 下载的url
     */
    String downUrl;

    /**
     * The temp file name is built from the task record's temp path and this thread's id, so each
     * thread of a task writes its own file. The redirect URL replaces the original when the entity
     * is marked as redirected.
     */
    public HttpDownTaskCallable(HttpDownTaskConfig config) {
        // 下载任务
        mTask = config.mDownloadTask;
        // 下载参数
        mTaskOption = config.mTaskOption;
        // 线程记录
        mThreadRecord = config.mThreadRecord;
        // 下载任务的参数
        mTaskRecord = config.mTaskRecord;
        // 监听状态
        this.mStateHandler = config.mStateHandler;
        // 下载的实体类
        mEntity = mTask.getEntity();
        // 保存文件路径
        mTempPath = new File(String.format(DownloadConfig.SUB_PATH, mTaskRecord.tempPath, mThreadRecord.threadId));
        // 下载路径
        downUrl = mEntity.isRedirect() ? mEntity.getRedirectUrl() : mEntity.getUrl();
        // 设置下载速度
        if (config.maxSpeed > 0) {
            // Created only for a positive limit and given the task's thread count. Otherwise it
            // stays null, and the loops skip throttling until setMaxSpeed installs one.
            mSpeedBandUtil = new HttpBandwidthLimiter(config.maxSpeed, mTaskRecord.threadNum);
        }
    }

    /**
     * Left empty; checkBlock below always answers false.
     */
    @Override
    public void breakTask() {

    }

    @Override
    public boolean checkBlock() {
        return false;
    }

    /**
     * 获取buff大小
     */
    private int getBuffSize() {
        // Read from the shared config each time, so every read loop's buffer follows the current
        // global setting.
        return DownloadConfig.getInstance().getBuffSize();
    }

    /**
     * 更新下载进度
     */
    private void updateProgress(long size) {
        // 下载进度加上每次读取的字节数
        mRangeProgress += size;
        // 计算时间
        long curTime = System.currentTimeMillis();
        // 超过更新间隔则发送进度
        if ((curTime - mLastSendProgressTime) > DownloadConfig.getInstance().getUpdateInterval()) {
            // Messages are throttled to one per update interval. With a 1000 ms interval, every
            // read inside that second only adds to mRangeProgress, and the next read after it
            // sends the whole sum as one delta.
            sendRunningState();
            // Runs after sendRunningState, so the delta already sent was measured against the
            // previous baseline; the next delta then starts from here.
            mLastRangeProgress = mRangeProgress;
            mLastSendProgressTime = System.currentTimeMillis();
        }
    }

    /**
     * 进行中
     */
    private void sendRunningState() {
        // Reuses the message's own bundle when it has one, so the thread name and added length
        // ride on the message itself.
        Message msgRunning = mStateHandler.obtainMessage();
        Bundle bundle = msgRunning.getData();
        if (bundle == null) {
            bundle = new Bundle();
            msgRunning.setData(bundle);
        }
        bundle.putString("DATA_THREAD_NAME", getThreadName());
        // 每次添加的字节数
        bundle.putLong("DATA_ADD_LEN", mRangeProgress - mLastRangeProgress);
        // 状态
        msgRunning.what = 5;
        // 下载进度
        msgRunning.obj = Long.valueOf(mRangeProgress);
        // 状态线程存活时才发送
        Thread mHandlerThread = mStateHandler.getLooper().getThread();
        // When the handler's looper thread has ended or is interrupted, the message is not sent
        // and this progress delta goes unreported.
        if (mHandlerThread.isAlive() && !mHandlerThread.isInterrupted()) {
            msgRunning.sendToTarget();
        }
    }

    /**
     * 更新状态
     */
    public synchronized void updateState(int state, Bundle bundle) {
        Message msgRunning = mStateHandler.obtainMessage();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The bundle is attached before its entries are filled; it is the same object, so the
        // entries still reach the message.
        msgRunning.setData(bundle);
        bundle.putString("DATA_THREAD_NAME", getThreadName());
        // 现在下载到的字节
        bundle.putLong("DATA_THREAD_LOCATION", mRangeProgress);
        // 状态值
        msgRunning.what = state;
        // 状态线程存活时才发送
        Thread mHandlerThread = mStateHandler.getLooper().getThread();
        if (mHandlerThread.isAlive() && !mHandlerThread.isInterrupted()) {
            msgRunning.sendToTarget();
        }
    }

    private void handleComplete() {
        // Skips the completion report after a stop or cancel, because the loops call this method
        // even when they left early on a break.
        if (isBreak()) {
            return;
        }
        DLogUtils.i(String.format("任务【%s】线程__%s__完成, blockSize = %s", mTask.getKey(), mThreadRecord.threadId, mThreadRecord.blockLen));
        // In non-block mode, passing the record's own end fails the strict less-than check in
        // writeConfig, so startLocation stays as it was; block mode recomputes it from the temp
        // file length.
        writeConfig(true, mThreadRecord.endLocation);
        // Sends the last unreported progress delta before the completion state, so listeners see
        // all bytes first.
        sendRunningState();
        updateState(4, null);
    }

    @Override
    public void destroy() {
        isDestroy = true;
    }

    @Override
    public boolean isDestroy() {
        return isDestroy || Thread.currentThread().isInterrupted();
    }

    @Override
    public boolean isThreadComplete() {
        return mThreadRecord.isComplete;
    }

    @Override
    public void cancel() {
        isCancel = true;
        updateState(3, null);
        DLogUtils.d(String.format("任务【%s】thread__%s__取消", mEntity.getKey(), mThreadRecord.threadId));
    }

    @Override
    public void stop() {
        isStop = true;
        // Take the position before notifying. Progress counts only this run, so the stop point is
        // the start this run resumed from plus that progress.
        long stopLocation = mThreadRecord.startLocation + mRangeProgress;
        // The stop state goes out before the record is written; stopLocation was taken earlier, so
        // this message does not change it.
        updateState(1, null);
        // Only breakpoint tasks keep a resume position; the others just log the stop.
        if (mTask.isBreakpoint()) {
            DLogUtils.d(String.format("任务【%s】thread__%s__停止【当前线程停止位置：%s】", mEntity.getKey(), mThreadRecord.threadId, stopLocation));
            writeConfig(false, stopLocation);
        } else {
            DLogUtils.i(String.format("任务【%s】已停止", mEntity.getKey()));
        }
    }

    @Override
    public void setMaxSpeed(int maxSpeed) {
        // Creates a limiter if none was made in the constructor, so a limit can be applied while a
        // download is running.
        if (mSpeedBandUtil == null) {
            mSpeedBandUtil = new HttpBandwidthLimiter(maxSpeed, mTaskRecord.threadNum);
        } else {
            mSpeedBandUtil.setMaxRate(maxSpeed);
        }
    }

    @Override
    public boolean isLive() {
        // Combines the interrupt status of the calling thread with the destroy flag.
        return !Thread.currentThread().isInterrupted() && !isDestroy;
    }

    @Override
    public boolean isBreak() {
        // The single break condition checked by every read loop and by handleComplete.
        return isCancel || isStop;
    }

    @Override
    public int getThreadId() {
        return mThreadRecord.threadId;
    }

    @Override
    public String getThreadName() {
        // Returns the name of whichever thread calls it, so messages sent from stop() or cancel()
        // on another thread carry that thread's name.
        return Thread.currentThread().getName();
    }

    private void writeConfig(boolean isComplete, long endLocation) {
        if (mThreadRecord != null) {
            mThreadRecord.isComplete = isComplete;
            // Block mode saves the block start plus the bytes held in the temp file as the resume
            // point. Otherwise only a position strictly between 0 and the range end is kept. With
            // end 1000, a stop at 400 gives start 400, and a stop at 0 keeps the old start.
            if (mTaskRecord.isBlock) {// 断点续传-动态文件
                // Block start plus bytes already held. With file size 1000, four threads, thread
                // id 2 and 50 bytes in the temp file: 2 * (1000 / 4) + 50 = 550. Integer division
                // drops the remainder, so a size of 1003 gives the same 550.
                mThreadRecord.startLocation = mThreadRecord.threadId * (mEntity.getFileSize() / mTaskRecord.threadNum) + mTempPath.length();
            } else {
                if (0 < endLocation && endLocation < mThreadRecord.endLocation) {
                    mThreadRecord.startLocation = endLocation;
                }
            }
            // Persists the changed complete flag and start position through the record.
            mThreadRecord.update();
        }
    }

    @Override
    public IDownloadTask call() throws Exception {
        InputStream inStream = null;
        BufferedInputStream inputStream = null;
        Response response = null;
        Request.Builder requestBuilder;

        try {
            if (mThreadRecord.endLocation > 0 && mThreadRecord.startLocation == mThreadRecord.endLocation) {// 走到这里说明上次写配置文件之后，刚好下载完了，但是由于中断，或者crash导致线程标记为未完成状态
                handleComplete();
                return this;
            }
            requestBuilder = new Request.Builder();
            // Asks the server for uncompressed content, so the bytes read and the Range offsets
            // match the stored file's raw bytes.
            requestBuilder.header("Accept-Encoding", "identity");
            requestBuilder.url(downUrl);

            if (mTask.isBreakpoint()) {
                // One thread asks for an open range such as bytes=300- to the end; several threads
                // each ask for their slice, such as bytes=300-999.
                if (mTaskRecord.threadNum == 1) {
                    requestBuilder.header("RANGE", String.format("bytes=%s-", mThreadRecord.startLocation));
                } else {
                    requestBuilder.header("RANGE", String.format("bytes=%s-%s", mThreadRecord.startLocation, mThreadRecord.endLocation));
                }
            }
            // 添加请求头
            if (mTaskOption != null) {
                // Added after Range with header(), which replaces earlier values of the same name,
                // so an option header named RANGE would take its place.
                Map<String, String> headers = mTaskOption.getHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        if (header == null) {
                            continue;
                        }
                        requestBuilder.header(header.getKey(), header.getValue());
                    }
                }
            }
            Call okHttpCall = OkHttpUtils.getOkHttpClient().newCall(requestBuilder.build());
            // Blocks the calling thread until the response headers arrive; network errors land in
            // the IOException catch below.
            response = okHttpCall.execute();
            if (response == null) {
                String msg = String.format("response-任务【%s】下载失败，filePath: 【%s】, 异常信息ErrorCode【%s】 ", mEntity.getKey(),
                        mEntity.getFilePath(), "response == null");
                updateFailState(msg, true);
                DataStatisticsUtils.post_debug_log(msg);
                return this;
            }
            // The HTTP code is stored on the entity before the success check, so failed responses
            // record it too.
            mEntity.setNetCode(response.code());
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                boolean isDownFinish = false;
                File file = getFilePath();
                if (response.code() == 416) {// 返回请求范围范围HTTP
                    // 状态码416。
                    if (file != null && file.length() > 0 && file.length() == body.contentLength()) {// 文件已下载完成，标记状态为完成
                        handleComplete();
                        isDownFinish = true;
                    } else {
                        TalFileUtils.deleteFile(file);
                    }
                } else if (response.code() == 415) {// 无效的媒体类+HTTP状态码415
                    TalFileUtils.deleteFile(file);
                }
                if (!isDownFinish) {
                    String msg = String.format("任务【%s】下载失败，filePath: 【%s】, 异常信息ErrorCode【%s】 ", mEntity.getKey(), mEntity.getFilePath(),response.code());
                    updateFailState(msg, true);
                    // A 415 is posted to the debug log only when this thread started at offset 0;
                    // every other failing code is always posted.
                    if (response.code() != 415 || (response.code() == 415 && mThreadRecord.startLocation == 0)) {
                        DataStatisticsUtils.post_debug_log(msg);
                    }
                }

                // Failures return here without reading the body; the finally block still closes
                // the response.
                return this;
            }
            inStream = body.byteStream();
            inputStream = new BufferedInputStream(inStream);
            // Chunked mode takes priority over block mode, and the positioned write is the
            // fallback for all remaining cases.
            if (mTaskOption.isChunked()) {
                readChunked(inputStream);
            } else if (mTaskRecord.isBlock) {
                readDynamicFile(inputStream);
            } else {
                readNormal(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            String msg = String.format("任务【%s】下载失败，filePath: 【%s】, 异常信息IOException:【%s】 ", mEntity.getKey(),
                    mEntity.getFilePath(), DLogUtils.getExceptStack(e));
            updateFailState(msg, true);
            DataStatisticsUtils.post_debug_log(msg);
        } catch (Exception e) {
            e.printStackTrace();
            updateFailState(String.format("任务【%s】下载失败，filePath: 【%s】, 异常信息Exception:【%s】 ", mEntity.getKey(),
                    mEntity.getFilePath(), DLogUtils.getExceptStack(e)), true);
            DataStatisticsUtils.post_debug_log(DLogUtils.getExceptStack(e));
        } finally {
            // Closes the buffered stream, then the raw body stream, then the response; a failure
            // while closing is only logged.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                String msg = String.format("Close-任务【%s】下载失败，filePath: 【%s】, 关闭流异常信息IOException:【%s】 ", mEntity.getKey(),
                        mEntity.getFilePath(), DLogUtils.getExceptStack(e));
                DataStatisticsUtils.post_debug_log(msg);

            }
        }
        return this;
    }

    /**
     * 分块提交
     */
    private void readChunked(InputStream inStream) {
        // Appends to the end of the temp file with no seek, so a resumed run continues after
        // whatever bytes the file already holds.
        FileOutputStream fileOutputStream = null;
        try {
            int readLength = 0;
            fileOutputStream = new FileOutputStream(getFilePath(), true);
            byte[] buffer = new byte[getBuffSize()];
            // The read runs before isBreak is checked, so the chunk read just as a stop or cancel
            // arrives is dropped and never written or counted.
            while ((readLength = inStream.read(buffer)) != -1 && !isBreak()) {
                if (mSpeedBandUtil != null) {
                    // Throttling waits before the write, so a low limit slows both the disk writes
                    // and the progress updates.
                    mSpeedBandUtil.limitNextBytes(readLength);
                }
                fileOutputStream.write(buffer, 0, readLength);
                updateProgress(readLength);
            }
            // Also reached after a break; handleComplete then returns at once, so a stopped
            // chunked run is not reported complete.
            handleComplete();
        } catch (IOException e) {
            e.printStackTrace();
            updateFailState(String.format("ReadChunked-任务【%s】下载失败，filePath: 【%s】, 异常信息IOException【%s】 ",
                    mEntity.getKey(), mEntity.getFilePath(), DLogUtils.getExceptStack(e)), true);
            DataStatisticsUtils.post_debug_log(DLogUtils.getExceptStack(e));
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 动态生成文件
     */
    private void readDynamicFile(InputStream inStream) {
        FileOutputStream fileOutputStream = null;
        FileChannel fileChannel = null;
        ReadableByteChannel input = null;
        try {
            int readLength;
            fileOutputStream = new FileOutputStream(getFilePath(), true);
            input = Channels.newChannel(inStream);
            fileChannel = fileOutputStream.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(getBuffSize());
            // Taken once before the loop: the bytes kept from earlier runs, which lower the amount
            // still wanted.
            long heldLength = mTempPath.length();
            while ((readLength = input.read(buffer)) != -1 && !isBreak()) {
                if (mSpeedBandUtil != null) {
                    mSpeedBandUtil.limitNextBytes(readLength);
                }
                // Remaining bytes, measured against the entity's whole file size. With size 1000
                // and 600 held, 400 bytes are wanted in this run.
                long contentLength = mEntity.getFileSize() - heldLength;
                if ((mRangeProgress + readLength) < contentLength) {
                    // Flip exposes the bytes just read for the channel write, and compact then
                    // makes room for the next read.
                    buffer.flip();
                    fileChannel.write(buffer);
                    buffer.compact();
                    updateProgress(readLength);
                } else {
                    // The last read is cut to what is still wanted. With 400 wanted, 350 already
                    // written and 80 read, only 50 bytes are written and the loop ends. The value
                    // never exceeds readLength, so the int cast holds it.
                    int writeLength = (int) (contentLength - mRangeProgress);
                    buffer.flip();
                    fileOutputStream.write(buffer.array(), 0, writeLength);
                    buffer.compact();
                    updateProgress(writeLength);
                    break;
                }
            }
            handleComplete();
        } catch (IOException e) {
            e.printStackTrace();
            updateFailState(String.format("readDynamicFile-任务【%s】下载失败，filePath: 【%s】, 异常信息IOException:【%s】 ",
                    mEntity.getKey(), mEntity.getFilePath(), DLogUtils.getExceptStack(e)), true);
            DataStatisticsUtils.post_debug_log(DLogUtils.getExceptStack(e));
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 普通的
     */
    private void readNormal(InputStream input) {
        // Mode rwd writes file content to storage on every write, so a crash loses at most the
        // buffer in flight.
        RandomAccessFile fileOutputStream = null;
        try {
            fileOutputStream = new RandomAccessFile(getFilePath(), "rwd");
            // Seeks to the record's start so a resumed run writes its bytes at the offset they
            // held before the stop.
            if (mThreadRecord.startLocation > 0) {
                fileOutputStream.seek(mThreadRecord.startLocation);
            }
            byte[] bufArr = new byte[getBuffSize()];
            int readLength = 0;
            // Same order as the chunked loop: a chunk read when a break is seen is dropped, so the
            // saved stop position matches the bytes written.
            while ((readLength = input.read(bufArr)) != -1 && !isBreak()) {
                if (mSpeedBandUtil != null) {
                    mSpeedBandUtil.limitNextBytes(readLength);
                }
                fileOutputStream.write(bufArr, 0, readLength);
                updateProgress(readLength);
            }
            // Reached after both a natural end of stream and a break; only the first leads to a
            // completion report.
            handleComplete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            String msg = String.format("readNormal-任务【%s】下载失败，filePath: 【%s】, 异常信息SD卡文件FileNotFoundException【%s】 ",
                    mEntity.getKey(), mEntity.getFilePath(), DLogUtils.getExceptStack(e));
            updateFailState(msg, true);
            DataStatisticsUtils.post_debug_log(msg);
        } catch (IOException e) {
            e.printStackTrace();
            updateFailState(String.format("readNormal-任务【%s】下载失败，filePath: 【%s】, 异常信息IOException【%s】 ",
                    mEntity.getKey(), mEntity.getFilePath(), DLogUtils.getExceptStack(e)), true);
            DataStatisticsUtils.post_debug_log(DLogUtils.getExceptStack(e));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件
     */
    private File getFilePath() {
        // Makes the parent folders and an empty file on first use; a failed create is only logged,
        // and the same path is returned either way.
        if (mTempPath != null) {
            File file = mTempPath.getParentFile();
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
            if (!mTempPath.exists()) {
                try {
                    mTempPath.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    DataStatisticsUtils.post_debug_log("HttpDownTask createNewFile -- " + DLogUtils.getExceptStack(e));
                }
            }
        }
        return mTempPath;
    }

    /**
     * 更新失败状态给外界
     */
    private void updateFailState(String msg, boolean isRetry) {
        // Every caller in this class passes true, so each failure tells listeners a retry is
        // allowed; the message is sent only when it is not null.
        Bundle b = new Bundle();
        b.putBoolean("DATA_RETRY", isRetry);
        if (msg != null) {
            b.putString("DATA_ERROR_INFO", msg);
        }
        updateState(2, b);
    }

}

/*
 * Holds the download component's process-wide settings: directories, threads per task, retries,
 * buffer size, intervals, OkHttp timeouts, speed limit and two pluggable callback interfaces. One
 * instance is created through init, which keeps the application context in a static field and
 * creates the file and temp directories under the external cache directory. getInstance falls back
 * to init with that stored context. Most numeric setters replace non-positive input with a
 * default. setMaxSpeed splits the limit across concurrent tasks and pushes the result to TaskQueue
 * when one exists.
 */
package com.evrirex.parentsmeeting.taldownload;

import android.content.Context;

import com.evrirex.parentsmeeting.taldownload.iInterface.IOkHttpConfigureInterface;
import com.evrirex.parentsmeeting.taldownload.iInterface.IUmsAgentInterface;
import com.evrirex.parentsmeeting.taldownload.network.speed.NetSpeedUtils;
import com.evrirex.parentsmeeting.taldownload.queue.TaskQueue;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;

import java.io.File;

public class DownloadConfig {
    //核心配置参数--------------------------------------------------------------

    public static String SUB_PATH = "%s.%s.download";
    public static final String TAG = "TalDownload";
    /**
     * Static so that getInstance can re-run init. It is set only in the constructor and always
     * holds the application context.
     */
    private static Context mContext;
    private String filePath;//下载目录
    private String tempPath;//暂时数据存放文件夹
    /**
     * These fields are package-private, so classes in this package can read them without going
     * through the getters.
     */
    boolean isConnectedNet = true; //是否连接网络
    boolean useBroadcast = true;//广播监听网络~~
    int threadNum = 1; //每个任务，线程数量
    int maxRetryNum = 2; //每个任务，重试次数
    boolean useBlock = true;//断点下载
    int buffSize = 8192;//单位：Byte
    long updateInterval = 500;//单位：ms
    int reTryInterval = 2 * 1000;//单位：ms
    int saveInterval = 5 * 1000;//单位：ms
    int maxTaskNum = 2; //最大任务数
    //OkHttpClient属性--------------------------------------------------------------
    int connectTimeout = 10;    //连接超时
    int readTimeout = 30;     //读取超时
    int writeTimeout = 30;     //写入超时
    //至尊配置--------------------------------------------------------------------
    int maxCancelTaskNum = Integer.MAX_VALUE;//允许删除缓存任务的个数
    boolean isNotNetRetry = false;    //当网络突然断开的时候直接停止任务，重新连接时是否允许自动重试
    /**
     * Zero is the value stopLimitSpeed sets when it turns the limit off.
     */
    int maxSpeed = 0;                 //限制下载最大速度
    boolean httpIsDefaultSSl = true;              //请求是否默认使用ssl
    /**
     * Volatile so the double-checked locking in init publishes a fully constructed instance.
     */
    private static volatile DownloadConfig Instance = null;
    IOkHttpConfigureInterface iOkHttpConfigureInterface;
    IUmsAgentInterface iUmsAgentInterface;

    private DownloadConfig(Context context) {
        mContext = context.getApplicationContext();
        initConfig();
    }

    /**
     * Only the first call uses its context argument; every later call returns the existing
     * instance unchanged.
     */
    public static DownloadConfig init(Context context) {
        if (Instance == null) {
            synchronized (DownloadConfig.class) {
                if (Instance == null) {
                    Instance = new DownloadConfig(context);
                }
            }
        }
        return Instance;
    }


    private void initConfig() {
        // If the context is null or external storage is unavailable, root is "". The paths then
        // become "/taldownload/file" and "/taldownload/temp".
        String root = getExternalCacheDirPath(mContext);
        filePath = root + File.separator + "taldownload" + File.separator + "file";
        tempPath = root + File.separator + "taldownload" + File.separator + "temp";
        // Both directories are created once, here. The path setters below do not create anything.
        TalFileUtils.createDir(filePath);
        TalFileUtils.createDir(tempPath);
    }

    public static DownloadConfig getInstance() {
        if (Instance == null) {
            // Requires init to have run earlier, because mContext is only assigned by the
            // constructor.
            return init(mContext);
        }
        return Instance;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isConnectedNet() {
        return isConnectedNet;
    }

    public void setConnectedNet(boolean connectedNet) {
        isConnectedNet = connectedNet;
    }

    /**
     * @return 文件下载路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath 设置文件下载路径
     */
    public void setFilePath(String filePath) {
        // Only stores the path. The directory is not created, unlike in initConfig.
        this.filePath = filePath;
    }

    /**
     * @return 临时文件路径
     */
    public String getTempPath() {
        return tempPath;
    }

    /**
     * @param tempPath 设置临时文件目录
     */
    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    /**
     * @return 是否使用广播探测网络变化
     */
    public boolean isUseBroadcast() {
        return useBroadcast;
    }

    /**
     * @param useBroadcast 设置是否使用广播探测网络变化
     */
    public void setUseBroadcast(boolean useBroadcast) {
        this.useBroadcast = useBroadcast;
    }

    /**
     * @return 单任务线程数
     */
    public int getThreadNum() {
        return threadNum;
    }

    /**
     * @param threadNum 单任务线程数量
     */
    public void setThreadNum(int threadNum) {
        // Zero or negative input falls back to 1; for example, -3 becomes 1.
        this.threadNum = threadNum <= 0 ? 1 : threadNum;
    }

    /**
     * @return 最大重试次数
     */
    public int getMaxRetryNum() {
        return maxRetryNum;
    }

    /**
     * @param retryNum 设置最大重试次数
     */
    public void setMaxRetryNum(int retryNum) {
        // Non-positive input restores the default of 2, so retries cannot be set to zero through
        // this setter.
        this.maxRetryNum = retryNum <= 0 ? 2 : retryNum;
    }

    /**
     * @return 是否使用断点下载
     */
    public boolean isUseBlock() {
        return useBlock;
    }

    /**
     * @param useBlock 是否设置断点下载
     */
    public void setUseBlock(boolean useBlock) {
        this.useBlock = useBlock;
    }

    /**
     * @return 写文件的缓冲区大小
     */
    public int getBuffSize() {
        return buffSize;
    }

    /**
     * @param buffSize 设置写文件的缓冲区大小
     */
    public void setBuffSize(int buffSize) {
        // Zero or negative sizes reset to 8192. Other sizes are rounded up to a multiple of 1024:
        // 5000 has remainder 904, so it becomes (4 + 1) * 1024 = 5120, while 4096 stays as it is.
        if (buffSize <= 0) {
            buffSize = 8192;
        } else if (buffSize % 1024 > 0) {
            buffSize = (buffSize / 1024 + 1) * 1024;
        }
        this.buffSize = buffSize;
    }

    /**
     * @return 进度更新的频率，ms级别
     */
    public long getUpdateInterval() {
        return updateInterval;
    }

    /**
     * @param updateInterval 设置进度更新的频率，ms级别
     */
    public void setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
    }

    /**
     * @return 重试时间，ms级别，默认2秒
     */
    public int getReTryInterval() {
        return reTryInterval;
    }

    /**
     * @param reTryInterval 设置重试时间，ms级别，默认2秒
     */
    public void setReTryInterval(int reTryInterval) {
        this.reTryInterval = reTryInterval;
    }

    /**
     * @return 进度保存时间，ms级别，默认5秒
     */
    public int getSaveInterval() {
        return saveInterval;
    }

    /**
     * @param saveInterval 设置进度保存时间，ms级别，默认5秒
     */
    public void setSaveInterval(int saveInterval) {
        this.saveInterval = saveInterval;
    }

    /**
     * @return 同时下载任务的个数
     */
    public int getMaxTaskNum() {
        return maxTaskNum;
    }

    /**
     * @param taskNum 设置下载任务的个数
     */
    public void setMaxTaskNum(int taskNum) {
        // Non-positive input becomes 1, so at least one task can always run.
        this.maxTaskNum = taskNum <= 0 ? 1 : taskNum;
    }

    /**
     * @return OkHttp请求连接超时时间
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @param timeout OkHttp请求连接超时参数，单位秒，默认10s
     */
    public void setConnectTimeout(int timeout) {
        // Values are in seconds, and non-positive input restores the 10-second default. The read
        // and write setters below do the same with 30.
        this.connectTimeout = timeout <= 0 ? 10 : timeout;
    }

    /**
     * @return OkHttp请求读取数据超时时间
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @param timeout OkHttp请求读取数据超时时间，单位秒，默认30s
     */
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout <= 0 ? 30 : timeout;
    }

    /**
     * @return OkHttp请求写入数据超时时间
     */
    public int getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * @param timeout OkHttp请求写入数据超时参数，单位秒，默认30s
     */
    public void setWriteTimeout(int timeout) {
        this.writeTimeout = timeout <= 0 ? 30 : timeout;
    }

    /**
     * @return 允许删除缓存任务的个数
     */
    public int getMaxCancelTaskNum() {
        return maxCancelTaskNum;
    }

    /**
     * @param maxCancelTaskNum 设置允许删除缓存任务的个数
     */
    public void setMaxCancelTaskNum(int maxCancelTaskNum) {
        this.maxCancelTaskNum = maxCancelTaskNum;
    }

    /**
     * @return 请求是否使用默认的ssl验证
     */
    public boolean isHttpIsDefaultSSl() {
        return httpIsDefaultSSl;
    }

    /**
     * @param httpIsDefaultSSl 默认使用ssl认证
     */
    public void setHttpIsDefaultSSl(boolean httpIsDefaultSSl) {
        this.httpIsDefaultSSl = httpIsDefaultSSl;
    }

    /**
     * @return 网络断开后重新连接时是否允许自动重试
     */
    public boolean isNotNetRetry() {
        return isNotNetRetry;
    }

    /**
     * @param notNetRetry 网络断开后重新连接时是否允许自动重试
     */
    public void setNotNetRetry(boolean notNetRetry) {
        isNotNetRetry = notNetRetry;
    }

    /**
     * @return 最大下载速度
     */
    public int getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * @param maxSpeed 最大下载速度
     * @return 设置下载.最大下载速度限制
     */
    public DownloadConfig setMaxSpeed(int maxSpeed) {
        // The total limit is shared across concurrent tasks using integer division; for example,
        // 1000 with a maxTaskNum of 2 stores 500. Because the current maxTaskNum is used, call
        // setMaxTaskNum before setMaxSpeed.
        if (maxTaskNum > 1) {
            maxSpeed = maxSpeed / maxTaskNum;
        }
        this.maxSpeed = maxSpeed;
        // The queue may not exist yet. In that case only the field is updated.
        TaskQueue taskQueue = TaskQueue.getInstance();
        if (taskQueue != null) {
            taskQueue.setMaxSpeed(maxSpeed);
        }
        return this;
    }

    public void setOkHttpDns(IOkHttpConfigureInterface okHttpDns) {
        this.iOkHttpConfigureInterface = okHttpDns;
    }

    public IOkHttpConfigureInterface getOkHttpDnsInterface() {
        return iOkHttpConfigureInterface;
    }

    public void setUmsAgentInterface(IUmsAgentInterface umsAgentInterface) {
        this.iUmsAgentInterface = umsAgentInterface;
    }

    public IUmsAgentInterface getUmsAgentInterface() {
        return iUmsAgentInterface;
    }

    /**
     * @param speed 下载最大限速
     * @return 开启下载限速开关
     */
    public DownloadConfig startLimitSpeed(int speed) {
        // Only starts NetSpeedUtils and leaves the maxSpeed field and the task queue untouched.
        NetSpeedUtils.start(speed);
        return this;
    }

    /**
     * @return 关闭下载流量限制
     */
    public DownloadConfig stopLimitSpeed() {
        // Going through setMaxSpeed means 0 divided by any task count is still 0, and that 0 also
        // reaches the task queue.
        setMaxSpeed(0);
        return this;
    }

    /**
     * 获取外部缓存目录路径，不可用时返回空字符串
     */
    public String getExternalCacheDirPath(Context context) {
        // Returns "" for a null context, or when getExternalCacheDir gives null.
        if (context == null) return "";
        final File dir = context.getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

}

/*
 * Measures download throughput by reading a test file on the calling thread while a Timer samples
 * the bytes read once per second. It can run a ping first and skips the download if the ping
 * fails. A Builder fills in the fields, and startSpeed blocks until the ping and the download are
 * done. The read loop and the timer thread share curLen, lastLen and the stop flag. The listener's
 * finishSpeed is reported once, either after maxCount samples or when the stream ends or fails.
 */
package com.evrirex.parentsmeeting.taldownload.network.speed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evrirex.parentsmeeting.taldownload.network.NetUtils;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 1、网速检测
 * 2、延迟检测，优先ping
 * 3、取10个值的平均值
 * <p>
 */
public class NetSpeedManager {

    /**
     * Holds "ping -c 3 " plus the configured host, or stays null when the Builder host is empty,
     * in which case the ping is skipped.
     */
    private String pingCmd;//ping命令行
    private String testUrl;//测速文件url
    //<------------------------统计数据------------------------

    private Timer mTimer;//定时器获取一秒的下载文件大小

    private int maxCount;//测速次数
    /**
     * These are volatile because the read loop writes them and the timer thread reads them.
     */
    private volatile long lastLen, curLen;//最后一次计数的读取数据流量、当前读取数据流量
    /**
     * Keys run 0, 1, 2 and so on without gaps, which handleResultSpeed relies on when it reads
     * entries with get(i).
     */
    private SparseArray<Long> mTotalSpeeds = new SparseArray<>();
    private int mSpeedCount = 0;// 计时器执行的次数/数组的下标

    private NetSpeedListener speedListener;//检测回調
    private NetDelayListener delayListener;//ping回調
    /**
     * Set by finishSpeed. Once true, a later startSpeed on the same instance returns at once, so
     * each instance runs one test.
     */
    private volatile boolean mIsStopSpeed = false;//控制是否可以停止
    /**
     * Guards against a second finishSpeed callback and is only touched inside the synchronized
     * handleResultSpeed.
     */
    private boolean mIsResultSent = false;
    //------------------------统计数据------------------------>

    private NetSpeedManager() {

    }

    /**
     * A single TimerTask can be scheduled only once, which is another reason each instance
     * measures only once.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The bytes added since the last tick give bytes per second. For example, 3145728
            // minus 2097152 gives 1048576, labelled "1.00mb/s".
            long speed = curLen - lastLen;
            handleSpeed(speed);
            lastLen = curLen;
        }
    };//定时器每秒执行的任务

    /***
     * 网络速度运算
     */
    private void speed() {
        lastLen = 0L;
        curLen = 0L;
        URLConnection uc = null;
        InputStream in = null;
        try {
            URL url = new URL(testUrl);
            uc = url.openConnection();
            uc.setConnectTimeout(10000);//建立连接的超时时长（毫秒）
            uc.setReadTimeout(30000);// 连接成功后读取数据的超时时间（毫秒）
            uc.connect();
            in = uc.getInputStream();
            // The timer starts only after the connection and stream are open, so connect time is
            // not sampled, and the first sample comes after one second.
            mTimer = new Timer();
            mTimer.schedule(timerTask, 1000, 1000);
            byte[] bytes = new byte[1024];
            // Exits when finishSpeed sets the flag (normally after maxCount samples) or when read
            // returns -1 at end of stream.
            while (!mIsStopSpeed) {
                long byteReadCount = in.read(bytes, 0, 1024);//返回最多一次读取的字节数。值-1表明已到达流的末尾，流中没有更多的数据。
                if (byteReadCount == -1) {
                    break;
                }
                curLen += byteReadCount;
            }
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (uc != null) {
                    uc.getInputStream().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on success, on a short file and on failure, so the listener always gets a
            // result. If the timer already reported, the sent flag makes this call do nothing.
            handleResultSpeed(true);
        }
    }

    /**
     * 开始网速测试
     */
    public void startSpeed() {
        if (mIsStopSpeed) {
            return;
        }
        // The start callback fires before the ping, even if the download is later skipped.
        if ((speedListener != null)) {
            speedListener.startSpeed();
        }
        //初始化
        mSpeedCount = 0;
        mIsStopSpeed = false;
        mIsResultSent = false;
        mTotalSpeeds = new SparseArray<>();
        // The download runs only if the ping succeeded or was skipped and a speed listener exists.
        // Otherwise no finishSpeed callback is made.
        boolean isPingDelay = pingDelay(pingCmd);
        if (isPingDelay && speedListener != null) {
            speed();
        }
    }

    /**
     * 结束测试速度
     */
    public void finishSpeed() {
        mIsStopSpeed = true;
        if (mTimer != null) {
            // Cancelling stops any further samples. This is also reached from the timer thread
            // through handleResultSpeed.
            mTimer.cancel();
        }
    }

    //ping延迟测试
    private boolean pingDelay(String cmd) {
        // With no delay listener or no command, the ping is skipped and counted as success.
        if (delayListener == null || TextUtils.isEmpty(cmd)) {
            return true;
        }
        try {
            NetworkDelayRunnable pingRunnable = new NetworkDelayRunnable(cmd);
            Thread pingThread = new Thread(pingRunnable);
            pingThread.start();
            // Waits at most five seconds, then reads whatever the runnable holds.
            pingThread.join(5 * 1000);//五秒钟
            final String delayTxt = pingRunnable.getDelayTime();
            delayListener.delayResult(delayTxt);
            return pingRunnable.isPingSucc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception, such as an interrupt during join, counts as a failed ping, so no download
        // follows.
        return false;
    }

    private void handleSpeed(long speed) {
        // Runs on the timer thread. With maxCount 10, the tenth tick stores index 9, the count
        // becomes 10, and the test is finished.
        if (mSpeedCount < maxCount) {
            mTotalSpeeds.put(mSpeedCount, speed);
            mSpeedCount++;
            if (speedListener != null) {
                String[] formatSpeed = NetUtils.formatSpeed(speed);
                speedListener.speeding(speed, formatSpeed[0] + formatSpeed[1]);
                DLogUtils.d("NetSpeed", "count = " + mSpeedCount + ", Speed = " + formatSpeed[0] + formatSpeed[1]);
            }
        }
        handleResultSpeed(mSpeedCount >= maxCount);
    }

    private synchronized void handleResultSpeed(boolean speedContro) {
        // Can be called twice, from the timer and from the finally block in speed(); only the
        // first call reports finishSpeed to the listener.
        if (speedContro) {
            // Called on every finishing call, even a repeated one, before the sent check.
            finishSpeed();
            if (mIsResultSent) {
                return;
            }
            mIsResultSent = true;
            long allSpeed = 0;
            for (int i = 0; i < mTotalSpeeds.size(); i++) {
                allSpeed += mTotalSpeeds.get(i);
            }
            if (speedListener != null) {
                if (mTotalSpeeds.size() > 0) {
                    // Example: samples of 1048576 and 2097152 average 1572864, labelled
                    // "1.50mb/s".
                    final long avgSpeed = allSpeed / mTotalSpeeds.size();
                    String[] formatSpeed = NetUtils.formatSpeed(avgSpeed);
                    speedListener.finishSpeed(avgSpeed, formatSpeed[0] + formatSpeed[1]);
                    DLogUtils.d("NetSpeed", "测试文件大小 = " + CommonUtil.formatFileSize(curLen) + ", 平均网速 Speed = " + formatSpeed[0] + formatSpeed[1]);
                } else {
                    // Reached when no sample was taken, for example when the connection failed or
                    // the file ended within the first second.
                    speedListener.finishSpeed(0, "0kb/s");
                }
            }
        }
    }

    /**
     * Defaults are the built-in ping host, the built-in test file URL and 10 samples.
     */
    public static final class Builder {
        private static final String DEFAULT_CMD = "speedtest.example";
        private static final String DEFAULT_URL = "https://speedtest.example/Android/appVersion/81703/release-8.17.03_aligned_signed_huawei.apk";
        private static final int MAX_COUNT = 10;
        private String pingCmd;//ping命令行
        private String url;//请求url
        private int maxCount;//测试次数
        private NetDelayListener delayListener;//网络延迟监听
        private NetSpeedListener speedListener;//网络速度监听

        public Builder() {
            pingCmd = DEFAULT_CMD;
            url = DEFAULT_URL;
            maxCount = MAX_COUNT;
        }

        public Builder setPingCmd(String ping) {
            pingCmd = ping;
            return this;
        }

        public Builder setSpeedUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSpeedCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setNetDelayListener(NetDelayListener listener) {
            delayListener = listener;
            return this;
        }

        public Builder setSpeedListener(NetSpeedListener listener) {
            speedListener = listener;
            return this;
        }

        private void applyConfig(NetSpeedManager manager) {
            if (!TextUtils.isEmpty(pingCmd)) {
                // "-c 3" makes ping send three packets.
                manager.pingCmd = "ping -c 3 " + pingCmd;
            }
            if (!TextUtils.isEmpty(url)) {
                manager.testUrl = url;
            }
            // A count of 0 is skipped, which leaves the manager at 0. The first tick then finishes
            // with no samples and reports "0kb/s".
            if (maxCount != 0) {
                manager.maxCount = maxCount;
            }
            if (delayListener != null) {
                manager.delayListener = delayListener;
            }
            if (speedListener != null) {
                manager.speedListener = speedListener;
            }
        }

        public NetSpeedManager builder() {
            // Each call creates a new manager, so one Builder can produce several single-use
            // managers.
            NetSpeedManager manager = new NetSpeedManager();
            applyConfig(manager);
            return manager;
        }
    }
}

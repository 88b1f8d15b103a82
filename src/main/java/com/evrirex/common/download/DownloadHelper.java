/*
 * Client side of a Messenger link to DownloadService, kept as one process-wide instance. Each
 * public request stores its arguments in fields: module names, single-file params, a batch list or
 * a live-room id. Most requests also make a task id and register the observer under it. The
 * request is then sent at once if the service Messenger exists; otherwise the service is bound and
 * onServiceConnected replays what the fields hold. Replies arrive on the main looper in
 * MessageHandler, which routes them to the observer found by the bundle's task id; success and
 * failure then drop that observer.
 */
package com.evrirex.common.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Message.what
 * 101 client->service 模块下载
 * 102 client->service 进入直播间
 * 103 client->service 单一文件下载
 * 104 client->service 停止下载
 * 105 client->service 批量下载
 * 106 client->service 延迟批量下载
 * 107 client->service 退出直播间
 * 201 service->client handleWaiting 请稍候
 * 202 service->client handlePercent 调整进度
 * 203 service->client handleSuccess 下载完毕
 * 204 service->client handleFailure 下载失败
 * 305/306 client->service 开始/结束限速
 */

public class DownloadHelper{

    /**
     * Delay in milliseconds before retryRunnable re-sends a module request after a 201 (waiting)
     * reply.
     */
    private static final int DELAY_TIME = 500;
    public static final int DANMU_TYPE = 0;
    public static final int COURSE_TYPE = 1;
    private static DownloadHelper helper = null;
    private Context context = null;
    /**
     * Set while a bind is in flight and cleared by every connection callback, so repeated requests
     * before connecting start only one bind.
     */
    private boolean binding = false;
    /**
     * The last connection passed to bindService; startBindService unbinds it before binding a new
     * one.
     */
    private DownConnection connection = null;
    /**
     * The client Messenger wraps MessageHandler and goes out as replyTo on each request, which is
     * how the service replies to this object.
     */
    private DownloadHelper(Context context) {
        this.context = context;
        client = new Messenger(new MessageHandler());
        observers = new ConcurrentHashMap<>();
    }

    /**
     * Activity contexts are swapped for the application context, so the long-lived instance does
     * not hold an Activity. The double-checked lock creates the instance once, and the context
     * passed on later calls is ignored.
     */
    public static DownloadHelper getInstance(Context context) {
        if(context instanceof Activity){
            context = context.getApplicationContext();
        }
        if(helper == null) {
            synchronized (DownloadHelper.class) {
                if (helper == null) {
                    helper = new DownloadHelper(context);
                }
            }
        }
        return helper;
    }

    /**
     * Callbacks run on the main thread because MessageHandler uses the main looper.
     */
    public interface Observer {
        void onPercent(int percent, long bytes, long total);
        void onFailure();
        void onSuccess();
    }

    /**
     * A V2 observer gets the base int onPercent first, then this overload with the URL and the
     * download count and total from the reply.
     */
    public interface ObserverV2 extends Observer{
        void onPercent(String downloadUrl, double percent, long bytes, long total, int downloadCount, int downloadTotalCount);
    }
    /**
     * A V3 observer also gets the base onPercent first, then this one with the speed and its
     * formatted text.
     */
    public interface ObserverV3 extends Observer{
        void onPercent(double percent, long bytes, long total, long currentSpeed, String currentSpeedFormat);
    }
    /** 属性 */
    private Messenger server = null;
    private Messenger client = null;
    /**
     * Module names of the current task, sent with code 101; sendDownloads prefers them over
     * params.
     */
    private String[] modules = null;//模块过程
    /**
     * Single-file request as {fileId, url, fileSize, filePath}, sent with code 103 when modules is
     * null.
     */
    private String[] params = null;//下载单源
    /**
     * Task id of the latest request; it keys that request's observer and is the id used by
     * handleFailure() and stopDownload.
     */
    private String clientId = null;
    /**
     * Read from AnimationUtils.currentAnimationTimeMillis and set only by the module downloadNow;
     * handleWaiting measures its 15 s limit from it.
     */
    private long startTime = 0;//断定服务可用性的开始启动时间
    /**
     * Room id waiting to go out with code 102; sendEnterLive sets it back to null after each send.
     */
    private String mLiveId = null;
    private String mPreloadUrl = null;
    private boolean isLiving = false;
    private boolean isModeChange = false;
    /**
     * Pending batch; each of the three batch senders sends it and then sets it to null.
     */
    private ArrayList<? extends Parcelable> list = null;
    /**
     * When onServiceConnected replays the list, batchStop picks the stop message (104); otherwise
     * batchNow picks 105 over the delayed 106.
     */
    private boolean batchNow = true;
    private boolean batchStop = false;
    private int type;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Observers by task id. Entries are removed on success or failure, so a task that never gets
     * either reply keeps its observer here.
     */
    private Map<String, Observer> observers;
    // 服务尚未就绪时重发模块下载请求
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a module task is re-sent; a single-file task, or one that has been cleared,
            // ends the retry.
            if(modules != null && clientId != null) {
                sendDownloads();
            }
        }
    };

    /**
     * Binding is asynchronous, so requests wait in fields until onServiceConnected. unbindService
     * throws IllegalArgumentException when the old connection is no longer registered; the catch
     * lets the new bind still happen. BIND_AUTO_CREATE starts the service if needed.
     */
    private void startBindService() {
        if(binding){
            return;
        }
        ResourcesPrinter.print("startBindService");
        binding = true;
        Intent intent = new Intent(context, DownloadService.class);
        if(connection != null) {
            try {
                context.unbindService(connection);
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        DownConnection conn = new DownConnection();
        connection = conn;
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);   //绑定服务

    }

    private class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            data.setClassLoader(Thread.currentThread().getContextClassLoader());
            String id;
            // A reply without a non-empty task id is dropped whatever its code, including 201.
            if(data == null || !data.containsKey("task")){
                id = "";
            }else{
                id = data.getString("task");
            }
            if(TextUtils.isEmpty(id)){
                return;
            }
            // Code 201 ignores the id and retries the current task; codes 202 to 204 act on the
            // observer for the given id.
            if(msg.what == 201) {
                handleWaiting();
            } else if(msg.what == 202) {
                handlePercent(id, data);
            } else if(msg.what == 203) {
                msg.getData().setClassLoader(Thread.currentThread().getContextClassLoader());
                handleSuccess(id);
            } else if(msg.what == 204) {
                handleFailure(id);
            }
        }
    }

    private class DownConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            ResourcesPrinter.print("onServiceConnected");
            binding = false;
            server = new Messenger(service);
            // Replays a module or single-file request stored while unbound. clientId alone is not
            // enough, because batch requests also set it.
            if(clientId != null && (modules != null || params != null)) {
                sendDownloads();
            }
            // The two live checks never both run, since one needs mLiveId to be null and the other
            // needs it non-null. With no room id and isLiving false, a 102 with a null liveId is
            // still sent on connect.
            if(mLiveId == null){
                if(!isLiving){
                    sendEnterLive();
                }
            }
            if(mLiveId != null) {
                sendEnterLive();
            }
            // The batch list is cleared once sent, so a reconnect does not send it again.
            if (list != null && batchStop){
                // Each batch sender sets list to null, so at most one of these three runs per
                // connect, in the order stop, immediate, delayed.
                stopBusinessDownloads();
            }
            if (list != null && batchNow){
                sendBusinessDownloads();
            }
            if (list != null && !batchNow){
                sendDelayBusinessDownloads();
            }

        }

        /**
         * Logs the lost task's files, clears server so the next request binds again, and fails the
         * current task's observer.
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if(clientId != null) {
                String[] files = modules != null ? modules : params;
                DownloadLogger.appAttach_seriveDie(clientId, files);
            }
            binding = false;
            server = null;
            handleFailure();
        }

        /**
         * Handled the same way as onServiceDisconnected.
         */
        @Override
        public void onBindingDied(ComponentName componentName) {
            if(clientId != null) {
                String[] files = modules != null ? modules : params;
                DownloadLogger.appAttach_seriveDie(clientId, files);
            }
            binding = false;
            server = null;
            handleFailure();
        }

    }

    /**
     * Missing bundle keys read as 0 or null. Every observer gets the int-percent form; a V2 or V3
     * observer then also gets its own overload, and V2 is checked first when an observer is both.
     */
    private void handlePercent(String cid, Bundle bundle) {
        Observer observer = getObserver(cid);
        if(observer == null || bundle == null) {
            return;
        }
        String downUrl = bundle.getString("downloadUrl");
        int percent = bundle.getInt("percent");
        double percentDouble = bundle.getDouble("doublePercent");
        long received = bundle.getLong("received");
        long filesize = bundle.getLong("filesize");
        int downloadCount = bundle.getInt("downloadCount");
        int total = bundle.getInt("downloadTotalCount");
        long currentSpeed = bundle.getLong("currentSpeed");

        XesLog.d("DownloadTestActivity", cid + " , --- " + observer.toString() + ", url = " + downUrl);
        observer.onPercent(percent, received, filesize);
        if (observer instanceof ObserverV2){
            ((ObserverV2) observer).onPercent(downUrl, percentDouble, received, filesize, downloadCount, total);
            XesLog.d("DownloadTest1Activity", "url" + downUrl + "percentDouble" + percentDouble + "received" + received + "filesize" + filesize + "downloadCount " + downloadCount + "total" + total);
        } else if (observer instanceof ObserverV3){
            ((ObserverV3) observer).onPercent(percentDouble, received, filesize, currentSpeed, CommonUtil.formatFileSize(currentSpeed));
        }
    }

    private void handleWaiting() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // For example, if a 201 arrives 3 s after startTime, the module request is re-sent in 500
        // ms; at 15 s or later the task is logged and failed instead.
        if(now - startTime >= 15 * 1000){
            DownloadLogger.appAttach_noconfig(clientId, modules);
            handleFailure();
        }else{
            handler.postDelayed(retryRunnable, DELAY_TIME);
        }
    }

    /**
     * Fails the current task, not the id carried by a reply.
     */
    private void handleFailure() {
        handleFailure(clientId);
    }

    private void handleFailure(String cid) {
        // Removing the retry first keeps a failed task from being sent again.
        handler.removeCallbacks(retryRunnable);
        Observer observer = getObserver(cid);
        if(observer != null) {
            observer.onFailure();
        }
        // The null check is needed because ConcurrentHashMap rejects null keys.
        if(observers != null && cid != null) {
            observers.remove(cid);
        }
    }

    private void handleSuccess(String cid) {
        Observer observer = getObserver(cid);
        if(observer != null) {
            observer.onSuccess();
        }
        XesLog.d("DownloadTest1Activity", "clientId" + cid);
        if(observers != null) {
            observers.remove(cid);
        }
    }

    private void putObserver(String clientId, Observer observer) {
        if(observers == null) {
            observers = new ConcurrentHashMap<>();
        }
        observers.put(clientId, observer);
    }

    private Observer getObserver(String clientId) {
        if(observers == null) {
            return null;
        }
        // ConcurrentHashMap.get throws NullPointerException for a null id, for example on a
        // failure after cancleHistory; the catch turns that into no observer.
        try {
            return observers.get(clientId);
        } catch(Throwable e) {
            return null;
        }
    }

    private void sendDownloads() {
        String[] files;
        int what;
        // A module request uses code 101, otherwise a single file uses 103, as in the class table.
        if(modules != null) {
            files = modules;
            what = 101;
        } else {
            files = params;
            what = 103;
        }
        // A RemoteException is logged with the files and reported through handleFailure for the
        // current task.
        try {
            Message message = Message.obtain();
            message.what = what;
            Bundle data = new Bundle();
            data.putString("task", clientId);
            data.putStringArray("data", files);
            message.setData(data);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendDownloads right");
        } catch(RemoteException e) {
            DownloadLogger.appAttach_clientErr(clientId, files);
            handleFailure();
        }
    }

    /**
     * Sends 106 without a type. list is set to null even if the send throws, so a failed batch is
     * not replayed.
     */
    private void sendDelayBusinessDownloads() {
        try {
            Message message = Message.obtain();
            message.what = 106;
            Bundle data = new Bundle();
            data.putString("task", clientId);
            data.setClassLoader(Thread.currentThread().getContextClassLoader());
            data.putParcelableArrayList("businesslist", list);
            message.setData(data);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendDownloads right");
        } catch(RemoteException e) {
            handleFailure();
        }
        list = null;
    }

    /**
     * Sends 104 with the type and list; stopDownload uses the same code without a list to stop one
     * task.
     */
    private void stopBusinessDownloads() {
        try {
            Message message = Message.obtain();
            message.what = 104;
            Bundle data = new Bundle();
            data.putString("task", clientId);
            data.putInt("type", type);
            data.setClassLoader(Thread.currentThread().getContextClassLoader());
            data.putParcelableArrayList("businesslist", list);
            message.setData(data);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendDownloads right");
        } catch(RemoteException e) {
            handleFailure();
        }
        list = null;
    }


    private void sendBusinessDownloads() {
        try {
            Message message = Message.obtain();
            message.what = 105;
            Bundle data = new Bundle();
            data.putString("task", clientId);
            data.putInt("type", type);
            data.setClassLoader(Thread.currentThread().getContextClassLoader());
            data.putParcelableArrayList("businesslist", list);
            message.setData(data);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendDownloads right");
        } catch(RemoteException e) {
            handleFailure();
        }
        list = null;
    }
    /**
     * The bundle keys, "preloadUlr" included, must match what the service reads. Only mLiveId is
     * reset here, so a reconnect does not resend the room; the preload URL and mode flag stay set.
     */
    private void sendEnterLive() {
        try {
            Message message = Message.obtain();
            message.what = 102;
            Bundle data = new Bundle();
            data.putString("liveId", mLiveId);
            data.putString("preloadUlr", mPreloadUrl);
            data.putBoolean("isModeChange", isModeChange);
            message.setData(data);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendEnterLive right");
        } catch(RemoteException e) {
            ResourcesPrinter.print("sendEnterLive fatal");
            e.printStackTrace();
        }
        //重置此变量
        mLiveId = null;
    }

    /**
     * Drops the current module or single-file task and any pending retry. Its observer stays in
     * the map until a reply for its id arrives.
     */
    private void cancleHistory() {
        handler.removeCallbacks(retryRunnable);
        modules = null;
        params = null;
        clientId = null;
    }

    /**
     * 下载（阻断），
     *
     * @param pos 原子模块
     * @return taskid
     */
    public String downloadNow(String pos, @Nullable Observer observer) {
        if(pos != null) {
            // Wraps one module name in an array; a null name returns null and sends nothing.
            return downloadNow(new String[] {pos}, observer);
        } else {
            return null;
        }
    }

    /**
     * 下载（可以不阻断），
     *
     * @param pos 原子模块
     * @return taskid
     */
    public String downloadNow(String[] pos, @Nullable Observer observer) {
        if(pos == null || pos.length <= 0) {
            return null;
        }
        cancleHistory();
        modules = pos;
        // The id is a random UUID with '*' in place of '-', followed by the first module's name.
        clientId = UUID.randomUUID().toString().replace("-", "*") + pos[0];
        putObserver(clientId, observer);
        // Starts the 15 s window that handleWaiting checks.
        startTime = AnimationUtils.currentAnimationTimeMillis();
        // Sends at once when bound; otherwise onServiceConnected sends it from modules.
        if(server != null) {
            sendDownloads();
        } else {
            startBindService();
        }
        return clientId;
    }

    /**
     * 业务方法（可以不阻断），
     *
     * @return taskid
     */
    public String downloadBatchNow(int type, ArrayList<? extends Parcelable> list, Observer observer) {
        // Like the single and module paths, this clears the previous module or single-file task
        // and replaces clientId.
        cancleHistory();
        this.list = list;
        batchNow = true;
        batchStop = false;
        this.type = type;
        // Batch ids are a bare UUID with '*' in place of '-'.
        clientId = UUID.randomUUID().toString().replace("-", "*");
        putObserver(clientId, observer);
        if(server != null) {
            sendBusinessDownloads();
        } else {
            startBindService();
        }
        return clientId;
    }

    /**
     * 业务方法（可以不阻断），
     *
     * @return taskid
     */
    public String stopBatchNow(int type, ArrayList<? extends Parcelable> list) {
        // Unlike downloadBatchNow, this does not call cancleHistory, so modules and params stay
        // set.
        this.list = list;
        batchNow = true;
        this.type = type;
        // No observer is registered, so replies for this id are ignored; when unbound, the stop is
        // replayed on connect.
        batchStop = true;
        clientId = UUID.randomUUID().toString().replace("-", "*");
        if(server != null) {
            stopBusinessDownloads();
        } else {
            startBindService();
        }
        return clientId;
    }

    /**
     * 业务方法（可以不阻断），
     *
     * @return taskid
     */
    public String downloadBatchDelay(ArrayList<? extends Parcelable> list, Observer observer) {
        // Does not call cancleHistory, so module or single-file fields stay set; code 106 carries
        // no type.
        this.list = list;
        batchNow = false;
        batchStop = false;
        clientId = UUID.randomUUID().toString().replace("-", "*");
        putObserver(clientId, observer);
        if(server != null) {
            sendDelayBusinessDownloads();
        } else {
            startBindService();
        }
        return clientId;
    }

    public String downloadSingleNow(String fileId, String url, long fileSize, String filePath, Observer observer) {
        // Only fileId and filePath are required, so url may be empty. fileSize is sent as decimal
        // text; for example, 1024 becomes "1024".
        if(TextUtils.isEmpty(fileId) || TextUtils.isEmpty(filePath)) {
            return null;
        }
        cancleHistory();
        params = new String[] {fileId, url, String.valueOf(fileSize), filePath};
        clientId = UUID.randomUUID().toString().replace("-", "*");
        putObserver(clientId, observer);
        if(server != null) {
            sendDownloads();
        } else {
            startBindService();
        }
        return clientId;
    }

    /**
     * 课件下载入口
     *
     * @return taskid
     */
    public String downloadNow(String fileId, String url, long fileSize, String filePath, Observer observer) {
        // Same checks and steps as downloadSingleNow.
        if(TextUtils.isEmpty(fileId) || TextUtils.isEmpty(filePath)) {
            return null;
        }
        cancleHistory();
        params = new String[] {fileId, url, String.valueOf(fileSize), filePath};
        clientId = UUID.randomUUID().toString().replace("-", "*");
        putObserver(clientId, observer);
        if(server != null) {
            sendDownloads();
        } else {
            startBindService();
        }
        return clientId;
    }

    /**
     * 下载（停止）
     *
     * @param taskid
     */
    @Deprecated
    public void stopDownload(String taskid) {
        // Acts only on the current task and only while bound; it never binds. A send failure is
        // logged, but no observer is called.
        if(TextUtils.isEmpty(taskid)) {
            return;
        }
        if(!taskid.equals(clientId)) {
            return;
        }
        if(server == null) {
            return;
        }
        try {
            Message message = Message.obtain();
            message.what = 104;
            Bundle data = new Bundle();
            data.putString("task", taskid);
            message.setData(data);
            message.replyTo = client;
            server.send(message);
        } catch(RemoteException e) {
            DownloadLogger.appAttach_clientErr(taskid, 104);
        }
        return;
    }


    /**
     * 进入教室，进入直播间请求使用
     */
    public void getCourseWare(int liveId) {
        // Keeps the earlier preload URL and mode flag; for example, liveId 42 is sent as "42".
        mLiveId = String.valueOf(liveId);
        isLiving = true;
        if(server != null) {
            sendEnterLive();
        } else {
            startBindService();
        }

    }

    public void getCourseWare(String preloadUrl, int liveId, boolean isModeChange) {
        mPreloadUrl = preloadUrl;
        mLiveId = String.valueOf(liveId);
        isLiving = true;
        this.isModeChange = isModeChange;
        if(server != null) {
            sendEnterLive();
        } else {
            startBindService();
        }

    }

    /**
     * 退出教室
     */
    public void sendExitRoom() {
        // While unbound this only binds, and onServiceConnected has no replay for code 107.
        isLiving = false;
        mLiveId = null;
        if(server != null) {
            sendExitLive();
        } else {
            startBindService();
        }
    }

    private void sendExitLive() {
        try {
            Message message = Message.obtain();
            message.what = 107;
            Bundle data = new Bundle();
            message.setData(data);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendExitLive right");
        } catch(RemoteException e) {
            ResourcesPrinter.print("sendExitLive fatal");
            e.printStackTrace();
        }
    }

    /**
     * 限速
     */
    public void startLimitSpeed(){
        // Passes 0 as the byte rate. While unbound the call only binds, and the limit is not
        // replayed on connect.
        if(server != null) {
            limitSpeed(305, 0);
        }else{
            startBindService();
        }
    }

    public void startLimitSpeed(int bytesPerSecond){
        if(server != null) {
            limitSpeed(305, bytesPerSecond);
        }else{
            startBindService();
        }
    }

    public void endLimitSpeed(){
        if(server != null) {
            limitSpeed(306, 0);
        }else{
            startBindService();
        }
    }

    /**
     * Failures of any kind are printed and ignored, and no observer is told.
     */
    private void limitSpeed(int what, int bytesPerSecond) {
        try {
            Message message = Message.obtain();
            message.what = what;
            Bundle data = new Bundle();
            data.putInt("limitSpeed",bytesPerSecond);
            message.setData(data);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print(what == 306 ? "开始" : "结束" + "限速");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Runs a singleton that collects monitoring data for the app and passes every record to
 * UnifyLog.writeMonitor. During init it fills a static shared parameter object from device info
 * and init arguments, and reads a stored property JSON that sets the sample interval, the channel
 * levels and whether network records are kept. It also registers an activity callback that keeps
 * the last resumed activity name as the current scene, sets up KOOM heap monitoring, and posts
 * setup of the crash module to the main thread. Each public write method drops its input until
 * init has stored a context and set isInit. It then refreshes the time-varying fields of the
 * shared parameters, attaches them, serializes to JSON and hands the result to realWriteLog.
 * Crashes reported by the crash module are copied and sent back through writeCrash.
 */
package com.evrirex.lib.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.kwai.koom.javaoom.KOOM;
import com.kwai.koom.javaoom.KOOMProgressListener;
import com.kwai.koom.javaoom.common.KConfig;
import com.kwai.koom.javaoom.common.KLog;
import com.kwai.koom.javaoom.common.KUtils;
import com.kwai.koom.javaoom.report.HprofUploader;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.os.XesDeviceYearClass;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.entity.AppCrashEntity;
import com.evrirex.lib.monitor.entity.AppMonitorNetEntity;
import com.evrirex.lib.monitor.entity.AppMonitorNetworkEntity;
import com.evrirex.lib.monitor.entity.AppMonitorTraceEntity;
import com.evrirex.lib.monitor.entity.MonitorPropertyEntity;
import com.evrirex.lib.monitor.xcrash.CrashInfo;
import com.evrirex.lib.monitor.xcrash.CrashMonitorCallback;
import com.evrirex.lib.monitor.xcrash.CrashUtils;
import com.evrirex.lib.monitor.xcrash.XCrashModule;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogUtil;
import com.evrirex.lib.xesmonitor.BaseMonitorTask;
import com.evrirex.lib.xesmonitor.GlobalSampleTask;
import com.evrirex.lib.xesmonitor.SlowMethodMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorUtils;
import com.evrirex.lib.xesmonitor.crash.CrashMonitorTask;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to obtain a monitor.
     */
    private static final AppMonitor ourInstance = new AppMonitor();

    private MonitorLogUpdateCallback mUpdateLogCallback;

    public static AppMonitor getInstance() {
        return ourInstance;
    }

    private Context mContext;

    private MonitorConfig mConfig;

    private MonitorStatusChangeListener monitorStatusChangeListener;
    private boolean isMainProcess = false;
    /**
     * Default level 3 for channels listed in the stored property and for all others; init replaces
     * each with a nonzero stored value, and level 4 turns network capture off.
     */
    private int channellv = 3;
    private int disablelv = 3;
    /**
     * True only when the stored channel list contains the channel passed to init.
     */
    private boolean isChannel = false;
    private boolean isEnableNet = true;//是否采集网络请求

    /**
     * Takes effect only when called before init, because init and buildPublicParams read mOpenHttp
     * once.
     */
    public void setXLogHttpLogOpen(boolean mOpenHttp) {
        this.mOpenHttp = mOpenHttp;
    }

    private boolean mOpenHttp = false;

    public void setMonitorLogUpdateCallback(MonitorLogUpdateCallback updateLogCallback) {
        mUpdateLogCallback = updateLogCallback;
    }

    public interface MonitorCallBack {
        void onPublishParam(XrsLogPublicParam xesLogPublicParams);
    }

    /**
     * Volatile because the write methods read it on pool threads; init sets it as its last step.
     */
    protected volatile boolean isInit = false;
    private MonitorPropertyEntity monitorPropertyEntity;

    private static final boolean SHOW_LOG = true;
    /**
     * One static object shared by every record: the setters, buildPublicParams and
     * prepareTempParameter mutate it, and writers attach it by reference just before serializing.
     */
    public static final XrsLogPublicParam mXesLogPublicParams = new XrsLogPublicParam();

    /**
     * Class name of the most recently resumed activity; null until the first resume.
     */
    private String mCurrentScene;

    private AppMonitor() {
    }

    private MonitorCallBack mCallback;
    private IHprofUploader mHprofUploader;

    /**
     * Stores the callback, context and config first, because buildPublicParams reads mContext, and
     * the later steps read mConfig and the stored property. Calling it again re-registers the
     * activity callback and re-runs all setup.
     */
    public AppMonitor init(final Application application, MonitorConfig config, boolean isMainProcess, String processName, String channel, String versionName, OkHttpClient client, IExtParamsGetter iExtParamsGetterCallback, MonitorLogUpdateCallback updateLogCallback) {
        mUpdateLogCallback = updateLogCallback;
        mContext = application;
        mConfig = config;

        this.isMainProcess = isMainProcess;

        MonitorProperty.setHttpClient(client);
        MonitorDebugLog.d("monitor init start");

        // Keeps only the text after the last colon, so "app:push" becomes "push", while "app"
        // (index -1) or ":x" (index 0) becomes "". A null or empty name is passed on unchanged.
        if (!TextUtils.isEmpty(processName)) {
            int index = processName.lastIndexOf(":");
            if (index > 0) {
                processName = processName.substring(index + 1);
            } else {
                processName = "";
            }
        }

        registActivityLifecycleCallbacks(application);
        buildPublicParams(channel, versionName, processName);

        // The main process requests the property only when the HTTP log switch is on; every other
        // process always requests it.
        if (isMainProcess) {
            if (mOpenHttp) { //打开日志
                //获取监控平台标志
                MonitorProperty.getMonitorProperty(application, versionName);
            }
        } else {
            //获取监控平台标志
            MonitorProperty.getMonitorProperty(application, versionName);
        }
        // The values below come from the string stored under property_sp_key. When it is empty,
        // the defaults declared on the fields stay in force.
        String jsonString = MonitorSpUtils.getInstance().getString2Sp("property_sp_key");
        if (!TextUtils.isEmpty(jsonString)) {
            Log.i(TAG, jsonString);
            MonitorPropertyEntity entity = new Gson().fromJson(jsonString, MonitorPropertyEntity.class);
            monitorPropertyEntity = entity;
            if (entity != null) {
                // Converts the sample loop time to milliseconds by multiplying by 1000, so 30
                // becomes 30000.
                GlobalSampleTask.internal = entity.getSampleLoopTime() * 1000;
                if (monitorPropertyEntity != null) {                    //判断是否全局采样上报
                    // A stored zero means "not set" and keeps the default of 3; the same holds for
                    // disablelv below.
                    if(monitorPropertyEntity.getChannellv()!=0){
                        channellv = monitorPropertyEntity.getChannellv();
                    }
                    if(monitorPropertyEntity.getDisablelv()!=0){
                        disablelv = monitorPropertyEntity.getDisablelv();
                    }
                    // A null or empty channel list leaves isChannel false, so disablelv is the
                    // level that counts.
                    if (monitorPropertyEntity.getChannels() != null && !monitorPropertyEntity.getChannels().isEmpty()) {
                        if (monitorPropertyEntity.getChannels().contains(channel)) {
                            isChannel = true;
                        }
                    }
                }
            }
        }
        // Guarantees a non-null entity after init, so initKoom, initOOM and
        // getMonitorPropertyEntity callers never see null.
        if (monitorPropertyEntity == null) {
            monitorPropertyEntity = new MonitorPropertyEntity();
        }

        // Slow-method stack monitoring starts only in non-publish builds or for a user matched by
        // hitDebugUser.
        if (!config.isPublish() || BaseMonitorTask.hitDebugUser()) {
            SlowMethodMonitor slowMethodMonitor = new SlowMethodMonitor();
            slowMethodMonitor.monitorStack();
        }
        MonitorDebugLog.d("monitor init initkoom");
        initKoom(application);
        initXCrash(application, config.isPublish(), config.getCrashControl(), iExtParamsGetterCallback);
        String sss = "channellv :" + channellv + " disablelv :" + disablelv;
        // Reports the final levels through the update callback, if one was given.
        MonitorLogUpdateCallback mLogUpdateCallback = AppMonitor.this.mUpdateLogCallback;
        if (null != mLogUpdateCallback) {
            mLogUpdateCallback.onLog("AppMonitor_channellv", "" + sss);
        }

        // Network capture is off when the level for this device's group is 4. For example, a
        // listed channel with channellv 4 disables it, and so does an unlisted channel with
        // disablelv 4. Any other combination leaves it on.
        if( (isChannel&&channellv ==4) ||(!isChannel&&disablelv==4)){
            isEnableNet = false;
        }
        // Set only after every step above, so write calls made during init are dropped rather than
        // logged with half-built parameters. Crash-module setup is posted, so it may finish after
        // this point.
        isInit = true;
        MonitorDebugLog.d("monitor init success");

        return this;
    }

    /**
     * Does nothing unless the stored property enables KOOM v2. The heap ratio defaults to 85 and
     * accepts a stored value only from 0 to 100. For example, "70" gives 70, while "120" or a
     * value that does not parse keeps 85.
     */
    private void initKoom(Application application) {
        MonitorDebugLog.d("monitor init init koom start");

        if (monitorPropertyEntity != null && monitorPropertyEntity.isOpenKoomV2()) {
            try {
                String processName;
                processName = KUtils.getProcessName();

                KOOM.init(application);
                float heapRatio = 85f;
                if (monitorPropertyEntity != null) {
                    try {
                        float heapRatioV = Float.parseFloat(monitorPropertyEntity.getHeapRatio());
                        if (heapRatioV >= 0 && heapRatioV <= 100) {
                            heapRatio = heapRatioV;
                        }

                    } catch (Exception e) {
                        MonitorDebugLog.d(e.getMessage());
                    }
                }
                MonitorDebugLog.d("koom heapRatio :" + heapRatio);
                // Skips configuration in a process whose name ends with heap_analysis, which the
                // inline note calls the dump process, so it is not set up twice.
                if (!processName.endsWith("heap_analysis")) { //排除dump进程重复初始化
                    // Dumps go under an xesoom folder in the external cache dir. If that dir is
                    // unavailable, the resulting exception is caught by the Throwable handler
                    // below, after KOOM.init has already run.
                    KConfig kConfig = new KConfig.KConfigBuilder()
                            .heapRatio(heapRatio)
                            .rootDir(application.getExternalCacheDir().getAbsolutePath() + File.separator + "xesoom/")
                            .processName(processName)
                            .build();
                    KOOM.getInstance().setKConfig(kConfig);
                    // Forwards KOOM output to XesLog under the tag "KOOM", with KOOM's own tag
                    // prepended to each message.
                    KOOM.getInstance().setLogger(new KLog.KLogger() {
                        @Override
                        public void i(String tag, String message) {
                            XesLog.it("KOOM", tag+" : "+message);
                        }

                        @Override
                        public void d(String tag, String message) {
                            XesLog.dt("KOOM", tag+" : "+message);
                        }

                        @Override
                        public void e(String tag, String message) {
                            XesLog.et("KOOM", tag+" : "+message);
                        }
                    });
                    MonitorDebugLog.d("koom :initKoom :" + processName);
                    // Hands each dump file to the uploader set through setHprofUploader; with none
                    // set, the file is only logged. Returning false from deleteWhenUploaded keeps
                    // the file on disk.
                    KOOM.getInstance().setHprofUploader(new HprofUploader() {
                        @Override
                        public void upload(File file) {
                            MonitorDebugLog.d("koom  upload " + file.getAbsolutePath());
                            if (mHprofUploader != null) {
                                mHprofUploader.upload(file);
                            }
                        }

                        @Override
                        public boolean deleteWhenUploaded() {
                            return false;
                        }
                    });
                }


            } catch (Throwable e) {
                e.printStackTrace();
                MonitorDebugLog.d("koom init  error " + e.getMessage());
            }
            MonitorDebugLog.d("koom init success");
        }
    }

    /**
     * Asks KOOM for a manual trigger, then logs each progress stage name at error level.
     */
    public void testKoom() {
        KOOM.getInstance().manualTrigger();
        KOOM.getInstance().setProgressListener(new KOOMProgressListener() {
            @Override
            public void onProgress(KOOMProgressListener.Progress progress) {
                Log.e("AppMonirot", progress.name());
            }
        });
    }

    private void initOOM() {
        // Installs the OOM handler in non-publish builds, and in publish builds only when the
        // stored property enables hprof dumps. It needs mConfig and the property entity, so it
        // only works after init.
        if ((mConfig.isPublish() && monitorPropertyEntity.isOpenDumpHprof()) || !mConfig.isPublish()) {
            OOMExceptionhandler.init();
        }
    }

    private void initXCrash(final Application context, final boolean publish, final String crashControl, final IExtParamsGetter iExtParamsGetterCallback) {
        // Posting to the main looper means the crash module starts later, not inside init. Until
        // then mCrashContrl keeps its default of "1".
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Loger.d(TAG, "initXCrash");
                mCrashContrl = crashControl;
                XCrashModule.init(context, publish, iExtParamsGetterCallback, crashMonitorCallback);
            }
        });
    }

    /**
     * Crash control value: only "1" lets onCrash report crashes, and any other value drops every
     * entry.
     */
    private String mCrashContrl = "1";

    /**
     * Bridge between the crash module and this class. It supplies the current scene and the shared
     * parameters, and turns reported crashes into monitor records.
     */
    private final CrashMonitorCallback crashMonitorCallback = new CrashMonitorCallback() {

        @Override
        public void onCrash(List<CrashInfo> crashList) {
            // A null list is ignored. The try covers the whole loop, so an exception while
            // handling one entry also skips the entries after it.
            if (crashList != null) {
                try {
                    Loger.d(TAG, "handleCrash run " + crashList.size() + " " + mCrashContrl);
                    for (CrashInfo info : crashList) {

                        if(!TextUtils.isEmpty(mCrashContrl) && "1".equals(mCrashContrl)){
                            // Also writes each crash as an AppCrash performance event when
                            // CrashUtils builds a map for it.
                            Map<String, Object> crashMap = CrashUtils.setCrashInfo(info);
                            if (crashMap != null) {
                                UnifyLog.writePerfromLog("AppCrash", crashMap, "event", true);
                            }
                            Loger.d(TAG, "handleCrash:" + info);
                            // Copies the fields into a new CrashInfo. The four native fields and
                            // aboutMessage are copied only for the crash type "native", and stay
                            // at their defaults for other types.
                            CrashInfo crashInfo = new CrashInfo();
                            if ("native".equals(info.crashType)) {
                                crashInfo.nativeCrashStack = info.nativeCrashStack;
                                crashInfo.nativeCrashSignal = info.nativeCrashSignal;
                                crashInfo.nativeCrashBacktrace = info.nativeCrashBacktrace;
                                crashInfo.nativeCrashCode = info.nativeCrashCode;
                                crashInfo.aboutMessage = info.aboutMessage;
                            }
                            crashInfo.crashMessage = info.crashMessage;
                            crashInfo.javaCrashStacktrace = info.javaCrashStacktrace;
                            crashInfo.crashType = info.crashType;
                            crashInfo.processId = info.processId;
                            crashInfo.processName = info.processName;
                            crashInfo.threadId = info.threadId;
                            crashInfo.threadName = info.threadName;
                            crashInfo.startTime = info.startTime;
                            crashInfo.crashTime = info.crashTime;
                            Loger.d(TAG, "initXCrash onCrash: " + crashInfo);
                            // Type 4 marks the record as a crash. writeCrash then adds the scene
                            // and the public parameters.
                            AppMonitor.this.writeCrash(new AppCrashEntity(4, crashInfo));
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "handleCrash" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String getActivityName() {
            return mCurrentScene;
        }

        @Override
        public void onRunningCrash() {
            // Forwards to the callback set by setCrashCallback, if any.
            Loger.d(TAG, "handleCrash onRunningCrash");
            if (mCrashCallback != null) {
                mCrashCallback.onRunningCrash();
            }
        }

        @Override
        public XrsLogPublicParam getPublicParams() {
            return mXesLogPublicParams;
        }
    };

    private XCrashCallback mCrashCallback;

    /**
     * 通过异步方式获取IP信息
     */
    private void getIpInfo(final boolean isMainProcess) {
        // Fills the IP, ISP, city and region fields in the background. The main process tries a
        // live lookup first and saves it; if that fails it uses the saved record, then
        // IpAndDnsUtils. Other processes start from the saved record and never save.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (isMainProcess) {
                    IpInfo infoBySync = IpUtils.getIpAndDnsBySync();

                    if (mXesLogPublicParams != null) {
                        if (infoBySync != null) {
                            mXesLogPublicParams.ci = infoBySync.getIp();
                            mXesLogPublicParams.cr = infoBySync.getIsp();
                            mXesLogPublicParams.cit = infoBySync.getCity();
                            mXesLogPublicParams.pro = infoBySync.getRegion();
                            saveIpInfo(infoBySync);
                        } else {
                            IpInfo ipInfo = getIpInfo2sp();
                            if (ipInfo != null) {
                                mXesLogPublicParams.ci = ipInfo.getIp();
                                mXesLogPublicParams.cit = ipInfo.getCity();
                                mXesLogPublicParams.pro = ipInfo.getRegion();
                                mXesLogPublicParams.cr = ipInfo.getIsp();
                            } else {
                                // This fallback has a single address string, so cr, cit and pro
                                // all receive the same value.
                                IpAndDnsUtils.AddressDndInfo netIp = IpAndDnsUtils.getIpAndDnsBySync();
                                if (netIp != null) {
                                    mXesLogPublicParams.ci = netIp.ip;
                                    mXesLogPublicParams.cr = netIp.address;
                                    mXesLogPublicParams.cit = netIp.address;
                                    mXesLogPublicParams.pro = netIp.address;
                                }

                            }
                        }

                    }
                } else {
                    IpInfo ipInfo = getIpInfo2sp();
                    if (mXesLogPublicParams != null) {
                        if (ipInfo != null) {
                            mXesLogPublicParams.ci = ipInfo.getIp();
                            mXesLogPublicParams.cr = ipInfo.getIsp();
                            mXesLogPublicParams.cit = ipInfo.getCity();
                            mXesLogPublicParams.pro = ipInfo.getRegion();
                        } else {
                            IpAndDnsUtils.AddressDndInfo netIp = IpAndDnsUtils.getIpAndDnsBySync();
                            if (netIp != null) {
                                mXesLogPublicParams.ci = netIp.ip;
                                mXesLogPublicParams.cr = netIp.address;
                                mXesLogPublicParams.cit = netIp.address;
                                mXesLogPublicParams.pro = netIp.address;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed. optString turns a missing
     * key into "" rather than failing.
     */
    private IpInfo getIpInfo2sp() {
        String jsonString = MonitorSpUtils.getInstance().getString2Sp("ipInfo");
        if (!TextUtils.isEmpty(jsonString)) {
            IpInfo ipInfo = new IpInfo();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
                ipInfo.setIp(jsonObject.optString("ip"));
                ipInfo.setIsp(jsonObject.optString("isp"));
                ipInfo.setCity(jsonObject.optString("city"));
                ipInfo.setRegion(jsonObject.optString("region"));
                return ipInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Stores the same four keys that getIpInfo2sp reads back, under the "ipInfo" key.
     */
    private void saveIpInfo(IpInfo infoBySync) {
        if (infoBySync != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ip", infoBySync.getIp());
                jsonObject.put("isp", infoBySync.getIsp());
                jsonObject.put("city", infoBySync.getCity());
                jsonObject.put("region", infoBySync.getRegion());
                MonitorSpUtils.getInstance().saveString("ipInfo", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the resume callback does work: it records the scene used by crash and network records.
     */
    private void registActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentScene = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }

    public AppMonitor setMonitorStatusChangeListener(MonitorStatusChangeListener listener) {
        this.monitorStatusChangeListener = listener;
        return this;
    }

    /**
     * Writes the fixed fields into the shared parameters. It reads mContext, so it must run after
     * init has stored the context. devLevel is filled only when the HTTP log switch is already on.
     */
    public void buildPublicParams(String channel, String versionName, String processName) {
        mXesLogPublicParams.app_clientid = "xesApp";
        mXesLogPublicParams.devid = "8";
        mXesLogPublicParams.sn = "android";
        mXesLogPublicParams.ch = channel;
        mXesLogPublicParams.vn = versionName;
        mXesLogPublicParams.pricessName = processName;
        mXesLogPublicParams.androidId = MonitorDeviceInfo.getInstance(mContext).getAndroidId();
        mXesLogPublicParams.lt = XesDeviceInfoUtils.getDeviceTime();
        mXesLogPublicParams.st = "";

        mXesLogPublicParams.br = MonitorDeviceInfo.getInstance(mContext).getBuildBrand();
        mXesLogPublicParams.dm = MonitorDeviceInfo.getInstance(mContext).getMod();
        mXesLogPublicParams.os = MonitorDeviceInfo.getInstance(mContext).getOSVersion();
        mXesLogPublicParams.lbs = "";
        mXesLogPublicParams.lan = MonitorDeviceInfo.getInstance(mContext).getLanguage();
        mXesLogPublicParams.isRoot = String.valueOf(MonitorDeviceInfo.getInstance(mContext).isRoot());

        mXesLogPublicParams.r = MonitorDeviceInfo.getInstance(mContext).getResolution();

        mXesLogPublicParams.cpuCount = XesMonitorUtils.getNumberOfCPUCores() + "";
        mXesLogPublicParams.allMemory = XesMonitorUtils.getAllMemory() + "";

        if (mOpenHttp) {
            mXesLogPublicParams.devLevel = getDeviceLevel();
        }
    }

    /**
     * Sets the course fields, which stay on every later record until they are replaced.
     */
    public void buildCoursePublicParams(int courseId, String planId, String studioId, String perfquality) {
        mXesLogPublicParams.planId = planId;
        mXesLogPublicParams.courseId = courseId;
        mXesLogPublicParams.studioId = studioId;
        mXesLogPublicParams.perfquality = perfquality;
    }

    /**
     * Maps the device year class to a level: 2016 or earlier gives "3", 2017–2018 gives "2", and
     * anything later gives "1". For example, 2017 gives "2".
     */
    private String getDeviceLevel() {
        int year = XesDeviceYearClass.getYear(ContextManager.getApplication());
        if (year <= 2016) {
            return "3";
        } else if (year <= 2018) {
            return "2";
        }
        return "1";
    }

    /**
     * 唤醒监控进程上报数据
     */
    private void checkSendUp() {
        // Sends the broadcast and swallows any exception it raises.
        try {
            Intent intent = new Intent("com.evrirex.monitor.sendMonitor");
            mContext.sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Writes the message as is with isNow false. wirteSAN below does the same with isNow true.
     * Both drop the message silently before init.
     */
    public void wirteSA(final String message) {

        if (mContext != null && isInit) {
            realWriteLog(message, false);

        }
    }

    public void wirteSAN(final String message) {

        if (mContext != null && isInit) {
            realWriteLog(message, true);

        }
    }

    /**
     * @param crashEntity
     * @Description write CrashTrace
     */
    public void writeCrash(AppCrashEntity crashEntity) {
        Log.e("handleCrash", crashEntity.toString());
        // An OutOfMemoryError crash also goes to CrashMonitorTask with level "2", the current
        // scene and the Java stack, even before init.
        if (crashEntity != null && crashEntity.crashInfo!= null && crashEntity.crashInfo.crashMessage!= null
                && crashEntity.crashInfo.crashMessage.contains("OutOfMemoryError")) {
            CrashMonitorTask crashMonitorTask=new CrashMonitorTask("common", null);
            crashMonitorTask.writeLog("2",mCurrentScene,"","",
                    UnifyLogUtil.buildMap("stack",crashEntity.crashInfo.javaCrashStacktrace));
        }
        // Runs on the caller's thread, unlike the other writers. Refreshes the parameters,
        // attaches them and the scene, then serializes.
        if (mContext != null && isInit) {

            prepareTempParameter();
            crashEntity.pp = mXesLogPublicParams;
            if (crashEntity.crashInfo != null) {
                crashEntity.crashInfo.scene = mCurrentScene;
            }
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as $ref references.
            String json = JSON.toJSONString(crashEntity, SerializerFeature.DisableCircularReferenceDetect);
            MonitorDebugLog.d(json);
            realWriteLog(json, false);
        }
    }

    /**
     * @Description Monitor日志回调
     */
    public void writeMonitor(final AppMonitorTraceEntity monitorTraceEntity) {
        // Runs through ThreadPool.execSingle. Info types 9, 10 and 12 get refreshed public
        // parameters attached; every type gets the time, androidId and vn.
        if (mContext != null && isInit) {
            ThreadPool.execSingle(new Runnable() {
                @Override
                public void run() {
                    if (monitorTraceEntity.infoType == 10 || monitorTraceEntity.infoType == 12 || monitorTraceEntity.infoType == 9) {
                        prepareTempParameter();
                        monitorTraceEntity.pp = mXesLogPublicParams;
                    }
                    monitorTraceEntity.time = System.currentTimeMillis();
                    monitorTraceEntity.androidId = MonitorDeviceInfo.getInstance(mContext).getAndroidId();
                    monitorTraceEntity.vn = mXesLogPublicParams.vn;
                    String json = MonitorUtils.toJson(monitorTraceEntity);
                    MonitorDebugLog.d(json);
                    realWriteLog(json, false);

                }
            });
        }
    }

    /**
     * @param traceEntity
     * @Description write NetWork and  Request
     */
    public void wirteNet(final AppMonitorNetworkEntity traceEntity) {
        // Also dropped while isEnableNet is false. Adds the scene and the host taken from
        // requestUrl, then wraps the entry as a type 1 net record with the shared parameters.
        if (mContext != null && isInit && isEnableNet) {
            ThreadPool.execSingle(new Runnable() {
                @Override
                public void run() {
                    prepareTempParameter();
                    if (traceEntity != null) {
                        traceEntity.scene = mCurrentScene;
                        traceEntity.host = CommonUtil.getHost(traceEntity.requestUrl);
                    }

                    AppMonitorNetEntity netEntity = new AppMonitorNetEntity(1, mXesLogPublicParams, traceEntity);

                    String json = MonitorUtils.toJson(netEntity);
                    MonitorDebugLog.d(json);
                    realWriteLog(json, false);
                }
            });
        }
    }

    public void writeH5Monitor(final String h5msg) {
        if (mContext != null && isInit) {
            ThreadPool.execSingle(new Runnable() {
                @Override
                public void run() {
                    prepareTempParameter();
                    try {
                        // Takes h5msg as a JSON object and adds monitorLogType 5 and the
                        // parameters as "pp". The parameters go through fastjson and are then
                        // reparsed by org.json. Input that does not parse is logged and dropped.
                        JSONObject jsonObject = new JSONObject(h5msg);
                        jsonObject.put("monitorLogType", 5);
                        String s = JSON.toJSONString(mXesLogPublicParams);
                        JSONObject resJson = new JSONObject(s);
                        jsonObject.put("pp", resJson);
                        realWriteLog(jsonObject.toString(), false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Called before each write. It refreshes the network types and the time. While user_id is
     * empty, it asks the callback set by callBack to fill the parameters, so once an id is set the
     * callback is not asked again.
     */
    private void prepareTempParameter() {
        /*写入动态变化的参数*/
        mXesLogPublicParams.access_subtype = CommonUtil.getNetworkType(mContext);
        mXesLogPublicParams.access = MonitorDeviceInfo.getInstance(mContext).getNetworkType();
        mXesLogPublicParams.time = System.currentTimeMillis();
        if (TextUtils.isEmpty(mXesLogPublicParams.user_id) || mXesLogPublicParams.user_id == null) {
            if (mCallback != null) {
                mCallback.onPublishParam(mXesLogPublicParams);
                Log.i(TAG, "user_id :" + mXesLogPublicParams.user_id + " vn:" + mXesLogPublicParams.vn);
            }
        }
    }

    /*设置变量*/
    public AppMonitor appVer(String appVer) {
        // Each setter below mutates the shared parameters and returns this, so calls can be
        // chained after init.
        mXesLogPublicParams.ver = appVer;
        Log.i(TAG, "appVer:" + appVer);
        return this;
    }

    public AppMonitor subVersion(String subVersion) {
        mXesLogPublicParams.sub_version = subVersion;
        return this;
    }

    public AppMonitor clientIdentifie(String clientIdentifie) {
        mXesLogPublicParams.clientIdentifier = clientIdentifie;
        return this;
    }

    public AppMonitor appSessionId(String appSessionId) {
        mXesLogPublicParams.session_id = appSessionId;
        return this;
    }

    public AppMonitor userId(String userId) {
        Log.i(TAG, "user_id:" + userId);
        mXesLogPublicParams.user_id = userId;
        return this;
    }

    public AppMonitor callBack(MonitorCallBack callBack) {
        this.mCallback = callBack;
        return this;
    }

    public MonitorConfig getMonitorConfig() {
        return mConfig;
    }

    /**
     * Forwards to the update callback and does nothing when none is set.
     */
    public void onLog(String log, String msg) {
        if (null != mUpdateLogCallback) {
            this.mUpdateLogCallback.onLog(log, msg);
        }
    }

    public MonitorPropertyEntity getMonitorPropertyEntity() {
        return monitorPropertyEntity;
    }

    public void dumpHprof() {
        // Runs the KOOM trigger on the IO pool. dumpByRunThread does the same on the calling
        // thread.
        ThreadPoolExecutorUtil.getIOThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dumpByRunThread();
            }
        });
    }

    public void dumpByRunThread() {
        testKoom();
    }


    private void realWriteLog(String message, boolean isNow) {
        // The single sink for every writer in this class. isNow is true only for wirteSAN.
        UnifyLog.writeMonitor(message, isNow);
    }

    public void setHprofUploader(IHprofUploader hprofUploader) {
        mHprofUploader = hprofUploader;
    }

    public void setCrashCallback(XCrashCallback callback) {
        this.mCrashCallback = callback;
    }
}

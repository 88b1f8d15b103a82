/*
 * Singleton entry point for the device SDK. The first successful initialization stores the
 * Application, clears cached collection values older than 48 hours and builds the five info
 * helpers. The public initialize overloads then write a session id in the main process, record the
 * debug flag and client id, start OAID, battery and network-callback collection, and schedule one
 * delayed UMS report. Every helper accessor throws IllegalStateException until that base setup has
 * run, so initialization must come before any getter, report or device-id call.
 */
package com.garrora.user.device.openapi;

import android.app.Application;

import com.garrora.user.device.entity.TalDeviceSdkConfig;
import com.garrora.user.device.helper.DeviceInfoHelper;
import com.garrora.user.device.helper.GeoInfoHelper;
import com.garrora.user.device.helper.NetInfoHelper;
import com.garrora.user.device.helper.RiskManInfoHelper;
import com.garrora.user.device.helper.SysInfoHelper;
import com.garrora.user.device.report.TalDeviceReporter;
import com.garrora.user.device.report.TalDeviceStrReporter;
import com.garrora.user.device.utils.MD5Utils;
import com.garrora.user.device.utils.TalDeviceLoggerFactory;
import com.garrora.user.device.utils.TalDeviceSDKUtils;
import com.garrora.user.device.utils.TalDeviceStoreUtil;

import java.util.Map;

/**
 * SDK 管理类
 */
public class TalDeviceSdk {

    /**
     * Set only by the first successful base initialization; later calls passing another
     * Application keep this one.
     */
    private Application mApplication = null;
    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to obtain
     * it.
     */
    private static TalDeviceSdk instance = new TalDeviceSdk();

    private DeviceInfoHelper deviceInfoHelper = null;
    private GeoInfoHelper geoInfoHelper = null;
    private NetInfoHelper netInfoHelper = null;
    private SysInfoHelper sysInfoHelper = null;
    private RiskManInfoHelper riskInfoHelper = null;

    /**
     * Guards the one-time setup in the private initialize and gates every helper accessor.
     */
    private boolean initialized = false;
    private boolean ispre = false;
    private boolean isDebug = false;
    /**
     * Stays 0 unless a non-null config supplies a value.
     */
    private int businessType = 0;
    /**
     * Empty until an overload that takes a clientId runs.
     */
    private String clientId = "";

    private TalDeviceSdk() {
    }

    public static TalDeviceSdk getInstance() {
        return instance;
    }


    /**
     * 初始化设备信息
     *
     * @param application 应用上下文
     * @param isDebug     是否调试模式
     * @return 初始化结果
     */
    public boolean initializePre(Application application, boolean isDebug) {
        // Performs only the base setup: unlike the other overloads it writes no session and starts
        // no collection or report. isDebug is assigned after initialize because the first
        // initialization resets it to false.
        boolean result = initialize(application);
        this.isDebug = isDebug;
        ispre = true;
        return result;
    }

    /**
     * 初始化设备信息
     *
     * @param application 应用上下文
     * @param isDebug     是否调试模式
     * @param clientId    客户端id
     * @return 初始化结果
     */
    public boolean initialize(Application application, boolean isDebug, String clientId) {
        // The returned value comes only from the base setup; the steps below do not change it.
        boolean result = initialize(application);
        // Uses mApplication, which on a repeat call is still the first Application rather than the
        // argument.
        initSession(mApplication);
        // Assigned after initialize so the reset to false during first initialization does not
        // overwrite it.
        this.isDebug = isDebug;
        this.clientId = clientId;
        getDeviceInfoHelper().getOaidInit();
        getSysInfoHelper().getSystemBatteryChanged();
        // Registers with the passed application, not the stored mApplication.
        getNetInfoHelper().registerNetworkCallback(application);
        // The reporter ignores every call after the first, so repeated initialization schedules
        // only one delayed report.
        TalDeviceStrReporter.getInstance().report();
        return result;
    }


    /**
     * 初始化设备信息
     *
     * @param application 应用上下文
     * @param config      SDK 配置
     * @param clientId    客户端id
     * @return 初始化结果
     */
    public boolean initialize(Application application, TalDeviceSdkConfig config, String clientId) {
        boolean result = initialize(application);
        initSession(mApplication);
        // A null config leaves isDebug and businessType at their current values (false and 0 after
        // a first initialization).
        if (config != null) {
            this.isDebug = config.isDebug();
            this.businessType = config.getBusinessType();
        }
        this.clientId = clientId;
        getDeviceInfoHelper().getOaidInit();
        getSysInfoHelper().getSystemBatteryChanged();
        getNetInfoHelper().registerNetworkCallback(application);
        TalDeviceStrReporter.getInstance().report();
        return result;
    }

    /**
     * Returns false only when not yet initialized and application is null; once initialized it
     * returns true for any argument, including null.
     */
    private boolean initialize(Application application) {
        if (!initialized) {
            //获取上下文对象
            if (application == null) {
                return false;
            }
            mApplication = application;

            //清除过期的数据
            clearTalDeviceInfo();
            //初始化设备helper
            deviceInfoHelper = DeviceInfoHelper.getInstance(mApplication);
            //初始化地理位置helper
            geoInfoHelper = GeoInfoHelper.getInstance(mApplication);
            //初始化网络信息helper
            netInfoHelper = NetInfoHelper.getInstance(mApplication);
            //初始系统信息helper
            sysInfoHelper = SysInfoHelper.getInstance(mApplication);
            //风险管理信息helper
            riskInfoHelper = RiskManInfoHelper.getInstance(mApplication);
            //初始化结束
            initialized = true;
            // Resets debug mode on first initialization; the public overloads set it afterward.
            isDebug = false;

        }

        return true;
    }

    /**
     * 初始化状态
     *
     * @return 是否初始化
     */
    public boolean isInitialized() {
        return initialized;
    }


    /**
     * 获取初始化时的上下文
     *
     * @return 上下文
     */
    public Application getDeviceApplication() {
        return mApplication;
    }


    /**
     * 是否是调试模式
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 获取业务类型
     */
    public int getBusinessType() {
        return businessType;
    }


    /**
     * 发送指令到服务端
     */
    public void sendReportToServer(String str) {
        // Builds the full payload through the helper getters, so this throws IllegalStateException
        // before initialization.
        TalDeviceReporter.getInstance().reportSource(str);
    }

    /**
     * 发送指令到UMS
     */
    public void sendReportToLogger(String str) {
        // Sends the same payload as sendReportToServer, but to UMS instead of the server.
        TalDeviceReporter.getInstance().reportToLogger(str);
    }

    //初始化一个sessionID
    private void initSession(Application application) {
        // The session is written only when the process name equals the package name, i.e. in the
        // main process; other processes keep the stored value.
        String currentProcessName = TalDeviceSDKUtils.getCurProcessName(application);
        if (application.getPackageName().equals(currentProcessName)) {
            // Hashes the device id concatenated with the current millis, so each main-process
            // initialize stores a new session; for example, id "d1" at 1234 ms hashes "d11234".
            String str_session = MD5Utils.disgest(getTalDeviceId() + System.currentTimeMillis());
            TalDeviceStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_device_umsagemt_session", str_session);
        }
    }

    /**
     * 获取设备信息helper
     *
     * @return 设备信息helper
     */
    public DeviceInfoHelper getDeviceInfoHelper() {
        // Each helper accessor performs this same check and returns its field unchanged once
        // initialized.
        if (!isInitialized()) {
            throw new IllegalStateException("must initialize sdk before");
        }

        return deviceInfoHelper;
    }

    /**
     * 获取地理信息helper
     *
     * @return 地理信息helper
     */
    public GeoInfoHelper getGeoInfoHelper() {
        if (!isInitialized()) {
            throw new IllegalStateException("must initialize sdk before");
        }

        return geoInfoHelper;
    }

    /**
     * 获取网络信息helper
     *
     * @return 网络信息helper
     */
    public NetInfoHelper getNetInfoHelper() {
        if (!isInitialized()) {
            throw new IllegalStateException("must initialize sdk before");
        }

        return netInfoHelper;
    }

    /**
     * 获取系统信息helper
     *
     * @return 系统信息helper
     */
    public SysInfoHelper getSysInfoHelper() {
        if (!isInitialized()) {
            throw new IllegalStateException("must initialize sdk before");
        }

        return sysInfoHelper;
    }

    /**
     * 获取风险管理信息helper
     *
     * @return 风险管理信息helper
     */
    public RiskManInfoHelper getRiskInfoHelper() {
        if (!isInitialized()) {
            throw new IllegalStateException("must initialize sdk before");
        }

        return riskInfoHelper;
    }


    /**
     * 获取deviceid
     */
    public String getTalDeviceId() {
        // Goes through getDeviceInfoHelper, so it throws before initialization.
        return getDeviceInfoHelper().getTalDeviceId();
    }

    /**
     * 获取client_id
     */
    public String getTalClientId() {
        return clientId;
    }

    /**
     * 超过间隔时间后清除缓存的数据
     */
    public void clearTalDeviceInfo() {
        //清除上一次缓存的数据
        final long twoDays = 48 * 60 * 60 * 1000; //设置更改的间隔时间
        // twoDays is 48*60*60*1000 = 172,800,000 ms, which fits in int arithmetic without
        // overflow. A missing timestamp reads as 0.
        final long lastClearTime = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_save_time_key", 0L);
        final long nowTime = System.currentTimeMillis();
        // With a stored time of 0 this is true, so a first run clears too. Example: last 1,000 and
        // now 172,801,001 gives 172,801,000 < 172,801,001, so the values are cleared.
        if (lastClearTime + twoDays < nowTime) {
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_system_device_version_key", "");//操作系统版本 api
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_system_device_rease_version_key", "");//系统版本 1.0.0
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_network_device_operator_key", ""); //运营商
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_network_device_imsi_key", ""); //国际移动用户识别码
            // The timestamp is rewritten only when clearing, so the 48-hour window counts from the
            // last clear, not from the last start.
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_save_time_key", nowTime);//存储时间
            TalDeviceLoggerFactory.getLogger("TalDevice").i("超过48小时采集");
        }
        // Records a baseline time when none was stored before.
        if (lastClearTime == 0) {
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_save_time_key", nowTime);//存储时间
        }

    }

    /**
     * 设备信息
     */
    public Map<String, String> getDeviceInfo() {
        // Each info getter delegates to its helper and throws IllegalStateException before
        // initialization.
        return getDeviceInfoHelper().getDeviceInfo();
    }


    public Map<String, String> getNetInfo() {
        return getNetInfoHelper().getNetInfo();
    }


    public Map<String, String> getSysInfo() {
        return getSysInfoHelper().getSysInfo();
    }


    public Map<String, String> getRiskInfo() {
        return getRiskInfoHelper().getRiskManagementInfo();
    }


    /**
     * 获取内部的版本号
     */
    public String getVersionName() {
        // Hard-coded version string that every report payload carries under "version".
        return "1.07.01";
    }
}

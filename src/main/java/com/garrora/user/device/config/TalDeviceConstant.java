/*
 * Holds fixed device-type codes, identifier-source codes, network-type labels and storage key
 * strings for device reporting, and builds the report endpoint URL. GET_TAL_DEVICE_HOST reads the
 * business type and debug flag from TalDeviceSdk.getInstance() on every call, and
 * GET_TAL_DEVICE_INIT appends a fixed path to that host. Neither result is cached, so a later
 * change to the SDK settings shows up in the next URL built.
 */
package com.garrora.user.device.config;

import com.garrora.user.device.entity.TalDeviceSdkConfig;
import com.garrora.user.device.openapi.TalDeviceSdk;

public class TalDeviceConstant {

    /**
     * Codes are kept as two-character strings rather than ints, so leading zeros, as in "05" and
     * "07", survive when they are concatenated into identifiers.
     */
    public static final String PHONE_DEVICE_CODE = "22";
    public static final String PAD_DEVICE_CODE = "23";
    public static final String TV_DEVICE_CODE = "24";
    public static final String SHA1_DEVICE_CODE = "99";

    public static final String UUID_CODE = "00";//uuid
    public static final String ANDROID_ID_CODE = "05";//安卓id
    public static final String OAID_CODE = "07";//oaid


    public static final String NETWORKTYPE_WIFI = "wifi";//wifi
    public static final String NETWORKTYPE_2G = "2G";//手机2G网络
    public static final String NETWORKTYPE_3G = "3G";//手机3G网络
    public static final String NETWORKTYPE_4G = "4G";//手机4G网络
    public static final String NETWORKTYPE_5G = "5G";//手机5G网络

    /**
     * Each key below carries the "tal_" prefix except SYSTEM_BOOT_SENO_KEY, so a lookup by that
     * prefix would miss that one entry.
     */
    public static final String DEVICE_DMNU_KEY = "tal_device_dmnu_key";
    public static final String AAID_ID_KEY = "tal_device_aaid_id_key";
    public static final String IMEI_ID_KEY = "tal_device_imei_id_key";
    public static final String IMEI2_ID_KEY = "tal_device_imei2_id_key";
    public static final String Android_ID_KEY = "tal_device_android_id_key";
    public static final String OAID_ID_KEY = "tal_device_oaid_id_key";
    public static final String DEVICE_ID_KEY = "tal_device_device_id_key";

    public static final String NETWORK_DEVICE_IMSI_KEY = "tal_network_device_imsi_key";
    public static final String NETWORK_DEVICE_OPERATOR_KEY = "tal_network_device_operator_key";

    public static final String DEVICE_RESOLUTION_W_KEY = "tal_device_resolution_w_key";
    public static final String DEVICE_RESOLUTION_H_KEY = "tal_device_resolution_h_key";
    public static final String DEVICE_BRAND_KEY = "tal_device_brand_key";
    public static final String DEVICE_MODEL_KEY = "tal_device_model_key";
    public static final String DEVICE_ROM_KEY = "tal_device_rom_key";
    public static final String DEVICE_RAM_KEY = "tal_device_ram_key";
    public static final String DEVICE_SENO_KEY = "tal_device_seno_key";
    public static final String DEVICE_SAVE_TIME_KEY = "tal_device_save_time_key"; //设备信息保存的时间

    public static final String SYSTEM_BOOT_SENO_KEY = "system_boot_seno_key";
    public static final String SYSTEM_DEVICE_BAND_KEY = "tal_system_device_band_key";
    public static final String SYSTEM_DEVICE_USER_KEY = "tal_system_device_user_key";
    public static final String SYSTEM_DEVICE_VERSION_KEY = "tal_system_device_version_key";
    public static final String SYSTEM_DEVICE_CPU_KEY = "tal_system_device_cpu_key";
    public static final String SYSTEM_DEVICE_CORE_KEY = "tal_system_device_core_key";
    public static final String SYSTEM_DEVICE_REASE_VERSION_KEY = "tal_system_device_rease_version_key";
    public static final String DEVICE_SDID_KEY = "tal_device_sdid_key";


    /**
     * Only TALAccSDKCompanyTypeVdyoo selects the second host pair; every other business type,
     * including the default 0 and any unknown value, falls through to the first pair. Within the
     * chosen pair, isDebug picks the test host over the production one.
     */
    public static String GET_TAL_DEVICE_HOST(){
        if(TalDeviceSdk.getInstance().getBusinessType()== TalDeviceSdkConfig.TALAccSDKCompanyTypeVdyoo){
            return TalDeviceSdk.getInstance().isDebug()?"https://test-passport.company-b.example":"https://passport.company-b.example";
        }
        return TalDeviceSdk.getInstance().isDebug()?"https://test-passport.company-a.example":"https://passport.company-a.example";
    }
    /**
     * Example: business type 1 with debug off yields the second production host followed by
     * "/v2/app/device/report"; the same type with debug on yields its test host with that path.
     */
    public static String GET_TAL_DEVICE_INIT(){
       return GET_TAL_DEVICE_HOST()+"/v2/app/device/report";
    }
    public static final String TAG = "TalDevice";
}

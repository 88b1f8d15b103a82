/*
 * Reports conversion events (activation, registration, first login, purchase, wake-up) to the
 * server and reads install referrer data from an app-market content provider. apiOcpcReportData
 * skips a source kind already marked as reported in ShareDataManager, unless isLogin is set. It
 * then sends the report through OcpcHttpManager, marks the kind on success, and on error or
 * failure re-enters itself from the main handler after 20 seconds. getTrackId queries the provider
 * once, takes the referrer from column 0 and a callback from the JSON in column 4, and stores both
 * for later reads.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.sharebusiness.http.OcpcHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;

import org.json.JSONObject;

/**
 * 用于OCPC渠道统计的Bll
 */
public class OcpcBll extends BaseBll {
    /**
     * 华为应用市场获取referrer的uri
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * 查询referrer时使用的包名
     */
    private static final String TEST_PACKAGE_NAME = "com.evrirex.parentsmeeting";
    /**
     * 激活
     */
    public static final String SOURCE_TYPE_ACTIVATE = "1";
    /**
     * 注册
     */
    public static final String SOURCE_TYPE_REGISTER = "2";
    /**
     * 首次登录
     */
    public static final String SOURCE_TYPE_FIRST_LOGIN = "3";
    /**
     * 购买
     */
    public static final String SOURCE_TYPE_BUY = "4";
    /**
     * 唤醒
     */
    public static final String SOURCE_TYPE_WAKEUP = "5";
    /**
     * 第一列的index,在游标中,第一列的索引是0
     */
    private static final int COLUMN = 0;
    /**
     * 获取到的referrer字符串在第一列
     */
    private static final int INDEX_REFERRER = COLUMN;
    /**
     * 进入应用市场的时间在第二列
     */
    private static final int INDEX_ENTER_AG_TIME = COLUMN + 1;
    /**
     * 最近一次下载的时间
     */
    private static final int INDEX_START_DOWNLOAD_TIME = COLUMN + 2;
    /**
     * trackId
     */
    private static final int INDEX_TRACKID = COLUMN + 4;
    private final OcpcHttpManager ocpcHttpManager;

    public OcpcBll(Context context) {
        super(context);
        ocpcHttpManager = new OcpcHttpManager(context);
    }


    /**
     * @param sourceKind    来源{@link #SOURCE_TYPE_ACTIVATE}|...
     * @param channelValue  渠道值
     * @param referrerKey   可以为trackId, referrerData 可以为getReferrer数据
     * @param storageType   读取上报缓存所用的存储类型
     */
    public void apiOcpcReportData(String sourceKind, String channelValue,
                                  String referrerKey, int storageType) {
        // Delegates as a first, non-login attempt with retryCount 0, so an already-reported source
        // kind is skipped.
        apiOcpcReportData(sourceKind, channelValue, referrerKey, false, storageType, 0);
    }

    /**
     * @param sourceKind    来源{@link #SOURCE_TYPE_ACTIVATE}|...
     * @param channelValue  渠道值
     * @param referrerKey   可以为trackId, referrerData 可以为getReferrer数据
     * @param isLogin       为true时忽略已上报的缓存，重复上报
     * @param storageType   读取上报缓存所用的存储类型
     * @param retryCount    已重试的次数
     */
    public void apiOcpcReportData(final String sourceKind, final String channelValue, final String referrerKey,
                                  boolean isLogin, final int storageType, int retryCount) {
        // The flag key is per source kind, e.g. "sp_ocpo_openinstall_cache_type_2" for
        // registration, and any non-zero value means reported. It is read here with the caller's
        // storageType, while onPmSuccess writes it with storage type 2.
        if (!isLogin && 0 != mShareDataManager.getInt("sp_ocpo_openinstall_cache_type_" + sourceKind, 0, storageType)) {
            return;
        }
        // There is nothing to report when both identifiers are empty or null; either one alone is
        // enough to send.
        if (TextUtils.isEmpty(channelValue) && TextUtils.isEmpty(referrerKey)) {
            return;
        }
        // count is this attempt's number. The first call passes 0, so count is 1, and each retry
        // passes count back in. Attempts therefore run 1 to 5, and the attempt with count 5
        // schedules no further retry.
        final int count = retryCount + 1;
        ocpcHttpManager.apiOcpcReportData(channelValue, referrerKey, sourceKind, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mShareDataManager.put("sp_ocpo_openinstall_cache_type_" + sourceKind, 1, 2);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                logger.d("api Ocpo report data " + "count = " + count);
                // A retry goes through the whole method again, so it also stops if the flag was
                // set in the meantime, unless isLogin is true.
                if (count < 5) {
                    // 20 * 1000 ms is a 20-second delay, and the retry runs on the main thread
                    // through AppMainHandler.
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            apiOcpcReportData(sourceKind, channelValue, referrerKey, isLogin, storageType, count);
                        }
                    }, 20 * 1000);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                logger.d("api Ocpo report data " + "count = " + count);
                // Transport failures follow the same 5-attempt, 20-second schedule as the server
                // errors above.
                if (count < 5) {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            apiOcpcReportData(sourceKind, channelValue, referrerKey, isLogin, storageType, count);
                        }
                    }, 20 * 1000);
                }
            }
        });
    }


    public void getOpenInstallData() {
        // Defaults to the activation source and storage type 2.
        getOpenInstallData(SOURCE_TYPE_ACTIVATE, 2);
    }

    public void getOpenInstallData(String sourceType) {
        getOpenInstallData(sourceType, 2);
    }


    /**
     * 从华为应用市场的ContentProvider中读取trackId与callback并缓存
     */

    public void getTrackId() {
        String trackJson = null;
        String trackId = null;
        String callback = null;
        Cursor cursor = null;
        try {
            // A stored "-1" under the register channel key stops the lookup before the provider is
            // queried.
            if ("-1".equals(mShareDataManager.getString("xes_common_huawei_split_package_register_channel_key", "", 2))) {
                return;
            }
            Uri uri = Uri.parse(PROVIDER_URI);
            // No selection string is given; the package name is passed as the only selection
            // argument for the provider to interpret.
            cursor = ContextManager.getContext().getContentResolver().query(uri,
                    null, null, new String[]{TEST_PACKAGE_NAME}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The track JSON sits in column 4, so the row needs at least five columns. With
                // fewer, callback stays null and only the referrer is read.
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    trackJson = cursor.getString(INDEX_TRACKID);
                    logger.d("trackJson=" + trackJson);
                    // A parse failure is caught here, so the referrer in column 0 is still read
                    // and stored.
                    try {
                        JSONObject jsonObj = new JSONObject(trackJson);
                        // A missing "callback" field gives an empty string, which the later check
                        // treats as nothing to store.
                        callback = jsonObj.optString("callback", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Column 0 holds the referrer string, which is kept under the name trackId and
                // stored as the register channel value.
                trackId = cursor.getString(INDEX_REFERRER);
                logger.d("trackId=" + trackId);
            }
            // Only non-empty values overwrite the stored ones, so an empty row leaves earlier
            // values in place.
            if (!TextUtils.isEmpty(trackId)) {
                mShareDataManager.put("xes_common_huawei_split_package_register_channel_key", trackId, 2);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "xes_common_huawei_split_package_register_channel_key", "trackId:" + trackId);
            }
            if (!TextUtils.isEmpty(callback)) {
                mShareDataManager.put("xes_common_huawei_split_package_register_callback_key", callback, 2);
            }
        } catch (Exception e) {
            // Any other failure is swallowed (bad JSON in the track column only leaves callback
            // unset); values already stored in this call remain.
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including exceptions, once it has been opened.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public void getOpenInstallData(String sourceType, int storageType) {

    }
}

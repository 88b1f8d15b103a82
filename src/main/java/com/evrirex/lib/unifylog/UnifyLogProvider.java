/*
 * Sends log-count bookkeeping and upload checks through this ContentProvider's update() by way of
 * the application's ContentResolver. The static helpers checkWrite and record pack a "what" key
 * and integers into ContentValues, and update() sends "record" to recordLogCount and "check" to
 * checkSendUp. recordLogCount keeps running totals per preference key in an in-memory map and in a
 * private "unifylog" preferences store, and for action 3 it also appends time-stamped detail
 * entries. checkSendUp adds to a pending count and calls UnifyLog.send once the time since the
 * last send or the pending count reaches its limit.
 */
package com.evrirex.lib.unifylog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnifyLogProvider extends ContentProvider {
    /**
     * Holds the latest total per preference key, so later updates add to this value instead of
     * rereading preferences; the first use of a key in this instance seeds it from the stored
     * value.
     */
    private HashMap<String, Integer> mapCount = new HashMap<String, Integer>();
    /**
     * Created lazily inside recordLogCount under the instance lock, because onCreate does no
     * setup.
     */
    private SharePrefrenceCache sharePrefrenceCache;
    /**
     * Starting at 0 makes the first checkSendUp measure the whole current epoch time as elapsed,
     * so it sends at once unless max_upload_time is larger than that.
     */
    private long mLastSendTime = 0;
    /**
     * Pending count since the last send; send() resets it to 0.
     */
    private int logCount = 0;

    /**
     * 检查间隔
     */
    public static void checkWrite() {
        try {
            ContentValues values = new ContentValues();
            values.put("what", "check");
            values.put("num", 1);
            // The "num" of 1 adds one to the pending count in checkSendUp; any failure is only
            // printed.
            ContextManager.getApplication().getContentResolver().update(UnifyLogConstants.getUnifyUri(), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void record(int type, int action, int num) {
        try {
            ContentValues values = new ContentValues();
            values.put("what", "record");
            values.put("type", type);
            values.put("action", action);
            values.put("num", num);
            ContextManager.getApplication().getContentResolver().update(UnifyLogConstants.getUnifyUri(), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String what = contentValues.getAsString("what");
        if ("record".equals(what)) {
            int type = contentValues.getAsInteger("type");
            int action = contentValues.getAsInteger("action");
            int num = contentValues.getAsInteger("num");
            recordLogCount(type, action, num);
        } else if ("check".equals(what)) {
            int count = contentValues.getAsInteger("num");
            checkSendUp(count);
        }
        // The return value does not carry a result; it is always 0.
        return 0;
    }

    /**
     * type:日志的类型
     * action:2读取了几条，3上传成功几条
     * num:操作的条数
     */
    void recordLogCount(int type, int action, int num) {
        try {
            // Locks the same monitor as the synchronized checkSendUp, so counter updates and send
            // checks never interleave on one instance.
            synchronized (UnifyLogProvider.this) {
                if (sharePrefrenceCache == null) {
                    sharePrefrenceCache = new SharePrefrenceCache(getContext(), "unifylog", Context.MODE_PRIVATE);
                }
                // An empty key means no counter is bumped; for example type 5 with action 3 only
                // appends a detail entry.
                String sp = "";
                if (type == 5) {
                    if (action == 1) {
                        sp = "sp_last_session_log_count_monitor";
                    } else if (action == 2) {
                        sp = "sp_last_session_log_upload_count_monitor";
                    } else if (action == 3) {
                        List<String> monitorList = null;
                        String detail = sharePrefrenceCache.getString("sp_last_session_monitor_detail");
                        if (!TextUtils.isEmpty(detail)) {
                            monitorList = JsonUtil.fromJsonList(detail, String.class);
                        } else {
                            monitorList = new ArrayList<>();
                        }
                        // Each entry is the formatted current time, an underscore and num, added
                        // to the JSON list read back from preferences and then saved again.
                        monitorList.add(UnifyLogUtil.getFormatTimeNoDate(System.currentTimeMillis()) + "_" + num);
                        sharePrefrenceCache.putString("sp_last_session_monitor_detail", JsonUtil.toJson(monitorList));
                    }
                } else {
                    // Type -1 is counted under the error key whatever the action is.
                    if (type == -1) {
                        sp = "sp_last_session_log_error_count";
                    } else {
                        if (action == 1) {
                            sp = "sp_last_session_log_count_other";
                        } else if (action == 2) {
                            sp = "sp_last_session_log_upload_count_other";
                        } else if (action == 3) {
                            // For types other than 5 and -1, action 3 both bumps a counter and
                            // appends a detail entry.
                            sp = "sp_last_session_log_upsuccess_other";
                            List<String> otherList = null;
                            String detail = sharePrefrenceCache.getString("sp_last_session_log_detail");
                            if (!TextUtils.isEmpty(detail)) {
                                otherList = JsonUtil.fromJsonList(detail, String.class);
                            } else {
                                otherList = new ArrayList<>();
                            }
                            otherList.add(UnifyLogUtil.getFormatTimeNoDate(System.currentTimeMillis()) + "_" + num);
                            sharePrefrenceCache.putString("sp_last_session_log_detail", JsonUtil.toJson(otherList));
                        }
                    }
                }
                if (!TextUtils.isEmpty(sp)) {
                    int record = 0;
                    // Example: stored value 10 with nothing cached and num 3 gives 13, which is
                    // written to preferences and cached.
                    if (!mapCount.containsKey(sp)) {
                        record = sharePrefrenceCache.getInt(sp);
                    } else {
                        record = mapCount.get(sp);
                    }
                    record += num;
                    sharePrefrenceCache.putInt(sp, record, true);
                    mapCount.put(sp, record);
                }
            }
        } catch (Exception e) {
            // Failures are reported through simpleSysLog instead of being thrown, so update()
            // still returns normally.
            Map<String, String> map = new HashMap<>();
            map.put("exception", e.toString());
            UnifyLog.simpleSysLog("record_log", map);
        }
    }

    /**
     * 检查是否达到要求或者间隔是否达到要求
     */
    public synchronized void checkSendUp(int logTotalCount) {
        long time = System.currentTimeMillis() - mLastSendTime;
        // Once the interval has passed it sends without adding logTotalCount, and send() then
        // resets the pending count to 0.
        if (time >= UnifyLogConstants.max_upload_time) {
            send();
        } else {
            logCount += logTotalCount;
            //debug模式方便测试，0等于全部上传
            int limit = 30;
            if (UnifyLog.isDebug) {
                limit = 0;
            }
            if (logCount >= limit) {
                send();
            }
        }
    }

    private void send() {
        // The time is stamped before UnifyLog.send so the next interval is measured from the start
        // of this send.
        mLastSendTime = System.currentTimeMillis();
        UnifyLog.send(false);
        logCount = 0;
    }
}

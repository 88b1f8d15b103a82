/*
 * Helpers for the cache: resolving and caching the current process name, checking for an old
 * SharedPreferences XML file, and migrating that file's entries into an MMKV editor once.
 * Migration runs only while the target store is empty and the file exists, then it leaves a marker
 * entry and clears the old file's contents so it is not repeated.
 */
package com.evrirex.lib.cache.sharePrefrence;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.evrirex.lib.cache.sharePrefrence.mixsp.MixSharedPreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;

public class SpUtils {

    private static final String TAG = SpUtils.class.getSimpleName();

    /**
     * Static cache of the resolved name, shared by every caller in the process; each later call
     * returns it once it is non-empty.
     */
    private static String mProcessName;

    private static int processID;

    //获取当前进程名，依次尝试系统API、反射ActivityThread、读取/proc/self/cmdline
    public static String getCurProcessName(Context context) {
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        // On API 28 and later the system result is returned without trying the other two sources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mProcessName = Application.getProcessName();
            return mProcessName;
        }
        try {
            // Whatever the reflective call returns is returned; only an exception falls through to
            // reading procfs.
            mProcessName = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName").invoke(null);
            return mProcessName;
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(mProcessName)) {
            try (BufferedReader cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")))) {
                StringBuilder processName = new StringBuilder();
                int c;
                // The file holds the command-line arguments separated by NUL bytes; reading stops
                // at the first NUL (read gives 0) or at end of stream (-1), keeping only the first
                // argument, the process name.
                while ((c = cmdlineReader.read()) > 0) {
                    processName.append((char) c);
                }
                mProcessName = processName.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mProcessName;
    }


    public static boolean isSystemSpFileExist(Context context, String spName) {
        // Looks for <dataDir>/shared_prefs/<spName>.xml; Context.getDataDir needs API 24 or later.
        File sharedPrefsFile = new File(context.getDataDir(), "shared_prefs");
        if (sharedPrefsFile.exists()) {
            File spFile = new File(sharedPrefsFile, spName + ".xml");
            return spFile.exists();
        }
        return false;
    }

    /**
     * 旧数据兼容
     * 将SharedPreferences资源导入到MMKV中
     * <p>
     * tips:
     * 1.优先判断是否为首次使用，否则每次都要加载xml文件，浪费CPU资源
     * 2.当文件不存在时不做任何操作，否则每次都会创建xml文件，浪费CPU资源
     */
    public static void moveOldData(Context context, MMKV mmkv, SharedPreferences.Editor editor, String name, int mode) {
        // The unlocked check skips locking once the store holds data; the recheck under the class
        // lock keeps two concurrent constructions from both importing.
        if (mmkv.count() == 0 && SpUtils.isSystemSpFileExist(context, name)) {
            synchronized (SpUtils.class) {
                if (mmkv.count() <= 0) {
                    // The timestamped entry makes the store's count non-zero even when the old
                    // file held nothing, so later constructions skip migration although the file
                    // still exists.
                    editor.putBoolean("mmkv_is_inited_" + System.currentTimeMillis(), true).apply();
                    SharedPreferences sharedSp = context.getSharedPreferences(name, MixSharedPreferenceUtil.getRealSpModel(mode));
                    importFromSharedPreferences(sharedSp, editor);
                    // Clears the old file's entries but leaves the file in place, which is why the
                    // marker entry above is needed.
                    sharedSp.edit().clear().apply();
                }
            }
        }
    }

    /**
     * 将老的sp文件转换到MMKV
     *
     * @param sharedPreferences 老的sp
     * @param editor            MMKV
     * @return 老的sp中的数据条数
     */
    private static int importFromSharedPreferences(SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        // The returned size counts every entry, including those skipped for a null key or value
        // and those of an unknown type.
        Map<String, ?> kv = sharedPreferences.getAll();
        if (kv == null || kv.size() <= 0) {
            return 0;
        }
        for (Map.Entry<String, ?> entry : kv.entrySet()) {
            String k = entry.getKey();
            Object v = entry.getValue();

            //跳过空键或空值
            if (k == null || v == null) {
                continue;
            }

            // Each supported type goes to the matching editor method under the same key; any other
            // type is only logged and not copied.
            if (v instanceof Boolean) {
                editor.putBoolean(k, (Boolean) v);
            } else if (v instanceof Integer) {
                editor.putInt(k, (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(k, (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(k, (Float) v);
            } else if (v instanceof String) {
                editor.putString(k, (String) v);
            } else if (v instanceof Set) {
                editor.putStringSet(k, (Set<String>) v);
            } else {
                Log.i(TAG, "unknown type: " + v.getClass());
            }
        }
        return kv.size();
    }


    /**
     * 以附加高位标志的模式获取系统SharedPreferences
     */
    public static SharedPreferences getSystemSharedPreferences(Context context, String name, int mode) {
        // The mask sets the upper 16 bits of the mode, so MODE_PRIVATE (0) becomes 0xffff0000
        // while the lower bits are kept.
        return context.getSharedPreferences(name, mode | 0xffff0000);
    }
}

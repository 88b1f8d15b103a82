/*
 * Process helpers built around the current process name, which is cached in a static field once it
 * is non-empty. getCurProcessName uses Application.getProcessName on API 28 and above,
 * ActivityThread.currentProcessName by reflection below that, and /proc/self/cmdline if reflection
 * throws. isMainProcess treats a name with ':' as a secondary process and otherwise compares the
 * name with the package name. The remaining methods read /proc by pid, map name suffixes to
 * whether a process hosts activities, or return the pid and uid.
 */
package com.evrirex.lib.frameutils.os;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 进程相关的工具类
 *
 */
public final class XesProcessUtils {
    /**
     * @see #getCurProcessName()
     */
    private static String sCurProcessName;

    /**
     * @return the name of the current process. this is often essentially the same
     * as the package name of the process, but with a ':' and process
     * name following it if this is not the main application process.
     */
    public static String getCurProcessName() {
        // 采用反射方式, 没有反复调用
        if (!TextUtils.isEmpty(sCurProcessName)) {
            // Only a non-empty name is cached, so a null or empty result is looked up again on the
            // next call.
            return sCurProcessName;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sCurProcessName = Application.getProcessName();
        } else {
            try {
                sCurProcessName = (String) Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentProcessName").invoke(null);
            } catch (Exception e) {
                // The cmdline file is read only when reflection failed and no name has been stored
                // yet.
                if (TextUtils.isEmpty(sCurProcessName)) {
                    // read from /proc/self/cmdline on failure, this should happen rarely
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader
                            (new FileInputStream("/proc/self/cmdline")))) {
                        int c;
                        StringBuilder processName = new StringBuilder();
                        // cmdline arguments are NUL-separated; reading stops at the first NUL (0)
                        // or at end of stream (-1), leaving argv[0], such as
                        // "com.example.app:push".
                        while ((c = reader.read()) > 0) {
                            processName.append((char) c);
                        }
                        sCurProcessName = processName.toString();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return sCurProcessName;
    }

    /**
     * Not cached, and any Throwable gives null. readLine does not stop at NUL, but trim removes
     * trailing NULs because they are below the space character.
     */
    public static String getProcessNameByFile() {
        BufferedReader reader = null;
        String ret;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"));
            ret = reader.readLine();
            if (!TextUtils.isEmpty(ret)) {
                ret = ret.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ret = null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Returns false for names ending in one of four suffixes, such as "app:pushservice", and true
     * for every other name, including null.
     */
    public static boolean hasActivityInProcess(String processName) {
        if (processName != null) {
            if (processName.endsWith("speech")) {
                return false;
            }
            if (processName.endsWith("livedaemon")) {
                return false;
            }
            if (processName.endsWith("download")) {
                return false;
            }
            if (processName.endsWith("pushservice")) {
                return false;
            }
        }
        return true;
    }

    private XesProcessUtils() {
        // Throws even when the constructor is called through reflection.
        throw new InstantiationError("Must not instantiate this class");
    }

    public static int getCurrentPid() {
        return Process.myPid();
    }

    public static int getCurrentUid() {
        return Process.myUid();
    }

    /**
     * 当前是否是主进程
     */
    public static boolean isMainProcess(Application application) {
        // A null name, or one different from the package name, gives false.
        boolean isMain = false;
        String processName = getCurProcessName();
        if ((processName != null) && (processName.contains(":"))) {
            return false;
        }
        if ((processName != null) && (processName.equals(application.getPackageName()))) {
            isMain = true;
        }
        return isMain;
    }
}

/*
 * Initialises ARouter for the process and holds back injection until that is done. init registers
 * routes, sets up the shared thread pools with a flag saying whether this is the main process, and
 * gives ARouter the light executor. It then sets hasInit. Calls to inject made before that keep
 * re-posting themselves every 100 ms on the main handler. The process name is resolved once and
 * cached, trying three sources in turn.
 */
package com.evrirex.lib.xesrouter.route;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class XrsARouter {

    /**
     * Volatile, so a value written by init on one thread is seen by inject retries running on the
     * main thread.
     */
    public static volatile boolean hasInit = false;

    public XrsARouter() {
    }

    public static void init() {
        XrsRoutes.register();
        try {
            ThreadPoolExecutorUtil.init(ContextManager.getApplication(),isMainProcess(ContextManager.getApplication()));
            ARouter.setExecutor(ThreadPoolExecutorUtil.getLightThreadPoolExecutor());
            ARouter.init(ContextManager.getApplication());
        } catch (Exception e) {
            // If the executor setup fails, ARouter is still initialised without the custom
            // executor, and hasInit is set either way.
            Loger.e(e.getMessage());
            ARouter.init(ContextManager.getApplication());
        }

        hasInit = true;
    }

    public static void inject(final Object thiz) {
        Log.d("XrsARouter", "inject:thiz=" + thiz + ",hasInit=" + hasInit);
        if (!hasInit) {
            // 尚未初始化时延迟重试
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry repeats with no limit until init has run.
                    inject(thiz);
                }
            }, 100);
           return;
        }
        ARouter.getInstance().inject(thiz);
    }

    /**
     * Cached process name, filled by the first successful lookup; a process keeps its name for its
     * whole lifetime.
     */
    private static String mProcessName;

    /**
     * 获取当前进程名
     *
     * @return 当前进程名
     */
    public static String getCurProcessName(Context context) {
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //1)通过Application的API获取当前进程名
            mProcessName = Application.getProcessName();
            return mProcessName;
        } else {
            //2)通过反射ActivityThread获取当前进程名
            try {
                final Class<?> clazz = Class.forName("android.app.ActivityThread");
                final Method currentProcessNameMethod = clazz.getDeclaredMethod("currentProcessName");
                mProcessName = (String) currentProcessNameMethod.invoke(null);
            } catch (Exception e) {

                if (TextUtils.isEmpty(mProcessName)) {
                    //3)通过读取/proc/self/cmdline获取进程名
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")))) {
                        StringBuilder processName = new StringBuilder();
                        int ch;
                        // cmdline separates its arguments with NUL bytes, so reading stops at the
                        // first 0 byte (or -1 at end of file) and keeps only the process name:
                        // "com.x:web\0..." gives "com.x:web".
                        while ((ch = in.read()) > 0) {
                            processName.append((char) ch);
                        }
                        mProcessName = processName.toString();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        return mProcessName;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getCurProcessName(context);
        // A name containing ":" belongs to a secondary process declared as "package:suffix".
        // Otherwise only a name exactly equal to the package name counts as main, and a null name
        // gives false.
        if (processName != null && processName.contains(":")) {
            return false;
        }
        Log.e("isMainProcess", "isMainProcess: "+ processName);
        return processName != null && processName.equals(context.getPackageName());
    }
}

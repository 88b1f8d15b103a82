package com.evrirex.common.widget;

import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds one token in memory and mirrors it into a Java-serialized file under the app's private
 * cache dir, so it can be read back when the in-memory copy is empty.
 */
public class BackUpTokenUtil {
    private volatile static String sToken;

    private volatile static String filePath;

    private volatile static boolean sCleared;

    public static void setToken(final String token) {
        // The cached value is replaced right away; the file is updated later on the worker thread.
        synchronized (BackUpTokenUtil.class) {
            sToken = token;
            sCleared = TextUtils.isEmpty(token);
        }
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (BackUpTokenUtil.class) {
                if (!TextUtils.equals(token, sToken)) {
                    return;
                }
                // The path is resolved lazily because it needs the application; getFilePath()
                // returns "" while none is available.
                if (TextUtils.isEmpty(filePath)) {
                    filePath = getFilePath();
                }
                if (!TextUtils.isEmpty(token)) {
                    XesFileUtils.createOrExistsFile(filePath);
                    ObjectOutputStream oos = null;
                    try {
                        oos = new ObjectOutputStream(new FileOutputStream(filePath));
                        // Written with writeObject, so getToken() must read it back with
                        // ObjectInputStream and cast it to String.
                        oos.writeObject(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        CloseUtils.closeIO(oos);
                    }
                } else {
                    if (new File(filePath).exists()) {
                        new File(filePath).delete();
                    }
                }
                }
            }
        });
    }

    /**
     * Returns the cached token. Only when that is empty and was not cleared does it read the file,
     * on the calling thread. A missing file or a failed read is logged and leaves the value as it was.
     */
    public static synchronized String getToken() {
        if (TextUtils.isEmpty(sToken) && !sCleared) {
            if (TextUtils.isEmpty(filePath)) {
                filePath = getFilePath();
            }
            if (new File(filePath).exists()) {
                ObjectInputStream ois = null;
                try {
                    ois = new ObjectInputStream(new FileInputStream(filePath));
                    sToken = (String) ois.readObject();
                    if (TextUtils.isEmpty(sToken)) {
                        addLog("getToken() 获取Token为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    addLog(e.getMessage());
                } finally {
                    CloseUtils.closeIO(ois);
                }
            } else {
                addLog("getToken() 文件不存在");
            }
        }
        return sToken;
    }

    private static String getFilePath() {
        if (ContextManager.getApplication() != null) {
            // Resolves to "<cache dir>/sqlExceptionBackup/backup".
            return ContextManager.getApplication().getCacheDir() + "/sqlExceptionBackup" + "/backup";
        } else {
            return "";
        }

    }

    private static void addLog(String msg) {
        UmsAgentManager.umsAgentDebug(BaseApplication.getInstance(), LogerTag.DEBUG_USER_ACTION_LOG, "BackUpTokenUtil=" + msg);
    }
}

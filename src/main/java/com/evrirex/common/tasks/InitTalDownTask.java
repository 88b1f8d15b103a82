/*
 * Initialises the downloader and tunes it from remote configure values. It runs after
 * InitUnifylogTask, on the main thread and as soon as possible in every process. It installs DNS
 * and protocol hooks that read their configure keys on each call, and routes downloader analytics
 * to UmsAgentManager. Last, it applies numeric settings from the downConfig JSON. Any failure,
 * including malformed JSON, is printed and swallowed, leaving later settings at the downloader's
 * defaults.
 */
package com.evrirex.common.tasks;

import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.AlHttpDns;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.iInterface.IOkHttpConfigureInterface;
import com.evrirex.parentsmeeting.taldownload.iInterface.IUmsAgentInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class InitTalDownTask extends Task {
    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    /**
     * InitUnifylogTask is declared as a dependency, so the launcher must run it before this task.
     */
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitUnifylogTask.class);
        return tasks;
    }

    @Override
    public void run() {
        try {
            Downloader.init(mContext);
            DownloadConfig.getInstance().setOkHttpDns(new IOkHttpConfigureInterface() {
                @Override
                public Dns dns() {
                    String dns = PzcenterBll.getInstance().getConfigure("downDns");
                    // An empty or "1" downDns value selects AlHttpDns; any other value, e.g. "0",
                    // returns null and leaves DNS to the downloader.
                    if (TextUtils.isEmpty(dns) || "1".equals(dns)) {
                        return AlHttpDns.getInstance();
                    }
                    return null;
                }

                @Override
                public List<Protocol> protocols() {
                    String protocol = PzcenterBll.getInstance().getConfigure("protocol");
                    // HTTP/1.1 is forced when the protocol value is empty or "1", and in any
                    // non-publish build whatever the value; otherwise null is returned.
                    if (TextUtils.isEmpty(protocol) || "1".equals(protocol) || !AppConfig.isPulish) {
                        List<Protocol> lstProtocol = new ArrayList<>();
                        lstProtocol.add(Protocol.HTTP_1_1);
                        return lstProtocol;
                    }
                    return null;
                }
            });
            DownloadConfig.getInstance().setUmsAgentInterface(new IUmsAgentInterface() {
                @Override
                public void onUmsAgent(String id, Map<String, String> attachInfoMap) {
                    // Info events are dropped when no context is available, while warnings below
                    // are sent without a context check.
                    if (ContextManager.getContext() != null) {
                        UmsAgentManager.systemLog(ContextManager.getContext(), id, attachInfoMap);
                    }
                }

                @Override
                public void onUmsAgent(String id, String attachInfo) {
                    if (ContextManager.getContext() != null) {
                        UmsAgentManager.systemLog(ContextManager.getContext(), id, attachInfo);
                    }
                }

                @Override
                public void onUmsWarning(String sessionId, String errorId, String errorInfo) {
                    UmsAgentManager.warningLog(sessionId, errorId, errorInfo);
                }
            });
            // Example: {"maxTaskNum":3,"readTimeout":0} sets max tasks to 3 and leaves read
            // timeout alone, since optInt gives 0 for zero or missing keys and only positive
            // values are applied.
            String downConfig = PzcenterBll.getInstance().getConfigure("downConfig");
            if (!TextUtils.isEmpty(downConfig)) {
                JSONObject object = new JSONObject(downConfig);
                int maxTaskNum = object.optInt("maxTaskNum");
                if (maxTaskNum > 0) {
                    DownloadConfig.getInstance().setMaxTaskNum(maxTaskNum);
                }
                int connectTimeout = object.optInt("connectTimeout");
                if (connectTimeout > 0) {
                    DownloadConfig.getInstance().setConnectTimeout(connectTimeout);
                }
                int readTimeout = object.optInt("readTimeout");
                if (readTimeout > 0) {
                    DownloadConfig.getInstance().setReadTimeout(readTimeout);
                }
                int writeTimeout = object.optInt("writeTimeout");
                if (writeTimeout > 0) {
                    DownloadConfig.getInstance().setWriteTimeout(writeTimeout);
                }
                int buffSize = object.optInt("buffSize");
                if (buffSize > 0) {
                    DownloadConfig.getInstance().setBuffSize(buffSize);
                }
                int threadNum = object.optInt("threadNum");
                if (threadNum > 0) {
                    DownloadConfig.getInstance().setThreadNum(threadNum);
                }
                // SSL mode is always set once downConfig is present, defaulting to true when the
                // key is absent.
                boolean defaultSSl = object.optBoolean("defaultSSl", true);
                DownloadConfig.getInstance().setHttpIsDefaultSSl(defaultSSl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

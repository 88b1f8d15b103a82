/*
 * A singleton that caches one DownloadCreator for each observer target in a concurrent map keyed
 * by the target's name and hashCode. The package-private init builds the instance once and, still
 * inside the lock, initializes DownloadConfig, the network monitor and OutHandlerManager with the
 * application context. getInstance returns null until init has run. creator looks up a cached
 * creator or creates and stores a new one.
 */
package com.evrirex.parentsmeeting.taldownload;

import android.content.Context;

import com.evrirex.parentsmeeting.taldownload.creator.AbsCreator;
import com.evrirex.parentsmeeting.taldownload.creator.DownloadCreator;
import com.evrirex.parentsmeeting.taldownload.network.NetWorkMonitorManager;
import com.evrirex.parentsmeeting.taldownload.task.OutHandlerManager;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用观察通知管理
 */
public class DownloadManager {
    private static volatile DownloadManager INSTANCE;
    private Context mContext;
    private Map<String, AbsCreator> mReceivers;

    private DownloadManager(Context app) {
        mReceivers = new ConcurrentHashMap<>();
        mContext = app.getApplicationContext();
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    static DownloadManager init(Context app) {
        if (INSTANCE == null) {
            synchronized (DownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadManager(app);
                    // initData runs inside the lock right after construction, so the subsystems
                    // are set up exactly once.
                    INSTANCE.initData();
                }
            }
        }
        return INSTANCE;
    }

    private void initData() {
        //初始化配置、网络监听与回调处理
        DownloadConfig.init(mContext);
        NetWorkMonitorManager.getInstance().init(mContext);
        OutHandlerManager.getInstance();
    }

    DownloadCreator creator(Object target) {
        AbsCreator creator;
        creator = mReceivers.get(getKey(target));
        //如果没有初始化时，也可创建
        if (creator == null) {
            creator = putCreator(target);
        }
        // Gives null if the cached entry is an AbsCreator that is not a DownloadCreator.
        // putCreator only ever stores DownloadCreator instances.
        return creator instanceof DownloadCreator ? (DownloadCreator) creator : null;
    }

    private AbsCreator putCreator(Object target) {
        AbsCreator creator;
        String key = getKey(target);
        creator = mReceivers.get(key);
        if (creator == null) {
            creator = new DownloadCreator(target);
            mReceivers.put(key, creator);
        }
        return creator;
    }

    private String getKey(Object target) {
        if (target == null) {
            // Every null target shares this one fixed key, so all calls to Downloader.creator()
            // get the same cached creator.
            return "tal_download_observer_null_creator";
        }
        // Two targets with the same target name and equal hashCode map to the same key, and so
        // share one creator.
        return String.format("%s_%s_%s", CommonUtil.getTargetName(target),
                "download", target.hashCode());
    }

    /**
     * 清除所有注册的观察者
     */
    public void clearReceivers() {
        // After clearing, the next creator call for any target builds and caches a new creator.
        if (mReceivers != null)
            mReceivers.clear();
    }

}

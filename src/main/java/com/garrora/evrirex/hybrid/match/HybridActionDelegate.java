/*
 * Turns one hybrid resource request into a delete, a full download or a patch download, picked by
 * its action string. A fresh delegate per request fixes the app's folder under the cache manager's
 * local path. A patch, once unpacked, first has the previous version's folder copied in on a pool
 * thread. Every outcome becomes an action bean, queued with putLocalUpdateMap while any web view
 * delegate is open, or applied at once with updateWithAppId otherwise.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.bean.HybridActionBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.download.HybridDownloadManager;
import com.garrora.evrirex.hybrid.download.HybridResourceCallbackAdapter;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;
import com.garrora.evrirex.hybrid.utils.HybridThreadPool;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;

import java.io.File;

/**
 * Describe : hybrid资源的行为代理类
 */
class HybridActionDelegate {

    private String mAppId;
    private String mAction;
    /**
     * App root folder: local path, separator, app id; version folders sit inside it.
     */
    private String mAppPath;
    /**
     * Passed straight to the downloader; true only for single requests from the cache manager.
     */
    private final boolean mIsHigh;
    private final HybridReqBean mHybridReqBean;

    private HybridActionDelegate(HybridReqBean reqBean, boolean isHigh) {
        mIsHigh = isHigh;
        mHybridReqBean = reqBean;
        mAppId = reqBean.getAppId();
        mAction = reqBean.getAction();
        mAppPath = HybridCacheManager.getInstance().getLocalPath() + File.separator + mAppId;
        HybridLogManager.i("doAction delegate: " + reqBean.getAction() + " , appId: " + mAppId);
    }

    static void doAction(HybridReqBean reqBean, boolean isHigh) {
        new HybridActionDelegate(reqBean, isHigh).action();
    }

    private void action() {
        HybridCacheManager instance = HybridCacheManager.getInstance();
        // Current version folder name for this app; null or empty when none is recorded.
        String localAppIdName = instance.getAppIdName(mAppId);

        switch (mAction) {
            case "delete":
                HybridActionBean deleteBean = new HybridActionBean();
                deleteBean.action = HybridCacheManager.DELETE;
                deleteBean.reqBean = mHybridReqBean;
                String appId = mHybridReqBean.getAppId();
                // With delegates open the delete is only recorded; with none open it is applied
                // now.
                if (HybridWebViewManager.get().delegateSize() > 0) {
                    instance.putLocalUpdateMap(appId, deleteBean);
                } else {
                    instance.updateWithAppId(appId, deleteBean);
                }
                break;
            case "load":
                // With a recorded version the target name is the app id plus plusFileNumber of
                // that name; on first install it is the bare app id.
                String cacheAppId = !TextUtils.isEmpty(localAppIdName) ? mAppId + HybridFileUtil.plusFileNumber(localAppIdName) : mAppId;
                download(cacheAppId);
                break;
            case "patch":
                String cacheAppId1 = !TextUtils.isEmpty(localAppIdName) ? mAppId + HybridFileUtil.plusFileNumber(localAppIdName) : mAppId;
                patchDownload(cacheAppId1);
                break;
            default:
                break;
        }

    }

    /**
     * 下hybrid包下载
     */
    private void download(final String localAppId) {
        HybridDownloadManager.download(mHybridReqBean.getPackageUrl(), mAppPath, localAppId, mHybridReqBean.getPackageIntegrity(), mIsHigh, new HybridResourceCallbackAdapter(mAppId) {
            @Override
            public void zipFinish(boolean finish, String folderName) {
                // Only a finished unpack records the new folder; a failure stops after the
                // adapter's handling.
                super.zipFinish(finish, folderName);
                if (finish) {
                    unZipSuccess(folderName);
                }
            }
        });
    }

    /**
     * hybrid补丁下载
     */
    private void patchDownload(final String localAppId) {
        HybridDownloadManager.download(mHybridReqBean.getPackageUrl(), mAppPath, localAppId, mHybridReqBean.getPackageIntegrity(), mIsHigh, new HybridResourceCallbackAdapter(mAppId) {
            @Override
            public void zipFinish(boolean finish, final String folderName) {
                super.zipFinish(finish, folderName);
                if (finish) {
                    HybridThreadPool.execute(new HybridThreadPool.AsyncRun<String>() {
                        @Override
                        public String call() {
                            //1.获取上一个版本的地址
                            HybridCacheManager instance = HybridCacheManager.getInstance();
                            // Read again after the download rather than reusing the name from
                            // action().
                            String localAppIdName = instance.getAppIdName(mAppId);
                            //2.拷贝到新的地址
                            if (!TextUtils.isEmpty(localAppIdName) && !TextUtils.equals(folderName, localAppIdName)) {
                                String oldPath = mAppPath + "/" + localAppIdName;
                                String newPath = mAppPath + "/" + folderName;
                                HybridFileUtil.copyFolder(oldPath, newPath, false);
                            }
                            return folderName;
                        }
                    }, new HybridThreadPool.Fun<String>() {
                        @Override
                        public void call(String s) {
                            // Runs in the pool's result callback, after the copy, with the name
                            // call() returned.
                            unZipSuccess(s);
                        }
                    });
                }
            }
        });
    }

    /**
     * 下载到,解压缩后，更新本地数据
     */
    private void unZipSuccess(String folderName) {
        HybridActionBean updateBean = new HybridActionBean();
        updateBean.action = HybridCacheManager.UPDATE;
        updateBean.folderName = folderName;
        updateBean.reqBean = mHybridReqBean;
        String appId = mHybridReqBean.getAppId();
        HybridCacheManager instance = HybridCacheManager.getInstance();
        // Same rule as delete; folderName names the new version folder.
        if (HybridWebViewManager.get().delegateSize() > 0) {
            HybridLogManager.d("doAction unZipSuccess local cache " + folderName);
            instance.putLocalUpdateMap(appId, updateBean);
        } else {
            instance.updateWithAppId(appId, updateBean);
        }
    }
}

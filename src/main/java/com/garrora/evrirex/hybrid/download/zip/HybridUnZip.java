/*
 * Extracts a zip archive into a folder on a pool thread. zipStart is reported at once on the
 * caller's thread, and the outcome goes through the pool's UIFun callback. After that callback the
 * archive is deleted in a separate pool task, whether or not extraction succeeded.
 */
package com.garrora.evrirex.hybrid.download.zip;

import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;
import com.garrora.evrirex.hybrid.utils.HybridThreadPool;
import com.garrora.evrirex.hybrid.utils.HybridZipUtil;

/**
 * 解压缩包工具
 */
public class HybridUnZip {
    /**
     * @param zipPath 压缩包存储路径
     * @param targetFolderPath 目标存储路径
     * @param folderName 文件夹名称（存储用）
     */
    public static void asyncUnZip(final String zipPath, final String targetFolderPath, final String folderName, final HybridZipCallback callback) {
        if (callback != null) {
            // zipStart fires before the extraction work is queued.
            callback.zipStart(folderName);
        }
        HybridThreadPool.execute(new HybridThreadPool.AsyncRun<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    HybridLogManager.d("UnZipRes " + "开始解压 " + folderName);
                    HybridZipUtil.unZipFolder(zipPath, targetFolderPath);
                    HybridLogManager.d("UnZipRes " + "解压成功 " + folderName);
                    return true;
                } catch (Exception e) {
                    // Any exception during extraction becomes a false result instead of
                    // propagating to the pool.
                    e.printStackTrace();
                    HybridLogManager.i("UnZipRes " + "解压失败 " + folderName+";msg:"+e.getMessage());
                    return false;
                }
            }
        }, new HybridThreadPool.UIFun<Boolean>() {
            @Override
            public void callMain(Boolean result) {
                boolean success = false;
                // A null result is treated the same as false.
                if(result != null && result){
                    success = true;
                }
                if (callback != null) {
                    callback.zipFinish(success,folderName);
                }
                // Deletion runs even after a failed extraction, so the same archive cannot be
                // extracted a second time.
                asyncDeleteFile(zipPath);
            }
        });
    }

    private static void asyncDeleteFile(final String path) {
        HybridThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HybridFileUtil.deleteFile(path);
                HybridLogManager.d("UnZipRes " + "压缩包已删除");
            }
        });
    }
}

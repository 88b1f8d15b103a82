/*
 * Verifies the files of an extracted module against expected md5 values. Entry i of subFiles is a
 * path under the module's resource directory, and entry i of md5Array is its expected lowercase
 * hex md5. Under 300 files are hashed in order on the calling thread. Larger sets are split into
 * three ranges hashed on a shared pool, with a latch that releases the caller. The first mismatch
 * is logged, to the attach log when a debugId is set, and the check fails. The elapsed time is
 * printed.
 */
package com.evrirex.common.download.task;

import android.view.animation.AnimationUtils;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class ModuleChecker {
    private static final String TAG = "ModuleChecker";
    private String module;
    /**
     * Parallel to md5Array: md5Array must have at least as many entries, in the same order.
     */
    private String[] subFiles;
    private String[] md5Array;
    private String debugId;

    public ModuleChecker(String module, String[] subFiles, String[] md5Array) {
        this.module = module;
        this.subFiles = subFiles;
        this.md5Array = md5Array;
    }

    public void setDebugId(String debugId) {
        this.debugId = debugId;
    }

    public boolean checkFiles() {
        // This clock is used only to measure the elapsed time for the printout.
        long startTime = AnimationUtils.currentAnimationTimeMillis();
        boolean result;
        if (subFiles.length < 300) {
            result = checkCurrent();
            long spend = AnimationUtils.currentAnimationTimeMillis() - startTime;
            ResourcesPrinter.print("checkCurrent=" + module + " spend=" + spend + " result=" + result);
        } else {
            result = checkThreads(3);
            long spend = AnimationUtils.currentAnimationTimeMillis() - startTime;
            ResourcesPrinter.print("checkThreads=" + module + " spend=" + spend + " result=" + result);
        }
        return result;
    }

    private boolean checkCurrent() {
        String dir = DownloadFiler.getResourceDir(module);
        boolean result = true;
        int size = subFiles.length;
        for (int i = 0; i < size; i++) {
            String filePath = dir + File.separator + subFiles[i];
            String md5 = md5Array[i];
            String fileMd5 = XesFileUtils.getFileMD5ToString(filePath);
            // A file that yields no digest becomes "", which fails against any non-empty expected
            // md5.
            if (fileMd5 == null) {
                fileMd5 = "";
            } else {
                fileMd5 = fileMd5.toLowerCase();
            }
            // The loop stops at the first mismatch, so true means every file matched. An empty
            // list gives true.
            result = fileMd5.equals(md5);
            if (!result) {
                if (debugId != null) {
                    DownloadLogger.appAttach_fileError(debugId, filePath, fileMd5, md5);
                } else {
                    DownloadLogger.appDebug_fileError(filePath, fileMd5, md5);
                }
                break;
            }
        }
        return result;
    }

    private boolean checkThreads(int threadCount) {
        FilesChecker[] filesCheckers = new FilesChecker[threadCount];
        int size = subFiles.length;
        boolean result = true;
        // Each checker counts down once on success. A failing checker drains the latch so await()
        // returns without waiting for the others.
        CountDownLatch mCountDownLatch = new CountDownLatch(threadCount);
        // Range length is rounded up so every file is covered: 301 files / 3 = 100.33 → 101,
        // giving ranges 0–101, 101–202 and 202–301.
        int length = (int) Math.ceil((float) size / threadCount);
        for (int i = 0; i < threadCount; i++) {
            int start = i * length;
            int end = Math.min(size, start + length);
            filesCheckers[i] = new FilesChecker(mCountDownLatch, start, end);
            ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(filesCheckers[i]);
        }
        try {
            // An interrupt is restored on the thread and the check counts as failed.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            result = false;
        }
        // After a drain, other checkers may still be running with result true. The false written
        // by the failed checker is read, because result is volatile.
        for (int i = 0; i < threadCount; i++) {
            result = result && filesCheckers[i].result;
            if (!result) {
                break;
            }
        }
        // Tells checkers that are still running to stop after their current file.
        for (int i = 0; i < threadCount; i++) {
            filesCheckers[i].cancle = true;
        }
        return result;
    }

    private class FilesChecker implements Runnable {
        private int start;
        private int end;
        /**
         * Both flags are volatile because they are written on a pool thread and read by the
         * caller.
         */
        private volatile boolean cancle;
        private volatile boolean result;
        private CountDownLatch mCountDownLatch;

        public FilesChecker(CountDownLatch mCountDownLatch, int start, int end) {
            this.start = start;
            this.end = end;
            this.cancle = false;
            // Starts true so an empty range passes.
            this.result = true;
            this.mCountDownLatch = mCountDownLatch;
        }

        @Override
        public void run() {
            String dir = DownloadFiler.getResourceDir(module);
            for (int i = start; i < end; i++) {
                String filePath = dir + File.separator + subFiles[i];
                String md5 = md5Array[i];
                String fileMd5 = XesFileUtils.getFileMD5ToString(filePath);
                if (fileMd5 == null) {
                    fileMd5 = "";
                } else {
                    fileMd5 = fileMd5.toLowerCase();
                }
                result = fileMd5.equals(md5);
                if (!result) {
                    if (debugId != null) {
                        DownloadLogger.appAttach_fileError(debugId, filePath, fileMd5, md5);
                    } else {
                        DownloadLogger.appDebug_fileError(filePath, fileMd5, md5);
                    }
                    break;
                }
                if (cancle) {
                    break;
                }
            }
            if (result) {
                mCountDownLatch.countDown();
            } else {
                // countDown() on a latch already at zero has no effect, so other checkers counting
                // down at the same time do no harm.
                while (mCountDownLatch.getCount() > 0) {
                    mCountDownLatch.countDown();
                }
            }
        }
    }
}

/*
 * init ignores the Application and starts no monitoring in this stub, unlike KOOM, which watches
 * heap use in the background and dumps on its own; here a dump happens only through manualTrigger.
 */
package com.kwai.koom.javaoom;

import android.app.Application;
import android.os.Debug;

import com.kwai.koom.javaoom.common.KConfig;
import com.kwai.koom.javaoom.common.KLog;
import com.kwai.koom.javaoom.report.HprofUploader;

import java.io.File;

/**
 * Stand-in for KOOM 1.x (com.kwai.koom:java-oom, not served). No background monitoring: a manual
 * trigger dumps the heap into the configured root dir, reports progress and hands the file to the
 * uploader.
 */
public class KOOM {

    private static KOOM sInstance;

    private KConfig config;
    private KLog.KLogger logger;
    private HprofUploader uploader;
    private KOOMProgressListener progressListener;

    public static synchronized void init(Application application) {
        if (sInstance == null) {
            sInstance = new KOOM();
        }
    }

    public static synchronized KOOM getInstance() {
        if (sInstance == null) {
            sInstance = new KOOM();
        }
        return sInstance;
    }

    public void setKConfig(KConfig config) {
        this.config = config;
    }

    public void setLogger(KLog.KLogger logger) {
        this.logger = logger;
    }

    public void setHprofUploader(HprofUploader uploader) {
        this.uploader = uploader;
    }

    public void setProgressListener(KOOMProgressListener listener) {
        this.progressListener = listener;
    }

    private void progress(KOOMProgressListener.Progress p) {
        if (progressListener != null) {
            progressListener.onProgress(p);
        }
        if (logger != null) {
            logger.i("KOOM", p.name());
        }
    }

    public void manualTrigger() {
        if (config == null || config.getRootDir() == null) {
            return;
        }
        progress(KOOMProgressListener.Progress.HEAP_DUMP_START);
        File dir = new File(config.getRootDir());
        dir.mkdirs();
        File hprof = new File(dir, System.currentTimeMillis() + ".hprof");
        try {
            Debug.dumpHprofData(hprof.getAbsolutePath());
            progress(KOOMProgressListener.Progress.HEAP_DUMPED);
        } catch (Exception e) {
            progress(KOOMProgressListener.Progress.HEAP_DUMP_FAILED);
            return;
        }
        if (uploader != null) {
            uploader.upload(hprof);
            progress(KOOMProgressListener.Progress.HEAP_UPLOADED);
            if (uploader.deleteWhenUploaded()) {
                hprof.delete();
            }
        }
    }
}

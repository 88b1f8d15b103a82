/*
 * Callback that receives a memory snapshot file to upload.
 */
package com.evrirex.lib.monitor;

import java.io.File;

/**
 * 内存快照（hprof）上传
 */
public interface IHprofUploader {
    void upload(File hprof);
}

package com.kwai.koom.javaoom.report;

import java.io.File;

/**
 * Stand-in for KOOM 1.x (not served): receives each heap dump file.
 */
public interface HprofUploader {
    void upload(File file);

    boolean deleteWhenUploaded();
}

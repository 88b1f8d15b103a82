package com.kwai.koom.javaoom;

/**
 * Stand-in for KOOM 1.x (com.kwai.koom:java-oom, not served): progress of a heap dump.
 */
public interface KOOMProgressListener {

    enum Progress {
        HEAP_DUMP_START, HEAP_DUMPED, HEAP_DUMP_FAILED, HEAP_UPLOADED
    }

    void onProgress(Progress progress);
}

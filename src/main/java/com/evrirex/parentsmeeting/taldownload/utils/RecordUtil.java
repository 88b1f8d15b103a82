package com.evrirex.parentsmeeting.taldownload.utils;

public class RecordUtil {
    /**
     * Length of block i when fileSize is split over threadNum blocks; the last block takes the rest.
     */
    public static long getBlockLen(long fileSize, int i, int threadNum) {
        long threadLen = fileSize / threadNum;
        return i == threadNum - 1 ? fileSize - i * threadLen : threadLen;
    }
}

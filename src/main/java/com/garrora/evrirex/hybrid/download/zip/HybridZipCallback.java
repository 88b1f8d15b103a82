/*
 * Callback pair for extraction: zipStart before the work starts and zipFinish with the success
 * flag, both passed the folder name.
 */
package com.garrora.evrirex.hybrid.download.zip;

/**
 * 解压回调
 */
public interface HybridZipCallback {
    void zipStart(String folder);
    void zipFinish(boolean success,String folder);
}

/*
 * Checked exception carrying only a message; decompressFile returns it rather than throwing it.
 */
package com.evrirex.common.download;

/**
 * 解压异常类
 *
 */
public class UnzipException extends Exception {

    public UnzipException(String message) {
        super(message);
    }

}

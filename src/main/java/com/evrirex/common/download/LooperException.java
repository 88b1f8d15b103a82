/*
 * Checked exception carrying only a message, with no cause.
 */
package com.evrirex.common.download;

/**
 * 扩展异常类
 *
 */
public class LooperException extends Exception {

    public LooperException(String message) {
        super(message);
    }

}

/*
 * Checked exception that wraps a message and its causing throwable, built on AndroidException.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.util.AndroidException;

public class PlayException extends AndroidException {
    public PlayException(String name, Throwable fillInStackTrace) {
        super(name, fillInStackTrace);
    }
}

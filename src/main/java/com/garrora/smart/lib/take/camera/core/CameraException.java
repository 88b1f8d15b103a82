/*
 * Checked exception for camera failures, built from either a message or a cause.
 */
package com.garrora.smart.lib.take.camera.core;

public class CameraException extends Exception {

    public CameraException(String message) {
        super(message);
    }
    public CameraException(Throwable e) {
        super(e);
    }
}

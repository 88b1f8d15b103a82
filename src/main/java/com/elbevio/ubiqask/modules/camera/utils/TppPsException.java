/*
 * Unchecked exception for failures while turning a photo path into a Bitmap, with message, cause
 * or both.
 */
package com.elbevio.ubiqask.modules.camera.utils;

public class TppPsException extends RuntimeException {
    public TppPsException(String message) {
        super(message);
    }

    public TppPsException(Throwable throwable) {
        super(throwable);
    }

    public TppPsException(String message, Throwable cause) {
        super(message, cause);
    }
}

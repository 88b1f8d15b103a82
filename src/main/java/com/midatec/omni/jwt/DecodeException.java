package com.midatec.omni.jwt;

/**
 * The exception that is thrown when the token could not be decoded.
 */
@SuppressWarnings("serial")
public class DecodeException extends RuntimeException {
    /**
     * Unchecked, and the constructors are package-private, so only this package throws it.
     */
    DecodeException(String message) {
        super(message);
    }

    DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}

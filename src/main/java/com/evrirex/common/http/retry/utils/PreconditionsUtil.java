/*
 * Returns a non-null reference unchanged; for null it throws NullPointerException with
 * String.valueOf(errorMessage) as message.
 */
package com.evrirex.common.http.retry.utils;

public class PreconditionsUtil {

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }
}

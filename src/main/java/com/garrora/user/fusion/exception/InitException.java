/*
 * Unchecked exception that carries only a detail message passed to RuntimeException.
 */
package com.garrora.user.fusion.exception;

public class InitException  extends RuntimeException{

    public InitException(String detailMessage) {
        super(detailMessage);
    }
}

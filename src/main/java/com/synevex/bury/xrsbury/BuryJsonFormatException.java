/*
 * Unchecked exception whose message puts a fixed format-error prefix before the given text.
 */
package com.synevex.bury.xrsbury;

public class BuryJsonFormatException
extends IllegalThreadStateException {
    public BuryJsonFormatException(String info) {
        super("Bury json format exception !!!! at :" + info);
    }
}

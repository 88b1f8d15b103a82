/*
 * Holds one int constant, _all, set to 0.
 */
package com.evrirex.parentsmeeting.module.videobrower;

public class BR {
    public static final int _all = 0;
}

/*
 * Holds two global, mutable counters of audio and video outputs.
 */
package com.midatec.omni.log;

public class IncreasingStats {
    public static long AudioOutputCount = 0;
    public static long VideoOutputCount = 0;
}

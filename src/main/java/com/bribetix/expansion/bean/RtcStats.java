package com.bribetix.expansion.bean;

/**
 * Statistics of the current call.
 */
public class RtcStats {
}

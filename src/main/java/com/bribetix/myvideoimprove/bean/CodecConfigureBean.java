package com.bribetix.myvideoimprove.bean;

/**
 * What one codec start or release step hands to the next.
 */
public class CodecConfigureBean {
    public int width;
    public int height;
    public boolean resetMode;
}

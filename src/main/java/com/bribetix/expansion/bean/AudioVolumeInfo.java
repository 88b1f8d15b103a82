package com.bribetix.expansion.bean;

/**
 * Volume of one speaker.
 */
public class AudioVolumeInfo {
}

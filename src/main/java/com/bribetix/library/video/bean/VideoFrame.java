package com.bribetix.library.video.bean;

/**
 * One encoded or raw video frame with its size and presentation time.
 */
public class VideoFrame {
    public byte[] data;
    public int width;
    public int height;
    public long timeStamp;
}

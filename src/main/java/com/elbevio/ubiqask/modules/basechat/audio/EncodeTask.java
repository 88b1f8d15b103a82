/*
 * One queued chunk of 16-bit samples passed from the recording thread to the encoder thread; it
 * keeps its own copy of the array, the count of valid samples and an end-of-stream flag.
 */
package com.elbevio.ubiqask.modules.basechat.audio;

public class EncodeTask {
    /**
     * 语音数据
     */
    private short[] rawData;
    /**
     * 录音大小
     */
    private int readSize = 0;
    /**
     * 是否到达录音文件结尾
     */
    private boolean isEof = false;
    public EncodeTask( short[] rawData, int readSize, boolean isEof) {
        this.rawData = rawData.clone();
        this.readSize = readSize;
        this.isEof = isEof;
    }

    public short[] getData() {
        return rawData;
    }

    public int getReadSize() {
        return readSize;
    }

    public boolean isEof() {
        return isEof;
    }
}

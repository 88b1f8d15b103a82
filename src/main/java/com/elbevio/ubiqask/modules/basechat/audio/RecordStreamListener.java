/*
 * Receives each chunk read from the recorder, on the recording thread.
 */
package com.elbevio.ubiqask.modules.basechat.audio;

public interface RecordStreamListener {

    /**
     * 录制过程中输出的数据流
     *
     * @param data
     */
    void recordOfByte(byte[] data, int start, int readSize);

}

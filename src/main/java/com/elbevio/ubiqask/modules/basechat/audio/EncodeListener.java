/*
 * The encoder thread calls this for each processed chunk, then once when encoding ends.
 */
package com.elbevio.ubiqask.modules.basechat.audio;

public interface EncodeListener {
    /**
     * 返回已编码的原始PCM数据
     *
     * @param mp3Buffer
     */
    void onEncode(byte[] mp3Buffer, int mp3Total);

    /**
     * 表示编码结束
     */
    void onComplete();
}

package com.bribetix.myvideoimprove.codec;

/**
 * Decoder events for the renderer.
 */
public interface OnVideoDecoderEventCallBack {
    void onVideoFirstFrameDecoded(int width, int height);
}

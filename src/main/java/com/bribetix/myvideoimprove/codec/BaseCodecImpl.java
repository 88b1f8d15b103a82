package com.bribetix.myvideoimprove.codec;

import com.bribetix.utils.OmniLog;

/**
 * Common part of the encoders and decoders: their name and the CodecLife that starts and releases them.
 */
public abstract class BaseCodecImpl {
    protected final String mCodecName;
    protected CodecLife mCodecLife;

    protected BaseCodecImpl(String codecName) {
        mCodecName = codecName;
    }

    public boolean start(int width, int height) {
        return mCodecLife != null && mCodecLife.start(width, height);
    }

    public void release() {
        if (mCodecLife != null) {
            mCodecLife.release();
        }
    }

    protected void logE(String tag, String msg) {
        OmniLog.e(tag, mCodecName + ": " + msg);
    }
}

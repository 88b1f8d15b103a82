package com.bribetix.myvideoimprove.bean;

import android.media.MediaCodec;
import android.view.Surface;

/**
 * The MediaCodec decoder and the surface it renders to.
 */
public class CodecHardwareDecoderConfigureBean extends CodecConfigureBean {
    public MediaCodec mediaCodec;
    public Surface surface;
    public boolean surfaceEnabled;
}

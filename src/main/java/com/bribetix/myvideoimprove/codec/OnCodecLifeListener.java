package com.bribetix.myvideoimprove.codec;

import com.bribetix.myvideoimprove.bean.CodecConfigureBean;

/**
 * The steps CodecLife drives when a codec starts and when it is released. onSync* steps run under the codec's
 * lock; the others run outside it.
 */
public interface OnCodecLifeListener {
    CodecConfigureBean onSyncCodecStartConfigure(int oldWidth, int oldHeight);

    boolean onSyncCodecStartCheck();

    CodecConfigureBean onCodecConfiguring(CodecConfigureBean codecConfigureBean);

    boolean onSyncCodecStart(CodecConfigureBean codecConfigureBean);

    void onCodecStartFinish(CodecConfigureBean codecConfigureBean);

    void onSyncCodecAssignment(CodecConfigureBean codecConfigureBean);

    CodecConfigureBean onSyncCodecPrepareRelease();

    void onSyncCodecReleasing(CodecConfigureBean codecConfigureBean);

    boolean onCodecReleasing(CodecConfigureBean codecConfigureBean);
}

// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.live.ByteRTCTranscoderErrorCode.
package com.ss.bytertc.engine.live;

public enum ByteRTCTranscoderErrorCode {
    TRANSCODER_ERROR_OK(0), TRANSCODER_ERROR_INVALID_PARAM(1), TRANSCODER_ERROR_INVALID_STATE(2), TRANSCODER_ERROR_INVALID_OPERATOR(3), TRANSCODER_ERROR_TIMEOUT(4), TRANSCODER_ERROR_INVALID_PARAM_BY_SERVER(5), TRANSCODER_ERROR_SUB_TIMEOUT_BY_SERVER(6), TRANSCODER_ERROR_INVALID_STATE_BY_SERVER(7), TRANSCODER_ERROR_AUTHENTICATION_BY_CDN(8), TRANSCODER_ERROR_TIMEOUT_BY_SIGNALING(9), TRANSCODER_ERROR_MIX_IMAGE_FAIL(10), TRANSCODER_ERROR_UNKNOW_ERROR_BY_SERVER(11);

    private final int value;

    ByteRTCTranscoderErrorCode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

/*
 * Int states of voice playback, 1 to 4: default, before playing, stopped and playing, checked by
 * @IntDef.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

@IntDef(value = {
        VoiceStatus.VOICE_STATUS_DEFAULT,
        VoiceStatus.VOICE_STATUS_BEFORE_PLAYING,
        VoiceStatus.VOICE_STATUS_STOP,
        VoiceStatus.VOICE_STATUS_PLAYING
})
public @interface VoiceStatus {
    int VOICE_STATUS_DEFAULT = 1;

    int VOICE_STATUS_BEFORE_PLAYING = 2;

    int VOICE_STATUS_STOP = 3;

    int VOICE_STATUS_PLAYING = 4;
}

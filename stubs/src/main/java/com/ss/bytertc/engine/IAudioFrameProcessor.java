// Stand-in for the VolcEngine RTC SDK (not served by any registry): may change audio frames in place.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.utils.IAudioFrame;

public interface IAudioFrameProcessor {
    int onProcessRecordAudioFrame(IAudioFrame audioFrame);

    int onProcessPlayBackAudioFrame(IAudioFrame audioFrame);

    int onProcessRemoteUserAudioFrame(RemoteStreamKey streamKey, IAudioFrame audioFrame);

    int onProcessEarMonitorAudioFrame(IAudioFrame audioFrame);

    int onProcessScreenAudioFrame(IAudioFrame audioFrame);
}

/*
 * Contract for a microphone capture-and-echo component usable as a VisualizePlayer. The drive-type
 * constants choose between running its own capture thread and being pulled through read calls.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

import com.seltavex.audiovisualize.visualizeplayer.VisualizePlayer;

public interface IAudioRecorderAndPlayer extends VisualizePlayer {

    String DRIVER_TYPE_SELF = "self_drive";
    String DRIVER_TYPE_EXTERNAL = "external_drive";

    int MIC_TYPE_DEFAULT = 0;
    int MIC_TYPE_RTC = 1;

    void init(String drive_type, boolean saveFileOrNot);

    void init(String drive_type, boolean saveFileOrNot, IAudioRecordListener audioProvider);

    int read(byte[] buffer, int offset, int length);

    void doAfterStop();

    @Override
    int getSessionId();

    @Override
    void stopAll();

    @Override
    void startAll();


}

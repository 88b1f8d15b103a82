// Stand-in for the VolcEngine RTC SDK (not served by any registry): one audio player of the engine.
package com.ss.bytertc.engine.audio;

import com.ss.bytertc.engine.IMediaPlayerEventHandler;
import com.ss.bytertc.engine.data.AudioMixingType;
import com.ss.bytertc.engine.data.MediaPlayerConfig;
import com.ss.bytertc.engine.data.MediaPlayerCustomSource;
import com.ss.bytertc.engine.utils.AudioFrame;

public interface IMediaPlayer {
    int open(String filePath, MediaPlayerConfig config);

    int openWithCustomSource(MediaPlayerCustomSource source, MediaPlayerConfig config);

    int start();

    int stop();

    int pause();

    int resume();

    int setVolume(int volume, AudioMixingType type);

    int getTotalDuration();

    int getPosition();

    int setPosition(int position);

    int pushExternalAudioFrame(AudioFrame frame);

    int setEventHandler(IMediaPlayerEventHandler handler);
}

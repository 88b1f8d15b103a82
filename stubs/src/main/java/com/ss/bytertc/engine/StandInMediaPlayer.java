// Stand-in for the VolcEngine RTC SDK media player (not served by any registry). It plays nothing aloud: it checks
// the file or pushed source, keeps the player state, volume and position, and reports state changes.
package com.ss.bytertc.engine;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import com.ss.bytertc.engine.audio.IMediaPlayer;
import com.ss.bytertc.engine.data.AudioMixingType;
import com.ss.bytertc.engine.data.MediaPlayerConfig;
import com.ss.bytertc.engine.data.MediaPlayerCustomSource;
import com.ss.bytertc.engine.data.MediaPlayerCustomSourceMode;
import com.ss.bytertc.engine.data.PlayerError;
import com.ss.bytertc.engine.data.PlayerState;
import com.ss.bytertc.engine.utils.AudioFrame;
import java.io.File;

class StandInMediaPlayer implements IMediaPlayer {
    private final RTCVideo engine;
    private final int playerId;
    private IMediaPlayerEventHandler handler;
    private PlayerState state = PlayerState.IDLE;
    private boolean pushSource;
    private int durationMs;
    private int positionMs;
    private long playingSince;
    private int volume = 100;
    private AudioMixingType mixingType;
    int pushedFrames;

    StandInMediaPlayer(RTCVideo engine, int playerId) {
        this.engine = engine;
        this.playerId = playerId;
    }

    private void setState(PlayerState newState, PlayerError error) {
        state = newState;
        IMediaPlayerEventHandler h = handler;
        if (h != null) RTCVideo.post(() -> h.onMediaPlayerStateChanged(playerId, newState, error));
    }

    @Override
    public int open(String filePath, MediaPlayerConfig config) {
        if (filePath == null || !new File(filePath).isFile()) {
            setState(PlayerState.FAILED, PlayerError.INVALID_PATH);
            return -1;
        }
        pushSource = false;
        durationMs = readDuration(filePath);
        return opened(config);
    }

    private static int readDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int openWithCustomSource(MediaPlayerCustomSource source, MediaPlayerConfig config) {
        if (source == null || source.mode != MediaPlayerCustomSourceMode.PUSH) {
            setState(PlayerState.FAILED, PlayerError.FORMAT_NOT_SUPPORT);
            return -1;
        }
        pushSource = true;
        durationMs = 0;
        return opened(config);
    }

    private int opened(MediaPlayerConfig config) {
        MediaPlayerConfig c = config == null ? new MediaPlayerConfig() : config;
        mixingType = c.type;
        positionMs = (int) Math.max(0, c.startPos);
        setState(PlayerState.OPENED, PlayerError.OK);
        return c.autoPlay ? start() : 0;
    }

    @Override
    public int start() {
        if (state == PlayerState.PLAYING) {
            return 0;
        }
        if (state != PlayerState.OPENED && state != PlayerState.STOPPED && state != PlayerState.PAUSED) {
            return -1;
        }
        playingSince = SystemClock.uptimeMillis();
        setState(PlayerState.PLAYING, PlayerError.OK);
        return 0;
    }

    @Override
    public int stop() {
        if (state == PlayerState.IDLE || state == PlayerState.FAILED) return -1;
        positionMs = 0;
        setState(PlayerState.STOPPED, PlayerError.OK);
        return 0;
    }

    @Override
    public int pause() {
        if (state != PlayerState.PLAYING) return -1;
        positionMs = getPosition();
        setState(PlayerState.PAUSED, PlayerError.OK);
        return 0;
    }

    @Override
    public int resume() {
        if (state != PlayerState.PAUSED) return -1;
        return start();
    }

    @Override
    public int setVolume(int volume, AudioMixingType type) {
        if (volume < 0 || volume > 400) return -1;
        this.volume = volume;
        if (type != null) mixingType = type;
        return 0;
    }

    @Override
    public int getTotalDuration() {
        return state == PlayerState.IDLE || state == PlayerState.FAILED ? -1 : durationMs;
    }

    @Override
    public int getPosition() {
        if (state != PlayerState.PLAYING) return positionMs;
        // The position comes from the uptime clock since the last start or seek, not from decoded
        // audio as in the SDK player, and it is clamped at the file duration when one is known.
        int position = positionMs + (int) (SystemClock.uptimeMillis() - playingSince);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public int setPosition(int position) {
        if (state == PlayerState.IDLE || state == PlayerState.FAILED || pushSource || position < 0
                || (durationMs > 0 && position > durationMs)) {
            return -1;
        }
        positionMs = position;
        playingSince = SystemClock.uptimeMillis();
        return 0;
    }

    @Override
    public int pushExternalAudioFrame(AudioFrame frame) {
        if (!pushSource || state != PlayerState.PLAYING || frame == null || frame.buffer == null || engine.destroyed) return -1;
        // This stub only counts each pushed frame and then drops its audio, whereas the SDK player
        // plays it.
        pushedFrames++;
        return 0;
    }

    @Override
    public int setEventHandler(IMediaPlayerEventHandler handler) {
        this.handler = handler;
        return 0;
    }
}

/*
 * getInstance creates one shared instance on first use, and that instance receives the system's
 * audio-focus callbacks. Each focus change is forwarded to every registered player listener.
 * result holds whatever request outcome callers last passed to setResult.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.media.AudioManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one audio-focus listener the app registers with the system; it passes every focus change on
 * to the players' listeners and remembers the result of the last focus request.
 */
public class AppAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

    /**
     * volatile together with the double-checked lock in getInstance ensures only one instance is
     * built, even when threads race on first use.
     */
    private static volatile AppAudioFocusChangeListener instance;
    /**
     * A copy-on-write list lets a listener add or remove itself while onAudioFocusChange is
     * looping. The loop sees the list as it was when iteration began.
     */
    private final CopyOnWriteArrayList<AudioManager.OnAudioFocusChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Reads as AUDIOFOCUS_REQUEST_FAILED until setResult is called.
     */
    private int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;

    public static AppAudioFocusChangeListener getInstance() {
        if (instance == null) {
            synchronized (AppAudioFocusChangeListener.class) {
                if (instance == null) {
                    instance = new AppAudioFocusChangeListener();
                }
            }
        }
        return instance;
    }

    public void addOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears a focus change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        listeners.remove(listener);
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        for (AudioManager.OnAudioFocusChangeListener listener : listeners) {
            listener.onAudioFocusChange(focusChange);
        }
    }
}

package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for libpag's animation view, ahead of the library's on the test class path (with
 * PAGFile, PAGComposition and PAGLayer): the library's player is native (it cannot load on the JVM,
 * and its obfuscated classes cannot be instrumented for a shadow). It keeps the state the app sets
 * and plays nothing; play() and stop() tell the listeners as the real view does.
 */
public class PAGView extends TextureView {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    public interface PAGFlushListener {
        void onFlush();
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private String path;
    private PAGComposition composition;
    private boolean playing;
    private int repeatCount = 1;
    private int scaleMode;
    private double progress;
    private boolean cacheEnabled = true;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public boolean setPath(String path) {
        this.path = path;
        return path != null;
    }

    public String getPath() {
        return path;
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void play() {
        playing = true;
        for (PAGViewListener l : new ArrayList<>(listeners)) {
            l.onAnimationStart(this);
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        if (playing) {
            playing = false;
            for (PAGViewListener l : new ArrayList<>(listeners)) {
                l.onAnimationCancel(this);
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public int repeatCount() {
        return repeatCount;
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public int scaleMode() {
        return scaleMode;
    }

    public void setProgress(double value) {
        progress = value;
    }

    public double getProgress() {
        return progress;
    }

    public boolean flush() {
        return false;
    }

    public void freeCache() {
    }

    public void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    public boolean cacheEnabled() {
        return cacheEnabled;
    }
}

/*
 * Connects a bar view to player audio: construction makes a VisualizerHelper that reports FFT
 * captures back to this view, doPlay attaches it to a player's audio session, and doStop releases
 * it.
 */
package com.seltavex.audiovisualize.view;

import android.content.Context;
import android.util.AttributeSet;

import com.seltavex.audiovisualize.visualize.VisualizerHelper;
import com.seltavex.audiovisualize.visualizeplayer.VisualizePlayer;

/**
 * Bar visualizer fed from a player's audio through a VisualizerHelper.
 */
public abstract class AudioVisualizeView extends BaseAudioVisualizeView {

    protected VisualizerHelper visualizerHelper;

    public AudioVisualizeView(Context context) {
        this(context, null);
    }

    public AudioVisualizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor has run handleAttr and init, so the spectrum count it
        // reads is final.
        initVisualizer();
    }

    protected void initVisualizer() {
        visualizerHelper = new VisualizerHelper();
        visualizerHelper.setVisualizeCallback(this);
        // The helper raises a count below 1 to 1.
        visualizerHelper.setVisualCount(mSpectrumCount);
    }

    public void doPlay(VisualizePlayer player) {
        // setPlayer releases any earlier visualizer first, so calling this again switches players,
        // and a null player just stops capture.
        visualizerHelper.setPlayer(player);
    }

    public void doStop() {
        // The helper stays usable; a later doPlay attaches a new visualizer.
        visualizerHelper.release();
    }
}

package com.seltavex.audiovisualize.visualize;

import android.media.audiofx.Visualizer;

import com.seltavex.audiovisualize.visualizeplayer.VisualizePlayer;

/**
 * Attaches an android.media.audiofx.Visualizer to a player's audio session and hands each FFT
 * capture on as the magnitudes of its first visualCount frequency bins.
 */
public class VisualizerHelper {

    public interface VisualizeCallback {
        void onFftDataCapture(float[] parseData);
    }

    private VisualizeCallback callback;
    private int visualCount = 1;
    private Visualizer visualizer;

    public void setVisualizeCallback(VisualizeCallback callback) {
        this.callback = callback;
    }

    public void setVisualCount(int visualCount) {
        this.visualCount = Math.max(1, visualCount);
    }

    public void setPlayer(VisualizePlayer player) {
        release();
        if (player == null) {
            return;
        }
        visualizer = new Visualizer(player.getSessionId());
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                if (callback != null) {
                    callback.onFftDataCapture(magnitudes(fft, visualCount));
                }
            }
        }, Visualizer.getMaxCaptureRate() / 2, false, true);
        visualizer.setEnabled(true);
    }

    /**
     * fft holds re/im pairs after the DC and Nyquist terms (see Visualizer.getFft); bin k's
     * magnitude is hypot(fft[2k], fft[2k + 1]), with bin 0 being |DC|.
     */
    public static float[] magnitudes(byte[] fft, int count) {
        float[] model = new float[count];
        if (fft == null || fft.length < 2) {
            return model;
        }
        model[0] = Math.abs(fft[0]);
        for (int k = 1; k < count && 2 * k + 1 < fft.length; k++) {
            model[k] = (float) Math.hypot(fft[2 * k], fft[2 * k + 1]);
        }
        return model;
    }

    public void release() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }
}

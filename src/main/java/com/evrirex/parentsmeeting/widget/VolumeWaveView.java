/*
 * SurfaceView that animates several overlapping sine waves on a background thread, with wave
 * height following a volume value. setVolume only records a target. Each frame the drawing thread
 * moves the current volume one unit toward that target, clears the surface, draws the background,
 * then draws one path per color. start, stop and the surface callbacks each retire any running
 * Wave by clearing its isRun flag and dropping the reference. The start flag lets surfaceCreated
 * resume drawing after the surface is recreated. A retired runner leaves its loop after the
 * current frame and paints a flat idle line before its thread ends.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;

public class VolumeWaveView extends SurfaceView implements SurfaceHolder.Callback {
    String TAG = "VolumeWaveView";
    Logger logger = LoggerFactory.getLogger(TAG);
    Wave wave;
    SurfaceHolder mSurfaceHolder;
    /**
     * Remembers that animation was requested, so surfaceCreated restarts a runner when the surface
     * comes back.
     */
    boolean start = false;
    private float volume = 0;
    private float newVolume = 0;
    /**
     * Phase advance per frame in radians; larger values make the waves travel faster.
     */
    private float speed = 0.10f;
    LinearGradient linearGradient;
    /**
     * Five ARGB colors with the same RGB and rising alpha. Each index also picks the matching
     * attenuations entry in Wave, and the array length sets how many wave lines are drawn.
     */
    int[] colors = new int[]{0x196462a2, 0x326462a2, 0x646462a2, 0x966462a2, 0xff6462a2};
    private int backColor;
    private Paint circleBackPaint;

    public void setIsOnTop(boolean isOnTop) {
        this.setZOrderOnTop(isOnTop);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setLinearGradient(LinearGradient linearGradient) {
        this.linearGradient = linearGradient;
    }

    /**
     * Only the target is stored. The drawing thread steps toward it by 1 per frame, so going from
     * 0 to 3 draws volumes 0, 1, 2 and then 3 on successive frames.
     */
    public void setVolume(float volume) {
        newVolume = volume;
        Log.i(TAG, "setVolume:volume=" + volume);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        Log.i(TAG, "setPadding:left=" + (left));
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setCircleBack(Paint circleBackPaint) {
        this.circleBackPaint = circleBackPaint;
    }

    public VolumeWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        // Surface is placed above the window, and its translucent format lets the cleared,
        // transparent areas show what lies beneath.
        setZOrderOnTop(true);
    }

    /**
     * Any old runner is told to stop before a new one starts on a fresh thread, so at most one
     * runner keeps drawing frames.
     */
    public void start() {
        start = true;
        if (wave != null) {
            wave.isRun = false;
            wave = null;
        }
        wave = new Wave();
        wave.isRun = true;
        new Thread(wave).start();
    }

    public void stop() {
        start = false;
        if (wave != null) {
            wave.isRun = false;
            wave = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (start) {
            if (wave != null) {
                wave.isRun = false;
                wave = null;
            }
            wave = new Wave();
            wave.isRun = true;
            new Thread(wave).start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (wave != null) {
            wave.isRun = false;
            wave = null;
        }
    }

    private int lineWidth = 4;

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Drawing loop run on its own thread; width and height are refreshed from the view each frame.
     */
    class Wave implements Runnable {
        /**
         * Wave x runs from -range to range, and this span is stretched across the view's full
         * width.
         */
        private int range = 2;
        private int width = 800;
        private int height = 800;
        private int frequency = 6;
        private double phase = 0;
        Paint paint = new Paint();
        Paint clearPaint = new Paint();
        boolean isRun = false;
        /**
         * Per-line divisors of the amplitude: smaller magnitudes give taller lines, and negative
         * values flip a line upside down.
         */
        int[] attenuations = new int[]{-2, -6, 4, 2, 1};
        ArrayList<Path> paths = new ArrayList<>();

        @Override
        public void run() {
            paint.setStrokeWidth(lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            // One Path per color is allocated once for this runner and reset and reused every
            // frame.
            if (paths.isEmpty()) {
                for (int j = 0; j < colors.length; j++) {
                    Path path = new Path();
                    paths.add(path);
                }
            }
            int i = 1;
            long old = System.currentTimeMillis();
            // There is no sleep, so the frame rate is set by how quickly lockCanvas, drawing and
            // posting return.
            while (isRun) {
                long start = System.currentTimeMillis();
                width = getWidth();
                height = getHeight();
                // lockCanvas can return null when the surface is not ready; that frame is skipped,
                // but the loop keeps going.
                Canvas canvas = mSurfaceHolder.lockCanvas();
                long lock = System.currentTimeMillis();
                long dx = 1L;
                try {
                    if (canvas != null) {
                        // 本帧按步进前的音量绘制
                        float drawVolume = volume;
                        if (newVolume > volume) {
                            volume++;
                        } else if (newVolume < volume) {
                            volume--;
                        }
                        // CLEAR wipes the previous frame to transparent before the background is
                        // drawn again.
                        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawPaint(clearPaint);
                        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        // A circle paint, if set, takes precedence over backColor. The circle is
                        // centered with radius half the width, so a square view gets an inscribed
                        // disc.
                        if (circleBackPaint != null) {
                            canvas.drawCircle(VolumeWaveView.this.getWidth() / 2, VolumeWaveView.this.getHeight() / 2, VolumeWaveView.this.getWidth() / 2, circleBackPaint);
                        } else {
                            canvas.drawColor(backColor);
                        }
                        // 64π is 32 full turns, so wrapping the phase leaves sin(frequency*x -
                        // phase) unchanged while keeping the double from growing without bound.
                        phase = (phase + speed) % (64 * Math.PI);
                        long linestart = System.currentTimeMillis();
                        _drawLine(canvas, drawVolume);
                        long lineend = System.currentTimeMillis();
                        dx = lineend - linestart;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Wave", e);
                } finally {
                    long canvasend = System.currentTimeMillis();
                    dx = canvasend - lock;
                    if (canvas != null) {
                        try {
                            // Errors when posting the frame are swallowed, so the loop keeps
                            // running.
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {

                        }
                    }
                    long end = System.currentTimeMillis();
                }
                long end = System.currentTimeMillis();
                i++;
                // Every 100 frames, the elapsed time since the last report is logged.
                if (i % 100 == 0) {
                    logger.d("Wave.run:time=" + (System.currentTimeMillis() - old));
                    old = System.currentTimeMillis();
                }
            }
            Canvas canvas = mSurfaceHolder.lockCanvas();
            try {
                if (canvas != null) {
                    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(clearPaint);
                    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    canvas.drawColor(0xffeaebf9);
                    canvas.drawLine(0, height / 2 - 2, width, height / 2 - 2, paint);
                }
            } catch (Exception e) {
            } finally {
                if (canvas != null) {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }

        /**
         * 全局衰减系数，x为0时为1，向两端减小
         */
        private double _globalAttenuationFn(float x) {
            // With range 2 this is (8/(8+x^4))^4: 1 at x=0 and (8/24)^4, about 0.012, at x=±2,
            // which pins the wave ends near the center line.
            return Math.pow(range * 4 / (range * 4 + Math.pow(x, 4)), range * 2);
        }

        /**
         * Draws a single wave in one color, using a new Path each call instead of the shared paths
         * list.
         */
        void _drawLine(Canvas canvas, float volume, float attenuation, int color) {
            paint.setColor(color);
            Path path = new Path();
            path.moveTo(0, height / 2);
            float x = -range;
            while (x <= range) {
                double y = volume * _globalAttenuationFn(x) * (1 / attenuation) * Math.sin(frequency * x - phase);
                // Maps x from -range..range to 0..width: -2 gives 0, 0 gives width/2 and 2 gives
                // width; a step of 0.01 yields about 400 points.
                path.lineTo(width * ((range + x) / (2 * range)), (float) (height / 2 + y));
                x += 0.01f;
            }
            canvas.drawPath(path, paint);
        }

        void _drawLine(Canvas canvas, float volume) {
            for (int i = 0; i < colors.length; i++) {
                Path path = paths.get(i);
                path.reset();
                path.moveTo(0, height / 2);
            }
            float x = -range;
            while (x <= range) {
                // The screen x is computed once per sample and shared by all lines, so every path
                // gets the same points along x.
                float x1 = width * ((range + x) / (2 * range));
                for (int i = 0; i < colors.length; i++) {
                    float attenuation = attenuations[i];
                    // Example: volume 10 at x=0 with attenuation -2 gives 10 * 1 * (-0.5) *
                    // sin(-phase), a swing of up to 5px around the center.
                    double y = volume * _globalAttenuationFn(x) * (1 / attenuation) * Math.sin(frequency * x - phase);
                    paths.get(i).lineTo(x1, (float) (height / 2 + y));
                }
                x += 0.01f;
            }
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                // When a gradient is set, it supplies the stroke's colors and the paint color adds
                // only its alpha; the shader stays on the paint for later frames.
                if (linearGradient != null) {
                    paint.setShader(linearGradient);
                }
                canvas.drawPath(paths.get(i), paint);
            }
        }
    }
}

/*
 * Builds a rounded-rectangle outline whose stroke is filled with a left-to-right colour gradient.
 * The shape is a ring between an outer rounded rectangle and an inner one inset by the stroke
 * width. The shader is rebuilt to the new width each time the drawable is resized.
 */
package com.elbevio.ubiqask.modules.widget;

import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class StrokeGradientLRDrawable extends ShapeDrawable{
    public StrokeGradientLRDrawable(final int[] colors, float rounds, float strokeWidth) {
        float[] r = new float[]{rounds, rounds, rounds, rounds,  rounds, rounds, rounds, rounds};
        // Inner corners use rounds minus strokeWidth so the inner curve follows the outer one,
        // e.g. radius 20 with a 2px stroke gives inner radius 18.
        RoundRectShape rr = new RoundRectShape(r,
                new RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth),
                new float[]{rounds - strokeWidth, rounds - strokeWidth, rounds - strokeWidth, rounds - strokeWidth, rounds - strokeWidth, rounds - strokeWidth, rounds - strokeWidth, rounds - strokeWidth});
        this.setShape(rr);
        this.setShaderFactory(new ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Spans the full width at any height; with null positions the colours are spaced
                // evenly.
                return new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP);
            }
        });
    }
}

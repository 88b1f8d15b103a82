package org.scilab.forge.jlatexmath.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for jlatexmath's TeXIcon (library not served). It lays the formula out as one line of
 * plain text (see TeXFormula) instead of typesetting it.
 */
public class TeXIcon {

    private final String text;
    private final Box box;
    private Insets insets = new Insets(0, 0, 0, 0);

    TeXIcon(String text, Paint paint) {
        this.text = text;
        this.box = new Box(paint);
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public float getTrueIconWidth() {
        return box.getPaint().measureText(text);
    }

    public float getTrueIconHeight() {
        Paint.FontMetrics fm = box.getPaint().getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public float getIconWidth() {
        return getTrueIconWidth() + insets.left + insets.right;
    }

    public float getIconHeight() {
        return getTrueIconHeight() + insets.top + insets.bottom;
    }

    public Box getBox() {
        return box;
    }

    public void paintIcon(Canvas canvas, int x, int y) {
        Paint paint = box.getPaint();
        canvas.drawText(text, x + insets.left, y + insets.top - paint.getFontMetrics().ascent, paint);
    }
}

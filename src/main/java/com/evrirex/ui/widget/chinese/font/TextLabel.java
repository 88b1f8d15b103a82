/*
 * A single text cell holding a string, an optional pinyin and an optional background drawable,
 * drawn centred inside the bounds it is given. drawString records those bounds for the layout and
 * centre getters, which read zeros until the first draw. A few checks classify the string as a CJK
 * ideograph, punctuation or a line break.
 */
package com.evrirex.ui.widget.chinese.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class TextLabel {

    /*
     * === Field ===
     */
    static final Rect paddings = new Rect();
    protected String string;
    protected String pinyin;
    protected Drawable image;
    protected boolean visible;
    protected int stringColor;
    protected int pinyinColor;
    protected int layoutL;
    protected int layoutT;
    protected int layoutR;
    protected int layoutB;
    protected boolean boolExtra;

    /*
     * === Initial ===
     */
    public TextLabel(String string) {
        this(string, "");
    }

    /**
     * Null text or pinyin is stored as an empty string; labels start visible.
     */
    public TextLabel(String string, String pinyin) {
        if (pinyin == null) {
            pinyin = "";
        }
        if (string == null) {
            string = "";
        }
        this.string = string;
        this.pinyin = pinyin;
        this.visible = true;
    }

    public boolean getBoolExtra() {
        return boolExtra;
    }

    public void setBoolExtra(boolean boolExtra) {
        this.boolExtra = boolExtra;
    }

    public void setImage(Drawable d) {
        image = d;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStringColor(int stringColor) {
        this.stringColor = stringColor;
    }

    public void setPinyinColor(int pinyinColor) {
        this.pinyinColor = pinyinColor;
    }

    public void setString(String string) {
        if (string == null) {
            string = "";
        }
        this.string = string;
    }

    public void setPinyin(String pinyin) {
        if (pinyin == null) {
            pinyin = "";
        }
        this.pinyin = pinyin;
    }

    /*
     * === Bounds ===
     */
    public int getLayoutL() {
        return layoutL;
    }

    public int getLayoutT() {
        return layoutT;
    }

    public int getLayoutR() {
        return layoutR;
    }

    public int getLayoutB() {
        return layoutB;
    }

    public int getCenterX() {
        // Each edge is halved before adding, so they round down separately: left 3 and right 5
        // give 1 + 2 = 3.
        return layoutL / 2 + layoutR / 2;
    }

    public int getCenterY() {
        return layoutT / 2 + layoutB / 2;
    }


    public String getString() {
        return string;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChinese() {
        // True only when the whole string is one character from U+4E00 to U+9FA5; longer strings
        // give false.
        return string.matches("[\u4e00-\u9fa5]");
    }

    public boolean isSymbol() {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        String regex = "\\p{P}";
        // Removing all Unicode punctuation shortens the string only if it has some, so one
        // punctuation character anywhere is enough.
        return string.replaceAll(regex, "").length() != string.length();
    }

    public boolean nextLine() {
        // Only these three exact strings count; \r\n in that order does not.
        return ("\n".equals(string) || "\r".equals(string) || "\n\r".equals(string));
    }

    /*
     * === 前图距离 ===
     */
    public int getFontSpaceX() {
        // Returns the background drawable's left plus right padding, or 0 without one.
        if (image != null) {
            image.getPadding(paddings);
            return paddings.left + paddings.right;
        }
        return 0;
    }

    public int getFontSpaceY() {
        if (image != null) {
            image.getPadding(paddings);
            return paddings.top + paddings.bottom;
        }
        return 0;
    }

    /*
     * === Paint ===
     */
    public void drawString(Canvas canvas, Paint paint, Rect bounds) {
        // The background is drawn first over the bounds, so the text lands on top.
        if (image != null) {
            image.setBounds(bounds);
            image.draw(canvas);
        }
        layoutL = bounds.left;
        layoutT = bounds.top;
        layoutR = bounds.right;
        layoutB = bounds.bottom;
        // A color of 0 keeps the paint's current color; a color set here stays on the passed paint
        // after the call.
        if (stringColor != 0) {
            paint.setColor(stringColor);
        }
        Paint.FontMetrics fontMetrics;
        fontMetrics = paint.getFontMetrics();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        int stringWidth = (int) paint.measureText(string);
        int left = bounds.left;
        // Centres horizontally using the measured width, truncated to an int.
        int x = left + boundsWidth / 2 - stringWidth / 2;
        int top = bounds.top;
        float y = top + boundsHeight / 2;
        // Moves the baseline so the text box is centred: with top -30 and bottom 8, it ends 11
        // below the bounds' middle.
        y -= fontMetrics.bottom / 2; //下半部分
        y -= fontMetrics.top / 2; //上半部分
        canvas.drawText(string, 0, string.length(), x, (int) y, paint);
    }

    /**
     * Centres the pinyin the same way but draws no background and leaves the recorded bounds
     * unchanged.
     */
    public void drawPinyin(Canvas canvas, Paint paint, Rect bounds) {
        if (pinyinColor != 0) {
            paint.setColor(pinyinColor);
        }
        Paint.FontMetrics fontMetrics;
        fontMetrics = paint.getFontMetrics();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        int stringWidth = (int) paint.measureText(pinyin);
        int left = bounds.left;
        int x = left + boundsWidth / 2 - stringWidth / 2;
        int top = bounds.top;
        float y = top + boundsHeight / 2;
        y -= fontMetrics.bottom / 2; //下半部分
        y -= fontMetrics.top / 2; //上半部分
        canvas.drawText(pinyin, 0, pinyin.length(), x, (int) y, paint);
    }

}

/*
 * Draws a fixed-width blank: centred, ellipsized text over an underline, and a placeholder icon
 * when the blank is empty and editable. getSize reserves textWidth regardless of content, so
 * filling in mText does not move the surrounding text. Colour and edit state live in setters and
 * public fields that callers change between redraws. A tap reaches mOnClick, with this span's id,
 * only when the span is editable.
 */
package com.evrirex.parentsmeeting.widget.richtext.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.base.R;

/**
 * 空白填空替换span
 */
public class ReplaceSpan extends ReplacementSpan {
    private final Context context;
    private final Paint mPaint;
    public int id = 0;
    public String mText = "";
    /**
     * Always in pixels: the constructors and setFixedSpanWidth convert from dp, while setSpanWidth
     * takes pixels as given.
     */
    private int textWidth = 80;
    //线的颜色
    private int drawLineColor;
    //文字的颜色
    private int drawTxtColor;
    private boolean isBitmapVisible = true;
    /**
     * When false, draw returns at once but getSize still reserves the width, leaving an empty gap.
     */
    private boolean canInvalidate = true;
    private boolean canSpanEdit;

    /**
     * canSpanEdit stays false here, so clicks are ignored unless setEditable(true) is called
     * later.
     */
    public ReplaceSpan(Context context, Paint paint, int fixedSpanWidth) {
        this.context = context;
        this.mPaint = paint;
        this.textWidth = XesDensityUtils.dp2px(fixedSpanWidth);
    }

    public ReplaceSpan(Context context, Paint paint, boolean canSpanEdit) {
        this.context = context;
        this.mPaint = paint;
        this.canSpanEdit = canSpanEdit;
        this.textWidth = XesDensityUtils.dp2px(80);
    }

    public void setFixedSpanWidth(int fixedSpanWidth) {
        this.textWidth = XesDensityUtils.dp2px(fixedSpanWidth);
    }

    public void setSpanWidth(int spanWidth) {
        this.textWidth = spanWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        return textWidth;
    }

    public Paint getPaint() {
        return mPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int lineBottom, Paint paint) {
        if (!canInvalidate) {
            return;
        }
        // The underline sits at the baseline plus the font's bottom; both the text and the line
        // are then lifted 3 dp.
        float bottom = paint.getFontMetrics().bottom;
        float baseY = y;
        // 下划线画在文字底部
        float lineY = baseY + bottom;

        // The cast requires the layout to pass a TextPaint.
        TextPaint txtPaint = (TextPaint) paint;
        // Text longer than the blank is cut with an ellipsis. Example: textWidth 240 and measured
        // width 100 give padding 70, so the text is centred.
        CharSequence realMsg = TextUtils.ellipsize(mText, txtPaint, textWidth, TextUtils.TruncateAt.END);
        int txtWidth = (int) paint.measureText(realMsg, 0, realMsg.length());
        int txtPadding = (textWidth - txtWidth) / 2;
        // The text is measured with the layout paint but drawn with mPaint. mPaint is the shared
        // paint from the constructor, so its colour change sticks. With no text colour set, the
        // layout paint's colour is used.
        if (isHintText) {
            mPaint.setColor(context.getResources().getColor(R.color.color_c6c6c6));
        } else {
            if (drawTxtColor != 0) {
                mPaint.setColor(drawTxtColor);
            } else {
                mPaint.setColor(paint.getColor());
            }
        }
        canvas.drawText(realMsg, 0, realMsg.length(), x + txtPadding, baseY - XesDensityUtils.dp2px(3.0f), mPaint);
        Paint linePaint = new Paint();
        // A line colour of 0 counts as unset and is replaced by the grey in the field itself, so
        // getDrawLineColor returns the grey after the first draw.
        if (drawLineColor == 0) {
            drawLineColor = context.getResources().getColor(R.color.color_c6c6c6);
        }
        linePaint.setColor(drawLineColor);
        linePaint.setStrokeWidth(2.0f);
        canvas.drawLine(x, lineY - XesDensityUtils.dp2px(3.0f), x + textWidth, lineY - XesDensityUtils.dp2px(3.0f), linePaint);
        // The icon is centred horizontally, with its bottom 5 dp above the line's baseline
        // position. It is decoded from resources on every draw that shows it.
        if (isBitmapVisible && TextUtils.isEmpty(mText) && canSpanEdit) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chipv_font_image_white_small);
            canvas.drawBitmap(bitmap, x + textWidth / 2 - bitmap.getWidth() / 2, lineY - bitmap.getHeight() - XesDensityUtils.dp2px(5.0f), mPaint);
        }
    }


    /**
     * The touch coordinates are not forwarded; the listener gets the view, id and span.
     */
    public void onClick(TextView widget, int x, int y) {
        if (!canSpanEdit) {
            return;
        }
        if (mOnClick != null) {
            mOnClick.OnClick(widget, id, this);
        }
    }

    public void setBitmapVisible(boolean bitmapVisible) {
        this.isBitmapVisible = bitmapVisible;
    }

    public void canInvalidate(boolean invalidate) {
        this.canInvalidate = invalidate;
    }

    public void setDrawLineColor(int drawLineColor) {
        this.drawLineColor = drawLineColor;
    }

    public void setDrawTxtColor(int drawTxtColor) {
        this.drawTxtColor = drawTxtColor;
    }

    public int getDrawLineColor() {
        return drawLineColor;
    }

    public int getDrawTxtColor() {
        return drawTxtColor;
    }

    public void setEditable(boolean canSpanEdit) {
        this.canSpanEdit = canSpanEdit;
    }

    public boolean getEditable() {
        return canSpanEdit;
    }

    /**
     * Public per-span data that this class never reads; callers store layout and blank details
     * here.
     */
    public int lineHeight;

    public int lineWidth;

    public int mutuallyId;

    public boolean isHintText;

    public int x;

    public int y;

    public OnClickListener mOnClick;

    public Object mObject;

    public interface OnClickListener {
        void OnClick(TextView tv, int idxSpan, ReplaceSpan span);
    }
}

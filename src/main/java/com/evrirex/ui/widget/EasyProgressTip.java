/*
 * Extends the default bar measuring and drawing with a percentage label, in an optional background
 * drawable, that follows the end of the filled part above the bar. onSize adds the label height
 * and tipMargin to the base height. Because the base onDraw anchors the bar to the bottom padding,
 * that extra space ends up above the bar, where the label is drawn from the top padding.
 * getTipWidth and getTipHeight size the label from text metrics plus the drawable's padding and
 * use the inherited bounds Rect as scratch, so they must run before onDraw fills bounds for the
 * label.
 */
package com.evrirex.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

/**
 * Install it through both setSizeInterface and setDrawInterface on the same bar so that the
 * reserved height matches the drawn label.
 */
public class EasyProgressTip extends EasyProgressBar.DefaultImpl {

	/** 文字大小 */
	protected float textSize;
	/** 文字颜色 */
	protected int textColor;
	/** 文字与拖动的图片间隔多少的距离 */
	protected int tipMargin;
	/** 文字背景图片 */
	protected Drawable drawable;

	protected TextPaint textPaint;
	/**
	 * Padding of the background drawable around the text; it stays all zero when drawable is null,
	 * because only onDraw fills it.
	 */
	protected Rect paddings = new Rect();

	public EasyProgressTip(float textSize, int textColor, int tipMargin, Drawable drawable) {
		this.textSize = textSize;
		this.textColor = textColor;
		this.tipMargin = tipMargin;
		this.drawable = drawable;

		// The paint is built once from the constructor values, so later changes to textSize or
		// textColor do not reach it.
		textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public int getTipWidth(String text) {
		// Label width is the text advance plus the drawable's left and right padding, but never
		// less than the drawable's intrinsic width.
		int width = (int) textPaint.measureText(text);
		if (drawable != null) {
			drawable.getPadding(bounds);
			width = Math.max((bounds.left + bounds.right + width), drawable.getIntrinsicWidth());
		}
		return width;
	}

	public int getTipHeight() {
		// Height comes from font ascent and descent only, so it does not depend on the label text.
		int height = (int) (textPaint.descent() - textPaint.ascent());
		if (drawable != null) {
			drawable.getPadding(bounds);
			height = Math.max((bounds.top + bounds.bottom + height), drawable.getIntrinsicHeight());
		}
		return height;
	}

	@Override
	public void onSize(EasyProgressBar progressBar, int widthMeasureSpec, int heightMeasureSpec, int[] sizeValues) {
		super.onSize(progressBar, widthMeasureSpec, heightMeasureSpec, sizeValues);

		int heightMemerySize = 0;
		int heightMemeryModel = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

		// 设定控件的高度
		heightMemerySize = heightSize;
		if (heightMemeryModel == View.MeasureSpec.AT_MOST) {
			// Only the height grows, by the label plus the gap, and the width from the base onSize
			// is kept; an EXACTLY height is used as is.
			heightMemerySize = Math.min(sizeValues[1] + getTipHeight() + tipMargin, heightSize);
		} else if (heightMemeryModel == View.MeasureSpec.UNSPECIFIED) {
			heightMemerySize = sizeValues[1] + getTipHeight() + tipMargin;
		}
		sizeValues[1] = heightMemerySize;
	}

	@Override
	public void onDraw(EasyProgressBar progressBar, Canvas canvas) {
		super.onDraw(progressBar, canvas);

		int offsetStart = progressBar.getOffsetStart();
		int offsetRight = progressBar.getOffsetRight();
		float progress = progressBar.getFloatProgress();
		int spaceWidth = 0;

		// End of the filled part along the track, matching the base onDraw.
		spaceWidth = progressBar.getMeasuredWidth() - progressBar.getPaddingRight() - offsetRight;
		// startX is the track start, and the next step interpolates as end * p + start * (1 - p);
		// start 10, end 190 and p 0.5 give 100, which is the right edge of the filled part.
		int startX = progressBar.getPaddingLeft() + offsetStart;
		// 通过百分比计算位置
		spaceWidth = (int) ((spaceWidth * progress) + startX - (progress * startX));
		// The label is the progress fraction expressed as a percentage followed by "%".
		String text = Math.round(progress * 100) + "%";
		// Measured before bounds is set below, because both calls write the drawable padding into
		// bounds.
		int height = getTipHeight();
		int width = getTipWidth(text);
		if (drawable != null) {
			// The bubble is centered on the computed x and starts at the top padding, inside the
			// height onSize reserved above the bar.
			bounds.left = spaceWidth - (width / 2);
			bounds.right = spaceWidth + (width / 2);
			bounds.top = progressBar.getPaddingTop();
			bounds.bottom = progressBar.getPaddingTop() + height;
			drawable.setBounds(bounds);
			drawable.draw(canvas);
			drawable.getPadding(paddings);
		}
		int textWidth = (int) textPaint.measureText(text);
		// Text is centered in the bubble's content area; without a drawable the padding is zero
		// and the area is the bare label size.
		int left = (spaceWidth - (width / 2) + paddings.left);
		int top = progressBar.getPaddingTop() + paddings.top;
		int textBoundsWidth = (width - paddings.left - paddings.right);
		int textBoundsHeight = (height - paddings.top - paddings.bottom);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		left = (left + textBoundsWidth / 2) - textWidth / 2;
		// The baseline is placed so the middle of the font's top-to-bottom box sits at the area's
		// vertical middle.
		top = (int) (top + textBoundsHeight / 2 - fm.bottom / 2 - fm.top / 2);
		canvas.drawText(text, 0, text.length(), left, top, textPaint);
	}
}

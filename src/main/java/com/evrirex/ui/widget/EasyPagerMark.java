/*
 * Draws a strip of page indicator dots, laid out left to right or top to bottom depending on
 * orientation. The dot at pageCurrent uses specialImage at the special size, and every other dot
 * uses defaultImage at the default size. Sizes, spacing, images, count, current page and
 * orientation are read from XML attributes in the constructor, and the chained setters can change
 * the count and current page later. onMeasure and onDraw both branch on orientation and both rely
 * on getMainWidth and getMainHeight for the content size, so the drawn strip is centered in the
 * padded area that measuring reserved.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.ui.component.R;

public class EasyPagerMark extends View {

	/**
	 * These match the integer read from the orientation attribute; onMeasure and onDraw treat any
	 * value other than 0 as vertical.
	 */
	final static int HORIZONTAL = 0;
	final static int VERTICAL = 1;

	Paint dotPaint;

	int orientation = HORIZONTAL;
	int pageNumbers = 0;
	int pageCurrent = 0;
	/**
	 * Gap in pixels between neighbouring dots along the strip axis, used in both orientations.
	 */
	int dividerWidth = 0;

	int defaultWidth = 0;
	int defaultHeight = 0;
	/**
	 * Size of the current page's dot, while the others use defaultWidth and defaultHeight; all
	 * four are 0 when the attribute is absent.
	 */
	int specialWidth = 0;
	int specialHeight = 0;

	Drawable defaultImage = null;
	Drawable specialImage = null;

	public EasyPagerMark(Context context) {
		this(context, null);
	}

	public EasyPagerMark(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EasyPagerMark(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		this(context, attrs, defStyleAttr);
	}

	public EasyPagerMark(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);

		float scale = context.getResources().getDisplayMetrics().density;
		// Attributes missing from XML fall back to 0 or null, and the TypedArray is recycled after
		// the last read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyPagerMark);

		defaultWidth = a.getDimensionPixelSize(R.styleable.EasyPagerMark_defaultWidth, 0);
		specialWidth = a.getDimensionPixelSize(R.styleable.EasyPagerMark_specialWidth, 0);

		defaultHeight = a.getDimensionPixelSize(R.styleable.EasyPagerMark_defaultHeight, 0);
		specialHeight = a.getDimensionPixelSize(R.styleable.EasyPagerMark_specialHeight, 0);

		dividerWidth = a.getDimensionPixelSize(R.styleable.EasyPagerMark_dividerWidth, 0);

		defaultImage = a.getDrawable(R.styleable.EasyPagerMark_defaultImage);
		specialImage = a.getDrawable(R.styleable.EasyPagerMark_specialImage);
		pageNumbers = a.getInt(R.styleable.EasyPagerMark_pageNumbers, 0);
		pageCurrent = a.getInt(R.styleable.EasyPagerMark_pageCurrent, 0);
		orientation = a.getInt(R.styleable.EasyPagerMark_orientation, 0);

		a.recycle();

	}

	/**
	 * Returns the index last set, which is not clamped to pageNumbers.
	 */
	public int getpageCurrent() {
		return pageCurrent;
	}

	/**
	 * The count changes the measured size, so a layout pass is requested as well as a redraw; an
	 * equal value does nothing.
	 */
	public EasyPagerMark setPageNumbers(int pageNumbers) {
		if (this.pageNumbers != pageNumbers) {
			this.pageNumbers = pageNumbers;
			requestLayout();
			invalidate();
		}
		return this;
	}

	/**
	 * Only a redraw is needed, because getMainWidth and getMainHeight do not depend on which dot
	 * is current, so the measured size stays the same.
	 */
	public EasyPagerMark setPageCurrent(int pageCurrent) {
		if (this.pageCurrent != pageCurrent) {
			this.pageCurrent = pageCurrent;
			invalidate();
		}
		return this;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (orientation == HORIZONTAL) {
			measureHorizontal(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureVertical(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Each axis uses the spec size under EXACTLY, the content size plus padding capped by the spec
	 * under AT_MOST, and the content size plus padding under UNSPECIFIED; the orientation-specific
	 * sizes come from getMainWidth and getMainHeight.
	 */
	public void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = 0;
		int height = 0;

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(widthSize, getMainWidth() + getPaddingLeft() + getPaddingRight());
		} else {
			width = getMainWidth() + getPaddingLeft() + getPaddingRight();
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(heightSize, getMainHeight() + getPaddingTop() + getPaddingBottom());
		} else {
			height = getMainHeight() + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Same rules as measureHorizontal; the vertical layout comes from getMainWidth and
	 * getMainHeight, which branch on orientation themselves.
	 */
	public void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = 0;
		int height = 0;

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(widthSize, getMainWidth() + getPaddingLeft() + getPaddingRight());
		} else {
			width = getMainWidth() + getPaddingLeft() + getPaddingRight();
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(heightSize, getMainHeight() + getPaddingTop() + getPaddingBottom());
		} else {
			height = getMainHeight() + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Along the axis this is one special dot plus pageNumbers - 1 default dots, each followed by a
	 * divider; defaultWidth 10, dividerWidth 5, specialWidth 20 and 4 pages give 15 * 3 + 20 = 65.
	 * Across the axis only the larger dot counts, and no pages gives 0.
	 */
	private int getMainWidth() {
		if (pageNumbers <= 0)
			return 0;
		if (orientation == HORIZONTAL) {
			return (defaultWidth + dividerWidth) * (pageNumbers - 1) + specialWidth;
		}
		return Math.max(defaultWidth, specialWidth);
	}

	/**
	 * Mirrors getMainWidth with heights: the taller dot across a horizontal strip, the summed
	 * column along a vertical strip.
	 */
	private int getMainHeight() {
		if (pageNumbers <= 0)
			return 0;
		if (orientation == HORIZONTAL) {
			return Math.max(defaultHeight, specialHeight);
		}
		return (defaultHeight + dividerWidth) * (pageNumbers - 1) + specialHeight;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (orientation == HORIZONTAL) {
			drawHorizontal(canvas);
		} else {
			drawVertical(canvas);
		}
	}

	private void drawHorizontal(Canvas canvas) {
		int offsetLeft = 0;
		int offsetTop = 0;
		int centerX = 0;
		int nowWidth = 0;
		int nowHeight = 0;

		centerX = getMainWidth();

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		// Left edge of the strip, centered in the padded width with integer division; when the
		// view is narrower than the strip this falls below paddingLeft and the strip spills out on
		// both sides.
		int offsetX = paddingLeft + ((width - centerX - paddingLeft - paddingRight) / 2);
		for (int i = 0; i < pageNumbers; i++) {
			// A dot with a null drawable is skipped, but its slot stays empty because positions
			// come from the index i. If pageCurrent lies outside 0 to pageNumbers - 1, no dot uses
			// specialImage.
			Drawable drawable = (pageCurrent == i) ? specialImage : defaultImage;
			if (drawable != null) {
				nowWidth = (i == pageCurrent) ? specialWidth : defaultWidth;
				nowHeight = (i == pageCurrent) ? specialHeight : defaultHeight;
				offsetLeft = (((defaultWidth + dividerWidth) * i));
				// Dots after the current one shift right by the special dot's extra width; with
				// the numbers from getMainWidth and pageCurrent 1, dot 2 starts at 15 * 2 + 10 =
				// 40, which is 5 past the special dot's end at 35.
				if (i > pageCurrent) {
					offsetLeft += specialWidth - defaultWidth;
				}
				offsetLeft += offsetX;
				// Each dot is centered vertically on its own height, and the bottom edge comes
				// from the same center; a padded height of 30 and a dot of 10 give top 10 and
				// bottom 20.
				offsetTop = paddingTop + ((height - nowHeight - paddingTop - paddingBottom) / 2);
				drawable.setBounds(offsetLeft, offsetTop, offsetLeft + nowWidth,
						paddingTop + ((nowHeight + height - paddingTop - paddingBottom) / 2));
				drawable.draw(canvas);
			}
		}
	}

	private void drawVertical(Canvas canvas) {
		int offsetLeft = 0;
		int offsetTop = 0;
		int centerX = 0;
		int centerY = 0;
		int nowWidth = 0;
		int nowHeight = 0;

		centerX = getMainWidth();
		centerY = getMainHeight();

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		// Top edge of the column, centered in the padded height the same way offsetX centers the
		// row.
		int offsetY = paddingTop + ((height - centerY - paddingTop - paddingBottom) / 2);
		for (int i = 0; i < pageNumbers; i++) {
			Drawable drawable = (pageCurrent == i) ? specialImage : defaultImage;
			if (drawable != null) {
				nowWidth = (i == pageCurrent) ? specialWidth : defaultWidth;
				nowHeight = (i == pageCurrent) ? specialHeight : defaultHeight;
				// Each dot is centered horizontally on its own width within the padded width.
				offsetLeft = paddingLeft + ((width - nowWidth - paddingLeft - paddingRight) / 2);
				offsetTop = offsetY + (((defaultHeight + dividerWidth) * i));
				// Dots below the current one move down by the special dot's extra height, as in
				// drawHorizontal.
				if (i > pageCurrent) {
					offsetTop += specialHeight - defaultHeight;
				}
				drawable.setBounds(offsetLeft, offsetTop,
						paddingLeft + ((nowWidth + width - paddingLeft - paddingRight) / 2), offsetTop + nowHeight);
				drawable.draw(canvas);
			}
		}
	}

}

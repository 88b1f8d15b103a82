/*
 * A progress or seek bar view that hands its measuring and drawing to pluggable SizeInterface and
 * DrawInterface objects, both defaulting to one shared DefaultImpl. The constructor reads the
 * progress values, three drawables and three pixel offsets from XML and clamps the progress
 * values. The getters expose this state so an implementation can lay out from the bar itself.
 * onMeasure passes the reused sizeValues array to SizeInterface.onSize, and onDraw forwards the
 * canvas to DrawInterface.onDraw. DefaultImpl stacks the track background, the filled part and the
 * thumb on one horizontal centerline near the bottom padding.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.ui.component.R;

/**
 * android几行代码实现ProgressBar和SeekBar效果
 */
public class EasyProgressBar extends View {

	/** 默认的大小和绘制 */
	private DefaultImpl defaultImpl = new DefaultImpl();

	/** 大小测量接口 */
	private SizeInterface sizeInterface = defaultImpl;
	/** 绘制接口，onDraw时会调用 */
	private DrawInterface drawInterface = defaultImpl;

	/**
	 * Output buffer for SizeInterface.onSize, reused on every measure pass: index 0 holds the
	 * width and index 1 the height.
	 */
	private int[] sizeValues = new int[2];
	/** 当前进度 */
	private int nowProgress;
	/** 最大进度 */
	private int maxProgress;
	/** 拖动图标 */
	private Drawable thumbImage;
	/** 进度条背景 */
	private Drawable mainProgress;
	/** 进度条前景 */
	private Drawable moveProgress;
	/** 进度条开始位置的偏移量 */
	private int offsetStart;
	/** 进度条结束位置的偏移量 */
	private int offsetRight;
	/** y轴的偏移量 */
	private int offsetImage;

	public EasyProgressBar(Context context) {
		this(context, null);
	}

	public EasyProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EasyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyProgressBar);
		nowProgress = a.getInt(R.styleable.EasyProgressBar_nowProgress, 0);
		maxProgress = a.getInt(R.styleable.EasyProgressBar_maxProgress, 100);
		thumbImage = a.getDrawable(R.styleable.EasyProgressBar_thumbImage);
		mainProgress = a.getDrawable(R.styleable.EasyProgressBar_mainProgress);
		moveProgress = a.getDrawable(R.styleable.EasyProgressBar_moveProgress);
		offsetStart = a.getDimensionPixelSize(R.styleable.EasyProgressBar_offsetStart, 0);
		offsetRight = a.getDimensionPixelSize(R.styleable.EasyProgressBar_offsetRight, 0);
		offsetImage = a.getDimensionPixelSize(R.styleable.EasyProgressBar_offsetImage, 0);
		a.recycle();

		// The maximum is raised to at least 10 and the current value is clamped into 0 to
		// maxProgress; maxProgress is only assigned here, so getFloatProgress never divides by
		// zero.
		if (maxProgress < 10) {
			maxProgress = 10;
		}
		if (nowProgress < 0) {
			nowProgress = 0;
		}
		if (nowProgress > maxProgress) {
			nowProgress = maxProgress;
		}
	}

	/**
	 * 设定大小测量接口
	 */
	public EasyProgressBar setSizeInterface(SizeInterface sizeInterface) {
		// A null argument restores defaultImpl, and a layout pass is requested even when the same
		// object is passed again.
		if (this.sizeInterface != sizeInterface) {
			this.sizeInterface = sizeInterface;
		}
		if (this.sizeInterface == null) {
			this.sizeInterface = defaultImpl;
		}
		requestLayout();
		return this;
	}

	/**
	 * 设定绘制接口
	 */
	public EasyProgressBar setDrawInterface(DrawInterface drawInterface) {
		// Same null fallback as setSizeInterface, but only a redraw is requested because only
		// drawing changed.
		if (this.drawInterface != drawInterface) {
			this.drawInterface = drawInterface;
		}
		if (this.drawInterface == null) {
			this.drawInterface = defaultImpl;
		}
		invalidate();
		return this;
	}

	/**
	 * 设定当前进度
	 */
	public void setProgress(int px) {
		// Out-of-range values are clamped, so -5 becomes 0 and 150 with a maximum of 100 becomes
		// 100; a redraw follows even when the value is unchanged.
		px = (px < 0) ? 0 : px;
		nowProgress = (px > maxProgress) ? maxProgress : px;
		invalidate();
	}

	/**
	 * 获取当前进度
	 */
	public int getProgress() {
		return nowProgress;
	}

	/**
	 * 获取百分比
	 */
	public float getFloatProgress() {
		// A fraction from 0.0 to 1.0 that the draw code uses to place the filled part and the
		// thumb; 30 of 100 gives 0.3.
		return ((float) nowProgress / (float) maxProgress);
	}

	/**
	 * 获取偏移量
	 */
	public int getOffsetStart() {
		return offsetStart;
	}

	/**
	 * 获取偏移量
	 */
	public int getOffsetRight() {
		return offsetRight;
	}

	/**
	 * 获取y轴的偏移量
	 */
	public int getOffsetImage() {
		return offsetImage;
	}

	/**
	 * 获取拖动图标
	 */
	public Drawable getThumbImage() {
		return thumbImage;
	}

	/**
	 * 进度条背景
	 */
	public Drawable getMainProgress() {
		return mainProgress;
	}

	/**
	 * 进度条前景
	 */
	public Drawable getMoveProgress() {
		return moveProgress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The SizeInterface writes into sizeValues instead of returning a value, so any
		// implementation must set both entries.
		sizeInterface.onSize(this, widthMeasureSpec, heightMeasureSpec, sizeValues);
		setMeasuredDimension(sizeValues[0], sizeValues[1]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawInterface.onDraw(this, canvas);
	}

	/**
	 * 进度条大小测量接口
	 */
	public static interface SizeInterface {

		public void onSize(EasyProgressBar progressBar, int widthMeasureSpec, int heightMeasureSpec, int[] sizeValues);
	}

	/**
	 * 进度条绘制接口
	 */
	public static interface DrawInterface {

		public void onDraw(EasyProgressBar progressBar, Canvas canvas);
	}

	/** 默认的接口实现 */
	public static class DefaultImpl implements SizeInterface, DrawInterface {

		/** 未知宽度的进度条默认的宽度 */
		final static int UNSPECIFIED_WIDTH = 240;

		/** onDraw时使用的Rect */
		protected Rect bounds = new Rect();

		/**
		 * 获取最大的Drawable的宽度
		 */
		public int maxDrawableWidth(Drawable... drawable) {
			// Null drawables are skipped, and starting at 0 also absorbs the -1 intrinsic size
			// reported by drawables with no natural size, so the result is never negative.
			int width = 0;
			for (Drawable d : drawable) {
				if (d != null) {
					width = Math.max(d.getIntrinsicWidth(), width);
				}
			}
			return width;
		}

		/**
		 * 获取最大的Drawable的高度
		 */
		public int maxDrawableHeight(Drawable... drawable) {
			int width = 0;
			for (Drawable d : drawable) {
				if (d != null) {
					width = Math.max(d.getIntrinsicHeight(), width);
				}
			}
			return width;
		}

		@Override
		public void onSize(EasyProgressBar progressBar, int widthMeasureSpec, int heightMeasureSpec, int[] sizeValues) {
			/**
			 * 获取三个图形
			 */
			Drawable mainDrawable = progressBar.getMainProgress();
			Drawable moveDrawable = progressBar.getMoveProgress();
			Drawable thumbDrawable = progressBar.getThumbImage();

			int drawableWidth = maxDrawableWidth(thumbDrawable, mainDrawable, moveDrawable);
			int drawableHeight = maxDrawableHeight(thumbDrawable, mainDrawable, moveDrawable);
			int offsetStart = progressBar.getOffsetStart();
			int offsetRight = progressBar.getOffsetRight();
			int widthMemerySize = 0;
			int widthMemeryModel = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightMemerySize = 0;
			int heightMemeryModel = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			// 设定控件的宽度
			widthMemerySize = widthSize;
			// Any mode other than UNSPECIFIED, including AT_MOST, uses the spec size as is. An
			// unspecified width is the widest drawable plus offsets and padding, but never less
			// than UNSPECIFIED_WIDTH.
			if (widthMemeryModel == MeasureSpec.UNSPECIFIED) {
				widthMemerySize = Math.max(UNSPECIFIED_WIDTH,
						drawableWidth + offsetStart + offsetRight + progressBar.getPaddingLeft()
								+ progressBar.getPaddingRight());
			}
			sizeValues[0] = widthMemerySize;
			// 设定控件的高度
			heightMemerySize = heightSize;
			// Height follows the tallest drawable plus vertical padding, capped by the spec under
			// AT_MOST and taken from the spec under EXACTLY.
			if (heightMemeryModel == MeasureSpec.AT_MOST) {
				heightMemerySize = Math.min(drawableHeight + progressBar.getPaddingTop()
						+ progressBar.getPaddingBottom(), heightSize);
			} else if (heightMemeryModel == MeasureSpec.UNSPECIFIED) {
				heightMemerySize = drawableHeight + progressBar.getPaddingTop() + progressBar.getPaddingBottom();
			}
			sizeValues[1] = heightMemerySize;
		}

		@Override
		public void onDraw(EasyProgressBar progressBar, Canvas canvas) {
			/**
			 * 分别获取三个图形
			 */
			Drawable mainDrawable = progressBar.getMainProgress();
			Drawable moveDrawable = progressBar.getMoveProgress();
			Drawable thumbDrawable = progressBar.getThumbImage();

			/**
			 * 图形的最大宽高
			 */
			int drawableWidth = maxDrawableWidth(thumbDrawable, mainDrawable, moveDrawable);
			int drawableHeight = maxDrawableHeight(thumbDrawable, mainDrawable, moveDrawable);
			int offsetStart = progressBar.getOffsetStart();
			int offsetRight = progressBar.getOffsetRight();
			int offsetImage = progressBar.getOffsetImage();
			// Shared centerline sitting half the tallest drawable above the bottom padding, so any
			// extra height a subclass adds stays above the bar; height 50, bottom padding 4 and a
			// tallest drawable of 20 give 36.
			int centerY = (progressBar.getMeasuredHeight() - progressBar.getPaddingBottom() - (drawableHeight / 2));

			if (mainDrawable != null) {
				// The background spans the whole track between the padding plus offsetStart and
				// offsetRight, at its intrinsic height, moved down by offsetImage.
				bounds.left = progressBar.getPaddingLeft() + offsetStart;
				bounds.right = progressBar.getMeasuredWidth() - progressBar.getPaddingRight() - offsetRight;
				bounds.top = centerY + offsetImage - (mainDrawable.getIntrinsicHeight() / 2);
				bounds.bottom = centerY + offsetImage + (mainDrawable.getIntrinsicHeight() / 2);
				mainDrawable.setBounds(bounds);
				mainDrawable.draw(canvas);
			}
			// Drawn after the background so it covers it; the thumb is drawn last and sits on top
			// of both.
			if (moveDrawable != null) {
				// Track width between the offsets; the filled part grows from the track start by
				// this times the fraction, so width 200, no padding, offsets of 10 and progress
				// 0.5 give a right edge of 10 + 90 = 100.
				int spaceWidth = progressBar.getMeasuredWidth() - progressBar.getPaddingLeft()
						- progressBar.getPaddingRight() - offsetStart - offsetRight;

				bounds.left = progressBar.getPaddingLeft() + offsetStart;
				bounds.right = (int) (bounds.left + spaceWidth * progressBar.getFloatProgress());
				bounds.top = centerY + offsetImage - (moveDrawable.getIntrinsicHeight() / 2);
				bounds.bottom = centerY + offsetImage + (moveDrawable.getIntrinsicHeight() / 2);
				moveDrawable.setBounds(bounds);
				moveDrawable.draw(canvas);
			}
			if (thumbDrawable != null) {
				// The thumb travels over the padded width minus its own width and ignores
				// offsetStart, offsetRight and offsetImage, so at 0 it touches the left padding
				// and at the maximum it touches the right padding.
				int spaceWidth = progressBar.getMeasuredWidth() - progressBar.getPaddingLeft()
						- progressBar.getPaddingRight() - thumbDrawable.getIntrinsicWidth();

				bounds.left = (int) (progressBar.getPaddingLeft() + spaceWidth * progressBar.getFloatProgress());
				bounds.right = bounds.left + thumbDrawable.getIntrinsicWidth();
				bounds.top = centerY - (thumbDrawable.getIntrinsicHeight() / 2);
				bounds.bottom = centerY + (thumbDrawable.getIntrinsicHeight() / 2);
				thumbDrawable.setBounds(bounds);
				thumbDrawable.draw(canvas);
			}
		}

	}
}

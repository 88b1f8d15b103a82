/*
 * Draws a progress arc over a normal button. setProgress stores the value, passes the button to a
 * StateManager and redraws. onDraw paints a ring in the current text colour only for values 1 to
 * 99, so 0, 100 and negative values show just the button. Drawable state changes are passed to the
 * StateManager as well.
 */
package com.evrirex.ui.widget.button.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that shows a progress ring while 0 < progress < 100; 0 is idle, 100 done and -1 failed.
 */
public class CircularProgressButton extends AppCompatButton {
    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int SUCCESS_STATE_PROGRESS = 100;

    private int mProgress;
    private final StateManager mStateManager;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mStateManager = new StateManager(this);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (mStateManager != null) {
            mStateManager.saveProgress(this);
        }
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // mStateManager is assigned only after super(...) returns, so calls that arrive here from
        // the superclass constructor see null.
        if (mStateManager != null) {
            mStateManager.checkState(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress > IDLE_STATE_PROGRESS && mProgress < SUCCESS_STATE_PROGRESS) {
            // The stroke is centred on the arc's bounds, so shrinking the square by the stroke
            // width keeps it inside the view. A 300 x 120 button with an 8 px stroke gets a 112 px
            // square at (94, 4).
            float size = Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth();
            float left = (getWidth() - size) / 2f;
            float top = (getHeight() - size) / 2f;
            ringBounds.set(left, top, left + size, top + size);
            ringPaint.setColor(getCurrentTextColor());
            // Starts at 12 o'clock and sweeps clockwise; progress 25 gives 90 degrees.
            canvas.drawArc(ringBounds, -90, 360f * mProgress / SUCCESS_STATE_PROGRESS, false, ringPaint);
        }
    }
}

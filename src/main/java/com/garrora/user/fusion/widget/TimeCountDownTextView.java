/*
 * Runs a once-a-second count-down on the text view. startCountDow disables the view and writes the
 * remaining seconds; when the timer ends, the view is re-enabled and its saved text comes back.
 * Detaching from the window does the same early.
 */
package com.garrora.user.fusion.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" text that counts down the given seconds after startCountDow; it cannot be clicked
 * while counting and shows its first text again at the end.
 */
public class TimeCountDownTextView extends AppCompatTextView {
    /**
     * In seconds; this value is used when setTimeDuration was not called.
     */
    private int timeDuration = 60;
    private CountDownTimer timer;
    private CharSequence originText;

    public TimeCountDownTextView(Context context) {
        super(context);
    }

    public TimeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param seconds length of the count-down
     */
    public void setTimeDuration(int seconds) {
        timeDuration = seconds;
    }

    public void startCountDow() {
        // A restart during a count cancels the running timer but keeps the saved text, so a label
        // such as "12s" is never saved as the original.
        if (timer != null) {
            timer.cancel();
        } else {
            originText = getText();
        }
        setEnabled(false);
        // A duration of 0 or less makes the timer finish at once and restore the text.
        timer = new CountDownTimer(timeDuration * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This rounds up to whole seconds: 59 980 ms gives (59 980 + 999) / 1000 = 60,
                // shown as "60s", and 1 500 ms gives 2.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the next start save the current text as the original.
                timer = null;
                setText(originText);
                setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without the cancel, the timer would keep setting text on a detached view; the view is
        // also reset so it is usable again if re-attached.
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(originText);
            setEnabled(true);
        }
    }
}

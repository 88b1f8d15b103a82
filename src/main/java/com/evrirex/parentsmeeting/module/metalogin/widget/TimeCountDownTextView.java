/*
 * A non-null timer is the whole "counting" state. Only cancelCountDown and detaching from the
 * window clear it; a restart replaces it.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" text: startCountDow counts 60 seconds down on it and keeps it unclickable meanwhile;
 * the end of the count or cancelCountDown brings back its first text.
 */
public class TimeCountDownTextView extends AppCompatTextView {
    private static final int DURATION = 60;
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

    public boolean isCounting() {
        return timer != null;
    }

    public void startCountDow() {
        // A restart cancels the running timer but keeps originText, which would otherwise capture
        // a seconds text such as "42s".
        if (timer != null) {
            timer.cancel();
        } else {
            originText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(DURATION * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the text never shows 0s: 59400 ms left gives (59400+999)/1000 = 60,
                // and 400 ms left gives 1.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                cancelCountDown();
            }
        };
        timer.start();
    }

    public void cancelCountDown() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
        setText(originText);
        // Enables the view no matter what the phone state is. An owner that cares must set the
        // enabled state again afterwards.
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer calls into a detached view. The text is not restored
        // here.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

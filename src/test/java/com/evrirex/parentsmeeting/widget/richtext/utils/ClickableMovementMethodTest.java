/*
 * Lays out rich text with image or blank spans in an MTextView on a large landscape screen. It
 * then sends a down and up pair at the centre of one laid-out span and checks which callback
 * fired. Span positions are read from the view's own content list after layout, so the touch lands
 * where the span was actually placed. The main looper is idled before that list is read, and the
 * clock is moved on five seconds before touching.
 */
package com.evrirex.parentsmeeting.widget.richtext.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.MotionEvent;

import com.evrirex.parentsmeeting.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.widget.richtext.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.widget.richtext.span.MyImageSpan;
import com.evrirex.parentsmeeting.widget.richtext.span.ReplaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Taps on a rich text view: an image gets its own click, plain text goes to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ClickableMovementMethodTest {

    @Test
    public void aTapOnTheSecondImageClicksThatImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MTextView view = new MTextView(activity);
        // Every callback appends its own tag, so the final string shows both which handlers ran
        // and how often each one did.
        String[] clicked = {""};
        SpannableString text = new SpannableString("a\uFFFCb\uFFFCc");
        MutuallyTextEntity size = new MutuallyTextEntity();
        // One 60 by 60 bitmap and one shared size entity serve both images, so only their click
        // handlers tell them apart.
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        text.setSpan(new MyImageSpan(activity, picture, DynamicDrawableSpan.ALIGN_BOTTOM, size, p -> clicked[0] += "first"),
                1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new MyImageSpan(activity, picture, DynamicDrawableSpan.ALIGN_BOTTOM, size, p -> clicked[0] += "second"),
                3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The listener passed to getInstance receives taps that hit no clickable span and appends
        // "text".
        view.setMovementMethod(ClickableMovementMethod.getInstance((x, y) -> clicked[0] += "text"));
        view.setMText(text);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        // Item 3 of the first laid-out line is taken as the second image, the same index its span
        // has in the text.
        MTextView.SpanObject second = (MTextView.SpanObject) view.getContentList().get(0).line.get(3);
        float x = second.x + second.width / 2f;
        // The centre is half the width to the right of x and half the height above y, so y here is
        // treated as the item's bottom edge.
        float y = second.y - second.height / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes at the same point 50 ms after the down, making a short tap with no
        // movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // Exactly "second" means the first image and the plain-text listener were both left
        // untouched.
        assertEquals("second", clicked[0]);
    }

    @Test
    public void aTapOnABlankClicksItOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MTextView view = new MTextView(activity);
        int[] clicks = {0};
        SpannableString text = new SpannableString("a\uFFFCb");
        // A blank span built with the true flag, whose mOnClick handler counts the clicks it
        // receives.
        ReplaceSpan blank = new ReplaceSpan(activity, new Paint(), true);
        blank.mOnClick = (tv, id, span) -> clicks[0]++;
        text.setSpan(blank, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The plain-text listener does nothing here, since only the blank's count is checked.
        view.setMovementMethod(ClickableMovementMethod.getInstance((x, y) -> { }));
        view.setMText(text);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        // Item 1 of the first line is the blank, matching its span at characters 1 to 2.
        MTextView.SpanObject at = (MTextView.SpanObject) view.getContentList().get(0).line.get(1);
        float x = at.x + at.width / 2f;
        float y = at.y - at.height / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The down and up pair must call the blank's handler exactly once, not once for each
        // event.
        assertEquals(1, clicks[0]);
    }
}

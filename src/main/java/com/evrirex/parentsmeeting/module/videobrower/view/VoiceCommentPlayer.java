/*
 * Plays an audio file through MediaPlayer and draws its progress across a bitmap drawable. The
 * played part, left of the current position, is tinted with a colour filter; the rest is drawn
 * unchanged. startPlayFile prepares the file asynchronously and marks the view as playing.
 * onPrepared starts the sound only if the view is still marked as playing, and onCompletion or
 * stopPlayFile release the player and notify the listener. While playing, onDraw schedules itself
 * again every 30 ms and reads getProgress on each frame, which also passes the position and
 * duration to the listener.
 */
package com.evrirex.parentsmeeting.module.videobrower.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrirex.parentsmeeting.module.videobrower.R;

import java.io.File;

public class VoiceCommentPlayer extends View implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private Drawable mDrawable;
    private Paint mPaint;
    private boolean isPlaying;
    private MediaPlayer mediaPlayer;
    /**
     * True only once onPrepared has started the current player; getProgress reads duration and
     * position only then, because querying an unprepared MediaPlayer is an error.
     */
    private boolean prepared;
    private OnPlayListener onPlayListener;
    private Rect srcRect;
    private Rect dstRect;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    /**
     * onPlayStop fires on every stop, including the one inside onCompletion, so a finished file
     * reports onPlayStop and then onComplete; onProgress fires once per drawn frame while playing.
     */
    public interface OnPlayListener {
        void onPlayStop();

        void onComplete();

        void onProgress(int current, int duration);
    }

    public VoiceCommentPlayer(Context context) {
        this(context, null);
    }

    public VoiceCommentPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceCommentPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be a BitmapDrawable, because onDraw casts it to get its bitmap.
        mDrawable = context.getDrawable(R.drawable.icon_voice_volume_progress);
        // SRC_ATOP tints only the bitmap's non-transparent pixels; this paint is used for the
        // played part.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(0xffeb002a, PorterDuff.Mode.SRC_ATOP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColorFilter(colorFilter);
        srcRect = new Rect();
        dstRect = new Rect();
    }

    public void startPlayFile(File playFile) {
        // Any previous player is stopped and released first, so this view holds at most one
        // MediaPlayer.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(playFile.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();
            // Set before preparation finishes; onPrepared starts playback only while this is still
            // true.
            isPlaying = true;
        } catch (Exception e) {
            // If setDataSource fails, for example on a missing file, the player is discarded, the
            // view draws as idle, and no listener is called.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
        }
        // The redraw starts the 30 ms refresh loop in onDraw when playback was set up.
        postInvalidate();
    }

    public void stopPlayFile() {
        // Both flags are cleared, so the next draw gets progress 0 and does not schedule another
        // frame.
        isPlaying = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (onPlayListener != null) {
            onPlayListener.onPlayStop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("TestComment", "onPrepared");
        if (isPlaying) {
            prepared = true;
            Log.i("TestComment", "mp.start");
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("TestComment", "onCompletion");
        stopPlayFile();
        if (onPlayListener != null) {
            onPlayListener.onComplete();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Starts from the drawable's intrinsic size, capped by AT_MOST and replaced by an EXACTLY
        // size; for example, an 80 px wide drawable under AT_MOST 50 measures 50 wide.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthSize, mDrawable.getIntrinsicWidth());
        } else {
            width = mDrawable.getIntrinsicWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, mDrawable.getIntrinsicHeight());
        } else {
            height = mDrawable.getIntrinsicHeight();
        }
        setMeasuredDimension(width, height);
    }

    public float getProgress() {
        float progress;
        // Returns 0 before prepare completes, after a stop, or when the duration is unknown (0 or
        // less); otherwise position over duration, so 1500 of 6000 ms gives 0.25.
        if (!isPlaying || mediaPlayer == null || !prepared) {
            progress = 0;
        } else {
            int duration = mediaPlayer.getDuration();
            if (duration <= 0) {
                progress = 0;
            } else {
                int current = mediaPlayer.getCurrentPosition();
                Log.i("TestComment", " duration=" + duration + " current=" + current);
                if (onPlayListener != null) {
                    onPlayListener.onProgress(current, duration);
                }
                progress = current / (float) duration;
            }
        }
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
        int miniSizeWidth = getMeasuredWidth();
        int miniSizeHeight = getMeasuredHeight();
        //获取宽高比例
        float viewRatio = miniSizeWidth / (float) miniSizeHeight;
        float bitmapRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        // Fits the bitmap's aspect ratio inside the view: a view relatively wider than the bitmap
        // keeps its height and narrows the width, otherwise it keeps its width and shortens the
        // height. A 200x50 view with a 100x50 bitmap (ratio 2) gives a 100x50 area.
        if (viewRatio >= bitmapRatio) {
            miniSizeWidth = (int) (miniSizeHeight * bitmapRatio);
        } else {
            miniSizeHeight = (int) (miniSizeWidth / bitmapRatio);
        }
        float progress = getProgress();
        int measuredWidth = getMeasuredWidth();
        // The area is centred across the width but anchored to the top. In the example, left is 50
        // and right is 150; at progress 0.25, progressEndX is 75 and srcProgressX is 25.
        int lastProgressLeft = (measuredWidth - miniSizeWidth) / 2;
        int lastProgressRight = (measuredWidth + miniSizeWidth) / 2;
        int progressEndX = (int) (lastProgressLeft + progress * (lastProgressRight - lastProgressLeft));
        int srcProgressX = (int) (progress * bitmap.getWidth());
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = srcProgressX;
        srcRect.bottom = bitmap.getHeight();
        dstRect.top = 0;
        dstRect.bottom = miniSizeHeight;
        dstRect.left = lastProgressLeft;
        dstRect.right = progressEndX;
        // Played part: from the bitmap's left edge to the progress column, drawn with the tinting
        // paint.
        canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);

        srcRect.left = srcProgressX;
        srcRect.top = 0;
        srcRect.right = bitmap.getWidth();
        srcRect.bottom = bitmap.getHeight();
        dstRect.top = 0;
        dstRect.bottom = miniSizeHeight;
        dstRect.left = progressEndX;
        dstRect.right = lastProgressRight;
        // Remaining part, drawn with a null paint so it keeps the bitmap's own colours.
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        if (isPlaying) {
            // This 30 ms polling drives both the bar and the onProgress callbacks; it stops once
            // isPlaying is false.
            postInvalidateDelayed(30);
        }
    }
}

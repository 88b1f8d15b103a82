/*
 * Plays one action's frames on a worker thread, decoding each image from its file just before the
 * timeline reaches it. Two bitmaps alternate: onDraw draws showImage on the UI thread, while
 * loadImage holds the preloaded next frame, and the two are swapped under lockObject so a draw
 * never sees a half-updated pair. Playback ends by quitTask or by running out of non-looping
 * frames. The task then posts its callbacks to the main thread, waits until they have run, and
 * recycles both bitmaps.
 */
package com.evrirex.ui.widget.unity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.AnimationUtils;

import java.io.FileInputStream;

public class PlayActionTask extends Thread {

	static Handler mHandler;
	private UnityFrameList frameList;
	private OnPlayListener onPlayListener;
	private SwitchListener switchListener;

	private Bitmap showImage;
	private Bitmap loadImage;
	/**
	 * Shared by the swap in run and by onDraw; guards showImage and showIndex.
	 */
	private Object lockObject;
	private long startTime;
	private int showIndex;
	private int loadIndex;
	private volatile boolean isCancel;
	private volatile boolean released;
	float scaled;

	private Rect src = new Rect();
	private Rect dst = new Rect();
	int viewWidth = 0;
	int viewHeight = 0;
	int drawWidth = 0;
	int drawHeight = 0;
	int iconWidth = 0;
	int iconHeight = 0;

	public PlayActionTask(final UnityFrameList frameList, final SwitchListener switchListener, final OnPlayListener onPlayListener) {
		this.switchListener = switchListener;
		this.onPlayListener = onPlayListener;
		this.frameList = frameList;
		lockObject = new Object();
		// Frame 0 is decoded here so the first draw has an image before the worker starts.
		if (frameList.frameCount() > 0) {
			showImage = getBitmap(frameList.framePath(0), null);
			showIndex = 0;
		}
		// -1 means no frame is preloaded.
		loadIndex = -1;
	}

	public UnityFrameList getCurrent() {
		return frameList;
	}

	/**
	 * Only raises the flag; the worker sees it at its next check, leaves both loops and posts
	 * onCancle.
	 */
	public void quitTask() {
		isCancel = true;
	}

	public void onDraw(Canvas canvas, Rect bounds) {
		viewWidth = bounds.width();
		viewHeight = bounds.height();
		synchronized (lockObject) {
			if (showImage != null && !showImage.isRecycled()) {
				iconWidth = showImage.getWidth();
				iconHeight = showImage.getHeight();
				// Aspect-fit: fill the width, or the height if the width would overflow, and
				// centre. Example: a 1000x500 view and a 400x300 image give scaled 1.333 and
				// height 750, which is capped to 500 with width 666, so dst runs from 167,0 to
				// 833,500.
				if (iconWidth > 0 && iconHeight > 0) {
					scaled = ((float) iconWidth) / ((float) iconHeight);
					drawWidth = viewWidth;
					drawHeight = (int) (viewWidth / scaled);
					if (drawHeight > viewHeight) {
						drawHeight = viewHeight;
						drawWidth = (int) (viewHeight * scaled);
					}
					dst.left = viewWidth / 2 - drawWidth / 2;
					dst.right = viewWidth / 2 + drawWidth / 2;
					dst.top = viewHeight / 2 - drawHeight / 2;
					dst.bottom = viewHeight / 2 + drawHeight / 2;
					src.right = iconWidth;
					src.bottom = iconHeight;
					canvas.drawBitmap(showImage, src, dst, null);
				}
			}
		}
	}

	private long time() {
		return AnimationUtils.currentAnimationTimeMillis() - startTime;
	}

	private void postCancel() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i("UnityPrint", "onCancle " + frameList.actionName);
				onPlayListener.onCancle(frameList.actionName);
				onPlayListener = null;
			}
		});
	}

	private void postFinish() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i("UnityPrint", "onFinish " + frameList.actionName);
				onPlayListener.onFinish(frameList.actionName);
				onPlayListener = null;
			}
		});
	}

	private void postSwitch() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i("UnityPrint", "onSwitch " + frameList.actionName);
				switchListener.onSwitch(PlayActionTask.this);
				switchListener = null;
			}
		});
	}

	private void postRelease() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				released = true;
			}
		});
	}

	@Override
	public void run() {
		// With no frames the listener still gets onFinish, but no switch or release follows.
		int frameCount = frameList.frameCount();
		if (frameCount <= 0) {
			if (onPlayListener != null) {
				postFinish();
			}
			return;
		}
		Log.i("PlayActioinTask", "start task");
		Bitmap temp;
		while (!isCancel) {
			startTime = AnimationUtils.currentAnimationTimeMillis();
			// swap in the preloaded frame when it is due and preload the next one
			while (true) {
				// m is the frame due at the elapsed time by frameIndex; p is the next one to
				// preload.
				int m = frameList.frameIndex(time());
				int p = m + 1;
				// The preloaded frame is due, so it is swapped in. The old shown bitmap becomes
				// the buffer that getBitmap recycles while decoding p. Example with 3 frames: at
				// m=1 and loadIndex=1, frame 1 is shown and frame 2 is loaded.
				if (loadIndex == m) {
					temp = showImage;
					synchronized (lockObject) {
						showImage = loadImage;
						showIndex = loadIndex;
					}
					loadImage = temp;
					if (p < frameCount) {
						loadImage = getBitmap(frameList.framePath(p), loadImage);
						loadIndex = p;
					} else {
						loadIndex = -1;
					}
				} else if (p < frameCount) {
					if (loadIndex == p) {
						SystemClock.sleep(10);
					} else {
						loadImage = getBitmap(frameList.framePath(p), loadImage);
						loadIndex = p;
					}
				} else if (showIndex != m) {
					loadImage = getBitmap(frameList.framePath(m), loadImage);
					loadIndex = m;
				}
				if (showIndex + 1 == frameCount) {
					break;
				}
				if (isCancel) {
					break;
				}
			}
			SystemClock.sleep(30);
			// Cleared so that a looping pass does not meet the end check as soon as it starts.
			showIndex = -1;
			if (!frameList.loopMode) {
				break;
			}
		}
		if (onPlayListener != null) {
			if (isCancel) {
				postCancel();
			} else {
				postFinish();
			}
		}
		if (switchListener != null) {
			postSwitch();
		}
		postRelease();
		// released is set by a message queued on the main looper behind the callbacks above. The
		// wait therefore ends only after the main thread has run them, and only then are the
		// bitmaps recycled.
		while (!released) {
			SystemClock.sleep(10);
		}
		if (showImage != null) {
			synchronized (showImage) {
				showImage.recycle();
				showImage = null;
			}
		}

		if (loadImage != null) {
			synchronized (loadImage) {
				loadImage.recycle();
				loadImage = null;
			}
		}
	}

	/**
	 * Returns null if the file can't be opened or decoded; re is recycled in either case, so
	 * callers pass in the bitmap being replaced.
	 */
	private Bitmap getBitmap(String path, Bitmap re) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(fis, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (re != null) {
			re.recycle();
		}
		if (fis != null) {
			try {
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}

/*
 * Runs the same two-bitmap frame timeline as PlayActionTask on a worker thread: it swaps the
 * preloaded frame in under lockObject and posts cancel, finish and switch callbacks to the main
 * looper when playback ends. Drawing differs: onDraw paints no decoded bitmap and instead asks
 * Glide to load the first frame's file into the given preview control. After the callbacks, the
 * worker waits for the main thread to run a release message and then recycles both bitmaps.
 */
package com.evrirex.ui.widget.unity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;

import java.io.FileInputStream;

public class PlayActionTaskPreview extends Thread {

	/**
	 * A single handler on the main looper, shared by all preview tasks and created on the first
	 * post.
	 */
	static Handler mHandler;
	private UnityFrameList frameList;
	private OnPlayListener onPlayListener;
	private SwitchListenerPreview switchListener;

	private Bitmap showImage;
	private Bitmap loadImage;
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

	public PlayActionTaskPreview(final UnityFrameList frameList, final SwitchListenerPreview switchListener, final OnPlayListener onPlayListener) {
		this.switchListener = switchListener;
		this.onPlayListener = onPlayListener;
		this.frameList = frameList;
		lockObject = new Object();
		if (frameList.frameCount() > 0) {
			// Frame 0 is decoded at construction so a bitmap exists before the worker starts.
			showImage = getBitmap(frameList.framePath(0), null);
			showIndex = 0;
		}
		loadIndex = -1;
	}

	public UnityFrameList getCurrent() {
		return frameList;
	}

	public void quitTask() {
		isCancel = true;
	}

	public void onDraw(final UnityControlerPreview unityControlerPreview, Context context, Canvas canvas, Rect bounds) {
		viewWidth = bounds.width();
		viewHeight = bounds.height();
		// Each call starts a new Glide load of playFiles[0] into the control, whatever frame the
		// worker has reached.
		synchronized (lockObject) {
			Glide.with(context).load(frameList.playFiles[0]).into(unityControlerPreview);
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
				switchListener.onSwitch(PlayActionTaskPreview.this);
				switchListener = null;
			}
		});
	}

	/**
	 * Queued last, so it runs after any cancel, finish or switch message already posted.
	 */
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
		int frameCount = frameList.frameCount();
		// With no frames, onFinish is posted if there is a listener, and the method returns
		// without a switch or release.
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
				// m is the frame due at the elapsed time; p is the next one to preload.
				int m = frameList.frameIndex(time());
				int p = m + 1;
				// The due frame is preloaded, so it is swapped in, and the old shown bitmap is
				// reused as the buffer recycled when p decodes. Past the last frame, loadIndex
				// goes back to -1.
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
					// p is already waiting, so the loop polls in 10 ms steps until it becomes due.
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
			// Set to -1 so a looping pass can restart without meeting the end check at once.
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
		// The worker waits until the main thread has run every message posted above, so listeners
		// run before the bitmaps are recycled.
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
	 * Returns null when the file can't be opened or decoded; re is recycled either way.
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

/*
 * A View that loads named frame animations from the subfolders of a root directory and plays one
 * at a time through PlayActionTask workers. loadActions fills the actions array. playAction and
 * playDefault look an action up by lowercase name, and switchAction starts a new task before
 * quitting the old one. When the current task ends on its own, onSwitch falls back to the looping
 * "default" action while isPlaying holds. computeScroll keeps scheduling redraws while a task
 * exists, so onDraw shows whichever frame the worker has swapped in.
 */
package com.evrirex.ui.widget.unity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnityControler extends View implements SwitchListener {

	/**
	 * Only the first actionSize slots are filled; slots for folders that fail to parse stay null.
	 */
	private UnityFrameList[] actions;
	private int actionSize;
	private PlayActionTask actionTask;
	/**
	 * Index file every action folder must contain; a folder without it is ignored by loadActions.
	 */
	static final String JSON_NAME = "webp.txt";
	static final String DEFAULT = "default";

	/**
	 * isCreated tracks window attachment; isPlaying gates the automatic fallback to the default
	 * action and is cleared by stopAction.
	 */
	private boolean isCreated = false;
	private boolean isPlaying = true;

	public int ERROR_NAME_EMPTY = 1;
	public int ERROR_NAME_UN_KNOWN = 2;
	public int ERROR_NAME_INIT_ERROR = 3;

	public UnityControler(final Context context) {
		this(context, null);
	}

	public UnityControler(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnityControler(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public UnityFrameList queryFrame(String actionName) {
		if (actionName == null) {
			return null;
		}
		// Action names are lowercased at load, so lookup ignores case; returns null before
		// loadActions or when nothing matches.
		actionName = actionName.toLowerCase();
		final int N = actionSize;
		for (int i = 0; i < N; i++) {
			if (actions[i].actionName.equals(actionName)) {
				return actions[i];
			}
		}
		return null;
	}

	public boolean isActionPlay(String actionName) {
		if (actionTask == null) {
			return false;
		}
		return actionName.equals(actionTask.getCurrent().actionName);
	}

	public void loadActions(final String rootPath) {
		if (rootPath == null) {
			return;
		}
		final File file = new File(rootPath);
		if (file.exists() && file.isDirectory()) {
			final File[] files = file.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if (pathname.isDirectory()) {
						return new File(pathname.getAbsolutePath() + File.separator + JSON_NAME).exists();
					}
					return false;
				}
			});
			// listFiles can return null, which leaves an empty action list.
			int len = files != null ? files.length : 0;
			actions = new UnityFrameList[len];
			actionSize = 0;
			for (int i = 0; i < len; i++) {
				UnityFrameList frame = loadUnityFrameList(files[i]);
				if (frame != null) {
					actions[actionSize++] = frame;
				}
			}
			if (isPlaying) {
				playDefault();
			}
		}
	}

	public void stopAction() {
		isPlaying = false;
		if (actionTask != null) {
			actionTask.quitTask();
			actionTask = null;
		}
	}

	public void playAction(String actionName) {
		playAction(actionName, false, null);
	}

	public void playAction(String actionName, boolean loopMode) {
		playAction(actionName, loopMode, null);
	}

	public void playAction(String actionName, boolean loopMode, OnPlayListener listener) {
		if (actionName == null) {
			if (listener != null) {
				listener.onError(ERROR_NAME_EMPTY, "动作不能为空");
			}
			return;
		}
		actionName = actionName.toLowerCase();
		UnityFrameList frame = null;
		final int N = actionSize;
		for (int i = 0; i < N; i++) {
			if (actions[i].actionName.equals(actionName)) {
				frame = actions[i];
				break;
			}
		}
		if (frame == null) {
			if (listener != null) {
				listener.onError(ERROR_NAME_UN_KNOWN, "未知动作");
			}
			return;
		}
		// loopMode is written on the stored UnityFrameList, so it stays set for later plays of the
		// same action.
		frame.loopMode = loopMode;
		switchAction(frame, listener);
	}

	public void playDefault() {
		if (isActionPlay(DEFAULT)) {
			return;
		}
		UnityFrameList frame = null;
		final int N = actionSize;
		for (int i = 0; i < N; i++) {
			if (actions[i].actionName.equals(DEFAULT)) {
				frame = actions[i];
				break;
			}
		}
		// With no "default" folder, frame stays null and switchAction does nothing, since no
		// listener is passed.
		switchAction(frame, null);
	}

	private void switchAction(final UnityFrameList frame, final OnPlayListener listener) {
		if (frame == null) {
			if (listener != null) {
				listener.onError(ERROR_NAME_EMPTY, "未知动作");
			}
			return;
		}
		// Refuses before onAttachedToWindow or after detach, so actions requested then are
		// dropped, not queued.
		if (!isCreated) {
			if (listener != null) {
				listener.onError(ERROR_NAME_INIT_ERROR, "初始化失败");
			}
			return;
		}
		if (frame.actionName.equals(DEFAULT)) {
			frame.loopMode = true;
		}
		// The new task starts before the old one is told to quit. The old one then posts onSwitch,
		// which is ignored because it is no longer actionTask.
		PlayActionTask task = actionTask;
		actionTask = new PlayActionTask(frame, UnityControler.this, listener);
		actionTask.start();
		if (task != null) {
			task.quitTask();
		}
		invalidate();
	}

	@Override
	public void onSwitch(PlayActionTask task) {
		// Every shown path that quits a task also replaces actionTask or sets it to null, so only
		// a task ending on its own passes this check.
		if (task == actionTask && isPlaying) {
			playDefault();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isCreated = true;
		if (isPlaying) {
			playDefault();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		isCreated = false;
		if (actionTask != null) {
			actionTask.quitTask();
			actionTask = null;
		}
		super.onDetachedFromWindow();
	}

	static UnityFrameList loadUnityFrameList(File actionDir) {
		String jsonPath = actionDir.getAbsolutePath() + File.separator + JSON_NAME;
		String text = getContent(jsonPath);
		try {
			// webp.txt holds a JSON array of objects with name and time. Example:
			// [{"name":"a.webp","time":0},{"name":"b.webp","time":40}] gives start times {0,40}
			// and paths under the folder, and passes 40 as the second constructor argument.
			JSONArray array = new JSONArray(text);
			final int N = array.length();
			String rootPath = actionDir.getAbsolutePath();
			int[] frameStartTimes = new int[N];
			String[] playFiles = new String[N];
			for (int i = 0; i < N; i++) {
				JSONObject obj = array.getJSONObject(i);
				String file = obj.getString("name");
				String path = rootPath + File.separator + file;
				int time = obj.getInt("time");
				frameStartTimes[i] = time;
				playFiles[i] = path;
			}
			if (N > 0) {
				int time = frameStartTimes[N - 1];
				String actionName = actionDir.getName().toLowerCase();
				return new UnityFrameList(actionName, time, frameStartTimes, playFiles);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty array, or any read or parse error, gives null, so loadActions skips the folder.
		return null;
	}

	static String getContent(String path) {
		StringBuilder builder = new StringBuilder();
		String line = "";
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(path);
			br = new BufferedReader(new InputStreamReader(fis));
			// Lines are joined without separators, which JSON tolerates. A failed read returns
			// what was read so far, and empty text makes JSONArray throw.
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (br != null) {
					br.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception closeError) {
				closeError.printStackTrace();
			}
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	private Rect bounds = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (actionTask == null) {
			return;
		}

		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		// Skipped until the view has been measured to a non-zero size.
		if (viewWidth > 0 && viewHeight > 0) {
			bounds.left = 0;
			bounds.right = viewWidth;
			bounds.top = 0;
			bounds.bottom = viewHeight;
			actionTask.onDraw(canvas, bounds);
		}
	}

	private long lastTime;
	private static final long FRAME_RATE = 20;

	// this method is called before drawChild() each time.
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (actionTask == null) {
			return;
		}
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		// Requests the next draw. Within 20 ms of the previous call it is delayed by 20 ms;
		// otherwise it is immediate. Example: calls at 100 and 110 ms differ by 10, so the redraw
		// is delayed.
		if (currentTime - lastTime <= FRAME_RATE) {
			postInvalidateDelayed(FRAME_RATE);
		} else {
			postInvalidate();
		}
		lastTime = currentTime;
	}
}

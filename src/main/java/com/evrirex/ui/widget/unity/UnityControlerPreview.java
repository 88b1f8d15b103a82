/*
 * Plays named frame-by-frame animations ("actions") on an image view. loadActions scans a folder
 * for subfolders that hold a webp.txt JSON list of frames and builds one UnityFrameList per
 * subfolder. playAction or playDefault looks up an action by its lower-cased folder name, and
 * switchAction starts a PlayActionTaskPreview for it and shows its first frame through
 * ImageLoader. While a task exists, computeScroll keeps asking for redraws, and onDraw hands the
 * canvas to the task. When the current task reports back through onSwitch, the "default" action
 * takes over. isCreated follows window attachment and gates every switch, and isPlaying, once
 * cleared by stopAction, is not set again by this class.
 */
package com.evrirex.ui.widget.unity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnityControlerPreview extends AppCompatImageView implements SwitchListenerPreview {

    static final String JSON_NAME = "webp.txt";
    static final String DEFAULT = "default";

    /**
     * Listeners passed to playAction receive these values as the error code in onError.
     */
    public int ERROR_NAME_EMPTY = 1;
    public int ERROR_NAME_UN_KNOWN = 2;
    public int ERROR_NAME_INIT_ERROR = 3;

    private Context context;
    private boolean isCreated = false;

    private boolean isPlaying = true;
    private PlayActionTaskPreview actionTask;
    private UnityFrameList[] actions;
    private int actionSize;

    private Rect bounds = new Rect();
    private long lastTime;

    public UnityControlerPreview(Context context) {
        this(context, null);
    }

    public UnityControlerPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the context is stored here; no action is loaded until loadActions is called.
     */
    public UnityControlerPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each JSON entry's "name" becomes a path inside actionDir, and its "time" is stored in the
     * same slot; the last entry's time becomes the duration, e.g. times [0, 100, 200] give a
     * duration of 200. An empty array, a missing key or text that does not parse gives null, and
     * any exception is printed rather than thrown.
     */
    static UnityFrameList loadUnityFrameList(File actionDir) {
        String act_path = actionDir.getAbsolutePath() + File.separator + JSON_NAME;
        // If the file cannot be read this is empty text, which JSONArray rejects, so the method
        // returns null.
        String act_content = getContent(act_path);

        UnityFrameList frameList = null;
        try {
            JSONArray jsonArray = new JSONArray(act_content);
            int frameCount = jsonArray.length();
            String actionPath = actionDir.getAbsolutePath();
            String name;
            String path;
            String[] playFiles = new String[frameCount];
            int[] playTimes = new int[frameCount];
            int duration;
            for (int i = 0; i < frameCount; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                name = object.getString("name");
                path = actionPath + File.separator + name;
                duration = object.getInt("time");
                playTimes[i] = duration;
                playFiles[i] = path;
            }

            if (frameCount > 0) {
                duration = playTimes[frameCount - 1];
                name = actionDir.getName();
                // The name is lower-cased so that queryFrame and playAction, which lower-case
                // their input, can match it.
                frameList = new UnityFrameList(name.toLowerCase(), duration, playTimes, playFiles);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return frameList;
    }

    /**
     * Lines are joined with no separator, which is harmless for JSON but drops line breaks. On a
     * read error the text gathered so far, possibly empty, is returned.
     */
    static String getContent(String path) {
        StringBuilder builder = new StringBuilder();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            String line;
            fileInputStream = new FileInputStream(path);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the reader and stream it wraps; the
                // stream is closed separately for the case where the reader was never built.
                if (bufferedReader != null) bufferedReader.close();
                if (fileInputStream != null) fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    /**
     * Returns null for a null or unknown name; only the first actionSize slots are searched,
     * because later slots can be empty.
     */
    public UnityFrameList queryFrame(String name) {
        if (name == null) return null;
        name = name.toLowerCase();
        UnityFrameList findItem = null;
        UnityFrameList item;
        for (int i = 0; i < actionSize; i++) {
            item = actions[i];
            if (item.actionName.equals(name)) {
                findItem = item;
                break;
            }
        }
        return findItem;
    }

    /**
     * False while no task runs. The name is compared as given, not lower-cased.
     */
    public boolean isActionPlay(String name) {
        boolean playable = false;
        if (actionTask == null) return playable;
        UnityFrameList currentItem = actionTask.getCurrent();
        playable = name.equals(currentItem.actionName);
        return playable;
    }

    /**
     * A missing or non-directory path returns early and keeps the actions already loaded.
     */
    public void loadActions(String dirPath) {
        if (dirPath == null) return;
        File folder = new File(dirPath);
        if (!folder.exists() || !folder.isDirectory()) return;

        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File actionDir) {
                if (actionDir.isDirectory()) {
                    String act_path = actionDir.getAbsolutePath() + File.separator + JSON_NAME;
                    File jsonFile = new File(act_path);
                    if (jsonFile.exists()) return true;
                }
                return false;
            }
        };
        // Only subfolders that contain webp.txt are returned, so plain files and folders without a
        // list are skipped.
        File[] files = folder.listFiles(fileFilter);
        int actionSize = (files != null) ? files.length : 0;
        // The array is sized for every candidate, but actionSize counts only the lists that
        // loaded, so trailing slots may stay null.
        this.actions = new UnityFrameList[actionSize];
        this.actionSize = 0;

        UnityFrameList frameList;
        for (int i = 0; i < actionSize; i++) {
            frameList = loadUnityFrameList(files[i]);
            if (frameList != null) {
                this.actions[this.actionSize++] = frameList;
            }
        }

        // Starts the default action right away if playback has not been stopped; this fails
        // quietly until the view is attached.
        if (isPlaying) {
            playDefault();
        }
    }

    /**
     * Clears isPlaying, so later loadActions calls, attachments and task callbacks no longer start
     * the default action.
     */
    public void stopAction() {
        isPlaying = false;
        if (actionTask != null) {
            actionTask.quitTask();
            actionTask = null;
        }
    }

    public void playAction(String name) {
        playAction(name, false);
    }

    public void playAction(String name, boolean loop) {
        playAction(name, loop, null);
    }

    /**
     * A null name reports ERROR_NAME_EMPTY and an unknown name reports ERROR_NAME_UN_KNOWN; with
     * no listener both cases return silently.
     */
    public void playAction(String name, boolean loop, OnPlayListener listener) {
        if (name == null) {
            if (listener != null) {
                listener.onError(ERROR_NAME_EMPTY, "动作不能为空");
            }
            return;
        }

        name = name.toLowerCase();
        UnityFrameList findItem = null;
        UnityFrameList item;
        for (int i = 0; i < actionSize; i++) {
            item = actions[i];
            if (item.actionName.equals(name)) {
                findItem = item;
                break;
            }
        }

        if (findItem == null) {
            if (listener != null) {
                listener.onError(ERROR_NAME_UN_KNOWN, "未知动作");
            }
            return;
        }

        // Loop mode is set on the shared UnityFrameList, so it persists the next time this action
        // plays.
        findItem.setLoopMode(loop);
        switchAction(findItem, listener);
    }

    public void playDefault() {
        // Returns early so that a default action already playing is not restarted from its first
        // frame.
        if (isActionPlay(DEFAULT)) return;
        String name = DEFAULT;
        UnityFrameList findItem = null;
        UnityFrameList item;
        for (int i = 0; i < actionSize; i++) {
            item = actions[i];
            if (item.actionName.equals(name)) {
                findItem = item;
                break;
            }
        }

        // If no "default" action was loaded, findItem is null and switchAction returns with no
        // error, because there is no listener.
        switchAction(findItem, null);
    }

    private void switchAction(UnityFrameList frameList, final OnPlayListener listener) {
        if (frameList == null) {
            if (listener != null) {
                listener.onError(ERROR_NAME_EMPTY, "未知动作");
            }
            return;
        }

        // Set only while attached to a window; before attachment, or after detaching, every switch
        // fails with ERROR_NAME_INIT_ERROR.
        if (!isCreated) {
            if (listener != null) {
                listener.onError(ERROR_NAME_INIT_ERROR, "初始化失败");
            }
            return;
        }

        if (frameList.actionName.equals(DEFAULT)) {
            // The default action always loops, whatever loop mode was set on it before.
            frameList.setLoopMode(true);
        }
        // The new task becomes current before the old one is quit, so anything the old task
        // reports through onSwitch no longer matches actionTask.
        PlayActionTaskPreview task = actionTask;
        actionTask = new PlayActionTaskPreview(frameList, this, listener);
        actionTask.start();
        if (task != null) {
            task.quitTask();
        }

        // Only the first frame file is loaded here; an animated GIF is started once shown.
        String playFile = frameList.playFiles[0];
        ImageLoader.with(context).load(playFile).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(Drawable drawable) {
                Drawable oldDrawable = getDrawable();
                // Stops a GIF that is still running before it is replaced; a failed load leaves
                // the current drawable in place.
                if (oldDrawable != null && oldDrawable instanceof GifDrawable) {
                    ((GifDrawable)oldDrawable).stop();
                }
                if (drawable != null && drawable instanceof GifDrawable) {
                    GifDrawable newDrawable = ((GifDrawable) drawable);
                    setImageDrawable(newDrawable);
                    newDrawable.start();
                } else if (drawable != null) {
                    setImageDrawable(drawable);
                }
            }
        });
    }

    @Override
    public void onSwitch(PlayActionTaskPreview actionTask) {
        // Only the current task may trigger the fallback; a replaced task fails the identity
        // check, and after stopAction isPlaying blocks it.
        if (actionTask == this.actionTask && isPlaying) {
            playDefault();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before playDefault runs, because switchAction refuses to start while
        // isCreated is false.
        isCreated = true;
        if (isPlaying) {
            playDefault();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Quitting the task and stopping the GIF here means nothing keeps animating off screen; a
        // later attach restarts the default action if isPlaying is still true.
        isCreated = false;
        if (actionTask != null) {
            actionTask.quitTask();
            actionTask = null;
        }

        Drawable currentDrawable = getDrawable();
        if (currentDrawable instanceof GifDrawable) {
            ((GifDrawable) currentDrawable).stop();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The image is drawn by super first, and the task then draws over it within the view's
        // full measured area.
        if (actionTask == null) return;

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (measuredWidth < 1 || measuredHeight < 1) {
            return;
        }

        // One Rect field is refilled on each draw, so no new object is created per frame.
        bounds.left = 0;
        bounds.right = measuredWidth;
        bounds.top = 0;
        bounds.bottom = measuredHeight;
        actionTask.onDraw(this, context, canvas, bounds);

    }

    /**
     * This runs during each draw, so posting another invalidate keeps a redraw loop going for as
     * long as a task exists.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (actionTask == null) return;
        long now = AnimationUtils.currentAnimationTimeMillis();
        long duration = now - lastTime;
        // Calls no more than 20 ms apart wait 20 ms before the next redraw, while a longer gap
        // redraws at once; e.g. a gap of 5 ms gives a 20 ms delay, and a gap of 35 ms invalidates
        // immediately.
        if (duration <= 20) {
            this.postInvalidateDelayed(20);
        } else {
            this.postInvalidate();
        }
        lastTime = now;
    }

}

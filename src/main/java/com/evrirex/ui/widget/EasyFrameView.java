/*
 * Plays a list of image files as a timed frame animation, each frame scaled to fit and centered.
 * playFileList starts a DecoderThread that decodes bitmaps ahead of the shown frame and recycles
 * passed ones, while onDraw picks the frame from elapsed animation time. computeScroll keeps
 * invalidating while the thread reports more to show; at the end it posts the finish callback once
 * and, in loop mode, restarts a fresh thread over the same frame list. The decoder thread and the
 * UI thread share the pictures array and the showWhere, loadWhere and keepWhere indices.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.io.FileInputStream;
import java.util.List;

public class EasyFrameView extends View {

    private FrameList frameList = null;
    private DecoderThread decoderThread;
    private boolean isLoopMode = false;
    private Rect src = new Rect();
    private Rect dst = new Rect();
    public static final int REPEAT_LOOP = -1;

    private OnFrameListener frameListener;

    public EasyFrameView(Context context) {
        super(context);
    }

    public EasyFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drops the thread and the frame list, so nothing is drawn and loop mode cannot restart until
     * playFileList is called again.
     */
    public void cancelPlay() {
        if (decoderThread != null) {
            decoderThread.cancle();
            decoderThread = null;
        }
        if (frameList != null) {
            frameList = null;
        }
    }

    public void playFileList(int duration, List<String> pathList) {
        playFileList(duration, pathList, null);
    }

    /**
     * A canceled old thread leaves its load loop and recycles every bitmap it loaded. invalidate
     * starts the draw and computeScroll cycle that advances frames; the listener is replaced even
     * when null.
     */
    public void playFileList(int duration, List<String> pathList, OnFrameListener frameListener) {
        if (decoderThread != null) {
            decoderThread.cancle();
        }
        this.frameListener = frameListener;
        frameList = new FileFrameList(duration, pathList);
        decoderThread = new DecoderThread(frameList);
        decoderThread.start();
        invalidate();
    }

    public void setRepeatLoop(boolean isAutoReStart) {
        this.isLoopMode = isAutoReStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decoderThread != null) {
            Bitmap pic = decoderThread.getPicutre();
            if (pic != null) {
                drawFrame(canvas, pic);
            }
        }
    }

    /**
     * Example: a 200x100 view and a 100x100 image give sr 2 ≥ ir 1, so dw 100 and dh 100, and dst
     * spans x 50..150, y 0..100. src.left and src.top stay 0, so the whole bitmap is the source.
     */
    protected void drawFrame(Canvas canvas, Bitmap pic) {
        final int vw = getMeasuredWidth();
        final int vh = getMeasuredHeight();

        float sw = vw;
        float sh = vh;
        final int iw = pic.getWidth();
        final int ih = pic.getHeight();
        float ir = (float) iw / (float) ih;
        float sr = sw / sh;
        int dw = vw;
        int dh = vh;

        //按图片宽高比缩放，完整显示在控件内
        if (sr >= ir) {
            dw = (int) (sh * ir);
            dh = vh;
        } else {
            dw = vw;
            dh = (int) (sw / ir);
        }
        src.right = iw;
        src.bottom = ih;

        //计算绘制区域，居中显示
        dst.left = vw / 2 - dw / 2;
        dst.right = vw / 2 + dw / 2;
        dst.top = vh / 2 - dh / 2;
        dst.bottom = vh / 2 + dh / 2;

        //绘图
        canvas.drawBitmap(pic, src, dst, null);
    }


    /**
     * Clearing the listener after the call makes it fire only once, including across loop
     * restarts.
     */
    protected void postOnFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                if (frameListener != null) {
                    frameListener.onFrameFinish();
                    frameListener = null;
                }
            }
        });
    }

    /**
     * The new thread restarts its timing from zero. prepare decodes frame 0 on the calling thread
     * and sets loadWhere to 0, so the next draw has a frame before the new thread preloads.
     */
    protected void postLoopRun() {
        if (decoderThread != null) {
            decoderThread.cancle();
            decoderThread = null;
        }
        if (frameList != null) {
            decoderThread = new DecoderThread(frameList);
            decoderThread.prepare();
            decoderThread.start();
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // computeOffset stays true until the thread is canceled, or until the last frame is shown,
        // the finish was reported and the total time has passed; then invalidation stops.
        // isFrameFinish is true only once per thread.
        if (decoderThread != null && decoderThread.computeOffset()) {
            boolean finish = decoderThread.isFrameFinish();
            if (finish) {
                if (frameListener != null) {
                    postOnFinish();
                }
                if (isLoopMode) {
                    postLoopRun();
                }
            }
            postInvalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (decoderThread != null) {
            decoderThread.cancle();
            decoderThread = null;
        }
        super.onDetachedFromWindow();
    }

    private abstract class FrameList {
        public abstract int getFrameSize();

        public abstract int getTotalTime();

        public abstract Bitmap getPicture(int id);
    }

    private class DecoderThread extends Thread {
        static final int PRE_PICTURES = 2;
        private volatile boolean canceled;
        private boolean finished;
        private FrameList frameList;
        private Bitmap[] pictures;
        /**
         * Index chosen by the last getPicutre from elapsed time; -1 before any draw.
         */
        private volatile int showWhere;
        /**
         * Highest index the thread has tried to decode; while it is -1, getPicutre returns null.
         */
        private volatile int loadWhere;
        /**
         * Decoded frame actually drawn, at or below showWhere; every frame below it may be
         * recycled by the thread.
         */
        private volatile int keepWhere;
        private long showStart;
        private int recyWhere;

        public DecoderThread(FrameList frameList) {
            final int size = frameList.getFrameSize();
            this.frameList = frameList;
            this.pictures = new Bitmap[size];
            this.showWhere = -1;
            this.keepWhere = -1;
            this.loadWhere = -1;
            this.showStart = 0;
            this.recyWhere = -1;
        }

        public void prepare() {
            if (pictures[0] == null) {
                pictures[0] = frameList.getPicture(0);
            }
            if (loadWhere < 0) {
                loadWhere = 0;
            }
        }

        public boolean isFrameFinish() {
            final int size = frameList.getFrameSize();
            if (!finished && showWhere + 1 >= size && showTimePass() >= frameList.getTotalTime()) {
                finished = true;
                return true;
            } else {
                return false;
            }
        }

        public boolean computeOffset() {
            if (canceled) {
                return false;
            }
            if (loadWhere < 0) {
                return true;
            }
            final int size = frameList.getFrameSize();
            if (showWhere + 1 < size) {
                return true;
            } else {
                int totalTime = frameList.getTotalTime();
                long timeGone = this.showTimePass();
                if (finished && timeGone > totalTime) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        /**
         * Example: 10 frames, 1000 ms, 450 ms gone gives progress 0.45 and where 4; if frame 4 is
         * not decoded yet, the walk down draws frame 3. At progress 1 where equals size and is
         * clamped to the last frame.
         */
        public Bitmap getPicutre() {
            if (loadWhere < 0) {
                return null;
            }
            float progress = showProgress();
            int size = frameList.getFrameSize();
            int where = (int) (progress * size);
            if (where >= size) {
                where = size - 1;
            }
            showWhere = where;
            while (where >= 0) {
                if (pictures[where] != null) {
                    keepWhere = where;
                    break;
                }
                where--;
            }
            if (keepWhere >= 0) {
                return pictures[keepWhere];
            } else {
                return null;
            }
        }

        public long showTimePass() {
            long cur = AnimationUtils.currentAnimationTimeMillis();
            // The first call starts the clock; a start later than now is reset to now.
            if (showStart <= 0 || showStart > cur) {
                showStart = cur;
            }
            return cur - showStart;
        }

        public float showProgress() {
            long timeGone = this.showTimePass();
            long totalTime = frameList.getTotalTime();
            if (timeGone > totalTime) {
                timeGone = totalTime;
            }
            return (float) timeGone / frameList.getTotalTime();
        }

        public void cancle() {
            canceled = true;
        }

        /**
         * Decodes the first two frames, then loops until the last index is loaded: if the display
         * has overtaken loading it jumps to the frame after showWhere, otherwise it preloads up to
         * two frames ahead of showWhere, and it recycles frames below keepWhere. It sleeps one
         * frame time only when a pass did nothing.
         */
        @Override
        public void run() {
            final int size = frameList.getFrameSize();
            final int totalTime = frameList.getTotalTime();
            // Per-frame sleep when idle: 1000 ms over 10 frames sleeps 100 ms. An empty list
            // gets no sleep.
            final int frameTime = size > 0 ? totalTime / size : 0;
            int pre = Math.min(size, PRE_PICTURES);
            for (int i = 0; i < pre; i++) {
                if (pictures[i] == null) {
                    pictures[i] = frameList.getPicture(i);
                }
            }
            loadWhere = pre - 1;
            while (loadWhere + 1 < size) {
                boolean load = false;
                boolean recy = false;
                int show = showWhere;
                int preloadWhere = show + 2;
                if (preloadWhere >= size) {
                    preloadWhere = size - 1;
                }
                // Example: showWhere 5 and loadWhere 2 decode frame 6 next; frames 3 to 5 are
                // never decoded.
                if (loadWhere < show) {
                    load = true;
                    int where = show + 1;
                    if (where < size) {
                        show = where;
                    }
                    if (pictures[show] == null) {
                        pictures[show] = frameList.getPicture(show);
                    }
                    loadWhere = show;
                } else if (loadWhere < preloadWhere) {
                    load = true;
                    int where = loadWhere + 1;
                    if (pictures[where] == null) {
                        pictures[where] = frameList.getPicture(where);
                    }
                    loadWhere = where;
                }
                while (recyWhere < keepWhere - 1) {
                    recy = true;
                    ++recyWhere;
                    Bitmap pic = pictures[recyWhere];
                    if (pic != null) {
                        pic.recycle();
                        pictures[recyWhere] = null;
                    }
                }
                if (!load && !recy) {
                    if (frameTime > 0) {
                        SystemClock.sleep(frameTime);
                    }
                }
                if (canceled) {
                    break;
                }
            }
            //加载结束后回收剩余图片，未取消时只回收已经显示过的
            while (recyWhere < loadWhere) {
                // Uncanceled, frames are recycled only after the display has passed them, so the
                // last drawn frame stays and the thread keeps sleeping until cancel; canceled, all
                // loaded frames are recycled.
                final int toRemove = canceled ? loadWhere : keepWhere - 1;
                if (recyWhere + 1 <= toRemove) {
                    ++recyWhere;
                    Bitmap pic = pictures[recyWhere];
                    if (pic != null) {
                        pic.recycle();
                        pictures[recyWhere] = null;
                    }
                } else {
                    SystemClock.sleep(frameTime);
                }
            }
        }
    }

    /**
     * Frames are file paths in list order; duration is the total play time in milliseconds for the
     * whole list.
     */
    private class FileFrameList extends FrameList {
        private int duration;
        private List<String> pathList;

        public FileFrameList(int duration, List<String> pathList) {
            this.duration = duration;
            this.pathList = pathList;
        }

        @Override
        public int getFrameSize() {
            return pathList == null ? 0 : pathList.size();
        }

        @Override
        public int getTotalTime() {
            return duration;
        }

        @Override
        public Bitmap getPicture(int id) {
            // An unreadable or undecodable file yields null; that slot stays empty and getPicutre
            // falls back to an earlier decoded frame.
            String path = pathList.get(id);
            FileInputStream fis = null;
            Bitmap bmp = null;
            try {
                fis = new FileInputStream(path);
                bmp = BitmapFactory.decodeStream(fis);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bmp;
        }

    }

    public interface OnFrameListener {
        void onFrameFinish();
    }
}

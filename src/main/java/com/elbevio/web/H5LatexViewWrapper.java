/*
 * Queues formula jobs and turns each into a bitmap by loading it into one reused off-screen
 * WebView. addTask answers a cached or empty formula at once and otherwise posts the task to the
 * main looper. next starts the head of the queue only when nothing is running, and the page load
 * ends in onPageFinished. capture then asks the page for the span's size and draws the resized
 * view into a bitmap, and finish caches it, notifies the listener and calls next again. The queue,
 * the running task and the WebView are only touched from main-thread callbacks, so they need no
 * locks.
 */
package com.elbevio.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayDeque;
import java.util.Locale;

/**
 * Renders formulas that the native LaTeX engine cannot parse in an off-screen WebView, one task at
 * a time on the main thread, and keeps the resulting bitmaps in a memory cache keyed by task id.
 */
public class H5LatexViewWrapper {

    public interface H5LatexLoadListener {
        void onTaskLoaded(String id, Bitmap bitmap);

        void onTaskError(String id, int code, String errMsg);
    }

    public static final int ERROR_RENDER = -1;
    public static final int ERROR_EMPTY = -2;

    private static final int MAX_WIDTH = 1080;

    private static volatile H5LatexViewWrapper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Task> tasks = new ArrayDeque<>();
    /**
     * The budget is one thirty-second of the maximum heap, counted in bytes because sizeOf returns
     * the bitmap's byte count; with a 256 MB heap that is 8388608 bytes, room for about 19 bitmaps
     * of 1080 x 100 ARGB_8888 (432000 bytes each).
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 32)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private WebView webView;
    /**
     * Task whose page is loading or being measured; while it is non-null next starts nothing, and
     * only finish clears it.
     */
    private Task running;

    private static class Task {
        final String id;
        final String latex;
        final String fontSize;
        final int color;
        final H5LatexLoadListener listener;

        Task(String id, String latex, String fontSize, int color, H5LatexLoadListener listener) {
            this.id = id;
            this.latex = latex;
            this.fontSize = fontSize;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static H5LatexViewWrapper getInstance() {
        if (instance == null) {
            synchronized (H5LatexViewWrapper.class) {
                if (instance == null) {
                    instance = new H5LatexViewWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * The context is not used; a null id always misses.
     */
    public Bitmap getImageSpanFromCache(Context context, String taskId) {
        return taskId == null ? null : cache.get(taskId);
    }

    /**
     * A cached id is answered at once; otherwise the task is queued and its listener called on the
     * main thread when the bitmap is ready or rendering failed.
     */
    public void addTask(Context context, String taskId, String latex, String fontSize, int color, H5LatexLoadListener listener) {
        Bitmap cached = getImageSpanFromCache(context, taskId);
        // A recycled bitmap counts as a miss, so the formula is rendered again.
        if (cached != null && !cached.isRecycled()) {
            if (listener != null) {
                listener.onTaskLoaded(taskId, cached);
            }
            return;
        }
        // Cached and empty answers reach the listener synchronously on the caller's thread, unlike
        // queued tasks.
        if (TextUtils.isEmpty(latex)) {
            if (listener != null) {
                listener.onTaskError(taskId, ERROR_EMPTY, "empty formula");
            }
            return;
        }
        // The application context is preferred because the first queued task's context creates the
        // long-lived WebView.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Queueing and next run on the main looper, where the WebView must be created and driven.
        mainHandler.post(() -> {
            tasks.add(new Task(taskId, latex, fontSize, color, listener));
            next(appContext);
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void next(Context context) {
        // Called both from addTask and from finish, so a task added mid-render waits until finish
        // pulls it.
        if (running != null || tasks.isEmpty()) {
            return;
        }
        running = tasks.poll();
        try {
            // Created once; its client runs capture after every page load.
            if (webView == null) {
                webView = new WebView(context);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(0);
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        capture(context);
                    }
                });
            }
            // A first layout at most MAX_WIDTH wide with unbounded height, so the page has a
            // viewport before it loads.
            webView.measure(View.MeasureSpec.makeMeasureSpec(MAX_WIDTH, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            webView.layout(0, 0, MAX_WIDTH, webView.getMeasuredHeight());
            webView.loadDataWithBaseURL(null, html(running), "text/html", "utf-8", null);
        } catch (RuntimeException e) {
            // A failure to create or load still goes through finish, so the queue keeps moving.
            finish(context, null, e.toString());
        }
    }

    /**
     * Escapes &, < and > so the formula text is not read as markup; the color keeps only its low
     * 24 bits, e.g. 0x803366CC becomes "#3366CC", and fontSize is pasted in as a CSS value such as
     * "16px".
     */
    private static String html(Task task) {
        String text = task.latex.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html><body style=\"margin:0;display:inline-block;background:transparent\">"
                + "<span id=\"f\" style=\"white-space:nowrap;font-size:" + task.fontSize + ";color:"
                + String.format(Locale.US, "#%06X", task.color & 0xFFFFFF) + "\">" + text + "</span></body></html>";
    }

    private void capture(Context context) {
        Task task = running;
        // onPageFinished may fire with no task running; then there is nothing to capture.
        if (task == null) {
            return;
        }
        // The script returns the span's size as "width,height" in CSS pixels, rounded up;
        // evaluateJavascript hands it over as a JSON string, hence the quote stripping below.
        webView.evaluateJavascript("(function(){var r=document.getElementById('f').getBoundingClientRect();"
                + "return Math.ceil(r.width)+','+Math.ceil(r.height);})()", value -> {
            try {
                String[] size = value.replace("\"", "").split(",");
                float density = context.getResources().getDisplayMetrics().density;
                // CSS pixels times density give device pixels, with only the width clamped: 121 x
                // 30 at density 2.75 gives 333 x 83.
                int w = Math.min(MAX_WIDTH, (int) Math.ceil(Float.parseFloat(size[0]) * density));
                int h = (int) Math.ceil(Float.parseFloat(size[1]) * density);
                // An empty span measures 0 and is reported as an error instead of creating a
                // zero-sized bitmap.
                if (w <= 0 || h <= 0) {
                    finish(context, null, "empty render");
                    return;
                }
                // Exact measure and layout to the measured size crop the drawing to the formula.
                webView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                webView.layout(0, 0, w, h);
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                webView.draw(new Canvas(bitmap));
                finish(context, bitmap, null);
            } catch (RuntimeException e) {
                finish(context, null, e.toString());
            }
        });
    }

    private void finish(Context context, Bitmap bitmap, String error) {
        Task task = running;
        // Cleared before the listener runs, so a listener that adds a task sees nothing running.
        running = null;
        if (task != null && task.listener != null) {
            if (bitmap != null) {
                // A bitmap is cached only when the task has both a listener and an id.
                if (task.id != null) {
                    cache.put(task.id, bitmap);
                }
                task.listener.onTaskLoaded(task.id, bitmap);
            } else {
                task.listener.onTaskError(task.id, ERROR_RENDER, error);
            }
        }
        // Always called, so success or failure starts the next queued task.
        next(context);
    }
}

/*
 * Samples frame rate only while the user scrolls, and reports the average, minimum and maximum
 * when stopped. start() makes a handler on the monitor thread and adds a one-shot idle handler on
 * the main queue; at the first idle moment it posts a search that walks the view tree from
 * rootView and wraps each scrolling container's scroll listener in a proxy. A scroll schedules one
 * delayed read of XesMonitor.sLastMonitorData.lastFps into listFps. stop() posts cleanup to the
 * same thread, which restores the original listeners, uploads the figures and drops state.
 */
package com.evrirex.lib.xesmonitor.fps;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.BaseMonitorTask;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FpsMonitorTask extends BaseMonitorTask {

    private View rootView;

    private Vector<Integer> listFps = new Vector<>();

    /**
     * Set by a scroll and cleared when the delayed sample runs, so a burst of scroll events within
     * one interval yields a single sample rather than one per event.
     */
    private volatile boolean monitoringFps = false;

    private Runnable runnableFps;

    MessageQueue.IdleHandler mIdleHandler;//获取页面scrollview

    private Runnable mSearchRunnable;

    private Map<View, FpsMonitorTask.MyOnScrollListener> mapListeners = new HashMap<>();//所有scrollview监听

    /**
     * Written by the caller of stop() and read by the search on the monitor thread, so a search
     * already queued gives up instead of installing proxies after the listeners are restored.
     */
    private volatile boolean hasStop = false;

    public FpsMonitorTask(String mScene, XesMonitorConfig mConfig) {
        super(mScene, mConfig);
        rootView = mConfig.getRootView();
        if (rootView != null) {
            mContext = rootView.getContext();
        } else {
            mContext = ContextManager.getContext();
        }
        this.mScene = mScene;
        this.mConfig = mConfig;
    }

    public void start() {
        hasStop = false;
        // All posted work (searches, samples and the stop cleanup) runs in order on this one
        // looper thread.
        mHandler = new Handler(XesMonitor.getMonitorThread().getLooper());
        monitorFps();
    }

    public void stop() {
        // Set at once on the calling thread; the cleanup itself waits behind any search already
        // queued, so the listener map is complete when walked.
        hasStop = true;
        if (mHandler != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mSearchRunnable != null) {
                            mHandler.removeCallbacks(mSearchRunnable);
                        }
                        if (mIdleHandler != null) {
                            Looper.getMainLooper().getQueue().removeIdleHandler(mIdleHandler);
                        }
                        mHandler.removeCallbacks(runnableFps);
                        monitoringFps = false;
                        for (Map.Entry<View, FpsMonitorTask.MyOnScrollListener> entry : mapListeners.entrySet()) {
                            // Puts back the listener found at wrap time, which may be null and so
                            // clears the listener.
                            entry.getKey().setOnScrollChangeListener(entry.getValue().innerListener);
                        }
                        uploadFps();
                        listFps.clear();
                        mContext = null;
                        mHandler = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mHandler.post(r);
        }
    }

    private void monitorFps() {
        runnableFps = new Runnable() {
            @Override
            public void run() {
                // A reading of 0 is treated as no data and left out of the statistics.
                int fps = XesMonitor.sLastMonitorData.lastFps;
                XesLog.it("XesMonitor", "getFps:" + fps);
                if (fps != 0) {
                    listFps.add(fps);
                }
                monitoringFps = false;
            }
        };
        mIdleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                try {
                    if (mHandler != null) {
                        mSearchRunnable = new Runnable() {
                            @Override
                            public void run() {
                                searchView(rootView);
                            }
                        };
                        mHandler.post(mSearchRunnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false removes this handler after its first run, so the tree is
                // searched once per start().
                return false;
            }
        };
        Looper.getMainLooper().getQueue().addIdleHandler(mIdleHandler);
    }

    private void searchView(View rootView) {
        if (hasStop) {
            return;
        }

        if (rootView instanceof ScrollView
                || rootView instanceof AbsListView
                || rootView instanceof RecyclerView
                || rootView instanceof HorizontalScrollView) {
            try {
                // View has no public getter for its scroll-change listener, so the existing one is
                // read from the hidden ListenerInfo object; if that nested class is not found, the
                // proxy wraps null and only samples.
                Method method = View.class.getDeclaredMethod("getListenerInfo");
                method.setAccessible(true);
                Object listenerInfo = method.invoke(rootView);
                Class<?>[] declaredClasses = View.class.getDeclaredClasses();
                View.OnScrollChangeListener realListener = null;
                for (Class<?> clazz : declaredClasses) {
                    if (clazz.getSimpleName().equals("ListenerInfo")) {
                        Field field = clazz.getDeclaredField("mOnScrollChangeListener");
                        field.setAccessible(true);
                        realListener = (View.OnScrollChangeListener) field.get(listenerInfo);
                        break;
                    }
                }
                FpsMonitorTask.MyOnScrollListener proxyListener = new FpsMonitorTask.MyOnScrollListener(realListener) {
                    @Override
                    public void proxyScroll() {
                        super.proxyScroll();
                        if (mHandler != null) { // 触发滚动
                            if (!monitoringFps) {
                                monitoringFps = true;
                                mHandler.postDelayed(runnableFps, mConfig.getFpsInternal());
                            }
                        }
                    }
                };

                // Checked again because stop() may have been called while the reflection ran.
                if (hasStop) {
                    return;
                }
                // Keeps the original listener per view so the cleanup in stop() can put it back.
                mapListeners.put(rootView, proxyListener);
                rootView.setOnScrollChangeListener(proxyListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            // Children of a matched scrolling container are not visited, so a scroller nested
            // inside one is not wrapped; a null or non-group view ends the walk.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                searchView(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Calls the wrapped listener first, if any, then the proxyScroll() hook that the task's
     * subclass overrides to schedule a sample.
     */
    private static class MyOnScrollListener implements View.OnScrollChangeListener {
        View.OnScrollChangeListener innerListener;

        public MyOnScrollListener(View.OnScrollChangeListener realListener) {
            this.innerListener = realListener;
        }

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (innerListener != null) {
                innerListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
            proxyScroll();

        }

        public void proxyScroll() {

        }
    }

    private void uploadFps() {
        XesLog.it("XesMonitor", "fps" + JsonUtil.toJson(listFps));
        if (listFps.size() > 0) {
            float avg = 0;
            // min starts at Integer.MAX_VALUE and max at 0, so the first sample sets both. For
            // samples 60, 50, 55, the sum 165 over 3 gives avg 55.0, min 50.0 and max 60.0, which
            // are passed to writeLog as strings.
            float min = Integer.MAX_VALUE;
            float max = 0;
            for (int i = 0; i < listFps.size(); i++) {
                float fps = listFps.get(i);
                avg += fps;
                if (fps < min) {
                    min = fps;
                }
                if (fps > max) {
                    max = fps;
                }
            }
            avg = avg / listFps.size();
            writeLog("4", avg + "", min + "", max + "");
        }
    }
}

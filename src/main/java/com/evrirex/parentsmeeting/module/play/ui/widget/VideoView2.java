/*
 * Sizes a SurfaceView so video is shown in one of several layout modes, and forwards surface
 * lifecycle events to a listener. Callers attach a SurfaceCallback through initialize, then call
 * setVideoLayout or setVideoLayoutPL with a mode, aspect ratio and video resolution. Each call
 * works out a view width and height from the screen size and ratio, writes them into the layout
 * params and sizes the surface buffer to the video resolution. Only the PL path stores its
 * arguments, so onSizeChanged can replay it when setOnSizeChanged(true) is in effect. mVideoHeight
 * carries the last computed height from one call to the next and feeds SCALE_ZOOM.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class VideoView2 extends SurfaceView {
    /**
     * Any mode other than ORIGIN, ZOOM or SCALE_ZOOM (once a height is known) falls into the
     * scale-to-fit branch, and STRETCH fills the whole window there.
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    public static final int VIDEO_LAYOUT_SCALE_ZOOM = 4;
    private String TAG = "VideoView2";
    private Logger logger = LoggerFactory.getLogger(TAG);
    protected int mVideoMode = VIDEO_LAYOUT_SCALE;
    /**
     * SurfaceView的实际显示的高度
     */
    public int mVideoHeight;
    /**
     * The video resolution last given to setFixedSize: the surface buffer size, not the view size.
     */
    protected int mSurfaceHeight;
    protected int mSurfaceWidth;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Arguments of the last setVideoLayoutPL call, which onSizeChanged replays; setVideoLayout
     * does not update them.
     */
    private float userRatio;
    private float videoRatio;
    private Context mActivity;
    private SurfaceCallback mListener;
    /**
     * When true, each nonzero size change queues a rerun of the PL layout.
     */
    private boolean onSizeChanged = false;
    private int videoWidth;
    private int videoHeight;
    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            holder.setKeepScreenOn(true);
            if (mListener != null) {
                mListener.onSurfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Kept so getSurfaceHolder returns the live holder once the surface exists.
            mSurfaceHolder = holder;
            if (mListener != null) {
                mListener.onSurfaceCreated(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mListener != null) {
                mListener.onSurfaceDestroyed(holder);
            }
        }
    };

    public VideoView2(Context context) {
        super(context);
        logger.setLogMethod(false);
        getHolder().addCallback(mCallback);
        getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger.setLogMethod(false);
        getHolder().addCallback(mCallback);
        getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Sizes against the full real screen and does not store its arguments, so a later
     * onSizeChanged replay still uses the values from the last setVideoLayoutPL call.
     */
    public void setVideoLayout(int layout, float userRatio, int videoWidth, int videoHeight, float videoRatio) {
        mVideoMode = layout;
        setSurfaceLayout(userRatio, videoWidth, videoHeight, videoRatio);
    }

    public void setVideoLayoutPL(int layout, float userRatio, int videoWidth, int videoHeight, float videoRatio) {
        mVideoMode = layout;
        this.userRatio = userRatio;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoRatio = videoRatio;
        setSurfaceLayoutPL(userRatio, videoWidth, videoHeight, videoRatio);
    }

    public void setOnSizeChanged(boolean onSizeChanged) {
        this.onSizeChanged = onSizeChanged;
    }

    private void setSurfaceLayout(float userRatio, int videoWidth, int videoHeight, float videoRatio) {
        // The context must be an Activity or the cast throws; with no content view the case is
        // reported and the layout is left unchanged.
        View finViewById = ((Activity) getContext()).findViewById(android.R.id.content);
        if (finViewById == null) {
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        int windowWidth = getScreenRealWidth(getContext());
        int windowHeight = getScreenRealHeight(getContext());
        final int screenWidth = windowWidth;
        final float windowRatio = windowWidth / (float) windowHeight;
        // A userRatio at or below 0.01 counts as unset and is replaced by the video's own ratio.
        if (userRatio <= 0.01f) {
            userRatio = videoRatio;
        }
        mSurfaceHeight = videoHeight;
        mSurfaceWidth = videoWidth;
        // ORIGIN applies only when the video is smaller than the window on both axes; the view is
        // then videoHeight tall and videoHeight*userRatio wide, otherwise scale-to-fit is used.
        if (mVideoMode == VIDEO_LAYOUT_ORIGIN && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
            // 原始大小
            windowWidth = (int) (mSurfaceHeight * userRatio);
            windowHeight = mSurfaceHeight;
        } else if (mVideoMode == VIDEO_LAYOUT_ZOOM) {
            // 这里有一个问题，如果按照拉伸的方式，当视频是竖屏的时候，就直接填充黑色了，
            // 只能按照原比例显示，然而宽和高都设置了MATCH_PARENT，不剪裁才怪
            windowWidth = windowRatio > userRatio ? windowWidth : (int) (windowHeight * userRatio);
            windowHeight = windowRatio < userRatio ? windowHeight : (int) (screenWidth / userRatio);
        } else if (mVideoMode == VIDEO_LAYOUT_SCALE_ZOOM && mVideoHeight > 0) {// SCALE_ZOOM
            windowWidth = (int) (mVideoHeight * userRatio);
            windowHeight = mVideoHeight;
        } else {
            // 在这里，如果是按照拉伸的方式，取出的宽高就是屏幕宽高
            boolean full = mVideoMode == VIDEO_LAYOUT_STRETCH;
            // Scale-to-fit on the same 2340x1080 screen with ratio 16/9: windowRatio is larger, so
            // width becomes (int)(1080*16/9)=1920 and height stays 1080, which leaves side bars;
            // STRETCH keeps both screen sizes.
            windowWidth = full || windowRatio < userRatio ? windowWidth : (int) (windowHeight * userRatio);
            windowHeight = full || windowRatio > userRatio ? windowHeight : (int) (screenWidth / userRatio);
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Stored before the params check, so SCALE_ZOOM sees the latest height even when the
        // params are unchanged.
        mVideoHeight = windowHeight;
        // Calls setLayoutParams only when a size differs, which avoids a needless relayout.
        if (lp.width != windowWidth || lp.height != windowHeight) {
            lp.width = windowWidth;
            lp.height = windowHeight;
            setLayoutParams(lp);
        }
        // The buffer takes the video resolution, and the system scales it into the view bounds
        // computed above.
        getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        logger.d("onSizeChanged:w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh + ",userRatio=" + userRatio);
        // Skips zero-sized passes, such as a view that is hidden or not yet laid out.
        if (w * h == 0) {
            return;
        }
        if (onSizeChanged) {
            // Runs later on the main handler instead of inside the size callback; the flag is
            // checked again because it may be cleared before the runnable runs.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onSizeChanged) {
                        setVideoLayoutPL(mVideoMode, userRatio, videoWidth, videoHeight, videoRatio);
                    }
                }
            });
        }
    }

    /**
     * Changes only the surface buffer size; layout params and the stored PL arguments stay as they
     * were.
     */
    public void setCustomSize(int videoWidth, int videoHeight) {
        mSurfaceWidth = videoWidth;
        mSurfaceHeight = videoHeight;
        getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        logger.d("setSurfaceLayoutPL:userRatio=" + params.width + "," + params.height);
    }

    /**
     * Uses the same mode logic as setSurfaceLayout, but the window is the real screen only in
     * landscape; portrait uses a 16:9 box no taller than the view.
     */
    private void setSurfaceLayoutPL(float userRatio, int videoWidth, int videoHeight, float videoRatio) {
        View finViewById = ((Activity) getContext()).findViewById(android.R.id.content);
        if (finViewById == null) {
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        logger.d("setSurfaceLayoutPL:userRatio=" + userRatio + "," + videoRatio);
        int windowWidth = getScreenRealWidth(getContext());
        int irentation = getResources().getConfiguration().orientation;
        boolean mIsLand = irentation == Configuration.ORIENTATION_LANDSCAPE;
        // Portrait example: width 1080 gives 1080*9/16=607, then cut to getHeight() if the view is
        // shorter.
        int windowHeight = mIsLand ? getScreenRealHeight(getContext()) : windowWidth * 9 / 16;
        windowHeight = mIsLand ? windowHeight : Math.min(windowHeight, getHeight());
        logger.d("setSurfaceLayoutPL:windowWidth=" + windowWidth + "," + windowHeight + ",Height=" + getHeight()
                + ",mIsLand=" + mIsLand);
        final int screenWidth = windowWidth;
        final float windowRatio = windowWidth / (float) windowHeight;
        if (userRatio <= 0.01f) {
            userRatio = videoRatio;
        }
        mSurfaceHeight = videoHeight;
        mSurfaceWidth = videoWidth;
        if (mVideoMode == VIDEO_LAYOUT_ORIGIN && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
            // 原始大小
            windowWidth = (int) (mSurfaceHeight * userRatio);
            windowHeight = mSurfaceHeight;
        } else if (mVideoMode == VIDEO_LAYOUT_ZOOM) {
            // 这里有一个问题，如果按照拉伸的方式，当视频是竖屏的时候，就直接填充黑色了，
            // 只能按照原比例显示，然而宽和高都设置了MATCH_PARENT，不剪裁才怪
            windowWidth = windowRatio > userRatio ? windowWidth : (int) (windowHeight * userRatio);
            windowHeight = windowRatio < userRatio ? windowHeight : (int) (screenWidth / userRatio);
        } else if (mVideoMode == VIDEO_LAYOUT_SCALE_ZOOM && mVideoHeight > 0) {// SCALE_ZOOM
            windowWidth = (int) (mVideoHeight * userRatio);
            windowHeight = mVideoHeight;
        } else {
            // 在这里，如果是按照拉伸的方式，取出的宽高就是屏幕宽高
            boolean full = mVideoMode == VIDEO_LAYOUT_STRETCH;
            windowWidth = full || windowRatio < userRatio ? windowWidth : (int) (windowHeight * userRatio);
            windowHeight = full || windowRatio > userRatio ? windowHeight : (int) (screenWidth / userRatio);
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        mVideoHeight = windowHeight;
        if (lp.width != windowWidth || lp.height != windowHeight) {
            logger.d("setSurfaceLayoutPL:paramsWidth=" + windowWidth + ",paramsHeight=" + windowHeight);
            // Zero sizes arise while getHeight() is still 0 in portrait: windowRatio becomes
            // infinite and scale-to-fit yields 0x0, so the params are left alone rather than
            // collapsing the view.
            if (windowWidth != 0 && windowHeight != 0) {
                lp.width = windowWidth;
                lp.height = windowHeight;
                setLayoutParams(lp);
            }
        }
        getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
    }

    /**
     * The real display size includes system bars; XesScreenUtils is the fallback when no
     * WindowManager is available.
     */
    public static int getScreenRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return XesScreenUtils.getScreenHeight();
        }
        Display display = wm.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        return realSize.y;
    }

    public static int getScreenRealWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return XesScreenUtils.getScreenWidth();
        }
        Display display = wm.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        return realSize.x;
    }

    /**
     * Stores the listener that the holder callback forwards to, and isGpu picks the holder type; a
     * holder already captured in surfaceCreated is kept.
     */
    public void initialize(Context context, SurfaceCallback mListener, boolean isGpu) {
        this.mActivity = context;
        this.mListener = mListener;
        if (mSurfaceHolder == null) {
            mSurfaceHolder = getHolder();
        }
        if (isGpu) {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.mSurfaceHolder;
    }

    /**
     * After this call, surface events no longer reach the listener.
     */
    public void removeCallBack() {
        getHolder().removeCallback(mCallback);
    }

    /**
     * Receives the three SurfaceHolder lifecycle events that the view forwards.
     */
    public interface SurfaceCallback {

        void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceDestroyed(SurfaceHolder holder);

    }
}

/*
 * An ImageView that loads a path through ImageLoader and can overlay a loading view while the
 * request runs, then swap in a refresh view if it fails. Each showImage call builds a load
 * Runnable, stores it in mImgLoadRunable and posts it to run 200 ms later. The refresh view's
 * click handler reruns that stored Runnable. To hold an overlay, showLoading moves this view out
 * of its parent into a new RelativeLayout wrapper at the same child index. hideLoading reverses
 * the move using the saved index and the original layout params. mCurrentLoadStatus decides
 * whether a new overlay may be built.
 */
package com.evrirex.parentsmeeting.widget.loadingrefreshimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.base.R;

/**
 * 带有loading和刷新的ImageView，加载失败时可显示刷新按钮，点击后重新加载
 */

public class LoadingRefreshImageView extends ImageView {

    /**
     * Context from the constructor, used to inflate the overlays and show toasts; its application
     * context is what ImageLoader is given.
     */
    private Context mContext;

    // 是否显示loading
    private boolean mIsShowLoading = false;

    /**
     * Load step built by the latest showImage call. Each call overwrites it, and a click on the
     * refresh view reruns whatever it holds at click time.
     */
    private Runnable mImgLoadRunable;

    // 是否显示刷新按钮
    private boolean mIsShowRefresh = false;

    // loading View
    private View mLoadingView;

    // 刷新的View
    private View mRefreshView;

    /**
     * Used only by showRefresh, to log the wrapper's measured size.
     */
    private static Logger logger = LoggerFactory.getLogger("LoadingRefreshImageView");

    // imageview在父布局中的位置
    private int mViewIndex;

    // imageview在原父布局中的布局参数
    private ViewGroup.LayoutParams mOriginalLayoutParams;

    /**
     * Load states. The run step sets IMG_LOADING, and the loader listeners set IMG_LOAD_SUCCESS or
     * IMG_LOAD_FAILED.
     */
    private static final int NO_IMG_LOAD = 1;
    private static final int IMG_LOADING = 2;
    private static final int IMG_LOAD_FAILED = 3;
    private static final int IMG_LOAD_SUCCESS = 4;
    /**
     * Starts at NO_IMG_LOAD so the first load can show the overlay. The run step writes it only
     * after calling showLoading, so showLoading always checks the state left by the previous load.
     */
    private int mCurrentLoadStatus = NO_IMG_LOAD;

    /**
     * RelativeLayout that temporarily holds this view plus the loading or refresh view. It is
     * non-null from the moment showLoading creates it until hideLoading tears it down.
     */
    private ViewGroup mRelativeViewGroup;

    // 默认图片资源
    private int mDefaultImageResource = R.drawable.bg_image_default;

    /**
     * 构造函数
     * @param context
     */
    public LoadingRefreshImageView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 构造函数，里面已经实现了如果想要显示loading，则需要在xml中添加
     * app:isShowLoading="true"
     * app:isShowRefresh="true"
     * isShowLoading 是否显示loading
     * isShowRefresh 是否显示刷新
     * @param context
     * @param attrs
     */
    public LoadingRefreshImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRefreshImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Both flags default to false. A view made with the one-argument constructor, or without
        // these attributes, therefore never shows the loading or refresh view.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingRefreshImageView, defStyleAttr, 0);
        mIsShowLoading = typeArray.getBoolean(R.styleable.LoadingRefreshImageView_isShowLoading, false);
        mIsShowRefresh = typeArray.getBoolean(R.styleable.LoadingRefreshImageView_isShowRefresh, false);
        typeArray.recycle();
    }

    /**
     * 显示图片
     * @param imgPath
     * @param callback
     */
    public void showImage(final String imgPath, final ILoadImageCallback callback) {
        // The step resets the image to the default drawable and optionally shows loading, then
        // starts the request. Its listener either tears the overlay down or swaps it for the
        // refresh view.
        mImgLoadRunable = new Runnable() {
            @Override
            public void run() {
                // Setting the default drawable first means a rerun from the refresh view starts
                // from a blank state instead of the previous image. The field is read at run time,
                // so a later setmDefaultImageResource also affects reruns.
                setImageResource(mDefaultImageResource);
                if (mIsShowLoading) {
                    showLoading();
                }
                mCurrentLoadStatus = IMG_LOADING;
                // The default resource is used both as the placeholder and as the error image for
                // this request.
                ImageLoader.with(mContext.getApplicationContext())
                        .load(imgPath)
                        .placeHolder(mDefaultImageResource)
                        .error(mDefaultImageResource)
                        .into(LoadingRefreshImageView.this, new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                if (mIsShowLoading) {
                                    hideLoading();
                                }
                                mCurrentLoadStatus = IMG_LOAD_SUCCESS;
                                if (callback != null) {
                                    callback.success(drawable);
                                }
                            }

                            @Override
                            public void onFail() {
                                // A toast is shown on every failure. With isShowRefresh on, the
                                // loading view is replaced by the refresh view; otherwise the
                                // wrapper is removed and the view is put back in its parent.
                                XesToastUtils.showToast(mContext, "图片加载失败");
                                if (mIsShowRefresh) {
                                    showRefresh();
                                } else {
                                    hideLoading();
                                }
                                mCurrentLoadStatus = IMG_LOAD_FAILED;
                                if (callback != null) {
                                    callback.failed();
                                }
                            }
                        });
            }
        };
        // new Handler() binds to the calling thread's Looper, so showImage must be called on a
        // thread that has one. Nothing removes earlier posts, so each call's Runnable still runs
        // after its delay.
        new Handler().postDelayed(mImgLoadRunable, 200);
    }

    /**
     * 显示图片,占位图
     * @param imgPath
     * @param callback
     */
    public void showImage(final String placeHolderPath, final String imgPath, final ILoadImageCallback callback) {
        // Same flow as the single-path overload, except the image is not reset to the default
        // drawable first. Here the default resource serves only as the error image, with no
        // placeholder resource.
        mImgLoadRunable = new Runnable() {
            @Override
            public void run() {
                if (mIsShowLoading) {
                    showLoading();
                }
                mCurrentLoadStatus = IMG_LOADING;
                // The first request loads placeHolderPath, and only its success starts the
                // request for imgPath.
                ImageLoader.with(mContext.getApplicationContext())
                        .load(placeHolderPath)
                        .error(mDefaultImageResource)
                        .into(LoadingRefreshImageView.this, new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable placeHolderDrawable) {
                                // The request for the real image is started from inside the
                                // placeholder's success callback, on the same view.
                                ImageLoader.with(mContext.getApplicationContext())
                                        .load(imgPath)
                                        .error(mDefaultImageResource)
                                        .into(LoadingRefreshImageView.this, new SingleConfig.BitmapListener() {
                                            @Override
                                            public void onSuccess(Drawable drawable) {
                                                if (mIsShowLoading) {
                                                    hideLoading();
                                                }
                                                mCurrentLoadStatus = IMG_LOAD_SUCCESS;
                                                if (callback != null) {
                                                    callback.success(drawable);
                                                }
                                            }

                                            @Override
                                            public void onFail() {
                                                XesToastUtils.showToast(mContext, "图片加载失败");
                                                if (mIsShowRefresh) {
                                                    showRefresh();
                                                } else {
                                                    hideLoading();
                                                }
                                                mCurrentLoadStatus = IMG_LOAD_FAILED;
                                                if (callback != null) {
                                                    callback.failed();
                                                }
                                            }
                                        });
                            }

                            // Reached only if the placeholder itself fails, in which case
                            // imgPath is never requested.
                            @Override
                            public void onFail() {
                                XesToastUtils.showToast(mContext, "图片加载失败");
                                if (mIsShowRefresh) {
                                    showRefresh();
                                } else {
                                    hideLoading();
                                }
                                mCurrentLoadStatus = IMG_LOAD_FAILED;
                                if (callback != null) {
                                    callback.failed();
                                }
                            }
                        });
            }
        };
        new Handler().postDelayed(mImgLoadRunable, 200);
    }

    /**
     * Hooks called from the loader listeners after the overlay and the load state have been
     * updated. A null callback passed to showImage is simply skipped.
     */
    public interface ILoadImageCallback {
        void success(Drawable drawable);
        void failed();
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        // An overlay is built only when no load has started or the last one failed. While a load
        // is running, or after one succeeded, this returns without changing anything.
        if (mCurrentLoadStatus == NO_IMG_LOAD || mCurrentLoadStatus == IMG_LOAD_FAILED) {
            mLoadingView = View.inflate(mContext, R.layout.widget_lr_imageview_loading, null);
            // The loading view is a square sized to the view's current height. For example, a
            // height of 300 gives a 300x300 loading view centred in the wrapper. Before layout,
            // getHeight() is 0, and getLoadingHeight turns that into MATCH_PARENT.
            RelativeLayout.LayoutParams loadParam =
                    new RelativeLayout.LayoutParams(getLoadingHeight(getHeight()), getLoadingHeight(getHeight()));
            loadParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Consuming every touch keeps taps on the loading view from reaching the image
            // underneath.
            mLoadingView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // A wrapper left by showRefresh is reused: the refresh view is swapped for the new
            // loading view. This is the path a refresh click takes.
            if (mRelativeViewGroup != null && mRefreshView != null) {
                mRelativeViewGroup.removeView(mRefreshView);
                mRelativeViewGroup.addView(mLoadingView, loadParam);
            } else {
                mRelativeViewGroup = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Requires the view to be attached to a ViewGroup parent.
                ViewGroup viewGroup = (ViewGroup) this.getParent();
                mViewIndex = 0;
                // If this view is not found, the index ends at the last child; with no children it
                // stays 0.
                for (int i = 0, num = viewGroup.getChildCount(); i < num; i++) {
                    mViewIndex = i;
                    if (viewGroup.getChildAt(i).equals(this)) {
                        break;
                    }
                }
                // The original params are saved so hideLoading can restore the view's own size.
                // Inside the wrapper the view gets the wrapper's default params, while the wrapper
                // sits in the old parent as WRAP_CONTENT.
                mOriginalLayoutParams = getLayoutParams();
                // The view must leave its parent before joining the wrapper, because a View can
                // have only one parent and addView rejects an attached child.
                viewGroup.removeView(this);
                mRelativeViewGroup.addView(this);
                viewGroup.addView(mRelativeViewGroup, mViewIndex, relativeParams);
                mRelativeViewGroup.addView(mLoadingView, loadParam);
            }
        }
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        // Runs only while a wrapper and a loading view exist. showRefresh leaves mLoadingView set,
        // so this still unwraps after a refresh, and any refresh view leaves along with the
        // discarded wrapper.
        if (mRelativeViewGroup != null && mLoadingView != null) {
            mRelativeViewGroup.removeView(mLoadingView);
            ViewGroup parent = (ViewGroup) mRelativeViewGroup.getParent();
            mRelativeViewGroup.removeView(LoadingRefreshImageView.this);
            parent.removeView(mRelativeViewGroup);
            // The view goes back at its recorded index with its original params, filling the slot
            // the wrapper had taken.
            parent.addView(LoadingRefreshImageView.this, mViewIndex, mOriginalLayoutParams);
            // Clearing these fields makes the next showLoading build a fresh wrapper instead of
            // taking the reuse branch.
            mLoadingView = null;
            mRelativeViewGroup = null;
            mViewIndex = 0;
        }
    }

    /**
     * Needs an existing wrapper and loading view. With isShowLoading off, nothing appears even
     * when isShowRefresh is on.
     */
    private void showRefresh() {
        if (mRelativeViewGroup != null && mLoadingView != null) {
            mRefreshView = View.inflate(mContext, R.layout.widget_lr_imageview_refresh, null);
            ImageView img = (ImageView) mRefreshView.findViewById(R.id.iv_lr_refresh);
            // The refresh icon's size comes from the wrapper's measured size via getRefreshSize.
            int size = getRefreshSize(mRelativeViewGroup.getWidth(), mRelativeViewGroup.getHeight());
            android.widget.RelativeLayout.LayoutParams imgParam =
                    new android.widget.RelativeLayout.LayoutParams(size, size);
            imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(imgParam);
            logger.i("LoadingTest" + mRelativeViewGroup.getWidth() + "/" + mRelativeViewGroup.getHeight());
            mRefreshView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored load step is rerun synchronously, without the 200 ms delay.
                    // Status is IMG_LOAD_FAILED by then, so showLoading takes its reuse branch and
                    // replaces this refresh view with a new loading view.
                    if (mImgLoadRunable != null) {
                        mImgLoadRunable.run();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mRelativeViewGroup.removeView(mLoadingView);
            // Width is the wrapper's width as is; only a zero height is turned into MATCH_PARENT.
            RelativeLayout.LayoutParams refreshParam =
                    new RelativeLayout.LayoutParams(mRelativeViewGroup.getWidth(),
                            getLoadingHeight(mRelativeViewGroup.getHeight()));
            refreshParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRelativeViewGroup.addView(mRefreshView, refreshParam);
        }
    }

    /**
     * Returns half the smaller side, capped at 90 pixels. For example, 400x150 gives 75, 400x300
     * gives 90, and a side of 0 gives 0.
     */
    private int getRefreshSize(int width, int height) {
        int minSize = width > height ? height : width;
        int returnSize = minSize / 2;
        return returnSize > 90 ? 90 : returnSize;
    }

    public int getmDefaultImageResource() {
        return mDefaultImageResource;
    }

    public void setmDefaultImageResource(int mDefaultImageResource) {
        this.mDefaultImageResource = mDefaultImageResource;
    }

    /**
     * Maps 0 (an unmeasured view) to -1, which is ViewGroup.LayoutParams.MATCH_PARENT; any other
     * value passes through unchanged.
     */
    private int getLoadingHeight(int height) {
        return height == 0 ? -1 : height;
    }
}

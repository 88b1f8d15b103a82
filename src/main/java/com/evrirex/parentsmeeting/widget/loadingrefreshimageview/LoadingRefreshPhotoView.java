/*
 * A PhotoView with the same loading-and-refresh flow. Each showImage call stores a load Runnable
 * in mImgLoadRunable and posts it to run 200 ms later, and onClickRefreshView reruns it when the
 * refresh view is tapped. While loading, showLoading moves the view into a RelativeLayout wrapper
 * that takes over the view's original layout params. hideLoading puts the view back at the same
 * index with those params and sets the saved tap listener again. The two-path overload tags its
 * second stage with its own Runnable so that results from a superseded call are dropped.
 */
package com.evrirex.parentsmeeting.widget.loadingrefreshimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;
import com.evrirex.lib.imageprocessor.photoview.PhotoViewAttacher;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.base.R;

/**
 * 带有loading和刷新的PhotoView，加载失败时可显示刷新按钮，点击后重新加载
 */

public class LoadingRefreshPhotoView extends PhotoView {

    // 构造函数的Context
    private Context mContext;

    // 是否显示loading，默认不显示
    private boolean mIsShowLoading = false;

    // 加载图片的runable
    private Runnable mImgLoadRunable;

    // 是否显示刷新按钮,默认不显示
    private boolean mIsShowRefresh = false;

    // loading View
    private View mLoadingView;

    // 刷新的View
    private View mRefreshView;

    /**
     * Used only by showRefresh, to log the wrapper's measured size.
     */
    private static Logger logger = LoggerFactory.getLogger("LoadingRefreshPhotoView");

    // imageview在父布局中的位置
    private int mViewIndex;

    // viewTap监听的保存
    private PhotoViewAttacher.OnViewTapListener mViewTapListener;

    // 占位图的ID
    private int mPlaceHolderId = R.drawable.bg_default_image;

    /**
     * Load states. The run steps set IMG_LOADING, and the loader listeners set IMG_LOAD_SUCCESS or
     * IMG_LOAD_FAILED.
     */
    private static final int NO_IMG_LOAD = 1;
    private static final int IMG_LOADING = 2;
    private static final int IMG_LOAD_FAILED = 3;
    private static final int IMG_LOAD_SUCCESS = 4;
    /**
     * Written only after showLoading in each run step, so showLoading checks the state left by the
     * previous load.
     */
    private int mCurrentLoadStatus = NO_IMG_LOAD;

    /**
     * Wrapper holding this view and the overlay. It exists only between showLoading creating it
     * and hideLoading removing it.
     */
    private ViewGroup mRelativeViewGroup;

    // 包裹前imageview在父布局中的LayoutParams
    private ViewGroup.LayoutParams mOriginalParams;

    /**
     * 构造函数
     * @param context
     */
    public LoadingRefreshPhotoView(Context context) {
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
    public LoadingRefreshPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRefreshPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Reuses the LoadingRefreshImageView styleable and also reads placeHolder, falling back to
        // bg_default_image. The one-argument constructor keeps that default and leaves both flags
        // false.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingRefreshImageView, defStyleAttr, 0);
        mIsShowLoading = typeArray.getBoolean(R.styleable.LoadingRefreshImageView_isShowLoading, false);
        mIsShowRefresh = typeArray.getBoolean(R.styleable.LoadingRefreshImageView_isShowRefresh, false);
        mPlaceHolderId = typeArray.getResourceId(R.styleable.LoadingRefreshImageView_placeHolder, R.drawable.bg_default_image);
        typeArray.recycle();
    }

    /**
     * 显示图片
     * @param imgPath
     * @param callback
     */
    public void showImage(final String imgPath, final ILoadImageCallback callback) {
        // The step sets mPlaceHolderId on the view, optionally shows loading, then starts a
        // request that carries no placeholder or error resource of its own.
        mImgLoadRunable = new Runnable() {
            @Override
            public void run() {
                setImageResource(mPlaceHolderId);
                if (mIsShowLoading) {
                    showLoading();
                }
                mCurrentLoadStatus = IMG_LOADING;
                ImageLoader.with(mContext.getApplicationContext())
                        .load(imgPath)
                        .into(LoadingRefreshPhotoView.this, new SingleConfig.BitmapListener() {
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
                                // A toast is shown on every failure here. The refresh view
                                // replaces the loading view only when isShowRefresh is on and an
                                // overlay exists; otherwise the view is unwrapped.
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
        // The Handler binds to the calling thread's Looper. Nothing removes earlier posts, so each
        // call's Runnable still runs.
        new Handler().postDelayed(mImgLoadRunable, 200);
    }

    /**
     * 显示图片
     * @param placeHolderPath 占位图路径
     * @param imgPath 加载图路径
     * @param callback
     */
    public void showImage(final String placeHolderPath, final String imgPath, final ILoadImageCallback callback) {
        // Two-stage load: placeHolderPath is loaded into the view first, and only its success
        // fetches imgPath as a drawable that the code then applies itself.
        mImgLoadRunable = new Runnable() {
            @Override
            public void run() {
                setImageResource(mPlaceHolderId);
                if (mIsShowLoading) {
                    showLoading();
                }
                mCurrentLoadStatus = IMG_LOADING;
                // Identity of this load step, compared against mImgLoadRunable in the second
                // stage. Once a later showImage call replaces the field, that stage drops its
                // result without touching the view, state or callback. A refresh rerun executes
                // the same Runnable, so it keeps the same identity.
                final Runnable current = this;
                ImageLoader.with(mContext.getApplicationContext())
                        .load(placeHolderPath)
                        .placeHolder(mPlaceHolderId)
                        .error(mPlaceHolderId)
                        .into(LoadingRefreshPhotoView.this, new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable placeHolderDrawable) {
                                // asBitmap hands the result to the listener, and setImageDrawable
                                // is called only after the staleness check. A superseded result
                                // therefore cannot overwrite a newer image through this call.
                                ImageLoader.with(mContext.getApplicationContext())
                                        .load(imgPath)
                                        .asBitmap(new SingleConfig.BitmapListener() {
                                            @Override
                                            public void onSuccess(Drawable drawable) {
                                                if (current != mImgLoadRunable) {
                                                    return;
                                                }
                                                setImageDrawable(drawable);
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
                                                if (current != mImgLoadRunable) {
                                                    return;
                                                }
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

                            // Placeholder failure: imgPath is never requested. This listener has
                            // no staleness check, so it acts even when a later showImage call has
                            // replaced mImgLoadRunable.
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
     * Hooks called after the overlay and the load state have been updated. A null callback passed
     * to showImage is simply skipped.
     */
    public interface ILoadImageCallback {
        void success(Drawable drawable);
        void failed();
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        // An overlay is built only when no load has started or the last one failed. Unlike the
        // ImageView version, the loading view gets no touch listener.
        if (mCurrentLoadStatus == NO_IMG_LOAD || mCurrentLoadStatus == IMG_LOAD_FAILED) {
            mLoadingView = View.inflate(mContext, R.layout.widget_lr_imageview_loading, null);
            // The loading view is a square sized to the view's height. For example, a height of
            // 240 gives 240x240 centred; a height of 0 before layout becomes MATCH_PARENT.
            RelativeLayout.LayoutParams loadParam =
                    new RelativeLayout.LayoutParams(getLoadingHeight(getHeight()), getLoadingHeight(getHeight()));
            loadParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            // A wrapper left by showRefresh is reused by swapping the refresh view for the new
            // loading view.
            if (mRelativeViewGroup != null && mRefreshView != null) {
                mRelativeViewGroup.removeView(mRefreshView);
                mRelativeViewGroup.addView(mLoadingView, loadParam);
            } else {
                // The tap listener is captured before the view is moved, so hideLoading can set it
                // again afterwards.
                mViewTapListener = getOnViewTapListener();
                mRelativeViewGroup = new RelativeLayout(mContext);
                mOriginalParams = getLayoutParams();
                // The wrapper takes the view's original params object, so it fills exactly the
                // slot and size the view had. Inside it, the view keeps WRAP_CONTENT on each axis
                // that had it and gets MATCH_PARENT otherwise. For example, 200px by WRAP_CONTENT
                // gives a 200px by WRAP_CONTENT wrapper, with the view at MATCH_PARENT by
                // WRAP_CONTENT.
                ViewGroup.LayoutParams relativeParams = mOriginalParams;
                RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                        mOriginalParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                                ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT,
                        mOriginalParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                                ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT);
                // Requires a ViewGroup parent. If the view is not found, the index ends at the
                // last child; with no children it stays 0.
                ViewGroup viewGroup = (ViewGroup) this.getParent();
                mViewIndex = 0;
                for (int i = 0, num = viewGroup.getChildCount(); i < num; i++) {
                    mViewIndex = i;
                    if (viewGroup.getChildAt(i).equals(this)) {
                        break;
                    }
                }
                // The view must leave its old parent before the wrapper can take it, since a View
                // can have only one parent.
                viewGroup.removeView(this);
                mRelativeViewGroup.addView(this, innerParams);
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
        // so unwrapping still happens after a refresh, and any refresh view leaves with the
        // wrapper.
        if (mRelativeViewGroup != null && mLoadingView != null) {
            mRelativeViewGroup.removeView(mLoadingView);
            ViewGroup parent = (ViewGroup) mRelativeViewGroup.getParent();
            mRelativeViewGroup.removeView(LoadingRefreshPhotoView.this);
            parent.removeView(mRelativeViewGroup);
            // The view is reinserted where the wrapper was, with the same params object the
            // wrapper had been using.
            parent.addView(LoadingRefreshPhotoView.this, mViewIndex, mOriginalParams);
            // The listener saved before wrapping is set again once the view is back in its parent.
            if (mViewTapListener != null) {
                setOnViewTapListener(mViewTapListener);
            }
            mLoadingView = null;
            mRelativeViewGroup = null;
            mViewIndex = 0;
        }
    }

    /**
     * Needs an existing wrapper and loading view, so nothing appears when isShowLoading is off.
     */
    private void showRefresh() {
        if (mRelativeViewGroup != null && mLoadingView != null) {
            mRefreshView = View.inflate(mContext, R.layout.widget_lr_imageview_refresh, null);
            ImageView img = (ImageView) mRefreshView.findViewById(R.id.iv_lr_refresh);
            // Refresh icon side is half the wrapper's smaller measured side, capped at 90.
            int size = getRefreshSize(mRelativeViewGroup.getWidth(), mRelativeViewGroup.getHeight());
            android.widget.RelativeLayout.LayoutParams imgParam =
                    new android.widget.RelativeLayout.LayoutParams(size, size);
            imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(imgParam);
            logger.i("LoadingTest " + mRelativeViewGroup.getWidth() + "/" + mRelativeViewGroup.getHeight());
            mRefreshView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap goes through onClickRefreshView, which reruns the latest load step at
                    // once; status is IMG_LOAD_FAILED by then, so showLoading takes the reuse
                    // branch.
                    onClickRefreshView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mRelativeViewGroup.removeView(mLoadingView);
            // Width is the wrapper's width unchanged; only a zero height is turned into
            // MATCH_PARENT.
            RelativeLayout.LayoutParams refreshParam =
                    new RelativeLayout.LayoutParams(mRelativeViewGroup.getWidth(),
                            getLoadingHeight(mRelativeViewGroup.getHeight()));
            refreshParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRelativeViewGroup.addView(mRefreshView, refreshParam);
        }
    }

    /**
     * Public so callers can also retry. It runs the stored step synchronously, skipping the 200 ms
     * delay, and does nothing if showImage was never called.
     */
    public void onClickRefreshView() {
        if (mImgLoadRunable != null) {
            mImgLoadRunable.run();
        }
    }

    /**
     * For example, 300x500 gives 150, which is capped to 90, while 120x500 gives 60.
     */
    private int getRefreshSize(int width, int height) {
        int minSize = width > height ? height : width;
        int returnSize = minSize / 2;
        return returnSize > 90 ? 90 : returnSize;
    }

    /**
     * Maps 0 to -1, which is ViewGroup.LayoutParams.MATCH_PARENT; other heights pass through
     * unchanged.
     */
    private int getLoadingHeight(int height) {
        return height == 0 ? -1 : height;
    }
}

/*
 * Wraps an inflated share business-card layout made of an image view and a DataLoadView loading
 * indicator. The constructor inflates the layout and looks up both children. showView fills the
 * image from a URL through ImageLoader. showLoading and hideLoading toggle the indicator. The
 * toggle runs at once on the main thread; from any other thread it is posted to the root view, so
 * background code can call these methods.
 */
package com.evrirex.lib.share.view;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.share.R;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareBusinessCardView {

    Context mContext;
    ImageView imageView;
    private DataLoadView loadView;

    private View mView;
    boolean isAttach;
    ViewGroup viewGroup;
    AtomicBoolean isLoadSuccess = new AtomicBoolean();

    public ShareBusinessCardView(Context context) {

        this.mContext = context;
        // viewGroup is still unassigned here, so the root is null. inflate then returns the
        // layout's own root view, unattached, and the attachToRoot flag has no effect.
        mView = LayoutInflater.from(context).inflate(R.layout.page_contentcenter_share_business_card, viewGroup, true);

        imageView = (ImageView) mView.findViewById(R.id.iv_content_center_share_business_card_view);
        loadView = mView.findViewById(R.id.contenter_share_loading);

    }

    /**
     * 展示View
     */
    public void showView(String introUrl) {
        if (mContext == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // A null or empty URL leaves the image view as it is.
        if (TextUtils.isEmpty(introUrl)){
            return;
        }
        ImageLoader.with(mContext).load(introUrl).into(imageView);
    }

    /**
     * 显示等待视图，请尽快调用 {@link #hideLoading()}
     */
    public void showLoading() {
        handleShowLoadView();
    }

    /**
     * 隐藏等待视图，请先调用 {@link #showLoading()}
     */
    public void hideLoading() {

        handleHideLoadingView();
    }

    public void showLoadError() {
    }

    void handleHideLoadingView(){

        // Views may only be touched on the main thread. The call runs directly when already there
        // and is otherwise posted to mView's queue. If mView is null off the main thread, nothing
        // happens.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (loadView != null) {
                loadView.hideLoadingView();
            }
        } else {
            if (mView!=null){
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        // loadView is checked again inside the posted task because the task runs
                        // later on the UI thread.
                        if (loadView != null) {
                            loadView.hideLoadingView();
                        }
                    }
                });

            }
        }

    }

    public void handleShowLoadView(){
        // Uses the same thread split as handleHideLoadingView.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadView != null) {
                loadView.showLoadingView();
            }
        } else {
            if (mView!=null){
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadView != null) {
                            loadView.showLoadingView();
                        }
                    }
                });
            }
        }
    }
}

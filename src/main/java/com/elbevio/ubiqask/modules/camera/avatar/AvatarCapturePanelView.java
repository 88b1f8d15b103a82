/*
 * A capture panel that inflates its layout into itself and routes taps on the capture, back and
 * confirm buttons to a single CaptureListener. It also keeps a count of picked images, shows it in
 * a badge, and shows the confirm button only while that count is above zero.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbevio.ubiqask.modules.metahome.databinding.CameraPanelAvatarViewBinding;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesStringUtils;

import java.util.List;

public class AvatarCapturePanelView extends RelativeLayout {
    public static final String TAG = "AvatarCapturePanelView";
    private CameraPanelAvatarViewBinding mViewBinding;
    private Context mContext;

    /**
     * Always equals the number shown on the badge; 0 while the badge is hidden.
     */
    private int mMultipleImageNum;
    private View mRootView;
    private CaptureListener mCaptureListener;
    private boolean isGallery = true;

    /**
     * Of these, only onCameraClick, onCancelClick and onConfirmClick are called from this class.
     */
    public interface CaptureListener {

        void onCameraClick();

        void onConfirmClick();

        void onCancelClick();

        void onThumbnailClick();

        void onGalleryClick();
    }

    public void setCaptureListener(CaptureListener listener) {
        mCaptureListener = listener;
    }

    public AvatarCapturePanelView(Context context) {
        this(context, null);
    }

    public AvatarCapturePanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarCapturePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as parent puts the layout's views inside the panel itself.
        mViewBinding = CameraPanelAvatarViewBinding.inflate(LayoutInflater.from(context), this);
        mContext = context;

        initView();
    }

    //初始化页面设置
    private void initView() {
        // Starts with no badge and no confirm button, before any click handler is set.
        setThumbnailSize(0);
        setConfirmVisible(false);
        setThumbnailVisible(false);
        setGalleryVisible(false);

        // The capture button gives the double-click guard 1000, while back and confirm use its
        // default.
        mViewBinding.btnCapture.setOnClickListener(new OnUnDoubleClickListener(1000) {
            @Override
            public void onUnDoubleClick(View view) {
                if (mCaptureListener != null) {
                    mCaptureListener.onCameraClick();
                }
            }
        });

        mViewBinding.btnBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mCaptureListener.onCancelClick();
            }
        });

        mViewBinding.btnConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mCaptureListener != null) {
                    mCaptureListener.onConfirmClick();
                }
            }
        });

    }

    public void setCameraTips(String tips) {
        if (XesStringUtils.isEmpty(tips)) {

        }

    }

    //设置拍摄按钮可用与否
    public void setCameraEnable(boolean enable) {
        mViewBinding.btnCapture.setEnabled(enable);
    }

    public ImageView getBtnCapture() {
        return mViewBinding.btnCapture;
    }

    //设置是否显示相册入口
    public void setGalleryVisible(boolean galleryVisible) {
        // Only records the flag; no view changes here.
        isGallery = galleryVisible;

    }

    //更新缩略图
    public void updateThumbnail(List<String> paths) {
        // Three paths give badge "3" and a visible confirm button; null or an empty list clears
        // the badge and hides confirm.
        if (paths != null && paths.size() > 0) {
            setThumbnailSize(paths.size());
            setConfirmVisible(true);
            setThumbnailVisible(false);

        } else {
            setThumbnailSize(0);
            setConfirmVisible(false);
            setThumbnailVisible(false);

        }
    }

    //获取缩略图数量
    public int getThumbnailSize() {
        return mMultipleImageNum;
    }

    //更新缩略图显示数量
    private void setThumbnailSize(int size) {
        mMultipleImageNum = size;
        if (size > 0) {
            // Concatenating with an empty string turns the int into text.
            mViewBinding.btnPreviewNum.setText("" + size);
            mViewBinding.btnPreviewNum.setVisibility(VISIBLE);
        } else {
            mViewBinding.btnPreviewNum.setText("");
            mViewBinding.btnPreviewNum.setVisibility(GONE);
        }
    }

    private void setConfirmVisible(boolean confirmVisible) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        mViewBinding.btnConfirm.setVisibility(confirmVisible ? VISIBLE : GONE);
    }

    private void setThumbnailVisible(boolean visible) {

    }


}

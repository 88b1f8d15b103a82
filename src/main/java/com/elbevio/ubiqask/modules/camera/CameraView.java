/*
 * Extends the capture screen with a full-size crop panel laid over the preview and sends every
 * image source into it. A shot reports its path through the handle listener, an album pick comes
 * back through onPictureSelected, and both call showCropPanel with the last known orientation.
 * Confirming the crop stores the source Uri and rectangle in the activity's intent and hands the
 * resolved path to the camera listener; cancelling hides the panel and reports status 0. Status
 * changes and the next button reach the listener only when it is a SimpleCameraListener.
 */
package com.elbevio.ubiqask.modules.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.luck.lib.camerax.listener.CameraListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams;
import com.elbevio.ubiqask.modules.metahome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera screen of CameraActivity: the preview and capture panel of AiAskCameraView with a crop
 * panel in the same view. A shot or an album pick (request code 0, as the host reads it) opens the
 * crop panel; the confirmed crop goes back through the host's intent (EXTRA_OUTPUT, "location") and
 * the camera listener.
 */
public class CameraView extends AiAskCameraView {

    /**
     * Added last in the constructor, so it sits above the camera views; subclasses configure it
     * after super().
     */
    public SimpleCropView mCropPanelLayout;
    private CameraListener mListener;
    /**
     * Stays -1 until setCameraOrientation runs, and a crop opened before then receives -1.
     */
    private int mOrientation = -1;

    public CameraView(Context context) {
        // The context is cast to LifecycleOwner, so this view must be built from a
        // lifecycle-owning context such as an activity, or the cast throws.
        super(context, (LifecycleOwner) context, new CameraPageParams(), null);
        mCameraHandleListener = new CameraHandleListener() {
            @Override
            public void clickNextBtn(List<CameraOnePageParam> imagesPathList) {
                if (mListener instanceof SimpleCameraListener) {
                    ((SimpleCameraListener) mListener).onNextClick();
                }
            }

            @Override
            public void onPictureCropped(CameraOnePageParam param) {
            }

            @Override
            public boolean onTakePictureSuccess(String imagePath, Bitmap photo) {
                if (imagePath != null) {
                    showCropPanel(imagePath);
                }
                // Returns true whether or not a path arrived; a null path opens no crop panel.
                return true;
            }
        };
        mCropPanelLayout = new SimpleCropView(context);
        mCropPanelLayout.setLifecycleOwner((LifecycleOwner) context);
        mCropPanelLayout.setMainBodyLocationEnable(false);
        addView(mCropPanelLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCropPanelLayout.setCropListener(new SimpleCropView.CropListener() {
            @Override
            public void onCropConfirm(@NonNull Bitmap croppedImage, @NonNull Uri sourceUri, @NonNull Uri withoutCropImageUri, Rect rectForBitmap, Rect cropLayRect) {
                // The result goes into the host activity's own intent, so getContext() must be
                // that Activity.
                Intent intent = ((Activity) getContext()).getIntent();
                SimpleCameraX.putOutputUri(intent, sourceUri, rectForBitmap);
                if (mListener != null) {
                    // getOutputPath yields the content Uri string or the file path, or null if no
                    // uri was stored.
                    mListener.onPictureSuccess(SimpleCameraX.getOutputPath(intent));
                }
            }

            @Override
            public void onCropCancel() {
                mCropPanelLayout.hideView();
                mCropPanelLayout.resetButtonStatus();
                // The listener sees 1 when showCropPanel opens the panel and 0 once the crop is
                // cancelled.
                onStatusChanged(0);
            }
        });
        OnClickListener album = v -> openAlbum();
        mCapturePanelView.findViewById(R.id.btn_gallery).setOnClickListener(album);
        mCapturePanelView.getBtnGallery().setOnClickListener(album);
    }

    private void onStatusChanged(int status) {
        if (mListener instanceof SimpleCameraListener) {
            ((SimpleCameraListener) mListener).onStatusChanged(status);
        }
    }

    private void showCropPanel(String path) {
        onStatusChanged(1);
        // Passes the orientation last given to setCameraOrientation, or -1 if none was given yet.
        mCropPanelLayout.setImageUri(path, mOrientation);
    }

    private void openAlbum() {
        Intent intent = new Intent(getContext(), PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.KEY_MAX_NUM, 1);
        // Asks the picker for at most one item; its result comes back to the host activity's
        // onActivityResult with request code 0.
        intent.putExtra(PictureSelectorActivity.KEY_SELECT_MODEL, 1);
        ((Activity) getContext()).startActivityForResult(intent, 0);
    }

    @Override
    public void setCameraConfig(Intent intent) {
        super.setCameraConfig(intent);
        // Reads the key that SimpleCameraX.setCropTips writes; an intent with no extras leaves the
        // panel's tips as they were.
        if (intent.getExtras() != null) {
            mCropPanelLayout.setCropTips(intent.getStringExtra("com.luck.lib.camerax.CropTips"));
        }
    }

    @Override
    public void setCameraListener(CameraListener cameraListener) {
        super.setCameraListener(cameraListener);
        // Kept here too, so the crop callbacks and status reports can reach it.
        mListener = cameraListener;
    }

    @Override
    public void setCameraOrientation(int orientation, float rotation) {
        super.setCameraOrientation(orientation, rotation);
        // The parent applies it first, then it is remembered for later crops and forwarded to the
        // crop panel.
        mOrientation = orientation;
        mCropPanelLayout.setCameraOrientation(orientation, rotation);
    }

    /** Only the first picked item is cropped. */
    @Override
    public void onPictureSelected(ArrayList<LocalMedia> images) {
        // A null or empty list opens nothing.
        if (images != null && images.size() > 0) {
            showCropPanel(images.get(0).getRealPath());
        }
    }

    @Override
    public void onDestroy() {
        // The crop panel is released before the parent tears down the camera.
        mCropPanelLayout.onDestroy();
        super.onDestroy();
    }
}

package com.elbevio.ubiqask.modules.camera;

import android.content.Context;

/**
 * Camera screen of CameraAndCropActivity (local framing): CameraView whose crop panel frames the
 * question with the on-device box finder before the user confirms.
 */
public class SimpleCameraView extends CameraView {

    public SimpleCameraView(Context context) {
        super(context);
        mCropPanelLayout.setAiBoxEnable(true);
    }
}

package com.garrora.smart.lib;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.garrora.smart.lib.outer.TakePhotoImpl;
import com.garrora.smart.lib.take.camera.CameraEngineImpl;

/**
 * Entry of the camera kit for the host screens; it hands the calls to the shared TakePhotoImpl.
 */
public class AISearchSDK {

    public static CameraEngineImpl getCameraEngine(Context context, ViewGroup container, LifecycleOwner lifecycleOwner) {
        return TakePhotoImpl.INSTANCE.getCameraEngine(context, container, lifecycleOwner);
    }

    public static void releaseAutoBoxMode() {
        TakePhotoImpl.INSTANCE.releaseAutoBoxMode();
    }
}

/*
 * Callbacks an engine reports to: the captured bitmap with its rectangle, camera open failures,
 * preview readiness and dark-scene checks.
 */
package com.garrora.smart.lib.take.camera.core;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface ICameraListener
{
	void onTakePhoto(Bitmap bitmap, RectF rectF);

	void onOpenCameraError(int type, String errorMsg);

	void onPreviewFrameReady(boolean active, int width, int height);
	void onBrightnessCallback(boolean isDarkEnv);
}

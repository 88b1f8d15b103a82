/*
 * Declares the camera engine contract: preview start and stop, torch, capture, focus-area reset
 * and release, plus integer codes for capture and focus states. Results reach callers through the
 * two listeners passed to setCameraListener.
 */
package com.garrora.smart.lib.take.camera.core;

import android.graphics.Rect;

import com.garrora.smart.lib.take.camera.view.ICameraPreview;

public interface ICameraEngine
{
	int TAKE_PHOTO_ERROR = -1;
	int TAKE_PHOTO_IDLE = 0;
	int TAKE_PHOTO_PREVIEW = 1;
	int TAKE_PHOTO_ING = 3;
	
	int STATUS_FOCUS_INIT = 0;
	int STATUS_FOCUS_START = 1;
	int STATUS_FOCUS_FINISH = 2;
	int STATUS_FOCUS_FAIL = 3;

	void takePhotoWidthHeight(int width, int height);

	void startPreView(ICameraPreview view);

	void stopPreView();

	void turnLightOn(boolean active);

	void setCameraListener(ICameraListener listener, IListener listener2);

	void takePicture();

	void resetFocusArea(Rect rect, Rect rect2);

	void releaseEngine();

	void releasePreview();

	interface IListener
	{
		void onCameraPreviewSize(int width, int height);
	}
}

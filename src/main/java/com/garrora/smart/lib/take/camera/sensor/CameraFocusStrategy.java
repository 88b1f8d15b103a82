/*
 * Turns accelerometer samples into focus hints. Samples at least 70 ms apart are compared with the
 * previous processed one; a large change calls onCancel and a small one calls onFocus.
 */
package com.garrora.smart.lib.take.camera.sensor;

public class CameraFocusStrategy implements ISensorStrategy
{
	private float x;
	private float y;
	private float z;
	private long mCurrentTime;
	private long mLastCancelTime = 0;
	private SensorManager.CameraFocusListener mCameraFocusListener;

	@Override
	public void onSensorChanged(float ax, float ay, float az)
	{
		long currentTime = System.currentTimeMillis();
		long intervalTime = currentTime - mCurrentTime;
		if (intervalTime >= 70)
		{
			mCurrentTime = currentTime;
			float deltaX = ax - x;
			float deltaY = ay - y;
			float deltaZ = az - z;
			x = ax;
			y = ay;
			z = az;
			// The score is the change magnitude per millisecond times 8000, so a change of 1.0
			// over 80 ms gives 100 and cancels. On the first sample the interval is the whole
			// clock value, so it scores near zero.
			double v = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
					* deltaZ)
					/ intervalTime * 8000;
			if (v >= 100)
			{
				if (mCameraFocusListener != null)
				{
					mCameraFocusListener.onCancel();
				}
				mLastCancelTime = System.currentTimeMillis();
			} else
			{
				long focusCurrentTime = System.currentTimeMillis();
				if ((null != mCameraFocusListener)
						&& ((focusCurrentTime - mLastCancelTime) > 30))
				{
					mCameraFocusListener.onFocus();
				}
			}

		}

	}

	@Override
	public void onRelease()
	{

	}

	public void setCameraFocusListener(
			SensorManager.CameraFocusListener cameraFocusListener)
	{
		this.mCameraFocusListener = cameraFocusListener;
	}
}

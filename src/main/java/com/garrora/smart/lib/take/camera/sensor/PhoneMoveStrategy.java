/*
 * Reports at most every 500 ms whether the phone moved, comparing each sample with the last one
 * counted as motion. The first sample only starts the timer.
 */
package com.garrora.smart.lib.take.camera.sensor;

/**
 * @desc :手机震动检测策略
 */
public class PhoneMoveStrategy implements ISensorStrategy
{
	private long startCheckMoveTime = 0;
	private SensorManager.OnPhoneMoveListener mPhoneMoveListener;
	private float lastVX;
	private float lastVY;
	private float lastVZ;

	@Override
	public void onSensorChanged(float x, float y, float z)
	{
		if (mPhoneMoveListener == null)return;

		if(startCheckMoveTime == 0){
			startCheckMoveTime = System.currentTimeMillis();
			return;
		}

		if (System.currentTimeMillis() - startCheckMoveTime < 500)
		{
			return;
		}
		startCheckMoveTime = System.currentTimeMillis();

		if (Math.abs(lastVX - x) >= 0.15
				|| Math.abs(lastVY - y) >= 0.2
				|| Math.abs(lastVZ - z) >= 0.2)
		{
			// Only detected motion moves the baseline, so slow drift adds up until it crosses a
			// threshold. With the initial zero baseline, gravity makes the first check report
			// moved.
			lastVX = x;
			lastVY = y;
			lastVZ = z;
			mPhoneMoveListener.onCheck(true);
		}else{
			mPhoneMoveListener.onCheck(false);
		}

	}

	public void setPhoneMoveListener(SensorManager.OnPhoneMoveListener phoneMoveListener)
	{
		this.mPhoneMoveListener = phoneMoveListener;
	}



	@Override
	public void onRelease()
	{
	}
}

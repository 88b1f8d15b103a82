/*
 * At most once per 500 ms, derives a screen rotation code from the gravity direction in the x-y
 * plane. It reports tilt on every processed sample and reports from/to angles whenever the code
 * changes.
 */
package com.garrora.smart.lib.take.camera.sensor;

/**
 * @desc : 手机检测策略
 */
public class PhoneLeanStrategy implements ISensorStrategy
{
	private long startCheckLeanTime = 0;
	private SensorManager.PhoneLeanListener mPhoneLeanListener;
	private int curRotateCode = 0;
	private int curAngle = 0;

	@Override
	public void onSensorChanged(float x, float y, float z)
	{
		if(System.currentTimeMillis() - startCheckLeanTime < 500){
			return;
		}
		startCheckLeanTime = System.currentTimeMillis();

		if (mPhoneLeanListener == null)
		{
			return;
		}

		double rad = 0.0;
		// The ratio is the cosine of the angle from the y axis; acos gives 0 to pi, a negative x
		// mirrors it to pi to 2 pi, and truncation yields codes 0 to 6. Example: x = 9.8, y = 0
		// gives pi/2, code 1, angle 90; x = -9.8 gives about 4.71, code 4.
		double anti = y / Math.sqrt(x * x + y * y);
		if (anti > 1.0)
		{
			anti = 1.0;
		} else if (anti < -1.0)
		{
			anti = -1.0;
		}
		double angle = Math.acos(anti);
		if (x < 0)
		{
			angle = Math.PI * 2 - angle;
		}
		boolean levelState = z <= 8.6;
		// the truncated radian value is used directly as the rotate code
		checkBundray((int) (angle - rad));
		mPhoneLeanListener.onPhoneLean(levelState);

	}

	private void checkBundray(int currentDegreeTmp)
	{
		if (currentDegreeTmp == 2){
			currentDegreeTmp = 1;
		}
		
		if(currentDegreeTmp == -1){
			currentDegreeTmp = 4;
		}
		
		int angle;
		
		switch (currentDegreeTmp){
			case 1:
				angle = 90;
				break;
			case 3:
				if(curRotateCode == 4){
					angle = -180;
				}else{
					angle = 180;
				}
				break;
			case 4: 
				if(curRotateCode == 3){
					angle = 270;
				}else{
					angle = -90;
				}
				break;
			default:
				angle = 0;
				break;
		}
		setRotateCode(currentDegreeTmp, angle);
	}

	private void setRotateCode(int code, int curAngle)
	{
		if (code != curRotateCode)
		{
			
			int from = this.curAngle;
			if(from == 270){
				curAngle = 360;
			}
			int to = curAngle;
			
			if (mPhoneLeanListener != null)
			{
				mPhoneLeanListener.onPhoneRotate(from,to);
			}
			
			// The callback sees the change as 180 to 270 when going from code 3 to 4. The stored
			// angle is then normalised, here to -90, so the next change starts from there.
			if(code == 4 && curRotateCode == 3){
				this.curAngle = -90;
			}else if(curRotateCode == 4 && code == 3){
				this.curAngle = 180;
			}else{
				this.curAngle = curAngle;
			}
			curRotateCode = code;
		}

	}

	@Override
	public void onRelease()
	{

	}

	public void setPhoneLeanListener(SensorManager.PhoneLeanListener phoneLeanListener)
	{
		this.mPhoneLeanListener = phoneLeanListener;
	}
}

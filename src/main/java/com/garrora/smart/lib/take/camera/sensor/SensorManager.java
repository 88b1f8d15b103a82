/*
 * Process-wide singleton that registers for accelerometer events and hands every sample to three
 * strategies, in the order focus, lean, move. Each strategy calls back through one of the listener
 * interfaces declared here. Callers set listeners, call onStart to begin delivery, and call onStop
 * or onDestroy to end it; onDestroy also releases the strategies.
 */
package com.garrora.smart.lib.take.camera.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * @desc : 传感器管理类
 */
public class SensorManager implements SensorEventListener
{
	private static SensorManager mInstance;
	private Sensor mSensor;
	private android.hardware.SensorManager sensorManager;
	private CameraFocusStrategy mCameraFocusStrategy;
	private PhoneMoveStrategy mPhoneMoveStrategy;
	private PhoneLeanStrategy mPhoneLeanStrategy;

	/**
	 * Builds the instance on the first call using that call's context; contexts passed on later
	 * calls are ignored.
	 */
	public static synchronized SensorManager getInstance(Context context){
		if(mInstance == null){
			mInstance = new SensorManager(context);
		}
		return mInstance;
	}


	private SensorManager(Context context)
	{
		// A failure here leaves the remaining fields null, which is why the other methods check
		// them before use. A device without an accelerometer also leaves mSensor null, so onStart
		// then registers nothing.
		try
		{
			sensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mCameraFocusStrategy = new CameraFocusStrategy();
			mPhoneMoveStrategy = new PhoneMoveStrategy();
			mPhoneLeanStrategy = new PhoneLeanStrategy();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onStart()
	{
		if (sensorManager != null && mSensor != null)
		{
			// SENSOR_DELAY_NORMAL sets the delivery rate; the strategies throttle further with
			// their own 70 ms and 500 ms windows.
			sensorManager.registerListener(this, mSensor, android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void onStop()
	{
		if (sensorManager != null && mSensor != null)
		{
			sensorManager.unregisterListener(this, mSensor);
		}
	}

	public void onDestroy()
	{
		onStop();
		_onRelease(mCameraFocusStrategy);
		_onRelease(mPhoneLeanStrategy);
		_onRelease(mPhoneMoveStrategy);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Accelerometer values are x, y, z acceleration in m/s^2, including gravity.
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		_onSensorChanged(mCameraFocusStrategy, x, y, z);
		_onSensorChanged(mPhoneLeanStrategy, x, y, z);
		_onSensorChanged(mPhoneMoveStrategy, x, y, z);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	private void _onRelease(ISensorStrategy strategy)
	{
		if (strategy != null) strategy.onRelease();
	}

	private void _onSensorChanged(ISensorStrategy strategy, float x, float y, float z)
	{
		if (strategy != null) strategy.onSensorChanged(x, y, z);
	}

	/**
	 * Each setter replaces its strategy's single listener. Passing null stops that strategy's
	 * callbacks, because every strategy checks for a null listener.
	 */
	public void setPhoneMoveListener(OnPhoneMoveListener phoneMoveListener) {
		if (mPhoneMoveStrategy != null) {
			mPhoneMoveStrategy.setPhoneMoveListener(phoneMoveListener);
		}
	}

	public void setCameraFocusListener(
			CameraFocusListener cameraFocusStrategy) {
		if (mCameraFocusStrategy != null) {
			mCameraFocusStrategy.setCameraFocusListener(cameraFocusStrategy);
		}
	}

	public void setPhoneLeanListener(PhoneLeanListener phoneLeanListener)
	{
		if (mPhoneLeanStrategy != null)
		{
			mPhoneLeanStrategy.setPhoneLeanListener(phoneLeanListener);
		}
	}

	
	public interface OnPhoneMoveListener {
		void onCheck(boolean isMoved);
	}

	public interface CameraFocusListener {
		void onCancel();
		void onFocus();
	}

	public interface PhoneLeanListener
	{
		void onPhoneLean(boolean levelState);
		void onPhoneRotate(int from, int to);
	}
}

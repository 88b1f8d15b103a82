/*
 * Receives each accelerometer sample as x, y, z and a release call.
 */
package com.garrora.smart.lib.take.camera.sensor;

public interface ISensorStrategy
{
	void onSensorChanged(float x, float y, float z);
	void onRelease();
}

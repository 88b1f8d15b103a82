/*
 * Callback type whose single abstract method receives a session string and an integer level.
 */
package com.garrora.user.device.listener;

public abstract class  BatteryChangedListener {

	public abstract void  onInitSuccess(String session,int   level);
}

/*
 * Holds one process-wide click delay, starting at MIN_CLICK_DELAY_TIME and changeable through
 * setClickDelay, and scales it by a selector value.
 */
package com.evrirex.lib.framework;

public final class AppConfig {
	
	public static final int MIN_CLICK_DELAY_TIME = 800;
	private static int mClickDelay = MIN_CLICK_DELAY_TIME;

	public static int getClickDelay() {
		return mClickDelay;
	}

	/**
	 * With the default 800, what 1 gives 800, what 2 gives 1200, and any other value gives 1600.
	 */
	public static int getMinClickDelayTime(int what) {
		int minClickDelayTime = 0;
		switch (what) {
		case 1:
			minClickDelayTime = getClickDelay();
			break;
		case 2:
			minClickDelayTime = (int) (getClickDelay() * 1.5);
			break;
		default:
			minClickDelayTime = getClickDelay() * 2;
			break;
		}
		return minClickDelayTime;
	}

	public static void setClickDelay(int clickDelay) {
		mClickDelay = clickDelay;
	}

}

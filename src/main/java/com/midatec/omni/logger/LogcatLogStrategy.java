/*
 * Writes each message to the Android system log, using a default tag when none is given. stop does
 * nothing.
 */
package com.midatec.omni.logger;

import android.util.Log;

public class LogcatLogStrategy implements LogStrategy {
	static final String DEFAULT_TAG = "RTC_TAG";

	@Override
	public void log(int priority, String tag, String message) {
		Utils.checkNotNull(message);

		if (tag == null) {
			tag = DEFAULT_TAG;
		}

		Log.println(priority, tag, message);
	}

	@Override
	public void stop() {

	}
}

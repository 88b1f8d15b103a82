/*
 * Contract that pairs a priority and tag filter with a message sink.
 */
package com.midatec.omni.logger;

public interface LogAdapter {

	boolean isLoggable(int priority, String tag);

	void log(int priority, String tag, String message);
}

/*
 * Contract for a log sink that can also be stopped.
 */
package com.midatec.omni.logger;

public interface LogStrategy {
	void log(int priority, String tag, String message);
	void stop();
}

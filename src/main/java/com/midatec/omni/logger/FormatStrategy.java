/*
 * Contract for turning a priority, tag and message into output.
 */
package com.midatec.omni.logger;

public interface FormatStrategy {
	void log(int priority, String tag, String message);
}

/*
 * Accepts every priority and tag and passes each message to a format strategy, which by default is
 * a pretty-format one built with default builder settings.
 */
package com.midatec.omni.logger;

public class AndroidLogAdapter implements LogAdapter {

	private final FormatStrategy formatStrategy;

	public AndroidLogAdapter() {
		formatStrategy = PrettyFormatStrategy.newBuilder().build();
	}

	public AndroidLogAdapter(FormatStrategy formatStrategy) {
		this.formatStrategy = Utils.checkNotNull(formatStrategy);
	}

	@Override
	public boolean isLoggable(int priority, String tag) {
		return true;
	}

	@Override
	public void log(int priority, String tag, String message) {
		formatStrategy.log(priority, tag, message);
	}
}

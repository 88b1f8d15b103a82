/*
 * Accepts every message and hands it to a format strategy, which by default is an in-memory one
 * whose buffered text getData returns.
 */
package com.midatec.omni.logger;

public class MemoryLogAdapter implements LogAdapter {

	private final FormatStrategy formatStrategy;

	public MemoryLogAdapter() {
		formatStrategy = MemoryFormatStrategy.newBuilder().build();
	}

	public MemoryLogAdapter(FormatStrategy formatStrategy) {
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

	public StringBuffer getData() {
		// Only a MemoryFormatStrategy holds a buffer. With a custom strategy of another type, this
		// returns a new empty buffer, so the log cannot be read back.
		if (formatStrategy instanceof MemoryFormatStrategy) {
			return ((MemoryFormatStrategy) formatStrategy).getData();
		} else {
			return new StringBuffer(); // 返回空的 StringBuffer
		}
	}
}

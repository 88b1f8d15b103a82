/*
 * Keeps a rolling text log in memory: each call appends one line of timestamp, level letter, tag
 * and message, then trims whole lines from the front once the buffer passes maxSize characters.
 * getData returns the live buffer itself, so readers see later appends and trims.
 */
package com.midatec.omni.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the latest log lines in a buffer of at most maxSize characters; the oldest lines go first.
 */
public class MemoryFormatStrategy implements FormatStrategy {
	private final StringBuffer data = new StringBuffer();
	private final int maxSize;
	/**
	 * SimpleDateFormat is not thread-safe; it is only used inside the synchronized log.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

	private MemoryFormatStrategy(Builder builder) {
		maxSize = builder.maxSize;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public synchronized void log(int priority, String tag, String message) {
		data.append(dateFormat.format(new Date())).append(' ').append(Utils.logLevel(priority)).append('/')
				.append(tag == null ? LogcatLogStrategy.DEFAULT_TAG : tag).append(": ").append(message).append('\n');
		if (data.length() > maxSize) {
			// Searching from the excess point cuts at a line end, e.g. length 130 with maxSize 100
			// searches from index 30; if the newest line alone exceeds maxSize, its own trailing
			// break is found and the buffer empties.
			int cut = data.indexOf("\n", data.length() - maxSize);
			data.delete(0, cut < 0 ? data.length() - maxSize : cut + 1);
		}
	}

	public StringBuffer getData() {
		return data;
	}

	public static class Builder {
		/**
		 * 524288 characters unless set.
		 */
		int maxSize = 512 * 1024;

		private Builder() {
		}

		public Builder maxSize(int val) {
			maxSize = val;
			return this;
		}

		public MemoryFormatStrategy build() {
			return new MemoryFormatStrategy(this);
		}
	}
}

/*
 * Sends each message to a LogStrategy, logcat by default, under a fixed tag optionally joined to a
 * one-call tag, writing it in pieces of at most 4000 characters.
 */
package com.midatec.omni.logger;

/**
 * Writes each message through its log strategy under one tag, split into chunks that logcat accepts.
 */
public class PrettyFormatStrategy implements FormatStrategy {
	private static final int CHUNK_SIZE = 4000;
	private final LogStrategy logStrategy;
	private final String tag;

	private PrettyFormatStrategy(Builder builder) {
		logStrategy = builder.logStrategy;
		tag = builder.tag;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public void log(int priority, String onceOnlyTag, String message) {
		// An empty tag or one equal to the fixed tag keeps the fixed tag; otherwise both join with
		// a dash, e.g. "APP" and "net" give "APP-net".
		String logTag = Utils.isEmpty(onceOnlyTag) || onceOnlyTag.equals(tag) ? tag : tag + "-" + onceOnlyTag;
		// A null message throws here; an empty one makes no writes because the loop never runs.
		Utils.checkNotNull(message);
		// E.g. a 9000-character message goes out as writes of 4000, 4000 and 1000 characters.
		for (int i = 0; i < message.length(); i += CHUNK_SIZE) {
			logStrategy.log(priority, logTag, message.substring(i, Math.min(message.length(), i + CHUNK_SIZE)));
		}
	}

	public static class Builder {
		LogStrategy logStrategy = new LogcatLogStrategy();
		String tag = LogcatLogStrategy.DEFAULT_TAG;

		private Builder() {
		}

		public Builder logStrategy(LogStrategy val) {
			logStrategy = val;
			return this;
		}

		public Builder tag(String val) {
			tag = val;
			return this;
		}

		public PrettyFormatStrategy build() {
			return new PrettyFormatStrategy(this);
		}
	}
}

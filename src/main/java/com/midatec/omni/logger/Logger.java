/*
 * Static facade that forwards every call to one shared Printer, which is a LoggerPrinter by
 * default. addLogAdapter adds adapters to whichever printer is current at the time, so a custom
 * printer should be set with printer() before any adapters are added. getMemoryLogData searches
 * the current printer's adapters for an in-memory one and returns its buffered text.
 */
package com.midatec.omni.logger;

public final class Logger {

	/**
	 * These priority values equal the android.util.Log constants, which LogcatLogStrategy passes
	 * straight to Log.println.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	public static final int ASSERT = 7;

	private static Printer printer = new LoggerPrinter();

	private Logger() {
		// no-op
	}

	public static void printer(Printer customPrinter) {
		printer = Utils.checkNotNull(customPrinter);
	}

	public static void addLogAdapter(LogAdapter adapter) {
		printer.addAdapter(Utils.checkNotNull(adapter));
	}

	public static void clearLogAdapters() {
		printer.clearLogAdapters();
	}

	/**
	 * Returns the data of the first MemoryLogAdapter found. If none is registered, it returns a
	 * fresh empty buffer that is not tied to any log.
	 */
	public static StringBuffer getMemoryLogData() {
		// 遍历 LogAdapters，查找 MemoryLogAdapter
		for (LogAdapter adapter : printer.getLogAdapters()) {
			if (adapter instanceof MemoryLogAdapter) {
				return ((MemoryLogAdapter) adapter).getData();
			}
		}
		// 如果未找到 MemoryLogAdapter，返回空的 StringBuffer
		return new StringBuffer();
	}

	//设置Logger标签
	public static Printer t(String tag) {
		return printer.t(tag);
	}

	public static void log(int priority, String tag, String message, Throwable throwable) {
		printer.log(priority, tag, message, throwable);
	}

	public static void log2(int priority, String tag, String message, Throwable throwable) {
		printer.log2(priority, tag, message, throwable);
	}

	public static void d(String message, Object... args) {
		printer.d(message, args);
	}

	public static void d(Object object) {
		printer.d(object);
	}

	public static void e(String message, Object... args) {
		// Passes a null throwable, so the message-only error overload reaches the printer's method
		// that takes a throwable.
		printer.e(null, message, args);
	}

	public static void e(Throwable throwable, String message, Object... args) {
		printer.e(throwable, message, args);
	}

	public static void i(String message, Object... args) {
		printer.i(message, args);
	}

	public static void v(String message, Object... args) {
		printer.v(message, args);
	}

	public static void w(String message, Object... args) {
		printer.w(message, args);
	}

	public static void wtf(String message, Object... args) {
		printer.wtf(message, args);
	}


	/**
	 * Formats the json content and print it
	 *
	 * @param json the json content
	 */
	public static void json(String json) {
		printer.json(json);
	}


	/**
	 * Formats the xml content and print it
	 *
	 * @param xml the xml content
	 */
	public static void xml(String xml) {
		printer.xml(xml);
	}

	public static class LoggerTags {
		public static final String SdkTag          = "CoreSdk";
	}

}

/*
 * Declares the logging front end: adapter management, a one-call tag through t() that returns the
 * printer for chaining, level methods taking a format and arguments, json and xml helpers, and two
 * low-level log calls that differ in how a throwable is rendered.
 */
package com.midatec.omni.logger;

import java.util.List;

/**
 * What Logger hands each call to; keeps the adapters that receive the formatted messages.
 */
public interface Printer {
	void addAdapter(LogAdapter adapter);

	void clearLogAdapters();

	List<LogAdapter> getLogAdapters();

	Printer t(String tag);

	void d(String message, Object... args);

	void d(Object object);

	void e(String message, Object... args);

	void e(Throwable throwable, String message, Object... args);

	void w(String message, Object... args);

	void i(String message, Object... args);

	void v(String message, Object... args);

	void wtf(String message, Object... args);

	void json(String json);

	void xml(String xml);

	void log(int priority, String tag, String message, Throwable throwable);

	void log2(int priority, String tag, String message, Throwable throwable);
}

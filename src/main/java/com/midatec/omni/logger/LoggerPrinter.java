/*
 * Routes every log call along one path: each level method calls the private log, which takes and
 * clears this thread's tag and formats the arguments, then passes to the four-argument log. That
 * method appends the throwable's stack trace and calls dispatch, which offers the message to each
 * adapter whose isLoggable accepts the priority and tag. json and xml pretty-print their input and
 * log it at debug level, or log an error when it does not parse. The adapter list is shared by all
 * threads and guarded by the object's monitor, while the one-shot tag lives per thread.
 */
package com.midatec.omni.logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Formats the arguments into the message, adds the throwable's stack trace and passes the result to every
 * adapter that accepts it. A tag set with t() applies to the next call of this thread only.
 */
class LoggerPrinter implements Printer {
	/**
	 * Spaces per nesting level in pretty-printed JSON.
	 */
	private static final int JSON_INDENT = 2;
	/**
	 * Per thread, so a tag set by t() on one thread is never used by another thread's call.
	 */
	private final ThreadLocal<String> localTag = new ThreadLocal<>();
	private final List<LogAdapter> logAdapters = new ArrayList<>();

	@Override
	public Printer t(String tag) {
		// A null tag leaves any earlier tag in place rather than clearing it.
		if (tag != null) {
			localTag.set(tag);
		}
		return this;
	}

	@Override
	public void d(String message, Object... args) {
		log(Logger.DEBUG, null, message, args);
	}

	@Override
	public void d(Object object) {
		// The empty argument list makes the private log skip formatting; a null object becomes the
		// text "null".
		log(Logger.DEBUG, null, String.valueOf(object));
	}

	@Override
	public void e(String message, Object... args) {
		e(null, message, args);
	}

	@Override
	public void e(Throwable throwable, String message, Object... args) {
		log(Logger.ERROR, throwable, message, args);
	}

	@Override
	public void w(String message, Object... args) {
		log(Logger.WARN, null, message, args);
	}

	@Override
	public void i(String message, Object... args) {
		log(Logger.INFO, null, message, args);
	}

	@Override
	public void v(String message, Object... args) {
		log(Logger.VERBOSE, null, message, args);
	}

	@Override
	public void wtf(String message, Object... args) {
		log(Logger.ASSERT, null, message, args);
	}

	@Override
	public void json(String json) {
		if (Utils.isEmpty(json)) {
			d("Empty/Null json content");
			return;
		}
		try {
			json = json.trim();
			// The first character picks the parser; any other start, or a parse failure, logs
			// "Invalid Json" at error level.
			if (json.startsWith("{")) {
				d(new JSONObject(json).toString(JSON_INDENT));
			} else if (json.startsWith("[")) {
				d(new JSONArray(json).toString(JSON_INDENT));
			} else {
				e("Invalid Json");
			}
		} catch (JSONException e) {
			e("Invalid Json");
		}
	}

	@Override
	public void xml(String xml) {
		if (Utils.isEmpty(xml)) {
			d("Empty/Null xml content");
			return;
		}
		try {
			StreamResult result = new StreamResult(new StringWriter());
			// A Transformer built without a stylesheet copies the input unchanged, and with INDENT
			// set it writes it back with line breaks; malformed XML throws and is logged below as
			// "Invalid xml".
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new StreamSource(new StringReader(xml)), result);
			d(result.getWriter().toString());
		} catch (Exception e) {
			e("Invalid xml");
		}
	}

	@Override
	public synchronized void log(int priority, String tag, String message, Throwable throwable) {
		// With both present, the full stack trace follows the message after " : "; with only a
		// throwable, the trace becomes the whole message; with no throwable the message passes
		// unchanged.
		if (throwable != null && message != null) {
			message += " : " + Utils.getStackTraceString(throwable);
		}
		if (throwable != null && message == null) {
			message = Utils.getStackTraceString(throwable);
		}
		dispatch(priority, tag, message);
	}

	/** Like log, but only the throwable's own description is added, not its stack trace. */
	@Override
	public synchronized void log2(int priority, String tag, String message, Throwable throwable) {
		if (throwable != null) {
			// E.g. message "load" with an IOException gives "load : " followed by the throwable's
			// toString, its class name and message; a null message gives just that toString.
			message = (message == null ? "" : message + " : ") + throwable;
		}
		dispatch(priority, tag, message);
	}

	private void dispatch(int priority, String tag, String message) {
		// After this replacement every adapter receives non-empty text.
		if (Utils.isEmpty(message)) {
			message = "Empty/NULL log message";
		}
		for (LogAdapter adapter : logAdapters) {
			// Each adapter filters on its own; with no adapters the message is dropped.
			if (adapter.isLoggable(priority, tag)) {
				adapter.log(priority, tag, message);
			}
		}
	}

	@Override
	public synchronized void clearLogAdapters() {
		logAdapters.clear();
	}

	@Override
	public synchronized List<LogAdapter> getLogAdapters() {
		// A copy, so callers can iterate it outside the lock and changes to it leave the printer's
		// list alone.
		return new ArrayList<>(logAdapters);
	}

	@Override
	public synchronized void addAdapter(LogAdapter adapter) {
		// A null adapter throws NullPointerException here and never reaches dispatch.
		logAdapters.add(Utils.checkNotNull(adapter));
	}

	private synchronized void log(int priority, Throwable throwable, String msg, Object... args) {
		String tag = localTag.get();
		// Removing right after reading makes the tag apply to this one call; the next call on this
		// thread gets null unless t() is called again.
		localTag.remove();
		// With no arguments the text never reaches String.format, so a literal % in it survives.
		String message = args == null || args.length == 0 ? msg : formatMessage(msg, args);
		log(priority, tag, message, throwable);
	}

	/** Arguments fill the format specifiers; without any, they are appended (a Throwable with its stack trace). */
	private static String formatMessage(String msg, Object... args) {
		// Only text containing % is formatted; if String.format throws, e.g. "%d" given a String,
		// the code falls through to appending, so "count" with arguments 3 and 4 becomes "count 3
		// 4".
		if (msg != null && msg.contains("%")) {
			try {
				return String.format(msg, args);
			} catch (RuntimeException ignored) {
			}
		}
		// String.valueOf turns a null msg into "null", and the arguments still follow it.
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		for (Object arg : args) {
			sb.append(' ').append(arg instanceof Throwable ? Utils.getStackTraceString((Throwable) arg) : arg);
		}
		return sb.toString();
	}
}

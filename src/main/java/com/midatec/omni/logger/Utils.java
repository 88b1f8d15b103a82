/*
 * Static helpers used across the logger classes for null checks, emptiness, stack-trace text and
 * level letters.
 */
package com.midatec.omni.logger;

import java.io.PrintWriter;
import java.io.StringWriter;

final class Utils {
	private Utils() {
	}

	/**
	 * Returns its argument so the check can sit inline in a call or assignment.
	 */
	static <T> T checkNotNull(T object) {
		if (object == null) {
			throw new NullPointerException();
		}
		return object;
	}

	static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Gives the same text printStackTrace prints, causes included; a null throwable gives an empty
	 * string.
	 */
	static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * Unknown priorities map to "?" instead of failing.
	 */
	static String logLevel(int value) {
		switch (value) {
			case Logger.VERBOSE: return "V";
			case Logger.DEBUG: return "D";
			case Logger.INFO: return "I";
			case Logger.WARN: return "W";
			case Logger.ERROR: return "E";
			case Logger.ASSERT: return "A";
			default: return "?";
		}
	}
}

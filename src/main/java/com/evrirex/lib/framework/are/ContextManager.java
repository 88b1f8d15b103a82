/*
 * Holds the Application in a process-wide singleton. initContext must run before getContext or
 * getApplication, and both return that same Application.
 */
package com.evrirex.lib.framework.are;

import android.app.Application;
import android.content.Context;

public class ContextManager {
	private static ContextManager sInstance;
	private Application context;

	private ContextManager(Application application) {
		context = application;
	}

	public static void initContext(Application context) {
		// A later call replaces the stored instance.
		sInstance = new ContextManager(context);
	}

	public static synchronized Context getContext() {
		return sInstance.context;
	}
	
	public static synchronized Application getApplication() {
		return sInstance.context;
	}
	
	
}

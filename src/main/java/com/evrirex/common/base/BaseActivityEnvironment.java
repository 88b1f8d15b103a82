/*
 * Ties a per-page object store to one activity: put and get forward to the shared ContextInstance
 * keyed by that activity, and onDestory clears all of its entries.
 */
package com.evrirex.common.base;

import android.app.Activity;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * 基础页面环境，默认存储的值都是Activity的，每个页面退出的时候需要释放内存
 * 
 *
 */
public class BaseActivityEnvironment implements ActivityEnvironment {

	protected Logger logger = LoggerFactory.getLogger("BaseActivityEnvironment");

	private Activity activity;

	public BaseActivityEnvironment(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public <T> void put(Class<T> baseClass, T base) {
		Activity activity = getActivity();
		ContextInstance.getInstance().put(activity, baseClass, base);
	}

	@Override
	public <T> T get(Class<T> baseClass) {
		Activity activity = getActivity();
		return ContextInstance.getInstance().get(activity, baseClass);
	}

	/**
	 * Call when the page exits; it drops every object stored under this activity in the shared
	 * store.
	 */
	public void onDestory() {
		Activity activity = getActivity();
		ContextInstance.getInstance().clear(activity);
	}

}

/*
 * Single-method callback that receives a script's result as a String.
 */
package com.evrirex.lib.framework.utils.jsevaluator.interfaces;

/**
 * Abstract JavaScript callback.
 */
public interface JsCallback {
	public void onResult(String value);
}

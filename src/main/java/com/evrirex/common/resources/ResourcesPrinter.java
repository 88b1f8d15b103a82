/*
 * Writes resource diagnostics to the Android info log only when AppConfig.isPulish is false; the
 * one-argument form uses "ResourcesPrinter" as its tag.
 */
package com.evrirex.common.resources;

import android.util.Log;

import com.evrirex.common.config.AppConfig;

/**
 * 资源日志打印类
 */

public class ResourcesPrinter {
	public static void print(String tag, String msg) {
		if (!AppConfig.isPulish) {
			Log.i(tag, msg);
		}
	}
	
	public static void print(String msg){
		print("ResourcesPrinter", msg);
	}
}

/*
 * Startup config holding a main-thread flag and a delay time.
 */
package com.evrirex.common.base;

/**
 * 启动时候的配置
 *
 */
public class AppOpenConfigEntity {
	public boolean onMainThread;
	public long delayTime;
}

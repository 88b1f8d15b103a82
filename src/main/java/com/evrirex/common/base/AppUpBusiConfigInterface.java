package com.evrirex.common.base;

/**
 * 业务配置接口
 *
 */
public interface AppUpBusiConfigInterface {
	/**
	 *
	 * 初始化
	 *
	 */
	public void init();

	/**
	 *
	 * 获取配置
	 *
	 */
	public AppOpenConfigEntity getConfig();
}

/*
 * UI data holding one public flag, false by default, for exit on logout.
 */
package com.evrirex.common.base;

import com.evrirex.lib.framework.UIData;

public class AppData implements UIData {

	private static final long serialVersionUID = 1L;
	
	/** 退出登录设置 */
	public boolean sIsExitApp = false;
}

package com.evrirex.lib.framework;

/**
 * Callback for an interrupted result, carrying an error code and its explanation.
 */
public interface OnResultInterruptListener {
	
	/**
	 * 中断处理
	 * @param code 发生错误或异常时的错误码
	 * @param message 发生错误或异常时的错误说明
	 */
	void onResultInterrupt(int code,String message);
	
}

package com.evrirex.lib.framework;

import android.content.Context;

/**
 * 结果通知
 * @param <DataType> 结果返回值类型
 */
public interface ResultNotifier<DataType> {
	
	/**
	 * 预处理，比如显示对话框等操作
	 * @return 返回true为正常执行;返回false为取消操作
	 */
	boolean prepare(Context context);
	
	/**
	 * 通知接口回调成功，并结束回调
	 * @param data 数据结果
	 * @param message 接口返回的提示信息
	 */
	void notifySuccess(DataType data, String message);
	
	/**
	 * 通知接口返回的原始结果
	 * @param originalCode 原始返回码
	 * @param data 数据结果
	 * @param message 接口返回的提示信息
	 */
	void notifyData(String originalCode, DataType data, String message);
	
	/**
	 * 通知接口回调成功，需要短信验证，并结束回调
	 * @param data 数据结果
	 * @param message 接口返回的提示信息
	 */
	void notifySMS(DataType data, String message);
	
	/**
	 * 通知接口回调成功，需要排队等待，并结束回调
	 * @param message 接口返回的提示信息
	 */
	void notifyWaiting(String message);
	
	/**
	 * 通知接口回调失败，并结束回调
	 * @param code 错误码
	 * @param message 错误说明
	 */
	void notifyFailure(int code,String message);
	
	/**
	 * 通知接口回调验证失败，请求用户手动更改，如手机号码已经被注册等，并结束回调
	 * @param message 验证失败说明
	 */
	void notifyVerifyFailure(String message);
	
	/**
	 * 通知接口回调出现异常，并结束回调
	 * @param t 异常实例
	 */
	void notifyFailure(Throwable t);
	
	/**
	 * 通知接口回调被中断，并结束回调
	 * @param code 错误码
	 * @param message 中断说明
	 */
	void notifyInterrupt(int code,String message);
	
	/**
	 * 取消接口回调，并结束回调
	 */
	void notifyCancel();
	
	/**
	 * 结束回调
	 */
	void notifyFinish();
}

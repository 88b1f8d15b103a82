/*
 * Base notifier that turns each outcome into a notifyFinish call. A subclass must still implement
 * prepare, notifyData and notifyFailure(Throwable), since this class leaves them unimplemented.
 */
package com.evrirex.lib.framework;

/**
 * ResultSimpleNotifier提供了简单的接口结果回调类（基础类），用于简化编写代码，只需要关注一个接口，而不用管其他接口的实现。<br>
 * 使用ResultSimpleNotifier之后，除notifyFinish接口之外，其他的所有结果通知接口均自动回调notifyFinish接口，
 * 所有回调结束处理均在该接口实现即可，除特殊需求之外，一般情况下不需要主动去实现其他接口。
 * @see ResultNotifier
 * @param <DataType> 结果返回值类型
 */
public abstract class ResultSimpleNotifier<DataType> implements ResultNotifier<DataType> {
	
	/**
	 * This is redeclared abstract so every subclass must supply it. An override of any other
	 * method here loses the notifyFinish call unless it calls super.
	 */
	@Override
	public abstract void notifyFinish();

	@Override
	public void notifySuccess(DataType data, String message) {
		notifyFinish();
	}

	@Override
	public void notifyFailure(int code, String message) {
		notifyFinish();
	}

	@Override
	public void notifyInterrupt(int code, String message) {
		notifyFinish();
	}

	@Override
	public void notifySMS(DataType data, String message) {
		notifyFinish();
	}

	@Override
	public void notifyWaiting(String message) {
		notifyFinish();
	}

	@Override
	public void notifyVerifyFailure(String message) {
		notifyFinish();
	}

	@Override
	public void notifyCancel() {
		notifyFinish();
	}

}

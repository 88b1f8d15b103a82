package com.evrirex.common.base;

/** 
 * 
 * 有些接口需要 按设置挂载，比如 Fragment 需要挂载到 Activity 中 ，因此单独提供挂载和卸载功能
 * （比较耗时的操作，参考Fragment.setUserVisibleHint）
 */
public interface Attachable {
	/**
	 * The host is untyped, so implementers must check what kind of object they receive.
	 */
	public void attach(Object attachObj);
	
	public void detach(Object attachObj);
}

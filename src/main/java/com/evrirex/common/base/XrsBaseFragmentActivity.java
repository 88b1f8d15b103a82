/*
 * Activity base that runs initView and then initData with the saved state after super.onCreate;
 * both, like initUi, do nothing unless overridden.
 */
package com.evrirex.common.base;

import android.os.Bundle;

/**
 * ，所有自定义Activity继承该类
 * 
 */
@Deprecated
public abstract class XrsBaseFragmentActivity extends XesBaseActivity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		initView();
		initData(savedInstanceState);
	}

	/**
	 * 如果实现了XrsUiManagerInterface interface ，则重写initUi
	 * @return
	 */
	protected XrsUiManagerInterface initUi(){
		return null;
	};
	
	/**
	 * 初始化View对象，调用initUi，或者findViewById操作；如有多个UI界面切换时，调用XrsUi中的各种由ui控制器响应界面切换的方法
	 */
	protected  void initView(){};
	
	protected  void initData(Bundle savedInstanceState){};
}

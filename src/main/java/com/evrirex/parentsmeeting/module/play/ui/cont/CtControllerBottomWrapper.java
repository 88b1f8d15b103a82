/*
 * Bottom-controller contract that adds a hide call taking the other controllers' hide state, given
 * as one of three constants.
 */
package com.evrirex.parentsmeeting.module.play.ui.cont;

import com.evrirex.parentsmeeting.module.videoplayer.media.ControllerBottomInter;

public interface CtControllerBottomWrapper  extends ControllerBottomInter{

	int PART_HIDE = 0;//显示部分控制器
	int ALL_HIDE = 1;//隐藏所有控制器
	int RIGHT_HIDE = 2; //值显示底部控制器


	/**
	 * 需要传入
	 * @param hideState 其他控制器的隐藏状态
	 */
	public void onHide(int hideState);
}

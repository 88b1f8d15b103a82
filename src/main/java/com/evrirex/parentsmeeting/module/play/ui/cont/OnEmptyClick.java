/*
 * Callback taking a bar tab, registered on a pop-up through onEmptyCLick.
 */
package com.evrirex.parentsmeeting.module.play.ui.cont;

import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;

/**
 * 空白区域消息监听
 */
public interface OnEmptyClick {
    void click(ControlBottomTab tab);
}

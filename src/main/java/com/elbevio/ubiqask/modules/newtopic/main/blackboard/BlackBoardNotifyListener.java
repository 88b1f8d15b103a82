package com.elbevio.ubiqask.modules.newtopic.main.blackboard;

import java.util.List;

/**
 * Receives updated text items with a state code, and drawing updates separately.
 */
public interface BlackBoardNotifyListener {

    /*state为1时 为数据正在更新  为3时为数更新完成*/
    void notifyItem(List<String> currentData, int state);

    void notifyDraw(List<StateDraw> currentData);
}

package com.elbevio.ubiqask.modules.studyhistory.events;

/**
 * 历史发生变更
 */

public class HistoryChangedEvent {

}

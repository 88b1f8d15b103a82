/*
 * View callbacks for success or failure of a history conversation request.
 */
package com.elbevio.ubiqask.modules.feature.chatlist;

public interface IChatListView {

  void onRequestHistoryConversationSuccess();

  void onRequestHistoryConversationFailure();
}

/*
 * Presenter contract with one operation that requests the conversation chat list.
 */
package com.elbevio.ubiqask.modules.feature.chatlist;

import com.elbevio.ubiqask.base.Presenter;

public interface IChatListPresenter extends Presenter {

  void requestConversationChatList();

}

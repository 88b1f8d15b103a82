/*
 * Reports whether a chat is in progress by reading the remote input status from a shared view
 * model, and drops that reference on destroy.
 */
package com.elbevio.ubiqask.basechat.chat.view;

import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;

public class AskChatStatusProvider {

    private AskSharedViewModel mViewModel;

    public AskChatStatusProvider(AskSharedViewModel viewModel) {
        mViewModel = viewModel;
    }

    public boolean isChating() {
        if (mViewModel == null) {
            return false;
        }
        // Only a status value of 3 counts as chatting.
        return mViewModel.getRemoteInputStatus().getValue() == 3;
    }

    public void onDestroy() {
        mViewModel = null;
    }
}

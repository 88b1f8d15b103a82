/*
 * Base activity for chat screens. It listens on the default EventBus from onCreate to onDestroy
 * and shares an AskSharedViewModel with subclasses. A login event either closes the screen (when
 * not logged in) or resets the chat. A conversation-create event from the topic or default page
 * also resets the chat, by posting an empty chat uuid.
 */
package com.elbevio.ubiqask.modules.feature.topicchat;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.elbevio.ubiqask.basechat.chat.event.ConversationEvent;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.util.LoginEnter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseChatActivity extends XesBaseActivity {

    private static final String TAG = "BaseChatActivity";

    protected AskSharedViewModel mSharedViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. Without that pairing, the bus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        // 初始上下文化需要的VM
        mSharedViewModel = new ViewModelProvider(this).get(AskSharedViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so finish and LiveData.setValue can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        if (!loginEvent.isAlreadyLogin()) {
            finish();
        } else {
            onCreateNewChat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationEvent(ConversationEvent conversationEvent) {
        if (conversationEvent == null) {
            return;
        }
        // Only CREATE events whose page name is exactly "topic_page" or "default" reset the chat;
        // others are ignored.
        if (conversationEvent.getType() == ConversationEvent.CREATE) {
            if (TextUtils.equals(conversationEvent.getPageName(), "topic_page") ||
                    TextUtils.equals(conversationEvent.getPageName(), "default")) {
                onCreateNewChat();
            }
        }
    }

    /**
     * Posts "" as the chat uuid, so observers of getChatUuidParams see an empty id. It does
     * nothing if the view model or the LiveData is null.
     */
    private void onCreateNewChat() {
        if (mSharedViewModel != null && mSharedViewModel.getChatUuidParams() != null) {
            mSharedViewModel.getChatUuidParams().setValue("");
        }
    }

    /**
     * Opens login and replaces the default transition with a fade in and fade out.
     */
    public void onGotoLogin() {
        LoginEnter.openLogin(this, false, null);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}

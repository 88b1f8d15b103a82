/*
 * Event object carrying a chat message, an optional ask message and an event type. The
 * one-argument constructor marks the event as audio, and the two-argument constructor lets the
 * caller choose the type.
 */
package com.elbevio.ubiqask.basechat.chat.event;

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessage;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

public class ChatMessageEvent {
    public static final int EVENT_AUDIO = 0;
    public static final int EVENT_EVALUATE = 1;

    private ChatMessage chatMessage;
    /**
     * No constructor fills this field, so it stays null until setAskMessage is called.
     */
    private AskMessage askMessage;
    private int eventType;

    /**
     * eventType is left at 0 here, which equals EVENT_AUDIO.
     */
    public ChatMessageEvent() {
    }

    public ChatMessageEvent(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
        this.eventType = EVENT_AUDIO;
    }

    /**
     * eventType is stored as given with no check, so values other than the two constants pass
     * through.
     */
    public ChatMessageEvent(ChatMessage chatMessage, int eventType) {
        this.chatMessage = chatMessage;
        this.eventType = eventType;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public AskMessage getAskMessage() {
        return askMessage;
    }

    public void setAskMessage(AskMessage askMessage) {
        this.askMessage = askMessage;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

}

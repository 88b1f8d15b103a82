/*
 * Immutable event: type and page name are set once in the constructor, and CREATE is the only type
 * constant defined here.
 */
package com.elbevio.ubiqask.basechat.chat.event;

/**
 * 会话事件（EventBus）：type 为事件类型，pageName 为发出事件的页面
 */
public class ConversationEvent {

    public static final int CREATE = 1;

    private final int type;
    private final String pageName;

    public ConversationEvent(int type, String pageName) {
        this.type = type;
        this.pageName = pageName;
    }

    public int getType() {
        return type;
    }

    public String getPageName() {
        return pageName;
    }
}

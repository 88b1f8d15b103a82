/*
 * One page of chat messages with its paging data; Gson fills the unannotated fields under the keys
 * "list" and "pagination".
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import java.util.List;

public class ChatMessagePage {
    List<ChatMessage> list;
    PageInfo pagination;

    public List<ChatMessage> getList() {
        return list;
    }

    public PageInfo getPagination() {
        return pagination;
    }
}

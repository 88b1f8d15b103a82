/*
 * Serializable pair of a reason's text and its value; both are fixed in the constructor and have
 * no setters.
 */
package com.elbevio.ubiqask.basechat.chat.domain.evaluate;

import java.io.Serializable;

/**
 * 评价弹窗里的一条反馈原因：文字与它在服务端列表中的序号
 */
public class Reasons implements Serializable {

    private String name;
    private int value;

    public Reasons(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}

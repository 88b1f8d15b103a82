/*
 * A titled list of stack entries, where the title is the thread name.
 */
package com.evrirex.lib.monitor.xcrash;

import java.util.List;

/**
 * 一个线程的堆栈（标题为线程名）
 */
public class StackList {
    private String title;
    /**
     * A null list is possible until setStack is called.
     */
    private List<Stack> stack;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Stack> getStack() {
        return stack;
    }

    public void setStack(List<Stack> stack) {
        this.stack = stack;
    }
}

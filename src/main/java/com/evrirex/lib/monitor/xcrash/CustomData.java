/*
 * A title-and-content pair added to a crash report.
 */
package com.evrirex.lib.monitor.xcrash;

/**
 * 崩溃上报的自定义信息项
 */
public class CustomData {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

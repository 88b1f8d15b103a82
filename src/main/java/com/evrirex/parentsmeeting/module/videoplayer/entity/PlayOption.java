package com.evrirex.parentsmeeting.module.videoplayer.entity;

/**
 * One player option passed with a play call: its category (format, codec, sws, player), name and
 * value.
 */
public class PlayOption {
    private int category;
    private String name;
    private String value;

    public PlayOption(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Plain holder for one lock-duration option: a display name and an int value, read and written
 * through accessors.
 */
package com.evrirex.common.manager.entity;

/**
 * 家长守护可选的一档锁定时长：显示名称与时长值
 */
public class LockTimeBean {

    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

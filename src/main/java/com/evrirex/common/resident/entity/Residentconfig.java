/*
 * Names the rule applied to the resident notification by name and numeric id; toString prints
 * both.
 */
package com.evrirex.common.resident.entity;

/**
 * 类说明: 驻留Notification规则
 *
 */
public class Residentconfig {
    /**
     * 规则名称
     */
    public String name;
    /**
     * 规则Id
     */
    public int id;

    @Override
    public String toString() {
        return "Residentconfig{" +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}

/*
 * Holds the layout ids for the expanded and collapsed views of the resident notification.
 */
package com.evrirex.common.resident.entity;

/**
 * 类说明: 驻留Notification UI的Bean
 *
 */
public class ResidentMoudleEntity {

    /** 大屏   */
    public int bigLayoutId;

    /** 折叠   */
    public int smallLayoutId;

    public ResidentMoudleEntity(int bigLayoutId, int smallLayoutId) {
        this.bigLayoutId = bigLayoutId;
        this.smallLayoutId = smallLayoutId;
    }
}

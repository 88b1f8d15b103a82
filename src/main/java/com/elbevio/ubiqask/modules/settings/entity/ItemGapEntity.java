/*
 * Settings row that only fills a gap, fixed to item type 6.
 */
package com.elbevio.ubiqask.modules.settings.entity;

public class ItemGapEntity extends ItemEntity {

    public ItemGapEntity() {
        this.itemType = 6;
    }
}

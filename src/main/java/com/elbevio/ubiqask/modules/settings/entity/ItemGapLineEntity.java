/*
 * Settings row for a gap with a line, fixed to item type 7.
 */
package com.elbevio.ubiqask.modules.settings.entity;

public class ItemGapLineEntity extends ItemEntity {

    public ItemGapLineEntity() {
        this.itemType = 7;
    }
}

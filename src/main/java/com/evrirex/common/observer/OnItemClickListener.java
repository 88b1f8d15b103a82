/*
 * Item-click callback passing an action string, the clicked item and its index.
 */
package com.evrirex.common.observer;

public interface OnItemClickListener {

    void onItemClick(String action, Object item, int index);
}

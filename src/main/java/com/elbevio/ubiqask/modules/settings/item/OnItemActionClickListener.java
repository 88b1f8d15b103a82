/*
 * Receives a tapped settings row's adapter position and its bound entity.
 */
package com.elbevio.ubiqask.modules.settings.item;

import com.elbevio.ubiqask.modules.settings.entity.ItemEntity;

public interface OnItemActionClickListener {
    void onItemActionClick(int position, ItemEntity item);
}

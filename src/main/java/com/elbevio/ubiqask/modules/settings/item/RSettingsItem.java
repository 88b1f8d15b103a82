/*
 * Base for the settings rows of a multi-type adapter. isShowView picks a row when the entity's
 * item type equals the subclass's getShowItemType(), and convert makes the whole row report taps,
 * with position and entity, to an optional OnItemActionClickListener. Subclasses call
 * super.convert before binding their own views.
 */
package com.elbevio.ubiqask.modules.settings.item;

import android.view.View;

import com.elbevio.ubiqask.modules.settings.entity.ItemEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public abstract class RSettingsItem<T extends ItemEntity> implements RItemViewInterface<T> {
    /**
     * Read at tap time, not at bind time, so it can be set or replaced after binding; while it is
     * null, taps do nothing.
     */
    protected OnItemActionClickListener onItemActionClickListener;

    @Override
    public boolean isShowView(T item, int position) {
        return item.getItemType() == getShowItemType();
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, final T t, final int position) {
        holder.getConvertView().setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onItemActionClickListener != null) {
                    onItemActionClickListener.onItemActionClick(position, t);
                }
            }
        });
    }

    protected abstract int getShowItemType();

    public OnItemActionClickListener getOnItemActionClickListener() {
        return onItemActionClickListener;
    }

    /**
     * Returns this so the call can be chained where the item is registered.
     */
    public RSettingsItem<T> setOnItemActionClickListener(OnItemActionClickListener onItemActionClickListener) {
        this.onItemActionClickListener = onItemActionClickListener;
        return this;
    }
}

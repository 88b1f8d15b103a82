/*
 * Supplies BaseLoadMoreView with the load-more row layout and its loading, failed and no-more-data
 * view ids from the component resources.
 */
package com.evrirex.ui.adapter;

import com.evrirex.ui.component.R;

public class CommonLoadMoreView extends BaseLoadMoreView {
    @Override
    protected int getLoadingViewID() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewID() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadAllViewID() {
        return R.id.load_more_load_end_view;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_ui_compoment_load_more11;
    }
}

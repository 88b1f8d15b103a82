/*
 * Shows each province's name in the same item layout the city list uses, with BaseQuickAdapter
 * binding each item through convert.
 */
package com.elbevio.ubiqask.modules.city.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.modules.city.bean.Areas;
import com.elbevio.ubiqask.modules.metahome.R;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<Areas.Province, BaseViewHolder> {

    public ProvinceAdapter(List<Areas.Province> provinces) {
        super(R.layout.item_address_text, provinces);
    }

    @Override
    protected void convert(BaseViewHolder helper, Areas.Province item) {
        // Only the text is set; the selection image in this layout is left as the layout inflates
        // it.
        helper.setText(R.id.tv_content, item.getName());
    }
}

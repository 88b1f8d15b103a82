/*
 * Binds a sectioned list with two layouts. Header rows show a section name. Normal rows show a
 * grade label whose background and text color follow the item's selected flag.
 */
package com.elbevio.ubiqask.modules.city;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.dialog.grade.GradeSection;
import com.evrirex.parentsmeeting.base.R;

import java.util.List;

public class CityAdapter extends BaseSectionQuickAdapter<GradeSection, BaseViewHolder> {

    /**
     * The super call registers the header layout and setNormalLayout registers the row layout, so
     * the base class inflates one of the two for each item depending on whether it is a header.
     */
    public CityAdapter(List<GradeSection> data) {
        super(R.layout.view_grade_header, data);
        setNormalLayout(R.layout.view_grade_item);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, GradeSection item) {
        if (item.isHeader()) {
            helper.setText(R.id.tv_item_name, item.getHeaderName());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeSection item) {
        helper.setText(R.id.tv_item_grade, item.getGradeEntity().getGrade());

        // 添加选中状态变更
        if (item.isSelected()) {
            helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_grade_selected);
            // Colors are resolved on every bind through the application context, and getColor with
            // a theme argument needs API 23 or later.
            int textColor = BaseApplication.getContext().getResources().getColor(R.color.COLOR_FFFFFF, null);
            helper.setTextColor(R.id.tv_item_grade, textColor);
        } else {
            helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_grade_normal);
            int textColor = BaseApplication.getContext().getResources().getColor(R.color.COLOR_1A1A1A, null);
            helper.setTextColor(R.id.tv_item_grade, textColor);
        }
    }
}

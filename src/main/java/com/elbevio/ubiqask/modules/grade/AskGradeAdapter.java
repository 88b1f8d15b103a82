/*
 * Binds a sectioned grade list to a RecyclerView. Header sections show a section name, and normal
 * sections show a grade label styled by that section's selected flag. The adapter only reads the
 * selection state kept in each section object. Whoever changes that flag must notify the adapter
 * before the grid redraws.
 */
package com.elbevio.ubiqask.modules.grade;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.dialog.grade.AskGradeEntity;
import com.evrirex.common.dialog.grade.AskGradeSection;
import com.evrirex.parentsmeeting.base.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AskGradeAdapter extends BaseSectionQuickAdapter<AskGradeSection<AskGradeEntity>, BaseViewHolder> {
    public AskGradeAdapter(List<AskGradeSection<AskGradeEntity>> data) {
        // The layout passed to super is used for header sections.
        super(R.layout.view_grade_header, data);

        // All non-header sections use this layout.
        setNormalLayout(R.layout.view_grade_item);
    }

    @Override
    protected void convertHeader(@NotNull BaseViewHolder helper, @NotNull AskGradeSection<AskGradeEntity> item) {
        if (item.isHeader()) {
            helper.setText(R.id.tv_item_name, item.getHeaderName());
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull AskGradeSection<AskGradeEntity> item) {
        helper.setText(R.id.tv_item_grade, item.getGradeEntity().getGrade());

        // Selected items get the highlighted background and accent text color. Every other item is
        // reset to the normal background and dark text, so recycled views never keep a stale
        // highlight.
        if (item.isSelected()) {
            helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_grade_selected);
            int color = BaseApplication.getContext().getResources().getColor(R.color.UBIQ_COLOR_4949FC, null);
            helper.setTextColor(R.id.tv_item_grade, color);
        } else {
            helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_grade_normal);
            int color = BaseApplication.getContext().getResources().getColor(R.color.COLOR_1A1A1A, null);
            helper.setTextColor(R.id.tv_item_grade, color);
        }
    }
}

/*
 * Binds one plain string row of the choose list, applying a custom text colour when one was given.
 */
package com.evrirex.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.component.R;

/**
 * <p>
 * * 文件描述：选择弹窗列表的条目
 */
public class ChooseDialogListItem implements AdapterItemInterface<String> {
    private TextView tvChoose;
    private int textColor;

    public ChooseDialogListItem(int textColor) {
        this.textColor = textColor;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_dialog_choose_list;
    }

    @Override
    public void initViews(View root) {
        tvChoose = (TextView) root.findViewById(R.id.tv_dialog_choose_item);
    }


    @Override
    public void updateViews(String title, int position, Object entityObj) {
        tvChoose.setText(title);
        // 0 means no colour was chosen, so the row keeps the layout's own colour.
        if (textColor != 0) {
            tvChoose.setTextColor(textColor);
        }
    }

    @Override
    public void bindListener() {
    }

}

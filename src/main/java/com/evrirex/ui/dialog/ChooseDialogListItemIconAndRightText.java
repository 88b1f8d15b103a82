/*
 * Binds one choose-list row from a DialogItemWithIconEntity. The row shows the main text with an
 * icon on its left, a reason text on the right, and a dimmed look when the entry is disabled.
 */
package com.evrirex.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.component.R;
import com.evrirex.ui.entity.DialogItemWithIconEntity;

/**
 * <p>
 * * 文件描述：选择弹窗列表的条目，带图标和右侧文字
 */
public class ChooseDialogListItemIconAndRightText implements AdapterItemInterface<DialogItemWithIconEntity> {
    private TextView tvChoose;

    private View rootView;
    private TextView tvRightDesc;


    public ChooseDialogListItemIconAndRightText() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_dialog_choose_list_icon_right_text;
    }

    @Override
    public void initViews(View root) {
        tvChoose = (TextView) root.findViewById(R.id.tv_dialog_choose_item);
        rootView = root.findViewById(R.id.ll_root_view);
        tvRightDesc = (TextView) root.findViewById(R.id.tv_dialog_desc);
    }


    @Override
    public void updateViews(DialogItemWithIconEntity title, int position, Object entityObj) {
        tvChoose.setText(title.getText());
        tvRightDesc.setText(title.getUnChangeReason());
        // A colour of 0 keeps the layout's colour.
        if (title.getTextColor() != 0) {
            tvChoose.setTextColor(title.getTextColor());
        }
        // An icon id of 0 leaves no left drawable; the padding of 24 below is in pixels, not dp.
        tvChoose.setCompoundDrawablesWithIntrinsicBounds(title.getIconResId(), 0, 0, 0);
        // 图片和文字的间距
        tvChoose.setCompoundDrawablePadding(24);

        // Disabled entries are drawn at 40% opacity.
        tvChoose.setAlpha(title.isEnable() ? 1.0f : 0.4f);
        rootView.setEnabled(title.isEnable());
        rootView.setClickable(!title.isEnable());

    }

    @Override
    public void bindListener() {
    }

}

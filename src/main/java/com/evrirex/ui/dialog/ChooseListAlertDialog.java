/*
 * A dialog that lists choices in a ListView, built either from string resource ids or from
 * DialogItemWithIconEntity rows. Each initDialogLayout override inflates a layout and finds
 * lvDialog in it. initInfo then sets the adapter and an item click handler. That handler cancels
 * the dialog, calls the caller's callback, and passes the click to the tracking helper. showDialog
 * here makes the dialog cancelable.
 */
package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.component.R;
import com.evrirex.ui.entity.DialogItemWithIconEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseListAlertDialog extends MallCornerBaseAlertDialog {

    protected ListView lvDialog;


    @Override
    protected View initDialogLayout(boolean isCorner) {
        View view = mInflater.inflate(R.layout.dialog_choose_list_main, null);
        if (isCorner) {
            view = mInflater.inflate(R.layout.dialog_choose_list_main_for_corner, null);
        }
        lvDialog = (ListView) view.findViewById(R.id.lv_dialog_choose_list);
        return view;
    }
    /**
     * Instantiates a new custom dialog.
     *
     * @param context          the context 上下文
     * @param baseApplication
     * @param isSystem      是否使用系统弹出窗口
     */
    public ChooseListAlertDialog(Context context, final Application baseApplication, boolean isSystem) {
        super(context, baseApplication, isSystem);
    }

    public ChooseListAlertDialog(Context context, final Application baseApplication, boolean isSystem, boolean isCorner) {
        super(context, baseApplication, isSystem, isCorner);
    }

    @Override
    protected View initDialogLayout(int dialogResId) {
        View view = mInflater.inflate(R.layout.dialog_choose_list_main, null);
        lvDialog = (ListView) view.findViewById(R.id.lv_dialog_choose_list);
        return view;
    }

    /**
     * 初始化数据
     *
     * @param itemListener the item listener ,相应的回调
     * @param lstTips      字符串资源id，为0的跳过
     */
    public ChooseListAlertDialog initInfo(final OnChooseItemClickImpl itemListener, final int... lstTips) {
        // Zero ids are skipped while the two lists stay parallel, so a clicked position maps back
        // to its id. For example, ids {A, 0, B} give rows A and B, and clicking position 1 reports
        // B.
        final List<String> lstTipsStr = new ArrayList<>();
        final List<Integer> lstResource = new ArrayList<>();
        for (int i = 0; i < lstTips.length; i++) {
            if (lstTips[i] != 0) {
                lstTipsStr.add(mContext.getString(lstTips[i]));
                lstResource.add(lstTips[i]);
            }

        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(lstTipsStr) {
            @Override
            public AdapterItemInterface<String> getItemView(Object type) {
                // textColor is read when each row view is created, so setItemTextColor affects
                // only rows built after the call.
                return new ChooseDialogListItem(textColor);
            }
        };
        lvDialog.setAdapter(adapter);

        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is cancelled before the callback runs, so the callback sees this
                // dialog already closing.
                mAlertDialog.cancel();
                itemListener.onItemClick(lstResource.get(i));
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        return this;
    }


    /**
     * 初始化数据，显示 DialogItemWithIconEntity， 有icon 和 rightText
     *
     * @param itemListener the item listener ,相应的回调
     * @param lstTips      条目数据
     */
    public ChooseListAlertDialog initInfo(final OnChooseItemClickImplReturnObj itemListener, final List<DialogItemWithIconEntity> lstTips) {
        // The caller's list backs both the adapter and the click callback, which receives the
        // entity at the clicked position together with that position.
        CommonAdapter<DialogItemWithIconEntity> adapter = new CommonAdapter<DialogItemWithIconEntity>(lstTips) {
            @Override
            public AdapterItemInterface<DialogItemWithIconEntity> getItemView(Object type) {
                return new ChooseDialogListItemIconAndRightText();
            }
        };
        lvDialog.setAdapter(adapter);
        // A transparent cache colour hint stops the list drawing a solid colour behind rows while
        // scrolling.
        lvDialog.setCacheColorHint(Color.TRANSPARENT);
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mAlertDialog.cancel();
                itemListener.onItemClick(lstTips.get(i), i);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        return this;
    }

    /**
     * Defaults to 0, which means rows keep the layout's colour.
     */
    private int textColor;


    public ChooseListAlertDialog setItemTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    @Override
    public void showDialog() {
        // Unlike the base default, this dialog can be cancelled with the back key, and it never
        // closes itself.
        this.showDialog(true, false);
    }

    /**
     * 点击item的回调实现
     */
    public interface OnChooseItemClickImpl {

        /**
         * On item click.
         *
         * @param dialogStringId
         */
        void onItemClick(int dialogStringId);
    }


    /**
     * Callback for the entity-based initInfo.
     */
    public interface OnChooseItemClickImplReturnObj {

        /**
         * 用户点击 list 的item，返回 item 数据
         *
         * @param dialogItemWithIconEntity
         * @param position                 条目位置
         */
        void onItemClick(DialogItemWithIconEntity dialogItemWithIconEntity, int position);
    }
}

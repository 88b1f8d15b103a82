/*
 * Builds a storage picker that lists each mounted storage volume with its free and total space,
 * one check box per volume, and passes the choice to a confirm listener. initDialogLayout reads
 * the saved path under "download_select", defaulting to the primary external storage path,
 * pre-checks the matching volume and collects the boxes in a CompoundButtonGroup. The OK button
 * cancels the dialog, tags the clicked view with the selected box, whose own tag is the
 * StorageInfo, and calls the listener set by setConfirmListener.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.file.XesSDCardUtils;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;
import com.evrirex.ui.widget.button.CompoundButtonGroup;

import java.io.File;
import java.util.List;

/**
 * 选择下载位置
 */

public class SelectDownPathAlertDialog extends BaseAlertDialog {
    private TextView tvTitle;
    private View.OnClickListener mSelectedClickListener;

    public SelectDownPathAlertDialog(Context context,
                                     BaseApplication baseApplication,
                                     boolean isFullScreen) {
        super(context, baseApplication.getApplication(), isFullScreen);
    }

    @Override
    protected View initDialogLayout(int flag) {
        View view = mInflater.inflate(R.layout.dialog_setting_downfile_select, null);
        // The inflated root serves as the container, and rows are inserted into it by index.
        ViewGroup content = (ViewGroup) view;
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_select_downpath_title);
        tvTitle.setText("选择下载位置");
        List<XesSDCardUtils.StorageInfo> storageList = XesSDCardUtils.getAvaliableStorageList(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        String savePath = ShareDataManager.getInstance().getString("download_select", Environment.getExternalStorageDirectory().getPath(), 1);
        CompoundButtonGroup compoundButtonGroup = new CompoundButtonGroup();
        // Insertion starts after the child at index 0. Each mounted volume adds a row and a
        // divider, advancing by two, so the first volume uses indexes 1 and 2 and the second uses
        // 3 and 4.
        int divierPositio = 1;
        for (int i = 0; i < storageList.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_dialog_setting_downfile_select, content, false);
            final CheckBox checkBox = itemView.findViewById(R.id.cb_setting_download_item);
            TextView storageNameTV = itemView.findViewById(R.id.tv_setting_download_info_name);
            TextView storageSpaceTV = itemView.findViewById(R.id.tv_setting_download_info_size);
            XesSDCardUtils.StorageInfo storageInfo = storageList.get(i);
            // The StorageInfo rides on the box so the confirm listener can read the chosen path
            // from it.
            checkBox.setTag(storageInfo);
            // A volume whose path equals the primary external storage path is labelled 手机存储, and
            // any other is labelled SD卡.
            String storageName = Environment.getExternalStorageDirectory().getPath().equals(storageInfo.path) ? "手机存储"
                    : "SD卡";
            storageNameTV.setText(storageName);
            // Shows free space, then /共, then total space, each formatted by Formatter; this runs
            // before the mount check, so it runs for unmounted volumes as well.
            storageSpaceTV.setText(android.text.format.Formatter.formatFileSize(mContext, new File(storageInfo.path).getFreeSpace()) + "/共" + android.text.format.Formatter.formatFileSize(mContext, new File(storageInfo.path).getTotalSpace()));
            // Unmounted volumes are not added to the layout or the group, so they cannot be
            // chosen.
            if (storageInfo.isMounted()) {
                content.addView(itemView, divierPositio);
                divierPositio++;
                View divier = new View(mContext);
                divier.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_DCDCDC));
                // The divider spans the full width at a height of 1 pixel.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                content.addView(divier, divierPositio, params);
                divierPositio++;
                compoundButtonGroup.addCheckBox(checkBox);
                // If the saved path matches no mounted volume, no box starts checked, and the OK
                // handler has to deal with no selection.
                if (savePath.equals(storageInfo.path)) {
                    checkBox.setChecked(true);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row toggles its box, not just the box itself.
                        checkBox.setChecked(!checkBox.isChecked());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        Button btnOK = view.findViewById(R.id.btn_dialog_select_downpath_verify);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the listener runs.
                mAlertDialog.cancel();
                CompoundButton compoundButton = compoundButtonGroup.getSelectbox();
                // With no selection, the view's tag is left as it was and the listener is still
                // called, so the listener must not assume the tag is a CompoundButton.
                if (compoundButton != null) {
                    view.setTag(compoundButton);
                }
                if (mSelectedClickListener != null) {
                    mSelectedClickListener.onClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    /**
     * 确定按钮加点击监听
     */
    public SelectDownPathAlertDialog setConfirmListener(View.OnClickListener listener) {
        // Returns this for chaining; a later call replaces the earlier listener.
        mSelectedClickListener = listener;
        return this;
    }
}

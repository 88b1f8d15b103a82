/*
 * Dialog for OCR recognition errors, showing a title, an icon chosen by type and a retry button
 * that only closes the dialog. initDialogLayout inflates the view and keeps references to the
 * title and icon views. showDialog fills them from the constructor values before the base class
 * displays the dialog.
 */
package com.elbevio.ubiqask.modules.camera.dialog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 描述：ocr识别错误弹框
 *
 */
public class ErrorRegDialog extends BaseAlertDialog {

    private ImageView mTagIconIV;
    private TextView mTitleTV;
    private String title;
    private float rotation;
    private int type;

    public ErrorRegDialog(Context context, Application application,int type,String title, float rotation) {
        super(context, application,false);
        this.type = type;
        this.title = title;
        this.rotation = rotation;
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        View view = mInflater.inflate(R.layout.dialog_ocr_reg_result, null);
        view.findViewById(R.id.btn_retry).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Retry only closes the dialog; any new recognition attempt is left to the caller.
                cancelDialog();
            }
        });
        mTitleTV = view.findViewById(R.id.tv_title);
        mTagIconIV = view.findViewById(R.id.iv_desc);

        return view;
    }

    private void showWidget() {
        // A null or empty title keeps the layout's own text, and the view check skips the update
        // if the layout was not built.
        if (!TextUtils.isEmpty(title) && mTitleTV != null){
            mTitleTV.setText(title);
        }

        // Types 1 and 2 both show the unsupported-question icon; any other value, e.g. 0, shows
        // the subject-support-only icon.
        if(type == 1){
            mTagIconIV.setImageResource(R.drawable.icon_camera_question_unsupport);
        }else if(type == 2){
            mTagIconIV.setImageResource(R.drawable.icon_camera_question_unsupport);
        }else {
            mTagIconIV.setImageResource(R.drawable.icon_camera_subject_support_only);
        }
    }

    @Override
    public void showDialog() {
        // Filling the widgets before the base show keeps the dialog from appearing with the
        // layout's default title and icon.
        showWidget();
        super.showDialog();
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }
}

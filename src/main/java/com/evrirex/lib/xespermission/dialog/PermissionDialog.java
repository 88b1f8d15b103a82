/*
 * Shows a permission-request dialog built on BaseAlertDialog. initDialogLayout inflates a fixed
 * layout and keeps its title, description, button and grid views in fields, and the public setters
 * write straight into those views. Callers fill in the title, message, grid column count, grid
 * adapter and button click handler. Each setter dereferences a field that initDialogLayout
 * assigns, so they depend on that method having run first.
 */
package com.evrirex.lib.xespermission.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrirex.lib.xespermission.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class PermissionDialog extends BaseAlertDialog {

    private LinearLayout mLlRoot;
    private TextView mTvTitle, mTvDesc;
    private Button mBtnNext;
    private GridView mGvPermission;

    public PermissionDialog(Context cxt, Application application, boolean isStrictParams) {
        super(cxt, application, isStrictParams);
    }

    @Override
    protected void createDialog(View dialogLayout, boolean isStrictParams) {
        // mDialogWidth is a base-class field, and assigning it before delegating puts the value 1f
        // in place while the base createDialog runs.
        mDialogWidth = 1f;
        super.createDialog(dialogLayout, isStrictParams);
    }


    @Override
    protected View initDialogLayout(int layoutId) {
        // The layoutId argument is not used: this always inflates dialog_request_permission with
        // no parent, and each view below is looked up once and kept for the setters.
        View dialogLayout = mInflater.inflate(R.layout.dialog_request_permission, null);
        mTvTitle = dialogLayout.findViewById(R.id.tv_permission_title);
        mLlRoot = dialogLayout.findViewById(R.id.ll_permission_root);
        mTvDesc = dialogLayout.findViewById(R.id.tv_permission_desc);
        mBtnNext = dialogLayout.findViewById(R.id.btn_permission_goto_settings);
        mGvPermission = dialogLayout.findViewById(R.id.gv_permission_permission);
        return dialogLayout;
    }


    /**
     * Passes the count to GridView.setNumColumns, and throws NullPointerException if mGvPermission
     * has not been assigned yet.
     */
    public void setGridViewColum(int count) {
        mGvPermission.setNumColumns(count);
    }

    public void setGridViewAdapter(ListAdapter adapter){
        mGvPermission.setAdapter(adapter);
    }

    public void setTitle(String content) {
        mTvTitle.setText(content);
    }

    public void setMsg(String content) {
        mTvDesc.setText(content);
    }


    public void setBtnOnClickListener(View.OnClickListener listener) {
        mBtnNext.setOnClickListener(listener);
    }

}

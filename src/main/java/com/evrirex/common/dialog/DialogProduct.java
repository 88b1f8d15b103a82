/*
 * Dialog themed with CommonDialogStyle whose layout resource is set beforehand and applied in
 * onCreate on a transparent window background.
 */
package com.evrirex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.evrirex.parentsmeeting.base.R;

public class DialogProduct extends Dialog {

    private int layoutId;

    DialogProduct(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses whatever layoutId holds when onCreate runs, so setMyContentView must be called
        // before the first show.
        setContentView(getContentView());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private int getContentView() {
        return layoutId;
    }

    public void setMyContentView(int layoutID) {
        layoutId = layoutID;
    }
}

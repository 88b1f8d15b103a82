/*
 * Reuses ConfirmAlertDialog's layout but, after the base class inflates it, sets the title text to
 * 17dp and the message text to 13dp.
 */
package com.elbevio.ubiqask.modules.dialog;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evrirex.ui.component.R;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

public class ConfirmAlertDialog2 extends ConfirmAlertDialog {
    /**
     * The int argument is passed to the base constructor unchanged.
     */
    public ConfirmAlertDialog2(Context context, Application application, boolean isCanceledOnTouchOutside, int instance) {
        super(context, application, isCanceledOnTouchOutside, instance);
    }

    public ConfirmAlertDialog2(Context context, Application application, boolean isCanceledOnTouchOutside) {
        super(context, application, isCanceledOnTouchOutside);
    }

    @Override
    protected View initLayout() {
        // The base layout must contain both ids, because the found views are used with no null
        // check.
        View view = super.initLayout();
        TextView tvTitle = view.findViewById(R.id.tv_vcdialog_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        TextView tvMsg = view.findViewById(R.id.tv_vcdialog_message);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        return view;
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    protected View initDialogLayout(int dialogType) {
        return super.initDialogLayout(dialogType);
    }
}

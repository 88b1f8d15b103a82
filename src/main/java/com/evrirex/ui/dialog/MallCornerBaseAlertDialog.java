/*
 * Abstract base for dialogs whose subclass supplies the content view through
 * initDialogLayout(isFloat). Only the constructor taking isFloat builds the dialog itself by
 * passing that view to createDialog; the others just forward to BaseAlertDialog.
 */
package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;

public abstract class MallCornerBaseAlertDialog extends BaseAlertDialog {

    public MallCornerBaseAlertDialog(Context context, Application application, boolean isTouchClose, int windowType) {
        super(context, application, isTouchClose, windowType);
    }

    public MallCornerBaseAlertDialog(Context context, Application application, boolean isTouchClose) {
        super(context, application, isTouchClose);
    }

    public MallCornerBaseAlertDialog() {
    }

    public MallCornerBaseAlertDialog(Context context, Application application, boolean isTouchClose, boolean isFloat) {
        super(context, application, isTouchClose);
        // initDialogLayout runs inside this constructor, before the subclass's field initializers,
        // so it must not depend on them.
        createDialog(initDialogLayout(isFloat), isTouchClose);
    }

    protected abstract View initDialogLayout(boolean isFloat);
}

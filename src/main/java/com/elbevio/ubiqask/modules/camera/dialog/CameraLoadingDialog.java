/*
 * Shows a transparent, untitled loading dialog that plays a looping PAG animation from the app's
 * assets. showLoading shows the dialog and starts the animation; cancelLoading stops it and
 * dismisses the dialog. Both return early when the host Activity is gone, since showing or
 * dismissing a dialog over a destroyed window can throw.
 */
package com.elbevio.ubiqask.modules.camera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CameraLoadingDialog extends Dialog {
    private PAGFile pagFile = null;
    private PAGView pagView = null;

    public CameraLoadingDialog(Context context) {
        super(context);
    }

    public CameraLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CameraLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it precedes it here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An application window type keeps the dialog tied to the host Activity's window token.
        getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION;
        setContentView(R.layout.dialog_camera_loading);
    }

    public void showLoading() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // A finishing or destroyed Activity has no usable window to show a dialog on.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if(!isShowing()){
            // show must come first: Dialog.onCreate, which sets the content view, runs on the
            // first show, and findViewById below depends on it.
            show();
        }
        setCancelable(false);
        // The animation file is loaded again on every call.
        pagFile = PAGFile.Load(getContext().getAssets(), "pag/camera_loading.pag");
        pagView = findViewById(R.id.pag);
        pagView.setComposition(pagFile);
        // A repeat count of 0 makes the PAG view loop until it is stopped.
        pagView.setRepeatCount(0);
        pagView.play();
    }

    public void cancelLoading() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // Only a destroyed Activity is skipped, so dismissal still happens while the Activity
            // is finishing.
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (pagFile != null && pagView != null) {
            pagView.stop();
            // Clearing the file makes a second cancel skip the stop call.
            pagFile = null;
        }
        if (isShowing()) {
            dismiss();
        }
    }
}

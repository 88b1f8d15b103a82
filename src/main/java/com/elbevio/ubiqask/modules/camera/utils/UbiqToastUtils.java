/*
 * Shows a centered toast built from a custom layout, with the message placed in its text view.
 */
package com.elbevio.ubiqask.modules.camera.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.ubiqask.modules.metahome.R;

public class UbiqToastUtils {

    public static void showToast(Context mContext , String msg, int duration, int xOffset, int yOffset) {
        Toast toast = new Toast(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.common_center_toast_layout, null);
        TextView tv = toastView.findViewById(R.id.tv_common_toast);
        tv.setText(msg);
        toast.setView(toastView);
        // The offsets shift the toast away from the screen center.
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        int t;
        // Duration is a flag rather than a Toast constant: 0 gives LENGTH_SHORT and any other
        // value LENGTH_LONG.
        if (duration == 0) {
            t = Toast.LENGTH_SHORT;
        } else {
            t = Toast.LENGTH_LONG;
        }
        toast.setDuration(t);
        toast.show();
    }

}

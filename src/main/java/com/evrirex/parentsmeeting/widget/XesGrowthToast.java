/*
 * Static helpers that show custom toasts with a Lottie animation, each posting its work to the
 * main thread through AppMainHandler. Both share the toast2 field inherited from XesToastUtils,
 * creating it on first use and giving it a freshly inflated view every time. showGrowthToast shows
 * optional text centered. showGrowthStyle2Toast reads a score from a JSON string and shows nothing
 * unless getScore yields text.
 */
package com.evrirex.parentsmeeting.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.base.R;

import org.json.JSONObject;

public class XesGrowthToast extends XesToastUtils {

    public static void showGrowthToast(final String tvStr) {
        // Posting lets callers use this from any thread, while the Toast and its views are built
        // on the main thread.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (toast2 == null) {
                    toast2 = new Toast(BaseApplication.getContext());
                }
                View inflate = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.layout_common_growth_toast, null);
                LottieAnimationView lavCommonOval = inflate.findViewById(R.id.lav_common_toast_lottie_back);
                FrameLayout flCommonToast = (FrameLayout) inflate.findViewById(R.id.fl_toast);
                TextView tvCommonToast = (TextView) inflate.findViewById(R.id.tv_toast);
                // Null or empty text hides the text frame, so only the animation is shown.
                if (TextUtils.isEmpty(tvStr)) {
                    flCommonToast.setVisibility(View.GONE);
                } else {
                    flCommonToast.setVisibility(View.VISIBLE);
                    tvCommonToast.setText(tvStr);
                }
                toast2.setView(inflate);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.setDuration(Toast.LENGTH_SHORT);
                toast2.show();
                // The animation is loaded by asset path and started after show(), on the view now
                // attached to the toast.
                lavCommonOval.setAnimation("xtoast/toast.json");
                lavCommonOval.playAnimation();
            }
        });

    }

    public static void showGrowthStyle2Toast(final String content, final boolean mIsFullScreen) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String score = getScore(content);
                // No score means no toast: the shared toast is left untouched and nothing is
                // shown.
                if (TextUtils.isEmpty(score)) {
                    return;
                }
                if (toast2 == null) {
                    toast2 = new Toast(BaseApplication.getContext());
                }
                View inflate = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.layout_common_growth_style2_toast, null);
                LottieAnimationView lavCommonOval = inflate.findViewById(R.id.lav_common_toast_lottie_back);
                TextView tvCommonToast = inflate.findViewById(R.id.tv_common_growth_style2);
                tvCommonToast.setText(score);
                toast2.setView(inflate);
                // FILL gravity stretches the toast view across the screen, unlike the centered
                // first style.
                toast2.setGravity(Gravity.FILL, 0, 0);
                toast2.setDuration(Toast.LENGTH_SHORT);
                toast2.show();
                lavCommonOval.clearAnimation();
                if (mIsFullScreen) {
                    lavCommonOval.setAnimation("xtoast/full_toast.json");
                } else {
                    lavCommonOval.setAnimation("xtoast/toast.json");
                }
                lavCommonOval.playAnimation();
            }
        });
    }


    /**
     * Turns {"data":{"score":"5"}} into "+5学思力". A missing, empty or "0" score gives "". Invalid
     * JSON, or a missing data object (which leaves dataObject null), throws inside the try and
     * also gives "".
     */
    private static String getScore(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            String scoreStr = dataObject.optString("score");
            if (!TextUtils.isEmpty(scoreStr) && !"0".equals(scoreStr)) {
                return "+" + scoreStr + "学思力";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }
}

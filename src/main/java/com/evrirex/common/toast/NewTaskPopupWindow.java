/*
 * Builds a new-task popup from a NewTaskSnackbarEntity and shows it through BlurPopupWindow. The
 * constructor inflates and fills the view, so it is ready before show() is called. show() builds
 * the popup, positions it and closes it after five seconds. Any dismissal cancels that timer and
 * calls the caller's OnDismissListener. The reward button opens the entity's redirect URL in the
 * browser module and closes the popup.
 */
package com.evrirex.common.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.toast.entity.NewTaskSnackbarEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;

public class NewTaskPopupWindow {
    BlurPopupWindow.Builder mPopup;
    Runnable mRunnable;
    protected View mView;
    public Context mContext;
    OnDismissListener mOnDismissListener;
    private NewTaskSnackbarEntity mEntity;
    private TextView mTvReward;
    private TextView mTvLevel;
    private TextView mTvGetReward;

    public NewTaskPopupWindow(Context context, NewTaskSnackbarEntity entity,
                              OnDismissListener onDismissListener) {
        this.mContext = context;
        this.mOnDismissListener = onDismissListener;
        this.mEntity = entity;
        initView();
        initData();
    }

    /**
     * Casts mContext to Activity, so show() throws ClassCastException for a non-Activity context.
     * margin is in dp and is used as both the bottom margin and the location offset.
     */
    public void show(View view, Context newAppContext, int gravity, int margin) {
        if (newAppContext != null) {
            mPopup = new BlurPopupWindow.Builder(newAppContext, (Activity) mContext);
        } else {
            mPopup = new BlurPopupWindow.Builder((Activity) mContext);

        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = XesDensityUtils.dp2px(margin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mPopup.setShowAtLocationType(gravity, XesDensityUtils.dp2px(margin))
                .setContentView(mView)
                .setAlphaColor(mContext.getResources().getColor(R.color.transparent))
                .setLayoutParams(layoutParams)
                .show(view);
        // Closes the popup after 5000 ms; the dismiss listener below removes it, so a manual
        // dismiss leaves no pending close.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        };
        mView.postDelayed(mRunnable, 5000);
        mPopup.setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                if (mView != null) {
                    mView.removeCallbacks(mRunnable);
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });

    }

    private void initView() {
        mView = View.inflate(mContext, R.layout.pop_new_task_snackbar, null);
        mTvReward = mView.findViewById(R.id.tv_common_new_task_reward);
        mTvLevel = mView.findViewById(R.id.tv_common_new_task_level);
        mTvGetReward = mView.findViewById(R.id.tv_common_new_task_get_reward);
    }

    /**
     * With a null entity the view keeps its inflated defaults and no click listeners are set.
     */
    private void initData() {
        if (mEntity != null) {
            // Built only when both parts are non-empty: the text at 14 dp and the value at 16 dp,
            // converted to px because AbsoluteSizeSpan takes pixels here.
            if (!TextUtils.isEmpty(mEntity.getRewardText()) && !TextUtils.isEmpty(mEntity.getRewardValue())) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                String text = mEntity.getRewardText();
                SpannableString textSpannable = new SpannableString(text);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(XesDensityUtils.dp2px(14));//单位是px
                textSpannable.setSpan(absoluteSizeSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                stringBuilder.append(textSpannable);
                String value = mEntity.getRewardValue();
                AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(XesDensityUtils.dp2px(16));//单位是px
                SpannableString valueSpannable = new SpannableString(value);
                valueSpannable.setSpan(absoluteSizeSpan1, 0, value.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                stringBuilder.append(valueSpannable);
                mTvReward.setText(stringBuilder);
                // Vertical gradient spanning one text-size height from the top, clamped beyond it;
                // set on the paint, so it colors every glyph in the reward line.
                LinearGradient fadeColor = new LinearGradient(0, 0, 0,
                        mTvReward.getPaint().getTextSize(), Color.parseColor("#FFEDBD67"),
                        Color.parseColor("#FFFFDA9A"),
                        Shader.TileMode.CLAMP);
                mTvReward.getPaint().setShader(fadeColor);
                mTvReward.invalidate();
            }
            mTvLevel.setText(mEntity.getLevelText());
            String url = mEntity.getRedirect();
            // The root view's click only records the tap for analytics.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The get-reward button is shown only when a redirect URL exists.
            if (!TextUtils.isEmpty(url)) {
                mTvGetReward.setVisibility(View.VISIBLE);
                mTvGetReward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The browser opens only from an Activity context, but the popup closes
                        // either way.
                        if (mContext instanceof Activity) {
                            startBrowser((Activity) mContext, url);
                        }
                        if (mPopup != null) {
                            mPopup.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                mTvGetReward.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Public, so code outside this class can implement it.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 普通跳转
     */
    public static void startBrowser(Context activity, String url) {
        // Passes the URL and a token flag set to true to the router's browser module.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("token", true);
        EvriRexRouter.startModule(activity, "/module/Browser", bundle);

    }
}

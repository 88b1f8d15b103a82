/*
 * Builds the shared merge-confirm page from a layout and fills it from the token response's
 * merge_info. It shows the phone, an optional email, and one tip row per highlighted line and then
 * per fixed line. Taps on the accept toggle, the cancel text and the confirm button each go to an
 * abstract hook that subclasses implement. The protected views are exposed so subclasses can
 * switch loading, success and enabled states. It also provides a spring interpolator used for a
 * shake animation.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.util.TalAccBury;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.CircleImageView;

public abstract class TalAccMergeAbstractConfirm implements TalAccOnTochListener{
    protected Context mContext;

    protected TextView tvCancel;
    protected View vAcceptBtn;
    protected View vAcceptIcon;
    protected FrameLayout flConfirm;
    protected View mLoadingView;
    protected View vConfirmSuccess;

    private View mView;
    private TextView tvTitle;
    private TextView tvPhone;
    private TextView tvEmail;
    protected TalAccResp.TokenResp mInfo;
    private String mPvKey;

    private LinearLayout llTips;
    private TextView tvComfirm;

    /**
     * initView must run before initData, since initData writes into the views that initView looks
     * up. Both run before any subclass constructor body, so subclass fields are still unset here;
     * the hooks only run later, on clicks.
     */
    public TalAccMergeAbstractConfirm(Context context, TalAccResp.TokenResp info, String pvKey) {
        mContext = context;
        mInfo = info;
        mPvKey = pvKey;
        initView();
        initData();
    }

    private void initView() {
        mView = View.inflate(mContext, R.layout.tal_acc_page_merge_confirm, null);

        tvTitle = (TextView) mView.findViewById(R.id.tv_page_acc_merge_title);
        tvCancel = (TextView) mView.findViewById(R.id.tv_page_acc_merge_cancel);
        tvPhone = (TextView) mView.findViewById(R.id.tv_page_acc_merge_phone);
        tvEmail = (TextView) mView.findViewById(R.id.tv_page_acc_merge_email);
        vAcceptBtn = mView.findViewById(R.id.ll_page_acc_merge_accept);
        vAcceptIcon = mView.findViewById(R.id.iv_page_acc_merge_accept);
        flConfirm = (FrameLayout) mView.findViewById(R.id.fl_page_acc_merge_confirm);
        mLoadingView = mView.findViewById(R.id.loading_page_acc_merge_confirm);
        vConfirmSuccess = mView.findViewById(R.id.iv_page_acc_merge_confirm_success);
        llTips = (LinearLayout) mView.findViewById(R.id.ll_page_acc_merge_tips);
        tvComfirm = (TextView) mView.findViewById(R.id.tv_confirm);

        // mInfo.btnContent is read here, so callers set it before constructing the page.
        flConfirm.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(mInfo.color, mInfo.radius));
        tvComfirm.setText(mInfo.btnContent);
        // Registers a page-view event under mPvKey for this page.
        TalAccBury.pv(mView, new TalAccBury.PvInfo(mPvKey, "合并页"));
        initListener();
    }

    private void initListener() {
        vAcceptBtn.setOnClickListener(new View.OnClickListener() {
            // Each listener runs the subclass hook before the click tracking.
            @Override
            public void onClick(View v) {
                clickAccept();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        flConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirm();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        TalAccLoggerFactory.getLogger("TalFusion").d("类内容:" + mInfo.toString());
        tvTitle.setText(mInfo.title);
        // merge_info and plat_info are dereferenced directly, so they must be non-null. The phone
        // is always shown, while the email row is hidden when the email is null or empty.
        tvPhone.setText(mInfo.merge_info.plat_info.phone);
        if (!TextUtils.isEmpty(mInfo.merge_info.plat_info.email)) {
            tvEmail.setText(mInfo.merge_info.plat_info.email);
            tvEmail.setVisibility(View.VISIBLE);
        } else {
            tvEmail.setVisibility(View.GONE);
        }
        // Null texts, or null lists within it, just add no rows. Highlighted lines come before
        // fixed ones, each with a 5dp top margin.
        if (null != mInfo.merge_info.texts) {
            if (null != mInfo.merge_info.texts.highlight) {
                for (String item : mInfo.merge_info.texts.highlight) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = TalDeviceUtils.Dp2Px(mContext, 5);
                    llTips.addView(getTipView(item, true), params);
                }
            }

            if (null != mInfo.merge_info.texts.fixed) {
                for (String item : mInfo.merge_info.texts.fixed) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = TalDeviceUtils.Dp2Px(mContext, 5);
                    llTips.addView(getTipView(item, false), params);
                }
            }
        }
    }

    /**
     * 回弹动画插值器
     */
    public class SpringScaleInterpolator implements Interpolator {
        private float factor;

        public SpringScaleInterpolator(float factor) {
            this.factor = factor;
        }

        public float getInterpolation(float input) {
            return (float) (Math.pow(2, -10 * input) *
                    Math.sin((input - factor / 4) * (2 * Math.PI) / factor));
        }
    }

    public View getView() {
        return mView;
    }

    /**
     * Builds one tip row: a round dot, a 6dp gap, and 12dp text. A highlighted row uses one color
     * for both dot and text, while a fixed row uses two separate grey tones.
     */
    private View getTipView(String text, boolean isHighlight) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        CircleImageView iv = new CircleImageView(mContext);
        int textColor;
        int ivColor;
        if (isHighlight) {
            textColor = Color.parseColor("#F08D00");
            ivColor = Color.parseColor("#F08D00");
        } else {
            textColor = Color.parseColor("#858C96");
            ivColor = Color.parseColor("#ADB4BE");
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(ivColor);
        iv.setBackgroundDrawable(drawable);

        TextView tv = new TextView(mContext);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setText(text);

        int dp4 = TalDeviceUtils.Dp2Px(mContext, 4);
        // A 4dp × 4dp box with an OVAL background draws as a circle.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp4, dp4);
        params.rightMargin = TalDeviceUtils.Dp2Px(mContext, 6);
        ll.addView(iv, params);
        ll.addView(tv);

        return ll;
    }

    /**
     * Called on every tap of the accept area; subclasses keep the agreed state themselves.
     */
    protected abstract void clickAccept();

    protected abstract void clickCancel();

    protected abstract void clickConfirm();


}

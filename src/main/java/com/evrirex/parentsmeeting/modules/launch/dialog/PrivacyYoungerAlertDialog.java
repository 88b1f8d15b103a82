/*
 * Runs a two-stage age check in the privacy flow. With flag 0 it asks, with yes and no buttons,
 * whether the user is at least 14. With flag 1 it shows the children's privacy message, links the
 * rules title to the children agreement, and offers parent consent or exiting the app. Each button
 * press reports the current flag to the PrivacyDialogClickListener, which decides what comes next.
 * setFlag writes to the text views, so initDialogLayout must have created them first.
 */
package com.evrirex.parentsmeeting.modules.launch.dialog;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyDialogClickListener;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 未成年人隐私政策dialog
 */
public class PrivacyYoungerAlertDialog extends BaseAlertDialog{

    /**
     * 关闭  同意
     */
    TextView vPrivacyVerify;
    /**
     * The cancel button, labelled no in the age stage and exit in the consent stage.
     */
    TextView vPrivacyCancel;

    /**
     * Must be set before any button is pressed, since both click handlers call it without a null
     * check.
     */
    PrivacyDialogClickListener listener;

    /**
     * 弹框消息对象
     */
    TextView tvMessage;

    // 1 儿童信息弹框
    int flag = 0;

    ShareDataManager mShareDataManager;

    public PrivacyYoungerAlertDialog(Activity context, Application activity, boolean isTouchOutside
            , ShareDataManager shareDataManager) {
        super(context, activity, isTouchOutside);
        mShareDataManager = shareDataManager;
    }


    public PrivacyDialogClickListener getListener() {
        return listener;
    }

    public void setListener(PrivacyDialogClickListener listener) {
        this.listener = listener;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Stores the flag before changing the text, because the click handlers read the field when
     * pressed and so follow the newly shown stage.
     */
    public void setFlag(int flag) {
        this.flag = flag;
        if(flag == 1){
            setPriConfirm();
        }else{
            vPrivacyVerify.setText("是");
            vPrivacyCancel.setText("否");
            tvMessage.setText(SDKInfo.appName + "重视未成年人的信息保护，平台会基于个人信息保护政策加密存储和保护未成年人信息，请确认您是否已满14岁。");
        }
    }


    private void setPriConfirm(){
        vPrivacyVerify.setText("家长同意");
        vPrivacyCancel.setText("退出APP");
        String youngerPolicy = XesPrivacyConfig.XES_PRIVACY_YOUNGER_MESSAGE;
        SpannableString spanString = new SpannableString(youngerPolicy);
        String YOUNGER_POLICY = "《儿童个人信息保护规则》";
        // The link is added only when the title is found after the first character. For example, a
        // title at index 20 gets a span from 20 to 32, since the title is 12 characters long.
        int startCopyright = youngerPolicy.indexOf(YOUNGER_POLICY);
        if (startCopyright > 0) {
            spanString.setSpan(new PrivacyCustomSpan((Activity) mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the linked title opens the children agreement through VipPrivacy,
                    // using the dialog's context as the activity.
                    VipPrivacy.checkUserPrivacyFile(VipPrivacy.getChildrenAgreement(false), (Activity) mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, mContext.getResources().getColor(R.color.COLOR_2D6EFF)),
                    startCopyright,
                    startCopyright + YOUNGER_POLICY.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMessage.setText(spanString);
    }

    @Override
    protected View initDialogLayout(int layout) {
        View view = mInflater.inflate(R.layout.layout_home_privacy_younger_policy, null);
        vPrivacyVerify = view.findViewById(R.id.rl_splash_seconde_privacy_verify);
        vPrivacyCancel = view.findViewById(R.id.rl_splash_second_privacy_cancel);
        tvMessage = view.findViewById(R.id.tv_privacy_younger_message);
        // LinkMovementMethod is what lets the clickable span receive taps. The white highlight
        // color sets how the tapped link is shown.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setHighlightColor(Color.parseColor("#ffffff"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        vPrivacyVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stages close the dialog on this button. The listener then receives the flag
                // so it can tell which question was answered.
                if (flag == 0) {
                    setYoungerVerify();
                } else {
                    setYoungerCancel();
                }
                listener.onConfirm(flag);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vPrivacyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the consent stage, exit leaves the dialog open and only the listener reacts.
                // In the age stage, no closes the dialog as well.
                if (flag == 0) {
                    setYoungerCancel();
                }
                listener.onCancel(flag);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * setYoungerVerify and setYoungerCancel each simply cancel the dialog.
     */
    private void setYoungerVerify() {
        cancelDialog();
    }

    private void setYoungerCancel() {
        cancelDialog();
    }
}

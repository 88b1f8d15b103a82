/*
 * Shows the updated privacy agreement as a blocking screen and records the user's consent. The
 * message text gets three tappable red spans, which open the user agreement, the
 * personal-information policy and the children's rules through VipPrivacy. Accepting opens a
 * children's-privacy dialog with flag 0. Declining it reopens the dialog with flag 1, and
 * declining that one exits the app; confirming either dialog writes the consent values and closes
 * the screen. Cancel exits the app, and the back key only sends the task to the background, so the
 * screen can't be skipped.
 */
package com.evrirex.parentsmeeting.modules.launch.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.listener.LinkMovementClickMethod;
import com.evrirex.parentsmeeting.modules.launch.R;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.dialog.PrivacyYoungerAlertDialog;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyDialogClickListener;

import java.util.List;

/**
 * 静态更新页面·
 */

public class PrivacyActivity extends XesBaseActivity {
    /**
     * Holds the dialog currently shown; the second-chance dialog replaces the first one in this
     * field.
     */
    PrivacyYoungerAlertDialog youngDialog;
    /**
     * 儿童隐私弹框的监听
     */
    public PrivacyDialogClickListener youngerListener = new PrivacyDialogClickListener() {
        @Override
        public void onConfirm(int flag) {
            initPrivacyData();
        }

        @Override
        public void onCancel(int flag) {
            // Flag 0 marks the first dialog, so the first refusal gets one more chance; a refusal
            // on the flag-1 dialog closes the app.
            if (flag == 0) {
                showYoungDialogSecond();
            } else {
                exitApp();
            }

        }
    };
    /**
     * For dialogs where only refusal matters: cancel exits the app and confirm does nothing.
     */
    public PrivacyDialogClickListener listener = new PrivacyDialogClickListener() {
        @Override
        public void onConfirm(int flag) {

        }

        @Override
        public void onCancel(int flag) {
            exitApp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        XesBusinessUtils.setSteep(this, true);
        initPrivacy();
    }

    private void initPrivacy() {
        TextView titleView = (TextView) findViewById(R.id.tv_xes_common_privacy_title);
        titleView.setText("用户隐私协议更新");
        View verify = findViewById(R.id.rl_splash_privacy_verify);
        View cancel = findViewById(R.id.rl_splash_privacy_cancel);
        TextView msgTxt = (TextView) findViewById(R.id.tv_spash_privacy_message);
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Both placeholders in the template receive the app name.
        String contentMsg = String.format(getResources().getString(R.string.string_privacy_content), SDKInfo.appName, SDKInfo.appName);
        SpannableString userSpannableString = new SpannableString(contentMsg);
        String userPrivacyPolicyStr = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
        int index = contentMsg.indexOf(userPrivacyPolicyStr);
        // indexOf gives -1 when the title is absent. This check also skips a title at position 0,
        // so a span is added only for a match after the first character.
        if (index > 0) {
            int end = index + userPrivacyPolicyStr.length();
            userSpannableString.setSpan(
                    new PrivacyCustomSpan(PrivacyActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each link goes through VipPrivacy, which opens the in-app page when
                            // offline and an external viewer otherwise; the analytics call then
                            // records the tap.
                            VipPrivacy.checkUserPrivacyFile(AppBaseInfo.getUserAgreement(false), PrivacyActivity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, getResources().getColor(R.color.COLOR_E02727)),
                    index,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String privacyStr = "《用户个人信息保护政策》";
        int privacyIndex = contentMsg.indexOf(privacyStr);
        if (privacyIndex > 0) {
            // This title is ten characters plus two brackets, so the span ends 12 past its start.
            // For example, a start of 20 gives an end of 32.
            int end = privacyIndex + 12;
            userSpannableString.setSpan(
                    new PrivacyCustomSpan(PrivacyActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipPrivacy.checkUserPrivacyFile(AppBaseInfo.getPrivacyHtml(false), PrivacyActivity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, getResources().getColor(R.color.COLOR_E02727)),
                    privacyIndex,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String childAgeStr = "《儿童个人信息保护规则》";
        int childIndex = contentMsg.indexOf(childAgeStr);
        if (childIndex > 0) {
            // Same 12-character length as the policy title: ten characters inside the two
            // brackets.
            int end = childIndex + 12;
            userSpannableString.setSpan(
                    new PrivacyCustomSpan(PrivacyActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipPrivacy.checkUserPrivacyFile(AppBaseInfo.getChildrenAgreement(false), PrivacyActivity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_E02727)),
                    childIndex,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        msgTxt.setText(userSpannableString);
        // Without this movement method the spans would not react to taps.
        msgTxt.setMovementMethod(LinkMovementClickMethod.getInstance());
        msgTxt.setHighlightColor(Color.parseColor("#ffffff"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYoungDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initPrivacyData() {
        // Records that the agreement was accepted, then stores the configuration value read under
        // the app's privacy key, and only after that closes the screen.
        mShareDataManager.put("sp_has_privacy_show_click_2", 2, 2);
        String appId = PzcenterBll.getInstance().getConfigure(AppBaseInfo.getPrivacyKey());
        mShareDataManager.put("xes_app_common_privacy_alert_flag", appId, 2);
        finish();
    }

    private void showYoungDialog() {
        youngDialog = new PrivacyYoungerAlertDialog(this, mBaseApplication.getApplication(), false, mShareDataManager);
        youngDialog.setListener(youngerListener);
        // Flag 0 is what youngerListener checks to offer a second dialog on refusal.
        youngDialog.setFlag(0);
        youngDialog.showDialog();
    }

    private void showYoungDialogSecond() {
        youngDialog = new PrivacyYoungerAlertDialog(this, mBaseApplication.getApplication(), false, mShareDataManager);
        youngDialog.setFlag(1);
        youngDialog.setListener(youngerListener);
        youngDialog.showDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // There is no action check, so both the down and the up event of Back are consumed. The
        // task goes to the background instead of this screen closing, and if that throws, the
        // process is killed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitApp() {
        try {
            // Every activity the application tracks is finished, then this one. If anything
            // throws, the stack trace is printed and the process exits.
            List<Activity> allActivities = BaseApplication.getInstance().getListActivity();
            if (null != allActivities) {
                for (int i = 0; i < allActivities.size(); i++) {
                    Activity activity = (Activity) allActivities.get(i);
                    if (null != activity) {
                        activity.finish();
                    }
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Runs a phone-number and SMS-code login screen, with tappable links to the user agreement and
 * privacy policies and a looping greeting animation. Validity callbacks from the phone input and
 * the code layout decide when the code button and the login button are enabled. Taps go to a
 * FastLoginPersenterImpl only when the agreement button is selected. The presenter reports back
 * through the FastLoginView methods, which hide the host's loading state and show toasts or status
 * dialogs. The host must call setLoginView; sourceUrl and onlyClose are read when login is tapped,
 * so they can be set at any time before that.
 */
package com.evrirex.parentsmeeting.module.metalogin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.aidia.WebDomainUtils;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.metalogin.config.Constant;
import com.evrirex.parentsmeeting.module.metalogin.persenter.FastLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.persenter.impl.FastLoginPersenterImpl;
import com.evrirex.parentsmeeting.module.metalogin.view.FastLoginView;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.libpag.PAGView;

/**
 * 快捷登录页面。
 */

public class FastLoginFragment extends XesBaseFragment implements FastLoginView, PhoneInputEdit.PhoneInputValidCallback {
    private PAGView mPagView;
    private PhoneInputEdit mPhoneInputEdit;
    private TextView mUserAgumentTv;
    private ImageView mAgreementBtn;
    private LogInTextView mLoginBtn;
    private AuthCodeLayout mAutoCodeLayout;
    private ScrollView mScroll;
    private ImageView ivClose;
    private View mContentView;
    /**
     * Host screen that owns the keyboard, loading indicator and status dialogs; every call on it
     * is null-guarded, so without it the page still logs in but shows no loading or dialogs.
     */
    private LoginView mLoginView;
    private FastLoginPersenter mFastLoginPersenter;
    /**
     * Passed unchanged to both login calls; stays null unless setSourceUrl is called.
     */
    private String sourceUrl;
    private View mZanweiView;
    /**
     * Initial agreement state, applied to the button in init; later taps on the button change only
     * the button's selected state, which is what the click handlers check.
     */
    private boolean checkedAgreement;
    /**
     * Holds every privacy span created in setPrivacy so onDestroy can release them.
     */
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();

    private int isTourist;

    public int getLayoutId() {
        return R.layout.layout_fast_login;
    }

    public void setLoginView(LoginView loginView) {
        mLoginView = loginView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied from a
        // container.
        mContentView = inflater.inflate(getLayoutId(), null);
        init();
        // Page-view event sent with 1 here, paired with the same call using -1 in onPause.
        XrsBury.basePvBury(null, FastLoginFragment.class.getName(), 0, 1, null);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyStatusBarInsetsPadding(view);
    }

    private void applyStatusBarInsetsPadding(@NonNull View root) {
        // Sets the top padding to the status bar height and zeroes the other sides; the insets are
        // returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(0, sys.top, 0, 0);
            return insets;
        });
        // Asks for a new insets pass so the padding is applied even if insets were already
        // dispatched before the listener was set.
        ViewCompat.requestApplyInsets(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
        // The view is null if onResume runs before init has looked it up.
        if (mPagView != null) {
            mPagView.play();
        }
    }

    @Override
    public void onPageResume() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getIntent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPagView != null) {
            mPagView.pause();
        }
        XrsBury.basePvBury(null, FastLoginFragment.class.getName(), 0, -1, null);
    }

    /**
     * The order matters: findViews must run first because every later step uses the view fields,
     * and setCheckedAgreement must follow it so a flag set before the view existed reaches the
     * button.
     */
    public void init() {
        SensorsDataUtils.trackByShow("imp_loginPage");
        findViews();
        initListener();
        initInputEdit();
        settingUserAgument();
        setCachePhoneCodeAndNumber();
        setCheckedAgreement(checkedAgreement);
        initPagClawLoginHi();
    }

    private void initPagClawLoginHi() {
        if (mPagView == null) {
            return;
        }
        try {
            // setPath returns false when the asset cannot be loaded, in which case nothing plays;
            // in libpag a repeat count of 0 loops forever.
            if (mPagView.setPath("assets://pag/claw_login_hi.pag")) {
                mPagView.setRepeatCount(0);
                mPagView.play();
            }
        } catch (Throwable ignored) {
        }
    }

    public void keyBardShowOrHide(boolean showOrHide) {
    }

    private void initInputEdit() {
        mPhoneInputEdit.setValidCallback(this);
        mPhoneInputEdit.setPopuShowCallback(new PhoneInputEdit.PopuShowCallback() {
            @Override
            public void onShow(boolean hasShow) {
                if (hasShow) {
                    if (mLoginView != null) {
                        mLoginView.hildKeyboard();
                    }
                }
            }
        });
    }

    private void settingUserAgument() {
        setPrivacy();
    }

    /**
     * Each of the three titles found in the summary text gets a clickable span that opens its
     * document as a full URL. A title must start after index 0 to get a span. Each span is also
     * added to spanCache for release in onDestroy.
     */
    private void setPrivacy() {
        String summary = getResources().getString(R.string.text_fast_login_user_agreement);
        SpannableString summarySpan = new SpannableString(summary);
        String name = XesPrivacyConfig.XES_SIMPLE_PRIVACY_USER_NAME;
        int nameIndex = summary.indexOf(name);
        if (nameIndex > 0) {
            int last = nameIndex + name.length();
            PrivacyCustomSpan stdServiceSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(getFullPath(Constant.URL_USER_AGREEMENT), getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(R.color.login_button_color));
            spanCache.add(stdServiceSpan);
            summarySpan.setSpan(stdServiceSpan, nameIndex, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int prvacyIndex1 = summary.indexOf("《用户个人信息保护政策》");
        if (prvacyIndex1 > 0) {
            PrivacyCustomSpan indexPrivacySpan1 = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(getFullPath(Constant.URL_PRIVACY), getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(R.color.login_button_color));
            spanCache.add(indexPrivacySpan1);
            // 12 is the length of this bracketed title, brackets included, so the span covers the
            // whole title.
            summarySpan.setSpan(indexPrivacySpan1, prvacyIndex1, prvacyIndex1 + 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int prvacyIndex2 = summary.indexOf("《儿童个人保护规则》");
        if (prvacyIndex2 > 0) {
            PrivacyCustomSpan indexPrivacySpan2 = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(getFullPath(Constant.URL_CHILDREN_PRIVACY), getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(R.color.login_button_color));
            spanCache.add(indexPrivacySpan2);
            // 10 is the length of this bracketed title, brackets included.
            summarySpan.setSpan(indexPrivacySpan2, prvacyIndex2, prvacyIndex2 + 10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mUserAgumentTv.setText(summarySpan);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        mUserAgumentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getFullPath(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if ((WebDomainUtils.INSTANCE.getWebHost().endsWith("/")) && url.startsWith("/")) {
                url = WebDomainUtils.INSTANCE.getWebHost().substring(0, WebDomainUtils.INSTANCE.getWebHost().length() - 1) + url;
            } else {
                url = WebDomainUtils.INSTANCE.getWebHost() + url;
            }
        }
        return url;
    }

    private void setCachePhoneCodeAndNumber() {
    }

    private void initListener() {
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Closing only hides the keyboard and finishes the activity when a host view is
                // attached.
                if (mLoginView != null) {
                    mLoginView.hildKeyboard();
                    getActivity().finish();
                }
            }
        });
        mLoginBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The click event records the agreement state as "1" or "0" before the check, so
                // refused taps are counted too.
                Map<String, String> map = new HashMap<>();
                map.put("agree", (mAgreementBtn.isSelected() ? ("1") : ("0")));
                XrsBury.clickBury4id(getString(R.string.click_34_03_003), map);
                if (!mAgreementBtn.isSelected()) {
                    String text = getString(R.string.text_checked_agreement);
                    showToast(text);
                    return;
                }
                SensorsDataUtils.track("login_click");
                if (mLoginView != null) {
                    mLoginView.showLoading();
                }
                // onlyClose and sourceUrl are read at tap time, so their latest values are used.
                mFastLoginPersenter.loginByCode(mPhoneInputEdit.getPhoneCode(), mPhoneInputEdit.getPhonePrefix(),
                        mPhoneInputEdit.getPhoneNumber(), mAutoCodeLayout.getAuthCode(), sourceUrl, onlyClose);
            }
        });

        mAutoCodeLayout.setAuthCodeViewListener(new AuthCodeLayout.AuthCodeViewStateListener() {

            @Override
            public void onClick(View v) {
                if (!mAgreementBtn.isSelected()) {
                    String text = getString(R.string.text_checked_agreement);
                    showToast(text);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The countdown starts before the request; sendSmsFailure cancels it if sending
                // fails.
                mAutoCodeLayout.startCountDow();
                mFastLoginPersenter.getAutoCode(mPhoneInputEdit.getPhonePrefix(), mPhoneInputEdit.getPhoneNumber());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void onInputCodeChange(boolean hasInput) {
                // Typing a code enables login only if the phone is also valid, and clearing the
                // code always disables it; onValid handles the reverse case when the phone
                // changes.
                if (hasInput) {
                    if (mPhoneInputEdit.isValid()) {
                        mLoginBtn.setEnabled(true);
                    }
                } else {
                    mLoginBtn.setEnabled(false);
                }
            }
        });

        // Login starts disabled until both the phone and the code report valid.
        mLoginBtn.setEnabled(false);
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mLoginView != null) {
                    mLoginView.hildKeyboard();
                }
                // Returning false lets the ScrollView still handle the touch after the keyboard is
                // hidden.
                return false;
            }
        });

        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state acts as the agreement flag read by both the login and code
                // handlers.
                mAgreementBtn.setSelected(!mAgreementBtn.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void findViews() {
        // The presenter is created here because findViews runs first in init, before any listener
        // can use it.
        mFastLoginPersenter = new FastLoginPersenterImpl(mContext, this);
        ivClose = mContentView.findViewById(R.id.ivClose);
        mPagView = mContentView.findViewById(R.id.pagView);
        mPhoneInputEdit = mContentView.findViewById(R.id.fast_login_phone_input);
        mUserAgumentTv = mContentView.findViewById(R.id.fast_login_user_agreement);
        mLoginBtn = mContentView.findViewById(R.id.fast_login_btn);
        mAutoCodeLayout = mContentView.findViewById(R.id.fast_login_auto_code);
        mScroll = mContentView.findViewById(R.id.fast_login_scroll);
        mAgreementBtn = mContentView.findViewById(R.id.fast_login_agreement_btn);
    }

    @Override
    public void onValid(boolean isValid) {
        if (isValid) {
            mAutoCodeLayout.enableAuthCodeView();
        } else {
            mAutoCodeLayout.disAbleAuthCodeView();
        }

        if (isValid && mAutoCodeLayout.isValid()) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

    @Override
    public void showToast(String msg) {
        XesToastUtils.showToast(msg);
    }

    @Override
    public void sendSmsSuccess() {

    }

    @Override
    public void sendSmsFailure(int errorNo, String failureMsg) {
        // Stops the countdown started on the code tap so the user can request again.
        mAutoCodeLayout.cancelCountDown();
    }

    @Override
    public void loginSuccess(String userId) {
        if (mLoginView != null) {
            mLoginView.dismissLoading();
        }
    }

    @Override
    public void loginFailure(String failureMsg) {
        if (mLoginView != null) {
            mLoginView.dismissLoading();
        }
        if (!TextUtils.isEmpty(failureMsg)) {
            showToast(failureMsg);
        }
    }

    @Override
    public void loginErrorOrWarning(int errorType, String errorMsg, String loginCode, String phoneCode, String userName) {
        if (mLoginView != null) {
            mLoginView.dismissLoading();
            mLoginView.showLoginStatusDialog(errorType, errorMsg, new LoginStatusCallback() {
                @Override
                public void onFinish() {
                    mLoginView.showLoading();
                    mFastLoginPersenter.loginBywx(loginCode, phoneCode, sourceUrl, userName, false);
                }
            });
        }
    }

    @Override
    public void loginErrorOrWarning(int errorType, String errorMsg) {
        if (mLoginView != null) {
            mLoginView.dismissLoading();
            // With a null callback, the dialog here offers no retry.
            mLoginView.showLoginStatusDialog(errorType, errorMsg, null);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the text detaches the spans from the view before each one is released.
        mUserAgumentTv.setText("");
        // The cache is filled once per view creation, so clearing it keeps spans from being
        // released twice.
        if (XesEmptyUtils.isNotEmpty(spanCache)) {
            for (PrivacyCustomSpan span : spanCache) {
                if (span != null) {
                    span.release();
                }
            }
            spanCache.clear();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (mLoginView != null) {
            mLoginView.loginFinish();
        }
    }

    /**
     * Safe to call before the view exists: the flag is stored and init applies it after findViews.
     */
    public void setCheckedAgreement(boolean flag) {
        checkedAgreement = flag;
        if (mAgreementBtn != null) {
            mAgreementBtn.setSelected(flag);
        }
    }

    public void setIsTourist(int isTourist) {
        this.isTourist = isTourist;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Scrolls the content to its bottom after a 100 ms delay. The offset is the child's measured
     * height minus the ScrollView's height, clamped at 0. For example, 1800 minus 1200 scrolls to
     * 600, while 900 minus 1200 gives -300, which becomes 0.
     */
    public void fullScroll() {
        if (mScroll == null) {
            return;
        }
        mScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = mScroll.getChildAt(0);
                if (mScroll == null || view == null) {
                    return;
                }
                int offset = view.getMeasuredHeight() - mScroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                mScroll.smoothScrollTo(0, offset);
            }
        }, 100);
    }

    /**
     * Passed as the last argument of loginByCode; false unless setOnlyClosePageAfterLogin is
     * called.
     */
    private boolean onlyClose = false;

    public void setOnlyClosePageAfterLogin(boolean onlyClose) {
        this.onlyClose = onlyClose;
    }
}

/*
 * Runs a student-ID and password login screen inside a host that implements LoginView. init looks
 * up the views, installs listeners and sets the initial state. Each edit to the name or password
 * widget copies its text into userNameText or userPwdText and recomputes whether the login button
 * is enabled. A login tap requires the agreement checkbox to be selected, cleans the name and
 * hands both values to PwdLoginPersenter. The presenter reports back through the PasswordLoginView
 * callbacks, which mostly forward to mLoginView. The clickable agreement spans are cached and
 * released in onDestroy.
 */
package com.evrirex.parentsmeeting.module.metalogin.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.activity.VerifyIdentityActivity;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.metalogin.persenter.PwdLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.persenter.impl.PwdLoginPersenterImpl;
import com.evrirex.parentsmeeting.module.metalogin.utils.InputMethodUtil;
import com.evrirex.parentsmeeting.module.metalogin.utils.OtherUtils;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;
import com.evrirex.parentsmeeting.module.metalogin.view.PasswordLoginView;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.LoginNameView;
import com.evrirex.parentsmeeting.module.metalogin.widget.SettingPwdView;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PasswordLoginView so the presenter created in init can report toasts, loading state,
 * errors and completion back to this fragment.
 */
public class StudentIdLoginFragment extends XesBaseFragment implements PasswordLoginView, SettingTitleBar.OnLeftClickListener , View.OnClickListener {

    /**
     * Host screen injected through setLoginView; most callbacks below return early while it is
     * still null.
     */
    private LoginView mLoginView;
    private PwdLoginPersenter pwdLoginPersenter;
    private SettingTitleBar stbTitle;
    private LoginNameView userNameView;
    private SettingPwdView userPwdView;
    private LogInTextView loginBtn;
    private ScrollView mScroll;
    private ImageView mAgreementBtn;

    /**
     * Latest texts read from the widgets; both stay null until the first status change, which
     * keeps the login button disabled.
     */
    private String userNameText;
    private String userPwdText;

    /**
     * Stored by setIsTourist, but setBackBtnDrawable does not read it.
     */
    private int isTourist;
    /**
     * Forwarded unchanged to both login and loginWx.
     */
    private String sourceUrl;
    TextView mUserAgumentTv;
    /**
     * Remembers a value passed to setCheckedAgreement before the views exist so that init can
     * apply it.
     */
    private boolean checkedAgreement;
    /** 保存设置PrivacyCustomSpan  便于控件销毁时 手动释放内存*/
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; mContentView must be assigned before init, which looks up
        // every view from it.
        mContentView = inflater.inflate(getLayoutId(), null);
        init();
        // Page-view event with 1 on creation, paired with the -1 event sent in onPause.
        XrsBury.basePvBury(null, this.getClass().getName(), 0, 1, null);
        return mContentView;
    }

    private SpannableStringBuilder ssb = null;
    protected View mContentView;


    /**
     * 获取布局的layoutID
     * @return
     */
    public  int getLayoutId(){
        return R.layout.layout_student_id_login;
    }

    /***
     * 初始化View
     */
    public void init() {
        // The presenter receives this fragment as its view, so results come back through the
        // overrides below.
        pwdLoginPersenter = new PwdLoginPersenterImpl(mContext, this);
        stbTitle = mContentView.findViewById(R.id.stb_title);
        stbTitle.setLoginTitle(getString(R.string.text_pwd_login));
        // Blank right text leaves the title bar with only the title and back button.
        stbTitle.setRightText("");

        mScroll = mContentView.findViewById(R.id.sv_password_scroll);
        userNameView = mContentView.findViewById(R.id.spw_user_name);
        userNameView.setHint(getString(R.string.text_login_hint_studentid));
        userPwdView = mContentView.findViewById(R.id.spw_user_pwd);
        userPwdView.setHintText(getString(R.string.text_login_hint_pwd));
        mContentView.findViewById(R.id.tv_forget_pwd_btn).setOnClickListener(this);
        loginBtn = mContentView.findViewById(R.id.tv_login_btn);
        mAgreementBtn = mContentView.findViewById(R.id.pwd_login_agreement_brn);

        // Later steps depend on the views found above; addListener must run before the first
        // setLoginBtnStatus so edits keep the button state current.
        initGotoButton();

        setBackBtnDrawable();
        addListener();

        // Runs while both texts are still null, so the button starts disabled.
        setLoginBtnStatus();
        spanUserAgumentTv();
        setFastLoginPhoneNumber(fastLoginPhoneNum);
        setPasswordLogin();
        // Applies any agreement flag stored before the views were created.
        setCheckedAgreement(checkedAgreement);
    }

    private void initGotoButton() {
        TextView btnGotoPhone = mContentView.findViewById(R.id.gotoPhoneLogin);
        CharSequence text = btnGotoPhone.getText();
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Underlines the whole label, from index 0 to its length.
        spannableString.setSpan(underlineSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnGotoPhone.setText(spannableString);
        mContentView.findViewById(R.id.gotoPhoneLogin).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mLoginView != null) {
                    // Switches back to the fast-login page, carrying the typed name (or an empty
                    // string) and the current agreement selection.
                    mLoginView.showFastLogin(TextUtils.isEmpty(userNameText) ? "" : userNameText, mAgreementBtn.isSelected(), true);
                }
            }
        });
    }

    private void setPasswordLogin() {

    }

    private void setBackBtnDrawable(){
        // Guards calls from setIsTourist that arrive before init has found the title bar.
        if (stbTitle == null) {
            return;
        }
        stbTitle.setBtnBackDrawable( R.drawable.cy_bars_bock_icon_normal);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ssb != null) {
            ssb.clearSpans();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page-view started in onCreateView with the value -1.
        XrsBury.basePvBury(null, this.getClass().getName(), 0, -1, null);
    }

    private void spanUserAgumentTv() {
        mUserAgumentTv = mContentView.findViewById(R.id.fast_login_user_agreement);
        setPrivacy();
    }

    private void setPrivacy() {
        String textContent =
                getResources().getString(R.string.text_fast_login_user_agreement);
        SpannableString spannableString = new SpannableString(textContent);
        // Each of the three titles is located with indexOf and given its own clickable span, which
        // opens the matching document. For example, a title found at index 5 with length 8 gets a
        // span covering 5 to 13, end exclusive. Only titles that receive a span are added to
        // spanCache.
        int indexOf = textContent.indexOf(XesPrivacyConfig.XES_SIMPLE_PRIVACY_USER_NAME);
        if (indexOf > 0) {
            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile(XesPrivacyConfig.getUserAgreement(), mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(R.color.COLOR_333333));
            spannableString.setSpan(privacyCustomSpan, indexOf, indexOf + XesPrivacyConfig.XES_SIMPLE_PRIVACY_USER_NAME.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(privacyCustomSpan);
        }
        indexOf = textContent.indexOf("《用户个人信息保护政策》");
        if (indexOf > 0) {

            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile(XesPrivacyConfig.getPrivacyHtml(), mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(R.color.COLOR_333333));
            spannableString.setSpan(privacyCustomSpan, indexOf, indexOf + "《用户个人信息保护政策》".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(privacyCustomSpan);
        }
        indexOf = textContent.indexOf("《儿童个人保护规则》");
        if (indexOf > 0) {

            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile(XesPrivacyConfig.getChildrenAgreement(), mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(R.color.COLOR_333333));
            spannableString.setSpan(privacyCustomSpan, indexOf, indexOf + "《儿童个人保护规则》".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(privacyCustomSpan);
        }
        mUserAgumentTv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route taps to the clickable spans.
        mUserAgumentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addListener() {

        userNameView.setLoginStatusChangeListener(new LoginNameView.OnLoginStatusChangeListener() {
            @Override
            public void onLoginNameStatus(boolean status) {
                // Reads the name again on every status change, so the field always mirrors the
                // widget.
                userNameText = userNameView.getUserName();
                setLoginBtnStatus();
            }

            @Override
            public void onClearLoginName() {
                // Clearing the name also clears the password only when AppConfig.isPulish is set.
                if (AppConfig.isPulish) {
                    userPwdView.setText("");
                }
            }
        });

        userPwdView.setPwdStatusChangeListener(new SettingPwdView.OnPwdStatusChangeListener() {
            @Override
            public void onPwdStatus(boolean status) {
                userPwdText = userPwdView.getPassword();
                setLoginBtnStatus();
            }
        });

        loginBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The button may still receive a tap before any name is entered; this blocks login
                // without a name.
                if (TextUtils.isEmpty(userNameText)) {
                    return;
                }
                InputMethodUtil.hideKeyboard(getActivity());
                Map<String,String> headers = new HashMap<>();
                // The agree header is recorded before the agreement check, so refused attempts are
                // tracked as well, with value 0.
                headers.put("agree", mAgreementBtn.isSelected() ? "1" : "0");
                XrsBury.clickBury4id("click_34_04_002", headers);
                if (!mAgreementBtn.isSelected()) {
                    XesToastUtils.showToast(getString(R.string.text_checked_agreement));
                    return;
                }
                // Drops one trailing ".1" or ".2" before trimming. For example, "12345.1" becomes
                // "12345", while "12345.1 " keeps its suffix and is only trimmed to "12345.1".
                if (userNameText.endsWith(".1") || userNameText.endsWith(".2")) {
                    userNameText = userNameText.substring(0, userNameText.length() - 2);
                }
                // The trimmed values are written back to the fields, so later actions see the
                // cleaned text.
                userNameText = userNameText.trim();
                userPwdText = userPwdText.trim();
                pwdLoginPersenter.login(userNameText, userPwdText, sourceUrl);
            }
        });

        stbTitle.setLeftClickListener(new SettingTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Hides the keyboard and then closes the whole activity instead of switching
                // pages.
                mLoginView.hildKeyboard();
                getActivity().finish();
            }
        });

        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mLoginView != null) {
                    mLoginView.hildKeyboard();
                }
                // Returning false lets the ScrollView keep handling the touch as a normal scroll.
                return false;
            }
        });

        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the only record of agreement; login and the page
                // switches read it from here.
                mAgreementBtn.setSelected(!mAgreementBtn.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /***
     * 设置按钮状态
     */
    private void setLoginBtnStatus() {
        // The button is enabled only when both the name and the password are non-empty.
        boolean canClick = !TextUtils.isEmpty(userNameText) &&
                userNameText.length() >= 1 && !TextUtils.isEmpty(userPwdText) && userPwdText.length() >= 1;
        loginBtn.setEnabled(canClick);
    }

    @Override
    public void onLeftClick() {
        if (mLoginView != null) {
            mLoginView.showFastLogin(TextUtils.isEmpty(userNameText) ? "" : userNameText, mAgreementBtn.isSelected(), true);
        }
    }

    public void setFastLoginPhoneNumber(String fastLoginPhoneNumber) {

    }

    public void setLoginView(LoginView loginView) {
        mLoginView = loginView;
    }

    /**
     * Passed to setFastLoginPhoneNumber during init.
     */
    private String fastLoginPhoneNum;

    public void setCheckedAgreement(boolean checkedAgreement) {
        this.checkedAgreement = checkedAgreement;
        // Before init has run, only the flag is stored.
        if (mAgreementBtn != null) {
            mAgreementBtn.setSelected(checkedAgreement);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_pwd_btn) {
            // A name that passes the phone-number check is prefilled in the verification screen
            // with mode 6; otherwise the screen opens with no arguments.
            if (OtherUtils.isPhoneNumber(userNameText)) {
                VerifyIdentityActivity.openVerifyIdActivity(mContext, userNameText, 6);
            } else {
                VerifyIdentityActivity.openVerifyIdActivity(mContext);
            }
        }
        // Runs for every view routed here, not only the forgot-password button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showToast(String string) {
        // Empty or null messages are dropped instead of showing a blank toast.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        XesToastUtils.showToast(string);
    }

    @Override
    public void loginErrorOrWaring(int code, String msg, String loginCode, String openId, String accessToken) {
        if (mLoginView == null) {
            return;
        }
        mLoginView.showLoginStatusDialog(code, msg, new LoginStatusCallback() {

            @Override
            public void onFinish() {
                mLoginView.showLoading();
                pwdLoginPersenter.loginWx(loginCode, openId, accessToken, sourceUrl);
            }
        });
    }

    @Override
    public void loginErrorOrWaring(int code, String msg) {
        if (mLoginView == null) {
            return;
        }
        // With a null callback the dialog offers no retry.
        mLoginView.showLoginStatusDialog(code, msg, null);
    }

    @Override
    public void onDestroy() {
        // Clears the text so the TextView stops holding the spans before they are released.
        mUserAgumentTv.setText("");
        if (XesEmptyUtils.isNotEmpty(spanCache)) {
            for (PrivacyCustomSpan privacyCustomSpan : spanCache) {
                if (privacyCustomSpan != null) {
                    privacyCustomSpan.release();
                }
            }
            // Emptying the cache means a repeated call releases nothing a second time.
            spanCache.clear();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (mLoginView == null) {
            return;
        }
        // Completion is handed to the host, which decides what happens after a successful login.
        mLoginView.loginFinish();
    }

    @Override
    public void showLoading() {
        if (mLoginView == null) {
            return;
        }
        mLoginView.showLoading();
    }

    @Override
    public void dismissLoading() {
        if (mLoginView == null) {
            return;
        }
        mLoginView.dismissLoading();
    }

    public void setIsTourist(int isTourist) {
        this.isTourist = isTourist;
        // Refreshes the back icon, which is safe before view creation because of the null guard.
        setBackBtnDrawable();
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void keyBardShowOrHide(boolean isShow) {

    }


    public void fullScroll() {
        if (mScroll == null) {
            return;
        }
        // The 100 ms delay lets layout settle before measuring. The scroll target is the content
        // height minus the viewport height, for example 1500 - 1000 = 500. A negative result, when
        // the content is shorter than the viewport, is clamped to 0.
        mScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                View inner = mScroll.getChildAt(0);
                if (mScroll != null && inner != null) {

                    int bottomY = inner.getMeasuredHeight() - mScroll.getHeight();
                    if (bottomY < 0) {
                        bottomY = 0;
                    }
                    mScroll.smoothScrollTo(0, bottomY);
                }
            }
        }, 100);
    }
}

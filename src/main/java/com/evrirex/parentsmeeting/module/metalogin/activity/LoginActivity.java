/*
 * Hosts the login screen, which switches between a quick phone-number page (FastLoginFragment) and
 * a student-id / password page (StudentIdLoginFragment) stacked in one container and cached by
 * type. Intent extras read in onCreate go to each fragment and to the LoginProcessController
 * singleton. Fragments call back through the LoginView methods to switch pages, show loading, move
 * the keyboard and finish. EventBus events, delivered on the main thread, open logout or status
 * dialogs or close the page once logged in. One lazily created Handler delays dialogs and
 * finishing, and onDestroy drops everything still posted on it.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.dialog.LoadingDialog;
import com.evrirex.common.login.AddWaitListEvent;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardStateHelper;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginEvent;
import com.evrirex.parentsmeeting.module.metalogin.fragment.FastLoginFragment;
import com.evrirex.parentsmeeting.module.metalogin.fragment.StudentIdLoginFragment;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.utils.InputMethodUtil;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：登录界面
 */
public class LoginActivity extends XrsBaseFragmentActivity implements LoginView,
        SoftKeyBoardStateHelper.OnSoftKeyBoardStateListener {

    /**
     * 快速登录类型.
     */
    public static final int TYPE_FASH = 0;
    /**
     * 手机号密码登录.
     */
    public static final int TYPE_PASSWORD = 1;

    /**
     * Set to 1 when the user taps continue on the 21108 dialog and to 2 when they cancel it; being
     * static, it is readable without an instance and outlives this activity.
     */
    public static int loginLimitStatus;

    /**
     * Last state reported by the soft-keyboard listener; it is pushed to the current fragment on
     * every switch, so a newly shown page matches the keyboard.
     */
    private boolean keyBoardIsShow;

    /**
     * Fragment 控制类容器.
     */
    private final Map<Integer, Fragment> mFragmentMap = new HashMap<>();

    /**
     * Type last passed to switchFragment; keyBoardShowOrHide and scrollToBottom use it to find the
     * visible fragment in mFragmentMap.
     */
    private int mCurrentType = TYPE_FASH;

    /**
     * Created lazily on the first loginBywx call and reused after that.
     */
    private LoginProcessBll mLoginProcessBll;
    private String fastLoginPhoneNum;
    /**
     * 路由地址.
     */
    private String sourceUrl;

    /**
     * Created on the main thread by loginFinish or showLoginOutTipsDialog; onDestroy removes every
     * pending post and nulls it.
     */
    private Handler handler;

    /**
     * Created in onCreate; showLoading and dismissLoading check for null so calls made before that
     * do nothing.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Extra "isTourist", 1 when absent; passed to both fragments and to the controller.
     */
    private int isTourist;
    /**
     * Extra "openHome", false when absent. It picks the finish delay (2000 ms or 0), whether
     * finish plays the slide-to-bottom animation, and the negated onlyClosePageAfterLogin flag of
     * the quick page.
     */
    private boolean openHome;

    /**
     * Registered with the controller in getProcessData, so the controller can end this page
     * through loginFinish and its delay rules.
     */
    private final LoginProcessController.PageFinishCallback finishCallback = new LoginProcessController.PageFinishCallback() {
        @Override
        public void finishPage() {
            loginFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller setters at the end must follow getIntents, because they read the fields
        // it fills.
        super.onCreate(savedInstanceState);
        // Lets content draw behind the system bars; applyNavigationBarEdgeToEdge then makes the
        // navigation bar transparent to match.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_login);

        EventBus.getDefault().register(this);
        getIntents();
        initViews();

        getOpenInstallData();
        mLoadingDialog = new LoadingDialog(mContext);
        LoginProcessController.getInstance().setOpenHome(openHome);
        LoginProcessController.getInstance().setTouristLogin(isTourist);
        LoginProcessController.getInstance().setSourceUrl(sourceUrl);
    }

    @Override
    public void setTheme(int resid) {
        // The window background is set before the theme is applied, in both setTheme overloads.
        getWindow().setBackgroundDrawableResource(R.drawable.shape_fusion_login_fff);
        super.setTheme(resid);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        getWindow().setBackgroundDrawableResource(R.drawable.shape_fusion_login_fff);
        super.setTheme(theme);
    }

    /**
     * A logout notice is shown only when logoutType is neither -1 nor TYPE_USER_EXIT and "msg" is
     * non-empty. For example, logoutType 11042 with a message opens the contact dialog after 500
     * ms. A missing logoutType defaults to TYPE_USER_EXIT and shows nothing.
     */
    private void getIntents() {
        Intent intent = getIntent();
        sourceUrl = intent.getStringExtra("source_url");
        isTourist = intent.getIntExtra("isTourist", 1);
        openHome = intent.getBooleanExtra("openHome", false);

        int logoutType = intent.getIntExtra("logoutType", LogOutBroadcast.TYPE_USER_EXIT);
        final String loginOutMsg = intent.getStringExtra("msg");
        if (logoutType != -1 && logoutType != LogOutBroadcast.TYPE_USER_EXIT && !TextUtils.isEmpty(loginOutMsg)) {
            // viewfrom 1 means types outside the special codes get the generic confirm dialog, not
            // a toast.
            showLoginOutTipsDialog(1, logoutType, loginOutMsg, null);
        }
    }

    /**
     * The flags are ORed onto the current visibility, so earlier flags such as the light status
     * bar set just before are kept; LIGHT_NAVIGATION_BAR gives dark navigation icons on the
     * transparent bar.
     */
    private void applyNavigationBarEdgeToEdge() {
        Window window = getWindow();
        window.setNavigationBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decorView.setSystemUiVisibility(uiVisibility);
    }

    private void initViews() {
        View content = findViewById(android.R.id.content);
        // A tap outside an input hides the keyboard, and the state listener reports show or hide
        // to keyBoardShow / keyBoardHide.
        SoftKeyBoardUtils.clickOtherHideKeyboard(this, (ViewGroup) content);
        SoftKeyBoardStateHelper.setListener(content, this);

        if (XesBarUtils.supportStatusBar()) {
            XesBarUtils.setLightStatusBar(this, true);
        }
        applyNavigationBarEdgeToEdge();
        // The quick page is the start page; reset true only matters once it is cached.
        switchFragment(TYPE_FASH, true);
    }

    /**
     * Resolves the fragment for a type (from the cache, then the FragmentManager tag, then a new
     * instance) and adds it if needed. In one transaction it then hides every cached and
     * tag-restored fragment and shows the target. The tag is the type as a string, so
     * TYPE_PASSWORD uses "1".
     */
    private void switchFragment(int type, boolean reset) {
        Fragment toFragment = mFragmentMap.get(type);
        Fragment restored = toFragment == null
                ? getSupportFragmentManager().findFragmentByTag(String.valueOf(type)) : null;
        // A missing type reuses the fragment restored under its tag, or else gets a new one
        // (TYPE_PASSWORD the student-id / password login, every other type a FastLoginFragment),
        // set up and cached under the requested type.
        if (toFragment == null && type == TYPE_PASSWORD) {
            // A restored fragment is reused only if it is the expected class. The setters run for
            // both reused and new instances, so either gets this activity and the current extras.
            toFragment = restored instanceof StudentIdLoginFragment ? restored : new StudentIdLoginFragment();
            ((StudentIdLoginFragment) toFragment).setLoginView(this);
            ((StudentIdLoginFragment) toFragment).setSourceUrl(sourceUrl);
            ((StudentIdLoginFragment) toFragment).setIsTourist(isTourist);
        } else if (toFragment == null) {
            // With openHome false, the quick page is told to only close the page after login
            // (true).
            toFragment = restored instanceof FastLoginFragment ? restored : new FastLoginFragment();
            ((FastLoginFragment) toFragment).setLoginView(this);
            ((FastLoginFragment) toFragment).setSourceUrl(sourceUrl);
            ((FastLoginFragment) toFragment).setIsTourist(isTourist);
            ((FastLoginFragment) toFragment).setOnlyClosePageAfterLogin(!openHome);
        } else {
            // Only a cached quick page is re-initialised, and only when reset is true, as from
            // showFastLogin with isResume true.
            if (toFragment instanceof FastLoginFragment && reset) {
                ((FastLoginFragment) toFragment).onPageResume();
            }
        }
        // The type is recorded before the keyboard and scroll helpers at the end, which read
        // mCurrentType.
        mFragmentMap.put(type, toFragment);
        mCurrentType = type;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Flushing pending transactions first makes an earlier, still-queued add visible to
        // findFragmentByTag, so the same tag is not added twice.
        fm.executePendingTransactions();
        // Added only when neither this instance is added nor another fragment already holds the
        // tag.
        if (!toFragment.isAdded() && fm.findFragmentByTag(String.valueOf(type)) == null) {
            int containId;
            switch (type) {
                case TYPE_FASH:
                    containId = R.id.rl_login_main_bg;
                    break;
                default:
                    containId = R.id.rl_login_main_bg;
                    break;
            }
            // All pages share the rl_login_main_bg container; hide and show decide which one is
            // visible.
            ft.add(containId, toFragment, String.valueOf(type));
        }

        // The target is hidden too; the later show in the same transaction makes it visible again.
        Collection<Fragment> fragments = mFragmentMap.values();
        if (null != fragments && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                ft.hide(fragment);
            }
        }
        // Fragments restored under a type tag but not yet cached are hidden as well.
        for (int restoredType : new int[]{TYPE_FASH, TYPE_PASSWORD}) {
            Fragment restoredFragment = fm.findFragmentByTag(String.valueOf(restoredType));
            if (restoredFragment != null) {
                ft.hide(restoredFragment);
            }
        }

        // Copies the agreement checkbox state, set by showPasswordLogin or showFastLogin just
        // before, so the new page matches the one it replaces.
        if (toFragment instanceof FastLoginFragment) {
            ((FastLoginFragment) toFragment).setCheckedAgreement(this.checkedAgreement);
        } else if (toFragment instanceof StudentIdLoginFragment) {
            ((StudentIdLoginFragment) toFragment).setCheckedAgreement(this.checkedAgreement);
        }
        ft.show(toFragment);
        // commitAllowingStateLoss does not throw when the switch happens after the state is saved,
        // but the change may then be lost on restore.
        ft.commitAllowingStateLoss();
        // Pushes the current keyboard state to the new page and scrolls it to the end.
        keyBoardShowOrHide();
        scrollToBottom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared LoginEnter task list when this page goes away.
        LoginEnter.getTaskList().clear();
        if (handler != null) {
            // Stops a pending 500 ms dialog or delayed finish from running against a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    /**
     * 手机号密码登录.
     */
    @Override
    public void showPasswordLogin(String phoneNum, boolean checked) {
        this.fastLoginPhoneNum = phoneNum;
        // Stored before switching because switchFragment copies it into the target; reset false
        // leaves a cached password page as it is.
        this.checkedAgreement = checked;
        switchFragment(TYPE_PASSWORD, false);
    }

    /**
     * 手机号快速登录.
     */
    @Override
    public void showFastLogin(String phoneNum, boolean checked, boolean isResume) {
        // phoneNum is not used here; isResume becomes reset, so a cached quick page calls
        // onPageResume only when it is true.
        this.checkedAgreement = checked;
        switchFragment(TYPE_FASH, isResume);
    }

    @Override
    public void showKeyboard() {
        InputMethodUtil.showKeyboard(LoginActivity.this);
    }

    @Override
    public void hildKeyboard() {
        InputMethodUtil.hideKeyboard(LoginActivity.this);
    }

    @Override
    public void loginFinish() {
        // 2000 ms when the home page follows, otherwise 0; even with 0, the post makes finish run
        // on a later pass of the main loop.
        final int delay = openHome ? 2000 : 0;
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish runs first, so an error in the cleanup below cannot keep the page open.
                finish();
                try {
                    // Quits quick login, then clears the private "shareLoginDialog" field of the
                    // quick-login API object by reflection. Any exception, such as a missing
                    // field, is caught and printed.
                    TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                    Field field = TalAccApiFactory.getTalAccQuickLoginApi()
                            .getClass()
                            .getDeclaredField("shareLoginDialog");
                    field.setAccessible(true);
                    field.set(TalAccApiFactory.getTalAccQuickLoginApi(), null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, delay);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-to-bottom exit animation plays only when no home page is opened.
        if (!openHome) {
            overridePendingTransition(-1, R.anim.anim_slide_to_bottom_login);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog != null) {
            // The keyboard is hidden through the decor view's window token before the loading
            // dialog appears.
            hideKeyboard(getWindow().getDecorView());
            mLoadingDialog.show();
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void showLoginStatusDialog(int type, String loginOutMsg, LoginStatusCallback callback) {
        // viewfrom 2 turns messages with non-special types into a toast; the callback is passed on
        // to the dialog buttons.
        showLoginOutTipsDialog(2, type, loginOutMsg, callback);
    }

    /**
     * After 500 ms on handler, picks one notice by type: a contact dialog for the listed codes, a
     * continue-login dialog for 21108, a toast when viewfrom is 2, or else a generic confirm
     * dialog. Only the last branch depends on viewfrom.
     */
    private void showLoginOutTipsDialog(int viewfrom, int type,
                                        final String loginOutMsg, LoginStatusCallback callback) {
        if (handler == null) {
            handler = new Handler();
        }
        final int logout = type;
        final LoginStatusCallback callbackfinal = callback;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Bounds are inclusive: 11130 and 11159 match, while 11160 falls through to the
                // later branches.
                if (logout == 11042 || logout == 11034
                        || (logout >= 11130 && logout <= 11159)) {
                    final ConfirmAlertDialog alertDialog = new ConfirmAlertDialog(LoginActivity.this, BaseApplication.getInstance().getApplication(), false, 6);
                    setDialogWidth(alertDialog);
                    // The verify button opens the customer-service page; no callback is invoked on
                    // this path.
                    alertDialog.initInfo("", loginOutMsg).setContentTextColor(getResources().getColor(R.color.COLOR_333333)).setVerifyShowText("联系客服").setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomServiceProvider.openCustomService(mContext, "11", "29");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    alertDialog.showDialog();
                    return;
                }
                if (logout == 21108) {
                    final ConfirmAlertDialog alertDialog = new ConfirmAlertDialog(LoginActivity.this, BaseApplication.getInstance().getApplication(), false, 6);
                    setDialogWidth(alertDialog);
                    // Continue runs the callback, then records 1 in loginLimitStatus.
                    alertDialog.initInfo("", loginOutMsg).setContentTextColor(getResources().getColor(R.color.COLOR_333333)).setVerifyShowText("继续登录").setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callbackfinal != null) {
                                callbackfinal.onFinish();
                            }
                            loginLimitStatus = 1;
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    alertDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            // Cancel records 2 and does not run the callback.
                            loginLimitStatus = 2;
                        }
                    });
                    alertDialog.showDialog();
                    return;
                }
                if (viewfrom == 2) {
                    XesToastUtils.showToast(loginOutMsg);
                    return;
                }
                // The generic dialog passes the message as the first initInfo argument, the
                // reverse of the branches above.
                final ConfirmAlertDialog alertDialog = new ConfirmAlertDialog(LoginActivity.this, BaseApplication.getInstance().getApplication(), false, 3);
                alertDialog.setVerifyShowText("确认并重新登录");
                alertDialog.setContentTextColor(getResources().getColor(R.color.COLOR_333333)).setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callbackfinal != null) {
                            callbackfinal.onFinish();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                setDialogWidth(alertDialog);
                // The width is widened before showDialog so the first layout uses it.
                alertDialog.initInfo(loginOutMsg, "").showDialog();
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // SHOW_DIALOG passes no callback, so the dialog buttons only close it or open customer
        // service.
        if (event.what == LoginEvent.SHOW_DIALOG) {
            showLoginStatusDialog(event.type, event.msg, null);
        } else if (event.what == LoginEvent.SHOW_CONTINUE) {
            final ConfirmAlertDialog alertDialog = new ConfirmAlertDialog(this, BaseApplication.getInstance().getApplication(), false, 6);
            setDialogWidth(alertDialog);
            // The text and the code both come from event.tokenResp; continue shows loading, then
            // retries login through loginBywx with that code.
            alertDialog.initInfo("", event.tokenResp.notice.msg).setContentTextColor(getResources().getColor(R.color.COLOR_333333)).setVerifyShowText("继续登录").setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    loginBywx(event.tokenResp.code);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            alertDialog.showDialog();
        }
    }

    /**
     * Width -1 is ViewGroup.LayoutParams.MATCH_PARENT; a dialog layout without
     * ll_dialog_corners_bg is left unchanged.
     */
    private void setDialogWidth(ConfirmAlertDialog dialog) {
        ViewGroup viewGroup = dialog.getAlertDialog().findViewById(R.id.ll_dialog_corners_bg);
        if (viewGroup != null) {
            viewGroup.getLayoutParams().width = -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page resumes with a non-tourist account still logged in, that account is
        // logged out with TYPE_USER_RELOGIN and the reason "重复登陆".
        if (AppBll.getInstance().isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()) {
            AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_RELOGIN, "重复登陆");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish(int result) {
        // A result of 8500 is ignored and the page stays open; any other value goes to the base
        // class.
        if (result == 8500) {
            return;
        }
        super.finish(result);
    }

    /**
     * 微信登录.
     */
    public void loginBywx(String key) {
        // The HTTP manager is bound to this activity and kept for later calls.
        if (mLoginProcessBll == null) {
            mLoginProcessBll = new LoginProcessBll(new LoginHttpManager(this));
        }
        // Success advances the login flow through getProcessData; failure clears loading and shows
        // the error text.
        LoginProcessCallback<String, String> wxCallback = new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String s) {
                getProcessData(s, sourceUrl);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
                XesToastUtils.showToast(errorMsg);
            }
        };
        mLoginProcessBll.realLogin(key, sourceUrl, wxCallback, 4);
    }

    public void getProcessData(String key, String url) {
        // The finish callback is registered before next(), so the controller already holds it when
        // the step runs; loading is dismissed afterwards.
        LoginProcessController.getInstance().addPageFinishCallback(finishCallback).next();
        dismissLoading();
    }

    /**
     * Calls fullScroll on the current page, whichever of the two fragment classes it is; types
     * without a cached fragment are skipped.
     */
    private void scrollToBottom() {
        if (mFragmentMap == null) {
            return;
        }

        Fragment fastLoginFragment = mFragmentMap.get(mCurrentType);
        if (fastLoginFragment != null) {
            if (fastLoginFragment instanceof FastLoginFragment) {
                ((FastLoginFragment) fastLoginFragment).fullScroll();
            } else if (fastLoginFragment instanceof StudentIdLoginFragment) {
                ((StudentIdLoginFragment) fastLoginFragment).fullScroll();
            }
        }
    }

    /**
     * Passes keyBoardIsShow to the current page's keyBardShowOrHide; other fragment classes and
     * uncached types are skipped.
     */
    private void keyBoardShowOrHide() {
        if (mFragmentMap == null) {
            return;
        }
        Fragment fastLoginFragment = mFragmentMap.get(mCurrentType);
        if (fastLoginFragment != null) {
            if (fastLoginFragment instanceof FastLoginFragment) {
                ((FastLoginFragment) fastLoginFragment).keyBardShowOrHide(keyBoardIsShow);
            } else if (fastLoginFragment instanceof StudentIdLoginFragment) {
                ((StudentIdLoginFragment) fastLoginFragment).keyBardShowOrHide(keyBoardIsShow);
            }
        }
    }

    @Override
    public void keyBoardShow(int height) {
        // Showing the keyboard also scrolls the page to its end; hiding only updates the state.
        keyBoardIsShow = true;
        keyBoardShowOrHide();
        scrollToBottom();
    }

    @Override
    public void keyBoardHide(int height) {
        keyBoardIsShow = false;
        keyBoardShowOrHide();
    }

    /**
     * Agreement checkbox state last reported by a fragment; false until showPasswordLogin or
     * showFastLogin sets it.
     */
    private boolean checkedAgreement;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginActionEvent loginActionEvent) {
        // Finishes through loginFinish, so the 2000 ms delay applies when openHome is set.
        if (loginActionEvent.isAlreadyLogin()) {
            loginFinish();// 已经登录
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeAddWaitList(AddWaitListEvent addWaitListEvent) {
        addWaitListEvent.getCode();
        addWaitListEvent.getPhoneNum();
    }

    private void getOpenInstallData() {
        Log.d("OpenInstall", "LoginActivity OpenInstall.getInstall 开始初始化");
    }


    private void reportOpenInstallAppData(String sensor_id, String tempKey, String extra) {
        Log.d("OpenInstall", "LoginActivity OpenInstall 上传数据");
    }
}

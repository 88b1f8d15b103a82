/*
 * Hosts the in-app browser: a RelativeLayout that inflates the browser layout, reads its launch
 * options from the hosting activity's Intent, configures an X5-based WebView and registers several
 * JavaScript bridge objects on it. The constructor requires the Context to be a XesBaseActivity
 * and ties itself to that activity's lifecycle, so resume, pause and destroy reach the WebView and
 * its providers. loadUrl picks the target URL from its argument, the Intent data or the "url"
 * extra. It sends app and external schemes away from the WebView, syncs login cookies for URLs
 * that BrowserBll accepts, then loads the page with extra headers. The nested MyWebViewClient and
 * MyWebChromeClient feed page events into the title bar controller, error panel, file choosers and
 * analytics, while onActivityResult completes any pending file-chooser callback.
 */
package com.evrirex.parentsmeeting.module.videobrower.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.evrirex.hybrid.jsbridge.TalJsBridge;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.entity.SchemeEntity;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.logerhelper.UmsAgentUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ScreenShot;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareClickListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.videobrower.R;
import com.evrirex.parentsmeeting.module.videobrower.Utils.AndroidWebViewBugWorkaround;
import com.evrirex.parentsmeeting.module.videobrower.Utils.BrowserCacheUtil;
import com.evrirex.parentsmeeting.module.videobrower.Utils.CommentProviderListener;
import com.evrirex.parentsmeeting.module.videobrower.Utils.JsFuncListener;
import com.evrirex.parentsmeeting.module.videobrower.Utils.ShareCallBackListener;
import com.evrirex.parentsmeeting.module.videobrower.Utils.ShowWebImage;
import com.evrirex.parentsmeeting.module.videobrower.Utils.SoftKeyBroadManagerBrowser;
import com.evrirex.parentsmeeting.module.videobrower.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.module.videobrower.Utils.XesProviderListener;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.videobrower.business.BrowserBll;
import com.evrirex.parentsmeeting.module.videobrower.business.WebViewImg;
import com.evrirex.parentsmeeting.module.videobrower.business.XesWebViewCookieUtils;
import com.evrirex.parentsmeeting.module.videobrower.event.BrowserEvent;
import com.evrirex.parentsmeeting.module.videobrower.listener.BrowserCommentCallBack;
import com.evrirex.parentsmeeting.module.videobrower.provider.BrowserTitleControl;
import com.evrirex.parentsmeeting.module.videobrower.provider.SpeechFunctionProvider;
import com.evrirex.parentsmeeting.module.videobrower.provider.StudyCenterProvider;
import com.evrirex.parentsmeeting.module.videobrower.provider.TitleBarConfig;
import com.evrirex.parentsmeeting.module.videobrower.provider.WebFunctionProvider;
import com.evrirex.parentsmeeting.module.videobrower.provider.WxBusinessEntity;
import com.evrirex.parentsmeeting.module.videobrower.provider.WxJsBridgeApi;
import com.evrirex.parentsmeeting.widget.PhotoDetailActivity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.lottie.LottieEffectInfo;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览器
 */

public class AreaWebView extends RelativeLayout implements JsFuncListener, XesProviderListener, CommentProviderListener, ShareCallBackListener {
    /**
     * Key of a counter kept in UmsAgentTrayPreference. The first onPageStarted of this view adds
     * one, guarded by isAdd, and the first onReceivedTitle subtracts one, guarded by
     * isSubtraction. A view whose page started but never delivered a title therefore leaves the
     * stored count one higher than before.
     */
    public static String XES_LOADING_X5_ERROR_COUNT = "xes_loading_x5_error_count";
    private static final String TAG = "AreaWebView";
    private RelativeLayout rlTitle;
    private ProgressBar progressBarLoading;
    private String mUri;
    private String mUrlHost;
    private String mCurrentWebUrl;
    private String mLinkTitle;
    private WebViewImg webViewImg;
    /**
     * Defaults to true and is overwritten from the "isOverrideURL" extra in initData. While true,
     * each URL that gets past onUrlLoading's special cases replaces mSourceURI.
     */
    private boolean mIsOverrideURL = true;
    private String mSourceURI;
    private String currentUrl;
    Uri cameraUri;
    /**
     * Set by the legacy onReceivedError. While it is true, onPageStarted will not make an
     * INVISIBLE WebView visible again. The refresh buttons and the share menu's reload item clear
     * it before reloading.
     */
    private boolean mIsError = false;
    private String mWhichActivity;
    /**
     * Cleared at each page start and filled in by onReceivedError. onPagerFinish sets up the
     * default right menu and the report screenshot only while it is still null.
     */
    private String failingUrl;
    private WebFunctionProvider webFunctionProvider;
    private SpeechFunctionProvider speechFunctionProvider;
    /**
     * Reset to false by every onUrlLoading call and set by the H5 setTitleBar call. While it is
     * true, titles that arrive from onReceivedTitle and onProgressChanged do not overwrite the
     * title chosen by the page.
     */
    private boolean hasSetTitle = false;
    private boolean isLandscape = false;
    /**
     * Read from the "leftMenuStatus" extra, with -1 as default. setTitleMenu does not mark
     * h5SetMenu for -1, so the page-finish default menu can still be applied.
     */
    private int leftMenuStatus = -1;
    private String shareFixedTitle;
    private String shareFixedUrl;
    private String mFixedTitle;
    ShareFragment shareFragment;
    private View backAndRefresh;
    private ImageView ivBackHomeWork;
    private ImageView ivFreshHomeWork;
    private RelativeLayout rlBackBrowser;
    private LottieAnimationView lottieCloseRoom;
    /**
     * Reported as the cacheHit value in the onload performance log written by onConsoleMessage.
     */
    private int cacheHitNum = 0;
    /**
     * One-shot guards for the XES_LOADING_X5_ERROR_COUNT counter: isAdd for the increment and
     * isSubtraction for the decrement, so each happens at most once per view.
     */
    private boolean isSubtraction = false;
    private boolean isAdd = false;
    String imagePaths;
    /**
     * Together with jumTime this debounces filterScheme. preScheme holds the last URL dispatched
     * and jumTime the time of the last call for it.
     */
    private String preScheme = "";
    private long jumTime = 0;
    private WxJsBridgeApi mJsBridgeApi;
    private String resourceId;
    private StudyCenterProvider studyCenterProvider;
    /**
     * initData sets this to false when BrowserBll does not accept the URL; loadUrl then stops
     * after the empty-state panel has been shown.
     */
    private boolean allowLoading = true;
    private boolean isFromHomework = false;
    /**
     * While true, network images are blocked from onPageStarted until onPageFinished, so the page
     * text shows before its images load.
     */
    private boolean mIsBlockImageLoad = true;
    private boolean onlineHomeworks = false;
    boolean mIsQuestion = false;//userId/1;
    boolean mIsFromOutSide = false;
    private boolean mIsHomeWorkOnLineSubmit = false;
    private int mOpenType = 1;
    private boolean isAutoLogin = false;
    public XesBaseActivity mActivity;
    private boolean isH5Land = false;
    private boolean isBackFinish = false;
    /**
     * .gotoNative://page=LivePlayBack
     * 是否跳往原生的模块
     */
    private boolean isGotoNativePage = false;
    /**
     * gotoNativePage跟native模块关闭页面的行为
     */
    private boolean isGotoNativeAndFinish = true;

    /**
     * themeStyle comes from the "themeStyle" extra; setLayout hides the title bar when it equals
     * either of these two constants.
     */
    public static final int THEME_STYLE_HIDE_TILTLE = 2;      //隐藏头部引导条,去掉头部白条
    private final int THEME_STYLE_WHITEBG_BALCKTXT = 1;      //透明ICON,黑色字体
    private int themeStyle = 0;
    private TextView tvErrorTip;
    private Button btnRefresh;
    private View rootView;
    private boolean mTitleVisiable = true;
    //用于判断是否重写了，系统内核bug修复方法
    private int bugWorkaround = 0;
    public BaseApplication mBaseApplication;
    private TextView tvRightText;
    private ImageView ivRightIcon;
    private ImageView ivBack;
    // 网页容器的最大宽度
    private int maxWidthParams;
    public ShareDataManager mShareDataManager;
    /**
     * Set by backClick after it reloads the first history entry; updateVisitedHistory consumes it
     * once and clears history, so Back cannot return to the page that triggered the reload.
     */
    private boolean needClearHistory = false;
    private int index = 0;

    private FrameLayout flContainer;

    private BrowserTitleControl mTitleBarController;
    private long lastShowTime = 0;
    private Context mContext;

    private WxBusinessEntity wxBusinessEntity;

    private AppTitleBar mTitleBar;

    private ConfirmAlertDialog homeworkExitDialog;

    /**
     * Pending Uri[] callback from onShowFileChooser. Every path that completes it calls
     * onReceiveValue and then sets it to null, so a finished callback is never answered twice.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request codes matched in onActivityResult, next to PictureConfig.CHOOSE_REQUEST, which the
     * gallery picker opened by openImageSelect uses.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_CHOOSE = 2;
    private static final int REQ_FILE_UPLOAD_5 = 3;  // 文件上传

    /**
     * JS function name registered through setJsFunc. On every activity result it is called with
     * the result code as a quoted string. While it is set, onWindowFocusChanged does not fire
     * mJsCallback.
     */
    private String mCallbackForResult;

    /**
     * JS function name called once the next time the window regains focus, then cleared.
     * onActivityResult also clears it.
     */
    private String mJsCallback;

    private boolean hideBackButton;

    /**
     * H5 是否已设置菜单
     */
    private boolean h5SetMenu;

    private boolean hideShareButton;
    private int shareScene;

    /**
     * Legacy single-Uri chooser callback. openFileChooser ignores new requests while one is still
     * pending.
     */
    private ValueCallback<Uri> mUploadMessage;

    private XesWebView wvBrowser;

    private ImageView btnMenu;

    /**
     * Static, so it is shared by every instance. checkXesCookies stores the async cookie removal
     * started on destroy. initData cancels it, if still running, before syncing login cookies, so
     * a removal left by a closing browser cannot wipe the cookies a new one has just written.
     */
    private static Future mXesCookieRemoveFuture;

    private String mInitialUrl = "";

    private ImageView ivBrowserNetStatus;

    private LinearLayout llNetStatus;

    /**
     * JS function name registered as "goBack" through setJsFunc. When it is set, onBackPressed
     * asks the page first.
     */
    private String backJSListener;

    /**
     * Gates the legacy openFileChooser paths; nothing in this class sets it to false.
     */
    private boolean isChoseFile = true;

    public AreaWebView(Context mContext) {
        this(mContext, null);
    }

    public AreaWebView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    /**
     * Steps run in a fixed order: initTypedArray reads bugWorkaround, initBrowser reads Intent
     * flags and inflates the layout, the lifecycle observer is attached, and init wires providers
     * to the views that now exist. The cast throws ClassCastException when the Context is not a
     * XesBaseActivity.
     */
    public AreaWebView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        this.mActivity = (XesBaseActivity) mContext;
        mBaseApplication = BaseApplication.getInstance();
        mShareDataManager = mBaseApplication.getShareDataManager();
        // Records "onCreate" as the base activity life flag, as the resume handler later records
        // "onResume".
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_LIFE_FLAG, "onCreate", 2);
        initTypedArray(attrs);
        initBrowser();
        initLifecycle(mContext);
        init();
    }

    private void initTypedArray(AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray must be recycled after reading, which the next lines do; with no
            // attributes the workaround flag stays 0.
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.AreaWebView);
            bugWorkaround = ta.getInteger(R.styleable.AreaWebView_bug_workaround, 0);
            ta.recycle();
        }
    }

    private void initBrowser() {
        // Taken once at construction, so the load time logged in onPageFinished is measured from
        // view creation, not from each page start.
        mPageStartTime = System.currentTimeMillis();
        wxBusinessEntity = new WxBusinessEntity();
        wxBusinessEntity.setCreateTime(System.currentTimeMillis() + "");
        // The "extrakey_jsonparam" extra is stored on the business entity that init later hands to
        // the JS bridge.
        String strJson = mActivity.getIntent().getStringExtra("extrakey_jsonparam");
        wxBusinessEntity.setParam(strJson);
        Intent intent = mActivity.getIntent();
        isFromHomework = intent.getBooleanExtra("isFromHomework", false);
        isLandscape = intent.getBooleanExtra("landscape", false);
        // Orientation is requested before the layout is inflated, using the "landscape" extra.
        if (isLandscape) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initLayout();
    }

    private void initLayout() {
        // Inflates into this view, so the findViewById calls that follow find the children.
        View.inflate(mContext, R.layout.activity_browser, this);
        backAndRefresh = findViewById(R.id.ll_back_and_refresh_browser);
        ivBackHomeWork = findViewById(R.id.iv_close_browser);
        ivFreshHomeWork = findViewById(R.id.iv_refresh_browser);
        rlBackBrowser = findViewById(R.id.rl_back_browser);
        lottieCloseRoom = findViewById(R.id.live_lottie_close);
        mTitleBar = new AppTitleBar(this, this.mActivity, "");
        wvBrowser = findViewById(R.id.wv_browser);
        progressBarLoading = findViewById(R.id.probar_browser_loading);
        btnMenu = findViewById(R.id.btn_brower_pop_menu);
        rlTitle = findViewById(R.id.rl_title_browswer);
        ivRightIcon = findViewById(R.id.btn_brower_right_icon);
        ivBack = findViewById(R.id.imgbtn_title_bar_back);


        flContainer = findViewById(R.id.fl_webview_container);

        llNetStatus = findViewById(R.id.ll_browser_net_status);
        ivBrowserNetStatus = findViewById(R.id.iv_browser_net_status);
        rootView = findViewById(R.id.ll_root_browser);
        tvErrorTip = findViewById(R.id.tv_browser_error_tip);
        btnRefresh = findViewById(R.id.btn_browser_error_refresh);
        tvRightText = findViewById(R.id.btn_brower_right_text);
        // The controller receives every title-bar view, the WebView and the container.
        // isFromHomework was already read in initBrowser, which runs before this method.
        mTitleBarController = new BrowserTitleControl(rlTitle, ivBack, btnMenu, tvRightText, ivRightIcon, mTitleBar, wvBrowser, mActivity, flContainer, isFromHomework);
        mTitleBarController.setProgressBarLoading(progressBarLoading);
        // The page can set its own menu through the controller; the flag then stops onPagerFinish
        // from replacing that menu.
        mTitleBarController.setMenuFlag(new BrowserTitleControl.MenuListener() {
            @Override
            public void onMenuCallBack() {
                h5SetMenu = true;
            }
        });
    }

    /**
     * Plays a looping Lottie animation on the floating back button. The JSON and its images come
     * from assets through LottieEffectInfo, and onDestroy cancels the loop.
     */
    private void showBackLottieView() {
        final LottieEffectInfo lottieEffectInfo = new LottieEffectInfo("", "back_classroom/meta_soundwave.json");
        String jsonStr = lottieEffectInfo.getJsonStrFromAssets(mContext);
        lottieCloseRoom.setAnimationFromJson(jsonStr, null);
        // Lottie asks this delegate for each image the animation references; it loads the file by
        // name from assets at the asset's size.
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return lottieEffectInfo.fetchBitmapFromAssets(lottieCloseRoom, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lottieCloseRoom.setImageAssetDelegate(imageAssetDelegate);
        lottieCloseRoom.setVisibility(View.VISIBLE);
        lottieCloseRoom.useHardwareAcceleration(true);
        lottieCloseRoom.playAnimation();
        lottieCloseRoom.setRepeatCount(LottieDrawable.INFINITE);
        lottieCloseRoom.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Only a FragmentActivity host gets automatic forwarding; with any other Context the host must
     * call onResume, onPause and onDestroy itself.
     */
    private void initLifecycle(Context context) {
        //生命周期监听
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    AreaWebView.this.onResume();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    AreaWebView.this.onPause();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    AreaWebView.this.onDestroy();
                }


            });
        }
    }


    private void init() {
        BaseCacheData.addUmsData("fromUrl", mSourceURI);
        initView();
        webViewConfig();
        speechFunctionProvider = new SpeechFunctionProvider(wvBrowser);
        // Handles messages the page posts through the xesApp interface, keyed by "type".
        // "closeWebview" runs onDestroy without finishing the activity. "applyPermission" asks for
        // the permission and reports to the named JS callback. "hideBack" and "hideRefresh" toggle
        // the homework buttons. Unknown types, and cases with no "data" object, do nothing.
        webFunctionProvider = new WebFunctionProvider(wvBrowser, new WebFunctionProvider.OnMessage() {
            @Override
            public void postMessage(String callMethod, org.json.JSONObject msgObj, String gesture) {
                String msgType = msgObj.optString("type");
                JSONObject jsonData = msgObj.optJSONObject("data");
                switch (msgType) {
                    case "closeWebview":
                        onDestroy();
                        break;
                    case "applyPermission":
                        if (jsonData != null) {
                            int permissions = jsonData.optInt("permissions");
                            String callbackName = jsonData.optString("callMethod");
                            webFunctionProvider.applyPermission(permissions, callbackName);
                        }
                        break;
                    case "hideBack":
                        if (jsonData != null) {
                            boolean hideBack = jsonData.optBoolean("hidden", false);
                            ivBackHomeWork.setVisibility(hideBack ? View.GONE : View.VISIBLE);
                        }
                        break;
                    case "hideRefresh":
                        if (jsonData != null) {
                            boolean hideRefresh = jsonData.optBoolean("hidden", false);
                            ivFreshHomeWork.setVisibility(hideRefresh ? View.GONE : View.VISIBLE);
                        }
                        break;
                }
            }
        });
        // Pages reach the providers as window.xesApp, window.xesAppSpeechAssessment and
        // window.xesAppStudyCenter. The WX bridge is injected under "WXJsBridge" by TalJsBridge.
        wvBrowser.addJavascriptInterface(webFunctionProvider, "xesApp");
        mJsBridgeApi = new WxJsBridgeApi(mContext, wvBrowser);
        mJsBridgeApi.setTitleControl(mTitleBarController);
        mJsBridgeApi.setShareControl(this);
        mJsBridgeApi.setWxBusinessEntity(wxBusinessEntity);
        TalJsBridge.createHolder(wvBrowser).inject(mJsBridgeApi, "WXJsBridge");
        wvBrowser.addJavascriptInterface(speechFunctionProvider, "xesAppSpeechAssessment");
        studyCenterProvider = new StudyCenterProvider(wvBrowser);
        wvBrowser.addJavascriptInterface(studyCenterProvider, "xesAppStudyCenter");

        // The keyboard listener watches the activity's decor view and forwards keyboard open and
        // close events to the courseware through webFunctionProvider.
        View rootView = ((Activity) this.mContext).getWindow().getDecorView();
        if (rootView != null) {
            SoftKeyBroadManagerBrowser softKeyBroadManager = new SoftKeyBroadManagerBrowser(rootView);
            softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManagerBrowser.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    showCodeKeyboard(keyboardHeightInPx);
                }

                @Override
                public void onSoftKeyboardClosed() {
                    codeKeyboardHide();
                }
            });
        }

        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        if (bugWorkaround == 0) {
            AndroidWebViewBugWorkaround.assistActivity(this);
        }

        if (webFunctionProvider != null) {
            webFunctionProvider.setXesProviderListener(this);
        }
        //添加互动题统计日志相关-begin
        Intent intent = mActivity.getIntent();
        String interactiveLog = intent.getStringExtra("interactiveLog");
        if (studyCenterProvider != null) {
            studyCenterProvider.setInteractiveLog(interactiveLog);
        }
        //添加互动题统计日志相关-end
    }


    /**
     * 外部加载url实现方法
     *
     * @param url
     */
    public void loadUrl(String url) {
        initData(url);
        if (!allowLoading) {
            return;
        }

        // Seeds mCurrentWebUrl with the resolved source URL, so shareClick has a URL to share
        // before the first onPageStarted replaces it.
        mCurrentWebUrl = mSourceURI;
        // Returning true means onUrlLoading consumed the URL (share, native page, screenshot or
        // empty URL), so nothing is loaded. Otherwise the page loads with the headers from
        // addHeader.
        if (!onUrlLoading(wvBrowser, mUri, true)) {
            wvBrowser.loadUrl(mUri, addHeader());
        }

    }

    /**
     * 隐藏代码库键盘
     */
    private void codeKeyboardHide() {
        try {
            JSONObject data = new JSONObject();
            data.put("type", "keyboardHide");

            if (webFunctionProvider != null) {
                webFunctionProvider.transmitToCourseware(data, "*");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 呼出代码库键盘
     */
    private void showCodeKeyboard(int keyboardHeightInPx) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "keyboardShow");
            // The height goes as a JSON string, not a nested object: for 320 px, "data" is the
            // text {"height":320}, which the receiver must parse again.
            jsonObject.put("data", "{\"height\":" + keyboardHeightInPx + "}");
            if (webFunctionProvider != null) {
                webFunctionProvider.transmitToCourseware(jsonObject, "*");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkNetWorkStatus(boolean onReceivedErrorCheck) {
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(mInitialUrl) && mInitialUrl.startsWith("file://") && !TextUtils.isEmpty(brand) && brand.contains("samsung")) {

            setShareFixedTitleAndIcon();

            return;
        }
        if (NetWorkHelper.getNetWorkState(mContext) == NetWorkHelper.NO_NETWORK || onReceivedErrorCheck) {
            llNetStatus.setVisibility(View.VISIBLE);
        } else {
            llNetStatus.setVisibility(View.GONE);
        }
    }

    /**
     * These headers go only with the first load in loadUrl. Later navigations go through
     * view.loadUrl(url) in shouldOverrideUrlLoading and do not carry them.
     */
    private Map<String, String> addHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("appVersionNumber", "" + AppUtils.getAppVersionCode(mContext));
        map.put("device", "8");
        map.put("userAgent", AppBaseInfo.getWebUa(false));
        map.put("systemName", "android");

        return map;
    }

    /**
     * Runs during construction, from init, before webViewConfig. It reads the title, share and
     * width options from the Intent and attaches the click handlers of the back, refresh and
     * homework buttons.
     */
    public void initView() {
        setLayout();
        leftMenuStatus = mActivity.getIntent().getIntExtra("leftMenuStatus", -1);
        shareFixedTitle = mActivity.getIntent().getStringExtra("shareFixedTitle");
        shareFixedUrl = mActivity.getIntent().getStringExtra("shareFixedUrl");
        hideShareButton = mActivity.getIntent().getBooleanExtra("hideShareButton", false);
        // 限制网页容器的最大宽度
        maxWidthParams = mActivity.getIntent().getIntExtra("maxWidth", -1);


        if (maxWidthParams != -1) {
            if (flContainer.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
                layoutParams.matchConstraintMaxWidth = maxWidthParams;
            }
        }

        // With the default -1 this sends option -1 to the controller without marking h5SetMenu.
        setTitleMenu(leftMenuStatus);
        //处理页面跟native的scheme的隐藏返回键
        if (mActivity.getIntent().getStringExtra("url") != null) {
            Uri myUri = Uri.parse(mActivity.getIntent().getStringExtra("url"));
            hideBackButton = myUri.getBooleanQueryParameter("hideBackButton", false);
        }

        // With the title back button hidden, the floating rlBackBrowser with its animation is the
        // visible way out, and it finishes the activity.
        if (hideBackButton) {
            rlBackBrowser.setVisibility(View.VISIBLE);
            showBackLottieView();
        } else {
            rlBackBrowser.setVisibility(View.GONE);
        }

        rlBackBrowser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        final AppTitleBar titleBar = mTitleBar;
        if (titleBar != null) {
            titleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
                @Override
                public void onBack() {
                    onBackPressed();
                }
            });
        }
        // Reloads, clears the old rendering, drops the error flag and hides the error panel
        // together with its background image, so onPageStarted can show the WebView again.
        btnRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wvBrowser.reload();
                wvBrowser.clearView();
                mIsError = false;
                llNetStatus.setVisibility(View.GONE);
                ivBrowserNetStatus.setBackgroundResource(0);
            }
        });

        // Homework pages do not leave directly; the close icon asks for confirmation first.
        ivBackHomeWork.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitHomeworkDialog();
            }
        });
        ivFreshHomeWork.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wvBrowser.reload();
                wvBrowser.clearView();
                mIsError = false;
                llNetStatus.setVisibility(View.GONE);
                ivBrowserNetStatus.setBackgroundResource(0);
            }
        });

        setShareFixedTitleAndIcon();
    }

    /**
     * The dialog is created on first use and reused. Its message is set again on each call, and
     * confirming destroys the WebView before finishing the activity.
     */
    private void showExitHomeworkDialog() {
        if (homeworkExitDialog == null) {
            homeworkExitDialog = new ConfirmAlertDialog(mContext, mActivity.getApplication(), false, 1);
            homeworkExitDialog.setCancelShowText(mContext.getResources().getString(com.evrirex.parentsmeeting.module.videobrower.R.string.cancel_browser))
                    .setVerifyShowText(mContext.getResources().getString(com.evrirex.parentsmeeting.module.videobrower.R.string.exit_browser))
                    .setVerifyBtnListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            releaseWebview();
                            mActivity.finish();
                        }
                    });
        }
        homeworkExitDialog.initInfo(mContext.getResources().getString(com.evrirex.parentsmeeting.module.videobrower.R.string.exit_homework), 6);
        homeworkExitDialog.showDialog();
    }

    /**
     * The WebView is detached from its parent before destroy, and the field is set to null so the
     * null checks in onResume, onPause and onDestroy skip it afterwards.
     */
    private void releaseWebview() {
        try {
            if (wvBrowser != null) {
                wvBrowser.clearHistory();
                if (wvBrowser.getParent() != null) {
                    ((ViewGroup) wvBrowser.getParent()).removeView(wvBrowser);
                }
                wvBrowser.destroy();
                wvBrowser = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up clients and settings once. Zoom is disabled in landscape and enabled in portrait.
     * The user agent gets the app version and the web UA suffix appended, so pages can detect the
     * app.
     */
    private void webViewConfig() {
        wvBrowser.setWebChromeClient(new MyWebChromeClient());
        wvBrowser.setWebViewClient(new MyWebViewClient());
        WebSettings setting = wvBrowser.getSettings();
        // An initial scale of 0 leaves scaling to the WebView's default, which here uses the wide
        // viewport and overview mode set below.
        wvBrowser.setInitialScale(0);
        if (isLandscape) {
            setting.setSupportZoom(false);                          //支持缩放
            setting.setBuiltInZoomControls(false);                  //隐藏原生的缩放工具
        } else {
            setting.setSupportZoom(true);                           //支持缩放
            setting.setBuiltInZoomControls(true);                   //支持原生的缩放工具
        }
        // Fixing text zoom at 100 stops the system font-size setting from scaling page text.
        setting.setTextZoom(100);                                   //设置文字不跟随系统设置字体大小而调整

        setting.setUseWideViewPort(true);
        setting.setJavaScriptEnabled(true);                        //支持javascript脚本
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setSavePassword(false); //不保存密码
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        setting.setLoadWithOverviewMode(true);
        String userAgentString = setting.getUserAgentString();
        setting.setUserAgentString(userAgentString + " versionApp/"
                + AppUtils.getAppVersionName(mContext) + AppBaseInfo.getWebUa(true));
        // 不允许混合内容
        setting.setMixedContentMode(1);
        setting.setMediaPlaybackRequiresUserGesture(false);
        // Downloads are not handled in the app; the URL goes to the system with ACTION_VIEW.
        // Having no handler, or any other launch error, is only printed.
        wvBrowser.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvBrowser.requestFocus();
    }

    /**
     * Forwards resume to the WebView and both bridge objects, passing the current mUri. It then
     * records this activity's simple class name as the last resumed activity.
     */
    public void onResume() {
        if (wvBrowser != null) {
            wvBrowser.onResume();
        }
        if (webFunctionProvider != null) {
            webFunctionProvider.onResume(mUri);
        }
        if (mJsBridgeApi != null) {
            mJsBridgeApi.onResume(mUri);
        }
        String lastActivity = mActivity.getClass().getSimpleName();
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_LIFE_FLAG, "onResume", 2);
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_ONRESUME_FLAG, lastActivity, 2);
    }

    /**
     * Pauses the WebView, the function provider and the JS bridge in that order.
     */
    public void onPause() {
        if (wvBrowser != null) {
            wvBrowser.onPause();
        }
        if (webFunctionProvider != null) {
            webFunctionProvider.onPause();
        }
        if (mJsBridgeApi != null) {
            mJsBridgeApi.onPause();
        }
        mShareDataManager.getInt("sp_has_privacy_show_click_2", 0, 2);
    }

    /**
     * Releases the WebView through WebviewUtil, then stops the providers and the animation, drops
     * the stored source id, decides on cookie removal and unregisters from EventBus. It can run
     * both from the lifecycle observer and from the page's "closeWebview" message.
     */
    public void onDestroy() {
        if (wvBrowser != null) {
            try {
                XrsCrashReport.d(TAG, "onDestroy:stopLoading:mUri=" + mUri);
                WebviewUtil.releaseWebview(mActivity, wvBrowser);
            } catch (Exception e) {
                e.printStackTrace();
                Loger.e("Webview", e);
            }
        }
        if (speechFunctionProvider != null) {
            speechFunctionProvider.onDestroy();
        }
        if (webFunctionProvider != null) {
            webFunctionProvider.onDestroy();
        }
        if (lottieCloseRoom != null) {
            lottieCloseRoom.cancelAnimation();
        }
        UmsAgentTrayPreference.getInstance().remove(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID);
        if (mJsBridgeApi != null) {
            mJsBridgeApi.onDestroy();
        }
        checkXesCookies();


        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据浏览器页面数量和登录状态判断是否删除cookies
     */
    private void checkXesCookies() {
        List<Activity> list = null;
        int sinzeAcivity = 0;
        if (mBaseApplication != null) {
            list = mBaseApplication.getListActivity();
            //通过列表计算特别的页面数量
            if (list != null) {
                for (Activity item : list) {
                    if ((item instanceof BrowserActivity) ||
                            "CtVideoDetailActivity".equals(item.getClass().getSimpleName())
                            || "MomentsDetailActivity".equals(item.getClass().getSimpleName())
                            ) {
                        sinzeAcivity++;
                    }
                }
            }
        }


        boolean mIsLoginStudent = AppBll.getInstance().isAlreadyLogin();
        if (sinzeAcivity > 1 && mIsLoginStudent) {
            //1.存在多个Webview 不做任何操作

        } else {
            //2.不存在学生登录的Cookie,或只有一个Webview存在时. 异步处理
            mXesCookieRemoveFuture = XesWebViewCookieUtils.removeXesCookie();
        }
    }

    @Override
    public ShareFragment shareCallBack(XesShareListener listener, ShareEntity entity) {
        ShareFragment fragment = ShareFragment.openXesShare((FragmentActivity) this.mContext, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), listener);
        ShareFragment.setXesShareClickListener(new XesShareClickListener() {
            @Override
            public void onItemClick(int position, XesShareEntity shareEntity) {
                if (shareEntity.getType() == 11) {
                    mActivity.finish();
                } else if (shareEntity.getType() == 10) {
                    wvBrowser.reload();
                    wvBrowser.clearView();
                    mIsError = false;
                    XrsBury.clickBury4id("click_16_02_001", new HashMap<>());
                }
            }

            @Override
            public void onCancel() {

            }
        });
        return fragment;
    }

    /**
     * True only while the WebView exists and exposes an X5 extension; the custom-view handlers use
     * this to decide who shows full-screen video.
     */
    private boolean isUseX5() {
        return wvBrowser != null && wvBrowser.getX5WebViewExtension() != null;
    }


    /**
     * Opens the dialer for a tel: URL. It returns true when the activity started, so the WebView
     * does not load the URL, and false when the launch failed, so the WebView handles it.
     */
    private boolean isRequestEnable(String tel) {
        boolean isSuccess = false;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
        try {
            mActivity.startActivity(dialIntent);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 上报http错误
     */
    public void reportHttpError(WebView wv, String failingUrl, int errorCode, String description) {

        Map<String, String> param = new HashMap<>();
        param.put("tag", TAG);
        param.put("status", "false");
        param.put("loadurl", failingUrl + "");
        param.put("weburl", mUri + "");
        param.put("errcode", errorCode + "");
        param.put("errmsg", description + "");
        UmsAgentManager.umsAgentDebug(wv.getContext(), "browser_webview_error", param);
    }

    /**
     * Shares with an empty external id.
     */
    private void showShare(String shareUrl, String shareTitle) {
        showShare("", shareUrl, shareTitle);
    }

    /**
     * Fills a link share with the app slogan as both description and tip. The agent key becomes
     * "BrowserActivity" when hosted there, and the scene is the one stored by the last shareClick.
     */
    private void showShare(String externalId, String shareUrl, String shareTitle) {
        ShareEntity entity = new ShareEntity();
        entity.setTitle(shareTitle);
        entity.setUrl(shareUrl);
        entity.setDescription(AppSDkInfo.getSogLen());
        entity.setTip(AppSDkInfo.getSogLen());
        entity.setShareType(1);
        entity.setAgentKey("baseBrowser");
        entity.setExternalId(externalId);
        entity.setShareScene(shareScene);
        if (mActivity instanceof BrowserActivity) {
            entity.setAgentKey("BrowserActivity");
        }
        urlShare(entity);
    }

    /**
     * 链接分享
     *
     * @param entity
     */
    private void urlShare(ShareEntity entity) {
        final Map<String, String> buryMap = new HashMap<>();
        buryMap.put("url", entity.getUrl());
        shareFragment = ShareFragment.openXesShare(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(),
                new XesShareListener() {
                    @Override
                    public void onSuccess(int type) {
                        bury(type, 0);
                    }

                    @Override
                    public void onFailed(int type) {
                        bury(type, 1);
                    }

                    @Override
                    public void onCancel(int type) {
                        bury(type, 2);
                    }

                    @Override
                    public void onUnInstall(int type) {

                    }

                    private void bury(int type, int status) {
                        buryMap.put("share_channel", getBuryShareType(type) + "");
                        buryMap.put("share_status", status + "");
                        XrsBury.clickBury4id("click_2aHvStIC", buryMap);
                    }

                    // Maps the share type to the reported channel: 3 becomes 5, 4 becomes 3, 5
                    // becomes 4, and any other value passes through unchanged.
                    private int getBuryShareType(int type) {
                        switch (type) {
                            case 3:
                                return 5;
                            case 4:
                                return 3;
                            case 5:
                                return 4;
                            default:
                                return type;
                        }
                    }
                }
        );
        ShareFragment.setXesShareClickListener(new XesShareClickListener() {
            @Override
            public void onItemClick(int position, XesShareEntity shareEntity) {
                if (shareEntity.getType() == 11) {
                    mActivity.finish();
                } else if (shareEntity.getType() == 10) {
                    wvBrowser.reload();
                    wvBrowser.clearView();
                    mIsError = false;
                    XrsBury.clickBury4id("click_16_02_001",new HashMap<>());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Hides the title bar and sets window FLAG_FULLSCREEN when not in portrait or when
     * "isFullScreen" is set. themeStyle 1 or 2 also hides the bar, and "hideTitle=1" inside mUri
     * hides it for good through setAlwaysHidden.
     */
    public void setLayout() {
        Boolean isFullScreen = false;
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            isFullScreen = bundle.getBoolean("isFullScreen", false); //全屏显示,不加载头部导航栏
            themeStyle = bundle.getInt("themeStyle");
        }
        //头部导航设置隐藏
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT || isFullScreen) {
            //横屏时或全屏时隐藏标题栏
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(true).build());
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(lp);
        }
        //指定黑色字体隐藏
        if (themeStyle == THEME_STYLE_WHITEBG_BALCKTXT || themeStyle == THEME_STYLE_HIDE_TILTLE) {
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(true).build());
        }

        if (!TextUtils.isEmpty(mUri) && (mUri.contains("hideTitle=1"))) {
            mTitleBarController.setAlwaysHidden(true);
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(true).build());
        }

        new BrowserCommentCallBack(wvBrowser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // The camera path first registers the captured file in MediaStore. The try around
        // onReceiveValue keeps a missing legacy callback from throwing out of this method.
        if (requestCode == REQ_CAMERA) {
            afterOpenCamera();
            try {
                mUploadMessage.onReceiveValue(cameraUri);
            } catch (Exception e) {

            }
            mUploadMessage = null;
        } else if (requestCode == REQ_CHOOSE) {
            mUploadMessage.onReceiveValue(afterChosePic(data));
            mUploadMessage = null;
        } else if (requestCode == REQ_FILE_UPLOAD_5) {
            if (null == mFilePathCallback) {
                return;
            }
            Uri[] results = null;
            // check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (PictureConfig.CHOOSE_REQUEST == requestCode) {
            // Result of the gallery picker opened by openImageSelect. The legacy callback gets
            // only the first file, the array callback gets every file, and an empty or missing
            // selection answers both with null.
            try {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList != null && selectList.size() > 0) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(AndroidFileUtils.fromFile(selectList.get(0).getPath()));
                        mUploadMessage = null;
                    }
                    int size = selectList.size();
                    Uri[] results = new Uri[size];
                    for (int index = 0; index < size; index++) {
                        results[index] = AndroidFileUtils.fromFile(selectList.get(index).getPath());
                    }
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(results);
                        mFilePathCallback = null;
                    }
                } else {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
            shareFragment = null;
        }
        if (webFunctionProvider != null) {
            webFunctionProvider.onActivityResult(requestCode, resultCode, data);
        }

        if (mJsBridgeApi != null) {
            mJsBridgeApi.onActivityResult(requestCode, resultCode, data);
        }

        // Runs after the callback clears above and regardless of request code, so the page hears
        // about every result while the name stays registered.
        if (!TextUtils.isEmpty(mCallbackForResult)) {
            wvBrowser.loadUrl("javascript:" + mCallbackForResult + "('" + resultCode + "')");
        }
        mJsCallback = null;
    }


    // 获取拍好的照片
    private void afterOpenCamera() {
        File file = new File(imagePaths);
        addImageGallery(file);
        XesFileUtils.createOrExistsFile(file.getPath());
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    // 选择完图片后获取图片Uri
    private Uri afterChosePic(android.content.Intent data) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        CursorLoader cur = new CursorLoader(mActivity.getApplicationContext(), data.getData(), filePathColumn, null, null, null);
        Cursor cursor = cur.loadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String selectedImagePath = cursor.getString(columnIndex);
            if (selectedImagePath == null) {
                XesToast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
                return null;
            }
            if (!XesFileUtils.createOrExistsFile(selectedImagePath)) {
                return null;
            }
            return Uri.fromFile(new File(selectedImagePath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Copies the four xeswx_* query parameters of the URL into UmsAgent's common data; a missing
     * parameter is passed as null, and an empty URL leaves the data unchanged.
     */
    public void initUmsLoger(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return;
            }
            String xesWxSourceId = uri.getQueryParameter("xeswx_sourceid");
            String xesWxAdSiteId = uri.getQueryParameter("xeswx_adsiteid");
            String xesWxSiteId = uri.getQueryParameter("xeswx_siteid");
            String xesWxExtra = uri.getQueryParameter("xeswx_extra");
            UmsAgent.setCommonData(this.mContext, xesWxSourceId, xesWxAdSiteId, xesWxSiteId, xesWxExtra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the URL was consumed outside the WebView. A repeat of the same URL within
     * 1000 ms is dropped but still moves jumTime forward. For example, loading X at 0 ms
     * dispatches it, at 600 ms it is dropped, at 1500 ms it is dropped again because only 900 ms
     * have passed, and at 2600 ms it is dispatched. Empty URLs and anything not matched below
     * return false.
     */
    public boolean filterScheme(String url, boolean finish) {
        if (!TextUtils.isEmpty(url)) {
            long now = System.currentTimeMillis();
            if (TextUtils.equals(preScheme, url)
                    && now - jumTime < 1000
                    && (now - jumTime) < 1000) {
                jumTime = now;
                return true;
            } else {
                jumTime = now;
                preScheme = url;
                boolean scheme = WebviewUtil.jumScheme(url);
                // App schemes start a native module through JumpBll. The browser closes when the
                // module reports code 1 together with close flag 1, or when finish is true, as it
                // is for the initial URL from initData but not for in-page navigation.
                if (AppSchemeInfo.isAppScheme(url)) {
                    //打开另一个natvie页面
                    try {
                        Uri uri = Uri.parse(url);
                        SchemeEntity entity = JumpBll.getInstance(BaseApplication.getContext()).startMoudle(uri, 2);
                        if (entity != null && entity.getCode() == 1) {
                            if (entity.getCloseFlag() == 1 || finish) {
                                mActivity.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                    }
                    return true;

                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        startUri(url);
                    } catch (Exception e) {
                        UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                    }
                    return true;
                } else if (TextUtils.equals("weixin://", url)) {
                    try {
                        startUri(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                    }
                    return true;
                } else if (url.startsWith("alipays://")) {
                    try {
                        startUri(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                    }
                    return true;
                } else if (url.contains("jdmobile")) {//京东支付
                    try {
                        startUri(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                    }
                    return true;
                } else if (scheme) {
                    try {
                        startUri(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", "" + e);
                    }
                    return true;
                }
            }

        }
        return false;
    }


    /**
     * Launch errors are caught and printed here, so the catch blocks around startUri in
     * filterScheme do not see them and the URL still counts as handled.
     */
    private void startUri(String url) {
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            mActivity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain accessors for the one-shot counter guards used by the two clients.
     */
    public boolean isSubtraction() {
        return isSubtraction;
    }

    public void setSubtraction(boolean sub) {
        isSubtraction = sub;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    /**
     * 选择图片
     */
    private void openImageSelect(boolean isMultiple) {
        try {
            if (!XesPermission.checkPermission(mContext, new int[]{205, 201})) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
                return;
            }

            // 进入相册
            PictureSelector.create(mActivity)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(1)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMinSelectNum(1)
                    .setImageSpanCount(4)
                    .setSelectionMode(isMultiple ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                    .isPreviewImage(true)
                    .isDisplayCamera(false)
                    .isSelectZoomAnim(true)
                    .isOriginalSkipCompress(true)
                    .isOpenClickSound(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } catch (ActivityNotFoundException e) {
            XesToastUtils.showToast("没有找到照片");
        }
    }

    /**
     * 重置cookie
     */
    public void reloadUserCookie() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("appType", DeviceUtils.isTablet(BaseApplication.getContext()) ? 5 : 4);
            jo.put("appUserId", UserBll.getInstance().getMyUserInfoEntity().getUserId());
            MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
            String schoolUserStatus = "guest";
            //非游客登录
            if (!AppBll.getInstance().isTouristLogin() && null != myUserInfoEntity) {
                switch (myUserInfoEntity.getSchoolUserStatus()) {
                    //用户状态(1: 注册，2: 自由加入班级，3: 绑定班级，4: 归档，-1:游客)
                    case 1:
                        //注册
                        schoolUserStatus = "registered";
                        break;
                    case 2:
                        //自由加入班级
                        schoolUserStatus = "self_joined";
                        break;
                    case 3:
                        //绑定班级
                        schoolUserStatus = "class_bound";
                        break;
                    case 4:
                        //归档，绑定班级
                        schoolUserStatus = "class_bound";
                        break;
                    default:
                        //未登录,游客
                        schoolUserStatus = "guest";
                        break;
                }
            }
            jo.put("userStatus", schoolUserStatus);
            // COOKIE_SCHOOLID is the student's school id only for a non-tourist user whose nested
            // school info chain is complete; otherwise an empty string is sent.
            if (!AppBll.getInstance().isTouristLogin() && null != myUserInfoEntity && null != myUserInfoEntity.getSchoolUserInfo() && null != myUserInfoEntity.getSchoolUserInfo().getStudentDetail() && !TextUtils.isEmpty(myUserInfoEntity.getSchoolUserInfo().getStudentDetail().getSchoolId())) {
                jo.put("COOKIE_SCHOOLID", myUserInfoEntity.getSchoolUserInfo().getStudentDetail().getSchoolId());
            } else {
                jo.put("COOKIE_SCHOOLID", "");
            }
            XesWebViewCookieUtils.syncWebLogin(mUri, jo, mUrlHost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves and checks the URL before loadUrl loads it. A "result_code" extra of 10 is set as
     * the activity result right away. URL priority is the argument, then the Intent data, then the
     * "url" extra. Scheme URLs are dispatched with finish=true. Accepted URLs get cookies and
     * flags; other URLs get the empty-state panel and allowLoading=false.
     */
    public void initData(String url) {
        Intent intent = mActivity.getIntent();
        int themeStyle = intent.getIntExtra("result_code", -1);
        if (themeStyle == 10) {
            mActivity.setResult(themeStyle);
        }

        mWhichActivity = intent.getStringExtra("whichActivity");

        mIsOverrideURL = intent.getBooleanExtra("isOverrideURL", true);

        if (intent.hasExtra("fixedTitle")) {
            mFixedTitle = intent.getStringExtra("fixedTitle");
        }

        if (!TextUtils.isEmpty(url)) {
            mUri = url;
        } else {
            mUri = intent.getDataString();
        }

        if (!TextUtils.isEmpty(mUri)) {
            // Any URL containing the login API path is replaced by the standard login page on the
            // main host.
            if (mUri.contains("api.evrirex.com/login")) {
                mUri = AppConfig.HOST_MAIN_STANDARD + "/login";
            }
        }
        if (TextUtils.isEmpty(mUri)) {
            mUri = intent.getStringExtra("url");
        }
        UmsAgentManager.umsAgentDebug(mContext, "browser_create", "url:" + mUri);
        String originScheme = mUri;
        if (filterScheme(originScheme, true)) {
            return;
        }

        initUmsLoger(mUri);

        mSourceURI = mUri;

        mInitialUrl = mSourceURI;
        mIsFromOutSide = intent.getBooleanExtra("fromoutside", false);

        mIsQuestion = intent.getBooleanExtra("isQuestion", false);
        if (mIsQuestion) {
            mUri += "/" + UserBll.getInstance().getMyUserInfoEntity().getEnstuId() + "/" + 1;
        }
        mOpenType = intent.getIntExtra("openType", 1);

        // In debug builds every URL passes, and its own host is used for the cookie sync;
        // otherwise BrowserBll must accept the URL and supply the auto-login host.
        if (BrowserBll.isLoading(mUri) || AppConfig.DEBUG) {
            if (AppConfig.DEBUG) {
                mUrlHost = Uri.parse(mUri).getHost();
            } else {
                mUrlHost = BrowserBll.getAutoLoginHost(mUri);
            }
            isAutoLogin = !XesStringUtils.isEmpty(mUrlHost);
            if (isAutoLogin) {
                // The optional "coockies" extra must be a JSON object; text that does not parse
                // leaves jo null and is only printed.
                String coockies = intent.getStringExtra("coockies");
                JSONObject jo = null;
                if (!TextUtils.isEmpty(coockies)) {
                    try {
                        jo = new JSONObject(coockies);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (mXesCookieRemoveFuture != null && !mXesCookieRemoveFuture.isDone()) {
                    mXesCookieRemoveFuture.cancel(true);
                }

                XesWebViewCookieUtils.syncWebLogin(mUri, jo, mUrlHost);

            }

            reloadUserCookie();

            //校验路径 是否为学习中心的回放地址
            //.gotoNative://page=LivePlayBack
            if (!TextUtils.isEmpty(mUri) && mUri.contains("/LivePlayBack/index/3-")) {
                Object gotoNativeResult = ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.studycenter.StudyCenterEnter",
                        "intentTo", new Class[]{Activity.class, ShareDataManager.class, String.class},
                        new Object[]{mActivity, mShareDataManager, mUri});
                isGotoNativePage = Boolean.TRUE.equals(gotoNativeResult);
            }

            isBackFinish = ((Activity) mContext).getIntent().getBooleanExtra("isBackFinish", false);
            isH5Land = ((Activity) mContext).getIntent().getBooleanExtra("isH5Land", false);
            // Pages that ask for landscape rotate the activity when it is in portrait and keep the
            // title bar hidden.
            if (isH5Land) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                mTitleBarController.setAlwaysHidden(true);
            }

            if (isFromHomework) {
                backAndRefresh.setVisibility(View.VISIBLE);
            } else {
                backAndRefresh.setVisibility(View.GONE);
            }

        } else {
            // Rejected URL: loading is disabled, and the empty-state image and message are shown
            // with the right title button hidden. The URL is sent as a warning log.
            XesBusinessUtils.setSteep(mActivity, true);
            allowLoading = false;
            llNetStatus.setVisibility(View.VISIBLE);
            ivBrowserNetStatus.setBackgroundResource(R.drawable.bg_web_request_empty);
            tvErrorTip.setText("啊哦！" + SDKInfo.appName + "不支持访问这个页面哟");
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder()
                    .setRightButtonHidden(true)
                    .build());
            UmsAgentManager.warningLog("url_wh_not_con", mUri);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!onlineHomeworks && mTitleVisiable) {
                mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(false).build());
            }
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(lp);
        } else {
            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setHidden(true).build());
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(lp);
        }

    }

    @Override
    public void hideScrollBar(boolean hide) {
        if (hide) {
            if (wvBrowser != null && wvBrowser.getView() != null) {
                wvBrowser.getView().setVerticalScrollBarEnabled(false);
                wvBrowser.getView().setHorizontalScrollBarEnabled(false);
            }
        }
    }

    /**
     * 使用内置浏览器打开页面，通过Intent 传递相关参数
     *
     * @param intent  启动参数
     * @param context 上下文
     */
    public static void openBrowser(Intent intent, Context context) {
        try {
            intent.setClass(context, BrowserActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用内置浏览器打开页面，仅传递链接
     *
     * @param context 上下文
     * @param url     链接
     */
    public static void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setClass(context, BrowserActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用内置浏览器打开页面，仅传递链接和requestCode
     *
     * @param activity
     * @param url
     * @param requestCode
     */
    public static void openBrowser(Activity activity, String url, int requestCode, int resultCode_cancel_pause) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setClass(activity, BrowserActivity.class);
            intent.putExtra("result_code", resultCode_cancel_pause);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用内置浏览器打开页面，传递链接和相关参数
     *
     * @param context 上下文
     * @param url     链接
     * @param bundle  相关参数
     */
    public static void openBrowser(Context context, String url, Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setClass(context, BrowserActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用内置浏览器打开页面，传递链接和是否横屏标志
     *
     * @param context 上下文
     * @param url     链接
     * @param isH5Land       H5页面强制横屏显示
     */
    public static void openBrowser(Context context, String url, boolean isH5Land) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setClass(context, BrowserActivity.class);
            intent.putExtra("isH5Land", isH5Land);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用内置浏览器打开页面，传递相关参数
     *
     * @param context 上下文
     * @param url     链接
     * @param isToken 是否有父的  token
     */
    public static void openBrowser(Context context, String url, boolean isToken, String whichActivity) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.putExtra("isToken", isToken);
            intent.putExtra("whichActivity", whichActivity);
            intent.setClass(context, BrowserActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //核对浏览器页面是否需要返回结果
    private void intentToActivity() {
        if ("datum".equals(mWhichActivity)) {
            //返回到 DatumActivity
            mActivity.setResult(1, new Intent());
            mActivity.finish();
        } else if ("homeworkonline".equals(mWhichActivity)) {
            Intent intent = new Intent();
            intent.putExtra("ishomeworkonlinesubmit", mIsHomeWorkOnLineSubmit);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else if ("courseOnlineExam".equals(mWhichActivity)) {
            Intent intent = new Intent();
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else {
            mActivity.finish();
        }
    }

    /**
     * Matching is a plain substring search, tried in the order 0, 1, 2, and the first match sets
     * the requested orientation; a URL with none of them keeps the current one.
     */
    private void onTitleBarStatus(String url) {
        if (url.contains("screenType=0")) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (url.contains("screenType=1")) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (url.contains("screenType=2")) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * return true,url操作已经被处理
     * return false,url操作未被处理
     *
     * @param view
     * @param url
     * @param isOverrideUrl
     * @return
     */
    private boolean onUrlLoading(WebView view, String url, boolean isOverrideUrl) {
        hasSetTitle = false;
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        setRightMenu(url);
        // itemId wins over resoid, and resourceId keeps the last non-empty value seen across
        // navigations.
        String itemId = getParameter(url, "itemId");
        if (TextUtils.isEmpty(itemId)) {
            itemId = getParameter(url, "resoid");
        }
        if (!TextUtils.isEmpty(itemId)) {
            resourceId = itemId;
        }

        XesLog.d("TitleBar", "onUrlLoading url = " + url);

        onTitleBarStatus(url);
        initUmsLoger(url);
        checkH5LogParam(url);
        if (isGotoNativePage) {
            if (isGotoNativeAndFinish) {
                mActivity.finish();
            }
            return true;
        } else if (url.contains("xesappshare.com")) {
            showBrowserShare(url);
            return true;
        } else if (url.toLowerCase().contains("touch.evrirex.com/share/bigpic")) {
            startShare(url);
            return true;
        }
        if (mIsOverrideURL) {
            mSourceURI = url;
        }
        // This host is not loaded; a screenshot of the current WebView is saved instead, with a
        // toast on success.
        if (url.toLowerCase().contains("preparelessongame.com")) {
            if (ScreenShot.saveWebViewScreenShot(this.mActivity, view)) {
                XesToastUtils.showToast(this.mActivity, this.mActivity.getString(com.evrirex.parentsmeeting.module.videobrower.R.string.save_screenshot_succ));
            }
            return true;
        }
        return false;
    }

    /**
     * 页面控制 菜单显示样式
     * rightButtonOption
     */
    private void setRightMenu(String url) {
        if (url.contains("rightButtonType=")) {
            Uri uri = Uri.parse(url);
            String rightTypeOption = "";
            try {
                rightTypeOption = uri.getQueryParameter("rightButtonType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(rightTypeOption)) {
                setTitleMenu(Integer.valueOf(rightTypeOption));
            }
        }
    }

    private String getParameter(String url, String key) {
        if (url == null) {
            return null;
        }
        String value = null;
        int len = "?".length();
        int start = url.lastIndexOf("?");
        if (start < 0) {
            return null;
        }
        String tmpUrl = url.substring(start + len);
        String[] params = tmpUrl.split("&");
        key += "=";
        for (String s : params) {
            if (s.trim().startsWith(key)) {
                value = s.replace(key, "").trim();
                break;
            }
        }
        return value;
    }

    /**
     * 练习分享
     *
     * @param url
     */
    private void startExerciseShare(String shareUrl, String url, int oneKeyShare) {
        Uri uri = Uri.parse(url);
        String day = uri.getQueryParameter("day");
        String num = uri.getQueryParameter("num");
        String shareTitle = "我家宝贝在" + SDKInfo.appName + "拍照提交" + day + "天啦，累计消灭" + num + "道口算题，加油~！";
        ShareEntity entity = new ShareEntity();
        entity.setTitle(shareTitle);
        entity.setUrl(shareUrl);
        entity.setBusinessId(8);
        entity.setShareScene(oneKeyShare);
        entity.setOneKeyShare(true);
        entity.setShareType(1);
        shareFragment = ShareFragment.openXesShare(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
    }

    /**
     * 打开分享页面
     *
     * @param url
     */
    private void startShare(String url) {
        Loger.i(ContextManager.getContext(), "BrowserActivity", "startshare url " + url, true);
        String title = Uri.parse(url).getQueryParameter("title");
        String description = Uri.parse(url).getQueryParameter("description");
        String targetUrl = Uri.parse(url).getQueryParameter("targetUrl");
        String imgUrl = Uri.parse(url).getQueryParameter("imgUrl");
        String businessId = Uri.parse(url).getQueryParameter("businessId");
        final ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(title);
        shareEntity.setDescription(description);
        shareEntity.setUrl(targetUrl);
        shareEntity.setImgUrl(imgUrl);
        shareEntity.setShareScene(47);
        if (!TextUtils.isEmpty(businessId)) {
            shareEntity.setBusinessId(Integer.valueOf(businessId));
        } else {
            shareEntity.setBusinessId(5);
            shareEntity.setSaveImageTitle("保存邀请函");
        }
        shareEntity.setShareType(2);
        if (XesPermission.checkPermission(mContext, new PermissionCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                shareFragment = ShareFragment.openXesShare(mActivity, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());

            }
        }, new int[]{205})) {
            shareFragment = ShareFragment.openXesShare(mActivity, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
        }
    }

    /**
     * 体验课回访录播.跳转到体验课录播界面
     *
     * @param url
     */
    private void gotoExpPlayBack(String url) {
        String chapterName = Uri.parse(url).getQueryParameter("chapterName");
        String sonterLiveId = Uri.parse(url).getQueryParameter("liveId");
        String termid = Uri.parse(url).getQueryParameter("termId");
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "intentToExper", new Class[]{Context.class, String.class, String.class, String.class},
                new Object[]{this, chapterName, sonterLiveId, termid});
    }


    private long mPageStartTime;

    /**
     * Clears failingUrl for the new page, updates the title bar from the URL and sets the default
     * right option. For "primaryReport=1" it renders a share screenshot of "url#/share", or, when
     * the URL also has "isLecture" and a '?', of "prefix/share?query". Only the first such page in
     * the view's life does this, because webViewImg is then reused.
     */
    private void onPagerStart(WebView view, String url, Bitmap favicon) {
        failingUrl = null;
        mTitleBarController.onUrlForTitleBar(url);
        mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setRightButtonOption(BrowserTitleControl.menuOptionFlag + 9).build());
        XesLog.d("TitleBar", "onPageStart = " + url);
        if (url.contains("primaryReport=1")) {
            String newUrl = url + "#/share";
            if (url.contains("isLecture") && url.contains("?")) {
                String[] urlAarr = url.split("\\?");
                newUrl = urlAarr[0] + "/share?" + urlAarr[1];
            }
            if (webViewImg != null) {
                return;
            }
            webViewImg = new WebViewImg(mActivity);
            webViewImg.cutWebView(view, newUrl);
        }
    }

    private void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.failingUrl = failingUrl;
    }

    /**
     * currentUrl is what backClick checks for the invite page. After a successful load without a
     * page-set menu, homework, report and exam pages get option 0 and all others get
     * menuOptionFlag + 11, and the screenshot helper is told the page finished.
     */
    private void onPagerFinish(WebView view, String url) {
        XrsCrashReport.d(TAG, "onPagerFinish:url=" + url);
        currentUrl = url;
        if (failingUrl == null) {
            if (!h5SetMenu) {
                if ("homeworkonline".equals(mWhichActivity) || "homeworkreport".equals(mWhichActivity) || "courseOnlineExam".equals(mWhichActivity)) {
                    mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setRightButtonOption(0).build());
                } else {
                    mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setRightButtonOption(BrowserTitleControl.menuOptionFlag + 11).build());
                }
            }
            if (webViewImg != null) {
                webViewImg.onPagerFinish(view, url);
            }
        }
        setShareFixedTitleAndIcon();
    }

    /**
     * hideShareButton hides the fixed share icon. When both the fixed share URL and title exist,
     * the title is shown and the icon is shown again, because that call comes after the hide.
     */
    private void setShareFixedTitleAndIcon() {
        if (hideShareButton) {
            mTitleBarController.hideFixedShareIcon();
        }
        if (!TextUtils.isEmpty(shareFixedUrl) && !TextUtils.isEmpty(shareFixedTitle)) {
            mTitleBarController.setTitleBar(new TitleBarConfig
                    .Builder()
                    .setTitleText(shareFixedTitle)
                    .build());
            mTitleBarController.showFixedShareIcon();
        }
    }


    /**
     * Clears history only once, right after the navigation that backClick started, so the cleared
     * entries include the invite page.
     */
    private void updateVisitedHistory(WebView view, String url, boolean isReload) {
        if (needClearHistory) {
            needClearHistory = false;
            wvBrowser.clearHistory();

        }
    }

    /**
     * Opens the photo viewer and sets the activity's transition animation.
     */
    private void startPhotoDetail(String url) {
        PhotoDetailActivity.openPhotoDetailActivity(mContext, url);
        mActivity.overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
    }

    /**
     * Takes the last path segment and drops its query and extension. For ".../c12-g3-s4.html?x"
     * that gives "c12-g3-s4", split on '-' into galleryId 12, gradeId 3 and subjectId 4 with
     * non-digits removed. It returns false when the segment or galleryId is empty, and otherwise
     * opens the mall module by reflection and returns true.
     */
    public static boolean startCourseDetail(Activity activity, String aboutWS, String url) {
        int start = url.lastIndexOf('/') + 1;
        String temp = url.substring(start);
        String temp2 = null;
        {
            int end = temp.indexOf('?');
            if (end != -1) {
                temp2 = temp.substring(0, end);
            } else {
                temp2 = temp;
            }
        }
        {
            int end = temp2.indexOf('.');
            if (end != -1) {
                temp2 = temp2.substring(0, end);
            }
        }
        String galleryId = "";
        String subjectId = "";
        String gradeId = "";
        if (TextUtils.isEmpty(temp2)) {
            return false;
        }
        String strings[] = temp2.split("-");
        if (strings.length == 1) {
            galleryId = XesRegexUtils.getReplaceAll(strings[0], "[^0-9]", "");
        } else if (strings.length == 2) {
            galleryId = XesRegexUtils.getReplaceAll(strings[0], "[^0-9]", "");
            gradeId = XesRegexUtils.getReplaceAll(strings[1], "[^0-9]", "");
        } else if (strings.length > 2) {
            galleryId = XesRegexUtils.getReplaceAll(strings[0], "[^0-9]", "");
            gradeId = XesRegexUtils.getReplaceAll(strings[1], "[^0-9]", "");
            subjectId = XesRegexUtils.getReplaceAll(strings[2], "[^0-9]", "");
        }
        if (TextUtils.isEmpty(galleryId)) {
            return false;
        }
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.xesmall.XesMallEnter", "intentTo",
                new Class[]{
                        Context.class,
                        String.class,
                        String.class,
                        String.class,
                        String.class
                },
                new Object[]{
                        activity,
                        galleryId, gradeId,
                        subjectId, aboutWS
                });
        return true;
    }


    /**
     * 回退键单击处理
     */
    public void backClick() {
        if (isBackFinish) {
            intentToActivity();
        } else {
            WebBackForwardList backForwardList = wvBrowser.copyBackForwardList();
            if (!wvBrowser.canGoBack() || "datum".equals(mWhichActivity) || "homeworkonline".equals(mWhichActivity) || "homeworkreport".equals(mWhichActivity) || "courseOnlineExam".equals(mWhichActivity)) {
                if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("pages/taskInvitePage/index")
                        && backForwardList.getCurrentIndex() > 0) {
                    String task_config = backForwardList.getItemAtIndex(0).getUrl();
                    if (task_config.contains("?")) {
                        String[] urlAarr = task_config.split("\\?");
                        String newUrl = urlAarr[0] + "?is_not_auto=1&" + urlAarr[1];
                        wvBrowser.loadUrl(newUrl);
                        needClearHistory = true;
                    }
                } else {
                    intentToActivity();
                }
            } else {
                wvBrowser.goBack();
            }
        }
    }


    /**
     * 展示xesappshare分享系统
     *
     * @param url
     */
    private void showBrowserShare(String url) {

        String shareUrl = Uri.parse(url).getQueryParameter("url");
        String description = Uri.parse(url).getQueryParameter("description");
        String title = Uri.parse(url).getQueryParameter("title");
        String shareScene = Uri.parse(url).getQueryParameter("shareScene");

        if (TextUtils.isEmpty(description)) {
            description = SDKInfo.appName + "，" + AppSDkInfo.getSogLen();
        }
        if (TextUtils.isEmpty(title)) {
            title = SDKInfo.appName;
        }
        ShareEntity entity = new ShareEntity();
        if (!TextUtils.isEmpty(shareScene)) {
            entity.setShareScene(Integer.parseInt(shareScene));
        }
        entity.setTitle(title);
        entity.setUrl(shareUrl);
        entity.setDescription(description);
        entity.setTip(SDKInfo.appName);
        entity.setShareType(1);
        entity.setAgentKey("baseActivityBrowser");
        shareFragment = ShareFragment.openXesShare(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
    }

    /**
     * The three H5 log values are stored only when all three are present, so a partial set never
     * overwrites earlier values.
     */
    private void checkH5LogParam(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return;
            }
            String h5xesId = uri.getQueryParameter("xesid");
            String h5eventId = uri.getQueryParameter("eventid");
            String h5origin = uri.getQueryParameter("origin");
            if (!TextUtils.isEmpty(h5xesId) && !TextUtils.isEmpty(h5eventId) && !TextUtils.isEmpty(h5origin)) {
                UmsConstants.setH5XesID(h5xesId);
                UmsConstants.setH5EventID(h5eventId);
                UmsConstants.setH5Origin(h5origin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单支付页面
     *
     * @param url
     */
    private void orderPay(String url) {
        String productId = Uri.parse(url).getQueryParameter("productId");
        String classId = Uri.parse(url).getQueryParameter("classId");
        String productTypeString = Uri.parse(url).getQueryParameter("productType");
        String fromId = "browser"; //订单流来源
        if (!TextUtils.isEmpty(classId)) {
            productId = productId + '-' + classId;
        }
        int productType = 0;
        if (!TextUtils.isEmpty(productTypeString)) {
            productType = Integer.valueOf(productTypeString);
        }

        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.xesmall.activity.OrderConfirmActivity",
                "openOrderConfirmActivity",
                new Class[]{Context.class, String.class, int.class, String.class},
                new Object[]{this, productId, productType, fromId});

    }

    /**
     * 课程同步筛选功能
     *
     * @param url
     */
    private void synchronizationFilter(String url) {
        String gradeId = Uri.parse(url).getQueryParameter("gradeId");
        String termId = Uri.parse(url).getQueryParameter("termId");
        String subjectId = Uri.parse(url).getQueryParameter("subjectId");
        String difficultyId = Uri.parse(url).getQueryParameter("difficultyId");
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.xesmall.activity.CourseSynchronizationFilterActivity",
                "openCourseSynchronizationFilterActivity",
                new Class[]{Context.class, String.class, String.class, String.class, String.class},
                new Object[]{this, gradeId, termId, subjectId, difficultyId});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrowserEvent event) {
        if (event instanceof BrowserEvent.ExperienceLiveEndEvent) {
            if (((BrowserEvent.ExperienceLiveEndEvent) event).getIsEnd() == 1) {
                wvBrowser.reload();
                Log.e("Duncan", "refresh");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        if ("RequestReload".equals(message.obj)) {
            wvBrowser.reload();
        }
    }

    /**
     * 处理网络切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetWorkChangeEvent event) {
        if (webFunctionProvider != null) {
            webFunctionProvider.setNetStatus(event.netWorkType);
        }
    }

    @Override
    public void setJsFunc(String methodName, String mJSFunListener) {
        backJSListener = null;
        mJsCallback = null;
        if ("goBack".equals(methodName)) {
            backJSListener = mJSFunListener;
        } else if ("callbackMethodName".equals(methodName)) {
            mJsCallback = mJSFunListener;
        } else if ("callbackForResultMethodName".equals(methodName)) {
            mCallbackForResult = mJSFunListener;
        }
    }

    /**
     * Lets the title controller run its own left-back handling.
     */
    public void onLeftBackPressed() {
        mTitleBarController.onLeftBackPressed(null);
    }

    /**
     * Homework pages always ask for confirmation first. When the page registered a back listener,
     * the provider first checks that the function exists: if so it is called and native back runs
     * only for "xrsApp.backListener", and if not native back runs.
     */
    public void onBackPressed() {
        if (isFromHomework) {
            showExitHomeworkDialog();
            return;
        }
        if (!TextUtils.isEmpty(backJSListener)) {
            webFunctionProvider.isJsFuncExist(backJSListener, value -> {
                if (value) {
                    wvBrowser.loadUrl("javascript:" + backJSListener + "()");
                    if ("xrsApp.backListener".equals(backJSListener)) {
                        backClick();
                    }
                } else {
                    backClick();
                }
            });
        } else {
            backClick();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!TextUtils.isEmpty(mJsCallback) && TextUtils.isEmpty(mCallbackForResult)) {
                wvBrowser.loadUrl("javascript:" + mJsCallback + "()");
                mJsCallback = null;
            }
        }
    }

    @Override
    public void setTitleName(String name) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(name);
        }
    }


    @Override
    public void setTitleMenu(int rightButtonOption) {
        if (rightButtonOption != -1) {
            h5SetMenu = true;
        }
        mTitleBarController.setTitleBar(new TitleBarConfig.Builder()
                .setRightButtonOption(rightButtonOption).build());
    }

    @Override
    public void onScreenShot(String callBackName) {
        if (webFunctionProvider != null) {
            String imgPath = ScreenShot.saveWebViewScreenShotPath(mActivity, wvBrowser);
            webFunctionProvider.jsCallBack(callBackName, "\"" + imgPath + "\"");
        }
    }

    public void setAlwaysHidden(boolean isHiddenTitle) {
        mTitleBarController.setAlwaysHidden(isHiddenTitle);
    }

    @Override
    public void setTitleColor(String color) {
    }

    @Override
    public void setTitleVisible(int visible) {
        mTitleVisiable = visible == 1;

        mTitleBarController.setTitleBar(new TitleBarConfig
                .Builder()
                .setHidden(visible == 0)
                .build());
    }

    @Override
    public void setTitleBar(String titleText, String rightIcon, String rightIconScroll, String rightCallback) {
        hasSetTitle = true;
        mTitleBarController.setTitleBar(new TitleBarConfig
                .Builder()
                .setTitleText(titleText)
                .setRightButtonIcon(rightIcon)
                .setRightButtonIconScroll(rightIconScroll)
                .setRightButtonCallback(rightCallback)
                .build());
    }

    /**
     * 获取头部导航条信息
     *
     * @param cbName
     */
    @Override
    public void getTitleBarInfo(String cbName) {
        try {
            JSONObject json = new JSONObject();
            json.put("height", XesDensityUtils.px2dp(rlTitle.getHeight()));
            webFunctionProvider.jsCallBack(cbName, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean startModule(String moduleKey, String params, String extra, int resultNeed, int mResultNeed) {
        return false;
    }

    @Override
    public void webSize(String dimenParams) {
    }

    @Override
    public void keyboard(String params) {
    }


    @Override
    public void notice(String params) {
    }


    @Override
    public void xesLoginReload(String url) {

    }

    @Override
    public void webAudioStatus(int status) {

    }

    @Override
    public void showImages(String originalImages) {
        ShowWebImage.showImages(mActivity, originalImages);
    }

    @Override
    public boolean close() {
        return false;
    }

    @Override
    public void initApp(String token) {

    }

    @Override
    public void jump(String params) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(params);
            Bundle bundle = new Bundle();
            bundle.putString("url", json.getString("url"));
            EvriRexRouter.startModule(mActivity, "/module/Browser", bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the scene for showShare and sends a click event. The fixed share pair wins; otherwise
     * the page title from onReceivedTitle is used, and with no title the current URL is shared as
     * "链接".
     */
    public void shareClick(int shareScene) {
        this.shareScene = shareScene;
        XrsBury.clickBury4id("click_16_01_004",new HashMap<>());
        if (!TextUtils.isEmpty(shareFixedTitle) && !TextUtils.isEmpty(shareFixedUrl)) {
            showShare(shareFixedUrl, shareFixedTitle);
        } else if (!TextUtils.isEmpty(mLinkTitle)) {
            showShare(mCurrentWebUrl, mLinkTitle);
        } else {
            showShare(mCurrentWebUrl, "链接");
        }
    }

    public String getmUri() {
        return mUri;
    }

    public XesWebView getWvBrowser() {
        return wvBrowser;
    }

    /**
     * Sets the flag on the controller that marks titles as coming from the JS bridge.
     */
    public void setTitleState(boolean isJsBridgeTitle) {
        mTitleBarController.isJsBridgeTitle = isJsBridgeTitle;
    }

    /**
     * Wraps the title in {"title": ...} for the controller; any failure is ignored.
     */
    public void setJsTitle(String title) {
        try {
            JSONObject object = new JSONObject();
            object.put("title", title);
            mTitleBarController.setTitleMenu(object);
        } catch (Exception e) {
        }
    }

    public class MyWebViewClient extends XesWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // 检查URL是否在黑名单中且需要完全屏蔽
            if (BrowserBll.isInBlackList(url)) {
                return true;
            }

            if (isHttp(url)) {
                return true;
            }
            if (shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            if (!isValidDomain(url)) {
                return false; // 允许其他URL默认加载
            }

            if (!isValidCertificate(url)) {
                return false;
            }

            // 拦截URL并在当前WebView中加载
            view.loadUrl(url);
            JSHookAop.loadUrl(view, url);
            return true; // 告诉WebView我们已经处理了这个URL加载
        }

        // 辅助方法：检查URL是否在白名单中
        private boolean isValidDomain(String url) {
            // The whitelist check is delegated to BrowserBll.
            return BrowserBll.isInWhiteList(url);
        }

        private boolean isHttp(String url) {
            return url.startsWith("http://");
        }

        // 辅助方法：证书校验，当前总是通过
        private boolean isValidCertificate(String url) {

            return true;
        }

        /**
         * false 交给WebView处理
         * true webView不做任何处理
         *
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (filterScheme(url, false)) {
                return true;
            } else if (onUrlLoading(view, url, false)) {
                return true;
            } else if (url.startsWith("tel:")) {
                return isRequestEnable(url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView WebView, String url) {
            LoggerFactory.getLogger(BrowserCacheUtil.TAG).i("noCache:_" + url);
            return super.shouldInterceptRequest(WebView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mIsBlockImageLoad) {
                //先屏蔽图片加载 并显示加载进度
                view.getSettings().setBlockNetworkImage(true);
            }
            if (wxBusinessEntity != null) {
                wxBusinessEntity.setCreateTime("" + System.currentTimeMillis());
            }
            mCurrentWebUrl = url;
            h5SetMenu = false;
            if (!mIsError) {
                if (wvBrowser.getVisibility() == View.INVISIBLE) {
                    wvBrowser.setVisibility(View.VISIBLE);
                }
            }
            llNetStatus.setVisibility(View.GONE);
            ivBrowserNetStatus.setBackgroundResource(0);
            if (!isAdd()) {
                setAdd(true);
                int count = UmsAgentTrayPreference.getInstance().getInt(XES_LOADING_X5_ERROR_COUNT, 0);
                UmsAgentTrayPreference.getInstance().put(XES_LOADING_X5_ERROR_COUNT, count + 1);
            }

            mTitleBarController.setTitleBar(new TitleBarConfig.Builder().setTitleText("加载界面...").build());
            onPagerStart(view, url, favicon);
            super.onPageStarted(view, url, favicon);

            mTitleBarController.setProcess();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mIsBlockImageLoad) {
                //加载页面完成后，显示图片 隐藏加载进度
                view.getSettings().setBlockNetworkImage(false);
            }
            onPagerFinish(view, url);
            super.onPageFinished(view, url);
            progressBarLoading.setVisibility(View.GONE);
            Loger.d("页面加载耗时: " + (System.currentTimeMillis() - mPageStartTime));

            String brand = android.os.Build.BRAND;
            if (!TextUtils.isEmpty(mInitialUrl) && mInitialUrl.startsWith("file://") && !TextUtils.isEmpty(shareFixedTitle)) {

                mTitleBarController.setTitleBar(new TitleBarConfig
                        .Builder()
                        .setTitleText(shareFixedTitle)
                        .build());

            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            XesLog.d("onLoadResource", "onLoadResource url = " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Loger.d(mContext, LogerTag.DEBUG_WEBVIEW_ERROR, "failingUrl=" + failingUrl + "&&," + errorCode + "&&," + description, true);
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(mInitialUrl) && mInitialUrl.startsWith("file://") && !TextUtils.isEmpty(brand) && brand.contains("samsung")) {

                if (!TextUtils.isEmpty(shareFixedTitle)) {
                    mTitleBarController.setTitleBar(new TitleBarConfig.Builder()
                            .setTitleText(shareFixedTitle)
                            .build());
                }
                return;
            } else {
                mIsError = true;
                wvBrowser.setVisibility(View.INVISIBLE);
                AreaWebView.this.onReceivedError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                reportHttpError(wvBrowser, failingUrl, errorCode, description);
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                //主页面加载出错时展示错误页面
                checkNetWorkStatus(true);
            }
        }

        private boolean isHostnameVerified = false;

        private void checkHostnameVerified(String url) {
            // 每次校验前重置结果，避免沿用上一次的校验结果
            isHostnameVerified = false;
            try {
                final URL urlObj = new URL(url);
                HttpsURLConnection connection = (HttpsURLConnection) urlObj.openConnection();

                // Set a custom HostnameVerifier that captures the result
                connection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Perform the hostname verification
                        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        isHostnameVerified = defaultVerifier.verify(urlObj.getHost(), session);

                        // Log the result
                        if (isHostnameVerified) {
                            // 校验成功
                            Log.i("MKO-WebView", "onReceivedSslError 校验结果======> " + isHostnameVerified);
                        } else {
                            // 校验失败
                            Log.i("MKO-WebView", "onReceivedSslError 校验结果======> " + isHostnameVerified);
                        }

                        // Return the result for proceeding with the connection
                        return isHostnameVerified;
                    }
                });

                // Connect to the URL
                connection.connect();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        /**
         * Cancels the request for any SSL error.
         */
        public void onReceivedSslErrorInner(WebView view, SslErrorHandler handler, SslError error) {
            if (null != handler) {
                handler.cancel();
            }
        }


        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (null != handler) handler.cancel();
            if (error != null) {
                UmsAgentManager.umsAgentDebug(mContext, "xes_browse_onReceivedSslError", String.valueOf(error.getCertificate()));
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        @Deprecated
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            updateVisitedHistory(view, url, isReload);
            super.doUpdateVisitedHistory(view, url, isReload);
        }

    }

    public class MyWebChromeClient extends XesWebChromeClient {
        /**
         * videoHolder wraps the full-screen video view added to the decor view; customViewCallback
         * is kept so hiding can notify the WebView.
         */
        FrameLayout videoHolder;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            UmsAgentManager.umsAgentDebug(mContext, "jsNative-callback-onJsAlert", "url:" + url + " message: " + message);

            XrsCrashReport.d(TAG, "onJsAlert:s=" + url);
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            UmsAgentManager.umsAgentDebug(mContext, "jsNative-callback-onJsConfirm()", "url:" + url + " message: " + message);

            XrsCrashReport.d(TAG, "onJsConfirm:s=" + url);
            VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(mContext, ContextManager.getApplication(), false, 1);
            dialog.setVerifyBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsResult.confirm();
                }
            });
            dialog.setCancelBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsResult.cancel();
                }
            });

            dialog.setCancelShowText("取消").setVerifyShowText("确定").initInfo(message, 200).showDialog();
            return super.onJsConfirm(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            XrsCrashReport.d(TAG, "onJsPrompt:s=" + url);
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
            XrsCrashReport.d(TAG, "onJsBeforeUnload:s=" + url);
            return super.onJsBeforeUnload(webView, url, message, jsResult);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (view != null && !TextUtils.isEmpty(title)) {
                if (TextUtils.equals(view.getUrl(), title)) {
                    title = "";
                }
            }
            if (!isSubtraction()) {
                setSubtraction(true);
                int count = UmsAgentTrayPreference.getInstance().getInt(XES_LOADING_X5_ERROR_COUNT, 0);
                UmsAgentTrayPreference.getInstance().put(XES_LOADING_X5_ERROR_COUNT, count - 1);
            }
            if (mInitialUrl.equals(mCurrentWebUrl)) {
                if (!TextUtils.isEmpty(mFixedTitle)) {
                    title = mFixedTitle;
                }
            }
            mLinkTitle = title;
            if ((title != null) && (!hasSetTitle)) {
                if (!TextUtils.isEmpty(shareFixedTitle)) {
                    mTitleBarController.setTitleBar(new TitleBarConfig
                            .Builder()
                            .setTitleText(shareFixedTitle)
                            .build());
                } else {
                    mTitleBarController.setTitleBar(new TitleBarConfig
                            .Builder()
                            .setTitleText(title)
                            .build());
                }
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                XesLog.d("TitleBar", "onProgressChanged 100 url = " + view.getUrl());
                progressBarLoading.setVisibility(GONE);
                if (hideShareButton) { //优先级最高，直接隐藏分享按钮
                    mTitleBarController.hideFixedShareIcon();
                }
                if (!TextUtils.isEmpty(shareFixedUrl) && !TextUtils.isEmpty(shareFixedTitle)) {
                    mTitleBarController.setTitleBar(new TitleBarConfig
                            .Builder()
                            .setTitleText(shareFixedTitle)
                            .build());
                    mTitleBarController.showFixedShareIcon();

                } else if (mLinkTitle != null && !hasSetTitle) {
                    mTitleBarController.setTitleBar(new TitleBarConfig
                            .Builder()
                            .setTitleText(mLinkTitle)
                            .build());
                }

            } else {
                progressBarLoading.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Legacy chooser entries without and with capture; both pass through to the two-argument
         * version when isChoseFile is set.
         */
        public void openFileChooser(ValueCallback<Uri> callback) {
            if (isChoseFile) {
                openFileChooser(callback, "");
            }
        }

        /**
         * A second request while one is pending is ignored, so the first callback is the one
         * answered in onActivityResult.
         */
        public void openFileChooser(ValueCallback callback, String acceptType) {
            if (mUploadMessage != null) {
                return;
            }
            if (isChoseFile) {
                mUploadMessage = callback;
                openImageSelect(false);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (isChoseFile)
                openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            openImageSelect(fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.message().contains("xesWebPerformance__")) {
                LoggerFactory.getLogger(BrowserCacheUtil.TAG).i("web_performance_wangxiao:" + consoleMessage.message());
                if (consoleMessage.message().contains("xesWebPerformance__onload时间 ：")) {
                    Map<String, String> param = new HashMap<>();
                    param.put("enableCache", "" + BrowserCacheUtil.isEnableCache());
                    param.put("cacheHit", "" + cacheHitNum);
                    String time = consoleMessage.message().replace("xesWebPerformance__onload时间 ：", "");
                    param.put("onLoadTime", time);
                    param.put("url", mUri);
                    UmsAgentManager.systemLog(mContext, BrowserCacheUtil.TAG,param);
                }
            }
            ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
            boolean isError = false;

            if (messageLevel == ConsoleMessage.MessageLevel.ERROR || messageLevel == ConsoleMessage.MessageLevel.WARNING) {
                isError = true;
            }
            UmsAgentUtil.webConsoleMessage(mContext,TAG,wvBrowser.getUrl(),consoleMessage,isError);
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        //获取网页视频缩略图
        public Bitmap getDefaultVideoPoster() {
            // Returns null as the poster for page videos; the catch falls back to the base client.
            try {
                XrsCrashReport.d(TAG, "getDefaultVideoPoster");
                return null;
            } catch (Exception e) {
                XrsCrashReport.d(TAG, "getDefaultVideoPoster:e=" + e);
                return super.getDefaultVideoPoster();
            }
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Uri origin = request.getOrigin();
                    if (origin != null && BrowserBll.isInWhiteList(origin.toString())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            });
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            if (!iOnShowCustomView(view, customViewCallback)) {
                super.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (!iOnHideCustomView()) {
                super.onHideCustomView();
            }
        }

        /**
         * Created on first use and then reused for every full-screen view.
         */
        private FrameLayout getVideoHolder() {
            if (videoHolder == null) {
                videoHolder = new FrameLayout(mContext);
            }
            return videoHolder;
        }


        /**
         * When the X5 extension is active and the decor view cannot take the video while the
         * activity is alive, it returns false so the engine goes full screen itself. Otherwise the
         * video view is removed from its old parent, placed in the holder, the holder is added to
         * the decor view, and the callback is kept.
         */
        private boolean iOnShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            if (isUseX5() && !canAddVideoView() && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                //使用x5且页面未关闭时交给系统进行全屏
                return false;
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }

            getVideoHolder().addView(view);
            ((ViewGroup)
                    mActivity.getWindow().getDecorView())
                    .addView(
                            getVideoHolder());
            this.customViewCallback = customViewCallback;
            return true;
        }

        /**
         * Mirrors the show path. When X5 handles full screen and the activity is alive, it
         * notifies the callback and returns false so the base client hides the view. Otherwise the
         * holder is removed from the decor view, with errors reported, and the callback is
         * notified once.
         */
        private boolean iOnHideCustomView() {
            if ((isUseX5() && !canAddVideoView())) {
                //使用x5且当前Activity close
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    //not do anything
                } else {
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }
                    return false;
                }
            }
            try {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(getVideoHolder());
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            return true;
        }

        /**
         * True only when the window and its decor view exist and the decor view is a ViewGroup
         * that can hold the video.
         */
        private boolean canAddVideoView() {
            return mActivity.getWindow() != null && mActivity.getWindow().getDecorView() != null && mActivity.getWindow().getDecorView() instanceof ViewGroup;
        }
    }


    /**
     * A stand-alone chrome client that returns a null video poster and returns true for each JS
     * dialog callback, which tells the WebView the dialog is handled; it only logs the URL.
     */
    public static class DefaultVideo extends XesWebChromeClient {
        String TAG = "DefaultVideo";

        //获取网页视频缩略图
        @Override
        public Bitmap getDefaultVideoPoster() {
            try {
                XrsCrashReport.d(TAG, "getDefaultVideoPoster2");
                return null;
            } catch (Exception e) {
                XrsCrashReport.d(TAG, "getDefaultVideoPoster2:e=" + e);
                return super.getDefaultVideoPoster();
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            XrsCrashReport.d(TAG, "onJsAlert:s=" + url);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            XrsCrashReport.d(TAG, "onJsConfirm:s=" + url);
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            XrsCrashReport.d(TAG, "onJsPrompt:s=" + url);
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
            XrsCrashReport.d(TAG, "onJsBeforeUnload:s=" + url);
            return true;
        }
    }

}

/*
 * Drives a web page's native title bar from configuration supplied by URL query parameters and JS
 * bridge calls. onUrlForTitleBar records the current URL and builds a config. setTitleBar stores
 * that config under the lower-cased, decoded URL, styles the bar as default, transparent or
 * scroll-gradient, and wires the back and right buttons. Button clicks first ask the page through
 * JS callbacks, then fall back to native back or share. curConfig, the per-URL map and the
 * gradient scroll flags are shared across these calls, so setTitleBar must have run before a share
 * click reads curConfig.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.videobrower.R;
import com.evrirex.parentsmeeting.module.videobrower.Utils.JsFuncResultListener;
import com.evrirex.parentsmeeting.module.videobrower.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BrowserTitleControl {

    private final View rlTitleContainer;
    private final ImageView vBack;
    private final ImageView ivRightMenu;
    private final TextView tvRightText;
    private final ImageView ivRightIcon;
    private final AppTitleBar tvTitle;
    private final XesWebView mWebview;
    private Activity mActivity;
    /**
     * Together with endScroll, this tracks the gradient scroll listener. startTrans means the
     * transparent style was already applied during the current stretch below the bar height.
     * endScroll means the default style was applied after scrolling past it. Each full restyle
     * therefore runs once per crossing.
     */
    private boolean startTrans = false;
    private boolean endScroll = false;
    private boolean alwaysHidden;
    private FrameLayout flContainer;
    /**
     * Config used by the back button, remembered from the last non-null argument to
     * onLeftBackPressed.
     */
    private TitleBarConfig barConfig;
    /**
     * Config last applied by setTitleBar, read by share clicks and by setMenuType. It is assigned
     * only after styling, so setMenuType sees the previous page's value.
     */
    private TitleBarConfig curConfig;
    /**
     * Configs keyed by the lower-cased, URL-decoded current URL, so returning to a page reuses and
     * updates its stored config.
     */
    private Map<String, TitleBarConfig> mTitleBarConfigMap = new HashMap<>();
    private ProgressBar progressBarLoading;
    /**
     * True while a transparent style is applied; setProcess uses it to position the progress bar.
     */
    boolean isTransBar;
    private String curUrl = "";
    private boolean isFromHomework;
    /**
     * Set once the page supplies a title through setTitleMenu; after that, setTitleBar keeps that
     * title. Nothing in this class clears it.
     */
    public boolean isJsBridgeTitle = false;
    /**
     * Bit 30, which is 1073741824. setMenuType treats rightButtonType values above it as deferring
     * to the previous config's option.
     */
    public static int menuOptionFlag = 1 << 30;

    /**
     * Starts true. While true, setMenuType shows the menu icon regardless of rightButtonOption.
     */
    private boolean isFixedShareIcon = true;

    public void setTitlePaddingTop(int padding) {
        rlTitleContainer.setPadding(0, padding, 0, 0);
    }

    public BrowserTitleControl(View rlTitleContainer, ImageView vBack,
                               ImageView ivRightMenu, TextView tvRightText, ImageView ivRightIcon,
                               AppTitleBar tvTitle, XesWebView mWebview, Activity mActivity, FrameLayout flContainer) {
        this.rlTitleContainer = rlTitleContainer;
        this.vBack = vBack;
        this.ivRightMenu = ivRightMenu;
        this.ivRightIcon = ivRightIcon;
        this.tvTitle = tvTitle;
        this.tvRightText = tvRightText;
        this.mWebview = mWebview;
        this.mActivity = mActivity;
        this.flContainer = flContainer;
        if (mActivity instanceof BrowserActivity) {
            // Inside BrowserActivity, the web view receives the system insets with the bottom one
            // replaced by 0. The left, top and right insets still apply, but the bottom one is not
            // passed on.
            ViewCompat.setOnApplyWindowInsetsListener(mWebview, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return new WindowInsetsCompat.Builder(insets)
                            .setSystemWindowInsets(Insets.of(insets.getSystemWindowInsetLeft(),
                                    insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), 0)).build();
                }
            });
        }
        int statusBarHeight = XesBarUtils.getStatusBarHeight(mActivity);
        // Only an explicit SCREEN_ORIENTATION_LANDSCAPE request drops the top padding. Any other
        // requested orientation pads the bar down by the status bar height.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rlTitleContainer.setPadding(0, 0, 0, 0);
        } else {
            rlTitleContainer.setPadding(0, statusBarHeight, 0, 0);
        }

    }

    public BrowserTitleControl(View rlTitleContainer, ImageView vBack,
                               ImageView ivRightMenu, TextView tvRightText,
                               ImageView ivRightIcon,
                               AppTitleBar tvTitle, XesWebView mWebview, Activity mActivity, FrameLayout flContainer, boolean isFromHomework) {
        this(rlTitleContainer, vBack, ivRightMenu, tvRightText, ivRightIcon, tvTitle, mWebview, mActivity, flContainer);
        // Assigned after the main constructor has run. When true, every setTitleBar call ends by
        // hiding the bar.
        this.isFromHomework = isFromHomework;

    }

    public boolean isAlwaysHidden() {
        return alwaysHidden;
    }

    public void setAlwaysHidden(boolean alwaysHidden) {
        this.alwaysHidden = alwaysHidden;
    }

    /**
     * 页面向应用传递menu信息
     */
    public void setTitleMenu(JSONObject jsonObject) {//三个点
        // Only the presence of rightButtonOption matters here. It notifies the menu listener, if
        // one is set, without reading the value.
        if (jsonObject != null) {
            if (jsonObject.has("rightButtonOption")) {
                if (menuListenr != null) {
                    menuListenr.onMenuCallBack();
                }
            }
        }
        if (jsonObject != null) {
            // A bridge-supplied title is shown at once and locks out titles from later setTitleBar
            // calls.
            if (jsonObject.has("title")) {
                isJsBridgeTitle = true;
                tvTitle.setTitle(jsonObject.optString("title"));
            }
        }

    }

    /**
     * Applies the given JSON through parseConfig onto the config stored for the current URL, or
     * onto a new one if none is stored. It puts the config back into the map, then styles or hides
     * the bar. A null curUrl maps to the empty key.
     */
    public void setTitleBar(JSONObject jsonObject) {
        String urlKey = curUrl == null ? "" : Uri.decode(curUrl).toLowerCase();
        TitleBarConfig titleBarConfig = mTitleBarConfigMap.get(urlKey);
        if (titleBarConfig == null) {
            titleBarConfig = new TitleBarConfig();
        }
        titleBarConfig.parseConfig(jsonObject);
        // Effectively final copy, so the back button's anonymous listener can capture it.
        TitleBarConfig finalConfig = titleBarConfig;
        mTitleBarConfigMap.put(urlKey, titleBarConfig);

        // Hiding the bar also removes any gradient scroll listener. statusBarType 0 turns setSteep
        // on, and any other value turns it off.
        if (alwaysHidden || titleBarConfig.isHidden()) {
            rlTitleContainer.setVisibility(View.GONE);
            mWebview.setOnScrollListener(null);
            setSteep(titleBarConfig.getStatusBarType() == 0 ? true : false);

        } else {
            rlTitleContainer.setVisibility(View.VISIBLE);

            if (tvTitle != null && titleBarConfig.getTitle() != null) {
                // Skipped once a title has come through setTitleMenu, so the bridge title is kept.
                if (!isJsBridgeTitle) {
                    tvTitle.setTitle(titleBarConfig.getTitle());
                }

            }

            // navigationBarType 1 is a transparent overlay at alpha 0. Type 2 starts transparent
            // and turns into the default bar on scroll. Any other value gives the opaque default.
            if (titleBarConfig.getNavigationBarType() == 1) {
                setTransBarType(titleBarConfig, 0, false);
            } else if (titleBarConfig.getNavigationBarType() == 2) {
                setGradientBarType(titleBarConfig);
            } else {
                setDefaultBarType(titleBarConfig, false);
            }

            // The back listener is rebound on every visible pass, so it always uses this pass's
            // config.
            vBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftBackPressed(finalConfig);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // Assigned only after styling, so setMenuType in this pass still compared against the
        // previous config.
        curConfig = titleBarConfig;
        // The config is still stored and applied, but the bar ends up hidden after every
        // setTitleBar call when this flag is set.
        if (isFromHomework) {
            rlTitleContainer.setVisibility(View.GONE);
        }


    }

    /**
     * Calls the page's leftButtonCallback JS function. A result of exactly "true" means the page
     * handled back, and nothing more happens; any other result triggers native back. If no config
     * was ever given, a default TitleBarConfig supplies the callback name.
     */
    public void onLeftBackPressed(TitleBarConfig titleBarConfig) {
        if (titleBarConfig != null) {
            barConfig = titleBarConfig;
        }
        if (barConfig == null) {
            barConfig = new TitleBarConfig();
        }
        WebviewUtil.getJsFuncResult(mWebview, barConfig.getLeftButtonCallback(), new JsFuncResultListener() {

            //android客户端接收到结果；如果是true，什么都不做，如果是false执行 onBackPressed（）
            @Override
            public void jsFuncResult(String message) {
                if (!"true".equals(message)) {
                    // In BrowserActivity, back goes to its areaWebView rather than to the activity
                    // itself.
                    if (mActivity instanceof BrowserActivity) {
                        ((BrowserActivity) mActivity).areaWebView.onBackPressed();
                    } else {
                        mActivity.onBackPressed();
                    }
                }
            }
        });
    }



    /**
     * 设置顶部颜色
     */
    private void setDefaultBarType(TitleBarConfig config, boolean isGradient) {
        // Opaque white style with dark icons and text.
        rlTitleContainer.setBackgroundColor(mActivity.getColor(R.color.white));
        vBack.setImageResource(R.drawable.ic_broswer_back_dark);
        tvRightText.setTextColor(mActivity.getColor(R.color.COLOR_333333));
        // Non-gradient calls drop the scroll listener and place the content below the bar. Calls
        // from the gradient listener leave both alone, so scrolling keeps being tracked.
        if (!isGradient) {
            mWebview.setOnScrollListener(null);
            // Only RelativeLayout and ConstraintLayout parents are handled. With any other layout
            // params, content placement is left unchanged.
            if (flContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) flContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, rlTitleContainer.getId());
            } else if (flContainer.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) flContainer.getLayoutParams()).topToBottom = rlTitleContainer.getId();
            }
        }
        if (tvTitle != null) {
            tvTitle.showTitle();
            tvTitle.setTitleTextColor(mActivity.getColor(R.color.COLOR_333333));
        }
        setRightBtnContent(config, isGradient);
        // The default style turns setSteep on every time, while the transparent style follows
        // statusBarType.
        setSteep(true);
        if (!isGradient) {
            setTransBar(false);
        }

    }

    /**
     * 自定义交图
     */
    private void setTransBarType(TitleBarConfig config, int dis, boolean isGradient) {
        // leftButtonType 0 gives the dark back icon and any other value the white one. titleType
        // and rightButtonTextType choose between dark and white text in the same way.
        vBack.setImageResource(config.getLeftButtonType() == 0 ? R.drawable.ic_broswer_back_dark :
                R.drawable.ic_broswer_back_white);
        if (tvTitle != null) {
            if (config.isTitleHiddenTransparent()) {
                tvTitle.hideTitle();
            } else {
                tvTitle.showTitle();

            }
        }
        tvRightText.setTextColor(mActivity.getColor(config.getRightButtonTextType() == 0 ?
                R.color.COLOR_333333 :
                R.color.white));
        // Gradient callers keep their scroll listener, while a plain transparent bar drops it.
        if (!isGradient) {
            mWebview.setOnScrollListener(null);
        }
        if (tvTitle != null) {
            tvTitle.setTitleTextColor(mActivity.getColor(config.getTitleType() == 0 ? R.color.COLOR_333333 :
                    R.color.white));
        }
        // Removing the BELOW rule lets the page extend under the bar. A ConstraintLayout
        // topToBottom set by the default style is left in place.
        if (flContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) flContainer.getLayoutParams()).removeRule(RelativeLayout.BELOW);
        }
        if (tvTitle != null) {
            tvTitle.setTitleBackGround(mActivity.getColor(R.color.transparent));
        }
        // Builds an ARGB colour of white with alpha dis, zero-padded to two hex digits. For
        // example, 10 gives #0affffff and 200 gives #c8ffffff. Callers keep dis in 0..254, so the
        // string always has eight digits.
        StringBuilder builder = new StringBuilder();
        builder.append("#")
                .append(dis < 16 ? "0" : "")
                .append(Integer.toHexString(dis))
                .append("ffffff");
        rlTitleContainer.setBackgroundColor(Color.parseColor(builder.toString()));
        // Always passes false, so the scroll-specific right icon is used only by the default style
        // reached while scrolling.
        setRightBtnContent(config, false);
        setSteep(config.getStatusBarType() == 0 ? true : false);
        setTransBar(true);
    }

    /**
     * 渐变交图
     */
    private void setGradientBarType(TitleBarConfig config) {
        // A negative status bar height falls back to 20. The fade distance is the status bar
        // height plus 50 dp of bar.
        int statusBarHeight = XesBarUtils.getStatusBarHeight(mActivity);
        statusBarHeight = statusBarHeight < 0 ? 20 : statusBarHeight;
        final float barHeight = statusBarHeight + XesDensityUtils.dp2px(50);
        // The transparent style is applied before any scroll is reported, so the page starts fully
        // transparent.
        setTransBarType(config, 0, true);
        mWebview.setOnScrollListener(new XesWebView.OnScrollListener() {
            @Override
            public void scrollHeight(int scrollY) {
                // Alpha grows linearly with scroll; with a 200 px barHeight and scrollY 100, dis
                // is 127 and the colour is #7fffffff. The first event below the height reapplies
                // the whole transparent style, and later ones change only the background. Past the
                // height, the default style is applied once until the page scrolls back.
                float f = (float) scrollY;
                if (f < barHeight) {
                    endScroll = false;
                    int dis = (int) (f / barHeight * 255);
                    if (!startTrans) {
                        setTransBarType(config, dis, true);
                        startTrans = true;
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append("#")
                                .append(dis < 16 ? "0" : "")
                                .append(Integer.toHexString(dis))
                                .append("ffffff");
                        rlTitleContainer.setBackgroundColor(Color.parseColor(builder.toString()));
                    }

                } else {
                    if (!endScroll) {
                        setDefaultBarType(config, true);
                        endScroll = true;
                    }
                    startTrans = false;
                }
            }
        });
    }

    /**
     * 设置右侧按钮
     */

    private void setRightBtnContent(TitleBarConfig config, boolean isGradient) {
        // One click handler is shared by all three right views. With the callback
        // wxAppRightButtonClick, the page can stop sharing by returning "true". Any other named
        // callback is only invoked and its result ignored. With no callback, the click shares
        // directly, and only inside BrowserActivity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("wxAppRightButtonClick".equals(config.getRightButtonCallback())) {
                    WebviewUtil.getJsFuncResult(mWebview, config.getRightButtonCallback(), new JsFuncResultListener() {
                        @Override
                        public void jsFuncResult(String message) {
                            if (!"true".equals(message)) {
                                //调用分享
                                if (mActivity instanceof BrowserActivity) {
                                    ((BrowserActivity) mActivity).areaWebView.shareClick(getShareScene());
                                }
                            }
                        }
                    });
                } else if (!TextUtils.isEmpty(config.getRightButtonCallback())) {
                    WebviewUtil.getJsFuncResult(mWebview, config.getRightButtonCallback(), new JsFuncResultListener() {
                        @Override
                        public void jsFuncResult(String message) {
                        }
                    });
                } else {
                    if (mActivity instanceof BrowserActivity) {
                        ((BrowserActivity) mActivity).areaWebView.shareClick(getShareScene());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        tvRightText.setOnClickListener(onClickListener);
        ivRightIcon.setOnClickListener(onClickListener);
        ivRightMenu.setOnClickListener(onClickListener);
        // All right views start hidden, so at most one is visible after the checks below.
        tvRightText.setVisibility(View.GONE);
        ivRightIcon.setVisibility(View.GONE);
        ivRightMenu.setVisibility(View.GONE);
        if (config.isRightButtonHidden()) {
            tvRightText.setVisibility(View.GONE);
            ivRightIcon.setVisibility(View.GONE);
            ivRightMenu.setVisibility(View.GONE);
            return;
        }
        // Order of priority: the scroll icon (gradient default style only), then the icon, then
        // the text, then the menu icon.
        if (isGradient && !TextUtils.isEmpty(config.getRightButtonIconScroll())) {
            ivRightMenu.setVisibility(View.GONE);
            tvRightText.setVisibility(View.GONE);
            ivRightIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(config.getRightButtonIconScroll()).into(ivRightIcon);
        } else if (!TextUtils.isEmpty(config.getRightButtonIcon())) {
            ivRightMenu.setVisibility(View.GONE);
            tvRightText.setVisibility(View.GONE);
            ivRightIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(config.getRightButtonIcon()).into(ivRightIcon);
        } else {
            if (!TextUtils.isEmpty(config.getRightButtonText())) {
                ivRightMenu.setVisibility(View.GONE);
                tvRightText.setText(config.getRightButtonText());
                tvRightText.setVisibility(View.VISIBLE);
                ivRightIcon.setVisibility(View.GONE);
            } else {
                setMenuType(config);
            }
        }
    }

    /**
     * Decides on the menu icon when no icon or text is configured; the icon is already hidden on
     * entry.
     */
    private void setMenuType(TitleBarConfig config) {
        if (isFixedShareIcon) {
            ivRightMenu.setVisibility(View.VISIBLE);
        } else {
            // A negative option leaves the menu hidden.
            if (config.getRightButtonOption() < 0) {
                return;

            }
            // An option above menuOptionFlag takes the previous config's option when that value
            // lies in 0..menuOptionFlag, and the menu stays hidden for this pass. For example,
            // 1073741825 after a page with 3 becomes 3.
            if (config.getRightButtonOption() > menuOptionFlag) {
                if (curConfig != null) {
                    if (curConfig.getRightButtonOption() >= 0 && curConfig.getRightButtonOption() <= menuOptionFlag) {
                        int o = curConfig.getRightButtonOption();
                        config.setRightButtonOption(o);
                        return;
                    }
                }
            }
            // An option of 0 keeps the menu hidden.
            if (config.getRightButtonOption() == 0) {
                ivRightMenu.setVisibility(View.GONE);
            } else {
                if (isFixedShareIcon) {
                    ivRightMenu.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 隐藏显示分享
     */
    public void showShare(boolean isVIsible) {
        // Sets visibility directly; a later setTitleBar call can change it again.
        if (ivRightMenu != null) {
            ivRightMenu.setVisibility(isVIsible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 固定显示分享icon
     */
    public void showFixedShareIcon() {
        // The flag affects later setMenuType passes, and showShare applies it right away.
        isFixedShareIcon = true;
        this.showShare(true);
    }

    /**
     *     隐藏固定分享icon
     */
    public void hideFixedShareIcon() {
        isFixedShareIcon = false;
        this.showShare(false);
    }

    /**
     * 状态Bar动态更改
     */

    private void setSteep(boolean isSteep) {
        // Passes the flag to XesBusinessUtils.setSteep for this activity. The default style and
        // statusBarType 0 both pass true.
        XesBusinessUtils.setSteep(mActivity, isSteep);
    }

    public void onUrlForTitleBar(String url) {
        // Set first because setTitleBar keys its stored config on curUrl. url must not be null,
        // since contains is called on it.
        curUrl = url;
        TitleBarConfig.Builder builder = new TitleBarConfig.Builder();
        //rightButtonType
        JSONObject config = null;
        // The value is read as an int, and an unparseable one such as rightButtonType=abc gives 0.
        // An empty value leaves the builder's default in place.
        if (url.contains("rightButtonType=")) {
            String optionStr = Uri.parse(url).getQueryParameter("rightButtonType");
            if (!TextUtils.isEmpty(optionStr)) {
                int option = XesConvertUtils.tryParseInt(optionStr, 0);
                builder.setRightButtonOption(option);
            }
        }
        // The URL is matched as text: titleBarType=1 gives 1, titleBarType=2 gives 2, and any
        // other value gives 0.
        if (url.contains("titleBarType=")) {
            builder.setNavigationBarType(url.contains("titleBarType=1") ? 1 : url.contains
                    ("titleBarType=2") ? 2 : 0);
        }
        // steepType=1 maps to statusBarType 0, which turns setSteep on.
        if (url.contains("steepType=1")) {
            builder.setStatusBarType(0);
        }
        config = builder.build();
        // The built config goes through setTitleBar, just as a bridge config would.
        setTitleBar(config);
    }

    private int getShareScene() {
        // Needs curConfig from an earlier setTitleBar call. Bit value 2 of rightButtonOption picks
        // the scene code: options 2 or 3 give 1567, and 0 or 1 give 1536.
        int menuOption = curConfig.getRightButtonOption();
        return (menuOption & 2) > 0 ? 1567 : 1536;
    }

    public void setProgressBarLoading(ProgressBar progressBarLoading) {
        this.progressBarLoading = progressBarLoading;
    }

    public void setTransBar(boolean isTrans) {
        this.isTransBar = isTrans;
    }

    public void setProcess() {
        // Needs setProgressBarLoading to have been called first. A visible, non-transparent bar
        // leaves the progress bar unpadded; a hidden or transparent bar gives it 44 dp of top
        // padding.
        if (this.rlTitleContainer.getVisibility() == View.VISIBLE && !isTransBar) {
            progressBarLoading.setPadding(0, 0, 0, 0);
            progressBarLoading.setVisibility(View.VISIBLE);
        } else {
            progressBarLoading.setPadding(0, XesDensityUtils.dp2px(44), 0, 0);
            progressBarLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Notified by setTitleMenu when the page sends rightButtonOption; while null, nothing is
     * notified.
     */
    public MenuListener menuListenr;


    public void setMenuFlag(MenuListener menuListenr) {
        this.menuListenr = menuListenr;
    }

    public interface MenuListener {
        void onMenuCallBack();
    }


}

/*
 * Hosts the web-page captcha inside a dialog layout. Construction inflates the layout with its
 * container hidden, starts loading the captcha page, then wires the close button and the page
 * status relay. Each page status goes to the listener given through setStatusListener. On a
 * SUCCESS status with a config present, the config is serialized to JSON and pushed into the page
 * through configCaptchaView, and the container is revealed. Closing calls cancel on the verify
 * listener.
 */
package com.garrora.user.fusion.security;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.widget.StrongWebView;

/**
 * 类的作用: 图形验证码的H5弹窗
 */
public class TalAccGraphicsVerifiyH5 implements ITalAccGraphicsVerifiyView {
    private ImageView imgClose;
    private View rootView;
    private View parentView;
    private Context context;
    private StrongWebView strongWebView;
    private ITalAccGraphicsVerifiyListener verifiyListener;
    private TalAccGraphicsVerifyConfig h5Config;
    private StrongWebView.StatusListener statusListener;

    /**
     * Order matters: initViews creates the web view that initClicks attaches to, and initViews
     * also starts the page load.
     */
    public TalAccGraphicsVerifiyH5(Context context, ITalAccGraphicsVerifiyListener verifiyListener, TalAccGraphicsVerifyConfig h5Config) {
        this.context = context;
        this.verifiyListener = verifiyListener;
        this.h5Config = h5Config;
        initViews();
        initClicks();
        initData();
    }

    public void setStatusListener(StrongWebView.StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void loadUrl() {
        if (h5Config == null || h5Config.getCountry() == null) {
            String url = TalAccConstant.GET_TAL_URL_H5_GRAPHICS_VERIFY();
            strongWebView.loadUrl(url);
            JSHookAop.loadUrl(strongWebView,url);
            return;
        }
        // A country is appended as a query parameter, e.g. country "US" gives the captcha URL
        // followed by "?country=US"; a null config or null country loads the bare URL.
        String url = TalAccConstant.GET_TAL_URL_H5_GRAPHICS_VERIFY() + "?country=" + h5Config.getCountry();
        strongWebView.loadUrl(url);
        JSHookAop.loadUrl(strongWebView,url);
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.tal_acc_dialog_graphics_verify_h5, null);
        parentView = rootView.findViewById(R.id.tal_acc_cl_parent);
        imgClose = rootView.findViewById(R.id.tal_acc_close);
        strongWebView = rootView.findViewById(R.id.st_webview);

        // Stays hidden until onReceived sees SUCCESS with a non-null config; with a null config,
        // nothing in this class reveals it.
        parentView.setVisibility(View.GONE);
        loadUrl();
    }


    private void initClicks() {

        // Close forwards to cancel when a verify listener exists; the click is tracked for
        // analytics in both branches.
        imgClose.setOnClickListener(view -> {
            if (verifiyListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            verifiyListener.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        strongWebView.setStatusListener(new StrongWebView.StatusListener() {
            @Override
            public void onReceived(StrongWebView.ReceiveStatus status, String repsJson) {

                StrongWebView.StatusListener listener = statusListener;

                // With no status listener set, the status is dropped whole, including the config
                // push and the reveal below.
                if (listener == null) {
                    return;
                }


                if (h5Config != null && StrongWebView.ReceiveStatus.SUCCESS == status) {
                    String jsonString = JSON.toJSONString(h5Config);
                    strongWebView.loadJs("configCaptchaView", jsonString);
                    if (View.GONE == parentView.getVisibility()) {
                        parentView.setVisibility(View.VISIBLE);
                    }
                    TalAccLoggerFactory.getLogger("TalFusion").i("configCaptchaView：" + jsonString.toString());
                }
                listener.onReceived(status, repsJson);
            }
        });
    }

    /**
     * Only the title is set here, from a string resource.
     */
    private void initData() {
        TextView tvTitle = rootView.findViewById(R.id.tal_acc_title);
        tvTitle.setText(R.string.tal_acc_security_graphics_verify_title);
    }


}

/*
 * Hosts the captcha page from TalAccConstant on a transparent web view. Construction inflates the
 * layout, installs the status relay, then loads the page. Each page status is passed to the
 * listener given through setStatusListener. On SUCCESS, the config is first pushed in as JSON
 * through configCaptchaView. On SHOW, the web view is first resized to the size the page reports.
 * Unlike the other views, no close button is wired here.
 */
package com.garrora.user.fusion.security;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.StrongWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的作用: 腾讯验证码
 */
public class TalAccGraphicsVerifiyTencentH5 implements ITalAccGraphicsVerifiyView {

    private View rootView;
    private Context context;
    private StrongWebView strongWebView;
    private ConstraintLayout cnParent;
    private ITalAccGraphicsVerifiyListener verifiyListener;
    private TalAccGraphicsVerifyTencentConfig h5Config;
    private StrongWebView.StatusListener statusListener;


    /**
     * Unlike the H5 view, the status relay is installed before initData starts the page load.
     */
    public TalAccGraphicsVerifiyTencentH5(Context context, ITalAccGraphicsVerifiyListener verifiyListener, TalAccGraphicsVerifyTencentConfig h5Config) {
        this.context = context;
        this.verifiyListener = verifiyListener;
        this.h5Config = h5Config;
        initViews();
        initClicks();
        initData();
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.tal_acc_dialog_graphics_verify_tencent_h5, null);
        strongWebView = rootView.findViewById(R.id.st_webview);
        cnParent = rootView.findViewById(R.id.cn_parent);
        // Color 0 is fully transparent ARGB, so the layout behind shows around the captcha.
        strongWebView.setBackgroundColor(0);
    }

    private void initClicks() {
        strongWebView.setStatusListener(new StrongWebView.StatusListener() {
            @Override
            public void onReceived(StrongWebView.ReceiveStatus status, String repsJson) {

                StrongWebView.StatusListener listener = statusListener;

                // With no status listener set, the status is dropped, including the config push
                // and the resize below.
                if (listener == null) {
                    return;
                }


                if (h5Config != null && StrongWebView.ReceiveStatus.SUCCESS == status) {
                    String jsonString = JSON.toJSONString(h5Config);
                    strongWebView.loadJs("configCaptchaView", jsonString);
                    TalAccLoggerFactory.getLogger("TalFusion").i("configCaptchaView：" + jsonString);
                }
                // SHOW carries the captcha's size as data.width and data.height; missing fields
                // count as 0.
                if (StrongWebView.ReceiveStatus.SHOW == status) {
                    try {
                        JSONObject json = new JSONObject(repsJson);
                        int width = 0;
                        int height = 0;
                        if (json.has("data")) {
                            JSONObject data = json.getJSONObject("data");
                            if (data.has("width")) {
                                width = data.getInt("width");
                            }

                            if (data.has("height")) {
                                height = data.getInt("height");
                            }
                        }


                        ViewGroup.LayoutParams layoutParams = strongWebView.getLayoutParams();
                        // Adds 8 dp to each side before converting to pixels. A reported 300 by
                        // 230 gives 308 by 238 dp, and with no data the view becomes 8 by 8 dp.
                        layoutParams.width = TalDeviceUtils.Dp2Px(context, width + 8);
                        layoutParams.height = TalDeviceUtils.Dp2Px(context, height + 8);

                        strongWebView.setLayoutParams(layoutParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                listener.onReceived(status, repsJson);
            }
        });
    }

    public void loadUrl() {
        String url = TalAccConstant.GET_APP_H5_TENCENT_SAFEVERIFY();
        strongWebView.loadUrl(url);
        JSHookAop.loadUrl(strongWebView,url);
    }

    private void initData() {
        loadUrl();
    }

    public void setStatusListener(StrongWebView.StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}

package com.garrora.user.fusion.authorize;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccAuthorizationConfig;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.listener.TalAccAuthorizationListener;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.OnMultiClickListener;

public class TalAccAuthorizationDialog extends Dialog {
    private ConstraintLayout clContent;
    private Context mContext;
    private RelativeLayout rlLoading;
    private TextView tvClose;
    private TextView tvRefuse;
    private TextView tvAgree;
    private ImageView imageChoose;
    private ImageView ivIcon;
    private TextView tvName;
    private volatile int ori;//方向
    /**
     * Status bar height in px, used to push the close button below the status bar.
     */
    private int appBarHeight;
    TalAccAuthorizationConfig talAccAuthorizationConfig;
    TalAccReq.SendAuthReq req;
    TalAccAuthorizationListener listener;


    public TalAccAuthorizationDialog(Context context, TalAccAuthorizationConfig talAccAuthorizationConfig, TalAccReq.SendAuthReq req, TalAccAuthorizationListener listener) {
        super(context, R.style.TalAccDefault);
        mContext = context;
        this.talAccAuthorizationConfig = talAccAuthorizationConfig;
        this.listener = listener;
        ori = context.getResources().getConfiguration().orientation;
        this.req = req;
        // Requests dark status-bar icons over the light page.
        TalDeviceUtils.setLightStatusBar(getWindow(), true);
        appBarHeight = TalDeviceUtils.getStatusBarHeight(mContext);
        // Falls back to 20dp when the status-bar height lookup returns 0.
        if (appBarHeight == 0) {
            appBarHeight = TalDeviceUtils.Dp2Px(mContext, 20);
        }
        // Only the close or refuse buttons and the request results dismiss the dialog.
        setCancelable(false);
        // initView must run first: initData calls loading(), which needs rlLoading to be looked
        // up.
        initView();
        initData();

    }

    private void initView() {
        setContentView(R.layout.tal_acc_authorization);

        int leftRightP = TalDeviceUtils.Dp2Px(mContext, 16);
        // Example: with a 72px status bar and 16dp = 48px at density 3, top padding is 72 + 48 =
        // 120px.
        int topP = appBarHeight + TalDeviceUtils.Dp2Px(mContext, 16);

        int rightP = TalDeviceUtils.Dp2Px(mContext, 16);
        int bottomP = TalDeviceUtils.Dp2Px(mContext, 16);
        rlLoading = findViewById(R.id.rl_loading);
        clContent = findViewById(R.id.cl_content);
        tvClose = findViewById(R.id.tv_dialog_tal_acc_close);
        tvClose.setPadding(leftRightP, topP, rightP, bottomP);
        tvClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                quit();
            }
        });
        tvRefuse = findViewById(R.id.tv_dialog_tal_acc_refuse);
        // Refuse uses the primary color for its text on a light grey fill, while agree is filled
        // with the primary color; both take the configured radius, converted from dp to px.
        tvRefuse.setTextColor(talAccAuthorizationConfig.getButtonColorPrimary());
        tvRefuse.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(Color.parseColor("#f5f5f5"), TalDeviceUtils.Dp2Px(mContext, talAccAuthorizationConfig.getButtonRadius())));
        tvRefuse.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                quit();
            }
        });
        tvAgree = findViewById(R.id.tv_dialog_tal_acc_agree);
        tvAgree.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(talAccAuthorizationConfig.getButtonColorPrimary(), TalDeviceUtils.Dp2Px(mContext, talAccAuthorizationConfig.getButtonRadius())));
        tvAgree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                agreeAuthRequest();
            }
        });
        imageChoose = findViewById(R.id.image_tal_acc_authorization_choose);
        // Tints the choice mark with the same primary color as the buttons.
        imageChoose.setImageTintList(ColorStateList.valueOf(talAccAuthorizationConfig.getButtonColorPrimary()));
        ivIcon = findViewById(R.id.image_tal_acc_authorization_icon);
        tvName = findViewById(R.id.text_tal_acc_authorization_name);
    }

    private void initData() {
        // The overlay stays up until the status call returns either way.
        loading(true);
        TalHttpRequestParams params = new TalHttpRequestParams();
        // encrypted_data is sent only when non-empty; otherwise only the default params are
        // posted.
        if (!TextUtils.isEmpty(req.encryptedData)) {
            params.addBodyParam("encrypted_data", req.encryptedData);
        }
        TalAccApiCallBack<TalAccResp.AuthStatusResp> callBack = new TalAccApiCallBack<TalAccResp.AuthStatusResp>() {
            @Override
            public void onSuccess(TalAccResp.AuthStatusResp data) {
                loading(false);
                // An authorized value of 1 means consent was already given, so the page is
                // skipped. Any other value shows the consent content for the user to decide.
                if (data.getAuthorized() == 1) {
                    quit();
                    listener.onAuthSuccess();
                    jumpBackToOtherApp(data);
                } else {
                    clContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                loading(false);
                // A failed status check closes the dialog and reports it through onOpenAuthFail.
                quit();
                listener.onOpenAuthFail(resp);
            }
        };
        // Wraps the callback and gives it the class to parse the response data into.
        TalAccCallBackImp<TalAccResp.AuthStatusResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(TalAccResp.AuthStatusResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_STATUS(), params, imp);
    }

    private void jumpBackToOtherApp(TalAccResp.AuthStatusResp authStatusResp) {
        try {
            String params = "encrypted_data" + "=" + authStatusResp.getAuth_code();
            String jumpurl;
            if (TextUtils.isEmpty(req.backAPPContent)) {
                jumpurl = req.backAPPUrl + "?" + params;
            } else {
                jumpurl = req.backAPPUrl + "?" + params + "&" + req.backAPPContent;
            }
            TalAccLoggerFactory.getLogger("TalFusion").i("jumpurl==" + req.backAPPUrl);
            Intent intent = new Intent(req.backAPPAction, Uri.parse(jumpurl));
            // Starting an activity from a non-Activity context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "没有匹配的APP，请下载安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the same body as the status check but to the agree endpoint. Unlike the status check,
     * a failure here leaves the dialog open so the user can retry.
     */
    private void agreeAuthRequest() {
        loading(true);
        TalHttpRequestParams params = new TalHttpRequestParams();
        if (!TextUtils.isEmpty(req.encryptedData)) {
            params.addBodyParam("encrypted_data", req.encryptedData);
        }
        TalAccApiCallBack<TalAccResp.AuthStatusResp> callBack = new TalAccApiCallBack<TalAccResp.AuthStatusResp>() {
            @Override
            public void onSuccess(TalAccResp.AuthStatusResp data) {
                loading(false);
                if (data.getAuthorized() == 1) {
                    quit();
                    listener.onAuthSuccess();
                    jumpBackToOtherApp(data);
                } else {
                    // A reply of not authorized keeps the dialog open and only shows a toast.
                    TalAccToastUtil.showToast(mContext, "授权失败");
                }
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                loading(false);
                // Shows the server's error message; the dialog and its content stay as they were.
                TalAccToastUtil.showToast(mContext, resp.getMsg());
            }
        };
        TalAccCallBackImp<TalAccResp.AuthStatusResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(TalAccResp.AuthStatusResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_AGREE(), params, imp);
    }

    /**
     * 加载
     */
    public void loading(boolean isLoading) {
        rlLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * The isShowing guard makes repeated calls harmless. Success paths call it before notifying
     * the listener.
     */
    public void quit() {
        if (isShowing()) {
            dismiss();
        }
    }

}

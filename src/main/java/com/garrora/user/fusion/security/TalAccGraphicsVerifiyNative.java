/*
 * Shows a native image captcha: a decoded picture, a code field and a confirm button. The
 * constructor inflates the layout hidden, wires the listeners, then requests the first captcha
 * through TalAccGraphicsModel. A successful reply fills the image and texts and reveals the
 * container. Confirm becomes clickable at four or more typed characters and hands the typed text
 * to success on the verify listener. Tapping the image or the content text fetches a new captcha,
 * and each request blocks input and reports loading while it runs.
 */
package com.garrora.user.fusion.security;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResponseGraphicsVerify;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;

/**
 * 类的作用: 图形验证码的Native视图
 */
public class TalAccGraphicsVerifiyNative implements ITalAccGraphicsVerifiyView {

    /**
     * Last non-null captcha reply. It stays null until a first success, and it decides whether a
     * later error fails the dialog or only shows a toast.
     */
    private TalAccResponseGraphicsVerify graphicsVerify;
    private Context context;
    private View rootView;
    private View parentView;
    private LinearLayout llConfirm;
    private ImageView imgClose;
    private TextView tvConfirm;
    private TextView tvContent;
    private EditText edVerifyCode;
    private ImageView imgBitmapVerify;
    private TalAccGraphicsRequest request;
    private ITalAccGraphicsVerifiyListener verifiyListener;
    private TalAccGraphicsVerifyConfig verifyConfig;
    /**
     * One shared click handler, attached and detached as the typed length and the loading state
     * change.
     */
    private ConfirmClick confirmClick;

    /**
     * verifyConfig must be non-null, since initVies and the text watcher read it without checks.
     * initClicks must run before requestVerify because setLodingStatus reattaches confirmClick.
     */
    public TalAccGraphicsVerifiyNative(Context context, ITalAccGraphicsVerifiyListener verifiyListener, TalAccGraphicsRequest request, TalAccGraphicsVerifyConfig verifyConfig) {
        this.context = context;
        this.verifiyListener = verifiyListener;
        this.request = request;
        this.verifyConfig = verifyConfig;
        initVies();
        initClicks();
        requestVerify(true);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    private void initVies() {
        rootView = View.inflate(context, R.layout.tal_acc_dialog_graphics_verify_native, null);
        parentView = rootView.findViewById(R.id.tal_acc_cl_parent);
        llConfirm = rootView.findViewById(R.id.tal_aac_ll_confirm);
        tvConfirm = rootView.findViewById(R.id.tal_acc_confirm);
        edVerifyCode = rootView.findViewById(R.id.tal_acc_content_verify_code);
        tvContent = rootView.findViewById(R.id.tal_acc_content);
        imgClose = rootView.findViewById(R.id.tal_acc_close);
        imgBitmapVerify = rootView.findViewById(R.id.tal_acc_graphics_code);

        // Hidden until the first successful reply; if the first request fails, it stays hidden.
        parentView.setVisibility(View.GONE);
        int parseColor = Color.parseColor("#f5f5f5");

        // A configured editor radius of 0 keeps the 24 dp default, while e.g. 12 gives a 12 dp
        // radius, converted to pixels for the rounded background.
        int dpPressStatus = 24;

        if (verifyConfig.getEditorCornerRadius() != 0) {
            dpPressStatus = verifyConfig.getEditorCornerRadius();
        }

        edVerifyCode.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(parseColor, TalDeviceUtils.Dp2Px(context, dpPressStatus)));
    }


    private void initClicks() {
        imgClose.setOnClickListener(view -> {
            if (verifiyListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            verifiyListener.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        confirmClick = new ConfirmClick();
        edVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();

                // Four characters is the threshold: e.g. "ab3" turns the button grey and removes
                // its click handler, while "ab3d" colors it and attaches confirmClick.
                if (length >= 4) {
                    int parseColor = Color.parseColor("#444649");

                    int dpPressStatus = 24;

                    // A configured color string overrides the default and must be parseable by
                    // Color.parseColor, which throws IllegalArgumentException otherwise.
                    if (!TextUtils.isEmpty(verifyConfig.getConfirmBackgroundColorValue())) {
                        parseColor = Color.parseColor(verifyConfig.getConfirmBackgroundColorValue());
                    }

                    if (verifyConfig.getConfirmCornerRadius() != 0) {
                        dpPressStatus = verifyConfig.getConfirmCornerRadius();
                    }
                    llConfirm.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(parseColor, TalDeviceUtils.Dp2Px(context, dpPressStatus)));
                    llConfirm.setOnClickListener(confirmClick);

                } else {
                    int parseColor = Color.parseColor("#D6D8DB");

                    int dpPressStatus = 24;
                    if (verifyConfig.getConfirmCornerRadius() != 0) {
                        dpPressStatus = verifyConfig.getConfirmCornerRadius();
                    }

                    TalAccLoggerFactory.getLogger("TalFusion").i("TalAccGraphicsVerifyDialog2：" + dpPressStatus);
                    llConfirm.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(parseColor, TalDeviceUtils.Dp2Px(context, dpPressStatus)));
                    llConfirm.setOnClickListener(null);
                }

            }
        });

        // Refreshing passes isFirst false, so loadingSucess is not called again and the
        // hideLoading option no longer suppresses loading updates.
        imgBitmapVerify.setOnClickListener(v -> {
            //刷新图形验证码
            requestVerify(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The content text refreshes the captcha the same way as the image.
        tvContent.setOnClickListener(v -> {
            //刷新图形验证码
            requestVerify(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Decodes the Base64 captcha field into a bitmap; BitmapFactory returns null for undecodable
     * bytes, which clears the image.
     */
    private void refreshData(TalAccResponseGraphicsVerify response) {
        byte[] decode = Base64.decode(response.getCaptcha(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

        imgBitmapVerify.setImageBitmap(bitmap);
        TalAccResponseGraphicsVerify.FixText fixText = response.getFix_text();
        // Without fix text only the picture changes; the title, button label, hint and content
        // keep their previous values.
        if (fixText == null) {
            return;
        }
        TextView tvTitle = rootView.findViewById(R.id.tal_acc_title);
        tvTitle.setText(fixText.getTitle());
        tvConfirm.setText(fixText.getConfirm_text());
        edVerifyCode.setHint(fixText.getHint());

        // The content text is the prefix in grey followed by the suffix in a darker color, each
        // colored over its full length.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString prefixSpan = new SpannableString(fixText.getPrefix_text());
        prefixSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#858c96")), 0, prefixSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(prefixSpan);

        SpannableString suffixSpan = new SpannableString(fixText.getSuffix_text());
        suffixSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#212831")), 0, suffixSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(suffixSpan);

        tvContent.setText(builder);
    }


    /**
     * isFirst is true only for the constructor's call. The callback captures it, so first-load
     * reporting and hidden loading apply only to that request.
     */
    public void requestVerify(final boolean isFirst) {
        setLodingStatus(true, isFirst);

        TalAccLoggerFactory.getLogger("TalFusion").i("requestVerify" + request.toString());

        new TalAccGraphicsModel().requestGraphicsVerify(request, new TalAccApiCallBack<TalAccResponseGraphicsVerify>() {
            @Override
            public void onSuccess(TalAccResponseGraphicsVerify response) {
                setLodingStatus(false, isFirst);
                // A null reply leaves the previous captcha in place, yet the container is still
                // revealed.
                if (response != null) {
                    graphicsVerify = response;
                    refreshData(response);
                }
                if (View.GONE == parentView.getVisibility()) {
                    parentView.setVisibility(View.VISIBLE);
                }
                if (verifiyListener != null && isFirst) {
                    verifiyListener.loadingSucess();
                }
                TalAccLoggerFactory.getLogger("TalFusion").i("onSuccess" + response);
            }

            @Override
            public void onError(TalAccErrorMsg resp) {

                TalAccLoggerFactory.getLogger("TalFusion").i("onError" + resp.toString() + TalAccSdk.getInstance().isNetAvailable());

                setLodingStatus(false, isFirst);
                ITalAccGraphicsVerifiyListener listener = verifiyListener;
                if (listener == null) {
                    return;
                }

                // Before any captcha has loaded there is nothing to show, so the error goes to
                // fail. After one has loaded, the old image stays and only the message is toasted.
                if (graphicsVerify == null) {
                    listener.fail(resp);
                } else {
                    TalAccToastUtil.showToast(context, resp.getMsg());
                }
            }
        });

    }

    /**
     * Runs at the start and end of every request. Input is always toggled, but the listener's
     * loading call is skipped for both the start and the end of the first request when hideLoading
     * is set.
     */
    private void setLodingStatus(boolean loadingStatus, boolean isFirst) {
        // This reattaches confirmClick when loading ends, only if 4 or more characters are typed.
        llConfirm.setOnClickListener(loadingStatus || edVerifyCode.length() < 4 ? null : confirmClick);
        setEditTextEnable(!loadingStatus);
        ITalAccGraphicsVerifiyListener listener = verifiyListener;
        if (listener == null) {
            return;
        }

        if (isFirst && verifyConfig.isHideLoading()) {
            return;
        }

        listener.loading(loadingStatus);
    }

    private void setEditTextEnable(boolean enable) {
        // Input is blocked by switching the input type rather than by disabling the view, so the
        // field itself stays enabled.
        edVerifyCode.setInputType(enable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }

    private class ConfirmClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // As with close, when there is no listener the click is only tracked.
            ITalAccGraphicsVerifiyListener listener = verifiyListener;
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The typed text is passed as it is, without trimming, wrapped in a
            // TalAccGraphicsVerifyResp.
            TalAccGraphicsVerifyResp response = new TalAccGraphicsVerifyResp();
            response.setCaptcha(edVerifyCode.getText().toString());

            listener.success(response);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}

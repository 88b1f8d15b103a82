/*
 * Banner that prompts the user to turn on notifications. The constructor reads optional tip and
 * button texts from attributes, then inflates the layout into itself and sets this view as the
 * click listener of the whole banner, the open button and the close button. onClick routes by view
 * id: the open button starts the settings flow through NotificationEnableUtil, the close button
 * hides the banner, and a tap on the banner body reaches only listeners that implement the
 * extended interface. The setters return the view so calls can be chained.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.parentsmeeting.base.R;

public class NotificationTipsView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private LinearLayout llNotificationTip;

    /**
     * 关闭提示
     */
    private View btnClose;

    /**
     * 去开启通知
     */
    private View btnClick;

    /**
     * 提示文字
     */
    private TextView tvTipsText;
    private String tipTextStr;

    /**
     * 点击按钮文字
     */
    private TextView tvClickText;
    private String clickTextStr;

    /**
     * 点击按钮的下划线
     */
    private View vClickLine;

    private OnNotificationTipsListener onNotificationTipsListener;

    public NotificationTipsView(Context context) {
        this(context, null);
    }

    public NotificationTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Must be assigned before initView, which inflates the layout with it and later hands it
        // to the settings call.
        this.context = context;

        // Without attrs both texts stay null, which the setters treat as empty.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NotificationTipsView);
            tipTextStr  = typedArray.getString(R.styleable.NotificationTipsView_tips_text);
            clickTextStr  = typedArray.getString(R.styleable.NotificationTipsView_click_text);
            typedArray.recycle();
        }

        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views go inside this LinearLayout and the returned
        // view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_tips, this, true);

        llNotificationTip = view.findViewById(R.id.ll_msg_stack_open);
        llNotificationTip.setOnClickListener(this);

        tvTipsText = view.findViewById(R.id.tv_msg_stack_tips);
        tvClickText = view.findViewById(R.id.tv_msg_click);
        vClickLine = view.findViewById(R.id.v_msg_click_line);

        btnClick = view.findViewById(R.id.ll_msg_stack_open_click);
        btnClick.setOnClickListener(this);

        btnClose = view.findViewById(R.id.fl_msg_stack_open_close);
        btnClose.setOnClickListener(this);

        // Runs after all lookups because both setters dereference the text views found above.
        setTvTipsText(tipTextStr);
        setTvClickText(clickTextStr);
    }

    /**
     * No null check: this relies on initView having run, which every constructor does.
     */
    public NotificationTipsView setBtnCloseVisibility(int visibility) {
        btnClose.setVisibility(visibility);
        return this;
    }

    public NotificationTipsView setTvClickText(String tvClickText) {
        // Null or empty keeps the text the layout already shows, unlike the tips setter, which
        // clears it.
        if (!TextUtils.isEmpty(tvClickText)) {
            this.tvClickText.setText(tvClickText);
        }
        return this;
    }

    /**
     * Takes a color resource id, resolved through ContextCompat, not a color value.
     */
    public NotificationTipsView setTvClickTextColor(@ColorRes int color) {
        if (tvClickText != null) {
            tvClickText.setTextColor(ContextCompat.getColor(tvClickText.getContext(), color));
        }
        return this;
    }

    public NotificationTipsView setTvTipsText(String tvTipsText) {
        // Null or empty clears the tip text.
        if (TextUtils.isEmpty(tvTipsText)) {
            tvTipsText = "";
        }
        this.tvTipsText.setText(tvTipsText);
        return this;
    }

    public NotificationTipsView setTvTipsTextColor(@ColorRes int color) {
        if (tvTipsText != null) {
            tvTipsText.setTextColor(ContextCompat.getColor(tvTipsText.getContext(), color));
        }
        return this;
    }

    public NotificationTipsView setVClickLineColor(@ColorRes int color) {
        if (vClickLine != null) {
            vClickLine.setBackgroundColor(ContextCompat.getColor(vClickLine.getContext(), color));
        }
        return this;
    }

    public NotificationTipsView setNotificationTipBackgroundColor(@ColorRes int color) {
        if (llNotificationTip != null) {
            llNotificationTip.setBackgroundColor(ContextCompat.getColor(llNotificationTip.getContext(), color));
        }
        return this;
    }

    public void setOnNotificationTipsListener(OnNotificationTipsListener onNotificationTipsListener) {
        this.onNotificationTipsListener = onNotificationTipsListener;
    }

    @Override
    public void onClick(View v) {
        // The settings flow starts before the listener is told, so it runs even when no listener
        // is set.
        if (v.getId() == R.id.ll_msg_stack_open_click) {
            NotificationEnableUtil.startNotification(context);
            if (onNotificationTipsListener != null) {
                onNotificationTipsListener.onClickOpen();
            }
        } else if (v.getId() == R.id.fl_msg_stack_open_close) {
            // Hides the whole banner before the listener hears of the close.
            setVisibility(GONE);
            if (onNotificationTipsListener != null) {
                onNotificationTipsListener.onClickClose();
            }
        } else if (v.getId() == R.id.ll_msg_stack_open) {
            // A plain OnNotificationTipsListener gets no callback for a tap on the banner body.
            if (onNotificationTipsListener instanceof OnNotificationTipsListenerEx) {
                ((OnNotificationTipsListenerEx) onNotificationTipsListener).onClickContainer();
            }
        }
        // Every click is reported to the analytics tracker, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callbacks for the close and open buttons, each called after this view's own action.
     */
    public interface OnNotificationTipsListener {
        void onClickClose();

        void onClickOpen();
    }

    /**
     * Adds a callback for taps on the banner container.
     */
    public interface OnNotificationTipsListenerEx extends OnNotificationTipsListener {
        void onClickContainer();
    }
}

/*
 * Builds a confirmation dialog with an optional title, a scrolling message area and verify and
 * cancel buttons, all from one inflated layout. A constructor inflates the views, applies a layout
 * type that shows or hides the title, content and button rows, and hands the view to the base
 * class's createDialog. Callers then fill text through the chained initInfo overloads and setters,
 * choose which button is highlighted, and register listeners that run after either button cancels
 * the dialog. The view fields are assigned once during construction, and every later method reads
 * them.
 */
package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

import org.xutils.xutils.common.util.DensityUtil;

public class LiveAlertDialog extends BaseAlertDialog {
    /**
     * Layout type codes 1 to 6 arrive as skin_type and are read by setLayoutStyle and setMarign.
     */
    public static final int TITLE_MESSAGE_VERIFY_TYPE = 4;
    public static final int TITLE_MESSAGE_VERIRY_CANCEL_TYPE = 2;
    public static final int MESSAGE_VERIFY_CANCEL_TYPE = 1;
    public static final int MESSAGE_VERIFY_TYPE = 3;
    public static final int TITLE_VERIFY_CANCEL_TYPE = 5;
    public static final int TITLE_VERIFY_TYPE = 6;
    /**
     * Selection codes for initInfo's selectClick, compared as the literals 100 and 200 in
     * selectVerifyOrCancelEnable(int).
     */
    public static final int VERIFY_SELECTED = 100;
    public static final int CANCEL_SELECTED = 200;
    /**
     * These share the values 1 and 2 with the layout type codes, so passing them picks the same
     * layouts as MESSAGE_VERIFY_CANCEL_TYPE and TITLE_MESSAGE_VERIRY_CANCEL_TYPE.
     */
    public static final int SKIN_TYPE_NORMAL = 1;
    public static final int SKIN_TYPE_PS = 2;
    protected TextView tvTitle;
    protected RelativeLayout rlContent;
    private TextView tvMessage;
    protected TextView tvVerify;
    protected TextView tvCancel;
    private RelativeLayout rlVerifyLayout;
    private RelativeLayout rlCancelLayout;
    /**
     * Caller callbacks; while one is null, a click on that button only cancels the dialog and
     * reports the click to analytics.
     */
    private View.OnClickListener verifhClickListener;
    private View.OnClickListener cancelClickListener;
    private LinearLayout llBackground;
    private int selectedType;

    public LiveAlertDialog(Context context, Application application, boolean isTouchClose, int skin_type) {
        super(context, application, isTouchClose);
        // The base version is called through super because this class overrides createDialog with
        // an empty body.
        super.createDialog(this.initDialogLayout(skin_type), isTouchClose);
    }

    public LiveAlertDialog(Context context, Application application, boolean isTouchClose, int skin_type, int windowType) {
        super(context, application, isTouchClose);
        super.createDialog(this.initDialogLayout(skin_type), isTouchClose);
        // The window type is applied only if the base class has produced a dialog in mAlertDialog;
        // otherwise the argument is ignored.
        if (this.mAlertDialog != null) {
            this.getAlertDialog().getWindow().setType(windowType);
        }

    }

    /**
     * Always builds the normal skin; skin_type only changes visibility and margins afterwards in
     * initDialogLayout.
     */
    protected View initLayout() {
        return this.initNormalSkin();
    }

    private View initNormalSkin() {
        View view = this.mInflater.inflate(R.layout.live_business_alert_dlg, (ViewGroup) null);
        this.tvTitle = (TextView) view.findViewById(R.id.tv_vcdialog_title);
        this.rlContent =  view.findViewById(R.id.rl_vcdialog_content);
        this.tvMessage = (TextView) view.findViewById(R.id.tv_vcdialog_message);
        this.tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        // LinkMovementMethod, set second, replaces the scrolling one; because it extends
        // ScrollingMovementMethod, the message still scrolls and its links become clickable.
        this.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvVerify =  view.findViewById(R.id.tv_vcdialog_verify);
        this.tvCancel =  view.findViewById(R.id.tv_vcdialog_cancel);
        this.rlVerifyLayout =  view.findViewById(R.id.rl_vcdialog_verify);
        this.rlCancelLayout =  view.findViewById(R.id.rl_vcdialog_cancel);
        this.llBackground =  view.findViewById(R.id.ll_dialog_background);
        // Both buttons cancel the dialog first, then call the caller's listener if set, then
        // report the click to the analytics helper, so the listener always runs after
        // cancelDialog.
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LiveAlertDialog.this.cancelDialog();
                if (LiveAlertDialog.this.cancelClickListener != null) {
                    LiveAlertDialog.this.cancelClickListener.onClick(v);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.tvVerify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LiveAlertDialog.this.cancelDialog();
                if (LiveAlertDialog.this.verifhClickListener != null) {
                    LiveAlertDialog.this.verifhClickListener.onClick(v);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setAlertStyle();
        return view;
    }

    /**
     * Order matters: initLayout must assign the view fields before setLayoutStyle reads them, or
     * it would dereference null fields.
     */
    protected View initDialogLayout(int skin_type) {
        View view = this.initLayout();
        this.setLayoutStyle(skin_type);
        return view;
    }

    /**
     * Only the visibilities set here change; views a type does not mention keep their XML
     * visibility, e.g. type 1 never touches tvTitle. A type outside 1 to 6 changes no visibility,
     * and setMarign then changes nothing either.
     */
    private void setLayoutStyle(int type) {
        if (type == 1) {
            this.rlContent.setVisibility(View.VISIBLE);
            this.tvMessage.setVisibility(View.VISIBLE);
            this.rlCancelLayout.setVisibility(View.VISIBLE);
            this.rlVerifyLayout.setVisibility(View.VISIBLE);
            this.setAlertStyle();
        } else if (type == 2) {
            this.tvTitle.setVisibility(View.VISIBLE);
            this.rlContent.setVisibility(View.VISIBLE);
            this.tvMessage.setVisibility(View.VISIBLE);
            this.rlCancelLayout.setVisibility(View.VISIBLE);
            this.rlVerifyLayout.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            this.rlContent.setVisibility(View.VISIBLE);
            this.tvMessage.setVisibility(View.VISIBLE);
            this.rlVerifyLayout.setVisibility(View.VISIBLE);
            // The single-button types 3, 4 and 6 hide the cancel row and give the verify row the
            // shape_oneblue_corners background.
            this.rlCancelLayout.setVisibility(View.GONE);
            this.rlVerifyLayout.setBackgroundResource(R.drawable.shape_oneblue_corners);
            this.setAlertStyle();
        } else if (type == 4) {
            this.tvTitle.setVisibility(View.VISIBLE);
            this.rlContent.setVisibility(View.VISIBLE);
            this.tvMessage.setVisibility(View.VISIBLE);
            this.rlVerifyLayout.setVisibility(View.VISIBLE);
            this.rlCancelLayout.setVisibility(View.GONE);
            this.rlVerifyLayout.setBackgroundResource(R.drawable.shape_oneblue_corners);
            this.setAlertStyle();
        } else if (type == 5) {
            this.tvTitle.setVisibility(View.VISIBLE);
            // Types 5 and 6 hide the whole content area, message included, leaving only the title
            // and the buttons.
            this.rlContent.setVisibility(View.GONE);
            this.rlCancelLayout.setVisibility(View.VISIBLE);
            this.rlVerifyLayout.setVisibility(View.VISIBLE);
        } else if (type == 6) {
            this.tvTitle.setVisibility(View.VISIBLE);
            this.rlContent.setVisibility(View.GONE);
            this.rlCancelLayout.setVisibility(View.GONE);
            this.rlVerifyLayout.setVisibility(View.VISIBLE);
            this.rlVerifyLayout.setBackgroundResource(R.drawable.shape_oneblue_corners);
        }

        this.setMarign(type);
    }

    /**
     * Sets a 28 dp bottom margin and a zero top margin on the content area for types 1 and 3, and
     * on the title for types 5 and 6; types 2 and 4 keep their XML margins.
     */
    private void setMarign(int skin) {
        LinearLayout.LayoutParams layoutParams;
        if (skin == 3 || skin == 1) {
            // The cast requires the view's parent to be a LinearLayout; dip2px scales by screen
            // density, so 28 dp becomes about 84 px at density 3.0.
            layoutParams = (LinearLayout.LayoutParams) this.rlContent.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = DensityUtil.dip2px(28.0F);
            this.rlContent.setLayoutParams(layoutParams);
        }

        if (skin == 5 || skin == 6) {
            layoutParams = (LinearLayout.LayoutParams) this.tvTitle.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = DensityUtil.dip2px(28.0F);
            this.tvTitle.setLayoutParams(layoutParams);
        }

    }

    /**
     * Passes a null title, so the title keeps its current text.
     */
    public LiveAlertDialog initInfo(CharSequence message) {
        return this.initInfo((CharSequence) null, message);
    }

    public LiveAlertDialog initInfo(CharSequence message, int selectClick) {
        return this.initInfo((CharSequence) null, message, selectClick);
    }

    /**
     * A null or empty title or message leaves the current text unchanged instead of clearing it.
     */
    public LiveAlertDialog initInfo(CharSequence title, CharSequence message) {
        if (!TextUtils.isEmpty(title)) {
            this.tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            this.tvMessage.setText(message);
        }

        this.selectVerifyOrCancelEnable();
        return this;
    }

    public LiveAlertDialog initInfo(CharSequence title, CharSequence message, int selectClick) {
        this.selectedType = selectClick;
        if (!TextUtils.isEmpty(title)) {
            this.tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            this.tvMessage.setText(message);
        }

        this.selectVerifyOrCancelEnable(selectClick);
        return this;
    }

    /**
     * Tests tvVerify's own visibility flag, not its row's, so setLayoutStyle hiding rlVerifyLayout
     * does not switch branches. A visible tvVerify gets white text on the retry background and
     * cancel gets the plain look; only if tvVerify is hidden and tvCancel is visible are the looks
     * swapped; if neither is visible, nothing changes.
     */
    protected void selectVerifyOrCancelEnable() {
        if (this.tvVerify.getVisibility() == View.VISIBLE) {
            this.tvVerify.setTextColor(this.mContext.getResources().getColor(R.color.white));
            this.tvVerify.setBackgroundResource(R.drawable.live_business_selector_swf_retry);
            this.tvCancel.setTextColor(this.mContext.getResources().getColor(R.color.COLOR_333333));
            this.tvCancel.setBackgroundResource(R.drawable.live_business_selector_swf_cancel);
        } else if (this.tvCancel.getVisibility() == View.VISIBLE) {
            this.tvVerify.setTextColor(this.mContext.getResources().getColor(R.color.COLOR_333333));
            this.tvVerify.setBackgroundResource(R.drawable.live_business_selector_swf_cancel);
            this.tvCancel.setTextColor(this.mContext.getResources().getColor(R.color.white));
            this.tvCancel.setBackgroundResource(R.drawable.live_business_selector_swf_retry);
        }

    }

    /**
     * Acts only when both button rows are visible, i.e. after types 1, 2 and 5. 100 highlights
     * verify and 200 highlights cancel, and the other button gets dark text on a white drawable;
     * any other code leaves both buttons as they are.
     */
    protected void selectVerifyOrCancelEnable(int selectedType) {
        if (this.rlVerifyLayout.getVisibility() == View.VISIBLE && this.rlCancelLayout.getVisibility() == View.VISIBLE) {
            if (selectedType == 100) {
                this.tvVerify.setTextColor(this.mContext.getResources().getColor(R.color.white));
                this.tvVerify.setBackgroundResource(R.drawable.live_business_selector_swf_retry);
                this.tvCancel.setTextColor(this.mContext.getResources().getColor(R.color.COLOR_333333));
                this.tvCancel.setBackgroundResource(R.drawable.live_business_shape_white_leftbottom_corners);
            } else if (selectedType == 200) {
                this.tvVerify.setTextColor(this.mContext.getResources().getColor(R.color.COLOR_333333));
                this.tvVerify.setBackgroundResource(R.drawable.live_business_shape_white_rightbottom_corners);
                this.tvCancel.setTextColor(this.mContext.getResources().getColor(R.color.white));
                this.tvCancel.setBackgroundResource(R.drawable.live_business_selector_swf_retry);
            }
        }

    }

    /**
     * The click handler reads this field when it fires, so a listener set at any time before the
     * click is used, and a later call replaces an earlier one.
     */
    public void setVerifyBtnListener(View.OnClickListener verifhClickListener) {
        this.verifhClickListener = verifhClickListener;
    }

    public void setCancelBtnListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public LiveAlertDialog setVerifyShowText(CharSequence text) {
        this.tvVerify.setText(text);
        return this;
    }

    public LiveAlertDialog setCancelShowText(CharSequence text) {
        this.tvCancel.setText(text);
        return this;
    }

    /**
     * A null typeface is ignored, leaving all four views as they were.
     */
    public void setTypeface(Typeface typeFace) {
        if (typeFace != null) {
            this.tvCancel.setTypeface(typeFace);
            this.tvMessage.setTypeface(typeFace);
            this.tvTitle.setTypeface(typeFace);
            this.tvVerify.setTypeface(typeFace);
        }

    }

    public void setTitleColor(int color) {
        TextView tvTitle = this.tvTitle;
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }

    }

    public void cancelDialog() {
        super.cancelDialog();
    }

    /**
     * Empty, so a call to createDialog dispatched through this object does nothing; the
     * constructors reach the base version only through super.
     */
    protected void createDialog(View view, boolean isTouchCancel) {
    }

    private void setAlertStyle() {
    }
}

/*
 * Builds a confirm dialog on top of BaseAlertDialog. initDialogLayout inflates either the regular
 * or the system layout, wires both buttons, stores the integer type and then shows or hides the
 * title, subtitle, message, image and button areas for that type. The initInfo overloads fill in
 * text afterwards, and the stored type decides whether a single string becomes the title or the
 * message. Both buttons run cancelDialog before the caller's listener. setAlertStyle adds one-shot
 * layout listeners that center single-line text and left-align wrapped text.
 */
package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.ui.component.R;

/**
 * 确认弹框
 */

public class ConfirmAlertDialog extends BaseAlertDialog {

    /**
     * 只有标题、两个操作按钮
     */
    public static final int TITLE_VERIFY_CANCEL_TYPE = 1;

    /**
     * 有标题、两个操作按钮
     */
    public static final int TITLE_MESSAGE_VERIFY_CANCEL_TYPE = 2;

    /**
     * 有标题、一个操作按钮
     */
    public static final int TITLE_VERIFY_TYPE = 3;

    /**
     * 有标题、一个操作按钮
     */
    public static final int TITLE_MESSAGE_VERIFY_TYPE = 4;

    /**
     * 有标题、有副标题、两个操作按钮
     */
    public static final int TITLE_SUBTITLE_MESSAGE_VERIFY_CANCEL_TYPE = 5;

    /**
     * 无标题、两个操作按钮
     */
    public static final int MESSAGE_VERIFY_CANCEL_TYPE = 6;

    /**
     * 无标题，一个操作按钮
     */
    public static final int MESSAGE_VERIFY_TYPE = 7;

    /**
     * 有标题、有副标题、两个操作按钮、含图片
     */
    public static final int TITLE_SUBTITLE_IMGMESSAGE_VERIFY_CANCEL_TYPE = 8;

    /**
     * 有标题、无副标题、一个操作按钮、含图片
     */
    public static final int TITLE_IMGMESSAGE_VERIFY_TYPE = 9;

    /**
     * 有标题、无副标题、一个删除/一个取消文字按钮
     */
    public static final int TITLE_MESSAGE_VERIFY_CANCEL_TYPE_DELETE = 10;
    /**
     * Found by initLayout or initSystemLayout; these three are protected, so subclasses can reach
     * the title and button text, while the rest stay private.
     */
    protected TextView tvTitle;
    protected TextView tvCancel;
    protected TextView tvVerify;
    private TextView tvMessage;
    private TextView tvSubtitle;

    private ImageView ivMessage;
    /**
     * Optional callbacks read at click time; when one is null, its button only runs cancelDialog.
     */
    private View.OnClickListener verifyClickListener;
    private View.OnClickListener cancelClickListener;


    /**
     * Set in initDialogLayout and read later by the single-argument initInfo overloads and by the
     * image overload.
     */
    private int type;
    private boolean isDark;

    /**
     * Rounded background container, assigned only by initLayout; the image types resize it to 320
     * dp.
     */
    private ViewGroup dialogContainer;

    /**
     * Wrappers around the button text views; setLayoutStyle toggles visibility on these rather
     * than on the text views.
     */
    private RelativeLayout rlCancelLayout;
    private RelativeLayout rlVerifyLayout;

    public ConfirmAlertDialog(Context mContext, Application mApplication, boolean isSystem, int width) {
        super(mContext, mApplication, isSystem, width);
    }

    public ConfirmAlertDialog(Context mContext, Application app, boolean isSystem) {
        super(mContext, app, isSystem);
    }


    protected View initLayout() {

        View v = mInflater.inflate(R.layout.dialog_confirm_alert, null);

        dialogContainer = v.findViewById(R.id.ll_dialog_corners_bg);

        tvTitle = (TextView) v.findViewById(R.id.tv_vcdialog_title);
        tvSubtitle = v.findViewById(R.id.tv_vcdialog_subtitle);
        tvMessage = (TextView) v.findViewById(R.id.tv_vcdialog_message);
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        ivMessage = v.findViewById(R.id.iv_vcdialog_message);
        tvVerify = (TextView) v.findViewById(R.id.tv_vcdialog_verify);
        tvCancel = (TextView) v.findViewById(R.id.tv_vcdialog_cancel);
        rlVerifyLayout = (RelativeLayout) v.findViewById(R.id.rl_vcdialog_verify);
        rlCancelLayout = (RelativeLayout) v.findViewById(R.id.rl_vcdialog_cancel);
        // OnUnDoubleClickListener filters repeated taps; cancelDialog runs first, so the caller's
        // listener runs only after it.
        tvCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        tvVerify.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                if (verifyClickListener != null) {
                    verifyClickListener.onClick(v);
                }
            }
        });

        // Adds the gravity listeners once here; setLayoutStyle adds them again for every type
        // except 8 and 9.
        setAlertStyle();
        return v;
    }

    @Override
    protected View initDialogLayout(int type) {
        // mIsSystem from the base class picks the layout; initSystemLayout leaves ivMessage and
        // dialogContainer unassigned.
        View v = mIsSystem ? initSystemLayout() : initLayout();
        // The type is stored after the views exist, because initInfo reads it to route its text.
        this.type = type;
        setLayoutStyle(type);
        return v;
    }

    /**
     * A type outside 1 to 10 matches no branch, so the inflated layout's default visibility stays
     * in place.
     */
    private void setLayoutStyle(int type) {
        if (type == TITLE_VERIFY_CANCEL_TYPE) {
            // 1
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);

            setAlertStyle();
        } else if (type == TITLE_MESSAGE_VERIFY_CANCEL_TYPE) {
            // 2
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);

            setAlertStyle();
        } else if (type == TITLE_VERIFY_TYPE) {
            // 3
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.GONE);

            // With the cancel area gone, the lone verify text gets a fixed width of
            // XesDensityUtils.dp2px(160); types 4, 7 and 9 do the same.
            tvVerify.setWidth(XesDensityUtils.dp2px(160));

            setAlertStyle();
        } else if (type == TITLE_MESSAGE_VERIFY_TYPE) {
            // 4
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);

            rlVerifyLayout.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.GONE);
            tvVerify.setWidth(XesDensityUtils.dp2px(160));

            setAlertStyle();
        } else if (type == TITLE_SUBTITLE_MESSAGE_VERIFY_CANCEL_TYPE) {
            // 5
            tvTitle.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);

            rlVerifyLayout.setVisibility(View.VISIBLE);

            setAlertStyle();
        } else if (type == MESSAGE_VERIFY_CANCEL_TYPE) {
            // 6
            tvTitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);

            setAlertStyle();
        } else if (type == MESSAGE_VERIFY_TYPE) {
            // 7
            tvTitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            rlCancelLayout.setVisibility(View.GONE);

            rlVerifyLayout.setVisibility(View.VISIBLE);

            tvVerify.setWidth(XesDensityUtils.dp2px(160));

            setAlertStyle();
        } else if (type == TITLE_SUBTITLE_IMGMESSAGE_VERIFY_CANCEL_TYPE) {
            // 8
            tvTitle.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            // Only types 8 and 9 make the image visible; the other types leave it as the layout
            // inflated it.
            ivMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);


            // The width is written into the container's existing LayoutParams object, and this
            // branch ends without calling setAlertStyle.
            ViewGroup.LayoutParams layoutParams = dialogContainer.getLayoutParams();
            layoutParams.width = XesDensityUtils.dp2px(320);
        } else if (type == TITLE_IMGMESSAGE_VERIFY_TYPE) {
            // 9
            tvTitle.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            ivMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            rlCancelLayout.setVisibility(View.GONE);

            rlVerifyLayout.setVisibility(View.VISIBLE);

            tvVerify.setWidth(XesDensityUtils.dp2px(160));


            ViewGroup.LayoutParams layoutParams = dialogContainer.getLayoutParams();
            layoutParams.width = XesDensityUtils.dp2px(320);
        }else if (type == TITLE_MESSAGE_VERIFY_CANCEL_TYPE_DELETE) {
            // 10
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            // Type 10 sets a fixed verify label and restyles cancel with a colour and a
            // background; a later setVerifyShowText call replaces the label.
            tvVerify.setText("删除");
            tvCancel.setTextColor(mContext.getResources().getColor(R.color.dialog_btn_textcolor2));
            tvCancel.setBackgroundResource(R.drawable.bg_grade_selected_50dp);

            setAlertStyle();
        }
    }

    /**
     * Only message-only types (6 and 7) send the text to the message; every other type treats it
     * as the title. Type 7 calls initInfo(null, message), while type 1 calls initInfo(message,
     * null).
     */
    public ConfirmAlertDialog initInfo(CharSequence message) {
        if (type == MESSAGE_VERIFY_TYPE || type == MESSAGE_VERIFY_CANCEL_TYPE) {
            return initInfo(null, message);
        }
        return initInfo(message, null);
    }

    /**
     * Same routing as the single-argument form, but widthDp is passed through to the width-aware
     * hook.
     */
    public ConfirmAlertDialog initInfo(CharSequence message, int widthDp) {
        if (type == MESSAGE_VERIFY_TYPE || type == MESSAGE_VERIFY_CANCEL_TYPE) {
            return initInfo(null, message, widthDp);
        } else {
            return initInfo(message, null, widthDp);
        }
    }


    public ConfirmAlertDialog initInfo(CharSequence title, CharSequence message) {

        // Null or empty values are skipped, so the view keeps whatever text it already had instead
        // of being cleared.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        // Runs after the text is set; it is empty here, so only an override gives it an effect.
        selectVerifyOrCancelEnable();

        return this;
    }


    /**
     * Empty extension point that subclasses can override.
     */
    protected void selectVerifyOrCancelEnable() {
    }

    public ConfirmAlertDialog initInfo(CharSequence title, CharSequence message, int widthDp) {

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        // Hands widthDp to the overridable hook; this class does nothing with it.
        selectVerifyOrCancelEnable(widthDp);
        return this;
    }

    protected void selectVerifyOrCancelEnable(int widthDp) {
    }

    /**
     * Sets subtitle text as well, and unlike the two-argument forms it calls no hook.
     */
    public ConfirmAlertDialog initInfo(CharSequence title, CharSequence subTitle, CharSequence message) {

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            tvSubtitle.setText(subTitle);
        }
        return this;
    }

    public ConfirmAlertDialog initInfo(CharSequence title, CharSequence subTitle, CharSequence imgUrl, int resId, int widthDp, int heightDp) {

        // The minimum size and the resId drawable are applied straight away, whatever the type, so
        // the image shows before any load finishes.
        ivMessage.setMinimumHeight(XesDensityUtils.dp2px(heightDp));
        ivMessage.setMinimumWidth(XesDensityUtils.dp2px(widthDp));
        ivMessage.setImageDrawable(mContext.getResources().getDrawable(resId));
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            tvSubtitle.setText(subTitle);
            // The colour and the size 12 (in sp, since this setTextSize overload takes sp) apply
            // only when a subtitle is given.
            tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.COLOR_5B6169));
            tvSubtitle.setTextSize(12);
        }

        // Only image types 8 and 9 load imgUrl, falling back to resId on error; for other types
        // the resId drawable stays.
        if (type == TITLE_SUBTITLE_IMGMESSAGE_VERIFY_CANCEL_TYPE ||
                type == TITLE_IMGMESSAGE_VERIFY_TYPE) {
            ImageLoader.with(mContext).load(imgUrl).error(resId).into(ivMessage);
        }

        return this;
    }

    /**
     * The field is read at click time, so the listener can be set before or after the layout is
     * built.
     */
    public void setVerifyBtnListener(View.OnClickListener listener) {
        this.verifyClickListener = listener;
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }


    /**
     * Fails if called before initDialogLayout, because tvVerify is still null; it returns this so
     * calls can be chained.
     */
    public ConfirmAlertDialog setVerifyShowText(CharSequence VerifyShowText) {
        tvVerify.setText(VerifyShowText);
        return this;
    }

    public ConfirmAlertDialog setCancelShowText(CharSequence CancelShowText) {
        tvCancel.setText(CancelShowText);
        return this;
    }

    /**
     * Same button wiring and gravity setup as initLayout against another layout; the message gets
     * no movement method here.
     */
    protected View initSystemLayout() {
        View v = mInflater.inflate(R.layout.dialog_title_msg_system, null);
        tvTitle = (TextView) v.findViewById(R.id.tv_vcdialog_title);
        tvMessage = (TextView) v.findViewById(R.id.tv_vcdialog_message);
        tvVerify = (TextView) v.findViewById(R.id.tv_vcdialog_verify);
        tvCancel = (TextView) v.findViewById(R.id.tv_vcdialog_cancel);
        tvSubtitle = v.findViewById(R.id.tv_vcdialog_subtitle);
        rlVerifyLayout = (RelativeLayout) v.findViewById(R.id.rl_vcdialog_verify);
        rlCancelLayout = (RelativeLayout) v.findViewById(R.id.rl_vcdialog_cancel);

        tvCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        tvVerify.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                if (verifyClickListener != null) {
                    verifyClickListener.onClick(v);
                }
            }
        });
        setAlertStyle();
        return v;
    }

    /**
     * 多行文本左对齐、单行文本居中
     */
    private void setAlertStyle() {
        // onGlobalLayout runs after measuring, when getLineCount is reliable, and each listener
        // removes itself so gravity is set once. For example, a message wrapping to three lines
        // becomes left and vertically centered, while a one-line message is centered.
        tvMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvMessage.getLineCount() > 1) {
                    tvMessage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    tvMessage.setGravity(Gravity.CENTER);
                }
                tvMessage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Same one-shot rule for the title: more than one line becomes left-aligned, otherwise
        // centered.
        tvTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvTitle.getLineCount() > 1) {
                    tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    tvTitle.setGravity(Gravity.CENTER);
                }
                tvTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Same rule for the subtitle, which is measured even when it is hidden.
        tvSubtitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvSubtitle.getLineCount() > 1) {
                    tvSubtitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    tvSubtitle.setGravity(Gravity.CENTER);
                }
                tvSubtitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * A null typeface is ignored; the subtitle keeps its own font in both typeface setters.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            tvCancel.setTypeface(typeface);
            tvMessage.setTypeface(typeface);
            tvTitle.setTypeface(typeface);
            tvVerify.setTypeface(typeface);
        }
    }

    /**
     * Like setTypeface, but it leaves the title font untouched.
     */
    public void setOthersTypeface(Typeface typeface) {
        if (typeface != null) {
            tvCancel.setTypeface(typeface);
            tvMessage.setTypeface(typeface);
            tvVerify.setTypeface(typeface);
        }
    }

    /**
     * unit is a TypedValue dimension unit and applies to both buttons alike.
     */
    public void setButtonsTextSize(int unit, float size) {
        tvCancel.setTextSize(unit, size);
        tvVerify.setTextSize(unit, size);
    }

    public void setContentTextSize(int unit, float size) {
        tvMessage.setTextSize(unit, size);
    }

    /**
     * The null check lets this run before the layout exists, doing nothing; it returns this for
     * chaining.
     */
    public ConfirmAlertDialog setContentTextColor(int color) {
        if (tvMessage != null) {
            tvMessage.setTextColor(color);
        }
        return this;
    }

    public void setHighlightColor(int color) {
        if (tvMessage != null) {
            tvMessage.setHighlightColor(color);
        }
    }

    /**
     * Needs the container from initLayout. It applies translucent white text to the title,
     * subtitle, message and cancel, but not to the verify text.
     */
    public ConfirmAlertDialog setDarkStyle() {
        isDark = true;
        dialogContainer.setBackgroundResource(R.drawable.shape_dialog_corners_8dp_dark);
        int color = Color.parseColor("#ccffffff");
        tvTitle.setTextColor(color);
        tvSubtitle.setTextColor(color);
        tvMessage.setTextColor(color);
        tvCancel.setTextColor(color);
        tvCancel.setBackgroundResource(R.drawable.shape_rc_66adb4be_30dp);
        return this;
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }

    /**
     * Exposes the message view so callers can change it beyond the setters here.
     */
    public TextView getMessageWidget() {
        return tvMessage;
    }
}

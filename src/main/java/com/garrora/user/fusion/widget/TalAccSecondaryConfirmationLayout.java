/*
 * A compound view that inflates a title with cancel and confirm TextViews into itself, fills their
 * text from XML attributes and passes taps to a single listener. Every constructor chains into the
 * three-argument one, so init runs exactly once; it reads the attributes, inflates, binds the
 * views and wires the click handlers. The listener is read only when a tap happens, so
 * setClickListener may be called, or called again, at any point after construction.
 */
package com.garrora.user.fusion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;

public class TalAccSecondaryConfirmationLayout extends RelativeLayout {
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View rootView;
    /**
     * May stay null, in which case taps are only tracked.
     */
    private TalAccSecondaryConfirmationLayout.OnClickListener clickListener;

    private String title;
    private String cancel;
    private String confirm;

    public TalAccSecondaryConfirmationLayout(Context context) {
        this(context, null);
    }

    public TalAccSecondaryConfirmationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalAccSecondaryConfirmationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The TypedArray is recycled once read; an attribute left out of the XML yields null, so that
     * TextView shows empty text.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SecondaryConfirmation);
        title = typedArray.getString(R.styleable.SecondaryConfirmation_talacc_sc_title);
        cancel = typedArray.getString(R.styleable.SecondaryConfirmation_talacc_sc_cancel);
        confirm = typedArray.getString(R.styleable.SecondaryConfirmation_talacc_sc_confirm);
        typedArray.recycle();
        // With this as root and attaching on, the layout's children are added straight to this
        // RelativeLayout, and the returned rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.tal_acc_secondary_confirmation, this);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);

        tvTitle.setText(title);
        tvCancel.setText(cancel);
        tvConfirm.setText(confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The null check lets the view be used before setClickListener or without it.
                if (clickListener != null) {
                    clickListener.cancel();
                }
                // Tracking runs after the listener call and whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.confirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setClickListener(TalAccSecondaryConfirmationLayout.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * The attribute text is applied only once in init, so callers change text or styling later
     * through these views.
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    public TextView getTvConfirm() {
        return tvConfirm;
    }

    /**
     * One callback per button; each is called from the view's onClick on the UI thread.
     */
    public interface OnClickListener {
        void cancel();
        void confirm();
    }
}

/*
 * Binds the activity_binding_phone_num layout, whose root is a LinearLayout, to six typed child
 * fields: a phone input, an auth-code field, a title bar, a button, a help-center text and a
 * customer-service row. inflate() builds the tree and delegates to bind(), which looks up each
 * child by ID and returns only once all six exist. Callers read the public final fields after
 * inflating and use getRoot() as the content view.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityBindingPhoneNumBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AuthCodeLayout aclBindingPhoneCode;

    /**
     * A row container found by ID, distinct from the root LinearLayout.
     */
    @NonNull
    public final LinearLayout llVerifyCustomerService;

    @NonNull
    public final PhoneInputEdit pieBindingPhoneNum;

    @NonNull
    public final SettingTitleBar stbBindingPhoneTitle;

    @NonNull
    public final LogInTextView tvBindingPhoneNumBtn;

    @NonNull
    public final TextView tvUpdateHelpCenter;

    /**
     * The constructor is private, so bind() is the single way in and supplies the views it found.
     */
    private ActivityBindingPhoneNumBinding(@NonNull LinearLayout rootView,
                                           @NonNull AuthCodeLayout aclBindingPhoneCode,
                                           @NonNull LinearLayout llVerifyCustomerService,
                                           @NonNull PhoneInputEdit pieBindingPhoneNum,
                                           @NonNull SettingTitleBar stbBindingPhoneTitle,
                                           @NonNull LogInTextView tvBindingPhoneNumBtn,
                                           @NonNull TextView tvUpdateHelpCenter) {
        this.rootView = rootView;
        this.aclBindingPhoneCode = aclBindingPhoneCode;
        this.llVerifyCustomerService = llVerifyCustomerService;
        this.pieBindingPhoneNum = pieBindingPhoneNum;
        this.stbBindingPhoneTitle = stbBindingPhoneTitle;
        this.tvBindingPhoneNumBtn = tvBindingPhoneNumBtn;
        this.tvUpdateHelpCenter = tvUpdateHelpCenter;
    }

    /**
     * Returns the LinearLayout root passed to the constructor, typed narrowly so callers need no
     * cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBindingPhoneNumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindingPhoneNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_binding_phone_num, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingPhoneNumBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.acl_binding_phone_code;
            AuthCodeLayout aclBindingPhoneCode = ViewBindings.findChildViewById(rootView, id);
            if (aclBindingPhoneCode == null) {
                break missingId;
            }

            id = R.id.ll_verify_customer_service;
            LinearLayout llVerifyCustomerService = ViewBindings.findChildViewById(rootView, id);
            if (llVerifyCustomerService == null) {
                break missingId;
            }

            id = R.id.pie_binding_phone_num;
            PhoneInputEdit pieBindingPhoneNum = ViewBindings.findChildViewById(rootView, id);
            if (pieBindingPhoneNum == null) {
                break missingId;
            }

            id = R.id.stb_binding_phone_title;
            SettingTitleBar stbBindingPhoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (stbBindingPhoneTitle == null) {
                break missingId;
            }

            id = R.id.tv_binding_phone_num_btn;
            LogInTextView tvBindingPhoneNumBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBindingPhoneNumBtn == null) {
                break missingId;
            }

            id = R.id.tv_update_help_center;
            TextView tvUpdateHelpCenter = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateHelpCenter == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout; any other root type throws
            // ClassCastException even when all children exist.
            return new ActivityBindingPhoneNumBinding((LinearLayout) rootView, aclBindingPhoneCode,
                    llVerifyCustomerService, pieBindingPhoneNum, stbBindingPhoneTitle,
                    tvBindingPhoneNumBtn, tvUpdateHelpCenter);
        }
        // Example: with acl_binding_phone_code present but ll_verify_customer_service missing, id
        // equals R.id.ll_verify_customer_service and the thrown message names it. The later views
        // are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_bind_account layout to typed public fields: a phone input, an auth-code
 * field, name and password views, a title bar, a button, a scroll view, an image and two texts.
 * inflate() creates the tree and bind() looks up ten child IDs in a fixed order, failing on the
 * first missing one with a NullPointerException that names it. The root ConstraintLayout is
 * exposed twice: privately as rootLayout, which getRoot() returns, and publicly as rootView.
 * bind() sets both from the same object, so the two fields always refer to one view.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.LoginNameView;
import com.evrirex.parentsmeeting.module.metalogin.widget.SettingPwdView;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityBindAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AuthCodeLayout fastLoginAutoCode;

    @NonNull
    public final LogInTextView fastLoginBtn;

    @NonNull
    public final PhoneInputEdit fastLoginPhoneInput;

    @NonNull
    public final ScrollView fastLoginScroll;

    @NonNull
    public final SettingTitleBar fastSettingTitleBar;

    @NonNull
    public final ImageView imageView2;

    /**
     * This is not a child lookup but the layout root itself, identical to rootLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LoginNameView spwUserName;

    @NonNull
    public final SettingPwdView spwUserPwd;

    @NonNull
    public final TextView tvMainDesc;

    @NonNull
    public final TextView tvMainTitle;

    /**
     * The constructor is private, so instances come only from bind(), which passes only views it
     * has found.
     */
    private ActivityBindAccountBinding(@NonNull ConstraintLayout rootLayout,
                                       @NonNull AuthCodeLayout fastLoginAutoCode, @NonNull LogInTextView fastLoginBtn,
                                       @NonNull PhoneInputEdit fastLoginPhoneInput, @NonNull ScrollView fastLoginScroll,
                                       @NonNull SettingTitleBar fastSettingTitleBar, @NonNull ImageView imageView2,
                                       @NonNull ConstraintLayout rootView, @NonNull LoginNameView spwUserName,
                                       @NonNull SettingPwdView spwUserPwd, @NonNull TextView tvMainDesc,
                                       @NonNull TextView tvMainTitle) {
        this.rootLayout = rootLayout;
        this.fastLoginAutoCode = fastLoginAutoCode;
        this.fastLoginBtn = fastLoginBtn;
        this.fastLoginPhoneInput = fastLoginPhoneInput;
        this.fastLoginScroll = fastLoginScroll;
        this.fastSettingTitleBar = fastSettingTitleBar;
        this.imageView2 = imageView2;
        this.rootView = rootView;
        this.spwUserName = spwUserName;
        this.spwUserPwd = spwUserPwd;
        this.tvMainDesc = tvMainDesc;
        this.tvMainTitle = tvMainTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns rootLayout, not the public rootView field, though both hold the same view.
        return rootLayout;
    }

    @NonNull
    public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_bind_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks children in the order listed, so a layout missing several IDs reports only the first,
     * for example fast_login_btn before imageView2.
     */
    @NonNull
    public static ActivityBindAccountBinding bind(@NonNull View rootView) {
        // Labeled-block pattern: each lookup sets id first, so a break leaves the failing ID
        // behind for the error message after the block.
        int id;
        missingId:
        {
            id = R.id.fast_login_auto_code;
            AuthCodeLayout fastLoginAutoCode = ViewBindings.findChildViewById(rootView, id);
            if (fastLoginAutoCode == null) {
                break missingId;
            }

            id = R.id.fast_login_btn;
            LogInTextView fastLoginBtn = ViewBindings.findChildViewById(rootView, id);
            if (fastLoginBtn == null) {
                break missingId;
            }

            id = R.id.fast_login_phone_input;
            PhoneInputEdit fastLoginPhoneInput = ViewBindings.findChildViewById(rootView, id);
            if (fastLoginPhoneInput == null) {
                break missingId;
            }

            id = R.id.fast_login_scroll;
            ScrollView fastLoginScroll = ViewBindings.findChildViewById(rootView, id);
            if (fastLoginScroll == null) {
                break missingId;
            }

            id = R.id.fast_setting_title_bar;
            SettingTitleBar fastSettingTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (fastSettingTitleBar == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            // The root is cast here, between lookups. A root that is not a ConstraintLayout fails
            // with ClassCastException after the first six children are found, before spw_user_name
            // is checked.
            ConstraintLayout rootView1 = (ConstraintLayout) rootView;
            id = R.id.spw_user_name;
            LoginNameView spwUserName = ViewBindings.findChildViewById(rootView, id);
            if (spwUserName == null) {
                break missingId;
            }

            id = R.id.spw_user_pwd;
            SettingPwdView spwUserPwd = ViewBindings.findChildViewById(rootView, id);
            if (spwUserPwd == null) {
                break missingId;
            }

            id = R.id.tvMainDesc;
            TextView tvMainDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvMainDesc == null) {
                break missingId;
            }

            id = R.id.tvMainTitle;
            TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMainTitle == null) {
                break missingId;
            }

            // rootView is cast a second time for rootLayout, so both constructor arguments refer
            // to one view.
            return new ActivityBindAccountBinding((ConstraintLayout) rootView, fastLoginAutoCode,
                    fastLoginBtn, fastLoginPhoneInput, fastLoginScroll, fastSettingTitleBar, imageView2,
                    rootView1, spwUserName, spwUserPwd, tvMainDesc, tvMainTitle);
        }
        // getResourceName turns the saved ID back into its package:type/entry form. For example, a
        // missing tvMainTitle reports the id entry tvMainTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

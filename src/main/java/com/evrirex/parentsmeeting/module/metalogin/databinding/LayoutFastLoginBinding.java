/*
 * Binds the layout_fast_login screen, a ConstraintLayout holding a scroll view, phone number
 * input, auth code block, login button, agreement toggle and text, tips text, close icon, a
 * PAGView and a test text view, to typed fields. The inflate methods pass the layout root to bind,
 * which looks up nine children by id, takes the root itself as a tenth value, and throws naming
 * the first id it cannot find. The root is held twice: the private rootView_ returned by getRoot
 * and the public rootView field, both set from the same view in bind.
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
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;

import org.libpag.PAGView;

public final class LayoutFastLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same view that it also stores in the public rootView
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView fastLoginAgreementBtn;

  @NonNull
  public final AuthCodeLayout fastLoginAutoCode;

  @NonNull
  public final LogInTextView fastLoginBtn;

  @NonNull
  public final PhoneInputEdit fastLoginPhoneInput;

  @NonNull
  public final ScrollView fastLoginScroll;

  @NonNull
  public final TextView fastLoginTipsTv;

  @NonNull
  public final TextView fastLoginUserAgreement;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PAGView pagView;

  /**
   * Not found by id but filled with the root view itself, so it always refers to the same object
   * as getRoot().
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTest;

  /**
   * The first parameter is the view getRoot returns; rootView2 fills the public rootView field.
   */
  private LayoutFastLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fastLoginAgreementBtn, @NonNull AuthCodeLayout fastLoginAutoCode,
      @NonNull LogInTextView fastLoginBtn, @NonNull PhoneInputEdit fastLoginPhoneInput,
      @NonNull ScrollView fastLoginScroll, @NonNull TextView fastLoginTipsTv,
      @NonNull TextView fastLoginUserAgreement, @NonNull ImageView ivClose,
      @NonNull PAGView pagView, @NonNull ConstraintLayout rootView2, @NonNull TextView tvTest) {
    this.rootView_ = rootView;
    this.fastLoginAgreementBtn = fastLoginAgreementBtn;
    this.fastLoginAutoCode = fastLoginAutoCode;
    this.fastLoginBtn = fastLoginBtn;
    this.fastLoginPhoneInput = fastLoginPhoneInput;
    this.fastLoginScroll = fastLoginScroll;
    this.fastLoginTipsTv = fastLoginTipsTv;
    this.fastLoginUserAgreement = fastLoginUserAgreement;
    this.ivClose = ivClose;
    this.pagView = pagView;
    this.rootView = rootView2;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutFastLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFastLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root rather than the parent, so the casts in bind
    // apply to this view; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_fast_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFastLoginBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out and its id is reported.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names, and which missing id gets reported
      // depends on this order.
      id = R.id.fast_login_agreement_btn;
      ImageView fastLoginAgreementBtn = ViewBindings.findChildViewById(rootView, id);
      if (fastLoginAgreementBtn == null) {
        break missingId;
      }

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

      id = R.id.fast_login_tips_tv;
      TextView fastLoginTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (fastLoginTipsTv == null) {
        break missingId;
      }

      id = R.id.fast_login_user_agreement;
      TextView fastLoginUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (fastLoginUserAgreement == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pagView;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      // This value comes from casting the root rather than from a lookup, so no missing-view check
      // guards it; a root that is not a ConstraintLayout throws ClassCastException here, before
      // tv_test is searched for.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      return new LayoutFastLoginBinding((ConstraintLayout) rootView, fastLoginAgreementBtn,
          fastLoginAutoCode, fastLoginBtn, fastLoginPhoneInput, fastLoginScroll, fastLoginTipsTv,
          fastLoginUserAgreement, ivClose, pagView, rootView2, tvTest);
    }
    // For example, if every child up to ivClose is present but pagView is absent, id holds the
    // pagView id here, the message names it, and tv_test is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the claw_fragment_national_identity layout to typed fields: inflate builds the view tree,
 * optionally adds it to a parent, and passes the root to bind. bind looks up eight required child
 * views by id and constructs the binding only if all of them are found. Otherwise it throws
 * instead of returning a partial binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawFragmentNationalIdentityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glContentEnd;

  @NonNull
  public final Guideline glContentStart;

  @NonNull
  public final Guideline glContentTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final LinearLayout llGoVerify;

  @NonNull
  public final TextView tvAuthStatus;

  private ClawFragmentNationalIdentityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glContentEnd, @NonNull Guideline glContentStart,
      @NonNull Guideline glContentTop, @NonNull ImageView ivClose, @NonNull ImageView ivTitle,
      @NonNull LinearLayout llCard, @NonNull LinearLayout llGoVerify,
      @NonNull TextView tvAuthStatus) {
    this.rootView = rootView;
    this.glContentEnd = glContentEnd;
    this.glContentStart = glContentStart;
    this.glContentTop = glContentTop;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.llCard = llCard;
    this.llGoVerify = llGoVerify;
    this.tvAuthStatus = tvAuthStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawFragmentNationalIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawFragmentNationalIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // while the tree stays detached; adding it to the parent happens below, only on request.
    View root = inflater.inflate(R.layout.claw_fragment_national_identity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawFragmentNationalIdentityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // Checks run in a fixed order, so when several views are absent only the first is reported: if
    // both iv_close and tv_auth_status are missing, the message names iv_close.
    missingId: {
      id = R.id.gl_content_end;
      Guideline glContentEnd = ViewBindings.findChildViewById(rootView, id);
      if (glContentEnd == null) {
        break missingId;
      }

      id = R.id.gl_content_start;
      Guideline glContentStart = ViewBindings.findChildViewById(rootView, id);
      if (glContentStart == null) {
        break missingId;
      }

      id = R.id.gl_content_top;
      Guideline glContentTop = ViewBindings.findChildViewById(rootView, id);
      if (glContentTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_card;
      LinearLayout llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.ll_go_verify;
      LinearLayout llGoVerify = ViewBindings.findChildViewById(rootView, id);
      if (llGoVerify == null) {
        break missingId;
      }

      id = R.id.tv_auth_status;
      TextView tvAuthStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthStatus == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ClawFragmentNationalIdentityBinding((ConstraintLayout) rootView, glContentEnd,
          glContentStart, glContentTop, ivClose, ivTitle, llCard, llGoVerify, tvAuthStatus);
    }
    // After a break, id still holds the id whose lookup returned null, and getResourceName expands
    // it into its full package:type/name form for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

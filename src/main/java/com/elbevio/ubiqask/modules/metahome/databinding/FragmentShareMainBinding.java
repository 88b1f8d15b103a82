/*
 * Binds the fragment_share_main layout, holding typed references to a FrameLayout, several image
 * views, an AutoHidePanelRecyclerView, a NestedScrollView, two linear layouts and rich and plain
 * text views. bind resolves fourteen children by id and takes the fifteenth field, shareTopic,
 * from the root itself. Every field is non-null once construction succeeds, so callers can use
 * them without checks. If any of the fourteen children is absent, bind throws and no binding is
 * returned.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentShareMainBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final FrameLayout flShare;

@NonNull
public final ImageView ivBottomQrcode;

@NonNull
public final ImageView ivBottomQrcodeCover;

@NonNull
public final ImageView ivLogo;

@NonNull
public final ImageView ivLogoDesc;

@NonNull
public final ImageView ivQuestion;

@NonNull
public final ImageView ivStepConver;

@NonNull
public final ImageView ivStepTitle;

@NonNull
public final AutoHidePanelRecyclerView list;

@NonNull
public final LinearLayout llBottomShare;

@NonNull
public final LinearLayout llContent;

@NonNull
public final NestedScrollView nestedScrollView;

/**
 * Refers to the same object as rootView and getRoot(), so changes made through either name affect
 * one view.
 */
@NonNull
public final ConstraintLayout shareTopic;

@NonNull
public final XesRichTextView tvQuestion;

@NonNull
public final TextView tvShare;

private FragmentShareMainBinding(@NonNull ConstraintLayout rootView,
    @NonNull FrameLayout flShare, @NonNull ImageView ivBottomQrcode,
    @NonNull ImageView ivBottomQrcodeCover, @NonNull ImageView ivLogo,
    @NonNull ImageView ivLogoDesc, @NonNull ImageView ivQuestion, @NonNull ImageView ivStepConver,
    @NonNull ImageView ivStepTitle, @NonNull AutoHidePanelRecyclerView list,
    @NonNull LinearLayout llBottomShare, @NonNull LinearLayout llContent,
    @NonNull NestedScrollView nestedScrollView, @NonNull ConstraintLayout shareTopic,
    @NonNull XesRichTextView tvQuestion, @NonNull TextView tvShare) {
  this.rootView = rootView;
  this.flShare = flShare;
  this.ivBottomQrcode = ivBottomQrcode;
  this.ivBottomQrcodeCover = ivBottomQrcodeCover;
  this.ivLogo = ivLogo;
  this.ivLogoDesc = ivLogoDesc;
  this.ivQuestion = ivQuestion;
  this.ivStepConver = ivStepConver;
  this.ivStepTitle = ivStepTitle;
  this.list = list;
  this.llBottomShare = llBottomShare;
  this.llContent = llContent;
  this.nestedScrollView = nestedScrollView;
  this.shareTopic = shareTopic;
  this.tvQuestion = tvQuestion;
  this.tvShare = tvShare;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentShareMainBinding inflate(@NonNull LayoutInflater inflater) {
  // Builds a detached tree; the caller must place getRoot() into a hierarchy itself.
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentShareMainBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The false flag keeps the inflater from attaching, so parent only supplies layout params until
  // addView below runs; that call needs a non-null parent whenever attachToParent is true.
  View root = inflater.inflate(R.layout.fragment_share_main, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentShareMainBinding bind(@NonNull View rootView) {
  // Each required view is looked up in turn; a missing one breaks out with its id.
  int id;
  missingId: {
    id = R.id.fl_share;
    FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
    if (flShare == null) {
      break missingId;
    }

    id = R.id.iv_bottom_qrcode;
    ImageView ivBottomQrcode = ViewBindings.findChildViewById(rootView, id);
    if (ivBottomQrcode == null) {
      break missingId;
    }

    id = R.id.iv_bottom_qrcode_cover;
    ImageView ivBottomQrcodeCover = ViewBindings.findChildViewById(rootView, id);
    if (ivBottomQrcodeCover == null) {
      break missingId;
    }

    id = R.id.iv_logo;
    ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
    if (ivLogo == null) {
      break missingId;
    }

    id = R.id.iv_logo_desc;
    ImageView ivLogoDesc = ViewBindings.findChildViewById(rootView, id);
    if (ivLogoDesc == null) {
      break missingId;
    }

    id = R.id.iv_question;
    ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
    if (ivQuestion == null) {
      break missingId;
    }

    id = R.id.iv_step_conver;
    ImageView ivStepConver = ViewBindings.findChildViewById(rootView, id);
    if (ivStepConver == null) {
      break missingId;
    }

    id = R.id.iv_step_title;
    ImageView ivStepTitle = ViewBindings.findChildViewById(rootView, id);
    if (ivStepTitle == null) {
      break missingId;
    }

    // The generic return type resolves the custom list class here, so a view of a different class
    // under R.id.list fails with a ClassCastException instead of the missing-view message.
    id = R.id.list;
    AutoHidePanelRecyclerView list = ViewBindings.findChildViewById(rootView, id);
    if (list == null) {
      break missingId;
    }

    id = R.id.ll_bottom_share;
    LinearLayout llBottomShare = ViewBindings.findChildViewById(rootView, id);
    if (llBottomShare == null) {
      break missingId;
    }

    id = R.id.ll_content;
    LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
    if (llContent == null) {
      break missingId;
    }

    id = R.id.nestedScrollView;
    NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
    if (nestedScrollView == null) {
      break missingId;
    }

    // No lookup or null check: findChildViewById searches only the children of rootView, so the
    // root is cast directly, and this step cannot break out of the block.
    ConstraintLayout shareTopic = (ConstraintLayout) rootView;

    id = R.id.tv_question;
    XesRichTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
    if (tvQuestion == null) {
      break missingId;
    }

    id = R.id.tv_share;
    TextView tvShare = ViewBindings.findChildViewById(rootView, id);
    if (tvShare == null) {
      break missingId;
    }

    // rootView is passed twice, once as the root and once as shareTopic, so both fields hold one
    // reference.
    return new FragmentShareMainBinding((ConstraintLayout) rootView, flShare, ivBottomQrcode,
        ivBottomQrcodeCover, ivLogo, ivLogoDesc, ivQuestion, ivStepConver, ivStepTitle, list,
        llBottomShare, llContent, nestedScrollView, shareTopic, tvQuestion, tvShare);
  }
  // With fourteen checks, the reported id is the first missing one in lookup order: a tree lacking
  // both iv_logo and tv_share reports iv_logo.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Binds the fragment_pad_share_main layout. inflate turns the layout resource into a view tree,
 * and bind resolves thirteen child views by id, plus the root itself, into the final fields of one
 * holder. The private constructor is reached only from bind, so every instance has all its views
 * present. Lookups run in a fixed order and stop at the first id with no matching view, which
 * raises a NullPointerException naming that id. The root must be a ConstraintLayout, and it is
 * exposed both through getRoot and as shareTopic.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentPadShareMainBinding implements ViewBinding {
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
  public final LinearLayout linearLayout7;

  @NonNull
  public final AutoHidePanelRecyclerView list;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Refers to the same object as rootView, because bind casts the root into this field instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout shareTopic;

  @NonNull
  public final XesRichTextView tvQuestion;

  private FragmentPadShareMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flShare, @NonNull ImageView ivBottomQrcode,
      @NonNull ImageView ivBottomQrcodeCover, @NonNull ImageView ivLogo,
      @NonNull ImageView ivLogoDesc, @NonNull ImageView ivQuestion, @NonNull ImageView ivStepConver,
      @NonNull ImageView ivStepTitle, @NonNull LinearLayout linearLayout7,
      @NonNull AutoHidePanelRecyclerView list, @NonNull LinearLayout llContent,
      @NonNull NestedScrollView nestedScrollView, @NonNull ConstraintLayout shareTopic,
      @NonNull XesRichTextView tvQuestion) {
    this.rootView = rootView;
    this.flShare = flShare;
    this.ivBottomQrcode = ivBottomQrcode;
    this.ivBottomQrcodeCover = ivBottomQrcodeCover;
    this.ivLogo = ivLogo;
    this.ivLogoDesc = ivLogoDesc;
    this.ivQuestion = ivQuestion;
    this.ivStepConver = ivStepConver;
    this.ivStepTitle = ivStepTitle;
    this.linearLayout7 = linearLayout7;
    this.list = list;
    this.llContent = llContent;
    this.nestedScrollView = nestedScrollView;
    this.shareTopic = shareTopic;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadShareMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentPadShareMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent. Attachment, if
    // requested, is done by hand just below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_pad_share_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadShareMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it still names the view that
    // was not found.
    int id;
    // Any break leaves this block before the return and falls through to the error path.
    // Completing the block always returns a binding.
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

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.list;
      AutoHidePanelRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      // The root is taken by cast rather than by findChildViewById, which searches only the root's
      // descendants and would not find the root.
      ConstraintLayout shareTopic = (ConstraintLayout) rootView;

      id = R.id.tv_question;
      XesRichTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      return new FragmentPadShareMainBinding((ConstraintLayout) rootView, flShare, ivBottomQrcode,
          ivBottomQrcodeCover, ivLogo, ivLogoDesc, ivQuestion, ivStepConver, ivStepTitle,
          linearLayout7, list, llContent, nestedScrollView, shareTopic, tvQuestion);
    }
    // Example: if only tv_question is missing, every earlier lookup succeeded and id still holds
    // R.id.tv_question. The message then ends with the full resource name in
    // package:id/tv_question form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

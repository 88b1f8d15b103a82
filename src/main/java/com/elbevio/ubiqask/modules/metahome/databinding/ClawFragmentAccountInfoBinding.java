/*
 * Holds typed references to the nine required views of the claw_fragment_account_info layout. Both
 * inflate methods inflate the layout and pass its root to bind, and bind can also be called on a
 * tree inflated elsewhere. bind checks the ids in a fixed order and only then builds the immutable
 * instance; a missing view ends in an exception naming the first absent id.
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

public final class ClawFragmentAccountInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInfoCard;

  @NonNull
  public final Guideline glContentEnd;

  @NonNull
  public final Guideline glContentStart;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llDeregister;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvDeregister;

  @NonNull
  public final TextView tvPhone;

  /**
   * Called only from bind, once every argument is known to be non-null.
   */
  private ClawFragmentAccountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInfoCard, @NonNull Guideline glContentEnd,
      @NonNull Guideline glContentStart, @NonNull ImageView ivClose, @NonNull ImageView ivTitle,
      @NonNull LinearLayout llDeregister, @NonNull View topView, @NonNull TextView tvDeregister,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.clInfoCard = clInfoCard;
    this.glContentEnd = glContentEnd;
    this.glContentStart = glContentStart;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.llDeregister = llDeregister;
    this.topView = topView;
    this.tvDeregister = tvDeregister;
    this.tvPhone = tvPhone;
  }

  /**
   * Gives back the root passed to bind, which the caller attaches unless inflate did so.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawFragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only shapes the root's layout params during inflation; attaching is a
   * separate addView step, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ClawFragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.claw_fragment_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawFragmentAccountInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is stored before each search so that it still holds the failing id after the break.
    // Because cl_info_card is checked first, a tree missing both cl_info_card and tv_phone reports
    // cl_info_card.
    missingId: {
      id = R.id.cl_info_card;
      ConstraintLayout clInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (clInfoCard == null) {
        break missingId;
      }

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

      id = R.id.ll_deregister;
      LinearLayout llDeregister = ViewBindings.findChildViewById(rootView, id);
      if (llDeregister == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_deregister;
      TextView tvDeregister = ViewBindings.findChildViewById(rootView, id);
      if (tvDeregister == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws even when all nine
      // children were found.
      return new ClawFragmentAccountInfoBinding((ConstraintLayout) rootView, clInfoCard,
          glContentEnd, glContentStart, ivClose, ivTitle, llDeregister, topView, tvDeregister,
          tvPhone);
    }
    // The resource name, rather than the raw integer, goes into the message, so the failure can be
    // traced to an entry in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

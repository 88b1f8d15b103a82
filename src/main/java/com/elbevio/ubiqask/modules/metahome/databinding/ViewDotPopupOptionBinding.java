/*
 * Provides typed access to the view_dot_popup_option layout: a ConstraintLayout root with a
 * required ImageView ic_pop_up, LinearLayout ll_content and TextView tv_report. Every path to an
 * instance runs through bind, which resolves and checks the three ids in turn. inflate only
 * prepares the view tree and, on request, attaches it to a parent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ViewDotPopupOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icPopUp;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvReport;

  private ViewDotPopupOptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icPopUp,
      @NonNull LinearLayout llContent, @NonNull TextView tvReport) {
    this.rootView = rootView;
    this.icPopUp = icPopUp;
    this.llContent = llContent;
    this.tvReport = tvReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDotPopupOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDotPopupOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attachment is done afterwards so that
    // bind always receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.view_dot_popup_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDotPopupOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ic_pop_up, ll_content, tv_report, and the first absent id stops the block with
    // id still set to it. For example, a tree lacking only tv_report reaches the third check and
    // reports tv_report.
    missingId: {
      id = R.id.ic_pop_up;
      ImageView icPopUp = ViewBindings.findChildViewById(rootView, id);
      if (icPopUp == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must also be a ConstraintLayout or
      // the cast throws.
      return new ViewDotPopupOptionBinding((ConstraintLayout) rootView, icPopUp, llContent,
          tvReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_subject_choose_land layout: a ConstraintLayout root with an
 * AppCompatImageView, a FlexboxLayout, a plain View and two TextViews. It shares the ic_close,
 * tv_submit and tv_title ids with FragmentSubjectChooseBinding, but has linear_option and
 * rl_loading_parent in place of subjectRv. Code that handles both bindings can therefore treat
 * only those shared fields alike. bind resolves the five ids in field order and constructs the
 * binding only when every one is found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentSubjectChooseLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final FlexboxLayout linearOption;

  /**
   * Typed as plain View, so any view type carrying rl_loading_parent in the layout is accepted
   * without a cast failure. Callers that need a specific type must cast it themselves.
   */
  @NonNull
  public final View rlLoadingParent;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  private FragmentSubjectChooseLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icClose, @NonNull FlexboxLayout linearOption,
      @NonNull View rlLoadingParent, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.linearOption = linearOption;
    this.rlLoadingParent = rlLoadingParent;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubjectChooseLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubjectChooseLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subject_choose_land, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubjectChooseLandBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ic_close;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.linear_option;
      // FlexboxLayout comes from the flexbox library. If linear_option names a view of another
      // type, the lookup fails with ClassCastException, not the missing-id message.
      FlexboxLayout linearOption = ViewBindings.findChildViewById(rootView, id);
      if (linearOption == null) {
        break missingId;
      }

      id = R.id.rl_loading_parent;
      View rlLoadingParent = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadingParent == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast only here, after all five children are found. A non-ConstraintLayout root
      // therefore passes the lookups and then throws ClassCastException.
      return new FragmentSubjectChooseLandBinding((ConstraintLayout) rootView, icClose,
          linearOption, rlLoadingParent, tvSubmit, tvTitle);
    }
    // Example: if only rl_loading_parent is absent, ic_close and linear_option have already been
    // found, id holds R.id.rl_loading_parent, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_error_question_mark_success layout. Its required parts are an included block,
 * exposed as an IncludeActivityErrorQuestionMarkSuccessBinding, and ivBack. clContent and clHeader
 * are optional and may be null. The root ConstraintLayout doubles as main. bind is reached from
 * either inflate overload or called directly, and it throws on the first required id it cannot
 * find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityErrorQuestionMarkSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null. Its lookup never causes bind to fail.
   */
  @Nullable
  public final ConstraintLayout clContent;

  @Nullable
  public final ConstraintLayout clHeader;

  /**
   * Holds the nested binding built from the view with id includeContent, not that view itself.
   */
  @NonNull
  public final IncludeActivityErrorQuestionMarkSuccessBinding includeContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout main;

  private ActivityErrorQuestionMarkSuccessBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout clContent, @Nullable ConstraintLayout clHeader,
      @NonNull IncludeActivityErrorQuestionMarkSuccessBinding includeContent,
      @NonNull ImageView ivBack, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clHeader = clHeader;
    this.includeContent = includeContent;
    this.ivBack = ivBack;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorQuestionMarkSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorQuestionMarkSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_error_question_mark_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorQuestionMarkSuccessBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id of that view; optional views may be null.
    int id;
    missingId: {
      // The two optional lookups come first and do not set id. id is first assigned just before
      // the includeContent check, which satisfies Java's definite-assignment rule for the read
      // after the block.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, R.id.cl_content);

      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, R.id.cl_header);

      id = R.id.includeContent;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // Runs only once includeContent is known to be non-null. Any exception from the nested bind
      // leaves before ivBack is checked.
      IncludeActivityErrorQuestionMarkSuccessBinding binding_includeContent = IncludeActivityErrorQuestionMarkSuccessBinding.bind(includeContent);

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // main is the root itself, so it needs no lookup.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivityErrorQuestionMarkSuccessBinding((ConstraintLayout) rootView, clContent,
          clHeader, binding_includeContent, ivBack, main);
    }
    // Only includeContent or ivBack can reach this point, because those are the only required ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

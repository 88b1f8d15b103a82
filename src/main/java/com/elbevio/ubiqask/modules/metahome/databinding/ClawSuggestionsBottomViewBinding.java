/*
 * Binds claw_suggestions_bottom_view to a RecyclerView, a ScrollView and an XesRichTextView under
 * a ConstraintLayout root. inflate creates the tree and hands its root to bind. bind looks up the
 * three children in order, stops at the first missing one and throws a NullPointerException that
 * names its resource.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ClawSuggestionsBottomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final ScrollView svQuestion;

  /**
   * The lookup result is assigned to this type, so the view with id tv_question must be an
   * XesRichTextView. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final XesRichTextView tvQuestion;

  private ClawSuggestionsBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvOptions, @NonNull ScrollView svQuestion,
      @NonNull XesRichTextView tvQuestion) {
    this.rootView = rootView;
    this.rvOptions = rvOptions;
    this.svQuestion = svQuestion;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawSuggestionsBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawSuggestionsBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.claw_suggestions_bottom_view, parent, false);
    if (attachToParent) {
      // This adds the root as the last child of parent. bind then runs on the root, not on the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawSuggestionsBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The order rv_options, sv_question, tv_question decides which id is reported when several
    // views are missing. For example, with both sv_question and tv_question absent, the break
    // happens at sv_question and the message names it.
    missingId: {
      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.sv_question;
      ScrollView svQuestion = ViewBindings.findChildViewById(rootView, id);
      if (svQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question;
      XesRichTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ClawSuggestionsBottomViewBinding((ConstraintLayout) rootView, rvOptions,
          svQuestion, tvQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

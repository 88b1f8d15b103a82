/*
 * Wraps the fragment_question_detail_content layout: a ConstraintLayout root with a ProgressBar
 * and a RecyclerView as required children. inflate hands the new root to bind, which looks up the
 * two ids in order and throws, naming the absent one, if either is missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Only bind calls the private constructor, and it does so after both lookups have succeeded, so
 * neither view field is ever null.
 */
public final class FragmentQuestionDetailContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar contentLoading;

  /**
   * Holds the root view itself, cast in bind, not a separate child.
   */
  @NonNull
  public final ConstraintLayout llPage;

  @NonNull
  public final RecyclerView rvQuestionDetail;

  private FragmentQuestionDetailContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar contentLoading, @NonNull ConstraintLayout llPage,
      @NonNull RecyclerView rvQuestionDetail) {
    this.rootView = rootView;
    this.contentLoading = contentLoading;
    this.llPage = llPage;
    this.rvQuestionDetail = rvQuestionDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added with parent.addView
   * after inflation.
   */
  @NonNull
  public static FragmentQuestionDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_question_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id variable always holds the id being checked. After a break it therefore names whichever
   * of contentLoading or rv_question_detail was not found.
   */
  @NonNull
  public static FragmentQuestionDetailContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentLoading;
      ProgressBar contentLoading = ViewBindings.findChildViewById(rootView, id);
      if (contentLoading == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. This happens after
      // contentLoading has been found but before rv_question_detail is checked.
      ConstraintLayout llPage = (ConstraintLayout) rootView;

      id = R.id.rv_question_detail;
      RecyclerView rvQuestionDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestionDetail == null) {
        break missingId;
      }

      return new FragmentQuestionDetailContentBinding((ConstraintLayout) rootView, contentLoading,
          llPage, rvQuestionDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the root FrameLayout of a layout together with two of its descendants, a
 * ConstraintLayout and a MultiQuestionBoxLayout, as final typed fields. inflate creates the tree
 * and delegates to bind, which performs both lookups in order and throws a NullPointerException
 * naming the first missing id. Unlike the binding that also has an ivVoice field, it binds no
 * ImageView.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.MultiQuestionBoxLayout;

public final class ViewMultiQuestionsContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout ctrCompositionContent;

  @NonNull
  public final MultiQuestionBoxLayout ivQuestionPhoto;

  /**
   * Refers to the same object as rootView; bind sets it by casting the root.
   */
  @NonNull
  public final FrameLayout llTopView;

  private ViewMultiQuestionsContentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout ctrCompositionContent,
      @NonNull MultiQuestionBoxLayout ivQuestionPhoto, @NonNull FrameLayout llTopView) {
    this.rootView = rootView;
    this.ctrCompositionContent = ctrCompositionContent;
    this.ivQuestionPhoto = ivQuestionPhoto;
    this.llTopView = llTopView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMultiQuestionsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultiQuestionsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches because its attach argument is always false; the parent only
    // shapes layout params, and addView below does the attaching, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_multi_questions_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMultiQuestionsContentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ctr_composition_content;
      ConstraintLayout ctrCompositionContent = ViewBindings.findChildViewById(rootView, id);
      if (ctrCompositionContent == null) {
        break missingId;
      }

      id = R.id.iv_question_photo;
      MultiQuestionBoxLayout ivQuestionPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionPhoto == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, which searches only below it, so it is
      // cast; a root of another type throws ClassCastException here, after both child lookups
      // succeeded.
      FrameLayout llTopView = (FrameLayout) rootView;

      return new ViewMultiQuestionsContentBinding((FrameLayout) rootView, ctrCompositionContent,
          ivQuestionPhoto, llTopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

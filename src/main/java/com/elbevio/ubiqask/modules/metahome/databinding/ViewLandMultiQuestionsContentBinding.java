/*
 * Wraps one inflated layout whose root is a FrameLayout and gives callers typed references to
 * three descendants (a ConstraintLayout, a MultiQuestionBoxLayout and an ImageView) plus the root
 * itself. Both inflate overloads end in bind, the only place views are looked up and checked; the
 * private constructor just stores what bind found. bind resolves the children in a fixed order and
 * throws a NullPointerException naming the first id that is absent, so an instance exists only
 * when every field is non-null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.MultiQuestionBoxLayout;

public final class ViewLandMultiQuestionsContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout ctrCompositionContent;

  @NonNull
  public final MultiQuestionBoxLayout ivQuestionPhoto;

  @NonNull
  public final ImageView ivVoice;

  /**
   * Same object as rootView: bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout llTopView;

  private ViewLandMultiQuestionsContentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout ctrCompositionContent,
      @NonNull MultiQuestionBoxLayout ivQuestionPhoto, @NonNull ImageView ivVoice,
      @NonNull FrameLayout llTopView) {
    this.rootView = rootView;
    this.ctrCompositionContent = ctrCompositionContent;
    this.ivQuestionPhoto = ivQuestionPhoto;
    this.ivVoice = ivVoice;
    this.llTopView = llTopView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLandMultiQuestionsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLandMultiQuestionsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but the inflater
    // never attaches; attaching is done by addView below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_land_multi_questions_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLandMultiQuestionsContentBinding bind(@NonNull View rootView) {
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

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root's own view is obtained by
      // cast; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout llTopView = (FrameLayout) rootView;

      return new ViewLandMultiQuestionsContentBinding((FrameLayout) rootView,
          ctrCompositionContent, ivQuestionPhoto, ivVoice, llTopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

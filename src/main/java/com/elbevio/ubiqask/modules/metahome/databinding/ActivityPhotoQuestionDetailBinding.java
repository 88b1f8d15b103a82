/*
 * Binds the activity_photo_question_detail layout to typed fields. inflate builds the view tree
 * from the layout resource, optionally adds it to a parent, and hands the root to bind. bind looks
 * up each required child by id and throws on the first one that is absent. The root must be a
 * ConstraintLayout and also serves as clMainContent. The composition_content_container child is
 * wrapped in its own nested binding rather than exposed as a bare view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityPhotoQuestionDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ConstraintLayout clMainContent;

  /**
   * Nested binding built by ViewCompositionContentBinding.bind over the included container view,
   * so that view's children are reached through this object.
   */
  @NonNull
  public final ViewCompositionContentBinding compositionContentContainer;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final View vSpace;

  private ActivityPhotoQuestionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ConstraintLayout clMainContent,
      @NonNull ViewCompositionContentBinding compositionContentContainer,
      @NonNull FrameLayout flMainContent, @NonNull View vSpace) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clMainContent = clMainContent;
    this.compositionContentContainer = compositionContentContainer;
    this.flMainContent = flMainContent;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: with no parent, the inflater has no container from which to
    // generate layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so bind always receives the layout's own root
    // rather than the parent. The parent is still passed so the root's layout params are generated
    // for it. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_photo_question_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoQuestionDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      // The root itself serves as clMainContent, so no lookup is made; the cast throws
      // ClassCastException if the layout root is another class.
      ConstraintLayout clMainContent = (ConstraintLayout) rootView;

      id = R.id.composition_content_container;
      View compositionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (compositionContentContainer == null) {
        break missingId;
      }
      ViewCompositionContentBinding binding_compositionContentContainer = ViewCompositionContentBinding.bind(compositionContentContainer);

      id = R.id.fl_main_content;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      id = R.id.v_space;
      View vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      return new ActivityPhotoQuestionDetailBinding((ConstraintLayout) rootView, bottomSheet,
          clMainContent, binding_compositionContentContainer, flMainContent, vSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

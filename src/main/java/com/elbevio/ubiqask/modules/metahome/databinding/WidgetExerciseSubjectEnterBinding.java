/*
 * Inflates the widget_exercise_subject_enter layout and holds typed references to its root
 * ConstraintLayout and eight child views. The one-argument inflate delegates to the three-argument
 * one, which inflates the layout, optionally adds it to the parent and passes the root to bind.
 * bind looks up each child by id in a fixed order and calls the private constructor only after all
 * eight are found, so every public field of a returned binding is non-null. Fields are final and
 * set once; the class keeps no other state and sets no listeners or content.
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

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads end in
 * bind.
 */
public final class WidgetExerciseSubjectEnterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSubjectMainView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView ivSubjectIcon;

  @NonNull
  public final ImageView ivSubjectPink;

  @NonNull
  public final TextView tvKnowdegetDesc;

  /**
   * Although its name starts like the TextView fields, this is bound as a LinearLayout, so callers
   * get a container, not text.
   */
  @NonNull
  public final LinearLayout tvSubjectDesc;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvTestpointDesc;

  private WidgetExerciseSubjectEnterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSubjectMainView, @NonNull ImageView imageView12,
      @NonNull ImageView ivSubjectIcon, @NonNull ImageView ivSubjectPink,
      @NonNull TextView tvKnowdegetDesc, @NonNull LinearLayout tvSubjectDesc,
      @NonNull TextView tvSubjectName, @NonNull TextView tvTestpointDesc) {
    this.rootView = rootView;
    this.clSubjectMainView = clSubjectMainView;
    this.imageView12 = imageView12;
    this.ivSubjectIcon = ivSubjectIcon;
    this.ivSubjectPink = ivSubjectPink;
    this.tvKnowdegetDesc = tvKnowdegetDesc;
    this.tvSubjectDesc = tvSubjectDesc;
    this.tvSubjectName = tvSubjectName;
    this.tvTestpointDesc = tvTestpointDesc;
  }

  /**
   * Returns the same view bind received, cast to ConstraintLayout, for callers to place in the
   * view hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExerciseSubjectEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent, and false keeps the
    // addView branch from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExerciseSubjectEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, so bind
    // always receives that root; a given parent only shapes its layout params.
    View root = inflater.inflate(R.layout.widget_exercise_subject_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExerciseSubjectEnterBinding bind(@NonNull View rootView) {
    // Any missing required view jumps out of the block to the error below.
    int id;
    missingId: {
      id = R.id.clSubjectMainView;
      ConstraintLayout clSubjectMainView = ViewBindings.findChildViewById(rootView, id);
      if (clSubjectMainView == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.iv_subject_icon;
      ImageView ivSubjectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIcon == null) {
        break missingId;
      }

      id = R.id.iv_subject_pink;
      ImageView ivSubjectPink = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectPink == null) {
        break missingId;
      }

      id = R.id.tvKnowdegetDesc;
      TextView tvKnowdegetDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowdegetDesc == null) {
        break missingId;
      }

      id = R.id.tv_subject_desc;
      LinearLayout tvSubjectDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectDesc == null) {
        break missingId;
      }

      id = R.id.tv_subject_name;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.tvTestpointDesc;
      TextView tvTestpointDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTestpointDesc == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root type fails here
      // with ClassCastException instead of the missing-view error.
      return new WidgetExerciseSubjectEnterBinding((ConstraintLayout) rootView, clSubjectMainView,
          imageView12, ivSubjectIcon, ivSubjectPink, tvKnowdegetDesc, tvSubjectDesc, tvSubjectName,
          tvTestpointDesc);
    }
    // id still holds the value set before the failed lookup, so the message names the first
    // missing view in lookup order; e.g. if only iv_subject_pink is absent, three lookups succeed
    // and id is R.id.iv_subject_pink here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

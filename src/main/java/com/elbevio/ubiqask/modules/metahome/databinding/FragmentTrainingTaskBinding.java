/*
 * Turns the fragment_training_task layout into an object whose typed fields point at its fifteen
 * views. The inflate overloads inflate the layout and pass its root to bind, and bind can also be
 * called directly on an existing tree. bind finds each view by id in a fixed order and stops at
 * the first one missing, throwing with its name. Otherwise it builds the instance around the root,
 * cast to ConstraintLayout, which getRoot returns.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Every field is a plain view reference with no nested binding, and each is non-null because bind
 * constructs only after all fifteen lookups succeed.
 */
public final class FragmentTrainingTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final ImageView ivBgBook;

  @NonNull
  public final ImageView ivTrainingTask;

  /**
   * Typed as ConstraintLayout, so the view with id llBottom must be a ConstraintLayout or one of
   * its subclasses, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llBottom;

  @NonNull
  public final LinearLayout llChapters;

  @NonNull
  public final LinearLayout llKnowledge;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerChapters;

  @NonNull
  public final RecyclerView recyclerKnowledge;

  @NonNull
  public final TextView tvStartTraining;

  @NonNull
  public final TextView tvTaskChapters;

  @NonNull
  public final TextView tvTaskProgress;

  @NonNull
  public final TextView tvToKnowledge;

  /**
   * Reachable only from bind; it stores the already-checked references and does no lookup of its
   * own.
   */
  private FragmentTrainingTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivBack, @NonNull ImageView ivBack2,
      @NonNull ImageView ivBgBook, @NonNull ImageView ivTrainingTask,
      @NonNull ConstraintLayout llBottom, @NonNull LinearLayout llChapters,
      @NonNull LinearLayout llKnowledge, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerChapters, @NonNull RecyclerView recyclerKnowledge,
      @NonNull TextView tvStartTraining, @NonNull TextView tvTaskChapters,
      @NonNull TextView tvTaskProgress, @NonNull TextView tvToKnowledge) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.ivBgBook = ivBgBook;
    this.ivTrainingTask = ivTrainingTask;
    this.llBottom = llBottom;
    this.llChapters = llChapters;
    this.llKnowledge = llKnowledge;
    this.nestedScrollView = nestedScrollView;
    this.recyclerChapters = recyclerChapters;
    this.recyclerKnowledge = recyclerKnowledge;
    this.tvStartTraining = tvStartTraining;
    this.tvTaskChapters = tvTaskChapters;
    this.tvTaskProgress = tvTaskProgress;
    this.tvToKnowledge = tvToKnowledge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the root's layout_ attributes are not turned into layout params; a caller
    // that attaches the root later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching, even when attachToParent is true, so inflate returns the layout
    // root that bind expects instead of parent.
    View root = inflater.inflate(R.layout.fragment_training_task, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingTaskBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing required view can be named in the exception.
    int id;
    // Any null lookup breaks to the throw after this block, so the constructor runs only when all
    // fifteen views were found.
    missingId: {
      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBack2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.ivBgBook;
      ImageView ivBgBook = ViewBindings.findChildViewById(rootView, id);
      if (ivBgBook == null) {
        break missingId;
      }

      id = R.id.ivTrainingTask;
      ImageView ivTrainingTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainingTask == null) {
        break missingId;
      }

      id = R.id.llBottom;
      ConstraintLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llChapters;
      LinearLayout llChapters = ViewBindings.findChildViewById(rootView, id);
      if (llChapters == null) {
        break missingId;
      }

      id = R.id.llKnowledge;
      LinearLayout llKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (llKnowledge == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerChapters;
      RecyclerView recyclerChapters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChapters == null) {
        break missingId;
      }

      id = R.id.recyclerKnowledge;
      RecyclerView recyclerKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (recyclerKnowledge == null) {
        break missingId;
      }

      id = R.id.tvStartTraining;
      TextView tvStartTraining = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTraining == null) {
        break missingId;
      }

      id = R.id.tvTaskChapters;
      TextView tvTaskChapters = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskChapters == null) {
        break missingId;
      }

      id = R.id.tvTaskProgress;
      TextView tvTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskProgress == null) {
        break missingId;
      }

      id = R.id.tvToKnowledge;
      TextView tvToKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvToKnowledge == null) {
        break missingId;
      }

      // The cast comes last, so a root of the wrong type fails with ClassCastException only after
      // every lookup has succeeded.
      return new FragmentTrainingTaskBinding((ConstraintLayout) rootView, clTitle, ivBack, ivBack2,
          ivBgBook, ivTrainingTask, llBottom, llChapters, llKnowledge, nestedScrollView,
          recyclerChapters, recyclerKnowledge, tvStartTraining, tvTaskChapters, tvTaskProgress,
          tvToKnowledge);
    }
    // Example: if every lookup up to recyclerKnowledge succeeds but tvStartTraining is absent, id
    // is R.id.tvStartTraining when the block is left, so the message names it and the ids after it
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

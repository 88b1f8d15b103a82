/*
 * Binds the fragment_test_model_land_index layout. It shares several ids with
 * fragment_test_model_index (cl_middle, elp_level_progress, rv_levels, the level and title text,
 * view), but adds constraintLayout7 and the tv_action pair and has no pager or LinearLayout.
 * inflate delegates to bind, which checks ten children in order and raises a NullPointerException
 * naming the first missing id. When every lookup succeeds, the private constructor stores the
 * references to all of them.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.widget.ExerciseLevelProgress;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTestModelLandIndexBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind gets it by casting the view it was given, not by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMiddle;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final ExerciseLevelProgress elpLevelProgress;

  @NonNull
  public final RecyclerView rvLevels;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvActionDesc;

  @NonNull
  public final TextView tvLevelDesc;

  @NonNull
  public final TextView tvLevelDesc2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so the layout may use any view type for this id; callers needing more
   * must cast.
   */
  @NonNull
  public final View view;

  /**
   * Private: construction goes through bind, which guarantees that each argument is non-null.
   */
  private FragmentTestModelLandIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMiddle, @NonNull ConstraintLayout constraintLayout7,
      @NonNull ExerciseLevelProgress elpLevelProgress, @NonNull RecyclerView rvLevels,
      @NonNull TextView tvAction, @NonNull TextView tvActionDesc, @NonNull TextView tvLevelDesc,
      @NonNull TextView tvLevelDesc2, @NonNull TextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.clMiddle = clMiddle;
    this.constraintLayout7 = constraintLayout7;
    this.elpLevelProgress = elpLevelProgress;
    this.rvLevels = rvLevels;
    this.tvAction = tvAction;
    this.tvActionDesc = tvActionDesc;
    this.tvLevelDesc = tvLevelDesc;
    this.tvLevelDesc2 = tvLevelDesc2;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestModelLandIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the view comes back detached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestModelLandIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the returned value
    // is the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_test_model_land_index, parent, false);
    // parent must be non-null here; a null parent with a true flag throws a NullPointerException
    // from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestModelLandIndexBinding bind(@NonNull View rootView) {
    int id;
    // Break target for every failed lookup: control jumps past the constructor to the throw, with
    // id still holding the failed id.
    missingId: {
      id = R.id.cl_middle;
      ConstraintLayout clMiddle = ViewBindings.findChildViewById(rootView, id);
      if (clMiddle == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.elp_level_progress;
      ExerciseLevelProgress elpLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (elpLevelProgress == null) {
        break missingId;
      }

      id = R.id.rv_levels;
      RecyclerView rvLevels = ViewBindings.findChildViewById(rootView, id);
      if (rvLevels == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_action_desc;
      TextView tvActionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvActionDesc == null) {
        break missingId;
      }

      id = R.id.tv_level_desc;
      TextView tvLevelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelDesc == null) {
        break missingId;
      }

      id = R.id.tv_level_desc2;
      TextView tvLevelDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only once all ten lookups have returned non-null views.
      return new FragmentTestModelLandIndexBinding((ConstraintLayout) rootView, clMiddle,
          constraintLayout7, elpLevelProgress, rvLevels, tvAction, tvActionDesc, tvLevelDesc,
          tvLevelDesc2, tvTitle, view);
    }
    // Builds the message from the resource name of the id that failed; for example, a missing
    // tv_action yields a name ending in id/tv_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

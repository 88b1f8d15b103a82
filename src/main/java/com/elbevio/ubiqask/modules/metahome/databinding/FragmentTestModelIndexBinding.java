/*
 * Binds the fragment_test_model_index layout, exposing its title, level text, progress widget,
 * level list and pager as final fields. Either inflate overload inflates the layout and hands the
 * root to bind. bind fetches the nine required children in a fixed order and throws a
 * NullPointerException naming the first one absent. The root is cast to ConstraintLayout and kept
 * for getRoot.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.exerciseprecision.widget.ExerciseLevelProgress;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTestModelIndexBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is not one of the looked-up children, so it has no public
   * field here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMiddle;

  @NonNull
  public final ExerciseLevelProgress elpLevelProgress;

  @NonNull
  public final LinearLayout llTestModel;

  @NonNull
  public final RecyclerView rvLevels;

  @NonNull
  public final TextView tvLevelDesc;

  @NonNull
  public final TextView tvLevelDesc2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so callers must cast it themselves to use anything beyond the View API.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 vpTestModel;

  /**
   * Reachable only from bind, after every argument has passed its null check.
   */
  private FragmentTestModelIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMiddle, @NonNull ExerciseLevelProgress elpLevelProgress,
      @NonNull LinearLayout llTestModel, @NonNull RecyclerView rvLevels,
      @NonNull TextView tvLevelDesc, @NonNull TextView tvLevelDesc2, @NonNull TextView tvTitle,
      @NonNull View view, @NonNull ViewPager2 vpTestModel) {
    this.rootView = rootView;
    this.clMiddle = clMiddle;
    this.elpLevelProgress = elpLevelProgress;
    this.llTestModel = llTestModel;
    this.rvLevels = rvLevels;
    this.tvLevelDesc = tvLevelDesc;
    this.tvLevelDesc2 = tvLevelDesc2;
    this.tvTitle = tvTitle;
    this.view = view;
    this.vpTestModel = vpTestModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestModelIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestModelIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so inflate returns the new root itself;
    // the parent still supplies layout params, and addView below performs the attach.
    View root = inflater.inflate(R.layout.fragment_test_model_index, parent, false);
    // A true flag with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestModelIndexBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the id that failed and runs no later lookup, so only the first
    // missing view in this order is reported.
    missingId: {
      id = R.id.cl_middle;
      ConstraintLayout clMiddle = ViewBindings.findChildViewById(rootView, id);
      if (clMiddle == null) {
        break missingId;
      }

      id = R.id.elp_level_progress;
      ExerciseLevelProgress elpLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (elpLevelProgress == null) {
        break missingId;
      }

      id = R.id.ll_test_model;
      LinearLayout llTestModel = ViewBindings.findChildViewById(rootView, id);
      if (llTestModel == null) {
        break missingId;
      }

      id = R.id.rv_levels;
      RecyclerView rvLevels = ViewBindings.findChildViewById(rootView, id);
      if (rvLevels == null) {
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

      id = R.id.vp_test_model;
      ViewPager2 vpTestModel = ViewBindings.findChildViewById(rootView, id);
      if (vpTestModel == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentTestModelIndexBinding((ConstraintLayout) rootView, clMiddle,
          elpLevelProgress, llTestModel, rvLevels, tvLevelDesc, tvLevelDesc2, tvTitle, view,
          vpTestModel);
    }
    // Converts the failed numeric id to its resource name, so the message shows a layout id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

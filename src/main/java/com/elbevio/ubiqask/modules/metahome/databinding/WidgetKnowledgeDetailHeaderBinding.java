/*
 * Binds a knowledge-detail header layout whose children split into required views, checked as in
 * the other bindings, and optional ones. bind walks the ids in field order and assigns id only
 * before a required lookup, so the error after the block always names a required view. Optional
 * lookups never stop binding and simply store null, which is why their fields are @Nullable and
 * callers must check them before use.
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

import com.elbevio.ubiqask.modules.main.widget.StarRatingView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetKnowledgeDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no cl_levels view; the same holds for clStar, linearLayout6,
   * srvStar, tvStarDesc and view4.
   */
  @Nullable
  public final LinearLayout clLevels;

  @NonNull
  public final ConstraintLayout clMedium;

  /**
   * Typed as a plain View, so only generic View methods are available without a cast; gl and view2
   * are held the same way.
   */
  @NonNull
  public final View clPrepareLevels;

  @Nullable
  public final LinearLayout clStar;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final View gl;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivTrainingStatus;

  @Nullable
  public final ConstraintLayout linearLayout6;

  /**
   * A StarRatingView from the main module's widget package; it is optional, so it may be null.
   */
  @Nullable
  public final StarRatingView srvStar;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvPracticeAccuracy;

  @NonNull
  public final TextView tvPracticeCount;

  @NonNull
  public final TextView tvPracticeRecord;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressDesc;

  @Nullable
  public final TextView tvStarDesc;

  @NonNull
  public final TextView tvTrainingStatus;

  @NonNull
  public final View view2;

  @Nullable
  public final View view4;

  private WidgetKnowledgeDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @Nullable LinearLayout clLevels, @NonNull ConstraintLayout clMedium,
      @NonNull View clPrepareLevels, @Nullable LinearLayout clStar,
      @NonNull ConstraintLayout clTop, @NonNull View gl, @NonNull ImageView ivFilter,
      @NonNull ImageView ivTrainingStatus, @Nullable ConstraintLayout linearLayout6,
      @Nullable StarRatingView srvStar, @NonNull TextView tvFilter,
      @NonNull TextView tvPracticeAccuracy, @NonNull TextView tvPracticeCount,
      @NonNull TextView tvPracticeRecord, @NonNull TextView tvProgress,
      @NonNull TextView tvProgressDesc, @Nullable TextView tvStarDesc,
      @NonNull TextView tvTrainingStatus, @NonNull View view2, @Nullable View view4) {
    this.rootView = rootView;
    this.clLevels = clLevels;
    this.clMedium = clMedium;
    this.clPrepareLevels = clPrepareLevels;
    this.clStar = clStar;
    this.clTop = clTop;
    this.gl = gl;
    this.ivFilter = ivFilter;
    this.ivTrainingStatus = ivTrainingStatus;
    this.linearLayout6 = linearLayout6;
    this.srvStar = srvStar;
    this.tvFilter = tvFilter;
    this.tvPracticeAccuracy = tvPracticeAccuracy;
    this.tvPracticeCount = tvPracticeCount;
    this.tvPracticeRecord = tvPracticeRecord;
    this.tvProgress = tvProgress;
    this.tvProgressDesc = tvProgressDesc;
    this.tvStarDesc = tvStarDesc;
    this.tvTrainingStatus = tvTrainingStatus;
    this.view2 = view2;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetKnowledgeDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetKnowledgeDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_knowledge_detail_header, parent, false);
    // Attaching is done here rather than by the inflater, and it dereferences parent, so a null
    // parent with attachToParent true is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetKnowledgeDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views present only in some layout variants are optional and may be null.
      LinearLayout clLevels = ViewBindings.findChildViewById(rootView, R.id.cl_levels);

      id = R.id.cl_medium;
      ConstraintLayout clMedium = ViewBindings.findChildViewById(rootView, id);
      if (clMedium == null) {
        break missingId;
      }

      id = R.id.cl_prepare_levels;
      View clPrepareLevels = ViewBindings.findChildViewById(rootView, id);
      if (clPrepareLevels == null) {
        break missingId;
      }

      // Optional lookups do not touch id, so id keeps the last required id, and a null here
      // neither breaks out nor changes the error name.
      LinearLayout clStar = ViewBindings.findChildViewById(rootView, R.id.cl_star);

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.gl;
      View gl = ViewBindings.findChildViewById(rootView, id);
      if (gl == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_training_status;
      ImageView ivTrainingStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainingStatus == null) {
        break missingId;
      }

      // Typed as a ConstraintLayout and optional; a layout without this id yields null.
      ConstraintLayout linearLayout6 = ViewBindings.findChildViewById(rootView, R.id.linearLayout6);

      StarRatingView srvStar = ViewBindings.findChildViewById(rootView, R.id.srv_star);

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_practice_accuracy;
      TextView tvPracticeAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_practice_count;
      TextView tvPracticeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeCount == null) {
        break missingId;
      }

      id = R.id.tv_practice_record;
      TextView tvPracticeRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeRecord == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_desc;
      TextView tvProgressDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDesc == null) {
        break missingId;
      }

      // Optional: although it sits between two required lookups, a null result here does not end
      // the block.
      TextView tvStarDesc = ViewBindings.findChildViewById(rootView, R.id.tv_star_desc);

      id = R.id.tv_training_status;
      TextView tvTrainingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStatus == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The last lookup is optional, so once view2 is found the block always reaches the
      // constructor.
      View view4 = ViewBindings.findChildViewById(rootView, R.id.view4);

      // Optional fields go to the constructor as found, null included, while every @NonNull
      // argument has already passed its null check above.
      return new WidgetKnowledgeDetailHeaderBinding((ConstraintLayout) rootView, clLevels, clMedium,
          clPrepareLevels, clStar, clTop, gl, ivFilter, ivTrainingStatus, linearLayout6, srvStar,
          tvFilter, tvPracticeAccuracy, tvPracticeCount, tvPracticeRecord, tvProgress,
          tvProgressDesc, tvStarDesc, tvTrainingStatus, view2, view4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only required ids can appear in this message, because optional lookups never assign id; a
    // missing tv_progress, for example, reports that entry's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

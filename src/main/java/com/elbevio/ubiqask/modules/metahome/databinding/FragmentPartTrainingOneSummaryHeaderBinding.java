/*
 * Binds the fragment_part_training_one_summary_header layout. inflate creates the view tree from
 * the resource, and bind resolves eleven descendants by id into public final fields next to the
 * ConstraintLayout root. Construction goes only through bind, which checks each id in sequence.
 * The first id not found ends the checks with a NullPointerException naming it, so a partly bound
 * holder never exists.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentPartTrainingOneSummaryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAnim;

  @NonNull
  public final ConstraintLayout clProcess;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivTrainingBgLogo;

  @NonNull
  public final ImageView ivUpImg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressDesc;

  @NonNull
  public final TextView tvProgressGrow;

  @NonNull
  public final TextView tvSectionName;

  @NonNull
  public final TextView tvSectionNameIndex;

  private FragmentPartTrainingOneSummaryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAnim, @NonNull ConstraintLayout clProcess,
      @NonNull ImageView ivLevel, @NonNull ImageView ivTrainingBgLogo, @NonNull ImageView ivUpImg,
      @NonNull ProgressBar progressBar, @NonNull TextView tvProgress,
      @NonNull TextView tvProgressDesc, @NonNull TextView tvProgressGrow,
      @NonNull TextView tvSectionName, @NonNull TextView tvSectionNameIndex) {
    this.rootView = rootView;
    this.clAnim = clAnim;
    this.clProcess = clProcess;
    this.ivLevel = ivLevel;
    this.ivTrainingBgLogo = ivTrainingBgLogo;
    this.ivUpImg = ivUpImg;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.tvProgressDesc = tvProgressDesc;
    this.tvProgressGrow = tvProgressGrow;
    this.tvSectionName = tvSectionName;
    this.tvSectionNameIndex = tvSectionNameIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartTrainingOneSummaryHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false. The root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartTrainingOneSummaryHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attach, and attaching is done below with addView. This
    // keeps root pointing at the layout root rather than at parent, which bind requires. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_part_training_one_summary_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartTrainingOneSummaryHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break skips the return and continues at the error lines below it, where id
    // still holds the failed lookup.
    missingId: {
      id = R.id.cl_anim;
      ConstraintLayout clAnim = ViewBindings.findChildViewById(rootView, id);
      if (clAnim == null) {
        break missingId;
      }

      id = R.id.cl_process;
      ConstraintLayout clProcess = ViewBindings.findChildViewById(rootView, id);
      if (clProcess == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_training_bg_logo;
      ImageView ivTrainingBgLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainingBgLogo == null) {
        break missingId;
      }

      id = R.id.ivUpImg;
      ImageView ivUpImg = ViewBindings.findChildViewById(rootView, id);
      if (ivUpImg == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // findChildViewById returns the type expected by the assignment, so a view with this id that
      // is not a ProgressBar throws ClassCastException here rather than reporting a missing id.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tv_progress_grow;
      TextView tvProgressGrow = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressGrow == null) {
        break missingId;
      }

      id = R.id.tv_section_name;
      TextView tvSectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionName == null) {
        break missingId;
      }

      id = R.id.tv_section_name_index;
      TextView tvSectionNameIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionNameIndex == null) {
        break missingId;
      }

      return new FragmentPartTrainingOneSummaryHeaderBinding((ConstraintLayout) rootView, clAnim,
          clProcess, ivLevel, ivTrainingBgLogo, ivUpImg, progressBar, tvProgress, tvProgressDesc,
          tvProgressGrow, tvSectionName, tvSectionNameIndex);
    }
    // Example: if cl_anim is absent, the very first lookup breaks, and the message names cl_anim
    // without checking any later ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

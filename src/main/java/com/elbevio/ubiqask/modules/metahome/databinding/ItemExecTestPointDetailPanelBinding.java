/*
 * Wraps the item_exec_test_point_detail_panel layout: a ConstraintLayout root with ten required
 * children, made up of three images, an empty-state LinearLayout, a progress bar, four text views
 * and a plain View. bind resolves them by id one after another in a fixed order and throws on the
 * first that is absent. A caller updates the panel only through the fields it exposes.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemExecTestPointDetailPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCornerMark;

  @NonNull
  public final ImageView ivLevelTagImg;

  /**
   * A LinearLayout, so the layout's ll_empty view must be one or a subclass, not just any view.
   */
  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProgressDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so any widget with the vLine id passes the lookup.
   */
  @NonNull
  public final View vLine;

  private ItemExecTestPointDetailPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivCornerMark, @NonNull ImageView ivLevelTagImg,
      @NonNull LinearLayout llEmpty, @NonNull ProgressBar progressBar, @NonNull TextView tvAction,
      @NonNull TextView tvContent, @NonNull TextView tvProgressDesc, @NonNull TextView tvTitle,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivCornerMark = ivCornerMark;
    this.ivLevelTagImg = ivLevelTagImg;
    this.llEmpty = llEmpty;
    this.progressBar = progressBar;
    this.tvAction = tvAction;
    this.tvContent = tvContent;
    this.tvProgressDesc = tvProgressDesc;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExecTestPointDetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExecTestPointDetailPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets layout params; attaching happens in the next check and needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.item_exec_test_point_detail_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExecTestPointDetailPanelBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up; it is reported when that view is missing.
    int id;
    missingId: {
      // Ten lookups run in the order of the fields; if several ids are missing, only the earliest
      // is named, so a layout lacking tv_action and tv_title reports tv_action.
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_corner_mark;
      ImageView ivCornerMark = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerMark == null) {
        break missingId;
      }

      id = R.id.iv_level_tag_img;
      ImageView ivLevelTagImg = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelTagImg == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      // The ids mix naming styles (progressBar, tvContent and vLine next to snake_case ones); each
      // lookup must match the layout's id exactly, so renaming one in the layout means changing it
      // here too.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // Uses the tvContent id, not tv_content as in the other items, so a layout that only defines
      // tv_content fails at this step.
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_progress_desc;
      TextView tvProgressDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all ten children are found.
      return new ItemExecTestPointDetailPanelBinding((ConstraintLayout) rootView, ivBg,
          ivCornerMark, ivLevelTagImg, llEmpty, progressBar, tvAction, tvContent,
          tvProgressDesc, tvTitle, vLine);
    }
    // Names whichever id was assigned last, that is, the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

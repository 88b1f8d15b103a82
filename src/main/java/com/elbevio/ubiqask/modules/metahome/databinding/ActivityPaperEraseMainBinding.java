/*
 * Binds activity_paper_erase_main, a ConstraintLayout screen with a photo pager, a list, crop,
 * rotate, sort and see-original controls, an export text and an animation mask. bind walks the ids
 * in field order: a missing required view ends the walk with an exception naming that id, and a
 * missing optional one is stored as null. The holder is built only when every required view
 * exists, so required fields are non-null from then on while the five nullable fields may still be
 * null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityPaperEraseMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout here, while the crop screen's binding types its cl_operation as
   * LinearLayout; each binding casts to the type in its own layout.
   */
  @Nullable
  public final ConstraintLayout clOperation;

  @NonNull
  public final FrameLayout flMainContent;

  @Nullable
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llCrop;

  @NonNull
  public final LinearLayout llRotate;

  /**
   * Optional, but tvSeeOriginal is required, so bind succeeds with the label present and this
   * container null.
   */
  @Nullable
  public final LinearLayout llSeeOriginal;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RecyclerView rvList;

  @Nullable
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvCrop;

  @NonNull
  public final TextView tvExport;

  /**
   * Nullable like clOperation, ivBack, llSeeOriginal and stbTitle; callers must null-check all
   * five.
   */
  @Nullable
  public final TextView tvIndex;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView tvSeeOriginal;

  @NonNull
  public final TextView tvSort;

  /**
   * Typed as plain View, so no cast or type rule applies to v_anim_mask beyond being found.
   */
  @NonNull
  public final View vAnimMask;

  @NonNull
  public final ViewPager2 vpPhoto;

  private ActivityPaperEraseMainBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout clOperation, @NonNull FrameLayout flMainContent,
      @Nullable ImageView ivBack, @NonNull LinearLayout llCrop, @NonNull LinearLayout llRotate,
      @Nullable LinearLayout llSeeOriginal, @NonNull LinearLayout llSort,
      @NonNull RecyclerView rvList, @Nullable SettingTitleBar stbTitle, @NonNull TextView tvCrop,
      @NonNull TextView tvExport, @Nullable TextView tvIndex, @NonNull TextView tvRotate,
      @NonNull TextView tvSeeOriginal, @NonNull TextView tvSort, @NonNull View vAnimMask,
      @NonNull ViewPager2 vpPhoto) {
    this.rootView = rootView;
    this.clOperation = clOperation;
    this.flMainContent = flMainContent;
    this.ivBack = ivBack;
    this.llCrop = llCrop;
    this.llRotate = llRotate;
    this.llSeeOriginal = llSeeOriginal;
    this.llSort = llSort;
    this.rvList = rvList;
    this.stbTitle = stbTitle;
    this.tvCrop = tvCrop;
    this.tvExport = tvExport;
    this.tvIndex = tvIndex;
    this.tvRotate = tvRotate;
    this.tvSeeOriginal = tvSeeOriginal;
    this.tvSort = tvSort;
    this.vAnimMask = vAnimMask;
    this.vpPhoto = vpPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaperEraseMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperEraseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than parent; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_paper_erase_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaperEraseMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional lookup with the id passed inline, so id is not touched and a missing cl_operation
      // causes no break.
      ConstraintLayout clOperation = ViewBindings.findChildViewById(rootView, R.id.cl_operation);

      id = R.id.fl_main_content;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);

      id = R.id.ll_crop;
      LinearLayout llCrop = ViewBindings.findChildViewById(rootView, id);
      if (llCrop == null) {
        break missingId;
      }

      id = R.id.ll_rotate;
      LinearLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      LinearLayout llSeeOriginal = ViewBindings.findChildViewById(rootView, R.id.ll_see_original);

      id = R.id.ll_sort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, R.id.stb_title);

      id = R.id.tv_crop;
      TextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tv_export;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      // Optional, so its absence does not stop the walk; the next required check, tv_rotate, still
      // runs.
      TextView tvIndex = ViewBindings.findChildViewById(rootView, R.id.tv_index);

      id = R.id.tv_rotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tv_see_original;
      TextView tvSeeOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeOriginal == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.v_anim_mask;
      View vAnimMask = ViewBindings.findChildViewById(rootView, id);
      if (vAnimMask == null) {
        break missingId;
      }

      id = R.id.vp_photo;
      ViewPager2 vpPhoto = ViewBindings.findChildViewById(rootView, id);
      if (vpPhoto == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all twelve required lookups pass.
      return new ActivityPaperEraseMainBinding((ConstraintLayout) rootView, clOperation,
          flMainContent, ivBack, llCrop, llRotate, llSeeOriginal, llSort, rvList, stbTitle, tvCrop,
          tvExport, tvIndex, tvRotate, tvSeeOriginal, tvSort, vAnimMask, vpPhoto);
    }
    // Example: if both tv_crop and tv_export are missing, the break at tv_crop leaves id as
    // R.id.tv_crop, so only that name appears in the message and tv_export goes unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

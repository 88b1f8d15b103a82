/*
 * Binds activity_paper_crop: a crop image view, a main content frame and a save text are required,
 * while the operation bar, back icon and title bar are optional. bind looks each up by id; a
 * missing required one throws, a missing optional one is stored as null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrora.smart.kit_cropper.CropImageView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityPaperCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable: bind stores null here when cl_operation is not in the inflated tree, so callers must
   * check before use; the same holds for ivBack and stbTitle.
   */
  @Nullable
  public final LinearLayout clOperation;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout flMainContent;

  @Nullable
  public final ImageView ivBack;

  @Nullable
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvSave;

  private ActivityPaperCropBinding(@NonNull ConstraintLayout rootView,
      @Nullable LinearLayout clOperation, @NonNull CropImageView cropImageView,
      @NonNull FrameLayout flMainContent, @Nullable ImageView ivBack,
      @Nullable SettingTitleBar stbTitle, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.clOperation = clOperation;
    this.cropImageView = cropImageView;
    this.flMainContent = flMainContent;
    this.ivBack = ivBack;
    this.stbTitle = stbTitle;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaperCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_paper_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaperCropBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional lookups pass the id directly and skip the id variable, so they never change which
      // id an exception reports and never break.
      LinearLayout clOperation = ViewBindings.findChildViewById(rootView, R.id.cl_operation);

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.fl_main_content;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      // Looked up between required views, yet its absence neither stops bind nor affects the later
      // tv_save check.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);

      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, R.id.stb_title);

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      return new ActivityPaperCropBinding((ConstraintLayout) rootView, clOperation, cropImageView,
          flMainContent, ivBack, stbTitle, tvSave);
    }
    // Example: with cropImageView present but fl_main_content absent, id holds
    // R.id.fl_main_content here, while a missing cl_operation alone would have produced a binding
    // with clOperation null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_manually_mark layout by inflating a view tree or accepting one, then storing
 * nine views found under its ConstraintLayout root in public final fields. Five of them are
 * required: cropImageView, flMainContent, ivBack, srcTv and tvSave. When any of these is absent,
 * bind throws instead of building an instance. The other four are nullable and stay null when the
 * tree lacks them, so callers must null-check clHeader, clOperation, srcLL and titleTv before use.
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

public final class ActivityManuallyMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null whenever the bound tree has no cl_header view, because bind never rejects its absence.
   */
  @Nullable
  public final ConstraintLayout clHeader;

  @Nullable
  public final LinearLayout clOperation;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final ImageView ivBack;

  /**
   * Like clHeader, this may be null, because bind keeps whatever the srcLL lookup returns.
   */
  @Nullable
  public final LinearLayout srcLL;

  @NonNull
  public final TextView srcTv;

  @Nullable
  public final TextView titleTv;

  @NonNull
  public final TextView tvSave;

  private ActivityManuallyMarkBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout clHeader, @Nullable LinearLayout clOperation,
      @NonNull CropImageView cropImageView, @NonNull FrameLayout flMainContent,
      @NonNull ImageView ivBack, @Nullable LinearLayout srcLL, @NonNull TextView srcTv,
      @Nullable TextView titleTv, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.clOperation = clOperation;
    this.cropImageView = cropImageView;
    this.flMainContent = flMainContent;
    this.ivBack = ivBack;
    this.srcLL = srcLL;
    this.srcTv = srcTv;
    this.titleTv = titleTv;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManuallyMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManuallyMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching is decided solely by attachToParent below. With
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_manually_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManuallyMarkBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id still in "id"; optional views may be null.
    int id;
    // Optional lookups skip the null check. Each required lookup sets id just before its break, so
    // an optional id never reaches the error message. For example, if cl_header and ivBack are
    // both absent, the exception names ivBack.
    missingId: {
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_operation;
      LinearLayout clOperation = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.srcLL;
      LinearLayout srcLL = ViewBindings.findChildViewById(rootView, id);

      id = R.id.srcTv;
      TextView srcTv = ViewBindings.findChildViewById(rootView, id);
      if (srcTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);

      // tv_save is the last lookup, so the exception names it only when every earlier required
      // view was found.
      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // required children were found.
      return new ActivityManuallyMarkBinding((ConstraintLayout) rootView, clHeader, clOperation,
          cropImageView, flMainContent, ivBack, srcLL, srcTv, titleTv, tvSave);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

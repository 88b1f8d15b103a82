/*
 * Binds the image gallery layout, a ConstraintLayout root holding a download ImageView and a
 * ViewPagerFixed pager, and exposes both as typed fields. inflate creates the tree and passes it
 * to bind, which checks the two ids in order and throws on the first one missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.imageprocessor.photoview.ViewPagerFixed;

public final class ActivityImageGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImageDownload;

  @NonNull
  public final ViewPagerFixed vpImageGallery;

  private ActivityImageGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivImageDownload, @NonNull ViewPagerFixed vpImageGallery) {
    this.rootView = rootView;
    this.ivImageDownload = ivImageDownload;
    this.vpImageGallery = vpImageGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but without attaching, so the inflated root
    // rather than the parent is returned. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageGalleryBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried. For example, if the download icon is found but the pager is not,
    // the break leaves id at vp_image_gallery and that is the name reported.
    missingId: {
      id = R.id.iv_image_download;
      ImageView ivImageDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivImageDownload == null) {
        break missingId;
      }

      id = R.id.vp_image_gallery;
      ViewPagerFixed vpImageGallery = ViewBindings.findChildViewById(rootView, id);
      if (vpImageGallery == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityImageGalleryBinding((ConstraintLayout) rootView, ivImageDownload,
          vpImageGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

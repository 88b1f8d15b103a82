/*
 * Binds the fragment_claw_gallery layout to a holder with a close image and the LinearLayout under
 * ll_photos. inflate creates the tree and calls bind, which finds both children by ID, ivClosePage
 * first, and throws naming the first missing ID. getRoot returns the layout's root
 * ConstraintLayout.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentClawGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClosePage;

  /**
   * The lookup result is assigned to a LinearLayout, so a view of another class under ll_photos
   * makes bind throw ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final LinearLayout llPhotos;

  private FragmentClawGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClosePage, @NonNull LinearLayout llPhotos) {
    this.rootView = rootView;
    this.ivClosePage = ivClosePage;
    this.llPhotos = llPhotos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClawGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClawGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added afterwards, so
    // the value passed to bind is always the layout's root.
    View root = inflater.inflate(R.layout.fragment_claw_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClawGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClosePage;
      ImageView ivClosePage = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePage == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = ViewBindings.findChildViewById(rootView, id);
      if (llPhotos == null) {
        break missingId;
      }

      return new FragmentClawGalleryBinding((ConstraintLayout) rootView, ivClosePage, llPhotos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

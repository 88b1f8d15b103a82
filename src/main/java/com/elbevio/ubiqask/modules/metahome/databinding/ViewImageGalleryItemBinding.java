/*
 * Binds the view_image_gallery_item layout: a ConstraintLayout root containing one required
 * LoadingRefreshPhotoView, img_item. inflate creates the tree, optionally adds it to a parent, and
 * passes it to bind, which resolves the single child or throws.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.loadingrefreshimageview.LoadingRefreshPhotoView;

public final class ViewImageGalleryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference kept; its type comes from the loadingrefreshimageview widget package,
   * so the view with id img_item must be that class or a subclass.
   */
  @NonNull
  public final LoadingRefreshPhotoView imgItem;

  private ViewImageGalleryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingRefreshPhotoView imgItem) {
    this.rootView = rootView;
    this.imgItem = imgItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_image_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    // If img_item is not found, id is left at R.id.img_item and the exception below reports it by
    // resource name.
    missingId: {
      id = R.id.img_item;
      LoadingRefreshPhotoView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      // The child exists at this point; the root must be a ConstraintLayout or the cast throws.
      return new ViewImageGalleryItemBinding((ConstraintLayout) rootView, imgItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

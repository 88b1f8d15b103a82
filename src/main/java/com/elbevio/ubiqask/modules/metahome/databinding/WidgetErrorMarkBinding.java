/*
 * Wraps a layout that is inflated directly into a caller-supplied parent, keeping that parent as
 * root and a typed reference to its labPhotoView image. inflate requires a non-null parent, adds
 * the layout's views to it and hands the parent to bind. bind throws a NullPointerException naming
 * the id when the image is not among the root's children.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetErrorMarkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView labPhotoView;

  private WidgetErrorMarkBinding(@NonNull View rootView, @NonNull ImageView labPhotoView) {
    this.rootView = rootView;
    this.labPhotoView = labPhotoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetErrorMarkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the views, so the binding's root is
    // parent itself, typed only as View.
    inflater.inflate(R.layout.widget_error_mark, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetErrorMarkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.labPhotoView;
      ImageView labPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (labPhotoView == null) {
        break missingId;
      }

      return new WidgetErrorMarkBinding(rootView, labPhotoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
